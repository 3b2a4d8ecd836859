/*
 * Ann sends one mail to Bob and one to Carl, then opens the history screen for a contact made from
 * Bob's name and address. The test waits until Bob's mail is listed, checks that Carl's is not,
 * and checks that the subject and the body of Bob's mail each have a height above zero.
 */
package com.ralleria.ui.activity;

import static com.ralleria.MailScreens.height;
import static com.ralleria.MailScreens.started;
import static com.ralleria.MailScreens.texts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ralleria.MailScreens;
import com.ralleria.SignIn;
import com.ralleria.mail.utils.MailSendUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A mail contact's history, opened as a contact profile opens it, lists the mails with that contact only. */
@RunWith(RobolectricTestRunner.class)
public class MailHistoryActivityTest {

    @Rule
    public final ExternalResource standIn = SignIn.standIn();

    @Test
    public void listsTheMailsWithTheContact() {
        SignIn.addEmail("ann@example.org", "secret");
        HomeActivity home = MailScreens.home();
        MailScreens.send(home, "bob@example.net", "Lunch", "Noon at the square?");
        MailScreens.send(home, "carl@example.com", "Report", "The numbers are in.");

        MailHistoryActivity.launch(home, MailSendUtils.createContact("Bob", "bob@example.net"));
        View page = started(home, MailHistoryActivity.class).getWindow().getDecorView();
        SignIn.waitFor(() -> texts(page).contains("Lunch"));
        // The report went only to Carl, so its absence shows that the list is limited to the
        // chosen contact.
        assertFalse(texts(page).contains("Report"));
        assertTrue(height(page, "Lunch") > 0 && height(page, "Noon at the square?") > 0);
    }
}
