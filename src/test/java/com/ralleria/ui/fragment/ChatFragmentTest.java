package com.ralleria.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralleria.MailScreens;
import com.ralleria.R;
import com.ralleria.SignIn;
import com.ralleria.databinding.LayoutMsgAudioBinding;
import com.ralleria.standin.MediaStoreProvider;
import com.ralleria.ui.activity.ChatActivity;
import com.ralleria.ui.activity.ConversationPickerActivity;
import com.ralleria.ui.activity.MailFailBundleListActivityTest;
import com.ralleria.ui.activity.PicturePreviewActivity;
import com.ralleria.ui.activity.calendar.CalendarActivity;
import com.ralleria.ui.activity.contact.ContactNavigateActivity;
import com.ralleria.ui.activity.picker.PickerPreviewActivityTest;
import com.ralleria.ui.widget.chat.ChatMsgTextView;
import com.weldera.rush.core.XRushConversation;
import com.weldera.rush.core.XRushMessage;
import com.weldera.rush.core.XRushMessageProp;
import com.weldera.rush.core.XRushMessageSendStatus;
import com.weldera.rush.core.XRushMessageType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * One chat, with a mail contact, opened from the chat tab's list as the app opens it: sent text
 * shows in the chat with its emotion codes drawn as images, a picked photo and a recorded voice
 * message are uploaded and delivered with their URLs, a photo sent to another user opens for them
 * from its URL and a voice message plays for them once downloaded from it through its Play, and a
 * message's options reply to it or forward it to another chat picked in the conversation picker.
 * The input bar reads its words and its Take photo sends a photo; a message sent offline shows
 * Resend, which delivers it once online; only a group chat shows Calendar, which opens the group's
 * calendar; the reply bar's Close and the emoji picker's Delete act. A group's new name and member
 * reach its open chat and the other members, with notices in the chat; a member who leaves keeps
 * the chat only to delete it, and the others see her gone; a member picked from email contacts
 * whom the owner deletes from the member list leaves every member's list and count.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatFragmentTest {

    @Rule
    public final ExternalResource standIn = SignIn.standIn();

    /** Signs in, starts a chat with Bob from the chat tab and opens it from the list. */
    private static ChatActivity openChatWithBob() {
        ChatTabFragment tab = ChatTabFragmentTest.openChatTab();
        ChatTabFragmentTest.startChatFromTab(tab, "bob@example.net");
        return ChatTabFragmentTest.openFirstChat(tab);
    }

    private static ChatFragment fragment(ChatActivity chat) {
        return (ChatFragment) chat.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.edit_text)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
    }

    /** The text views of the chat's message cards, newest first. */
    private static List<ChatMsgTextView> messageViews(ChatFragment fragment) {
        fragment.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        fragment.recyclerView.layout(0, 0, 480, 1600);
        List<ChatMsgTextView> views = new ArrayList<>();
        for (int i = 0; i < fragment.recyclerView.getChildCount(); i++) {
            collect(fragment.recyclerView.getChildAt(i), ChatMsgTextView.class, views);
        }
        views.sort((a, b) -> Integer.compare(
                fragment.recyclerView.getChildAdapterPosition(row(fragment, a)),
                fragment.recyclerView.getChildAdapterPosition(row(fragment, b))));
        return views;
    }

    private static View row(ChatFragment fragment, View view) {
        while (view.getParent() != fragment.recyclerView) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Adds the views of the type in the tree under the view. */
    public static <T extends View> void collect(View view, Class<T> type, List<T> views) {
        if (type.isInstance(view)) {
            views.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, views);
            }
        }
    }

    /** The shown text view of some size that reads the word. */
    private static TextView word(View root, String word) {
        List<TextView> views = new ArrayList<>();
        collect(root, TextView.class, views);
        return views.stream().filter(view -> view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
                && word.contentEquals(view.getText())).findFirst().orElseThrow(() -> new AssertionError(word));
    }

    /** Taps the screen on the word, as a finger does: what lies under it gets the tap. */
    private static void tap(Activity screen, String word) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        tap(screen, word(screen.getWindow().getDecorView(), word));
    }

    /** Taps the screen on the middle of the view, as a finger does. */
    public static void tap(Activity screen, View shown) {
        View decor = screen.getWindow().getDecorView();
        int[] at = new int[2];
        shown.getLocationInWindow(at);
        float x = at[0] + shown.getWidth() / 2f, y = at[1] + shown.getHeight() / 2f;
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Picks a photo in the chat's album and sends it: the sent message, once delivered. */
    public static XRushMessage sendPhoto(ChatActivity chat) throws Exception {
        MediaStoreProvider.register();
        PickerPreviewActivityTest.addPhoto("Camera", "IMG_1.jpg", 1_000_000L);
        ChatFragment fragment = fragment(chat);
        chat.findViewById(R.id.btn_image).performClick();
        chat.findViewById(R.id.album).performClick();
        PickerPreviewActivityTest.pickThePhoto(chat);

        // The photo is sent compressed, uploaded, then sent again with the URL the upload gave it.
        SignIn.waitFor(() -> fragment.messagePage.getMessages().size() == 1
                && fragment.messagePage.getMessages().get(0).mMessageSendStatus == XRushMessageSendStatus.DELIVERED);
        return fragment.messagePage.getMessages().get(0);
    }

    /** Ada, Carol and Dora are users; Bob makes a group chat with Ada and Carol from the chat tab and opens it. */
    private static ChatActivity bobsGroupWithAdaAndCarol() {
        SignIn.addUsers("ada@example.org", "carol@example.net", "dora@example.net");
        SignIn.addEmail("bob@example.net", "secret");
        ChatTabFragment tab = ChatTabFragmentTest.chatTab(MailScreens.home());
        ChatTabFragmentTest.startChatFromTab(tab, "ada@example.org", "carol@example.net");
        return ChatTabFragmentTest.openFirstChat(tab);
    }

    /** Ada, Carol and Dan are users whom Bob saves as email contacts; he makes a group chat of them from the chat tab and opens it. */
    public static ChatActivity bobsGroupOfEmailContacts() {
        String[] emails = {"ada@example.org", "carol@example.net", "dan@example.net"};
        SignIn.addUsers(emails);
        SignIn.addEmail("bob@example.net", "secret");
        List.of(emails).forEach(MailScreens::saveMailContact);
        ChatTabFragment tab = ChatTabFragmentTest.chatTab(MailScreens.home());
        ChatTabFragmentTest.startChatFromTab(tab, emails);
        return ChatTabFragmentTest.openFirstChat(tab);
    }

    /** The group's member list, as its profile's View more opens it. */
    private static View members(ChatActivity chat) {
        ContactNavigateActivity.launchGroupMembers(chat, fragment(chat).conversation.mChatId);
        View members = MailScreens.started(chat, ContactNavigateActivity.class).getWindow().getDecorView();
        SignIn.waitFor(() -> MailScreens.texts(members).contains("carol@example.net"));
        return members;
    }

    /** Logs the current user out and this one in, and opens the only chat on the chat tab once it shows the texts. */
    public static ChatActivity logInToTheChat(String email, String... texts) {
        SignIn.logOut(MailScreens.home());
        SignIn.logIn(email, "secret");
        ChatTabFragment tab = ChatTabFragmentTest.chatTab(MailScreens.home());
        SignIn.waitFor(() -> tab.recyclerView.getAdapter().getItemCount() == 1);
        ChatActivity chat = ChatTabFragmentTest.openFirstChat(tab);
        SignIn.waitFor(() -> {
            messageViews(fragment(chat));
            return List.of(texts).stream().allMatch(ChatTabFragmentTest.texts(fragment(chat).recyclerView)::contains);
        });
        return chat;
    }

    /** The group's profile, as the chat's header opens it. */
    private static ContactNavigateActivity groupProfile(ChatActivity chat) {
        ContactNavigateActivity.launchGroupProfile(chat, fragment(chat).conversation.mChatId);
        return MailScreens.started(chat, ContactNavigateActivity.class);
    }

    /** The chat's title and its member count. */
    public static String title(ChatActivity chat) {
        TextView title = (TextView) chat.findViewById(R.id.toolbar_title);
        return title.getText() + " " + ((TextView) chat.findViewById(R.id.toolbar_sub_title)).getText();
    }

    @Test
    public void aGroupsNewNameAndMemberReachItsOpenChatAndTheOtherMembers() {
        ChatActivity chat = bobsGroupWithAdaAndCarol();
        ContactNavigateActivity profile = groupProfile(chat);
        shadowOf(profile).getOptionsMenu().performIdentifierAction(R.id.action_edit, 0);
        ContactNavigateActivity edit = MailScreens.started(profile, ContactNavigateActivity.class);
        ((EditText) edit.findViewById(R.id.group_name_edittext)).setText("Lunch Crew");
        shadowOf(edit).getOptionsMenu().performIdentifierAction(R.id.menu_ok, 0);
        SignIn.waitFor(edit::isFinishing);
        profile.findViewById(R.id.add_member_btn).performClick();
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("picked_contacts", new ArrayList<>(List.of("dora@example.net"))));
        SignIn.waitFor(() -> title(chat).equals("Lunch Crew (4)"));

        ChatActivity adas = logInToTheChat("ada@example.org",
                chat.getString(R.string.chat_someone_changed_the_groupname_to_xxx, "bob", "Lunch Crew"),
                chat.getString(R.string.chat_x_invited_y_to_the_group_chat, "bob", "dora"));
        assertEquals("Lunch Crew (4)", title(adas));
    }

    @Test
    public void aMemberWhoLeavesDeletesTheChatAndTheOthersSeeHerGone() {
        bobsGroupWithAdaAndCarol();
        ChatActivity chat = logInToTheChat("carol@example.net");
        shadowOf(groupProfile(chat)).getOptionsMenu().performIdentifierAction(R.id.action_quit, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SignIn.waitFor(chat::isFinishing);

        // Her chat stays on the list; opened, it offers only to delete it.
        ChatTabFragment tab = ChatTabFragmentTest.chatTab(MailScreens.home());
        ChatActivity left = ChatTabFragmentTest.openFirstChat(tab);
        assertEquals(View.GONE, left.findViewById(R.id.send_layout).getVisibility());
        left.findViewById(R.id.btn_delete).performClick();
        SignIn.waitFor(() -> left.isFinishing() && tab.recyclerView.getAdapter().getItemCount() == 0);

        ChatActivity bobs = logInToTheChat("bob@example.net", "carol " + chat.getString(R.string.chat_leave_group));
        assertTrue(title(bobs).endsWith("(2)"));
    }

    @Test
    public void anEmailContactRemovedFromTheGroupLeavesEveryMembersListAndCount() {
        ChatActivity chat = bobsGroupOfEmailContacts();
        View members = members(chat);
        View dans = MailScreens.swipe(members, "dan@example.net");
        MailScreens.click(dans, chat.getString(R.string.general_delete));
        SignIn.waitFor(() -> title(chat).endsWith("(3)") && !MailScreens.texts(members).contains("dan@example.net"));

        ChatActivity adas = logInToTheChat("ada@example.org");
        assertTrue(title(adas).endsWith("(3)"));
        assertFalse(MailScreens.texts(members(adas)).contains("dan@example.net"));
    }

    @Test
    public void sentTextIsStoredAndShownWithItsEmotionAsAnImage() {
        ChatActivity chat = openChatWithBob();
        ChatFragment fragment = fragment(chat);
        send(chat, "Lunch? [Smile]");
        SignIn.waitFor(() -> messageViews(fragment).size() == 1);

        XRushConversation conversation = fragment.conversationStore.getConversationByChatId("bob@example.net");
        assertEquals("Lunch? [Smile]", conversation.mMsg.mMessage);
        assertEquals(conversation.mMsg.mMsgId, fragment.messagePage.getMessages().get(0).mMsgId);
        CharSequence shown = messageViews(fragment).get(0).getText();
        assertEquals("Lunch? [Smile]", shown.toString());
        ImageSpan[] images = ((Spanned) shown).getSpans(0, shown.length(), ImageSpan.class);
        assertEquals(1, images.length);
        assertEquals("Lunch? ".length(), ((Spanned) shown).getSpanStart(images[0]));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPickedPhotoIsUploadedAndDeliveredWithItsUrl() throws Exception {
        XRushMessage photo = sendPhoto(openChatWithBob());
        assertEquals(XRushMessageType.PHOTO, photo.mMessageType);
        try (InputStream served = new URL(photo.mMedia.mUrl).openStream()) {
            assertEquals(400, BitmapFactory.decodeStream(served).getWidth());
        }
    }

    /** Bob and Ada sign up; Ada starts a chat with Bob from the chat tab and opens it. */
    private static ChatActivity adasChatWithBob() {
        SignIn.addEmail("bob@example.net", "b0b-pass");
        SignIn.logOut(MailScreens.home());
        SignIn.addEmail("ada@example.org", "s3cret");
        ChatTabFragment tab = ChatTabFragmentTest.chatTab(MailScreens.home());
        ChatTabFragmentTest.startChatFromTab(tab, "bob@example.net");
        return ChatTabFragmentTest.openFirstChat(tab);
    }

    /** Ada logs out; Bob logs in and opens the chat with her one message from the chat tab. */
    private static ChatActivity bobsChatWithAda() {
        SignIn.logOut(MailScreens.home());
        SignIn.logIn("bob@example.net", "b0b-pass");
        ChatTabFragment bobs = ChatTabFragmentTest.chatTab(MailScreens.home());
        SignIn.waitFor(() -> bobs.recyclerView.getAdapter().getItemCount() == 1);
        ChatActivity chat = ChatTabFragmentTest.openFirstChat(bobs);
        SignIn.waitFor(() -> fragment(chat).messagePage.getMessages().size() == 1);
        return chat;
    }

    @Test
    public void aPhotoSentToAnotherUserOpensForThemFromItsUrl() throws Exception {
        sendPhoto(adasChatWithBob());
        ChatActivity chat = bobsChatWithAda();
        ChatFragment fragment = fragment(chat);
        messageViews(fragment); // lays the list out
        List<SimpleDraweeView> images = new ArrayList<>();
        collect(fragment.recyclerView, SimpleDraweeView.class, images);
        // The row shows the avatar, the photo and its state; the photo opens the preview.
        shadowOf(chat).clearNextStartedActivities();
        images.get(1).performClick();

        // The preview's page loads the photo from its URL.
        PicturePreviewActivity preview = MailScreens.started(chat, PicturePreviewActivity.class);
        View page = ((ViewPager) preview.findViewById(R.id.viewpager)).getChildAt(0);
        assertEquals(fragment.messagePage.getMessages().get(0).mMedia.mUrl, String.valueOf(page.getTag()));
    }

    /**
     * Holds the voice button until the recorder has counted to the given time, then lets go: the
     * sent message, once delivered.
     */
    private static XRushMessage recordVoice(ChatActivity chat, String time) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ChatFragment fragment = fragment(chat);
        View voice = chat.findViewById(R.id.btn_voice);
        TextView chronometer = (TextView) chat.findViewById(R.id.chronometer);
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        SignIn.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return time.equals(chronometer.getText().toString());
        });
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));

        SignIn.waitFor(() -> fragment.messagePage.getMessages().size() == 1
                && fragment.messagePage.getMessages().get(0).mMessageSendStatus == XRushMessageSendStatus.DELIVERED);
        return fragment.messagePage.getMessages().get(0);
    }

    @Test
    public void aDeniedRecordPermissionOffersSettingsOrCancel() {
        ChatActivity chat = openChatWithBob();
        chat.findViewById(R.id.btn_voice).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(chat).getLastRequestedPermission().requestedPermissions[0]);
        chat.onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog denied = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Settings", denied.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Cancel", denied.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void aRecordedVoiceMessageIsUploadedAndDeliveredWithItsUrl() throws Exception {
        XRushMessage audio = recordVoice(openChatWithBob(), "00:01");
        assertEquals(XRushMessageType.AUDIO, audio.mMessageType);
        try (InputStream served = new URL(audio.mMedia.mUrl).openStream()) {
            assertEquals(new File(audio.mMedia.mLocation).length(), served.readAllBytes().length);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theInputBarReadsItsWordsAndTakePhotoSendsAPhoto() throws Exception {
        ChatActivity chat = openChatWithBob();
        ChatFragment fragment = fragment(chat);
        ((EditText) chat.findViewById(R.id.edit_text)).setText("Hi");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        for (String shown : new String[]{"Voice", "Send", "Emoji", "All pictures", "Take photo", "More"}) {
            word(chat.findViewById(R.id.send_layout), shown);
        }

        tap(chat, "Take photo");
        Intent camera = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // As the camera app, saves a photo where it was asked to.
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        try (OutputStream out = chat.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);
        SignIn.waitFor(() -> fragment.messagePage.getMessages().size() == 1
                && fragment.messagePage.getMessages().get(0).mMessageSendStatus == XRushMessageSendStatus.DELIVERED);
        assertEquals(XRushMessageType.PHOTO, fragment.messagePage.getMessages().get(0).mMessageType);
    }

    @Test
    public void aMessageSentOfflineShowsResendAndATapOnceOnlineDeliversIt() {
        ChatActivity chat = openChatWithBob();
        ChatFragment fragment = fragment(chat);
        NetworkInfo online = MailFailBundleListActivityTest.network(null);
        send(chat, "Are you there?");
        SignIn.waitFor(() -> messageViews(fragment).size() == 1
                && MailScreens.texts(row(fragment, messageViews(fragment).get(0))).contains("Resend"));
        View card = row(fragment, messageViews(fragment).get(0));
        word(card, "Resend");

        MailFailBundleListActivityTest.network(online);
        MailScreens.click(card, "Resend");
        MailScreens.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Resend");
        SignIn.waitFor(() -> fragment.messagePage.getMessages().size() == 1
                && fragment.messagePage.getMessages().get(0).mMessageSendStatus == XRushMessageSendStatus.DELIVERED);
        SignIn.waitFor(() -> !MailScreens.texts(row(fragment, messageViews(fragment).get(0))).contains("Resend"));
    }

    @Test
    public void onlyAGroupChatShowsTheCalendarWhichOpensTheGroupsCalendar() {
        ChatTabFragment tab = ChatTabFragmentTest.openChatTab();
        ChatTabFragmentTest.startChatFromTab(tab, "bob@example.net");
        assertFalse(ChatTabFragmentTest.openFirstChat(tab).findViewById(R.id.calendar).isShown());

        // The new group chat heads the list.
        ChatTabFragmentTest.startChatFromTab(tab, "bob@example.net", "carol@example.net");
        ChatActivity group = ChatTabFragmentTest.openFirstChat(tab);
        MailScreens.click(group.findViewById(R.id.toolbar), "Calendar");
        Intent calendar = shadowOf(group).getNextStartedActivity();
        assertEquals(CalendarActivity.class.getName(), calendar.getComponent().getClassName());
        assertEquals(fragment(group).conversation.mChatId, calendar.getStringExtra("chat_id"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theReplyBarClosesAndTheEmojiPickerDeletesByTheirWords() {
        ChatActivity chat = openChatWithBob();
        ChatFragment fragment = fragment(chat);
        send(chat, "Lunch at noon?");
        SignIn.waitFor(() -> messageViews(fragment).size() == 1);
        messageViews(fragment).get(0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        tap(chat, "Close");
        SignIn.waitFor(() -> chat.findViewById(R.id.reply_text_view).getVisibility() == View.GONE);

        EditText text = (EditText) chat.findViewById(R.id.edit_text);
        text.setText("Hi");
        text.setSelection(2);
        tap(chat, "Emoji");
        tap(chat, "Delete");
        assertEquals("H", text.getText().toString());
    }

    @Test
    public void aVoiceMessageSentToAnotherUserPlaysForThemOnceDownloaded() {
        long recorded = new File(recordVoice(adasChatWithBob(), "00:02").mMedia.mLocation).length();
        ChatFragment fragment = fragment(bobsChatWithAda());
        XRushMessage audio = fragment.messagePage.getMessages().get(0);
        // The audio is fetched from its URL into a file of Bob's.
        SignIn.waitFor(() -> new File(audio.mMedia.mLocation).isFile());
        assertEquals(recorded, new File(audio.mMedia.mLocation).length());

        // The row shows the player (after the avatar); its button reads Play and plays the file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo((int) recorded, 0));
        messageViews(fragment); // lays the list out
        List<ImageView> images = new ArrayList<>();
        collect(fragment.recyclerView, ImageView.class, images);
        TextView play = ((LayoutMsgAudioBinding) DataBindingUtil.findBinding(images.get(1))).playPauseButton;
        assertTrue(play.isShown() && play.getWidth() > 0 && "Play".equals(play.getText().toString()));
        play.performClick();
        SignIn.waitFor(() -> Integer.valueOf(1).equals(fragment.audioPlayStore.getState().getValue()));
        assertEquals(audio.mMsgId, fragment.audioPlayStore.getMediaId().getValue());
    }

    @Test
    public void aMessageIsRepliedToAndForwardedFromItsOptions() {
        ChatActivity chat = openChatWithBob();
        ChatFragment fragment = fragment(chat);
        send(chat, "Lunch at noon?");
        SignIn.waitFor(() -> messageViews(fragment).size() == 1);

        // Reply: the sent message quotes the one replied to.
        messageViews(fragment).get(0).performLongClick();
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        options.getListView().performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.reply_text_view).getVisibility());
        send(chat, "Yes");
        SignIn.waitFor(() -> messageViews(fragment).size() == 2);
        XRushMessage reply = fragment.messagePage.getMessages().get(0);
        assertEquals(XRushMessageProp.REPLY, reply.mMessageProp);
        assertEquals(fragment.messagePage.getMessages().get(1).mMsgId, reply.mOriginalId);
        assertEquals(View.GONE, chat.findViewById(R.id.reply_text_view).getVisibility());
        SignIn.waitFor(() -> ChatTabFragmentTest.texts(row(fragment, messageViews(fragment).get(0)))
                .contains("Lunch at noon?"));

        // Forward: the message goes to the chat picked in the conversation picker, which opens
        // instead of this one.
        fragment.chatManager.createNewEmailConversation("carol@example.net");
        SignIn.waitFor(() -> fragment.conversationStore.getConversationByChatId("carol@example.net") != null);
        messageViews(fragment).get(1).performLongClick();
        options = (AlertDialog) ShadowDialog.getLatestDialog();
        options.getListView().performItemClick(null, 2, 2);
        Intent picker = shadowOf(chat).getNextStartedActivity();
        assertEquals(ConversationPickerActivity.class.getName(), picker.getComponent().getClassName());
        ConversationPickerActivity pickerScreen = Robolectric.buildActivity(ConversationPickerActivity.class, picker).setup().get();
        MailScreens.click(pickerScreen.getWindow().getDecorView(), "Carol");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SignIn.waitFor(pickerScreen::isFinishing);
        shadowOf(chat).receiveResult(picker, shadowOf(pickerScreen).getResultCode(), shadowOf(pickerScreen).getResultIntent());
        SignIn.waitFor(() -> fragment.conversationStore.getConversationByChatId("carol@example.net").mMsg != null);
        XRushMessage forwarded = fragment.conversationStore.getConversationByChatId("carol@example.net").mMsg;
        assertEquals("Lunch at noon?", forwarded.mMessage);
        assertEquals(XRushMessageProp.FWD, forwarded.mMessageProp);
        assertEquals("carol@example.net",
                shadowOf(chat).getNextStartedActivity().getStringExtra("ralleria.intent.extra.EXTRA_CHAT_ID"));
        assertTrue(chat.isFinishing());
    }
}
