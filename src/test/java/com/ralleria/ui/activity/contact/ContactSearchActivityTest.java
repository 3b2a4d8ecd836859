/*
 * Checks contact search after seeding contacts through the app's own screens: either a saved mail
 * contact, or a sent mail plus a local group holding the same address. Each test opens the search
 * through the intent its starting activity recorded. It then sets the SearchView query without
 * submitting and waits for the results fragment to show the text. Results are checked by visible
 * text, by the store's result count, and by the adapter's first sticky header.
 */
package com.ralleria.ui.activity.contact;

import static com.ralleria.MailScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.SearchView;
import android.view.View;

import com.ralleria.MailScreens;
import com.ralleria.R;
import com.ralleria.SignIn;
import com.ralleria.chat.ChatHelper;
import com.ralleria.mail.utils.MailSendUtils;
import com.ralleria.ui.activity.HomeActivity;
import com.ralleria.ui.binding.AsyncListFragment;
import com.ralleria.ui.widget.stickyheader.StickyHeaderBindingAdapter;
import com.ralleria.ui.widget.stickyheader.StickyHeaderBindingDelegate;
import com.weldera.rush.core.XRushContact;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Contact search finds a saved email contact by part of its name or address, and lists a person
 * whom the user mailed once, as an email contact, though the person is in one of the user's groups.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactSearchActivityTest {

    @Rule
    public final ExternalResource standIn = SignIn.standIn();

    @Test
    public void findsAnEmailContactByNameOrAddress() {
        SignIn.addEmail("ada@example.org", "s3cret");
        Activity stranger = MailScreens.saveMailContact("bob@example.net");

        ContactSearchActivity search = open(stranger);
        SearchView searchView = (SearchView) search.findViewById(R.id.searchbar);
        View results = search.findViewById(R.id.contact_search_fragment);

        // "BO" in capitals finds bob, so matching ignores case.
        searchView.setQuery("BO", false);
        SignIn.waitFor(() -> texts(results).contains("bob@example.net"));
        assertListedAsEmailContact(search);

        // "example.net" matches only the domain part, so the search also looks inside addresses.
        searchView.setQuery("example.net", false);
        SignIn.waitFor(() -> texts(results).contains("bob@example.net"));

        // "carl" matches nothing: the empty view appears and the list is set to GONE, not just
        // left empty.
        searchView.setQuery("carl", false);
        SignIn.waitFor(() -> results.findViewById(R.id.empty_view).isShown());
        assertEquals(View.GONE, results.findViewById(R.id.recycler_view).getVisibility());
    }

    @Test
    public void listsAMailedPersonInAGroupOnceAsAnEmailContact() {
        SignIn.addEmail("ada@example.org", "s3cret");
        HomeActivity home = MailScreens.home();
        // Bob is only mailed here, not saved through a profile as in the first test.
        MailScreens.send(home, "bob@example.net", "Hello", "Hi Bob");
        ContactSearchActivity search = open(home);
        // A group chat with Bob, made as GroupChatCreator makes it.
        ArrayList<XRushContact> members = new ArrayList<>(List.of(MailSendUtils.createContact("Bob Stone", "bob@example.net")));
        // The group is created through the open search screen's contact manager after the search
        // is already up.
        search.contactManager.createLocalGroup(ChatHelper.createChatGroup(new ArrayList<>(), members, "Trip", 0, null));

        ((SearchView) search.findViewById(R.id.searchbar)).setQuery("bo", false);
        SignIn.waitFor(() -> texts(search.findViewById(R.id.contact_search_fragment)).contains("bob@example.net"));
        // Bob is both a mailed address and a group member, yet he gives exactly one search result.
        assertEquals(1, search.contactStore.getSearchResults().size());
        assertListedAsEmailContact(search);
    }

    private static ContactSearchActivity open(Activity from) {
        // start only records the intent on the starting activity's shadow; it is then built into
        // the activity.
        ContactSearchActivity.start(from);
        return Robolectric.buildActivity(ContactSearchActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** The first result is listed under the sticky "Email Contacts" header, as a saved contact. */
    private static void assertListedAsEmailContact(ContactSearchActivity search) {
        StickyHeaderBindingAdapter adapter = (StickyHeaderBindingAdapter) ((AsyncListFragment) search
                .getSupportFragmentManager().findFragmentById(R.id.contact_search_fragment)).adapter;
        assertEquals(new StickyHeaderBindingDelegate.HeaderItemBindingDelegate(42,
                search.getString(R.string.contacts_email_contacts)), adapter.getHeaderItem(0));
    }
}
