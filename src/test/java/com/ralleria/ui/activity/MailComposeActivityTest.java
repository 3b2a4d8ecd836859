package com.ralleria.ui.activity;

import static com.ralleria.MailScreens.click;
import static com.ralleria.MailScreens.mailTab;
import static com.ralleria.MailScreens.started;
import static com.ralleria.MailScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.ActionMenuView;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralleria.MailScreens;
import com.ralleria.R;
import com.ralleria.SignIn;
import com.ralleria.standin.MediaStoreProvider;
import com.ralleria.ui.activity.contact.ContactPickerActivity;
import com.ralleria.ui.activity.picker.PickerPreviewActivityTest;
import com.weldera.rush.core.XRushFileInfo;

import org.jsoup.Jsoup;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Writing mails between two accounts the engine holds: a new mail reaches the other account's
 * inbox and reads there; a picked picture goes up to the upload server with the mail; a mail to two
 * typed recipients and a reply-all to it are sent, the reply to all but the replier; an attached
 * picture is listed and its Delete removes it; each recipient field's Add opens the contact picker
 * and Attach the picture sheet; the picture sheet's Take photo starts the camera; a reply is filled
 * in from the mail it answers, and neither it nor the read page runs the mail's scripts; leaving
 * the compose screen keeps or drops the draft; a mailto: link opens a mail to its address. Cancel, the
 * account and Send show on the light toolbar.
 */
@RunWith(RobolectricTestRunner.class)
public class MailComposeActivityTest {

    @Rule
    public final ExternalResource standIn = SignIn.standIn();
    private HomeActivity home;
    private View tab;

    /** Bob, added last, is the current account: he writes to Ann, whose inbox is then shown. */
    @Before
    public void bobWritesToAnn() {
        SignIn.addEmail("ann@example.org", "secret");
        SignIn.addEmail("bob@example.net", "secret");
        home = MailScreens.home();
        tab = mailTab(home);
        MailScreens.send(home, "ann@example.org", "Lunch", "Noon at the square?");
        MailScreens.selectAccount(tab, "ann@example.org");
    }

