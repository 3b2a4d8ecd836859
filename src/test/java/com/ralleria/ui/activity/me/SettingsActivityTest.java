/*
 * Drives SettingsActivity end to end. The flows covered are reaching it from the Me tab, logging
 * out and back in through the guide and login screens, sending the log, checking for and
 * installing an update, and moving between users and their mail accounts. The static block sets
 * system properties before any test runs, giving the update check a temp APK, build 2 and a
 * version name to offer; the update test reads that file's bytes back through the install intent.
 * openSettings is the shared way in: it adds an account, opens home, selects bottom-bar child 3
 * and fires the settings menu item. Each screen is built from the intent its launcher's shadow
 * recorded, in launch order.
 */
package com.ralleria.ui.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.ralleria.MailScreens;
import com.ralleria.R;
import com.ralleria.SignIn;
import com.ralleria.application.RalleRia;
import com.ralleria.ui.activity.HomeActivity;
import com.ralleria.ui.activity.account.AlertDialogActivity;
import com.ralleria.ui.activity.account.GuideActivity;
import com.ralleria.ui.activity.account.LoginActivity;
import com.weldera.rush.core.XMailAccount;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The Me tab's settings item opens SettingsActivity, whose log-out, once confirmed, ends the
 * session and sends the app back to the guide; logging in again from there leads home. Send log
 * uploads the log; checking for updates offers the newer build, which Update now downloads and
 * hands to the installer. A user who logs in after another sees only their own mail accounts; an
 * email user who logged out and adds the address again is back in their mail.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    static {
        // The upgrade stand-in offers this package as build 2, newer than the app's versionCode 1.
        try {
            // The temp file holds the exact bytes the install test expects to read back;
            // deleteOnExit removes it when the JVM exits.
            File release = File.createTempFile("release", ".apk");
            release.deleteOnExit();
            Files.write(release.toPath(), "a newer build".getBytes(StandardCharsets.UTF_8));
            // The properties are set while the class loads, so they exist before the rule and
            // before any test runs.
            System.setProperty("standin.release.file", release.getPath());
            System.setProperty("standin.release.build", "2");
            System.setProperty("standin.release.version", "1.1.0.2");
        } catch (IOException e) {
            // Turning the IOException into an initializer error makes the class fail to load, so
            // no test runs without the file.
            throw new ExceptionInInitializerError(e);
        }
    }

    @Rule
    public final ExternalResource standIn = SignIn.standIn();

    @Test
    public void logOutInSettingsReturnsToTheGuideAndLoggingInLeadsHome() {
        SignIn.addEmail("ada@example.org", "s3cret");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RalleRia.getContext(), HomeActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        ((ViewGroup) home.findViewById(R.id.bottom_bar)).getChildAt(3).performClick();
        ShadowLooper.idleMainLooper();

        Toolbar toolbar = (Toolbar) home.getSupportFragmentManager().findFragmentByTag("tab_me")
                .getView().findViewById(R.id.toolbar);
        // performIdentifierAction returns true only if the item exists and its action was handled.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.menu_settings, 0));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        settings.findViewById(R.id.btn_logout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Log-out asks first, and nothing happens until the positive button is pressed.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Log-out finishes home, and home records the guide as its next start.
        SignIn.waitFor(home::isFinishing);

        Intent guideIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        ShadowLooper.idleMainLooper();
        // With no one signed in, the guide stays open instead of moving on.
        assertFalse(guide.isFinishing());
        guide.findViewById(R.id.login).performClick();
        next = shadowOf(guide).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText("ada@example.org");
        ((EditText) login.findViewById(R.id.pwd)).setText("s3cret");
        login.findViewById(R.id.btn_login).performClick();
        // A successful login finishes both the login screen and the guide, and the guide records
        // home as its next start.
        SignIn.waitFor(guide::isFinishing);
        assertTrue(login.isFinishing());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sendLogUploadsTheZippedLog() {
        SettingsActivity settings = openSettings().get();
        MailScreens.click(settings.getWindow().getDecorView(), settings.getString(R.string.settings_send_log));
        // Passes once the latest toast reads the feedback-sent string.
        SignIn.waitFor(() -> settings.getString(R.string.me_settings_feedback_sent).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void updateNowDownloadsTheNewBuildAndStartsItsInstall() throws IOException {
        ActivityController<SettingsActivity> controller = openSettings();
        SettingsActivity settings = controller.get();
        MailScreens.click(settings.getWindow().getDecorView(), settings.getString(R.string.settings_check_update));
        // The check offers the update by starting a dialog screen, which shows up here as a
        // recorded start that is peeked but not consumed.
        SignIn.waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);

        // The dialog screen opens over settings, which the system stops only if the dialog hides it.
        controller.pause();
        AlertDialogActivity dialog = MailScreens.started(settings, AlertDialogActivity.class);
        // Settings is always paused; it is also stopped only when the dialog screen's theme is
        // neither translucent nor floating, so a see-through dialog leaves settings paused.
        if (!covers(dialog, android.R.attr.windowIsTranslucent) && !covers(dialog, android.R.attr.windowIsFloating)) {
            controller.stop();
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // After Update now, the download ends by starting the installer, which again shows up as a
        // recorded start.
        SignIn.waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent install = shadowOf(settings).getNextStartedActivity();
        // This is the MIME type Android uses for APK files.
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer, another app, reads the APK through the app's file provider.
        assertEquals("content", install.getData().getScheme());
        // Without read permission on the intent, the installer could not open the content URI.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading through the app's own resolver must give back the bytes the static block wrote,
        // "a newer build".
        try (InputStream apk = settings.getContentResolver().openInputStream(install.getData())) {
            assertEquals("a newer build", new String(apk.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void leavingSettingsWhileTheUpdateCheckRunsTakesItsProgressAway() {
        ActivityController<SettingsActivity> controller = openSettings();
        SettingsActivity settings = controller.get();
        MailScreens.clickRow(settings.getWindow().getDecorView(), settings.getString(R.string.settings_check_update));
        // Check for update shows a progress dialog at once, before the check finishes.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());

        // Pause then stop, as leaving the screen would; the dialog has to be dismissed by then.
        controller.pause().stop();
        assertFalse(progress.isShowing());
    }

    /** Whether the screen's theme sets the window flag. */
    private static boolean covers(Activity screen, int flag) {
        TypedValue value = new TypedValue();
        // Returns false both when the theme does not set the attribute and when it resolves to 0,
        // as a windowIsFloating of false does.
        return screen.getTheme().resolveAttribute(flag, value, true) && value.data != 0;
    }

    /** Opens settings from the Me tab's menu. */
    private static ActivityController<SettingsActivity> openSettings() {
        SignIn.addEmail("ada@example.org", "s3cret");
        HomeActivity home = MailScreens.home();
        ((ViewGroup) home.findViewById(R.id.bottom_bar)).getChildAt(3).performClick();
        ShadowLooper.idleMainLooper();
        // Drops the starts recorded while home opened, so the next one taken is the settings
        // intent from the menu.
        shadowOf(home).clearNextStartedActivities();
        MailScreens.menu(home.getSupportFragmentManager().findFragmentByTag("tab_me").getView(), R.id.menu_settings);
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        SignIn.waitFor(() -> true);
        return settings;
    }

    @Test
    public void theNextUserSeesOnlyTheirOwnAccounts() {
        // Bob signs up and logs out first, so Ada is a second user on the same device, and each
        // must see only their own address in the spinner.
        SignIn.addEmail("bob@example.net", "b0b-pass");
        SignIn.logOut(MailScreens.home());
        SignIn.addEmail("ada@example.org", "s3cret");
        HomeActivity home = MailScreens.home();
        assertEquals(List.of("ada@example.org"), accounts(home));

        SignIn.logOut(home);
        SignIn.logIn("bob@example.net", "b0b-pass");
        assertEquals(List.of("bob@example.net"), accounts(MailScreens.home()));
    }

    @Test
    public void anEmailUserWhoLoggedOutAddsTheAddressAgainAndIsBackInTheirMail() {
        SignIn.addEmail("ada@example.org", "s3cret");
        HomeActivity home = MailScreens.home();
        // Ada mails herself so her inbox has a message titled Note to look for after she returns.
        MailScreens.send(home, "ada@example.org", "Note", "For later");
        SignIn.logOut(home);

        // Adding the same address again, rather than logging in, is what brings her mail back.
        SignIn.addEmail("ada@example.org", "s3cret");
        View tab = MailScreens.mailTab(MailScreens.home());
        SignIn.waitFor(() -> MailScreens.texts(tab).contains("Note"));
    }

    /** The addresses in the Mail tab's account spinner. */
    private static List<String> accounts(HomeActivity home) {
        Spinner spinner = (Spinner) MailScreens.mailTab(home).findViewById(R.id.account_spinner);
        // Waits for the spinner's adapter to fill, since it can be empty just after home opens.
        SignIn.waitFor(() -> spinner.getCount() > 0);
        List<String> emails = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            // Null items are skipped, so the list holds only account addresses, in spinner order.
            if (spinner.getItemAtPosition(i) != null) {
                emails.add(((XMailAccount) spinner.getItemAtPosition(i)).getEmail());
            }
        }
        return emails;
    }
}
