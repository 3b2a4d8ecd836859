package com.ralleria.ui.activity.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.ralleria.MailScreens;
import com.ralleria.R;
import com.ralleria.SignIn;
import com.ralleria.application.RalleRia;
import com.weldera.rush.core.XMailAccount;
import com.weldera.rush.core.XMailType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * An Exchange address whose password was mistyped on the add-email screen opens the Exchange
 * setup, where the right domain password adds it as an Exchange account.
 */
@RunWith(RobolectricTestRunner.class)
public class SetUpExchangeActivityTest {

    @Rule
    public final ExternalResource standIn = SignIn.standIn();

    @Test
    public void theRightDomainPasswordAfterAMistypedOneAddsTheExchangeAccount() throws Exception {
        // The mailbox was added on another device first, so the server knows its password.
        HttpURLConnection other = (HttpURLConnection) new URL("https://api.example/addEmailUser").openConnection();
        other.setDoOutput(true);
        other.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = other.getOutputStream()) {
            out.write("{\"email\":\"eve@corp.example\",\"access_token\":\"right\",\"server_profile_type\":3}"
                    .getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, other.getResponseCode());

        AddNormalEmailActivity add = SignIn.submitEmail(new Intent(RalleRia.getContext(), AddNormalEmailActivity.class)
                .putExtra("is_exchange", true), "eve@corp.example", "wrnog");
        SignIn.waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);
        SetUpExchangeActivity setUp = MailScreens.started(add, SetUpExchangeActivity.class);

        ((EditText) setUp.findViewById(R.id.server)).setText("exchange.corp.example");
        ((EditText) setUp.findViewById(R.id.username)).setText("eve");
        ((EditText) setUp.findViewById(R.id.password)).setText("right");
        MailScreens.menu(setUp.getWindow().getDecorView(), R.id.menu_login);
        SignIn.waitFor(setUp::isFinishing);

        XMailAccount account = add.accountStore.getMailAccounts().get(0);
        assertEquals("eve@corp.example", account.mEmail);
        assertEquals(XMailType.MAIL_EXCHANGE, account.mProvider.mMailType);
    }
}
