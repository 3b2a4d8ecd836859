/*
 * Robolectric tests of the Mail tab on the home screen. Most tests add an account, build home,
 * take the tab fragment by its tab_mail tag and send mail straight through its mailManager, then
 * wait until the list container shows a subject before asserting. The shown helper reads row heads
 * from the child MailListFragment's mapping, so a test can reach a row's ids, thread and type
 * without going through views. Layout checks run under native graphics so that widths, heights and
 * line breaks are really measured.
 */
package com.ralleria.ui.fragment;

import static com.ralleria.MailScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralleria.MailScreens;
import com.ralleria.R;
import com.ralleria.SignIn;
import com.ralleria.cache.list.ObservableList;
import com.ralleria.cache.object.ObservableValue;
import com.ralleria.mail.utils.MailSendUtils;
import com.ralleria.ui.activity.HomeActivity;
import com.ralleria.ui.activity.MailComposeActivity;
import com.ralleria.ui.activity.MailSearchActivity;
import com.ralleria.ui.activity.MailShowSwipeActivity;
import com.weldera.rush.core.IMailManager;
import com.weldera.rush.core.MailMessageType;
import com.weldera.rush.core.XMailMessageHead;
import com.weldera.rush.core.XSendMailModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The Mail tab of the home screen lists the current account's inbox in rows tall enough to read
 * and switches folders, a row shown again reading whole; its list keeps its rows when it reloads,
 * and a mail with its reply is one conversation row. Its toolbar shows the account readably, the
 * folder beside even a long address, and reads Search and New mail, each opening its screen; its
 * account spinner lists the accounts, each address on one line beside its picture, and opens the
 * picked one's inbox.
 */
@RunWith(RobolectricTestRunner.class)
public class MailTabFragmentTest {

    @Rule
    public final ExternalResource standIn = SignIn.standIn();

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void listsTheInboxAndSwitchesFolders() {
        SignIn.addEmail("ann@example.org", "secret");
        HomeActivity home = MailScreens.home();
        // The Mail tab fragment is found under the tab_mail tag; its mailManager is the engine
        // that the sends go through.
        MailTabFragment tab = (MailTabFragment) home.getSupportFragmentManager().findFragmentByTag("tab_mail");
        // Mail that reaches the engine: one to another address (sent), one to herself (inbox and
        // sent), which Sent shows first, in the row that showed it in the inbox.
        send(tab.mailManager, "carl@example.com", "Hello Carl");
        send(tab.mailManager, "ann@example.org", "Note to self");
        View list = tab.getView().findViewById(R.id.fragment_container);
        SignIn.waitFor(() -> texts(list).contains("Note to self"));
        // Hello Carl was sent to another address, so it must not reach her inbox.
        assertFalse(texts(list).contains("Hello Carl"));
        // A row is a few lines tall, so three rows fit on the screen.
        View rows = list.findViewById(R.id.recycler_view);
        // Three times the first row's height must stay under the list's height, so a list of 1500
        // pixels needs rows under 500; the height check before it makes sure the row was laid out
        // at all.
        assertTrue(MailScreens.height(list, "Note to self") > 0 && ((ViewGroup) rows).getChildAt(0).getHeight() * 3 < rows.getHeight());

        // Switches the tab to the Sent folder, after which the list must show the mail to Carl.
        MailScreens.selectFolder(tab.getView(), "SENT");
        SignIn.waitFor(() -> texts(list).contains("Hello Carl"));
        // The row bound again in Sent shows its subject and preview whole, each on its one line.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ArrayList<View> shown = new ArrayList<>();
        list.findViewsWithText(shown, "Note to self", View.FIND_VIEWS_WITH_TEXT);
        // Two matches, the subject and the preview, because send uses the subject as the body too.
        assertEquals(2, shown.size());
        for (View text : shown) {
            Layout layout = ((TextView) text).getLayout();
            // The first line's span must be the whole text, so neither view wrapped it onto a
            // second line.
            assertEquals("Note to self", layout.getText().subSequence(0, layout.getLineEnd(0)).toString());
        }
    }

    @Test
    public void theListKeepsItsRowsAfterADeleteAndANewMail() {
        SignIn.addEmail("ann@example.org", "secret");
        HomeActivity home = MailScreens.home();
        MailTabFragment tab = (MailTabFragment) home.getSupportFragmentManager().findFragmentByTag("tab_mail");
        send(tab.mailManager, "ann@example.org", "First note");
        send(tab.mailManager, "ann@example.org", "Second note");
        View list = tab.getView().findViewById(R.id.fragment_container);
        SignIn.waitFor(() -> texts(list).contains("First note") && texts(list).contains("Second note"));

        // Deletes through the engine by the message id taken from the row head, passed as an
        // ArrayList; shown throws if no row has the subject.
        tab.mailManager.deleteMail("ann@example.org", new ArrayList<>(List.of(shown(tab, "First note").mMsgId)));
        SignIn.waitFor(() -> !texts(list).contains("First note"));
        // The other row stays, so the reload kept the rows that were not deleted.
        assertTrue(texts(list).contains("Second note"));

        send(tab.mailManager, "ann@example.org", "Third note");
        SignIn.waitFor(() -> texts(list).contains("Third note"));
        // A new mail adds its row without dropping Second note.
        assertTrue(texts(list).contains("Second note"));
    }

