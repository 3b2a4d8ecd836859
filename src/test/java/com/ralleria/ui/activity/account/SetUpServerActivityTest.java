/*
 * Submits an address with account type ACCOUNT_NONE on AddNormalEmailActivity, waits for it to
 * start another screen and takes that screen as SetUpServerActivity. A login with the incoming
 * port cleared must leave the screen open. With the incoming server typed and SSL switched on, the
 * login must then finish the screen, and the first stored account must be IMAP with that server
 * and port 993.
 */
package com.ralleria.ui.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Switch;

import com.ralleria.MailScreens;
import com.ralleria.R;
import com.ralleria.SignIn;
import com.ralleria.application.RalleRia;
import com.weldera.rush.core.XMailAccount;
import com.weldera.rush.core.XMailAccountType;
import com.weldera.rush.core.XMailType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An address at a provider the server doesn't know opens the manual setup, where the servers typed
 * by hand add it as an IMAP account.
 */
@RunWith(RobolectricTestRunner.class)
public class SetUpServerActivityTest {

    @Rule
    public final ExternalResource standIn = SignIn.standIn();

    @Test
    public void anUnknownProviderIsSetUpByHandAsImap() {
        // The account type extra is passed as ACCOUNT_NONE, just as it stands.
        AddNormalEmailActivity add = SignIn.submitEmail(new Intent(RalleRia.getContext(), AddNormalEmailActivity.class)
                .putExtra("account_type", XMailAccountType.ACCOUNT_NONE), "cy@mailbox.example", "s3cret");
        // peekNextStartedActivity leaves the intent in place, so MailScreens.started can still
        // read it.
        SignIn.waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);
        SetUpServerActivity setUp = MailScreens.started(add, SetUpServerActivity.class);

        // A cleared port is no crash: the screen stays for the port to be filled in.
        ((EditText) setUp.findViewById(R.id.income_port)).setText("");
        MailScreens.menu(setUp.getWindow().getDecorView(), R.id.menu_login);
        // This is checked right after the menu click with no wait, so it shows only that the
        // screen did not finish at once.
        assertFalse(setUp.isFinishing());

        ((EditText) setUp.findViewById(R.id.income_server)).setText("in.mailbox.example");
        ((Switch) setUp.findViewById(R.id.imcome_ssl_switch)).setChecked(true);
        // The port field is still empty from the first attempt.
        MailScreens.menu(setUp.getWindow().getDecorView(), R.id.menu_login);
        SignIn.waitFor(setUp::isFinishing);

        XMailAccount account = add.accountStore.getMailAccounts().get(0);
        assertEquals("cy@mailbox.example", account.mEmail);
        assertEquals(XMailType.MAIL_IMAP, account.mProvider.mMailType);
        assertEquals("in.mailbox.example", account.mProvider.mImapAddress);
        // The port field was never refilled, yet with SSL on the stored port is 993, the standard
        // IMAP over TLS port.
        assertEquals(993, account.mProvider.mImapPort);
    }
}
