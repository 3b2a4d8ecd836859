/*
 * Keeps an in-memory message list for each chat and keeps it in step with the actions dispatched
 * to onAction, which picks a handler by the action's type string. Each chat gets a Page holding a
 * date-sorted message list, a loading state and a has-more flag; MessagePool creates a Page on
 * first get, so most handlers check keys() first to avoid creating one. Outgoing photo or audio
 * media is compressed or uploaded before chatManager sends it, and incoming audio is downloaded,
 * with in-flight work tracked in maps keyed by message id or file id. Incoming messages are
 * published through newMessageField only after the first successful conversation list load has
 * created mutedChatIds; until then they are held per chat and replayed by that load.
 */
package com.ralleria.chat;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.ralleria.api.download.DownloadApi;
import com.ralleria.api.upload.UploadApi;
import com.ralleria.application.RushStore;
import com.ralleria.cache.ObservableRef;
import com.ralleria.cache.ObservableRefsPool;
import com.ralleria.cache.list.ObservableList;
import com.ralleria.cache.object.ObservableValue;
import com.ralleria.cache.object.StoreField;
import com.ralleria.flux.Action;
import com.ralleria.injections.user.store.StoreGraph;
import com.ralleria.log.LogUtils;
import com.ralleria.model.LoadingState;
import com.ralleria.notification.NotificationCenter;
import com.ralleria.resource.AbstractResource;
import com.ralleria.resource.AudioResource;
import com.ralleria.resource.ImageResource;
import com.ralleria.resource.ResourceType;
import com.ralleria.upload.entity.UploadResponse;
import com.ralleria.utils.CollectionUtils;
import com.ralleria.utils.FileUtil;
import com.ralleria.utils.SortedList;
import com.weldera.rush.core.IChatManager;
import com.weldera.rush.core.IContactManager;
import com.weldera.rush.core.IPreferenceManager;
import com.weldera.rush.core.XRushConversation;
import com.weldera.rush.core.XRushFileSource;
import com.weldera.rush.core.XRushMessage;
import com.weldera.rush.core.XRushMessageSendStatus;
import com.weldera.rush.core.XRushMessageType;
import com.weldera.rush.core.XWebPageStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Handlers run in the order actions reach onAction; the action state numbers they switch on follow
 * the existing labels: 1 success, 2 failed, 4 pending.
 */
public class MessageStore extends RushStore {

    private static final String TAG = MessageStore.class.getSimpleName();

    /**
     * The five collaborators below are not set by this class; inject passes the store to
     * StoreGraph, which is expected to fill them before actions arrive.
     */
    UploadApi uploadApi;

    DownloadApi downloadApi;

    IChatManager chatManager;

    IContactManager contactManager;

    IPreferenceManager preferenceManager;

    NotificationCenter notificationCenter;

    /**
     * Read from user preferences on each "tcp_login" action.
     */
    private long rushId;

    /**
     * The creator gives every new Page an initial has-more value from
     * chatManager.isReadyForLoadMessageHistory for that chat.
     */
    private final MessagePool messagePool = new MessagePool(new PageCreator() {
        @Override
        public Page create(String chatId) {
            return new Page(
                    MessageStore.this.chatManager.isReadyForLoadMessageHistory(chatId));
        }
    });

    private interface PageCreator {
        Page create(String chatId);
    }

    /**
     * Ids of outgoing photos whose compression is still running; this guards the gap before
     * startUpload puts them into uploadingMessages.
     */
    private final Set<String> compressingMsgIds = new HashSet<>();

    /**
     * Outgoing media messages whose upload is in flight, keyed by message id; handleUpload looks
     * entries up by the action's task key.
     */
    private final Map<String, XRushMessage> uploadingMessages = new ArrayMap<>();

    /**
     * Incoming audio messages whose download is in flight, keyed by media file id rather than
     * message id.
     */
    private final Map<String, XRushMessage> downloadingMessages = new ArrayMap<>();

