/*
 * Drives the chat tab from a sent message or photo to the search screen, then checks what the
 * search results show and which chat a result opens. The search helper is the only way into
 * ChatSearchActivity here. It fires the toolbar's search item, builds the start request the tab's
 * activity recorded into a real activity, and types the term, idling the main looper after setup
 * and again after typing. Result rows are read only after laidOut has given the list a size and a
 * layout pass, so there are bound rows to read.
 */
package com.ralleria.ui.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.ralleria.R;
import com.ralleria.SignIn;
import com.ralleria.ui.activity.ChatActivity;
import com.ralleria.ui.fragment.ChatFragmentTest;
import com.ralleria.ui.fragment.ChatTabFragment;
import com.ralleria.ui.fragment.ChatTabFragmentTest;
import com.ralleria.ui.fragment.chat.ChatSearchFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The chat tab's search, opened from its menu, finds a sent message and opens its chat at it; a
 * sent photo reads its label in one pair of brackets on the chat list and found by its name.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatSearchActivityTest {

    /**
     * JUnit runs this resource's before and after hooks around each test in the class.
     */
    @Rule
    public final ExternalResource standIn = SignIn.standIn();

    /**
     * Sizes the list to exactly 480 by 1600 pixels and lays it out at the origin, so the
     * RecyclerView binds the rows that fit. It returns the same list so the call can feed texts or
     * getChildAt directly.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    /** Opens the search from the chat tab's menu and types the term. */
    private static ChatSearchActivity search(ChatTabFragment tab, String term) {
        ((Toolbar) tab.getView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_search, 0);
        // The menu action only records a start request on the tab activity's shadow; nothing runs
        // until that intent is built into an activity on the next line.
        Intent open = shadowOf(tab.getActivity()).getNextStartedActivity();
        ChatSearchActivity search = Robolectric.buildActivity(ChatSearchActivity.class, open).setup().get();
        // Lets work posted during setup run before the query field is used.
        ShadowLooper.idleMainLooper();
        ((EditText) search.findViewById(R.id.search_src_text)).setText(term);
        // Runs what the text change queued; results may still be loading, so callers keep waiting
        // for their rows.
        ShadowLooper.idleMainLooper();
        return search;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSentPhotoReadsItsLabelInOneBracketPairOnTheListAndInASearchForItsName() throws Exception {
        ChatTabFragment tab = ChatTabFragmentTest.openChatTab();
        ChatTabFragmentTest.startChatFromTab(tab, "bob@example.net");
        // The photo's media name is the search term, so the search has to match an attachment's
        // name and not only message text.
        String name = ChatFragmentTest.sendPhoto(ChatTabFragmentTest.openFirstChat(tab)).mMedia.mName;
        // The chat list row shows the label in one pair of brackets, [Image]; the search starts
        // only after the row shows it.
        SignIn.waitFor(() -> ChatTabFragmentTest.texts(ChatTabFragmentTest.firstRow(tab)).contains("[Image]"));

        ChatSearchFragment results = (ChatSearchFragment) search(tab, name).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        // A found photo row reads the label, one space, then the name, for example "[Image] "
        // followed by the name sendPhoto returned.
        SignIn.waitFor(() -> ChatTabFragmentTest.texts(laidOut(results.recyclerView)).contains("[Image] " + name));
    }

    @Test
    public void searchFindsASentMessage() {
        ChatTabFragment tab = ChatTabFragmentTest.openChatTab();
        ChatTabFragmentTest.startChatFromTab(tab, "bob@example.net");
        ChatActivity chat = ChatTabFragmentTest.openFirstChat(tab);
        ((EditText) chat.findViewById(R.id.edit_text)).setText("The quarterly report is ready");
        chat.findViewById(R.id.btn_send).performClick();
        // Waiting for the chat list row to show the text means the message is there before it is
        // searched for.
        SignIn.waitFor(() -> ChatTabFragmentTest.texts(ChatTabFragmentTest.firstRow(tab))
                .contains("The quarterly report is ready"));

        // The term is capitalised, "Quarterly", while the message says "quarterly", so the match
        // has to ignore case.
        ChatSearchActivity search = search(tab, "Quarterly");
        ChatSearchFragment results = (ChatSearchFragment) search.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        SignIn.waitFor(() -> ChatTabFragmentTest.texts(laidOut(results.recyclerView))
                .contains("The quarterly report is ready"));
        // A chat with a mail contact is named as its row in the chat list names it.
        assertTrue(ChatTabFragmentTest.texts(results.recyclerView).contains("Bob\nThe quarterly report is ready"));

        // The found message opens its chat at that message.
        laidOut(results.recyclerView).getChildAt(results.recyclerView.getChildCount() - 1).performClick();
        // Clicking the last bound result row records the chat's start request on the search
        // activity's shadow.
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), opened.getComponent().getClassName());
        // The chat id is the contact's address, and the keyword comes back exactly as typed,
        // capital Q included.
        assertEquals("bob@example.net", opened.getStringExtra("ralleria.intent.extra.EXTRA_CHAT_ID"));
        assertEquals("Quarterly", opened.getStringExtra("ralleria.intent.extra.EXTRA_SEARCH_KEYWORD"));
    }
}
