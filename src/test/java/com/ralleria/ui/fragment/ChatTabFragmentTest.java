/*
 * Drives the home screen's chat tab through Robolectric. openChatTab and chatTab open the tab from
 * the bottom bar, startChatFromTab answers the contact picker with an OK result, and firstRow,
 * binding and texts lay out and read the list's rows. Each test builds its state with these
 * helpers in order: sign in, open the tab, start a chat, then open it or swipe its row. The main
 * looper is idled after starts and clicks that post work, and SignIn.waitFor is given a condition
 * on the stores or the row texts before the assertions read them.
 */
package com.ralleria.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralleria.MailScreens;
import com.ralleria.R;
import com.ralleria.SignIn;
import com.ralleria.databinding.CardConversationBinding;
import com.ralleria.ui.activity.ChatActivity;
import com.ralleria.ui.activity.HomeActivity;
import com.ralleria.ui.activity.account.LaunchActivity;
import com.ralleria.ui.activity.chat.ChatSearchActivity;
import com.ralleria.ui.activity.contact.ContactPickerActivity;
import com.weldera.rush.core.ContactStatus;
import com.weldera.rush.core.ContactType;
import com.weldera.rush.core.XRushContact;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The chat tab's conversation list, in the HomeActivity of a user signed in with a mail account:
 * a chat started from the tab's contact picker lists its sent message, and deleting it from the
 * row's swipe menu empties the list. A message to another user lists there, unread, once that
 * user logs in, its count, time and message reading apart. The toolbar reads Search and New
 * chat, each opening its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTabFragmentTest {

    /**
     * JUnit calls this ExternalResource's before hook ahead of each test in the class and its
     * after hook once the test ends, whether it passes or fails.
     */
    @Rule
    public final ExternalResource standIn = SignIn.standIn();

    /**
     * Signs in, saves bob@example.net and carol@example.net as mail contacts and opens the home
     * screen's chat tab.
     */
    public static ChatTabFragment openChatTab() {
        // The account is added before LaunchActivity is built, so the launch screen is created
        // with it in place.
        SignIn.addEmail("ada@example.org", "s3cret");
        // setup() takes the activity through create, start and resume; the screen it starts next
        // is read from its shadow below.
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Runs what the launch screen posted to the main looper, so its next started intent is
        // there to read.
        ShadowLooper.idleMainLooper();
        // The home screen is built from the very intent the launch screen started, so it gets that
        // intent's extras.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                shadowOf(launch).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        ((ViewGroup) home.findViewById(R.id.bottom_bar)).getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        ChatTabFragment tab = (ChatTabFragment) home.getSupportFragmentManager().findFragmentByTag("tab_chat");
        ArrayList<XRushContact> contacts = new ArrayList<>();
        for (String name : new String[]{"Bob", "Carol"}) {
            ArrayList<String> emails = new ArrayList<>();
            emails.add(name.toLowerCase() + "@example.net");
            contacts.add(new XRushContact(0, emails, name, "", ContactStatus.CONTACT_STATUS_NONE, "", "", "", "", "",
                    false, false, false, ContactType.MAIL, false, "", false, "", "", new ArrayList<>(),
                    new ArrayList<>(), ""));
        }
        tab.contactManager.sendAddEmailContactsRequest(contacts);
        SignIn.waitFor(() -> tab.contactStore.getContactByEmail("carol@example.net") != null);
        return tab;
    }

    /**
     * Starts a chat with the contacts (a group chat for more than one) through the tab's new-chat
     * menu and its contact picker, and returns what that started to open it (nothing once the home
     * screen is finishing).
     */
    public static Intent startChatFromTab(ChatTabFragment tab, String... emails) {
        // The count before the picker is taken so the wait below ends only on a new conversation.
        int chats = tab.conversationStore.getConversations().size();
        // Fires the new-chat menu item as a tap would; flag 0 asks for no special handling.
        tab.toolbar.getMenu().performIdentifierAction(R.id.menu_add_conversation, 0);
        Intent picker = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(ContactPickerActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>(Arrays.asList(emails));
        // Robolectric hands this result back to the activity with the request code the picker was
        // started with, as if the user had picked these addresses.
        shadowOf(tab.getActivity()).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("picked_contacts", picked));
        SignIn.waitFor(() -> tab.conversationStore.getConversations().size() > chats);
        // This is the intent the fragment started after the new chat appeared; it is null if
        // nothing was started.
        return shadowOf(tab.getActivity()).getNextStartedActivity();
    }

    /** Lays the list out and returns its first row. */
    public static View firstRow(ChatTabFragment tab) {
        // Measuring at exactly 480 by 800 and laying out makes the RecyclerView bind rows from its
        // adapter, so child 0 is the top row; with no items it is null.
        tab.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        tab.recyclerView.layout(0, 0, 480, 800);
        return tab.recyclerView.getChildAt(0);
    }

    /** Opens the chat of the list's first row, as a click on it does. */
    public static ChatActivity openFirstChat(ChatTabFragment tab) {
        // The row's view carries its CardConversationBinding; clicking its cardLayout stands for
        // the click on the row.
        DataBindingUtil.<CardConversationBinding>getBinding(firstRow(tab)).cardLayout.performClick();
        // The chat screen is built from the intent the click started, then idled so its setup work
        // runs.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                shadowOf(tab.getActivity()).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        return chat;
    }

    /** The texts of the view and the views in it, one a line. */
    public static String texts(View view) {
        // Depth first: the view's own text, then each child's texts in order, every text followed
        // by a newline. A row with a name "Bob" above a message "Hi" gives "Bob\nHi\n"; a group
        // that is not a TextView adds nothing itself.
        StringBuilder texts = new StringBuilder();
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    @Test
    public void aChatListsItsSentMessageAndDeletingRemovesIt() {
        ChatTabFragment tab = openChatTab();
        // With no chats yet the empty view shows.
        assertEquals(View.VISIBLE, tab.emptyView.getVisibility());

        // The new chat is opened through the app's navigation address for it.
        assertEquals("navigate://ralleria/chat/" + Uri.encode("bob@example.net"),
                startChatFromTab(tab, "bob@example.net").getDataString());
        // Once one conversation exists the empty view is gone.
        assertEquals(View.GONE, tab.emptyView.getVisibility());
        ChatActivity chat = openFirstChat(tab);
        ((EditText) chat.findViewById(R.id.edit_text)).setText("See you at noon");
        chat.findViewById(R.id.btn_send).performClick();
        // The sent message must reach the list's top row, not only the chat screen.
        SignIn.waitFor(() -> texts(firstRow(tab)).contains("See you at noon"));
        assertTrue(texts(firstRow(tab)).contains("Bob"));

        // The row's last swipe action asks how to delete; "Delete" removes the chat.
        MailScreens.click(MailScreens.swipe(tab.recyclerView, "Bob"), "Delete");
        // The sheet is looked up by its tag in the fragment's own fragment manager.
        DialogFragment sheet = (DialogFragment) tab.getFragmentManager()
                .findFragmentByTag("ConversationDeleteDialogFragment");
        sheet.getDialog().findViewById(R.id.delete_view).performClick();
        // Both the store and the adapter must be empty, and the empty view back.
        SignIn.waitFor(() -> tab.conversationStore.getConversations().size() == 0);
        assertEquals(View.VISIBLE, tab.emptyView.getVisibility());
        assertEquals(0, tab.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void aChatsRowReadsEachNewNameOfItsContact() {
        ChatTabFragment tab = openChatTab();
        startChatFromTab(tab, "bob@example.net");
        SignIn.waitFor(() -> texts(firstRow(tab)).contains("Bob"));
        // Each pass replaces Bob with a copy that keeps his mContactId and addresses under a new
        // name, so the row must follow every rename, not only the first.
        for (String name : new String[]{"Robert", "Bobby"}) {
            XRushContact bob = tab.contactStore.getContactByEmail("bob@example.net");
            tab.contactManager.updateContact(new XRushContact(bob.mContactId, new ArrayList<>(bob.mEmails), name, "",
                    ContactStatus.CONTACT_STATUS_NONE, "", "", "", "", "", false, false, false, ContactType.MAIL, false,
                    "", false, "", "", new ArrayList<>(), new ArrayList<>(), ""));
            SignIn.waitFor(() -> texts(firstRow(tab)).contains(name));
        }
    }

    /**
     * NATIVE graphics mode makes Robolectric really draw the views, so colourAt has pixels to read
     * for the contrast check.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void toppingPutsAChatFirstAndUnreadMarksIt() {
        ChatTabFragment tab = openChatTab();
        startChatFromTab(tab, "bob@example.net");
        startChatFromTab(tab, "carol@example.net");
        SignIn.waitFor(() -> tab.recyclerView.getAdapter().getItemCount() == 2);

        // A swiped row reads its actions, each word readable on its colour on the screen.
        String second = DataBindingUtil.<CardConversationBinding>getBinding(tab.recyclerView.getChildAt(1))
                .nameText.getText().toString();
        // The first child of the swiped row holds its action items.
        ViewGroup menus = (ViewGroup) ((ViewGroup) MailScreens.swipe(tab.recyclerView, second)).getChildAt(0);
        assertEquals("Pin\nMark as unread\nDelete\n", MailScreens.texts(menus));
        // Each shown action's label colour is compared with the colour one pixel in from the
        // item's top-left corner and must beat a contrast of 3; hidden items pass unchecked.
        for (int i = 0; i < menus.getChildCount(); i++) {
            View menu = menus.getChildAt(i);
            assertTrue(!menu.isShown() || MailScreens.contrast(((TextView) ((ViewGroup) menu).getChildAt(0))
                    .getCurrentTextColor(), MailScreens.colourAt(menu, 1, 1)) > 3);
        }
        MailScreens.click(menus, "Pin");
        // After Pin, the row that was second is first: its name text reads that name plus the
        // newline texts adds.
        SignIn.waitFor(() -> texts(binding(tab, 0).nameText).equals(second + "\n"));

        View row = MailScreens.swipe(tab.recyclerView, second);
        // A pinned row's action now reads Unpin.
        assertTrue(MailScreens.texts(row).contains("Unpin\n"));
        MailScreens.click(row, "Mark as unread");
        SignIn.waitFor(() -> binding(tab, 0).lastMessageText.getVisibility() == View.VISIBLE);
        // Marking the row unread shows lastMessageText with the count 1.
        assertEquals("1", binding(tab, 0).lastMessageText.getText().toString());
        // The home screen's Chat tab counts the chat too.
        TextView count = (TextView) ((ViewGroup) ((ViewGroup) tab.getActivity().findViewById(R.id.bottom_bar))
                .getChildAt(1)).getChildAt(2);
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("1", count.getText().toString());
        MailScreens.click(MailScreens.swipe(tab.recyclerView, second), "Mark as read");
        // Marking read hides the count as INVISIBLE, keeping its space, and the tab's badge goes
        // the same way.
        SignIn.waitFor(() -> binding(tab, 0).lastMessageText.getVisibility() == View.INVISIBLE);
        assertEquals(View.INVISIBLE, count.getVisibility());
    }

    /**
     * Lays the list out first so the row's view exists; row 0 is the top row.
     */
    private static CardConversationBinding binding(ChatTabFragment tab, int row) {
        firstRow(tab);
        return DataBindingUtil.getBinding(tab.recyclerView.getChildAt(row));
    }

    @Test
    public void aMessageToAnotherUserArrivesUnread() {
        // Bob signs up and logs out first, so his address belongs to a user when Ada writes to
        // him.
        SignIn.addEmail("bob@example.net", "b0b-pass");
        SignIn.logOut(MailScreens.home());
        SignIn.addEmail("ada@example.org", "s3cret");
        HomeActivity home = MailScreens.home();
        ChatTabFragment tab = chatTab(home);
        startChatFromTab(tab, "bob@example.net");
        ChatActivity chat = openFirstChat(tab);
        ((EditText) chat.findViewById(R.id.edit_text)).setText("See you at noon");
        chat.findViewById(R.id.btn_send).performClick();
        SignIn.waitFor(() -> texts(firstRow(tab)).contains("See you at noon"));

        // Ada logs out and Bob logs in on a new home screen, whose list must hold her one chat.
        SignIn.logOut(home);
        SignIn.logIn("bob@example.net", "b0b-pass");
        ChatTabFragment bobs = chatTab(MailScreens.home());
        SignIn.waitFor(() -> bobs.recyclerView.getAdapter().getItemCount() == 1);
        assertTrue(texts(firstRow(bobs)).contains("See you at noon"));
        CardConversationBinding row = binding(bobs, 0);
        assertEquals("1", row.lastMessageText.getText().toString());
        // The count, the time and the message read apart.
        assertTrue(row.lastMessageText.getRight() < row.messageText.getLeft()
                && row.messageText.getRight() < row.emotionText.getLeft());
    }

    @Test
    public void theToolbarReadsSearchAndNewChat() {
        SignIn.addEmail("ada@example.org", "s3cret");
        HomeActivity home = MailScreens.home();
        ChatTabFragment tab = chatTab(home);
        MailScreens.click(tab.toolbar, "Search");
        // Search starts ChatSearchActivity and New chat starts the contact picker.
        MailScreens.started(home, ChatSearchActivity.class);
        MailScreens.click(tab.toolbar, "New chat");
        assertEquals(ContactPickerActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Opens the chat tab of a home screen that already exists, with the same bottom-bar click and
     * idle as openChatTab.
     */
    public static ChatTabFragment chatTab(HomeActivity home) {
        ((ViewGroup) home.findViewById(R.id.bottom_bar)).getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        return (ChatTabFragment) home.getSupportFragmentManager().findFragmentByTag("tab_chat");
    }
}