    /**
     * Incoming messages held until the first conversation list load; keyed by chat id, so a second
     * message from the same chat replaces the first.
     */
    private final Map<String, XRushMessage> pendingConversationMessages = new ArrayMap<>();

    // Muted chat IDs
    private Set<String> mutedChatIds;

    /**
     * Always returns a Page, creating one if the chat is not pooled. Reset sets the state to IDLE
     * and clears the messages but leaves has-more unchanged.
     */
    public Page getPage(String chatId, boolean reset) {
        Page page = messagePool.get(chatId);
        if (reset) {
            page.reset();
        }
        return page;
    }

    public int indexOfMessage(String chatId, String messageId) {
        // Checks keys() first so that a lookup for an unknown chat returns -1 without creating an
        // empty Page.
        if (messagePool.keys().contains(chatId)) {
            return messagePool.get(chatId).messages.indexOfId(messageId);
        } else {
            return -1;
        }
    }

    @Override
    public void inject(StoreGraph store) {
        store.injectMessageStore(this);
    }

    @Override
    public void onAction(Action action) {
        switch (action.type) {

            case "tcp_login":
                onLogin();
                break;

            case "message_load":
                handleMessageLoad(action);
                break;
            case "message_load_around":
                handleMessageLoadAround(action);
                break;
            case "message_send":
                handleSendMessage(action);
                break;
            case "message_send_failed":
                handleSendMessageFailed(action);
                break;
            case "message_read":
                handleMessageRead(action);
                break;
            case "message_content_read":
                handleMessageContentRead(action);
                break;
            case "message_delivered":
                handleMessageDelivered(action);
                break;
            case "message_delete_local":
                handleMessageDeleteLocal(action);
                break;
            case "message_delete_failed":
                handleMessageDeleteFailed(action);
                break;
            case "message_received":
                handleIncomingMessage(action);
                break;
            case "message_ready_to_load":
                handleMessageReadyToLoad(action);
                break;

            case "conversation_load_list":
                handleConversationLoadList(action);
                break;
            case "conversation_delete":
                handleConversationDelete(action);
                break;
            case "conversation_mute_change":
                handleConversationMuteChange(action);
                break;

            case "upload":
                handleUpload(action);
                break;
            case "download":
                handleDownload(action);
                break;
            case "message_update_web_page":
                handleUpdateWebPage(action);
                break;
        }
    }

    private void handleMessageReadyToLoad(Action action) {
        String chatId = action.getData("chat_id");
        // Only updates a Page that already exists; for an unpooled chat the value is picked up
        // later from isReadyForLoadMessageHistory when the Page is created.
        if (messagePool.keys().contains(chatId)) {
            Page page = messagePool.get(chatId);
            //noinspection unchecked,ConstantConditions
            page.hasMore.setValue(action.getData("ready"));
        }
    }

    private void handleIncomingMessage(Action action) {
        List<XRushMessage> messages = action.getData("data_list");
        // Messages go into the Pages of their chats in one batched update per chat; chats with no
        // Page are skipped here but still pass through the loop below.
        if (!CollectionUtils.isEmpty(messages)) {
            applyToMessages(messages, (page, msg) -> {
                addToPage(page, msg);
            });
            for (XRushMessage message : messages) {
                // Publishes the message or holds it until mute state is known; photos also reach
                // startDownloadIfNeeded, which acts only on audio.
                cacheIncomingMessage(message);
                if (message.getMessageType() == XRushMessageType.AUDIO
                        || message.getMessageType() == XRushMessageType.PHOTO)
                    startDownloadIfNeeded(message);
            }
        }
    }

