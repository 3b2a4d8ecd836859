/*
 * Opens a single mail in a popup variant of the mail view, without the bottom action bar and with
 * a cancel icon for navigation. Mails in the "DRAFT" folder are sent to the compose screen
 * instead.
 */
package com.ralleria.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralleria.R;
import com.weldera.rush.core.XMailMessageHead;

public class MailShowPopupActivity extends MailShowActivity {

    public static void start(Context context, XMailMessageHead mail) {
        // TextUtils.equals returns false for a null folder id, so such a mail is shown rather than
        // opened as a draft.
        if (TextUtils.equals("DRAFT", mail.getFolderId())) {
            MailComposeActivity.openDraft(context, mail);
        } else {
            Intent intent = new Intent(context, MailShowPopupActivity.class);
            intent.putExtra(EXTRA_MAIL_ID, mail.getMsgId());
            intent.putExtra(EXTRA_EMAIL, mail.getEmail());
            intent.putExtra(EXTRA_BOTTOM_ACTION_BAR, false);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after MailShowActivity.onCreate has set up the toolbar, so this icon replaces the
        // default up arrow.
        toolbar.setNavigationIcon(R.drawable.ic_general_cancel_left);
    }
}
