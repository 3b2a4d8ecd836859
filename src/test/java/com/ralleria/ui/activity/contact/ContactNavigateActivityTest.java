package com.ralleria.ui.activity.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralleria.R;
import com.ralleria.SignIn;
import com.ralleria.application.RalleRia;
import com.ralleria.chat.ChatHelper;
import com.ralleria.mail.utils.MailSendUtils;
import com.ralleria.standin.StandInServer;
import com.ralleria.utils.contact.ContactUtil;
import com.weldera.rush.core.XRushContact;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A contact's profile as ContactNavigateActivity shows it: an address no user has opens the
 * stranger profile, which saves it as a mail contact and moves on to its mail contact profile,
 * where the contact can be made a VIP; and a group's profile, where the group can be renamed.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactNavigateActivityTest {

    private StandInServer standIn;

    @Before
    public void setUp() throws Exception {
        standIn = StandInServer.start();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void savedStrangerShowsItsMailContactProfile() {
        SignIn.addEmail("ada@example.org", "s3cret");
        // As the Contacts tab opens an address that belongs to no user.
        ContactNavigateActivity.launchWithEmail(RalleRia.getContext(), "stranger_profile", "bob@example.net");
        ContactNavigateActivity stranger = start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(texts(stranger).contains("bob@example.net"));

        stranger.findViewById(R.id.add_mail_contact_btn).performClick();
        SignIn.waitFor(stranger::isFinishing);
        Intent next = shadowOf(stranger).getNextStartedActivity();
        assertEquals("mail_contact_profile", next.getStringExtra("destination"));

        ContactNavigateActivity profile = start(next);
        assertTrue(texts(profile).contains("bob@example.net"));
        Menu menu = shadowOf(profile).getOptionsMenu();
        MenuItem vip = menu.findItem(R.id.action_vip);
        assertEquals(profile.getString(R.string.contacts_vip_contact), vip.getTitle().toString());
        menu.performIdentifierAction(R.id.action_vip, 0);
        SignIn.waitFor(() -> profile.getString(R.string.contacts_remove_vip).equals(vip.getTitle().toString()));
    }

    @Test
    public void groupIsListedShownAndRenamed() {
        SignIn.addEmail("ada@example.org", "s3cret");
        // As the Contacts tab's Groups row opens the list.
        ContactNavigateActivity.launchDestination(RalleRia.getContext(), "group_list");
        ContactNavigateActivity groups = start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // A group chat with two mail contacts, made as GroupChatCreator makes it.
        ArrayList<XRushContact> members = new ArrayList<>(Arrays.asList(
                MailSendUtils.createContact("Bob Stone", "bob@example.net"),
                MailSendUtils.createContact("Carl Reed", "carl@example.com")));
        groups.contactManager.createLocalGroup(ChatHelper.createChatGroup(new ArrayList<>(), members,
                ContactUtil.getGroupDisplayName(members), 0, null));
        SignIn.waitFor(() -> texts(groups).contains("Bob Stone, Carl Reed"));

        click(groups, "Bob Stone, Carl Reed");
        ContactNavigateActivity profile = start(shadowOf(groups).getNextStartedActivity());
        assertTrue(texts(profile).contains("Carl Reed"));
        shadowOf(profile).getOptionsMenu().performIdentifierAction(R.id.action_edit, 0);
        ContactNavigateActivity edit = start(shadowOf(profile).getNextStartedActivity());
        ((EditText) edit.findViewById(R.id.group_name_edittext)).setText("Trip");
        shadowOf(edit).getOptionsMenu().performIdentifierAction(R.id.menu_ok, 0);
        SignIn.waitFor(edit::isFinishing);
        // The list row shows the title above the member names.
        SignIn.waitFor(() -> texts(groups).contains("Trip\nBob Stone, Carl Reed"));
    }

    /** Clicks the row that shows the text. */
    private static void click(ContactNavigateActivity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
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

    private static ContactNavigateActivity start(Intent intent) {
        ContactNavigateActivity activity = Robolectric.buildActivity(ContactNavigateActivity.class, intent)
                .setup().get();
        SignIn.waitFor(() -> true);
        return activity;
    }

    private static String texts(ContactNavigateActivity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
