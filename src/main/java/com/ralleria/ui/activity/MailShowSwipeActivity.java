/*
 * Routes a mail head to the screen that can display it. A conversation opens this activity with
 * the thread id and subject, and a non-draft message opens it with the mail id. A "DRAFT" message
 * goes to the compose screen. A null mail or any other type does nothing. Neither start path sets
 * the bottom-bar extra, so MailShowActivity's default of showing it applies.
 */
package com.ralleria.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.weldera.rush.core.XMailMessageHead;

public class MailShowSwipeActivity extends MailShowActivity {
    public static void start(Context context, XMailMessageHead mail) {
        if (mail != null) {
            switch (mail.getType()) {
                case CONVERSATION:
                    MailShowSwipeActivity.startConversation(context, mail);
                    break;
                case MESSAGE:
                    if (TextUtils.equals("DRAFT", mail.getFolderId())) {
                        MailComposeActivity.openDraft(context, mail);
                    } else {
                        MailShowSwipeActivity.startMessage(context, mail.getEmail(), mail.getMsgId());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only the mail id and email are passed, which makes MailShowActivity take its single-mail
     * branch.
     */
    public static void startMessage(Context context, String emailAddress, String mailId) {
        Intent intent = new Intent(context, MailShowSwipeActivity.class);
        intent.putExtra(EXTRA_MAIL_ID, mailId);
        intent.putExtra(EXTRA_EMAIL, emailAddress);
        context.startActivity(intent);
    }

    public static void startConversation(Context context, XMailMessageHead mail) {
        Intent intent = new Intent(context, MailShowSwipeActivity.class);
        // Requires getConversation() to be non-null; the thread id becomes the conversation id
        // that selects MailShowActivity's conversation branch.
        intent.putExtra(EXTRA_CONVERSATION_ID, mail.getConversation().getThreadId());
        intent.putExtra(EXTRA_EMAIL, mail.getEmail());
        intent.putExtra(EXTRA_SUBJECT, mail.getSubject());
        context.startActivity(intent);
    }
}