    @Test
    public void aMailAndItsReplyOpenAsAConversation() {
        SignIn.addEmail("ann@example.org", "secret");
        HomeActivity home = MailScreens.home();
        MailTabFragment tab = (MailTabFragment) home.getSupportFragmentManager().findFragmentByTag("tab_mail");
        send(tab.mailManager, "ann@example.org", "Lunch");
        View list = tab.getView().findViewById(R.id.fragment_container);
        SignIn.waitFor(() -> texts(list).contains("Lunch"));

        // A reply goes on in the thread of the mail it answers, as the compose screen sends it.
        XSendMailModel reply = tab.mailManager.createMailOutModel("ann@example.org");
        // Taking the thread id from the shown row ties the reply to that mail's thread.
        reply.mThreadId = shown(tab, "Lunch").mThreadId;
        // An empty display name with the address, as the send helper also does.
        reply.mTo.add(MailSendUtils.createContact("", "ann@example.org"));
        reply.mSubject = "Re: Lunch";
        reply.mContent = "Yes";
        reply.mPlainContent = "Yes";
        tab.mailManager.sendMailMessage(reply);
        // Waits until the reply's row reads as a conversation, not only until its subject shows.
        SignIn.waitFor(() -> texts(list).contains("Re: Lunch") && shown(tab, "Re: Lunch").mType == MailMessageType.CONVERSATION);
        // One head in the mapping means the mail and its reply were merged into a single row.
        assertEquals(1, listFragment(tab).mapping.observableMails.size());

        MailScreens.clickRow(list, "Re: Lunch");
        MailShowSwipeActivity conversation = MailScreens.started(home, MailShowSwipeActivity.class);
        // The opened screen holds a conversation fragment under the same fragment_tag that a
        // single mail's read screen uses.
        assertTrue(conversation.getSupportFragmentManager().findFragmentByTag("fragment_tag") instanceof MailConversationFragment);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theToolbarReadsTheAccountSearchAndNewMail() {
        SignIn.addEmail("ann@example.org", "secret");
        HomeActivity home = MailScreens.home();
        MailTabFragment tab = (MailTabFragment) home.getSupportFragmentManager().findFragmentByTag("tab_mail");
        // Nine mails make the list long enough to scroll its search bar out of view.
        for (int i = 0; i < 9; i++) {
            send(tab.mailManager, "ann@example.org", "Note " + i);
        }
        View list = tab.getView().findViewById(R.id.fragment_container);
        // Note 8 is the last one sent.
        SignIn.waitFor(() -> texts(list).contains("Note 8"));
        // Search moves to the toolbar once the list's own search bar scrolls away.
        list.findViewById(R.id.recycler_view).scrollBy(0, list.getHeight());
        View toolbar = tab.getView().findViewById(R.id.toolbar);
        TextView account = (TextView) toolbar.findViewById(R.id.email);
        // Contrast between the address text and the toolbar's pixel at (1, 1) must exceed 4.5, the
        // usual minimum ratio for normal-size text.
        assertTrue(MailScreens.contrast(account.getCurrentTextColor(), MailScreens.colourAt(toolbar, 1, 1)) > 4.5);
        MailScreens.click(toolbar, "Search");
        // Each label must open its own screen, checked by the class that was started.
        MailScreens.started(home, MailSearchActivity.class);
        MailScreens.click(toolbar, "New mail");
        MailScreens.started(home, MailComposeActivity.class);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theToolbarShowsTheFolderBesideALongAddressAndOpensSent() {
        // A long address, so that it crowds the folder spinner.
        SignIn.addEmail("teo.lindqvist@example.net", "secret");
        HomeActivity home = MailScreens.home();
        MailScreens.send(home, "carl@example.com", "Hello Carl", "Hi");
        View tab = MailScreens.mailTab(home);
        Spinner folders = (Spinner) tab.findViewById(R.id.folder_spinner);
        // More than one entry means the folder list has loaded.
        SignIn.waitFor(() -> folders.getCount() > 1);
        // The folder's name and its arrow fit; the address gives way.
        TextView folder = (TextView) folders.getSelectedView();
        assertEquals("Inbox", folder.getText().toString());
        // Visible, and at least as wide as its side compound paddings, which hold the arrow
        // drawable, plus the measured width of Inbox, so the name is not cut.
        assertTrue(folder.isShown() && folder.getWidth() >= folder.getCompoundPaddingLeft()
                + folder.getCompoundPaddingRight() + folder.getPaint().measureText("Inbox"));
        folders.performClick();
        // The spinner's dropdown is the newest popup window, and its content is the list of
        // folders.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        SignIn.waitFor(() -> texts(list).contains("Sent"));
        for (int i = 0; i < list.getChildCount(); i++) {
            // texts ends each text with a newline, so this prefix matches the row whose first text
            // is exactly Sent; the adapter position adds the first visible position to the child
            // index.
            if (texts(list.getChildAt(i)).startsWith("Sent\n")) {
                list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
            }
        }
        SignIn.waitFor(() -> texts(tab.findViewById(R.id.fragment_container)).contains("Hello Carl"));
        // The spinner now shows Sent as the chosen folder.
        assertEquals("Sent", ((TextView) folders.getSelectedView()).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theAccountSpinnerListsTheAccountsAndOpensTheChosenInbox() {
        SignIn.addEmail("ada.work@example.com", "secret");
        SignIn.addEmail("ada@example.org", "secret");
        HomeActivity home = MailScreens.home();
        // A mail addressed to the first account, so that account's inbox has a row after
        // switching.
        MailScreens.send(home, "ada.work@example.com", "Plans", "Monday");
        View tab = MailScreens.mailTab(home);
        tab.findViewById(R.id.account_spinner).performClick();
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        SignIn.waitFor(() -> texts(list).contains("Add email"));
        // The dropdown order is All inboxes, then the two addresses, then Add email.
        assertEquals("All inboxes\nada.work@example.com\nada@example.org\nAdd email\n", texts(list));
        // Each address reads on one line beside its picture.
        for (int i = 1; i <= 2; i++) {
            // Children 1 and 2 are the two address rows, between All inboxes and Add email.
            View icon = list.getChildAt(i).findViewById(android.R.id.icon);
            TextView email = (TextView) list.getChildAt(i).findViewById(R.id.email);
            // The picture has width and ends at or to the left of the address, which fits on one
            // line.
            assertTrue(icon.getWidth() > 0 && icon.getRight() <= email.getLeft() && email.getLineCount() == 1);
        }
        // Picks the first address, whose inbox holds Plans.
        list.performItemClick(list.getChildAt(1), list.getFirstVisiblePosition() + 1, 0);
        SignIn.waitFor(() -> texts(tab.findViewById(R.id.fragment_container)).contains("Plans"));
        // Choosing an account opens its Inbox folder.
        assertEquals("Inbox", ((TextView) ((Spinner) tab.findViewById(R.id.folder_spinner)).getSelectedView()).getText().toString());
    }

    private static MailListFragment listFragment(MailTabFragment tab) {
        // The list is a child fragment of the tab under the mail_main_list_fragment id.
        return (MailListFragment) tab.getChildFragmentManager().findFragmentById(R.id.mail_main_list_fragment);
    }

    /** The head of the row that the list shows with the subject. */
    private static XMailMessageHead shown(MailTabFragment tab, String subject) {
        // Scans the heads in list order and returns the first with the subject; when none matches,
        // it throws an AssertionError that names the subject.
        ObservableList<ObservableValue<XMailMessageHead>> rows = listFragment(tab).mapping.observableMails;
        for (int i = 0; i < rows.size(); i++) {
            if (subject.equals(rows.get(i).getValue().mSubject)) {
                return rows.get(i).getValue();
            }
        }
        throw new AssertionError("no row " + subject);
    }

    private static void send(IMailManager mailManager, String to, String subject) {
        XSendMailModel mail = mailManager.createMailOutModel("ann@example.org");
        mail.mTo.add(MailSendUtils.createContact("", to));
        mail.mSubject = subject;
        // The subject is also the body, so each row's preview repeats it.
        mail.mContent = subject;
        mail.mPlainContent = subject;
        mailManager.sendMailMessage(mail);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSwipedRowReadsDeleteAndDeletesTheMail() {
        SignIn.addEmail("ann@example.org", "secret");
        MailTabFragment tab = (MailTabFragment) MailScreens.home().getSupportFragmentManager().findFragmentByTag("tab_mail");
        send(tab.mailManager, "ann@example.org", "First note");
        View list = tab.getView().findViewById(R.id.fragment_container);
        SignIn.waitFor(() -> texts(list).contains("First note"));
        // Swiping the row uncovers its delete action.
        View row = MailScreens.swipe(list, "First note");
        ViewGroup delete = (ViewGroup) row.findViewById(R.id.delete_container);
        // The Delete text must contrast with its background by more than 3, the usual minimum
        // ratio for large text.
        assertTrue(MailScreens.contrast(((TextView) delete.getChildAt(0)).getCurrentTextColor(), MailScreens.colourAt(delete, 1, 1)) > 3);
        MailScreens.click(row, "Delete");
        // The deleted mail leaves the list.
        SignIn.waitFor(() -> !texts(list).contains("First note"));
    }
}
