/*
 * Robolectric test of changing the password from the Me tab. It adds an account, opens the fourth
 * bottom-bar entry, and goes from the settings menu item through Security to the change screen. It
 * then saves twice, first with a wrong current password, expecting an error toast, then with the
 * right one, expecting a confirmation toast. Logging out and back in with the new password comes
 * last, so the change must have been stored.
 */
package com.ralleria.ui.fragment.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;

import com.ralleria.MailScreens;
import com.ralleria.R;
import com.ralleria.SignIn;
import com.ralleria.ui.activity.HomeActivity;
import com.ralleria.ui.activity.me.MeNavigateActivity;
import com.ralleria.ui.activity.me.SettingsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Me, settings, Security, Change password: a wrong current password is refused, and the new
 * password set with the right one is the one the next log-in takes.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordFragmentTest {

    @Rule
    public final ExternalResource standIn = SignIn.standIn();

    @Test
    public void aWrongCurrentPasswordIsRefusedAndTheNewOneLogsIn() {
        SignIn.addEmail("ada@example.org", "s3cret");
        HomeActivity home = MailScreens.home();
        ((ViewGroup) home.findViewById(R.id.bottom_bar)).getChildAt(3).performClick();
        SignIn.waitFor(() -> true);
        // Opens settings through the menu item on the Me tab's view.
        MailScreens.menu(home.getSupportFragmentManager().findFragmentByTag("tab_me").getView(), R.id.menu_settings);
        SettingsActivity settings = MailScreens.started(home, SettingsActivity.class);
        settings.findViewById(R.id.security).performClick();
        MeNavigateActivity security = MailScreens.started(settings, MeNavigateActivity.class);
        security.findViewById(R.id.change_pwd).performClick();
        // Security and Change password each start another MeNavigateActivity, taken in turn from
        // the screen that launched it.
        MeNavigateActivity change = MailScreens.started(security, MeNavigateActivity.class);

        save(change, "wrong-pass", "n3w-pass");
        SignIn.waitFor(() -> ShadowToast.getLatestToast() != null);
        // The wrong current password gives the incorrect-old-password toast.
        assertEquals(change.getString(R.string.error_incorrect_old_password), ShadowToast.getTextOfLatestToast());
        save(change, "s3cret", "n3w-pass");
        // The first toast stays the latest until the second arrives, so the wait counts toasts
        // instead of checking that one exists.
        SignIn.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(change.getString(R.string.settings_new_password_is_set), ShadowToast.getTextOfLatestToast());

        SignIn.logOut(home);
        // The final log-in uses the new password.
        SignIn.logIn("ada@example.org", "n3w-pass");
    }

    private static void save(MeNavigateActivity change, String current, String newPassword) {
        ((EditText) change.findViewById(R.id.current_edittext)).setText(current);
        ((EditText) change.findViewById(R.id.new_edittext)).setText(newPassword);
        ((EditText) change.findViewById(R.id.verify_new_edittext)).setText(newPassword);
        // Save must be enabled once all three fields are filled, so a disabled button fails here
        // instead of the click doing nothing.
        assertTrue(change.findViewById(R.id.save).isEnabled());
        change.findViewById(R.id.save).performClick();
    }
}