    private void handleMessageLoadAround(Action action) {
        String chatId = action.getData("chat_id");
        int newCount = action.getData("new_count");
        int oldCount = action.getData("old_count");

        // Unlike most handlers this uses get, so a load-around result creates the chat's Page if
        // it is missing.
        Page page = messagePool.get(chatId);
        switch (action.getState()) {
            case 1: { // success
                // Results that include older messages are applied only while the page is LOADING.
                // A reset or conversation delete in between sets IDLE, and the late response is
                // dropped.
                if (oldCount == 0 || page.loadingState.getValue() == LoadingState.LOADING) {
                    // An oldCount of 0 means only newer messages came back; these are merged
                    // whatever the loading state is and leave the state unchanged. With oldCount 3
                    // the merge needs LOADING and then sets IDLE.
                    List<XRushMessage> list = new ArrayList<>();
                    //noinspection unchecked
                    list.addAll(action.<Collection>getData("new_data"));
                    //noinspection unchecked
                    list.addAll(action.<Collection>getData("old_data"));
                    addPageMessages(page, list);
                    if (oldCount > 0) {
                        page.loadingState.setValue(LoadingState.IDLE);
                    }
                }
                break;
            }
            case 4: { // pending
                // Only a request that asks for older messages marks the page LOADING; a newer-only
                // request leaves the state alone.
                if (oldCount > 0) {
                    page.loadingState.setValue(LoadingState.LOADING);
                }
                break;
            }
            case 2: { // failed
                // Failure is shown only if this request's LOADING is still in place, so a failure
                // after a reset leaves IDLE.
                if (page.loadingState.getValue() == LoadingState.LOADING && oldCount > 0) {
                    page.loadingState.setValue(LoadingState.ERROR);
                }
                break;
            }
        }
    }

    private void handleMessageDeleteFailed(Action action) {
        // Only the success state removes the message, and only from a Page already in the pool.
        if (action.getState() == 1) {
            XRushMessage message = (XRushMessage) action.getData("data");
            if (messagePool.keys().contains(message.mChatId)) {
                Page page = messagePool.get(message.mChatId);
                page.messages.removeById(message.mMsgId);
            }
        }
    }

    private void handleMessageDeleteLocal(Action action) {
        String chatId = action.getData("chat_id");
        if (messagePool.keys().contains(chatId)) {
            Page page = messagePool.get(chatId);
            page.messages.removeById(action.getData("msg_id"));
        }
    }

    private void handleMessageDelivered(Action action) {
        XRushMessage message = (XRushMessage) action.getData("data");
        // Delivery, content-read and read events go through updateMessages, which replaces only
        // messages already held in a loaded Page.
        updateMessages(Collections.singletonList(message));
    }

    private void handleMessageContentRead(Action action) {
        XRushMessage message = (XRushMessage) action.getData("data");
        updateMessages(Collections.singletonList(message));
    }

    private void handleMessageRead(Action action) {
        List<XRushMessage> messages = action.getData("data_list");
        updateMessages(messages);
    }

    private void handleSendMessage(Action action) {
        XRushMessage message = (XRushMessage) action.getData("data");
        switch (action.getState()) {
            case 1: // success
                // The message is added to the Page before its media is checked;
                // uploadMediaIfNeeded starts an upload only for outgoing photo or audio that is
                // still SENDING with a local file and no URL.
                if (messagePool.keys().contains(message.mChatId)) {
                    Page page = messagePool.get(message.mChatId);
                    addToList(page.messages, message);
                }
                uploadMediaIfNeeded(message);
                break;
            case 2: // failed
                // A failed send is still shown in the list so it stays visible, but no upload is
                // started.
                if (messagePool.keys().contains(message.mChatId)) {
                    Page page = messagePool.get(message.mChatId);
                    addToList(page.messages, message);
                }
                break;
        }
    }

    private void handleSendMessageFailed(Action action) {
        XRushMessage message = (XRushMessage) action.getData("data");
        if (messagePool.keys().contains(message.mChatId)) {
            Page page = messagePool.get(message.mChatId);
            addToList(page.messages, message);
        }
    }

    private void onLogin() {
        rushId = preferenceManager.getUserPreference().getRushId();
    }

