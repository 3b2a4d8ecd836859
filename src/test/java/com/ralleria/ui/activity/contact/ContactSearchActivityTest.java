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
import com.ralleria.ui.binding.AsyncListFragment;
import com.ralleria.ui.widget.stickyheader.StickyHeaderBindingAdapter;
import com.ralleria.ui.widget.stickyheader.StickyHeaderBindingDelegate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Contact search finds a saved email contact by part of its name or address. */
@RunWith(RobolectricTestRunner.class)
public class ContactSearchActivityTest {

    @Rule
    public final ExternalResource standIn = SignIn.standIn();

    @Test
    public void findsAnEmailContactByNameOrAddress() {
        SignIn.addEmail("ada@example.org", "s3cret");
        Activity stranger = MailScreens.saveMailContact("bob@example.net");

        ContactSearchActivity.start(stranger);
        ContactSearchActivity search = Robolectric.buildActivity(ContactSearchActivity.class,
                shadowOf(stranger).getNextStartedActivity()).setup().get();
        SearchView searchView = (SearchView) search.findViewById(R.id.searchbar);
        View results = search.findViewById(R.id.contact_search_fragment);

        searchView.setQuery("BO", false);
        SignIn.waitFor(() -> texts(results).contains("bob@example.net"));
        // Listed under the sticky "Email Contacts" header, as a saved contact.
        StickyHeaderBindingAdapter adapter = (StickyHeaderBindingAdapter) ((AsyncListFragment) search
                .getSupportFragmentManager().findFragmentById(R.id.contact_search_fragment)).adapter;
        assertEquals(new StickyHeaderBindingDelegate.HeaderItemBindingDelegate(42,
                search.getString(R.string.contacts_email_contacts)), adapter.getHeaderItem(0));

        searchView.setQuery("example.net", false);
        SignIn.waitFor(() -> texts(results).contains("bob@example.net"));

        searchView.setQuery("carl", false);
        SignIn.waitFor(() -> results.findViewById(R.id.empty_view).isShown());
        assertEquals(View.GONE, results.findViewById(R.id.recycler_view).getVisibility());
    }
}
