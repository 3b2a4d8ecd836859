/*
 * Robolectric tests of the mail read screen. The setup adds one mail account, builds the home
 * screen, sends a mail from that address to itself and opens it by subject, keeping both screens
 * in fields for the tests. Each test clicks a bar action by its visible label and checks what it
 * launched or showed, reaching the shown MailShowFragment through the shown helper. The chat test
 * depends on its order: sign-up must finish before the mail is reopened, because the reopened
 * screen is the one whose fragment must report the new login state.
 */
package com.ralleria.ui.fragment;

import static com.ralleria.MailScreens.click;
import static com.ralleria.MailScreens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralleria.MailScreens;
import com.ralleria.R;
import com.ralleria.SignIn;
import com.ralleria.account.AccountStore;
import com.ralleria.ui.activity.HomeActivity;
import com.ralleria.ui.activity.MailShowSwipeActivity;
import com.ralleria.ui.activity.account.LoginActivity;
import com.ralleria.ui.activity.account.SignUpActivity;
import com.ralleria.ui.activity.calendar.CalendarComposeActivity;
import com.ralleria.ui.fragment.bottomSheet.MailMoreDialogFragment;
import com.weldera.rush.core.XRushChatType;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

/**
 * The read screen of a mail, opened from the Mail tab's list: its chat button signs a mail-only
 * user up and then opens the mail's chat, its event button composes an event on the mail and its
 * more button opens the more sheet; each word on its bar reads whole.
 */
@RunWith(RobolectricTestRunner.class)
public class MailShowFragmentTest {

    /**
     * JUnit applies this rule around each test, so whatever it sets up is in place before the
     * setup method sends the mail.
     */
    @Rule
    public final ExternalResource standIn = SignIn.standIn();

    private HomeActivity home;
    /**
     * The screen opened in setup; the chat test later opens a second one from home.
     */
    private MailShowSwipeActivity read;

    /** Ann sends herself a mail and opens it from the Mail tab. */
    @Before
    public void readAMail() {
        SignIn.addEmail("ann@example.org", "secret");
        home = MailScreens.home();
        // Sender and recipient are the same address, so the mail reaches her own list, where it
        // can be opened by subject.
        MailScreens.send(home, "ann@example.org", "Lunch", "Noon at the square?");
        read = MailScreens.read(home, "Lunch");
    }

    @Test
    public void chatSignsAMailOnlyUserUpThenOpensTheMailsChat() {
        click(read.getWindow().getDecorView(), read.getString(R.string.general_chat));
        // A mail-only user is sent to log in first, so the chat click must have launched the login
        // screen.
        LoginActivity login = started(read, LoginActivity.class);
        click(login.getWindow().getDecorView(), login.getString(R.string.account_signup));
        SignUpActivity signUp = started(login, SignUpActivity.class);
        ((EditText) signUp.findViewById(R.id.name)).setText("Ann");
        ((EditText) signUp.findViewById(R.id.pwd)).setText("secret");
        signUp.findViewById(R.id.btn_signup).performClick();
        SignIn.waitFor(signUp::isFinishing);
        // Empties the queue of started activities, so an activity queued during sign-up cannot
        // satisfy the wait after the next chat click and be read as the chat.
        shadowOf(signUp).clearNextStartedActivities();

        // A new read screen, so its fragment reads the login state as it stands after sign-up.
        MailShowSwipeActivity again = MailScreens.read(home, "Lunch");
        assertEquals(AccountStore.LoginState.RushLogin, shown(again).accountStore.getLoginState().getValue());
        click(again.getWindow().getDecorView(), again.getString(R.string.general_chat));
        // Waits only until some activity is queued; the next line takes it and reads its chat id.
        SignIn.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        // She sent the mail, so the chat is the mail's group.
        String chat = shadowOf(again).getNextStartedActivity().getStringExtra("ralleria.intent.extra.EXTRA_CHAT_ID");
        // The chat id is resolved through the reopened fragment's conversation store before its
        // type is compared.
        assertEquals(XRushChatType.GROUP_CHAT, shown(again).conversationStore.getConversationByChatId(chat).mChatType);
    }

    @Test
    public void eventComposesOnTheMailsSubject() {
        click(read.getWindow().getDecorView(), read.getString(R.string.calendar_new_event));
        CalendarComposeActivity compose = started(read, CalendarComposeActivity.class);
        // The compose screen must get the mail's subject, here Lunch, in the mailSubject extra.
        assertEquals("Lunch", compose.getIntent().getStringExtra("mailSubject"));
    }

    @Test
    public void moreOpensTheMoreSheet() {
        click(read.getWindow().getDecorView(), read.getString(R.string.general_more));
        // Assumes the sheet is the first child fragment of the shown fragment; with no child,
        // get(0) throws.
        DialogFragment sheet = (DialogFragment) shown(read).getChildFragmentManager().getFragments().get(0);
        assertTrue(sheet instanceof MailMoreDialogFragment);
        // Checks that the dialog itself is showing, not just that the fragment was added.
        assertTrue(sheet.getDialog().isShowing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void everyWordOnTheBarReadsWhole() {
        // Native graphics gives real text measurement, so the labels' line breaks are the ones a
        // device would lay out.
        View bar = read.findViewById(R.id.bottom_action_bar);
        for (int word : new int[] {R.string.mail_reply, R.string.mail_move, R.string.mail_forward, R.string.general_delete,
                R.string.general_chat, R.string.calendar_new_event, R.string.general_more}) {
            ArrayList<View> found = new ArrayList<>();
            bar.findViewsWithText(found, read.getString(word), View.FIND_VIEWS_WITH_TEXT);
            // Takes the first view in the bar whose text contains the label; a label that is
            // missing throws here.
            TextView text = (TextView) found.get(0);
            // A line may end only between words.
            for (int line = 0; line + 1 < text.getLineCount(); line++) {
                assertEquals(text.getText().toString(), ' ', text.getText().charAt(text.getLayout().getLineEnd(line) - 1));
            }
        }
    }

    private static MailShowFragment shown(MailShowSwipeActivity read) {
        // The read screen holds its fragment under the fragment_tag tag; if no fragment has that
        // tag, this returns null.
        return (MailShowFragment) read.getSupportFragmentManager().findFragmentByTag("fragment_tag");
    }
}