    /**
     * get creates the Page if needed, so the pending state can be recorded before any messages
     * exist.
     */
    private void handleMessageLoad(Action action) {
        String chatId = action.getData("chat_id");
        Page page = messagePool.get(chatId);
        switch (action.getState()) {
            case 4: // pending
                page.loadingState.setValue(LoadingState.LOADING);
                break;
            case 2: // failed
                if (page.loadingState.getValue() == LoadingState.LOADING) {
                    page.loadingState.setValue(LoadingState.ERROR);
                }
                break;
            case 1: // success
                // A result is applied only while LOADING; after a reset or conversation delete the
                // state is IDLE and the late page is dropped. has_more picks IDLE so another load
                // may run, or NO_MORE to stop paging.
                if (page.loadingState.getValue() == LoadingState.LOADING) {
                    addPageMessages(page, (List<XRushMessage>) action.getData("data_list"));
                    boolean hasMore = (boolean) action.getData("has_more");
                    if (hasMore) {
                        page.loadingState.setValue(LoadingState.IDLE);
                    } else {
                        page.loadingState.setValue(LoadingState.NO_MORE);
                    }
                }
                break;
        }
    }

    private void handleUpload(Action action) {
        switch (action.getState()) {
            case 1: { // success
                // The task key must equal the message id that startUpload used as the map key,
                // otherwise the result is logged as unknown.
                String taskKey = action.getData("task_key");
                Log.d(TAG, "upload succeed: " + taskKey);
                XRushMessage message = uploadingMessages.remove(taskKey);
                if (message == null) {
                    LogUtils.error(TAG, "an unknown msg upload success, taskKey = " + taskKey);
                } else {
                    UploadResponse response = action.getData("result");
                    // The upload response's key, name and URL are copied onto the media, and an
                    // empty or null thumbnail URL becomes "", before the message is handed to
                    // chatManager to send.
                    message.mMedia.mKey = response.key;
                    message.mMedia.mName = response.name;
                    message.mMedia.mUrl = response.url;
                    message.mMedia.mThumbnailUrl = TextUtils.isEmpty(response.thumbnailUrl) ? "" : response.thumbnailUrl;
                    chatManager.sendMessage(message);
                }
                break;
            }
            case 2: { // failed
                String taskKey = action.getData("task_key");
                Log.d(TAG, "upload failed: " + taskKey);
                XRushMessage message = uploadingMessages.remove(taskKey);
                if (message == null) {
                    LogUtils.error(TAG, "an unknown msg upload failed, taskKey = " + taskKey);
                } else {
                    // The URL is cleared and the status set to FAILED, and chatManager.sendMessage
                    // still receives the message with that status.
                    message.mMedia.mUrl = "";
                    message.mMessageSendStatus = XRushMessageSendStatus.FAILED;
                    chatManager.sendMessage(message);
                }
                break;
            }
        }
    }

    private void handleDownload(Action action) {
        if (action.getState() == 1) {

            String taskKey = action.getData("task_key");
            Log.d(TAG, "download succeed: " + taskKey);
            // Download task keys are media file ids, matching the keys put in by
            // startDownloadIfNeeded.
            XRushMessage message = downloadingMessages.remove(taskKey);
            if (message == null) {
                LogUtils.error(TAG, "an unknown msg download success, taskKey = " + taskKey);
            } else {
                message.mMedia.mLocation = action.getData("result");
                // The new local path is stored under the file id so the file is known to exist on
                // later loads, which keeps startDownloadIfNeeded from downloading it again.
                preferenceManager.saveFilePath(taskKey, message.mMedia.mLocation, XRushFileSource.CHAT);
            }

        } else if (action.getState() == 2) {

            String taskKey = action.getData("task_key");
            Log.d(TAG, "download failed: " + taskKey);
            // Removing the entry on failure lets a later startDownloadIfNeeded call for the same
            // file start a new download.
            downloadingMessages.remove(taskKey);
        }
    }