    /**
     * The picture sheet loads its photos on AsyncTask's threads, and the header shows or hides Cc and
     * Bcc 300 ms after a field's focus changes: a test ends once both are done, not in the next test.
     */
    @After
    public void composeSettles() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long settled = System.currentTimeMillis() + 500;
        SignIn.waitFor(() -> System.currentTimeMillis() > settled && shadowOf(Looper.getMainLooper()).isIdle()
                && pool.getActiveCount() == 0);
    }

    @Test
    public void newMailReachesTheOtherAccountsInbox() {
        click(tab, "Lunch");
        View page = started(home, MailShowSwipeActivity.class).getWindow().getDecorView();
        SignIn.waitFor(() -> texts(page).contains("Lunch"));
        ShadowWebView body = shadowOf((WebView) page.findViewById(R.id.webview));
        SignIn.waitFor(() -> body.getLastLoadDataWithBaseURL() != null);
        assertTrue(body.getLastLoadDataWithBaseURL().data.contains("Noon at the square?"));
    }

    /** The read page and the reply that quotes it both load the mail under a policy that runs none of its scripts. */
    @Test
    public void theReadMailAndItsReplyLoadWithTheMailsScriptsForbidden() {
        click(tab, "Lunch");
        MailShowSwipeActivity read = started(home, MailShowSwipeActivity.class);
        SignIn.waitFor(() -> texts(read.getWindow().getDecorView()).contains("Lunch"));
        assertScriptsForbidden(shadowOf((WebView) read.findViewById(R.id.webview)));
        assertScriptsForbidden(shadowOf((WebView) reply(read).findViewById(R.id.content)));
    }

    private static void assertScriptsForbidden(ShadowWebView page) {
        SignIn.waitFor(() -> page.getLastLoadDataWithBaseURL() != null);
        assertEquals("script-src 'none'", Jsoup.parse(page.getLastLoadDataWithBaseURL().data).head()
                .select("meta[http-equiv=Content-Security-Policy]").attr("content"));
    }

    @Test
    public void replyIsFilledInAndLeavingKeepsOrDropsTheDraft() {
        click(tab, "Lunch");
        MailShowSwipeActivity read = started(home, MailShowSwipeActivity.class);

        MailComposeActivity reply = reply(read);
        assertTrue(((TextView) reply.findViewById(R.id.to_content)).getText().toString().contains("bob@example.net"));
        assertEquals("Re: Lunch", ((TextView) reply.findViewById(R.id.subject)).getText().toString());
        leave(reply, "Yes, see you", "Save draft");
        leave(reply(read), "Maybe not", "Delete draft");

        MailScreens.selectFolder(tab, "DRAFT");
        SignIn.waitFor(() -> texts(tab).contains("Re: Lunch"));
        assertEquals(1, texts(tab).split("Re: Lunch", -1).length - 1);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPickedPictureIsUploadedAndArrivesWithTheMail() throws Exception {
        MediaStoreProvider.register();
        PickerPreviewActivityTest.addPhoto("Camera", "IMG_1.jpg", 1_000_000L);
        MailScreens.menu(tab, R.id.action_new_mail);
        MailComposeActivity compose = started(home, MailComposeActivity.class);
        MailScreens.type(compose, R.id.to_content, "bob@example.net ");
        MailScreens.type(compose, R.id.subject, "Photo");
        // The picture sheet opens a moment after the keyboard hides; its album opens the picker.
        compose.findViewById(R.id.add_attachments).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ShadowDialog.getLatestDialog().findViewById(R.id.picker_album).performClick();
        PickerPreviewActivityTest.pickThePhoto(compose);
        SignIn.waitFor(() -> compose.findViewById(R.id.attachments).getVisibility() == View.VISIBLE);
        MailScreens.menu(compose.getWindow().getDecorView(), R.id.action_compose);
        MailScreens.typeBody(compose, "See the picture");
        SignIn.waitFor(compose::isFinishing);
        MailScreens.runSendingService();

        // Bob's copy carries the picture as the upload stand-in serves it.
        MailScreens.selectAccount(tab, "bob@example.net");
        click(tab, "Photo");
        Intent read = shadowOf(home).getNextStartedActivity();
        XRushFileInfo picture = compose.mailMainListStore.findMailHead(read.getStringExtra(MailShowActivity.EXTRA_EMAIL),
                read.getStringExtra(MailShowActivity.EXTRA_MAIL_ID)).getAttachs().get(0);
        URLConnection upload = new URL(picture.mUrl).openConnection();
        // Uploaded as the compressed copy, under one extension.
        assertTrue(upload.getHeaderField("Content-Disposition").endsWith("_IMG_1.jpg\""));
        try (InputStream served = upload.getInputStream()) {
            assertEquals(400, BitmapFactory.decodeStream(served).getWidth());
        }
    }

    /**
     * Text has its real width here, so two addresses don't fit the To field and are shortened, on
     * the mail to them and on a reply-all to it.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aMailToTwoTypedRecipientsAndAReplyAllToItAreSent() {
        MailScreens.send(home, "bob@example.net carl@example.com", "Plans", "Saturday?");

        MailScreens.selectAccount(tab, "bob@example.net");
        click(tab, "Plans");
        MailComposeActivity replyAll = reply(started(home, MailShowSwipeActivity.class), R.id.reply_all_container);
        MailScreens.menu(replyAll.getWindow().getDecorView(), R.id.action_compose);
        MailScreens.typeBody(replyAll, "Count me in");
        SignIn.waitFor(replyAll::isFinishing);
        MailScreens.runSendingService();
        MailScreens.selectAccount(tab, "ann@example.org");
        SignIn.waitFor(() -> texts(tab).contains("Re: Plans"));
        // Bob's own address on the mail is his: the reply sends him no copy.
        MailScreens.selectAccount(tab, "bob@example.net");
        SignIn.waitFor(() -> texts(tab).contains("Plans"));
        assertFalse(texts(tab).contains("Re: Plans"));
    }

    @Test
    public void aMailtoLinkOpensAMailToItsAddress() {
        Intent link = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:carl@example.com"))
                .setClass(home, MailComposeActivity.class);
        MailComposeActivity compose = Robolectric.buildActivity(MailComposeActivity.class, link).setup().get();
        TextView to = (TextView) compose.findViewById(R.id.to_content);
        SignIn.waitFor(() -> to.getText().toString().contains("carl@example.com"));
    }

    @Test
    public void anAttachedPictureIsListedAndItsDeleteRemovesIt() {
        MailScreens.menu(tab, R.id.action_new_mail);
        MailComposeActivity compose = started(home, MailComposeActivity.class);
        MailScreens.type(compose, R.id.to_content, "bob@example.net ");
        MailScreens.attachPicture(compose, "beach.jpg");
        RecyclerView attachments = (RecyclerView) compose.findViewById(R.id.recycler_view);
        SignIn.waitFor(() -> attachments.getChildCount() == 1);
        click(attachments, compose.getString(R.string.general_delete));
        SignIn.waitFor(() -> attachments.getAdapter().getItemCount() == 0);
    }

    @Test
    public void eachAddOpensTheContactPickerAndAttachOpensThePictureSheet() {
        MailScreens.menu(tab, R.id.action_new_mail);
        MailComposeActivity compose = started(home, MailComposeActivity.class);
        // A field's Add shows while the field has the focus; Cc and Bcc show once a recipient field has it.
        for (int field : new int[] {R.id.to_content, R.id.cc_content, R.id.bcc_content}) {
            View input = compose.findViewById(field);
            SignIn.waitFor(input::isShown);
            input.requestFocus();
            click((View) input.getParent(), compose.getString(R.string.general_add));
            assertEquals(ContactPickerActivity.class.getName(), shadowOf(compose).getNextStartedActivity().getComponent().getClassName());
        }
        click((View) compose.findViewById(R.id.subject).getParent(), compose.getString(R.string.general_attach));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.picker_album).isShown());
    }

    /** Cancel, the account and Send show on the light toolbar; Send turns from grey to blue once a recipient is typed. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cancelTheAccountAndSendShowOnTheToolbar() {
        MailScreens.menu(tab, R.id.action_new_mail);
        MailComposeActivity compose = started(home, MailComposeActivity.class);
        Toolbar toolbar = (Toolbar) compose.findViewById(R.id.toolbar);
        int light = MailScreens.colourAt(toolbar, 1, 1);
        assertTrue(MailScreens.contrast(((TextView) toolbar.findViewById(R.id.email)).getCurrentTextColor(), light) > 4.5);
        View send = null;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ActionMenuView) {
                send = ((ActionMenuView) child).getChildAt(0);
            } else if (child instanceof ImageButton) {
                assertTrue(MailScreens.contrast(middle(child), light) > 3);
            }
        }
        int disabled = middle(send);
        MailScreens.type(compose, R.id.to_content, "ann@example.org ");
        MailScreens.type(compose, R.id.subject, "Hi");
        assertTrue(disabled != middle(send) && MailScreens.contrast(disabled, light) > 2
                && MailScreens.contrast(middle(send), light) > 2);
    }

    private static int middle(View view) {
        return MailScreens.colourAt(view, view.getWidth() / 2, view.getHeight() / 2);
    }

    @Test
    public void thePictureSheetsTakePhotoTileStartsTheCamera() {
        MailScreens.menu(tab, R.id.action_new_mail);
        MailComposeActivity compose = started(home, MailComposeActivity.class);
        compose.findViewById(R.id.add_attachments).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Take photo");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(compose).getNextStartedActivity().getAction());
    }

    private static MailComposeActivity reply(MailShowSwipeActivity read) {
        return reply(read, R.id.reply_container);
    }

    /** Opens the reply sheet of the read mail and picks reply or reply-all. */
    private static MailComposeActivity reply(MailShowSwipeActivity read, int choice) {
        click(read.getWindow().getDecorView(), "Reply");
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        return started(read, MailComposeActivity.class);
    }

    /** Writes the body and goes back; the sheet that asks what to do with the draft gets the choice. */
    private static void leave(MailComposeActivity compose, String body, String choice) {
        compose.onBackPressed();
        // The app reads the body to see whether it changed, and reads it again to save it.
        MailScreens.typeBody(compose, body);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), choice);
        if (choice.equals("Save draft")) {
            MailScreens.typeBody(compose, body);
        }
        SignIn.waitFor(compose::isFinishing);
    }
}
