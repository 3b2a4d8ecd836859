/*
 * Each test adds a mail account, takes the device offline with network(null) and sends through
 * MailScreens.send, so the send fails and the Mail tab gains a card under R.id.mail_container.
 * network replaces the active info on the shadowed ConnectivityManager, broadcasts
 * CONNECTIVITY_ACTION and returns the info it replaced, which the tests keep and later pass back
 * to go online. resend checks for pending service starts and runs the sending service until none
 * are queued. The last test logs in as the recipient and counts what reached him.
 */
package com.ralleria.ui.activity;

import static com.ralleria.MailScreens.click;
import static com.ralleria.MailScreens.height;
import static com.ralleria.MailScreens.mailTab;
import static com.ralleria.MailScreens.started;
import static com.ralleria.MailScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.ralleria.MailScreens;
import com.ralleria.R;
import com.ralleria.SignIn;
import com.ralleria.application.RalleRia;
import com.ralleria.mail.service.SendingMailService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A mail sent without a network fails; the Mail tab shows a card for it that opens the failed list,
 * and whose Resend sends it once the network is back.
 */
@RunWith(RobolectricTestRunner.class)
public class MailFailBundleListActivityTest {

    @Rule
    public final ExternalResource standIn = SignIn.standIn();

    @Test
    public void mailSentOfflineIsListedAsFailed() {
        SignIn.addEmail("ann@example.org", "secret");
        HomeActivity home = MailScreens.home();
        // The send must find no active network so that it fails; this test never goes back online,
        // so the returned info is dropped.
        network(null);

        MailScreens.send(home, "carl@example.com", "Offline hello", "Are you there?");
        View tab = mailTab(home);
        // The card appears only after the failed send has been recorded, so findViewById returns
        // null until then.
        SignIn.waitFor(() -> tab.findViewById(R.id.mail_container) != null);
        assertTrue(texts(tab.findViewById(R.id.mail_container)).contains("carl@example.com"));
        tab.findViewById(R.id.mail_container).performClick();
        View failed = started(home, MailFailBundleListActivity.class).getWindow().getDecorView();
        SignIn.waitFor(() -> texts(failed).contains("Offline hello"));
        assertTrue(height(failed, "Offline hello") > 0 && height(failed, "Are you there?") > 0);
    }

    @Test
    public void theCardsResendSendsTheMailOnceBackOnline() {
        SignIn.addEmail("ann@example.org", "secret");
        HomeActivity home = MailScreens.home();
        // The network in force before going offline is kept so that it can be restored before
        // Resend.
        NetworkInfo online = network(null);

        MailScreens.send(home, "ann@example.org", "Offline note", "Sent later");
        View tab = mailTab(home);
        SignIn.waitFor(() -> tab.findViewById(R.id.mail_container) != null);
        // Back online before the tap; otherwise Resend would fail again.
        network(online);
        click(tab.findViewById(R.id.mail_container), home.getString(R.string.chat_resend));
        // Resend only starts SendingMailService, and the test runs the service here so that the
        // mail goes out.
        MailScreens.runSendingService();
        // The mail went to ann herself, so a successful resend shows its subject in her own list.
        SignIn.waitFor(() -> texts(tab.findViewById(R.id.recycler_view)).contains("Offline note"));
    }

    @Test
    public void eachResendSendsItsOwnMailsOnce() {
        // Bob must exist as a user because the test later logs in as him to read what arrived.
        SignIn.addUsers("bob@example.net");
        SignIn.addEmail("ann@example.org", "secret");
        HomeActivity home = MailScreens.home();
        NetworkInfo online = network(null);
        MailScreens.send(home, "bob@example.net", "First offline", "one");
        MailScreens.send(home, "bob@example.net", "Second offline", "two");
        resend(home, online);
        // Offline again, so the third mail fails on its own and gets a Resend of its own, which
        // must not send the first two a second time.
        network(null);
        MailScreens.send(home, "bob@example.net", "Third offline", "three");
        resend(home, online);

        SignIn.logOut(home);
        SignIn.logIn("bob@example.net", "secret");
        View inbox = mailTab(MailScreens.home()).findViewById(R.id.recycler_view);
        SignIn.waitFor(() -> texts(inbox).contains("Third offline"));
        String mails = texts(inbox);
        // A thread names its sender once for each of its mails.
        assertFalse(mails, mails.contains("ann, ann"));
        for (String subject : new String[] {"First offline", "Second offline", "Third offline"}) {
            // The split uses limit -1, which keeps trailing empty pieces, so the piece count minus
            // one is the number of matches: "x Third offline y" gives 2 pieces, which is 1 match.
            assertEquals(mails, 1, mails.split(subject, -1).length - 1);
        }
    }

    /** Goes online, taps the card's Resend and runs each sending it starts to its end. */
    private static void resend(HomeActivity home, NetworkInfo online) {
        View tab = mailTab(home);
        SignIn.waitFor(() -> texts(tab).contains(home.getString(R.string.chat_resend)));
        network(online);
        click(tab, home.getString(R.string.chat_resend));
        // A single Resend can start more than one service, so the loop repeats until none is
        // queued.
        while (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null) {
            MailScreens.runSendingService();
            // Waits until ann's account reports no send in progress before checking the queue
            // again.
            SignIn.waitFor(() -> !SendingMailService.isSending("ann@example.org"));
        }
    }

    /** Puts the device on that network, or off any with null, as the system tells apps: the network it was on. */
    public static NetworkInfo network(NetworkInfo info) {
        ConnectivityManager connectivity = (ConnectivityManager) RalleRia.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The info that was active is read before the change so that the caller can restore it.
        NetworkInfo was = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(info);
        // Setting the shadow changes only what getActiveNetworkInfo returns; the broadcast is what
        // tells listening receivers that connectivity changed.
        RalleRia.getContext().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        SignIn.waitFor(() -> true);
        return was;
    }
}