    private void handleConversationLoadList(Action action) {
        if (action.getState() == 1) {
            // A null set means no list has loaded yet; the first success creates the set, and that
            // marks mute state as known for cacheIncomingMessage.
            boolean justLoaded = mutedChatIds == null;
            if (justLoaded) {
                mutedChatIds = new HashSet<>();
            }
            List<XRushConversation> conversations =
                    action.getData("data_list");
            if (!CollectionUtils.isEmpty(conversations)) {
                // Each listed conversation sets or clears its chat's mute flag; chats not in this
                // list keep their earlier state.
                for (XRushConversation conversation : conversations) {
                    if (conversation.mIsMuted) {
                        mutedChatIds.add(conversation.mChatId);
                    } else {
                        mutedChatIds.remove(conversation.mChatId);
                    }
                }
            }
            if (justLoaded) {
                // Replays held messages now that mutedChatIds is set, so each one reaches
                // newMessageField; removing through the iterator empties the map while it is
                // walked.
                Iterator<Map.Entry<String, XRushMessage>> iter =
                        pendingConversationMessages.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, XRushMessage> entry = iter.next();
                    XRushMessage message = entry.getValue();
                    cacheIncomingMessage(message);
                    iter.remove();
                }
            }
        }

    }

    private void handleConversationMuteChange(Action action) {
        // Changes before the first list load are ignored, since the set does not exist yet.
        if (action.getState() == 1 && mutedChatIds != null) {
            XRushConversation conversation = (XRushConversation) action.getData("data");
            if (conversation.mIsMuted) {
                mutedChatIds.add(conversation.mChatId);
            } else {
                mutedChatIds.remove(conversation.mChatId);
            }
        }
    }

    private void handleUpdateWebPage(Action action) {
        String chatId = action.getData("chat_id");
        String msgId = action.getData("msg_id");
        UrlPreviewStore.UrlInfo urlInfo = action.getData("data");
        // The preview is saved under the message id; null fields become "", and logo, title and
        // description are read only when the status is SUCCEED, otherwise they are stored as "".
        if (urlInfo.status == XWebPageStatus.SUCCEED) {
            preferenceManager.saveWebPage(
                    msgId,
                    urlInfo.url == null ? "" : urlInfo.url,
                    urlInfo.info.logo == null ? "" : urlInfo.info.logo,
                    urlInfo.info.title == null ? "" : urlInfo.info.title,
                    urlInfo.info.description == null ? "" : urlInfo.info.description,
                    urlInfo.status
            );
        } else {
            preferenceManager.saveWebPage(
                    msgId,
                    urlInfo.url == null ? "" : urlInfo.url,
                    "",
                    "",
                    "",
                    urlInfo.status
            );
        }

        if (messagePool.keys().contains(chatId)) {
            // The in-memory message is changed only if its chat is pooled and it is a WEB_PAGE
            // message held in that Page.
            XRushMessage message = messagePool.get(chatId).messages.getById(msgId);
            if (message != null && message.mMessageType == XRushMessageType.WEB_PAGE) {

                message.mMedia.mUrl = urlInfo.url == null ? "" : urlInfo.url;
                message.mMedia.mWebPageStatus = urlInfo.status;

                if (urlInfo.status != XWebPageStatus.SUCCEED) {
                    message.mMedia.mName = "";
                    message.mMedia.mNote = "";
                    message.mMedia.mIconUrl = "";
                } else {
                    message.mMedia.mName = urlInfo.info.title == null ? "" : urlInfo.info.title;
                    message.mMedia.mNote = urlInfo.info.description == null ? "" : urlInfo.info.description;
                    message.mMedia.mIconUrl = urlInfo.info.logo == null ? "" : urlInfo.info.logo;
                }

                // The fields were changed in place without changing the message id or date, so
                // refreshByKey is needed to tell list observers that this item changed.
                messagePool.get(chatId).messages.refreshByKey(message.mMsgId);
            }
        }
    }

    private void handleConversationDelete(Action action) {
        if (action.getState() == 1) {
            XRushConversation conversation = (XRushConversation) action.getData("data");
            // A deleted conversation's Page is reset rather than removed, which also makes
            // in-flight load results be dropped.
            if (messagePool.keys().contains(conversation.mChatId)) {
                Page page = messagePool.get(conversation.mChatId);
                page.reset();
            }
        }
    }

    private void addPageMessages(Page page, List<XRushMessage> messages) {
        // An empty list is filled in one addAll; a non-empty list takes adds inside a batch so
        // observers get one combined update.
        if (page.messages.size() == 0) {
            setMessageList(page.messages, messages);
        } else {
            page.messages.beginBatchedUpdates();
            for (XRushMessage message : messages) {
                addToList(page.messages, message);
            }
            page.messages.endBatchedUpdates();
        }
        // Each loaded message is checked again for media work, so a reopened chat can resume an
        // outgoing upload still SENDING or fetch audio that has no local file.
        for (XRushMessage message : messages) {
            uploadMediaIfNeeded(message);
            startDownloadIfNeeded(message);
        }
    }

    /**
     * Groups the work by chat. For messages A1, A2 and B1 where only chat A is pooled, A's batch
     * opens once on A1, both A messages are applied, B1 is skipped and A's batch closes after the
     * loop.
     */
    private void applyToMessages(List<XRushMessage> messages, MsgOperator operator) {
        // Pages are looked up only for chats already pooled, so status updates never create empty
        // Pages.
        Set<String> existingIds = messagePool.keys();
        Map<String, Page> pages = new HashMap<>();
        for (XRushMessage message : messages) {
            String chatId = message.getChatId();
            if (existingIds.contains(chatId)) {
                Page page = messagePool.get(chatId);
                if (!pages.containsKey(chatId)) {
                    pages.put(chatId, page);
                    page.messages.beginBatchedUpdates();
                }
                operator.apply(page, message);
            }
        }
        for (Page page : pages.values()) {
            page.messages.endBatchedUpdates();
        }
    }

    /**
     * Callback used by applyToMessages for each message whose chat has a Page; it runs while that
     * Page's batch is open.
     */
    interface MsgOperator {
        void apply(Page page, XRushMessage message);
    }

    private void updateMessages(List<XRushMessage> messages) {
        applyToMessages(messages, (page, msg) -> {
            updateInPage(page, msg);
        });
    }

    private void updateInPage(Page page, final XRushMessage message) {
        updateInList(page.messages, message);
    }

    private void addToPage(Page page, XRushMessage message) {
        addToList(page.messages, message);
    }

    private void uploadMediaIfNeeded(final XRushMessage message) {
        // All six conditions must hold. The uploadingMessages check stops a second upload of a
        // message already sent to UploadApi, for example when a page reload calls this again.
        if ((message.mMessageType == XRushMessageType.PHOTO
                || message.mMessageType == XRushMessageType.AUDIO)
                && message.mIsOutgoing == true
                && message.mMessageSendStatus == XRushMessageSendStatus.SENDING
                && TextUtils.isEmpty(message.mMedia.mUrl)
                && FileUtil.fileExists(message.mMedia.mLocation)
                && !uploadingMessages.containsKey(message.mMsgId)) {
            switch (message.mMedia.mType) {
                case PHOTO:
                    // Compressed photos are resized from the stored resolution before upload;
                    // uncompressed photos upload the original file.
                    if (message.mMedia.mIsCompressed) {
                        // Compression runs asynchronously, so this set stops a second request for
                        // the same message while the first is still running.
                        if (!compressingMsgIds.contains(message.mMsgId)) {
                            compressingMsgIds.add(message.mMsgId);
                            List<ChatHelper.ResizeInfo> srcList = Collections.singletonList(
                                    new ChatHelper.ResizeInfo(
                                            message.mMedia.mLocation,
                                            message.mMedia.mResolution.mWidth,
                                            message.mMedia.mResolution.mHeight));
                            ChatHelper.prepareSendingPhotos(srcList)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Subscriber<String>() {
                                        @Override
                                        public void onCompleted() {
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // A compression error fails the message the same way a
                                            // failed upload does, then frees the id so a later
                                            // call may try again.
                                            Log.e(TAG, e.getMessage());
                                            message.mMedia.mUrl = "";
                                            message.mMessageSendStatus = XRushMessageSendStatus.FAILED;
                                            chatManager.sendMessage(message);
                                            compressingMsgIds.remove(message.mMsgId);
                                        }

                                        @Override
                                        public void onNext(String newLocation) {
                                            // The compressed file at newLocation is uploaded, and
                                            // the subscriber unsubscribes after this first result.
                                            startUpload(message,
                                                    new ImageResource(
                                                            newLocation,
                                                            message.mMsgId,
                                                            ImageResource.SubType.MESSAGE));
                                            compressingMsgIds.remove(message.mMsgId);
                                            unsubscribe();
                                        }
                                    });
                        }
                    } else {
                        startUpload(message,
                                new ImageResource(
                                        new File(message.mMedia.mLocation),
                                        message.mMsgId,
                                        ImageResource.SubType.MESSAGE));
                    }
                    break;
                case AUDIO:
                    // Audio is uploaded from a resource built from the media name and message id,
                    // not from mLocation.
                    startUpload(message,
                            new AudioResource(message.mMedia.mName, message.mMsgId));
                    break;
            }
        }
    }

    private void startUpload(XRushMessage message, AbstractResource resource) {
        Log.d(TAG, "upload start: " + message.mMsgId);
        // The message is recorded before the upload starts so that handleUpload can find it when
        // the result arrives.
        uploadingMessages.put(message.mMsgId, message);
        uploadApi.upload(resource);
    }

    private void startDownloadIfNeeded(XRushMessage message) {
        // Only audio that has a remote URL, has no local file and is not already downloading is
        // fetched; other message types fall through.
        if (message.mMessageType == XRushMessageType.AUDIO
                && !TextUtils.isEmpty(message.mMedia.mUrl)
                && !FileUtil.fileExists(message.mMedia.mLocation)
                && !downloadingMessages.containsKey(message.mMedia.mFileId)) {
            switch (message.mMedia.mType) {
                case AUDIO:
                    Log.d(TAG, "download start: " + message.mMedia.mFileId);
                    downloadingMessages.put(message.mMedia.mFileId, message);
                    downloadApi.downloadByType(
                            message.mMedia.mFileId,
                            message.mMedia.mUrl,
                            ResourceType.TYPE_AUDIO);
                    break;
            }
        }
    }

    private void cacheIncomingMessage(XRushMessage message) {
        // Outgoing messages are never published as new messages.
        if (!message.mIsOutgoing) {
            if (mutedChatIds != null) {
                // Publishes the latest incoming message to observers of observeNewMessage; this
                // does not check mutedChatIds.
                newMessageField.setValue(message);

            } else { // not loaded yet
                // Each incoming message before the first list load asks for the list again, and
                // the message waits in pendingConversationMessages for handleConversationLoadList
                // to replay it.
                chatManager.loadConversationList();
                pendingConversationMessages.put(message.mChatId, message);
            }
        }
    }

    // Outgoing calendar messages are kept out of the list
    private void addToList(SortedList<XRushMessage> list, XRushMessage message) {
        if (!message.mIsOutgoing || message.getMessageType() != XRushMessageType.CALENDAR) {
            list.add(message);
        }
    }

    private void updateInList(SortedList<XRushMessage> list, XRushMessage message) {
        // Mirrors the addToList filter, since outgoing calendar messages were never added. Only a
        // held message is replaced by its new state; others are not loaded into this page.
        if ((!message.mIsOutgoing || message.getMessageType() != XRushMessageType.CALENDAR)
                && list.indexOf(message) != -1) {
            list.add(message);
        }
    }

    private void setMessageList(SortedList<XRushMessage> list, List<XRushMessage> messages) {
        List<XRushMessage> temp = new ArrayList<>();
        // Same filter as addToList and updateInList; the three must stay in step, or calendar
        // messages would be added and never removed.
        Observable.from(messages)
                .filter(value -> {
                    XRushMessage message = (XRushMessage) value;
                    return !message.mIsOutgoing || message.getMessageType() != XRushMessageType.CALENDAR;
                })
                .subscribe(message -> temp.add((XRushMessage) message));
        list.addAll(temp);
    }

    /**
     * Holds the latest incoming message and notifies observers on each set.
     */
    private final StoreField<XRushMessage> newMessageField = StoreField.create();

    public MessageStore() {
        // Registers the pool with the base store.
        registerPool(messagePool);
    }

    public ObservableValue<XRushMessage> observeNewMessage() {
        return newMessageField.observable();
    }

    /**
     * Null until the first successful conversation list load; it returns the same set this store
     * keeps changing, not a copy.
     */
    public Set<String> getMutedChatIds() {
        return mutedChatIds;
    }

    /**
     * One chat's view state; the fields are private but MessageStore changes them directly, while
     * callers get only observable or read-only views.
     */
    public static class Page implements ObservableRef {

        private final StoreField<LoadingState> loadingState = StoreField.of(LoadingState.IDLE);

        private final SortedList<XRushMessage> messages = new SortedList<>(XRushMessage.class, new MessageSortStrategy());

        /**
         * Starts from isReadyForLoadMessageHistory when created and changes only through
         * handleMessageReadyToLoad, since reset leaves it as it is.
         */
        private final StoreField<Boolean> hasMore;

        public Page(boolean hasMore) {
            this.hasMore = StoreField.of(hasMore);
        }

        public ObservableValue<LoadingState> observeLoadingState() {
            return loadingState.observable();
        }

        public ObservableList<XRushMessage> getMessages() {
            return messages;
        }

        public ObservableValue<Boolean> observeHasMore() {
            return hasMore.observable();
        }

        /**
         * A Page counts as valid while any of its three parts is valid.
         */
        @Override
        public boolean isValid() {
            return messages.isValid()
                    || loadingState.isValid()
                    || hasMore.isValid();
        }

        /**
         * Setting IDLE here makes in-flight load results that check for LOADING drop their data.
         */
        private void reset() {
            loadingState.setValue(LoadingState.IDLE);
            messages.clear();
        }
    }

    /**
     * Pool of Pages by chat id whose size is measured in messages, through sizeOf, rather than in
     * Pages.
     */
    private static class MessagePool extends ObservableRefsPool<String, Page> {

        private final PageCreator pageCreator;

        public MessagePool(PageCreator pageCreator) {
            super(200, 2000);
            this.pageCreator = pageCreator;
        }

        /**
         * Never returns null: a miss builds a Page through pageCreator and stores it, so callers
         * that must not create Pages check keys() first.
         */
        @Override
        public Page get(String chatId) {
            Page page = super.get(chatId);
            if (page == null) {
                page = pageCreator.create(chatId);
                put(chatId, page);
            }
            return page;
        }

        @Override
        protected int sizeOf(String key, Page value) {
            return value.messages.size();
        }
    }

    /**
     * Sorts messages newest first and identifies them by message id.
     */
    public static class MessageSortStrategy implements SortedList.SortStrategy {

        /**
         * Gives the sign of the second date minus the first. With dates 100 and 200 the result is
         * 1, so the older message sorts after the newer one; equal dates give 0.
         */
        public int compareByDate(XRushMessage message, XRushMessage message1) {
            return (int) Math.signum(message1.mDate - message.mDate);
        }

        /**
         * Always false, so areContentsTheSame reports every compared pair as changed and each
         * replacement is passed on to observers.
         */
        public boolean isLessThanMessage(XRushMessage first, XRushMessage second) {
            return false;
        }

        public Object getMessageKey(XRushMessage message) {
            return message.mMsgId;
        }

        @Override
        public boolean areContentsTheSame(Object l, Object r) {
            return isLessThanMessage((XRushMessage) l, (XRushMessage) r);
        }

        @Override
        public Object getKey(Object item) {
            return getMessageKey((XRushMessage) item);
        }

        @Override
        public int compare(Object l, Object r) {
            return compareByDate((XRushMessage) l, (XRushMessage) r);
        }
    }
}
