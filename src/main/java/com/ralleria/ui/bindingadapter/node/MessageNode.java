/*
 * Binds one chat message to row views. It exposes the message text, highlighted search hits and
 * the web-page title, and lazily builds click, long-click and seek listeners that open profiles,
 * task details, photos or web pages, drive audio playback and show option dialogs. The public
 * store and API fields are not set here; they have to be filled in before any handler uses them,
 * and inject passes the node to NodeGraph for that. Reply, forward and audio-seek actions go to
 * ChatFragment executors that the caller attaches through the chained setters.
 */
package com.ralleria.ui.bindingadapter.node;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;

import com.ralleria.R;
import com.ralleria.api.audio.AudioPlayApi;
import com.ralleria.api.chat.LocalChatApi;
import com.ralleria.application.RalleRia;
import com.ralleria.audio.AudioPlayStore;
import com.ralleria.cache.list.ObservableList;
import com.ralleria.chat.MessageStore;
import com.ralleria.chat.UrlPreviewStore;
import com.ralleria.contact.ContactStore;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.log.flurry.FlurryLogger;
import com.ralleria.me.PersonalPreferenceStore;
import com.ralleria.ui.activity.ChatActivity;
import com.ralleria.ui.activity.PicturePreviewActivity;
import com.ralleria.ui.activity.calendar.CalendarDetailActivity;
import com.ralleria.ui.activity.contact.ContactNavigateActivity;
import com.ralleria.ui.bindingadapter.ChatBindingAdapter;
import com.ralleria.ui.bindingadapter.DataNode;
import com.ralleria.ui.fragment.ChatFragment;
import com.ralleria.ui.fragment.bottomSheet.FailedMessageOpDialogFragment;
import com.ralleria.ui.navigation.Navigator;
import com.ralleria.ui.widget.RushAlertDialog;
import com.ralleria.utils.CollectionUtils;
import com.ralleria.utils.FileUtil;
import com.ralleria.utils.SystemUtil;
import com.ralleria.utils.ViewUtil;
import com.weldera.rush.core.ContactStatus;
import com.weldera.rush.core.ContactType;
import com.weldera.rush.core.IChatManager;
import com.weldera.rush.core.IPreferenceManager;
import com.weldera.rush.core.XRushChatType;
import com.weldera.rush.core.XRushContact;
import com.weldera.rush.core.XRushFileInfo;
import com.weldera.rush.core.XRushFileType;
import com.weldera.rush.core.XRushMessage;
import com.weldera.rush.core.XRushMessageProp;
import com.weldera.rush.core.XRushMessageType;
import com.weldera.rush.core.XRushSearchType;
import com.weldera.rush.core.XUserPreference;
import com.weldera.rush.core.XWebPageStatus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class MessageNode extends DataNode<XRushMessage> {

    public MessageStore messageStore;
    public ContactStore contactStore;
    public PersonalPreferenceStore personalPreferenceStore;
    public AudioPlayStore audioPlayStore;
    public UrlPreviewStore urlPreviewStore;
    public IChatManager chatManager;
    public AudioPlayApi audioPlayApi;
    public LocalChatApi localChatApi;
    public IPreferenceManager preferenceManager;

    /**
     * Cached by the first getSenderContact call and never reset, so later changes in the store are
     * not picked up by this node.
     */
    private XRushContact senderContact;
    /**
     * Each listener is created on first request and then reused, so binding the node again hands
     * the same instance to the view.
     */
    private View.OnClickListener avatarClickListener;
    private View.OnClickListener taskClickListener;
    private View.OnLongClickListener longClickListener;
    private View.OnClickListener webPageClickListener;
    private View.OnClickListener contactClickListener;
    private SeekBar.OnSeekBarChangeListener seekBarListener;
    private ChatFragment.ReplyExecutor replyExecutor;
    private ChatFragment.ForwardExecutor forwardExecutor;
    private ChatFragment.AudioSeekExecutor audioSeekExecutor;
    /**
     * searchText feeds both highlighting and the search history and jump in onJumpToMessage;
     * highlightMessageId limits highlighting to the message with that id.
     */
    private String searchText;
    private String highlightMessageId;

    public MessageNode(XRushMessage data) {
        super(data);
    }

    public XRushMessage getMessage() {
        return data;
    }

    public String getSearchText() {
        return this.searchText;
    }

    public MessageNode setReplyExecutor(ChatFragment.ReplyExecutor replyExecutor) {
        this.replyExecutor = replyExecutor;
        return this;
    }

    public MessageNode setForwardExecutor(ChatFragment.ForwardExecutor forwardExecutor) {
        this.forwardExecutor = forwardExecutor;
        return this;
    }

    public MessageNode setAudioSeekExecutor(ChatFragment.AudioSeekExecutor audioSeekExecutor) {
        this.audioSeekExecutor = audioSeekExecutor;
        return this;
    }

    public MessageNode setSearchText(String searchText) {
        this.searchText = searchText;
        return this;
    }

    /**
     * Highlighting applies only when id equals this message's id, so a node can hold a search term
     * without highlighting anything.
     */
    public MessageNode setHighlight(String id, String searchText) {
        this.highlightMessageId = id;
        this.searchText = searchText;
        return this;
    }

    public View.OnClickListener getContactClickListener() {
        if (contactClickListener == null) {
            contactClickListener = view -> openContactProfile(view);
        }
        return contactClickListener;
    }

    /**
     * Opens the local user's own profile through a Navigator URI when the sender's id equals the
     * rush id from the user preference. Otherwise it caches the contact in localChatApi before
     * launching the contact screen.
     */
    final void openContactProfile(View view) {
        XRushContact contact = getSenderContact();
        if (contact.mContactId == ((XUserPreference) personalPreferenceStore.getUserPreference().getValue()).mRushId) {
            Intent intent = new Intent();
            intent.setData(Navigator.buildUri(3));
            view.getContext().startActivity(intent);
        } else {
            localChatApi.cacheNavigateContact(contact);
            ContactNavigateActivity.launchForContact(view.getContext(), contact);
        }
    }

    public View.OnClickListener getTaskClickListener() {
        if (taskClickListener == null) {
            // The target is picked once, by chat type: group chats pass the chat id to the task
            // detail, single chats pass an empty string. For any other chat type the listener
            // stays null.
            if (data.getChatType() == XRushChatType.GROUP_CHAT) {
                taskClickListener = view -> openTaskDetailForChat(view);
            } else if (data.getChatType() == XRushChatType.SINGLE_CHAT) {
                taskClickListener = view -> openTaskDetail(view);
            }
        }
        return taskClickListener;
    }

    final void openTaskDetailForChat(View view) {
        CalendarDetailActivity.start(view.getContext(), data.getRushTask().getTaskId(),
                data.getChatId());
    }

    final void openTaskDetail(View view) {
        CalendarDetailActivity.start(view.getContext(), data.getRushTask().getTaskId(),
                        "");
    }

    public View.OnClickListener getAvatarClickListener() {
        if (avatarClickListener == null) {
            avatarClickListener = view -> onAvatarClick(view);
        }
        return avatarClickListener;
    }

    public View.OnLongClickListener getLongClickListener() {
        if (longClickListener == null) {
            longClickListener = view -> onNameCardLongClick(view);
        }
        return longClickListener;
    }

    public View.OnClickListener getWebPageClickListener() {
        if (webPageClickListener == null) {
            webPageClickListener = view -> openWebPage(view);
        }
        return webPageClickListener;
    }

    /**
     * Resolves the sender lazily. A RUSH contact with a nonzero id is looked up among friends; if
     * that yields nothing, the contact embedded in the message is used after its relationship
     * fields are reset.
     */
    public XRushContact getSenderContact() {
        if (senderContact == null) {
            XRushContact contact = data.mMedia.mContact;
            if (contact.mContactType == ContactType.RUSH && contact.mContactId != 0L) {
                senderContact = contactStore.getFriendByRushId(contact.mContactId);
            }
            if (senderContact == null) {
                // These writes change the contact object held by the message media itself, so the
                // reset values are also seen by anything else reading data.mMedia.mContact.
                contact.mContactStatus = ContactStatus.CONTACT_STATUS_NONE;
                contact.mAlias = "";
                contact.mIsVip = false;
                contact.mIsBlock = false;
                contact.mIsFriend = false;
                contact.mIsCompany = false;
                contact.mIsSaved = false;
                contact.mNote = "";
                senderContact = contact;
            }
        }
        return senderContact;
    }

    public void onContentClick(View v) {
        // Does nothing unless the media file exists locally.
        if (FileUtil.fileExists(data.mMedia.mLocation)) {
            // When the player is tracking this message, its state decides: 0 warns about volume
            // and plays, 1 stops and returns, 2 plays again without the volume check, and any
            // other value does nothing.
            if (TextUtils.equals(audioPlayStore.getMediaId().getValue(), data.mMsgId)) {
                // audio state: 1 is playing, 2 is paused
                switch (audioPlayStore.getState().getValue()) {
                    case 0:
                        warnIfVolumeLow(v.getContext());
                        break;
                    case 1:
                        audioPlayApi.stop(data);
                        return;
                    case 2:
                        break;
                    default:
                        return;
                }
                // Each playing path also reports the message to chatManager as read.
                audioPlayApi.play(data);
                chatManager.readContentMessage(data);
            } else {
                // A message the player is not tracking is started fresh, with the volume check.
                warnIfVolumeLow(v.getContext());
                audioPlayApi.play(data);
                chatManager.readContentMessage(data);
            }
        }
    }

    public SeekBar.OnSeekBarChangeListener getSeekBarListener() {
        if (seekBarListener == null) {
            seekBarListener = new SeekBar.OnSeekBarChangeListener() {

                // Both flags span one touch gesture: they are set when it starts and consumed when
                // it stops.
                private boolean wasPlaying = false;
                private boolean dragged = false;

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Progress changes made by code are ignored, so only user drags seek.
                    if (!fromUser) {
                        return;
                    }
                    if (!dragged) {
                        dragged = true;
                    }
                    if (audioSeekExecutor != null) {
                        // Progress is sent as a fraction of the bar while the thumb moves:
                        // progress 30 on max 100 gives 0.3.
                        audioSeekExecutor.seek(progress * 1.0f / seekBar.getMax());
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // Playback is stopped for the drag, and the earlier playing state is
                    // remembered for the release.
                    wasPlaying = audioPlayStore.getState().getValue() == 1;
                    if (wasPlaying) {
                        audioPlayApi.stop(data);
                    }
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (dragged) {
                        // On release the final fraction goes to the player. The flag asks to
                        // resume only if audio was playing before the drag and the state now reads
                        // 2.
                        audioPlayApi.seek(data, seekBar.getProgress() * 1.0f / seekBar.getMax(),
                                wasPlaying && audioPlayStore.getState().getValue() == 2);
                        dragged = false;
                    }
                    // Cleared even when no drag happened, so the next gesture starts from a fresh
                    // reading.
                    wasPlaying = false;
                }
            };
        }
        return seekBarListener;
    }

    public CharSequence getDisplayText() {
        // Only TEXT messages are highlighted, and only when this node is the highlighted message;
        // every other case returns the raw message text.
        if (data.mMessageType == XRushMessageType.TEXT) {
            if (highlightMessageId != null && TextUtils.equals(highlightMessageId, data.mMsgId)) {
                return ChatBindingAdapter.highlightMatches(data.mMessage, searchText,
                        RalleRia.getContext().getResources().getColor(R.color.color_msg_highlight),
                        Integer.MAX_VALUE);
            } else {
                return data.mMessage;
            }
        }
        return data.mMessage;
    }

    /**
     * The outgoing text cards bind the text through this name.
     */
    public CharSequence getContent() {
        return getDisplayText();
    }

    public CharSequence getPreviewText() {
        // Uses the same highlight rule as getDisplayText, applied to the media name of WEB_PAGE
        // messages; other types yield an empty string.
        if (data.mMessageType == XRushMessageType.WEB_PAGE) {
            if (highlightMessageId != null && TextUtils.equals(highlightMessageId, data.mMsgId)) {
                return ChatBindingAdapter.highlightMatches(data.mMedia.mName, searchText,
                        RalleRia.getContext().getResources().getColor(R.color.color_msg_highlight),
                        Integer.MAX_VALUE);
            } else {
                return data.mMedia.mName;
            }
        } else {
            return "";
        }
    }

    public void onPhotoClick(View view) {
        // Builds the photo gallery from the chat's current message page and opens the preview at
        // this message's position.
        ObservableList<XRushMessage> list = messageStore.getPage(data.getChatId(), false)
                .getMessages();
        ArrayList<PicturePreviewActivity.UriInfo> infos = new ArrayList<>();
        int index = 0;
        // The list is walked from its last element to its first, so infos is in reverse order.
        // With photos at list positions 4, 2 and 0 and this message at 2, infos holds 4, 2, 0 and
        // index is 1; if the message is absent, index stays 0.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getMedia().getType() == XRushFileType.PHOTO) {
                XRushFileInfo fileInfo = list.get(i).mMedia;
                infos.add(new PicturePreviewActivity.UriInfo(fileInfo));
                if (TextUtils.equals(list.get(i).mMsgId, data.mMsgId)) {
                    index = infos.size() - 1;
                }
            }
        }
        // Nothing opens when the page has no photos.
        if (!CollectionUtils.isEmpty(infos)) {
            PicturePreviewActivity.start(view.getContext(), infos,
                    index, PicturePreviewActivity.AnchorInfo.fromMessage(view, data));
        }
    }

    public void onFailedClick(View v) {
        // The failed-message sheet needs a fragment manager, so the view's context is unwrapped to
        // an AppCompatActivity; if none is found, the click is ignored.
        AppCompatActivity activity = findAppCompatActivity(v.getContext());
        if (activity != null) {
            FailedMessageOpDialogFragment.showForMessage(activity.getSupportFragmentManager(), data);
        }
    }

    public void onAvatarClick(View v) {
        // Incoming messages from someone other than the local user open that sender's contact
        // screen, looked up by rush id. Outgoing or self-sent ones open the own-profile URI. The
        // event is logged in both cases.
        if (!data.mIsOutgoing && data.mFromId != ((XUserPreference) personalPreferenceStore.getUserPreference().getValue()).mRushId) {
            ContactNavigateActivity.launchForContact(v.getContext(),
                    contactStore.getContactByRushId(data.mFromId));
        } else {
            Intent intent = new Intent();
            intent.setData(Navigator.buildUri(3));
            v.getContext().startActivity(intent);
        }
        FlurryLogger.logEvent("chat_view_profile_avatar");
    }

    public void onReplyClick(View v) {
        // Only reply-type messages scroll to the message they reply to.
        if (data.mMessageProp == XRushMessageProp.REPLY && replyExecutor != null) {
            replyExecutor.scrollToReplied(data);
        }
    }

    public boolean showOptionsDialog(View v) {
        new RushAlertDialog.Builder(v.getContext())
                .setItems(R.array.msg_ops_text, (dialog, which) -> onMessageOptionSelected(v, dialog, which))
                .create()
                .show();

        FlurryLogger.logEvent("chat_view_longclick");
        // Returning true marks the long click as consumed.
        return true;
    }

    final void onMessageOptionSelected(View v, DialogInterface dialog, int which) {
        // which is the position in the msg_ops_text array; positions past 2 do nothing. Unlike the
        // photo and audio dialogs, each choice here is logged.
        switch (which) {
            case 0:     //reply
                replyToMessage();
                FlurryLogger.logEvent("chat_view_longclick_reply");
                break;
            case 1:     //copy
                SystemUtil.copyToClipboard(v.getContext(), null, data.getMessage());
                FlurryLogger.logEvent("chat_view_longclick_copy");
                break;
            case 2:     //forward
                forwardMessage();
                FlurryLogger.logEvent("chat_view_longclick_forward");
                break;
        }
    }

    public boolean showPhotoOptionsDialog(View v) {
        new RushAlertDialog.Builder(v.getContext())
                .setItems(R.array.msg_ops_photo, (dialog, which) -> onPhotoOptionSelected(dialog, which))
                .create()
                .show();

        FlurryLogger.logEvent("chat_view_longclick");
        return true;
    }

    final void onPhotoOptionSelected(DialogInterface dialog, int which) {
        // The photo dialog has no copy entry, and its selections are not logged.
        switch (which) {
            case 0:     //reply
                replyToMessage();
                break;
            case 1:     //forward
                forwardMessage();
                break;
        }
    }

    public boolean showAudioOptionsDialog(View v) {
        new RushAlertDialog.Builder(v.getContext())
                .setItems(R.array.msg_ops_audio_n_namecard, (dialog, which) -> onAudioOptionSelected(dialog, which))
                .create()
                .show();

        FlurryLogger.logEvent("chat_view_longclick");
        return true;
    }

    private void onAudioOptionSelected(DialogInterface dialog, int which) {
        // Forward at position 0 is the only action in this dialog.
        switch (which) {
            case 0: //forward
                forwardMessage();
                break;
        }
    }

    /**
     * Name cards reuse the audio options dialog.
     */
    public boolean onNameCardLongClick(View v) {
        showAudioOptionsDialog(v);
        return true;
    }

    public Observable<UrlPreviewStore.UrlInfo> fetchUrlPreviews(List<String> urls) {
        return urlPreviewStore.fetchUrlPreviews(urls);
    }

    /**
     * Saves the search term to history before opening the chat at this message's id and date with
     * that term.
     */
    public void onJumpToMessage(View v) {
        chatManager.saveRushSearchHistory(XRushSearchType.MESSAGE, searchText);
        ChatActivity.startChatWithSearch(v.getContext(), data.mChatId,
                data.mMsgId, data.mDate, searchText);
    }

    @Override
    public void inject(NodeGraph nodeGraph) {
        nodeGraph.injectMessageNode(this);
    }

    /**
     * Reply and forward are skipped without notice when no executor is attached.
     */
    private void replyToMessage() {
        if (replyExecutor != null) {
            replyExecutor.showReplyPreview(data);
        }
    }

    private void forwardMessage() {
        if (forwardExecutor != null) {
            forwardExecutor.forward(data);
        }
    }

    final void openWebPage(View v) {
        // Opens the URL only for web-page messages whose preview status is SUCCEED.
        if (data.mMessageType == XRushMessageType.WEB_PAGE
                && data.mMedia.mWebPageStatus == XWebPageStatus.SUCCEED) {
            SystemUtil.openUrl(v.getContext(), data.mMedia.mUrl);
        }
    }

    /**
     * Shows a toast when the music stream is at or below 20% of its maximum: at max 15, volume 3
     * gives 0.2 and warns, while volume 4 gives about 0.27 and does not.
     */
    private static void warnIfVolumeLow(Context context) {
        final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (currentVolume * 1.0f / maxVolume <= 0.2f) {
            ViewUtil.showToast(context, R.string.chat_volume_low);
        }
    }

    /**
     * Follows ContextWrapper base contexts recursively until an AppCompatActivity is found, and
     * returns null for a context that is neither.
     */
    private static AppCompatActivity findAppCompatActivity(Context context) {
        if (context instanceof AppCompatActivity) {
            return (AppCompatActivity) context;
        } else if (context instanceof ContextWrapper) {
            return findAppCompatActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }


}
