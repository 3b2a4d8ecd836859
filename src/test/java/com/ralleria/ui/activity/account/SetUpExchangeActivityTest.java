package com.ralleria.ui.activity.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.ralleria.MailScreens;
import com.ralleria.R;
import com.ralleria.SignIn;
import com.ralleria.application.RalleRia;
import com.ralleria.ui.activity.HomeActivity;
import com.weldera.rush.core.XMailAccount;
import com.weldera.rush.core.XMailType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An Exchange address added before, whose password was mistyped on the add-email screen after a
 * log-out, opens the Exchange setup, where the right domain password adds it as an Exchange account.
 */
@RunWith(RobolectricTestRunner.class)
public class SetUpExchangeActivityTest {

    @Rule
    public final ExternalResource standIn = SignIn.standIn();

    @Test
    public void theRightDomainPasswordAfterAMistypedOneAddsTheExchangeAccount() {
        // The mailbox was added here before, and its user logged out (to the guide).
        Intent exchange = new Intent(RalleRia.getContext(), AddNormalEmailActivity.class).putExtra("is_exchange", true);
        SignIn.waitFor(SignIn.submitEmail(exchange, "eve@corp.example", "right")::isFinishing);
        HomeActivity home = MailScreens.home();
        SignIn.logOut(home);
        shadowOf(home).clearNextStartedActivities();

        AddNormalEmailActivity add = SignIn.submitEmail(exchange, "eve@corp.example", "wrnog");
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
