package com.ralleria.ui.activity;

import static com.ralleria.MailScreens.started;
import static com.ralleria.MailScreens.texts;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.ralleria.MailScreens;
import com.ralleria.SignIn;
import com.ralleria.mail.utils.MailSendUtils;
import com.ralleria.standin.StandInServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A mail contact's history, opened as a contact profile opens it, lists the mails with that contact only. */
@RunWith(RobolectricTestRunner.class)
public class MailHistoryActivityTest {

    private static StandInServer standIn;

    @BeforeClass
    public static void startServers() throws Exception {
        standIn = StandInServer.start();
    }

    @AfterClass
    public static void stopServers() {
        standIn.stop();
    }

    @Test
    public void listsTheMailsWithTheContact() {
        SignIn.addEmail("ann@example.org", "secret");
        HomeActivity home = MailScreens.home();
        MailScreens.send(home, "bob@example.net", "Lunch", "Noon at the square?");
        MailScreens.send(home, "carl@example.com", "Report", "The numbers are in.");

        MailHistoryActivity.launch(home, MailSendUtils.createContact("Bob", "bob@example.net"));
        View page = started(home, MailHistoryActivity.class).getWindow().getDecorView();
        SignIn.waitFor(() -> texts(page).contains("Lunch"));
        assertFalse(texts(page).contains("Report"));
    }
}
