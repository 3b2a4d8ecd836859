/*
 * Drives mail compose into the contact picker and checks both what compose sends the picker and
 * what the picker returns. Pressing add with the To field focused records a start-for-result
 * request. The first test builds the picker from that request's intent, clicks rows found by their
 * text, and passes the picker's result back to compose with receiveResult. The second test stops
 * at the request and reads the id and address compose sends for the contact already in To. The
 * find and click helpers search the visible view tree for an exact text and climb to the nearest
 * clickable ancestor.
 */
package com.ralleria.ui.activity.contact;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralleria.MailScreens;
import com.ralleria.R;
import com.ralleria.SignIn;
import com.ralleria.mail.utils.MailSendUtils;
import com.ralleria.ui.activity.MailComposeActivity;
import com.weldera.rush.core.ContactType;
import com.weldera.rush.core.XRushContact;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;

/**
 * The contact picker as mail compose starts it for the To field: the user's email contacts are
 * reached through its "Email Contacts" row, and the checked ones come back to the compose screen;
 * a user contact already in the field starts preselected by its id.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactPickerActivityTest {

    @Rule
    public final ExternalResource standIn = SignIn.standIn();

    @Test
    public void returnsTheCheckedEmailContactsToCompose() {
        SignIn.addEmail("ada@example.org", "s3cret");
        // The returned activity is only the screen that compose is opened from.
        Activity stranger = MailScreens.saveMailContact("bob@example.net");

        MailComposeActivity.openCompose(stranger);
        MailComposeActivity compose = Robolectric.buildActivity(MailComposeActivity.class,
                shadowOf(stranger).getNextStartedActivity()).setup().get();
        // Add is pressed while To has focus, and To is the field the picked contact is expected to
        // fill at the end.
        compose.findViewById(R.id.to_content).requestFocus();
        compose.findViewById(R.id.btn_add).performClick();
        ShadowActivity.IntentForResult request = shadowOf(compose).getNextStartedActivityForResult();

        ContactPickerActivity picker = Robolectric.buildActivity(ContactPickerActivity.class, request.intent)
                .setup().get();
        // Waits until the Email Contacts row is shown before clicking it.
        SignIn.waitFor(() -> find(picker.getWindow().getDecorView(), picker.getString(R.string.contacts_email_contacts)) != null);
        click(picker, picker.getString(R.string.contacts_email_contacts));
        SignIn.waitFor(() -> find(picker.getWindow().getDecorView(), "bob") != null);
        click(picker, "bob");
        picker.findViewById(R.id.tv_ok).performClick();
        // OK finishes the picker at once, without any idling.
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(Collections.singletonList("bob@example.net"), result.getStringArrayListExtra("picked_contacts"));

        // Hands the picker's result to compose as the answer to the same request, so compose reads
        // it as it would from the system.
        shadowOf(compose).receiveResult(request.intent, Activity.RESULT_OK, result);
        // The To field then shows the contact as bob.
        SignIn.waitFor(() -> ((TextView) compose.findViewById(R.id.to_content)).getText().toString().contains("bob"));
    }

    /** A user contact already in the To field, as a friend's profile puts it there, comes preselected by id. */
    @Test
    public void startsWithTheToFieldsUserContactSelectedById() {
        SignIn.addEmail("ada@example.org", "s3cret");
        XRushContact bob = MailSendUtils.createContact("Bob", "bob@example.net");
        // A contact id together with the RUSH type makes Bob a user contact rather than a plain
        // mail contact; the assertion below expects the same id, 42, back.
        bob.mContactId = 42;
        bob.mContactType = ContactType.RUSH;
        MailComposeActivity.openComposeToContact(RuntimeEnvironment.getApplication(), bob, "bob@example.net");
        MailComposeActivity compose = Robolectric.buildActivity(MailComposeActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        SignIn.waitFor(() -> true);
        compose.findViewById(R.id.to_content).requestFocus();
        compose.findViewById(R.id.btn_add).performClick();
        Intent request = shadowOf(compose).getNextStartedActivityForResult().intent;
        // The contact already in To arrives as its id in excluded_ids and its address in
        // excluded_emails, one entry each.
        assertArrayEquals(new long[] {42}, request.getLongArrayExtra("excluded_ids"));
        assertArrayEquals(new String[] {"bob@example.net"}, request.getStringArrayExtra("excluded_emails"));
    }

    /** Clicks the row that shows the text. */
    private static void click(Activity activity, String text) {
        // Rows may put their listener on a container rather than on the text view, so the loop
        // climbs parents until one has a click listener. If no text matches or no ancestor is
        // clickable, the call ends in an exception.
        View view = find(activity.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        SignIn.waitFor(() -> true);
    }

    /**
     * Walks the tree depth first in child order and returns the first shown TextView whose text
     * equals the string exactly.
     */
    private static View find(View view, String text) {
        // A view that is not shown also hides every descendant, so its whole subtree is skipped.
        if (!view.isShown()) {
            return null;
        }
        // contentEquals compares characters against the CharSequence, so styled text still matches
        // by its content.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
