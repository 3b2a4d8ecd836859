/*
 * Robolectric test of the Manage email accounts screen reached from the Me tab. It adds two
 * accounts, opens the screen from the tab's labelled row and waits for both addresses. It checks
 * that every child of the account container, dividers included, and the Add email button have a
 * height. It then opens Add email and clicks each provider by name, reading the activity each
 * click queued.
 */
package com.ralleria.ui.fragment.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.ralleria.MailScreens;
import com.ralleria.R;
import com.ralleria.SignIn;
import com.ralleria.ui.activity.HomeActivity;
import com.ralleria.ui.activity.account.AddEmailActivity;
import com.ralleria.ui.activity.account.AddGmailActivity;
import com.ralleria.ui.activity.me.MeNavigateActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Me tab's Manage email accounts row lists each mail account and "Add email", each with a height;
 * Add email names each provider.
 */
@RunWith(RobolectricTestRunner.class)
public class ManageAccountsFragmentTest {

    @Rule
    public final ExternalResource standIn = SignIn.standIn();

    @Test
    public void showsEachAccountRowAndAddEmail() {
        SignIn.addEmail("ada@example.org", "s3cret");
        SignIn.addEmail("ada@example.net", "s3cret");
        HomeActivity home = MailScreens.home();
        ((ViewGroup) home.findViewById(R.id.bottom_bar)).getChildAt(3).performClick();
        // The row is found by its visible label on the Me tab's view.
        MailScreens.click(home.getSupportFragmentManager().findFragmentByTag("tab_me").getView(),
                home.getString(R.string.me_manage_email_accounts));
        MeNavigateActivity manage = MailScreens.started(home, MeNavigateActivity.class);
        View accounts = manage.findViewById(R.id.email_container);
        // Waits for the second address to appear.
        SignIn.waitFor(() -> MailScreens.texts(accounts).contains("ada@example.net"));

        assertTrue(MailScreens.texts(accounts).contains("ada@example.org"));
        // The dividers around the rows, and each row, take their own height.
        for (int i = 0; i < ((ViewGroup) accounts).getChildCount(); i++) {
            // A zero height would mean a row or divider takes no space.
            assertTrue(((ViewGroup) accounts).getChildAt(i).getHeight() > 0);
        }
        assertTrue(manage.findViewById(R.id.add_email_btn).getHeight() > 0);

        // Add email lists the providers by name, each opening its own screen.
        manage.findViewById(R.id.add_email_btn).performClick();
        AddEmailActivity add = MailScreens.started(manage, AddEmailActivity.class);
        View providers = add.getWindow().getDecorView();
        MailScreens.click(providers, "Gmail");
        // Gmail opens its own screen, checked by class name.
        assertEquals(AddGmailActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        MailScreens.click(providers, "iCloud");
        // iCloud and Exchange start an activity marked by a flag extra; the default of false means
        // a missing extra fails the check.
        assertTrue(shadowOf(add).getNextStartedActivity().getBooleanExtra("is_iCloud", false));
        MailScreens.click(providers, "Exchange");
        assertTrue(shadowOf(add).getNextStartedActivity().getBooleanExtra("is_exchange", false));
    }
}
