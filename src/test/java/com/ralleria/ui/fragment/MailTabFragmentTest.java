package com.ralleria.ui.fragment;

import static com.ralleria.MailScreens.texts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ralleria.MailScreens;
import com.ralleria.R;
import com.ralleria.SignIn;
import com.ralleria.mail.utils.MailSendUtils;
import com.ralleria.ui.activity.HomeActivity;
import com.weldera.rush.core.IMailManager;
import com.weldera.rush.core.XSendMailModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Mail tab of the home screen lists the current account's inbox in rows tall enough to read and switches folders. */
@RunWith(RobolectricTestRunner.class)
public class MailTabFragmentTest {

    @Rule
    public final ExternalResource standIn = SignIn.standIn();

    @Test
    public void listsTheInboxAndSwitchesFolders() {
        SignIn.addEmail("ann@example.org", "secret");
        HomeActivity home = MailScreens.home();
        MailTabFragment tab = (MailTabFragment) home.getSupportFragmentManager().findFragmentByTag("tab_mail");
        // Mail that reaches the engine: one to herself (inbox and sent), one to another address (sent).
        send(tab.mailManager, "ann@example.org", "Note to self");
        send(tab.mailManager, "carl@example.com", "Hello Carl");
        View list = tab.getView().findViewById(R.id.fragment_container);
        SignIn.waitFor(() -> texts(list).contains("Note to self"));
        assertFalse(texts(list).contains("Hello Carl"));
        assertTrue(MailScreens.height(list, "Note to self") > 0);

        MailScreens.selectFolder(tab.getView(), "SENT");
        SignIn.waitFor(() -> texts(list).contains("Hello Carl"));
        assertTrue(texts(list).contains("Note to self"));
    }

    private static void send(IMailManager mailManager, String to, String subject) {
        XSendMailModel mail = mailManager.createMailOutModel("ann@example.org");
        mail.mTo.add(MailSendUtils.createContact("", to));
        mail.mSubject = subject;
        mail.mContent = subject;
        mail.mPlainContent = subject;
        mailManager.sendMailMessage(mail);
    }
}
