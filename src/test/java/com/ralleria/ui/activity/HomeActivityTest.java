/*
 * An account is signed in first, then LaunchActivity runs, and the intent it starts next is used
 * to build HomeActivity. The bottom bar is clicked by each word, and assertShown checks the
 * fragment manager for the single visible tab. The second test sends Navigator URIs: one at
 * creation, and one through newIntent to the running activity, which must then start ChatActivity
 * with the chat id.
 */
package com.ralleria.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.ralleria.MailScreens;
import com.ralleria.R;
import com.ralleria.SignIn;
import com.ralleria.ui.activity.account.LaunchActivity;
import com.ralleria.ui.fragment.ChatTabFragment;
import com.ralleria.ui.fragment.ContactsTabFragment;
import com.ralleria.ui.fragment.MailTabFragment;
import com.ralleria.ui.fragment.MeTabFragment;
import com.ralleria.ui.navigation.Navigator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * A logged-in start: LaunchActivity leads to HomeActivity, whose bottom bar's tabs, each showing
 * its word, switch between the Mail, Chat, Contacts and Me tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * The rule wraps each test, so every test signs in against fresh state.
     */
    @Rule
    public final ExternalResource standIn = SignIn.standIn();

    @Test
    public void loggedInStartShowsHomeAndItsTabsSwitch() {
        SignIn.addEmail("ada@example.org", "s3cret");

        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Idling runs LaunchActivity's queued work, which decides the next activity, before the
        // started intent is read.
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        // HomeActivity is built from the very intent LaunchActivity started, so whatever it
        // carried is kept.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        ViewGroup bottomBar = (ViewGroup) home.findViewById(R.id.bottom_bar);
        assertEquals(4, bottomBar.getChildCount());
        assertShown(home, MailTabFragment.class);

        Class<?>[] tabs = {MailTabFragment.class, ChatTabFragment.class, ContactsTabFragment.class,
                MeTabFragment.class};
        String[] words = {"Mail", "Chat", "Contacts", "Me"};
        // The order 1, 2, 3, 0 visits each tab other than the first and ends back on Mail, so
        // returning to an already-created fragment is checked too. Index i ties together bottom
        // bar child i, its word and its fragment class.
        for (int i : new int[]{1, 2, 3, 0}) {
            MailScreens.click(bottomBar, words[i]);
            assertTrue(bottomBar.getChildAt(i).isSelected());
            assertShown(home, tabs[i]);
        }
    }

    /**
     * The app sends Navigator URIs as intents carrying only data. They resolve to HomeActivity,
     * which selects the named tab when created with one and, once running, opens the chat over the
     * Chat tab.
     */
    @Test
    public void navigatorUrisReachHomeAndLandOnTheirTarget() {
        SignIn.addEmail("ada@example.org", "s3cret");

        // Index 3 is expected to select the Me tab, as the assertion below checks.
        Intent toMe = new Intent().setData(Navigator.buildUri(3));
        ActivityController<HomeActivity> controller =
                Robolectric.buildActivity(HomeActivity.class, toMe).setup();
        HomeActivity home = controller.get();
        ShadowLooper.idleMainLooper();
        assertShown(home, MeTabFragment.class);

        Intent toChat = new Intent().setData(Navigator.buildUri(1, "chat-7"));
        // This resolves a data-only intent through the manifest, so it checks that HomeActivity's
        // intent filter matches the URI.
        ResolveInfo target = home.getPackageManager().resolveActivity(toChat, 0);
        assertEquals(HomeActivity.class.getName(), target.activityInfo.name);
        // newIntent delivers the intent to the running activity instead of creating a new one.
        controller.newIntent(toChat);
        ShadowLooper.idleMainLooper();
        assertShown(home, ChatTabFragment.class);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("chat-7", started.getStringExtra("ralleria.intent.extra.EXTRA_CHAT_ID"));
    }

    /** The tab's fragment is the only one shown in the content area. */
    private static void assertShown(HomeActivity home, Class<?> tab) {
        // Visible fragments are counted, and null entries in the fragment list are skipped.
        int shown = 0;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.isVisible()) {
                shown++;
                assertEquals(tab, fragment.getClass());
            }
        }
        // Exactly one fragment may be visible, so a tab left showing beside the new one fails.
        assertEquals(1, shown);
    }
}
