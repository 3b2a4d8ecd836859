package com.ralleria;

import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ralleria.application.RalleRia;
import com.ralleria.standin.StandInServer;
import com.ralleria.ui.activity.HomeActivity;
import com.ralleria.ui.activity.account.AddNormalEmailActivity;
import com.ralleria.ui.activity.account.LoginActivity;
import com.ralleria.ui.activity.account.SignUpActivity;
import com.ralleria.ui.activity.me.SettingsActivity;
import com.weldera.rush.core.XMailAccountType;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/**
 * Test helper: signs in the way a user does on the guide's "Add email" screen, through the app's own
 * AddNormalEmailActivity, login executor (to the stand-in server) and mail manager (the engine
 * stand-in). The stand-in server must be running.
 */
public final class SignIn {

    private SignIn() {
    }

    /** A rule that runs the stand-in server around each test: {@code @Rule public final ExternalResource standIn = SignIn.standIn();} */
    public static ExternalResource standIn() {
        return new ExternalResource() {
            private StandInServer server;

            @Override
            protected void before() throws Throwable {
                server = StandInServer.start();
            }

            @Override
            protected void after() {
                server.stop();
            }
        };
    }

    /** Adds the mail account and waits until the screen, logged in, finishes. */
    public static AddNormalEmailActivity addEmail(String email, String password) {
        AddNormalEmailActivity activity = submitEmail(new android.content.Intent(RalleRia.getContext(),
                AddNormalEmailActivity.class).putExtra("account_type", XMailAccountType.ACCOUNT_NONE), email, password);
        waitFor(activity::isFinishing);
        return activity;
    }

    /** Opens the add-email screen with the intent, types the address and password and taps Add. */
    public static AddNormalEmailActivity submitEmail(android.content.Intent intent, String email, String password) {
        AddNormalEmailActivity activity = Robolectric.buildActivity(AddNormalEmailActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.email)).setText(email);
        ((EditText) activity.findViewById(R.id.pwd)).setText(password);
        activity.findViewById(R.id.btn_addEmail).performClick();
        return activity;
    }

    /** Signs the logged-in user up on the sign-up screen and waits until it finishes. */
    public static void signUp(String name, String password) {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class,
                new android.content.Intent(RalleRia.getContext(), SignUpActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        ((EditText) signUp.findViewById(R.id.name)).setText(name);
        ((EditText) signUp.findViewById(R.id.pwd)).setText(password);
        signUp.findViewById(R.id.btn_signup).performClick();
        waitFor(signUp::isFinishing);
    }

    /** Logs out as the Me tab's settings do, confirmed, and waits until the home screen finishes. */
    public static void logOut(HomeActivity home) {
        ((ViewGroup) home.findViewById(R.id.bottom_bar)).getChildAt(3).performClick();
        ShadowLooper.idleMainLooper();
        ((Toolbar) home.getSupportFragmentManager().findFragmentByTag("tab_me").getView().findViewById(R.id.toolbar))
                .getMenu().performIdentifierAction(R.id.menu_settings, 0);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        settings.findViewById(R.id.btn_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(home::isFinishing);
    }

    /** Logs in on the log-in screen and waits until it finishes. */
    public static void logIn(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new android.content.Intent(RalleRia.getContext(), LoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.pwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
    }

    /** Makes users of the addresses, each with the password "secret", and logs each out again. */
    public static void addUsers(String... emails) {
        for (String email : emails) {
            addEmail(email, "secret");
            logOut(MailScreens.home());
        }
    }

    /** Runs the main looper until the condition holds, letting background requests finish. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
