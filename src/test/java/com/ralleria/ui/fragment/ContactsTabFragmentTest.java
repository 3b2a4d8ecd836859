/*
 * Drives the Contacts tab and the ContactNavigateActivity screens it starts, each chosen by a
 * "destination" extra such as mail_contact_list or stranger_profile. The friend-request tests
 * share helpers that chain: adaAsksNewBob signs Bob up and then Ada, adaAsksBob has Ada send the
 * request and logs Bob in, bobsRequests opens his requests, and adaAndBobBecomeFriends accepts
 * them. Each helper returns the home screen of whoever is logged in at its end, so the steps after
 * it act as Bob. PhoneContacts answers the phone-contacts queries for the import test, and
 * contactsTab reaches the tab from the bottom bar.
 */
package com.ralleria.ui.fragment;

import static com.ralleria.MailScreens.clickRow;
import static com.ralleria.MailScreens.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralleria.MailScreens;
import com.ralleria.R;
import com.ralleria.SignIn;
import com.ralleria.application.RalleRia;
import com.ralleria.mail.utils.MailSendUtils;
import com.ralleria.ui.activity.HomeActivity;
import com.ralleria.ui.activity.contact.ContactNavigateActivity;
import com.ralleria.ui.activity.contact.ContactSearchActivity;
import com.ralleria.ui.widget.contact.IndexRecyclerView;
import com.ralleria.ui.widget.contact.LetterIndexBindingAdapter;
import com.weldera.rush.core.XSendMailModel;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The Contacts tab of the home screen. An email login has no friends or friend requests; the
 * people it mailed are its email contacts, listed under sticky letter headers behind the tab's
 * "Email Contacts" row, where the phone's own contacts can be loaded too. Adding a friend by address refuses the user's own address and opens the
 * profile of an address no user has, and that of another user to a friend request, which that
 * user accepts from the tab's friend requests, whose badge counts the unread ones; on the friend's
 * remark editor each Clear empties its field. The name a user gave at sign-up is on her Me tab and
 * in her friend request. The toolbar reads Search and Add friends, each opening its screen. A
 * swiped email contact or friend request shows Delete, which removes it.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsTabFragmentTest {

    /**
     * JUnit calls this ExternalResource's before hook ahead of each test and its after hook once
     * the test ends, passing or failing.
     */
    @Rule
    public final ExternalResource standIn = SignIn.standIn();

    @Test
    public void listsTheMailedPeopleAsEmailContacts() {
        SignIn.addEmail("ada@example.org", "s3cret");
        // The home screen is built from a plain intent, without going through the launch screen.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RalleRia.getContext(), HomeActivity.class)).setup().get();
        MailTabFragment mailTab = (MailTabFragment) home.getSupportFragmentManager().findFragmentByTag("tab_mail");
        // Ada's mail tab sends one mail with the subject Hello to two addresses, whose people are
        // expected among her email contacts.
        XSendMailModel mail = mailTab.mailManager.createMailOutModel("ada@example.org");
        mail.mTo.add(MailSendUtils.createContact("Bob Stone", "bob@example.net"));
        mail.mTo.add(MailSendUtils.createContact("Carl Reed", "carl@example.com"));
        mail.mSubject = "Hello";
        mailTab.mailManager.sendMailMessage(mail);

        ((ViewGroup) home.findViewById(R.id.bottom_bar)).getChildAt(2).performClick();
        SignIn.waitFor(() -> true);
        View tab = home.getSupportFragmentManager().findFragmentByTag("tab_contacts").getView();
        // With no friends the tab's empty view shows, though mail was sent.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.empty_view).getVisibility());
        clickRow(tab, home.getString(R.string.contacts_email_contacts));
        Intent next = shadowOf(home).getNextStartedActivity();
        // The Email Contacts row starts a ContactNavigateActivity whose destination extra is
        // mail_contact_list.
        assertEquals("mail_contact_list", next.getStringExtra("destination"));

        ContactNavigateActivity mailContacts = Robolectric.buildActivity(ContactNavigateActivity.class, next)
                .setup().get();
        IndexRecyclerView list = (IndexRecyclerView) mailContacts.findViewById(R.id.recycler_view);
        SignIn.waitFor(() -> texts(list).contains("Carl Reed"));
        assertTrue(texts(list).contains("Bob Stone"));
        // Sections are the initials in order: Bob Stone and Carl Reed give "B" and "C".
        assertArrayEquals(new String[]{"B", "C"}, ((LetterIndexBindingAdapter) list.getAdapter()).getSections());
    }

    @Test
    public void aSwipedEmailContactsDeleteRemovesIt() {
        SignIn.addEmail("ada@example.org", "s3cret");
        MailScreens.saveMailContact("bob@example.net");
        HomeActivity home = MailScreens.home();
        clickRow(contactsTab(home).getView(), home.getString(R.string.contacts_email_contacts));
        View screen = MailScreens.started(home, ContactNavigateActivity.class).getWindow().getDecorView();
        SignIn.waitFor(() -> texts(screen).contains("bob@example.net"));
        // Delete asks first in an AlertDialog; its positive button confirms.
        MailScreens.click(MailScreens.swipe(screen, "bob@example.net"), home.getString(R.string.general_delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignIn.waitFor(() -> screen.findViewById(R.id.empty_view).isShown());
    }

    @Test
    public void loadsThePhonesContactsIntoEmailContacts() throws Exception {
        // Registers PhoneContacts under the ContactsContract authority, so the screen's queries
        // for the phone's contacts reach it.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        SignIn.addEmail("ada@example.org", "s3cret");
        // Opens the email contact list directly by its destination extra.
        ContactNavigateActivity mailContacts = Robolectric.buildActivity(ContactNavigateActivity.class,
                new Intent(RalleRia.getContext(), ContactNavigateActivity.class)
                        .putExtra("destination", "mail_contact_list")).setup().get();
        mailContacts.findViewById(R.id.import_btn).performClick();
        IndexRecyclerView list = (IndexRecyclerView) mailContacts.findViewById(R.id.recycler_view);
        SignIn.waitFor(() -> texts(list).contains("Dana Frost"));
        // The import also needs the manifest to request READ_CONTACTS.
        assertTrue(Arrays.asList(mailContacts.getPackageManager().getPackageInfo(mailContacts.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions).contains(Manifest.permission.READ_CONTACTS));
    }

    /** The phone's contacts as ContactUtil reads them: one person with one address. */
    public static class PhoneContacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // One column set serves both queries: an id, a display name and an address in data1.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "display_name", "data1"});
            // The contacts URI gives one person with id 7; the email URI gives an address only
            // when the first selection argument is "7", that person's id; any other query gets an
            // empty cursor.
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                cursor.addRow(new Object[]{"7", "Dana Frost", null});
            } else if (uri.equals(ContactsContract.CommonDataKinds.Email.CONTENT_URI) && "7".equals(args[0])) {
                // The address is mixed case.
                cursor.addRow(new Object[]{"1", null, "Dana@Example.com"});
            }
            return cursor;
        }

        /**
         * Only query serves data; onCreate reports success and the writes change nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void addFriendByEmailRefusesOwnAddressAndOpensAStranger() {
        SignIn.addEmail("ada@example.org", "s3cret");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RalleRia.getContext(), HomeActivity.class)).setup().get();
        ((ViewGroup) home.findViewById(R.id.bottom_bar)).getChildAt(2).performClick();
        SignIn.waitFor(() -> true);
        ContactsTabFragment tab = (ContactsTabFragment) home.getSupportFragmentManager().findFragmentByTag("tab_contacts");
        // The add-contact menu item opens an AlertDialog with the address field, its error text
        // and a Next button.
        tab.toolbar.getMenu().performIdentifierAction(R.id.menu_add_contact, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = (EditText) dialog.findViewById(R.id.dialog_edittext);
        TextView error = (TextView) dialog.findViewById(R.id.error_text);
        Button next = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

        // Typing her own address shows the refusal and disables Next.
        input.setText("ada@example.org");
        assertEquals(home.getString(R.string.contacts_unable_to_add_yourself_to_your_contacts), error.getText().toString());
        assertFalse(next.isEnabled());
        // An incomplete address clears the error text, but Next stays disabled.
        input.setText("bob@");
        assertEquals("", error.getText().toString());
        assertFalse(next.isEnabled());

        // No user has the address: the not-found prompt leads on to its stranger profile.
        input.setText("Bob@Example.net");
        next.performClick();
        // The condition waits for a new AlertDialog, the not-found prompt, rather than the add
        // dialog, which is closed by then.
        SignIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != dialog);
        assertFalse(dialog.isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignIn.waitFor(() -> true);
        Intent stranger = shadowOf(home).getNextStartedActivity();
        assertEquals("stranger_profile", stranger.getStringExtra("destination"));
        assertEquals("bob@example.net", stranger.getStringExtra("contact_email"));
    }

    @Test
    public void theToolbarReadsSearchAndAddFriends() {
        SignIn.addEmail("ada@example.org", "s3cret");
        HomeActivity home = MailScreens.home();
        ContactsTabFragment tab = contactsTab(home);
        MailScreens.click(tab.toolbar, "Search");
        MailScreens.started(home, ContactSearchActivity.class);
        MailScreens.click(tab.toolbar, "Add friends");
        // Add friends opens the add dialog, with its field shown.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edittext).isShown());
    }

    @Test
    public void aFriendRequestByEmailIsAcceptedAndBothListEachOther() {
        // After befriending, Bob logs out and Ada logs in; her tab must list "bob" on a line of
        // its own.
        SignIn.logOut(adaAndBobBecomeFriends());
        SignIn.logIn("ada@example.org", "s3cret");
        View adas = contactsTab(MailScreens.home()).getView();
        SignIn.waitFor(() -> texts(adas).contains("\nbob\n"));
    }

    @Test
    public void aFriendWithoutARemarkShowsTheNameAndTheRemarkEditorsClearWordsEmptyTheirFields() {
        HomeActivity bobs = adaAndBobBecomeFriends();
        // Bob opens Ada from his tab; she has no remark, so the profile shows "ada".
        clickRow(contactsTab(bobs).getView(), "ada");
        ContactNavigateActivity profile = MailScreens.started(bobs, ContactNavigateActivity.class);
        View friend = profile.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        SignIn.waitFor(() -> texts(friend).contains("ada"));

        // The edit action on the profile's options menu starts the remark editor.
        shadowOf(profile).getOptionsMenu().performIdentifierAction(R.id.action_edit, 0);
        ContactNavigateActivity edit = MailScreens.started(profile, ContactNavigateActivity.class);
        EditText alias = (EditText) edit.findViewById(R.id.alias_edittext);
        EditText notes = (EditText) edit.findViewById(R.id.notes_edittext);
        alias.setText("Ada");
        notes.setText("Met at the harbour");
        // Each Clear is found within its field's parent; joining both texts proves both empty with
        // one check.
        MailScreens.click((View) alias.getParent(), edit.getString(R.string.general_clear));
        MailScreens.click((View) notes.getParent(), edit.getString(R.string.general_clear));
        assertEquals("", alias.getText().toString() + notes.getText());
    }

    @Test
    public void theNameGivenAtSignUpIsOnTheMeTabAndInHerFriendRequest() {
        SignIn.addEmail("bob@example.net", "b0b-pass");
        SignIn.logOut(MailScreens.home());
        SignIn.addEmail("ada@example.org", "s3cret");
        // Ada signs up with a name and a new password after adding her address.
        SignIn.signUp("Ada Lovelace", "n3w-pass");
        HomeActivity home = MailScreens.home();
        ((ViewGroup) home.findViewById(R.id.bottom_bar)).getChildAt(3).performClick();
        View me = home.getSupportFragmentManager().findFragmentByTag("tab_me").getView();
        SignIn.waitFor(() -> texts(me).contains("Ada Lovelace"));

        // adaAsksBob returns Bob's home, whose requests must show Ada's sign-up name.
        View requests = bobsRequests(adaAsksBob(home)).getWindow().getDecorView();
        SignIn.waitFor(() -> texts(requests).contains("Ada Lovelace"));
    }

    @Test
    public void theFriendRequestBadgeIsGoneOnceTheRequestsAreOpened() {
        HomeActivity bobs = adaAsksNewBob();
        View tab = contactsTab(bobs).getView();
        String header = bobs.getString(R.string.contacts_friend_requests) + "\n";
        // The header followed by "1" is the badge counting one unread request.
        SignIn.waitFor(() -> texts(tab).contains(header + "1\n"));
        bobsRequests(bobs);
        // Once the requests were opened the header stays, with no count after it.
        SignIn.waitFor(() -> texts(tab).contains(header) && !texts(tab).contains(header + "1\n"));
    }

    @Test
    public void aSwipedFriendRequestsDeleteRemovesIt() {
        HomeActivity bobs = adaAsksNewBob();
        View requests = bobsRequests(bobs).getWindow().getDecorView();
        SignIn.waitFor(() -> texts(requests).contains("ada@example.org"));
        // A swiped request's Delete removes it without a confirmation step.
        MailScreens.click(MailScreens.swipe(requests, "ada@example.org"), bobs.getString(R.string.general_delete));
        SignIn.waitFor(() -> requests.findViewById(R.id.empty_view).isShown());
    }

    /** Ada sends Bob a friend request from his profile, and Bob accepts it: his home screen, which lists her. */
    public static HomeActivity adaAndBobBecomeFriends() {
        HomeActivity bobs = adaAsksNewBob();
        ContactNavigateActivity requests = bobsRequests(bobs);
        // Accepting the request on Bob's requests screen makes Ada his friend.
        MailScreens.click(requests.getWindow().getDecorView(), requests.getString(R.string.contacts_accept));
        // A friend is listed by the name part of the address.
        View tab = contactsTab(bobs).getView();
        SignIn.waitFor(() -> texts(tab).contains("\nada\n"));
        return bobs;
    }

    /** Ada, logged in on that home screen, sends Bob a friend request from his profile; Bob logs in: his home screen. */
    /** Bob and then Ada sign in for the first time, and Ada asks Bob to be friends: Bob's home. */
    private static HomeActivity adaAsksNewBob() {
        // Bob's account is made first and logged out, so his address is a user's when Ada adds it.
        SignIn.addEmail("bob@example.net", "b0b-pass");
        SignIn.logOut(MailScreens.home());
        SignIn.addEmail("ada@example.org", "s3cret");
        return adaAsksBob(MailScreens.home());
    }

    private static HomeActivity adaAsksBob(HomeActivity home) {
        contactsTab(home).toolbar.getMenu().performIdentifierAction(R.id.menu_add_contact, 0);
        AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.dialog_edittext)).setText("bob@example.net");
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignIn.waitFor(() -> !add.isShowing());
        ContactNavigateActivity profile = MailScreens.started(home, ContactNavigateActivity.class);
        SignIn.waitFor(() -> texts(profile.getWindow().getDecorView()).contains("bob@example.net"));
        // Send friend request asks for confirmation; its positive button sends it and the profile
        // closes.
        MailScreens.click(profile.getWindow().getDecorView(), profile.getString(R.string.chat_send_friend_request));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignIn.waitFor(profile::isFinishing);

        // Ada logs out and Bob logs in, so the returned home screen is his.
        SignIn.logOut(home);
        SignIn.logIn("bob@example.net", "b0b-pass");
        return MailScreens.home();
    }

    /** Opens the friend requests from the Contacts tab of that home screen. */
    private static ContactNavigateActivity bobsRequests(HomeActivity bobs) {
        View tab = contactsTab(bobs).getView();
        // The friend-requests row is waited for before it is clicked.
        SignIn.waitFor(() -> texts(tab).contains(bobs.getString(R.string.contacts_friend_requests)));
        clickRow(tab, bobs.getString(R.string.contacts_friend_requests));
        return MailScreens.started(bobs, ContactNavigateActivity.class);
    }

    /**
     * The third bottom-bar item switches to the fragment tagged tab_contacts.
     */
    private static ContactsTabFragment contactsTab(HomeActivity home) {
        ((ViewGroup) home.findViewById(R.id.bottom_bar)).getChildAt(2).performClick();
        SignIn.waitFor(() -> true);
        return (ContactsTabFragment) home.getSupportFragmentManager().findFragmentByTag("tab_contacts");
    }
}
