package com.ralleria.ui.activity;

import static com.ralleria.MailScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.ralleria.MailScreens;
import com.ralleria.R;
import com.ralleria.SignIn;
import com.ralleria.application.RalleRia;
import com.ralleria.ui.fragment.ChatFragmentTest;
import com.ralleria.ui.fragment.MailComposeFragment;
import com.ralleria.ui.widget.TrimmedTextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The read screen of a received mail downloads its attachment from the attachment host and opens
 * it; its attachment rows read their names; its Chat on a mail to several users opens their group,
 * whose mail tip opens the mail to a tap and which reaches them all with its first message.
 */
@RunWith(RobolectricTestRunner.class)
public class MailShowActivityTest {

    @Rule
    public final ExternalResource standIn = SignIn.standIn();

    @Test
    public void aPhotoSentByOneAccountIsDownloadedAndOpenedByTheOther() throws Exception {
        SignIn.addEmail("bob@example.net", "secret");
        SignIn.addEmail("ann@example.org", "secret");
        HomeActivity home = MailScreens.home();
        View tab = MailScreens.mailTab(home);
        MailScreens.selectAccount(tab, "ann@example.org");

        MailScreens.menu(tab, R.id.action_new_mail);
        MailComposeActivity compose = MailScreens.started(home, MailComposeActivity.class);
        MailScreens.type(compose, R.id.to_content, "bob@example.net ");
        MailScreens.type(compose, R.id.subject, "Harbour");
        File photo = new File(RalleRia.getContext().getCacheDir(), "harbour.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
        // The picture picker hands back the picked file at its original size.
        for (Fragment fragment : compose.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MailComposeFragment) {
                fragment.onActivityResult(1050, Activity.RESULT_OK, new Intent()
                        .putStringArrayListExtra("EXTRA_RESULT_PATHS", new ArrayList<>(List.of(photo.getPath())))
                        .putExtra("EXTRA_RESULT_ORIGINAL", true));
            }
        }
        MailScreens.menu(compose.getWindow().getDecorView(), R.id.action_compose);
        MailScreens.typeBody(compose, "From the harbour");
        SignIn.waitFor(compose::isFinishing);
        MailScreens.runSendingService();

        MailScreens.selectAccount(tab, "bob@example.net");
        View list = tab.findViewById(R.id.fragment_container);
        SignIn.waitFor(() -> texts(list).contains("Harbour"));
        MailScreens.clickRow(list, "Harbour");
        MailShowSwipeActivity read = MailScreens.started(home, MailShowSwipeActivity.class);
        View screen = read.getWindow().getDecorView();
        // The attachment rows come with the next frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The first tap downloads the photo; once it is downloaded, a tap opens it.
        MailScreens.click(screen, "harbour.png");
        SignIn.waitFor(() -> {
            MailScreens.click(screen, "harbour.png");
            return shadowOf(read).peekNextStartedActivity() != null;
        });

        Intent opened = shadowOf(read).getNextStartedActivity();
        assertEquals(PicturePreviewActivity.class.getName(), opened.getComponent().getClassName());
        PicturePreviewActivity.UriInfo shown = opened.<PicturePreviewActivity.UriInfo>getParcelableArrayListExtra("picture_uri_info").get(0);
        assertTrue(shown.url, shown.url.startsWith("https://us-api.mailservice.example/api/get_attachment?"));
        assertNotEquals(photo.getPath(), shown.localPath);
        assertTrue(new File(shown.localPath).length() > 0);
    }

    @Test
    public void chatOnAMailToUsersOpensTheirGroupForEveryOneOfThem() {
        SignIn.addUsers("olga@example.net");
        SignIn.addEmail("mira@example.org", "secret");
        SignIn.signUp("Mira", "secret");
        SignIn.logOut(MailScreens.home());
        SignIn.addEmail("teo@example.com", "secret");
        MailScreens.send(MailScreens.home(), "mira@example.org olga@example.net", "Plans", "Dinner on Friday?");
        SignIn.logOut(MailScreens.home());
        SignIn.logIn("mira@example.org", "secret");
        HomeActivity home = MailScreens.home();

        // Her Chat opens the group of the sender, the To recipients and her, with the mail's tip.
        ChatActivity chat = chatOn(MailScreens.read(home, "Plans"));
        SignIn.waitFor(() -> texts(chat.getWindow().getDecorView()).contains("Plans"));
        assertTrue(ChatFragmentTest.title(chat).endsWith("(3)"));
        // A finger's tap on the mail's tip opens the mail.
        View tip = chat.findViewById(R.id.mail_header_tips);
        SignIn.waitFor(tip::isShown);
        ChatFragmentTest.tap(chat, tip);
        View mail = MailScreens.started(chat, MailShowPopupActivity.class).getWindow().getDecorView();
        SignIn.waitFor(() -> texts(mail).contains("Plans"));
        ((EditText) chat.findViewById(R.id.edit_text)).setText("See you there");
        chat.findViewById(R.id.btn_send).performClick();
        // A second tap reopens it.
        String chatId = chat.getIntent().getStringExtra("ralleria.intent.extra.EXTRA_CHAT_ID");
        assertEquals(chatId, chatOn(MailScreens.read(home, "Plans")).getIntent().getStringExtra("ralleria.intent.extra.EXTRA_CHAT_ID"));

        String notice = chat.getString(R.string.chat_x_invited_y_to_the_group_chat, "mira@example.org", "teo, olga@example.net");
        for (String member : new String[] {"olga@example.net", "teo@example.com"}) {
            ChatActivity theirs = ChatFragmentTest.logInToTheChat(member, notice, "See you there");
            assertTrue(ChatFragmentTest.title(theirs).endsWith("(3)"));
        }
    }

    /** Taps Chat on the read screen: the chat it opens. */
    private static ChatActivity chatOn(MailShowSwipeActivity read) {
        MailScreens.click(read.getWindow().getDecorView(), read.getString(R.string.general_chat));
        SignIn.waitFor(() -> shadowOf(read).peekNextStartedActivity() != null);
        return MailScreens.started(read, ChatActivity.class);
    }

    /** Text has its real width here: a long name is trimmed before its extension. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theAttachmentRowsReadTheirNames() {
        SignIn.addEmail("ann@example.org", "secret");
        HomeActivity home = MailScreens.home();
        String longName = "harbour-sketch-of-the-north-pier-at-dawn-seen-from-the-old-lighthouse.png";
        MailScreens.send(home, "ann@example.org", "Sketches", "Two sketches", "harbour-sketch.png", longName);
        View screen = MailScreens.read(home, "Sketches").getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        List<TrimmedTextView> rows = new ArrayList<>();
        ChatFragmentTest.collect(screen, TrimmedTextView.class, rows);
        // The names as laid out on the screen.
        List<String> names = new ArrayList<>();
        rows.forEach(row -> names.add(String.valueOf(row.getLayout().getText())));
        assertTrue(names.toString(), names.contains("harbour-sketch.png"));
        names.remove("harbour-sketch.png");
        String trimmed = names.get(0);
        assertTrue(trimmed, trimmed.startsWith("harbour-sketch-of") && trimmed.contains("\u2026") && trimmed.endsWith("use.png"));
    }
}
