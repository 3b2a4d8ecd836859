package com.ralleria.ui.activity.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralleria.R;
import com.ralleria.SignIn;
import com.ralleria.application.RalleRia;
import com.ralleria.standin.StandInServer;
import com.ralleria.ui.binding.AsyncListFragment;
import com.ralleria.ui.widget.stickyheader.StickyHeaderBindingAdapter;
import com.ralleria.ui.widget.stickyheader.StickyHeaderBindingDelegate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Contact search finds a saved email contact by part of its name or address. */
@RunWith(RobolectricTestRunner.class)
public class ContactSearchActivityTest {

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
    public void findsAnEmailContactByNameOrAddress() {
        SignIn.addEmail("ada@example.org", "s3cret");
        Activity stranger = saveMailContact("bob@example.net");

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

    /** Saves the address from its stranger profile, as the Contacts tab reaches it. */
    private static Activity saveMailContact(String email) {
        ContactNavigateActivity.launchWithEmail(RalleRia.getContext(), "stranger_profile", email);
        ContactNavigateActivity stranger = Robolectric.buildActivity(ContactNavigateActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        SignIn.waitFor(() -> true);
        stranger.findViewById(R.id.add_mail_contact_btn).performClick();
        SignIn.waitFor(stranger::isFinishing);
        shadowOf(stranger).getNextStartedActivity();
        return stranger;
    }

    private static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        collect(view, texts);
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
