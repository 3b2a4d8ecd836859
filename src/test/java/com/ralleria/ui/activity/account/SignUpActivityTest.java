package com.ralleria.ui.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.ralleria.R;
import com.ralleria.SignIn;
import com.ralleria.account.AccountStore;
import com.ralleria.application.RalleRia;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * A user signed in by email only signs up from the log-in screen's sign-up link: the added mail
 * account is offered, the sign-up is followed by a log-in to the server with the new password, and
 * the avatar screen, which may be skipped, comes next.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest {

    @Rule
    public final ExternalResource standIn = SignIn.standIn();

    @Test
    public void signUpLogsInAndOpensTheAvatarScreen() {
        AddNormalEmailActivity added = SignIn.addEmail("ada@example.org", "s3cret");

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RalleRia.getContext(), LoginActivity.class).putExtra("has_sign_up_entry", true))
                .setup().get();
        login.findViewById(R.id.sign_up).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(SignUpActivity.class.getName(), next.getComponent().getClassName());

        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        ((EditText) signUp.findViewById(R.id.name)).setText("Ada");
        // A password of its own, which the log-in that follows the sign-up uses.
        ((EditText) signUp.findViewById(R.id.pwd)).setText("n3w-pass");
        signUp.findViewById(R.id.btn_signup).performClick();
        SignIn.waitFor(signUp::isFinishing);

        assertEquals(AccountStore.LoginState.RushLogin, added.accountStore.getLoginState().getValue());
        next = shadowOf(signUp).getNextStartedActivity();
        assertEquals(SetAvatarActivity.class.getName(), next.getComponent().getClassName());
        SetAvatarActivity avatar = Robolectric.buildActivity(SetAvatarActivity.class, next).setup().get();
        avatar.findViewById(R.id.skip_btn).performClick();
        assertTrue(avatar.isFinishing());
    }
}
