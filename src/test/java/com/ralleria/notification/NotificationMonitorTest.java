package com.ralleria.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.ralleria.MailScreens;
import com.ralleria.SignIn;
import com.ralleria.application.RalleRia;
import com.ralleria.ui.activity.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** A new mail that reaches the inbox is posted as a notification that a device shows. */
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
            return !shadowOf(manager).getAllNotifications().isEmpty();
        });
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        // A device drops a notification without a channel from an app that targets O or later.
        assertTrue(shadowOf(manager).getAllNotifications().get(0).getChannelId() != null
                || RalleRia.getContext().getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.O);
    }
}
