package com.ralleria.ui.activity.contact;

import static com.ralleria.MailScreens.clickRow;
import static com.ralleria.MailScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.ralleria.MailScreens;
import com.ralleria.R;
import com.ralleria.SignIn;
import com.ralleria.application.RalleRia;
import com.ralleria.chat.ChatHelper;
import com.ralleria.mail.utils.MailSendUtils;
import com.ralleria.utils.contact.ContactUtil;
import com.weldera.rush.core.XRushContact;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A contact's profile as ContactNavigateActivity shows it: an address no user has opens the
 * stranger profile, which invites it with a note that reaches its inbox, or saves it as a mail
 * contact and moves on to its mail contact profile, where the contact can be made a VIP; and a
 * group's profile, where the group can be renamed and Clear empties the name field.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactNavigateActivityTest {

    @Rule
    public final ExternalResource standIn = SignIn.standIn();

    @Test
    public void savedStrangerShowsItsMailContactProfile() {
        SignIn.addEmail("ada@example.org", "s3cret");
        // As the Contacts tab opens an address that belongs to no user.
        ContactNavigateActivity.launchWithEmail(RalleRia.getContext(), "stranger_profile", "bob@example.net");
        ContactNavigateActivity stranger = start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(texts(stranger.getWindow().getDecorView()).contains("bob@example.net"));

        stranger.findViewById(R.id.add_mail_contact_btn).performClick();
        SignIn.waitFor(stranger::isFinishing);
        Intent next = shadowOf(stranger).getNextStartedActivity();
        assertEquals("mail_contact_profile", next.getStringExtra("destination"));

        ContactNavigateActivity profile = start(next);
        assertTrue(texts(profile.getWindow().getDecorView()).contains("bob@example.net"));
        Menu menu = shadowOf(profile).getOptionsMenu();
        MenuItem vip = menu.findItem(R.id.action_vip);
        assertEquals(profile.getString(R.string.contacts_vip_contact), vip.getTitle().toString());
        menu.performIdentifierAction(R.id.action_vip, 0);
        SignIn.waitFor(() -> profile.getString(R.string.contacts_remove_vip).equals(vip.getTitle().toString()));
    }

    @Test
    public void anInvitationReachesTheInvitedAddressInbox() {
        // Erin's second mail account, no user's address, is a stranger to Ada.
        SignIn.addEmail("erin@example.net", "3rin-pass");
        SignIn.addEmail("erin@example.com", "3rin-pass");
        SignIn.logOut(MailScreens.home());
        SignIn.addEmail("ada@example.org", "s3cret");
        ContactNavigateActivity.launchWithEmail(RalleRia.getContext(), "stranger_profile", "erin@example.com");
        ContactNavigateActivity stranger = start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        stranger.findViewById(R.id.invite_btn).performClick();
        AlertDialog invite = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) invite.findViewById(R.id.dialog_edittext)).setText("Join me here, Erin!");
        invite.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignIn.waitFor(() -> true);

        SignIn.logOut(MailScreens.home());
        SignIn.logIn("erin@example.net", "3rin-pass");
        View inbox = MailScreens.mailTab(MailScreens.home());
        MailScreens.selectAccount(inbox, "erin@example.com");
        // From Ada, with her note.
        SignIn.waitFor(() -> texts(inbox).contains("\nada\n") && texts(inbox).contains("Join me here, Erin!"));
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
        SignIn.waitFor(() -> texts(groups.getWindow().getDecorView()).contains("Bob Stone, Carl Reed"));

        clickRow(groups.getWindow().getDecorView(), "Bob Stone, Carl Reed");
        ContactNavigateActivity profile = start(shadowOf(groups).getNextStartedActivity());
        assertTrue(texts(profile.getWindow().getDecorView()).contains("Carl Reed"));
        shadowOf(profile).getOptionsMenu().performIdentifierAction(R.id.action_edit, 0);
        ContactNavigateActivity edit = start(shadowOf(profile).getNextStartedActivity());
        EditText name = (EditText) edit.findViewById(R.id.group_name_edittext);
        name.setText("Outing");
        MailScreens.click(edit.getWindow().getDecorView(), edit.getString(R.string.general_clear));
        assertEquals("", name.getText().toString());
        name.setText("Trip");
        shadowOf(edit).getOptionsMenu().performIdentifierAction(R.id.menu_ok, 0);
        SignIn.waitFor(edit::isFinishing);
        // The list row shows the title above the member names.
        SignIn.waitFor(() -> texts(groups.getWindow().getDecorView()).contains("Trip\nBob Stone, Carl Reed"));
    }

    private static ContactNavigateActivity start(Intent intent) {
        ContactNavigateActivity activity = Robolectric.buildActivity(ContactNavigateActivity.class, intent)
                .setup().get();
        SignIn.waitFor(() -> true);
        return activity;
    }
}
