package com.ralleria.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.ralleria.MailScreens;
import com.ralleria.SignIn;
import com.ralleria.application.RalleRia;
import com.ralleria.ui.activity.HomeActivity;
import com.ralleria.ui.fragment.ChatTabFragmentTest;
import com.weldera.rush.core.standin.ChatManagerStandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A new mail that reaches the inbox is posted as a notification that a device shows, and so is a
 * friend's chat message, counted from the second on.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationMonitorTest {

    @Rule
    public final ExternalResource standIn = SignIn.standIn();

    @Test
    public void newMailIsPosted() {
        SignIn.addEmail("ada@example.org", "s3cret");
        HomeActivity home = MailScreens.home();
        MailScreens.send(home, "ada@example.org", "Lunch at noon", "See you there");

        NotificationManager manager = (NotificationManager) RalleRia.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        SignIn.waitFor(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return !postedBesidesKeepAlive(manager).isEmpty();
        });
        List<Notification> posted = postedBesidesKeepAlive(manager);
        assertEquals(1, posted.size());
        // A device drops a notification without a channel from an app that targets O or later.
        assertTrue(posted.get(0).getChannelId() != null
                || RalleRia.getContext().getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.O);
    }

    @Test
    public void aFriendsFirstMessageIsPostedWithoutACountAndTheSecondWithTwo() {
        SignIn.addEmail("bob@example.net", "b0b-pass");
        SignIn.logOut(MailScreens.home());
        SignIn.addEmail("ada@example.org", "s3cret");
        // A chat started with Bob's address makes him a friend.
        ChatTabFragmentTest.startChatFromTab(ChatTabFragmentTest.chatTab(MailScreens.home()), "bob@example.net");

        ChatManagerStandIn.receiveFrom("bob@example.net", "Running 10 minutes late");
        assertEquals("Running 10 minutes late", postedText());
        ChatManagerStandIn.receiveFrom("bob@example.net", "Start without me");
        assertEquals("[2] Start without me", postedText());
    }

    /** The notifications posted, less the keep-alive service's foreground one, which comes in its own time. */
    private static List<Notification> postedBesidesKeepAlive(NotificationManager manager) {
        List<Notification> posted = new ArrayList<>();
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if ((notification.flags & Notification.FLAG_FOREGROUND_SERVICE) == 0) {
                posted.add(notification);
            }
        }
        return posted;
    }

    /** Waits for a posted notification with a text and returns the text, taking them all away. */
    private static String postedText() {
        NotificationManager manager = (NotificationManager) RalleRia.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        StringBuilder text = new StringBuilder();
        SignIn.waitFor(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            for (Notification notification : shadowOf(manager).getAllNotifications()) {
                if (shadowOf(notification).getContentText() != null) {
                    text.append(shadowOf(notification).getContentText());
                }
            }
            return text.length() > 0;
        });
        manager.cancelAll();
        return text.toString();
    }
}
