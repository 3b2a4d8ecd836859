package com.ralleria.ui.activity;

import static com.ralleria.MailScreens.click;
import static com.ralleria.MailScreens.mailTab;
import static com.ralleria.MailScreens.started;
import static com.ralleria.MailScreens.texts;

import android.text.format.Formatter;
import android.view.View;

import com.ralleria.MailScreens;
import com.ralleria.R;
import com.ralleria.SignIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/**
 * A mail read from the Mail tab: its header opens the list of its contacts, its attachment is
 * listed with its size, and Move puts it in another folder.
 */
@RunWith(RobolectricTestRunner.class)
public class MailShowSwipeActivityTest {

    @Rule
    public final ExternalResource standIn = SignIn.standIn();
    private HomeActivity home;
    private View tab;

    /** Ann writes to herself, with a picture of 1,473 bytes attached. */
    @Before
    public void annWritesToHerself() throws Exception {
        SignIn.addEmail("ann@example.org", "secret");
        home = MailScreens.home();
        tab = mailTab(home);
        Files.write(new File(home.getCacheDir(), "beach.jpg").toPath(), new byte[1473]);
        MailScreens.send(home, "ann@example.org", "Holiday", "Look at this!", "beach.jpg");
    }

    @Test
    public void listsItsContactsAndItsAttachment() {
        click(tab, "Holiday");
        View page = started(home, MailShowSwipeActivity.class).getWindow().getDecorView();
        SignIn.waitFor(() -> texts(page).contains("beach.jpg"));

        // A tap on the header, which holds the sender and the date, opens the mail's contacts.
        ((View) page.findViewById(R.id.date).getParent().getParent()).performClick();
        View contacts = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        SignIn.waitFor(() -> texts(contacts).contains("ann@example.org"));
    }

    @Test
    public void itsReceivedAttachmentShowsItsSize() {
        click(tab, "Holiday");
        View page = started(home, MailShowSwipeActivity.class).getWindow().getDecorView();
        SignIn.waitFor(() -> texts(page).contains(Formatter.formatFileSize(home, 1473)));
    }

    @Test
    public void moveTakesItFromTheTrashBackToTheInbox() {
        click(tab, "Holiday");
        click(started(home, MailShowSwipeActivity.class).getWindow().getDecorView(), "Delete");
        MailScreens.selectFolder(tab, "TRASH");
        click(tab, "Holiday");
        View page = started(home, MailShowSwipeActivity.class).getWindow().getDecorView();
        // The sheet offers the inbox and the account's own folders.
        click(page, "Move");
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Inbox");

        MailScreens.selectFolder(tab, "INBOX");
        SignIn.waitFor(() -> texts(tab).contains("Holiday"));
    }
}
