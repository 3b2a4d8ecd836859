package com.ralleria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.ralleria.application.RalleRia;
import com.ralleria.mail.service.SendingMailService;
import com.ralleria.ui.activity.HomeActivity;
import com.ralleria.ui.activity.MailComposeActivity;
import com.ralleria.ui.activity.MailShowSwipeActivity;
import com.ralleria.ui.activity.contact.ContactNavigateActivity;
import com.ralleria.ui.widget.MailBodyWebView;
import com.weldera.rush.core.XMailAccount;
import com.weldera.rush.core.XMailFolder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Test helper: uses the mail screens as a user does, starting from the home screen's Mail tab.
 * Screens started by another screen are built from the Intent it started.
 */
public final class MailScreens {

    private MailScreens() {
    }

    /** The home screen, as LaunchActivity starts it for a logged-in user; it opens on the Mail tab. */
    public static HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class,
                new Intent(RalleRia.getContext(), HomeActivity.class)).setup().get();
    }

    public static View mailTab(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentByTag("tab_mail").getView();
    }

    /** Builds the activity that the given one started last, which must be of the given class. */
    public static <T extends Activity> T started(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps a toolbar menu item. */
    public static void menu(View screen, int itemId) {
        ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(itemId, 0);
    }

    /**
     * Writes a new mail from the current account on the compose screen of the Mail tab, with the
     * pictures named attached, and sends it.
     */
    public static void send(HomeActivity home, String to, String subject, String body, String... pictures) {
        menu(mailTab(home), R.id.action_new_mail);
        MailComposeActivity compose = started(home, MailComposeActivity.class);
        type(compose, R.id.to_content, to + " ");
        type(compose, R.id.subject, subject);
        for (String picture : pictures) {
            attachPicture(compose, picture);
        }
        menu(compose.getWindow().getDecorView(), R.id.action_compose);
        typeBody(compose, body);
        SignIn.waitFor(compose::isFinishing);
        runSendingService();
    }

    /**
     * Attaches a picture file of that name in the app's cache (which holds its name unless the
     * test made it first) at full size, as the album that the compose screen's picture sheet opens
     * hands it back.
     */
    public static void attachPicture(MailComposeActivity compose, String name) {
        File picture = new File(compose.getCacheDir(), name);
        try {
            if (!picture.exists()) {
                Files.write(picture.toPath(), name.getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        compose.findViewById(R.id.add_attachments).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ShadowDialog.getLatestDialog().findViewById(R.id.picker_album).performClick();
        Intent album = shadowOf(compose).getNextStartedActivity();
        shadowOf(compose).receiveResult(album, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("EXTRA_RESULT_SELECTION", new ArrayList<>(Arrays.asList(picture.getPath())))
                .putExtra("EXTRA_RESULT_ORIGINAL", true));
        SignIn.waitFor(() -> true);
    }

    /** Types into a field, which gets the focus first. */
    public static void type(Activity screen, int fieldId, String text) {
        EditText field = (EditText) screen.findViewById(fieldId);
        field.requestFocus();
        field.setText(text);
        SignIn.waitFor(() -> true);
    }

    /** Waits for the app to ask the compose page for its body and answers as the page's script does. */
    public static void typeBody(Activity compose, String text) {
        ShadowWebView page = shadowOf((MailBodyWebView) compose.findViewById(R.id.content));
        SignIn.waitFor(() -> String.valueOf(page.getLastLoadedUrl()).contains("HTML_OUT.processHTML"));
        try {
            Object script = page.getJavascriptInterface("HTML_OUT");
            Method processHtml = script.getClass().getMethod("processHTML", String.class, String.class, String.class);
            processHtml.setAccessible(true);
            processHtml.invoke(script, "<html><body>" + text + "</body></html>", text, text);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        SignIn.waitFor(() -> true);
    }

    /** Runs the mail service that a screen started last, as the system does. */
    public static void runSendingService() {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!intent.getComponent().getClassName().equals(SendingMailService.class.getName()));
        Robolectric.buildService(SendingMailService.class, intent).create().startCommand(0, 1);
    }

    /** Opens the mail of that subject from the Mail tab's list: the read screen. */
    public static MailShowSwipeActivity read(HomeActivity home, String subject) {
        View tab = mailTab(home);
        SignIn.waitFor(() -> texts(tab).contains(subject));
        clickRow(tab, subject);
        MailShowSwipeActivity read = started(home, MailShowSwipeActivity.class);
        SignIn.waitFor(() -> texts(read.getWindow().getDecorView()).contains(subject));
        return read;
    }

    /** Picks an account in the Mail tab's account spinner. */
    public static void selectAccount(View tab, String email) {
        Spinner accounts = (Spinner) tab.findViewById(R.id.account_spinner);
        for (int i = 0; i < accounts.getCount(); i++) {
            Object account = accounts.getItemAtPosition(i);
            if (account != null && ((XMailAccount) account).getEmail().equals(email)) {
                accounts.setSelection(i);
            }
        }
        SignIn.waitFor(() -> true);
    }

    /** Picks a folder in the Mail tab's folder spinner. */
    public static void selectFolder(View tab, String folderId) {
        Spinner folders = (Spinner) tab.findViewById(R.id.folder_spinner);
        for (int i = 0; i < folders.getCount(); i++) {
            if (((XMailFolder) folders.getItemAtPosition(i)).getFolderId().equals(folderId)) {
                folders.setSelection(i);
            }
        }
        SignIn.waitFor(() -> true);
    }

    /** The texts of the shown text views, one a line. */
    public static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        if (view.isShown() && view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view.isShown() && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    /** Waits until a shown, clickable view holds the text and taps the innermost such view. */
    public static void click(View root, String text) {
        SignIn.waitFor(() -> texts(root).contains(text));
        assertTrue("nothing to tap shows " + text, tap(root, text));
        SignIn.waitFor(() -> true);
    }

    private static boolean tap(View view, String text) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return view.isClickable() && texts(view).contains(text) && view.performClick();
    }

    /** Clicks the row that shows the text. */
    public static void clickRow(View root, String text) {
        View view = find(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Swipes open the row that shows the text, baring its swipe actions: the row. */
    public static View swipe(View root, String text) {
        View row = find(root, text);
        while (!(row instanceof SwipeLayout)) {
            row = (View) row.getParent();
        }
        assertTrue("the row doesn't swipe", ((SwipeLayout) row).isSwipeEnabled());
        ((SwipeLayout) row).open(false);
        SignIn.waitFor(() -> true);
        return row;
    }

    /** The height of the lowest text view that shows the text, 0 where a reader can't see it. */
    public static int height(View view, String text) {
        int height = view instanceof TextView && text.contentEquals(((TextView) view).getText())
                ? view.getHeight() : Integer.MAX_VALUE;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            height = Math.min(height, height(((ViewGroup) view).getChildAt(i), text));
        }
        return height;
    }

    /** The colour that the screen shows at (x, y) of the view; needs native graphics. */
    public static int colourAt(View view, int x, int y) {
        View screen = view.getRootView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return bitmap.getPixel(at[0] + x, at[1] + y);
    }

    /** The contrast ratio of two colours: 1 where they are alike, 21 for black on white. */
    public static double contrast(int a, int b) {
        double la = Color.luminance(a) + 0.05;
        double lb = Color.luminance(b) + 0.05;
        return Math.max(la, lb) / Math.min(la, lb);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Saves the address from its stranger profile, as the Contacts tab reaches it. */
    public static Activity saveMailContact(String email) {
        ContactNavigateActivity.launchWithEmail(RalleRia.getContext(), "stranger_profile", email);
        ContactNavigateActivity stranger = Robolectric.buildActivity(ContactNavigateActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        SignIn.waitFor(() -> true);
        stranger.findViewById(R.id.add_mail_contact_btn).performClick();
        SignIn.waitFor(stranger::isFinishing);
        shadowOf(stranger).getNextStartedActivity();
        return stranger;
    }
}
