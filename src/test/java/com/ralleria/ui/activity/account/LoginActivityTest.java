package com.ralleria.ui.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ralleria.R;
import com.ralleria.SignIn;
import com.ralleria.application.RalleRia;
import com.ralleria.instrumentation.preference.Preference;
import com.ralleria.utils.ServerUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The log-in screen as the mail screen's chat button opens it for a user signed in by email only:
 * the server's refusals come back as the screen's error text, both for a wrong password and, on
 * the reset screen its "forgot password" link opens, for an address the server doesn't know (which
 * is tried on the other server first); and its "switch to" link, at the bottom there and at the
 * top when the guide opens it, which flips the stored server choice and its own title.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public final ExternalResource standIn = SignIn.standIn();

    @Test
    public void wrongPasswordAndUnknownResetAddressShowTheServersErrors() {
        SignIn.addEmail("ada@example.org", "s3cret");

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RalleRia.getContext(), LoginActivity.class).putExtra("has_sign_up_entry", true))
                .setup().get();
        ((EditText) login.findViewById(R.id.email)).setText("ada@example.org");
        ((EditText) login.findViewById(R.id.pwd)).setText("wrong");
        login.findViewById(R.id.btn_login).performClick();
        TextView loginError = (TextView) login.findViewById(R.id.error_text);
        SignIn.waitFor(() -> loginError.length() > 0);
        assertEquals(login.getString(R.string.error_account_incorrect_password), loginError.getText().toString());
        assertTrue(loginError.isShown());
        assertFalse(login.isFinishing());

        login.findViewById(R.id.forget_pwd).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ResetPasswordActivity.class.getName(), next.getComponent().getClassName());
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        EditText email = (EditText) reset.findViewById(R.id.email);
        email.setText("nobody@example.org");
        reset.findViewById(R.id.btn_submit).performClick();
        TextView resetError = (TextView) reset.findViewById(R.id.error_text);
        SignIn.waitFor(() -> resetError.length() > 0);
        assertEquals(reset.getString(R.string.settings_no_account_found_please_try_another_email_address),
                resetError.getText().toString());
        assertTrue(resetError.isShown());
        assertTrue(contains(email.getDrawableState(), R.attr.state_error));
    }

    @Test
    public void switchServerTogglesTheStoredServerAndItsTitle() {
        LoginActivity fromGuide = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(fromGuide.findViewById(R.id.switch_server).isShown());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RalleRia.getContext(), LoginActivity.class).putExtra("has_sign_up_entry", true))
                .setup().get();
        TextView bottom = (TextView) login.findViewById(R.id.bottom_switch_server);
        assertTrue(bottom.isShown());
        Preference preference = RalleRia.getRuntime().getInstrumentation().getPreference();
        int before = preference.getInt("server_type", ServerUtil.getServerType());
        String title = bottom.getText().toString();

        bottom.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(before == ServerUtil.CN_SERVER ? ServerUtil.OVERSEAS_SERVER : ServerUtil.CN_SERVER,
                preference.getInt("server_type", 0));
        assertFalse(title.equals(bottom.getText().toString()));

        bottom.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(before, preference.getInt("server_type", 0));
        assertEquals(title, bottom.getText().toString());
    }

    private static boolean contains(int[] states, int state) {
        for (int s : states) {
            if (s == state) {
                return true;
            }
        }
        return false;
    }
}
