package com.ralleria.ui.activity;

import static com.ralleria.MailScreens.click;
import static com.ralleria.MailScreens.height;
import static com.ralleria.MailScreens.mailTab;
import static com.ralleria.MailScreens.started;
import static com.ralleria.MailScreens.texts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.SearchView;
import android.view.View;

import com.ralleria.MailScreens;
import com.ralleria.R;
import com.ralleria.SignIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The search bar atop the mail list opens the search screen, which finds held mails by a word and
 * offers past searches.
 */
@RunWith(RobolectricTestRunner.class)
public class MailSearchActivityTest {

    @Rule
    public final ExternalResource standIn = SignIn.standIn();

    @Test
    public void findsHeldMailsByAWord() {
        SignIn.addEmail("ann@example.org", "secret");
        HomeActivity home = MailScreens.home();
        MailScreens.send(home, "ann@example.org", "Quarterly report", "The numbers are in.");
        MailScreens.send(home, "ann@example.org", "Lunch", "Noon at the square?");
        View tab = mailTab(home);
        SignIn.waitFor(() -> tab.findViewById(R.id.search_bar) != null);
        tab.findViewById(R.id.search_bar).performClick();

        MailSearchActivity search = started(home, MailSearchActivity.class);
        // Before a search only the hint list shows, not the results.
        assertTrue(search.getSupportFragmentManager().findFragmentById(R.id.mail_search_fragment).isHidden());
        SearchView box = (SearchView) search.findViewById(R.id.searchbar);
        box.setQuery("numbers", true);
        View page = search.getWindow().getDecorView();
        SignIn.waitFor(() -> texts(page).contains("Quarterly report"));
        assertFalse(texts(page).contains("Lunch"));
        assertTrue(height(page, "Quarterly report") > 0 && height(page, "The numbers are in.") > 0);

        // With the box cleared, the past search is offered; picking it searches again.
        box.setQuery("", false);
        click(page, "numbers");
        SignIn.waitFor(() -> texts(page).contains("Quarterly report"));
    }
}
