package com.ralleria.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralleria.MailScreens;
import com.ralleria.R;
import com.ralleria.SignIn;
import com.ralleria.standin.MediaStoreProvider;
import com.ralleria.ui.activity.ChatActivity;
import com.ralleria.ui.activity.ConversationPickerActivity;
import com.ralleria.ui.activity.HomeActivity;
import com.ralleria.ui.activity.PicturePreviewActivity;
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

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * One chat, with a mail contact, opened from the chat tab's list as the app opens it: sent text
 * shows in the chat with its emotion codes drawn as images, a picked photo and a recorded voice
 * message are uploaded and delivered with their URLs, a photo sent to another user opens for them
 * from its URL, and a message's options reply to it or forward it to another chat picked in the
 * conversation picker. A group's new name and member reach its open chat and the other members,
 * with notices in the chat; a member who leaves keeps the chat only to delete it, and the others
 * see her gone.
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

    private static <T extends View> void collect(View view, Class<T> type, List<T> views) {
        if (type.isInstance(view)) {
            views.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, views);
            }
        }
    }

    /** Picks a photo in the chat's album and sends it: the sent message, once delivered. */
    private static XRushMessage sendPhoto(ChatActivity chat) throws Exception {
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

    @Test
    public void aPhotoSentToAnotherUserOpensForThemFromItsUrl() throws Exception {
        SignIn.addEmail("bob@example.net", "b0b-pass");
        SignIn.logOut(MailScreens.home());
        SignIn.addEmail("ada@example.org", "s3cret");
        HomeActivity home = MailScreens.home();
        ChatTabFragment tab = ChatTabFragmentTest.chatTab(home);
        ChatTabFragmentTest.startChatFromTab(tab, "bob@example.net");
        sendPhoto(ChatTabFragmentTest.openFirstChat(tab));

        SignIn.logOut(home);
        SignIn.logIn("bob@example.net", "b0b-pass");
        ChatTabFragment bobs = ChatTabFragmentTest.chatTab(MailScreens.home());
        SignIn.waitFor(() -> bobs.recyclerView.getAdapter().getItemCount() == 1);
        ChatActivity chat = ChatTabFragmentTest.openFirstChat(bobs);
        ChatFragment fragment = fragment(chat);
        SignIn.waitFor(() -> fragment.messagePage.getMessages().size() == 1);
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

    @Test
    public void aRecordedVoiceMessageIsUploadedAndDeliveredWithItsUrl() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ChatActivity chat = openChatWithBob();
        ChatFragment fragment = fragment(chat);
        // The voice button records while held; it is let go once the recorder has counted a second.
        View voice = chat.findViewById(R.id.btn_voice);
        TextView chronometer = (TextView) chat.findViewById(R.id.chronometer);
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        SignIn.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return "00:01".equals(chronometer.getText().toString());
        });
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));

        SignIn.waitFor(() -> fragment.messagePage.getMessages().size() == 1
                && fragment.messagePage.getMessages().get(0).mMessageSendStatus == XRushMessageSendStatus.DELIVERED);
        XRushMessage audio = fragment.messagePage.getMessages().get(0);
        assertEquals(XRushMessageType.AUDIO, audio.mMessageType);
        try (InputStream served = new URL(audio.mMedia.mUrl).openStream()) {
            assertEquals(new File(audio.mMedia.mLocation).length(), served.readAllBytes().length);
        }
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
