/*
 * Turns app events into system notifications. start() subscribes to new chat messages, inserted
 * friend requests, mail alert heads and newly found versions. Each event goes to a Poster that
 * decides whether to show it, builds a NotificationModel and hands it to NotificationCenter. Chat
 * messages use one poster per chat-id hash when previews are on, and one shared poster otherwise;
 * mail uses one poster per account-address hash. Posters count what they have shown and reset when
 * cancelled, either by a page event from AppStatusMonitor or by stop(), which needs start() to
 * have run first.
 */
package com.ralleria.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;

import com.ralleria.R;
import com.ralleria.application.RalleRia;
import com.ralleria.application.UserContext;
import com.ralleria.cache.list.ObservableList;
import com.ralleria.calendar.CalendarHelper;
import com.ralleria.chat.ChatHelper;
import com.ralleria.chat.ConversationStore;
import com.ralleria.chat.MessageStore;
import com.ralleria.contact.ContactStore;
import com.ralleria.injections.user.view.InjectableNode;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.mail.MailStore;
import com.ralleria.mail.utils.MailAccountUtils;
import com.ralleria.me.PersonalPreferenceStore;
import com.ralleria.monitor.page.AppPage;
import com.ralleria.monitor.page.AppPageListener;
import com.ralleria.monitor.page.AppStatusMonitor;
import com.ralleria.ui.misc.EmotionHelper;
import com.ralleria.ui.navigation.Navigator;
import com.ralleria.ui.widget.avatar.AvatarDrawable;
import com.ralleria.upgrade.UpgradeStore;
import com.ralleria.utils.CollectionUtils;
import com.ralleria.utils.DeviceCompat;
import com.ralleria.utils.ImageUtil;
import com.ralleria.utils.contact.ContactUtil;
import com.weldera.rush.core.ChatAlertType;
import com.weldera.rush.core.ContactStatus;
import com.weldera.rush.core.IChatManager;
import com.weldera.rush.core.XMailMessageHead;
import com.weldera.rush.core.XRushChatType;
import com.weldera.rush.core.XRushContact;
import com.weldera.rush.core.XRushConversation;
import com.weldera.rush.core.XRushFriendRequest;
import com.weldera.rush.core.XRushFriendRequestStatus;
import com.weldera.rush.core.XRushGroup;
import com.weldera.rush.core.XRushMessage;
import com.weldera.rush.core.XRushMessageProp;
import com.weldera.rush.core.XRushMessageType;
import com.weldera.rush.core.XRushTask;
import com.weldera.rush.core.XUserSettings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;

public class NotificationMonitor implements InjectableNode {
    /**
     * Injected collaborators, filled by the NodeGraph call in the constructor; start() and every
     * poster dereference them without null checks.
     */
    ConversationStore conversationStore;
    MessageStore messageStore;
    ContactStore contactStore;
    UpgradeStore upgradeStore;
    IChatManager chatManager;
    AppStatusMonitor appStatusMonitor;
    MailStore mailStore;
    PersonalPreferenceStore preferenceStore;
    NotificationCenter notificationCenter;

    /**
     * Chat posters keyed by the chat id's hashCode. onNewMessage creates them lazily and they live
     * until clearAll, so each poster's count keeps growing across messages of its chat until it is
     * cancelled.
     */
    private final Map<Integer, MsgPoster> msgPosters = new HashMap<>();
    /**
     * Single posters with fixed notification ids set in their constructors: 1001 for friend
     * requests, 1002 for upgrades, 1003 for the preview-less message summary.
     */
    private final FriendReqPoster friendReqPoster = new FriendReqPoster();
    /**
     * Mail posters keyed by the hashCode of the account address, so each mail account gets its own
     * notification.
     */
    private final Map<Integer, MailPoster> mailPosters = new HashMap<>();
    private final UpgradePoster upgradePoster = new UpgradePoster();
    private final SimpleMsgPoster simpleMsgPoster = new SimpleMsgPoster();

    /**
     * Assigned only in start() and unsubscribed in stop(), so calling stop() without a prior
     * start() throws on these null fields.
     */
    private Subscription messageSubscription;
    private Subscription mailSubscription;
    private Subscription contactSubscription;
    private Subscription upgradeSubscription;
    /**
     * Opened in start() and only emptied in clearAll; nothing here reads from it.
     */
    private SharedPreferences preferences;

    /**
     * Held in a field so stop() can remove the same object it added; evaluating this::onAppPage a
     * second time need not produce an identical instance, and removal could then miss.
     */
    private AppPageListener pageListener = this::onAppPage;

    private void onAppPage(AppPage page) {
        dispatchPageEvent(page);
    }

    /**
     * Injection runs here, so all collaborator fields are set before start() can use them.
     */
    public NotificationMonitor() {
        inject(UserContext.getNodeGraph(this));
    }

    /**
     * Order matters only in that preferences and every subscription must exist before stop()
     * touches them; each subscription delivers events straight into its handler below.
     */
    public void start() {
        preferences = RalleRia.getContext().getSharedPreferences("com.ralleria.instrumentation.notification", Context.MODE_PRIVATE);
        appStatusMonitor.addPageListener(pageListener);

        messageSubscription = messageStore.observeNewMessage().observe().subscribe(it -> onNewMessage(it));

        // Only INSERTED events pass, so removals or updates never notify. Each insert reposts the
        // whole current request list rather than just the new entry.
        contactSubscription = contactStore.getFriendRequests()
                .events()
                .filter(type -> type == ObservableList.EventType.INSERTED)
                .subscribe(it -> onFriendRequestChanged(it));

        mailSubscription = mailStore.observeAlertHead().observe().subscribe(it -> onNewMail(it));

        upgradeSubscription = upgradeStore.getLatestVersion().observe().subscribe(it -> onUpgradeFound(it));
    }

    private void onNewMessage(XRushMessage message) {
        // With previews on, each chat gets its own notification; with previews off, every message
        // goes to the single summary poster with id 1003.
        if (preferenceStore.getUserSettings().getValue().mNeedShowPreview) {
            String chatId = message.getChatId();
            // The notification id is the chat id's hashCode. Chats whose ids hash alike share one
            // poster and one notification slot. AppPage.notificationId is compared against this
            // same value.
            int notificationId = chatId.hashCode();
            if (msgPosters.containsKey(notificationId)) {
                msgPosters.get(notificationId).post(message);
            } else {
                MsgPoster poster = new MsgPoster(notificationId);
                msgPosters.put(notificationId, poster);
                poster.post(message);
            }
        } else {
            simpleMsgPoster.post(message);
        }
    }

    private void onFriendRequestChanged(ObservableList.EventType type) {
        // The event type is ignored; the poster always reads the full current list from the store.
        friendReqPoster.post(contactStore.getFriendRequests());
    }

    private void onNewMail(XMailMessageHead mailMessageHead) {
        // Same lazy pattern as chat posters, keyed by the hash of the account address the mail
        // belongs to.
        int notificationId = mailMessageHead.getEmail().hashCode();
        if (mailPosters.containsKey(notificationId)) {
            mailPosters.get(notificationId).post(mailMessageHead);
        } else {
            MailPoster poster = new MailPoster(notificationId);
            mailPosters.put(notificationId, poster);
            poster.post(mailMessageHead);
        }
    }

    private void onUpgradeFound(String version) {
        // Every emitted version posts again. The notification reuses id 1002, so a repeat replaces
        // the earlier one.
        upgradePoster.post(version);
    }

    /**
     * Unsubscribes first so no new event can post while the notifications are being cleared.
     */
    public void stop() {
        messageSubscription.unsubscribe();
        mailSubscription.unsubscribe();
        contactSubscription.unsubscribe();
        upgradeSubscription.unsubscribe();
        appStatusMonitor.removePageListener(pageListener);
        clearAll();
    }

    @Override
    public void inject(NodeGraph injector) {
        injector.injectNotificationMonitor(this);
    }

    /**
     * Cancels notifications the user has just reached in the app. The fixed ids 1001, 1002 and
     * 1003 are checked first; only a page without one of them falls through to the page-type
     * checks.
     */
    private void dispatchPageEvent(AppPage appPage) {
        if (appPage.notificationId == 1001) {
            friendReqPoster.cancel();
        } else if (appPage.notificationId == 1002) {
            upgradePoster.cancel();
        } else if (appPage.notificationId == 1003) {
            simpleMsgPoster.cancel();
        } else if (appPage.page == AppPage.Page.CHAT_DETAIL) {
            for (MsgPoster poster : msgPosters.values()) {
                poster.cancel();
            }
            simpleMsgPoster.cancel();
        } else if (appPage.page == AppPage.Page.MAIL_TAB) {
            // Opening the mail tab cancels every mail account's notification and resets their
            // counts to zero.
            for (MailPoster poster : mailPosters.values()) {
                poster.cancel();
            }
        }
    }

    /**
     * Cancels before clearing the maps, because once the entries are dropped their notifications
     * could no longer be cancelled by id.
     */
    private void clearAll() {
        for (MsgPoster poster : msgPosters.values()) {
            poster.cancel();
        }
        for (MailPoster poster : mailPosters.values()) {
            poster.cancel();
        }
        msgPosters.clear();
        mailPosters.clear();
        simpleMsgPoster.cancel();
        friendReqPoster.cancel();
        upgradePoster.cancel();
        // apply() writes asynchronously; the in-memory preferences are empty as soon as this
        // returns.
        preferences.edit().clear().apply();
    }

    /**
     * Decides whether a chat message is worth alerting for; MsgPoster and SimpleMsgPoster both
     * apply it after their foreground checks.
     */
    private boolean shouldNotifyMessage(XRushMessage message) {
        // A contact-action message whose target is the current user never notifies here; every
        // group-action message is also dropped.
        if (message.getMessageType() == XRushMessageType.CONTACT_ACTION
                && message.getContactNotify() != null
                && message.getContactNotify().getToId() == preferenceStore.getUserPreference().getValue().getRushId()) {
            return false;
        }
        if (message.getMessageType() == XRushMessageType.GROUP_ACTION) {
            return false;
        }

        // In an unmuted chat the sender must be a known contact; unknown senders return false. The
        // sender must also pass the chat-alert level and do-not-disturb rules.
        if (!messageStore.getMutedChatIds().contains(message.getChatId())) {
            XRushContact sender = contactStore.getContactByRushId(message.getFromId());
            if (sender != null
                    && isChatAlertMatch(sender)
                    && shouldNotifyContact(sender)) {
                return true;
            }
        } else {
            // In a muted chat, only two cases notify. One is a mention whose mention list contains
            // a contact with status ME. The other is a reply whose decoded original message was
            // sent by the current user's rush id.
            if (message.getMessageProp() == XRushMessageProp.MENTION) {
                if (!CollectionUtils.isEmpty(message.getMentionContacts())) {
                    for (XRushContact contact : message.getMentionContacts()) {
                        if (contact.getContactStatus() == ContactStatus.CONTACT_STATUS_ME) {
                            return true;
                        }
                    }
                }
            } else if (message.getMessageProp() == XRushMessageProp.REPLY) {
                XRushMessage originalMessage = chatManager.deserializeMessage(message.mOriginalMessageData);
                if (originalMessage.getFromId() == preferenceStore.getUserPreference().getValue().getRushId()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * With do-not-disturb off, everyone notifies. With it on, a VIP contact gets through only if
     * the user's own settings are also VIP. Otherwise the answer comes from isInQuietHours.
     */
    private boolean shouldNotifyContact(XRushContact contact) {
        XUserSettings settings = preferenceStore.getUserSettings().getValue();
        if (settings.mDoNotDisturb) {
            if (contact.mIsVip && settings.mIsVip) {
                return true;
            } else {
                return isInQuietHours();
            }
        } else {
            return true;
        }
    }

    // Returns true when the current hour lies outside the configured do-not-disturb period.
    private boolean isInQuietHours() {
        XUserSettings settings = preferenceStore.getUserSettings().getValue();

        // Only whole hours are compared; the minute part of the start and end times never matters.
        int curHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        // Same-day window, both ends inclusive. With start 9 and end 18, hour 18 gives false and
        // hour 20 gives true.
        if (settings.getEndTime().getHh() > settings.getStartTime().getHh()) {
            if (curHour >= settings.mStartTime.getHh()
                    && curHour <= settings.mEndTime.getHh()) {
                return false;
            } else {
                return true;
            }
        } else {
            // Window spanning midnight, or equal start and end hours. With start 22 and end 7,
            // hour 12 gives true and hours 7 or 23 give false. With equal hours, no hour satisfies
            // both tests, so the result is always false.
            if (curHour < settings.mStartTime.getHh()
                    && curHour > settings.mEndTime.getHh()) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Alert level ALL passes everyone and VIP passes only VIP contacts; any other level returns
     * false.
     */
    private boolean isChatAlertMatch(XRushContact contact) {
        XUserSettings settings = preferenceStore.getUserSettings().getValue();

        if (settings.mChatAlert == ChatAlertType.ALL) {
            return true;
        } else if (settings.mChatAlert == ChatAlertType.VIP && contact.mIsVip) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Renders the generated avatar drawable for a name and id into a square bitmap of the default
     * avatar size, for use when no avatar URL exists.
     */
    private Bitmap loadAvatarBitmap(String nickName, long id) {
        return ImageUtil.drawableToBitmap(
                AvatarDrawable.newBuilder().create(nickName, id),
                RalleRia.getContext().getResources().getDimensionPixelSize(R.dimen.default_avatar_size),
                RalleRia.getContext().getResources().getDimensionPixelSize(R.dimen.default_avatar_size));
    }

    /**
     * attachAvatar uses this to fall back to the launcher icon on MIUI devices.
     */
    private boolean isNotMiui() {
        return DeviceCompat.getRom() != DeviceCompat.ROM.MIUI;
    }

    /**
     * Base for every notification kind. post() runs shouldPost, then buildModel, then send, and
     * subclasses override those steps. The string pair supplies singular and plural wording.
     */
    private abstract class Poster<T> {
        public final int notificationId;
        protected final int importance;
        protected final String singleText;
        protected final String pluralText;
        /**
         * Number of notifications shown since the last cancel. It grows in send and returns to
         * zero in cancel, and subclasses turn it into counts such as "[3]" or "3 new mails".
         */
        protected int count;
        protected final NotificationType type;

        Poster(int notificationId, int importance, int singleResId, int pluralResId, NotificationType type) {
            this.notificationId = notificationId;
            this.importance = importance;
            this.singleText = RalleRia.getContext().getString(singleResId);
            this.pluralText = RalleRia.getContext().getString(pluralResId);
            this.count = 0;
            this.type = type;
        }

        public void post(T arg) {
            // The check happens before building, so a suppressed event costs no string or bitmap
            // work and does not raise count.
            if (shouldPost(arg)) {
                send(buildModel(arg));
            }
        }

        abstract String[] getTargetIds(T arg);

        abstract NotificationModel buildModel(T arg);

        /**
         * The deep-link URI combines importance with the subclass's target ids, and some
         * subclasses pass null ids. Request code 0 is shared by all posters. A PendingIntent whose
         * intent matches, including the data URI, is updated in place.
         */
        PendingIntent createPendingIntent(T arg) {
            Uri uri = Navigator.buildUri(importance, getTargetIds(arg));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            return PendingIntent.getActivity(
                    RalleRia.getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        /**
         * By default a poster is suppressed only while the app is foreground and showing a page
         * tagged with this poster's notification id.
         */
        boolean shouldPost(T arg) {
            return !(appStatusMonitor.isForeground() &&
                    notificationId == appStatusMonitor.getCurrentPage().notificationId);
        }

        void send(NotificationModel model) {
            notificationCenter.showNotification(model);
            // count only rises after a successful show call, so subclasses read it as "already
            // shown" while building the next model.
            count++;
        }

        void cancel() {
            notificationCenter.cancelNotification(notificationId);
            // Resetting count means the next notification in this slot starts over with
            // single-item wording.
            count = 0;
        }
    }

    /**
     * Per-chat poster with importance 1. Its target id is the chat id, so tapping opens that chat.
     */
    private class MsgPoster extends Poster<XRushMessage> {
        public MsgPoster(int notificationId) {
            this(notificationId, 1, R.string.push_1_new_message, R.string.push_x_new_messages, NotificationType.CHAT);
        }

        private MsgPoster(int notificationId, int importance, int singleResId, int pluralResId, NotificationType type) {
            super(notificationId, importance, singleResId, pluralResId, type);
        }

        @Override
        NotificationModel buildModel(XRushMessage arg) {
            String title = buildTitle(arg);
            String text = buildText(arg);
            PendingIntent pendingIntent = createPendingIntent(arg);
            // The third argument is null because attachAvatar sets the image fields right after
            // construction.
            NotificationModel model = new NotificationModel(pendingIntent, notificationId, null, text, title, title, type);
            attachAvatar(arg, model);
            return model;
        }

        @Override
        String[] getTargetIds(XRushMessage arg) {
            return new String[]{arg.getChatId()};
        }

        String buildText(XRushMessage arg) {
            // Falls back to count + 1 when the conversation is unknown. Otherwise it uses the
            // stored unread count plus one for this message, e.g. 3 unread gives "[4] hello".
            int unreadCount = count + 1;
            XRushConversation conversation = conversationStore.getConversationByChatId(arg.getChatId());
            if (conversation != null) {
                unreadCount = conversation.getUnreadCount() + 1;
            }

            XRushContact sender = contactStore.getContactByRushId(arg.mFromId);
            String nickName = sender == null ? "" : ContactUtil.getDisplayName(sender);

            // A contact action with status ACCEPT always produces the "added you" text, without
            // any unread prefix.
            if (arg.getMessageType() == XRushMessageType.CONTACT_ACTION
                    && arg.mContactNotify != null
                    && arg.mContactNotify.mStatus == XRushFriendRequestStatus.ACCEPT) {
                return RalleRia.getContext().getString(R.string.push_x_added_you, nickName);
            } else if (arg.getMessageProp() == XRushMessageProp.MENTION
                    && !CollectionUtils.isEmpty(arg.getMentionContacts())) {

                // Mentions are matched here by contact id against the user's rush id. A mention
                // that does not include the user falls through to the ordinary type-based text
                // below.
                boolean isMentionedMe = false;
                for (XRushContact contact : arg.getMentionContacts()) {
                    if (contact.getContactId() == preferenceStore.getUserPreference().getValue().getRushId()) {
                        isMentionedMe = true;
                        break;
                    }
                }
                if (isMentionedMe) {
                    String newMessage = RalleRia.getContext()
                            .getString(R.string.push_x_mentioned_you, nickName, arg.getMessage());
                    if (unreadCount == 1) {
                        return newMessage;
                    } else {
                        return String.format("[%1$d] %2$s", unreadCount, newMessage);
                    }
                }
            } else if (arg.getMessageProp() == XRushMessageProp.REPLY) {
                XRushMessage originalMessage = chatManager.deserializeMessage(arg.mOriginalMessageData);
                if (originalMessage.getFromId() == preferenceStore.getUserPreference().getValue().getRushId()) {
                    String newMessage = RalleRia.getContext().getString(R.string.push_x_replied_you, nickName, arg.getMessage());
                    if (unreadCount == 1) {
                        return newMessage;
                    } else {
                        return String.format("[%1$d] %2$s", unreadCount, newMessage);
                    }
                }
            }

            if (arg.getMessageType() == XRushMessageType.TEXT ||
                    arg.getMessageType() == XRushMessageType.WEB_PAGE) {
                // Emotion markup in text and web-page messages is converted before display. Group
                // chats prefix the sender name, e.g. "nick: hi", and the count prefix is added
                // outside that, as "[2] nick: hi".
                String message = EmotionHelper.parseEmotions(arg.getMessage()).toString();
                if (arg.getChatType() == XRushChatType.GROUP_CHAT) {
                    message = String.format("%1$s: %2$s", nickName, message);
                }

                if (unreadCount == 1) {
                    return message;
                } else {
                    return String.format("[%1$d] %2$s", unreadCount, message);
                }
            } else if (arg.getMessageType() == XRushMessageType.CALENDAR) {
                XRushTask task = arg.getRushTask();

                if (unreadCount == 1) {
                    return CalendarHelper.getTaskDescription(task);
                } else {
                    return String.format("%1$s: %2$s", task.getTitle(), CalendarHelper.getTaskDescription(task));
                }
            } else {
                // Other message types show a label for the type instead of content, with the same
                // group and count formatting as text.
                String message = ChatHelper.getMessageTypeLabel(arg.getMessageType());
                if (arg.getChatType() == XRushChatType.GROUP_CHAT) {
                    message = String.format("%1$s: %2$s", nickName, message);
                }
                if (unreadCount == 1) {
                    return message;
                } else {
                    return String.format("[%1$d] %2$s", unreadCount, message);
                }
            }
        }

        String buildTitle(XRushMessage arg) {
            // Uses the same unread derivation as buildText, so title and text agree on the count.
            int unreadCount = count + 1;
            XRushConversation conversation = conversationStore.getConversationByChatId(arg.getChatId());
            if (conversation != null) {
                unreadCount = conversation.getUnreadCount() + 1;
            }
           String title;
            if (preferenceStore.getUserSettings().getValue().mNeedShowPreview) {
                // Calendar titles read "event label: task title" for one unread. For more they
                // switch to the event-count string, e.g. 5 unread gives the five-events wording.
                if (arg.getMessageType() == XRushMessageType.CALENDAR) {
                   XRushTask task = arg.getRushTask();
                    if (unreadCount == 1) {
                        title = String.format("%1$s: %2$s",
                                RalleRia.getContext().getResources().getString(R.string.calendar_event), task.getTitle());
                    } else {
                        title = RalleRia.getContext().getResources().getString(R.string.push_x_event_messages, unreadCount);
                    }
                } else if (arg.getChatType() == XRushChatType.GROUP_CHAT) {
                   XRushGroup group = contactStore.getGroupById(arg.mChatId);
                    title = group.getTitle();
                } else {
                   XRushContact contact = contactStore.getContactByRushId(arg.mFromId);
                    title = contact == null ? RalleRia.getContext().getResources().getString(R.string.app_name)
                            : ContactUtil.getDisplayName(contact);
                }
            } else {
                // With previews off, the title never reveals the sender.
                title = RalleRia.getContext().getResources().getString(R.string.app_name);
            }
            return title;
        }

        /**
         * Chooses either a single image URI, a single bitmap, or a multi-image set. The last two
         * lines assign imageUri and largeIcon unconditionally, so exactly the branch taken decides
         * them.
         */
        void attachAvatar(XRushMessage message, NotificationModel model) {
            Uri uri = null;
            Bitmap bitmap = null;

            XUserSettings userSettings = preferenceStore.getUserSettings().getValue();
            XRushConversation conversation = conversationStore.getConversationByChatId(message.getChatId());

            // The launcher icon is used when previews are off, on MIUI, or when no conversation
            // exists for the chat.
            if (!userSettings.mNeedShowPreview || !isNotMiui() || conversation == null) {
                bitmap = ((BitmapDrawable) RalleRia.getContext().getResources().getDrawable(R.mipmap.ic_launcher)).getBitmap();
            } else {
                if (conversation.getChatType() == XRushChatType.SINGLE_CHAT ||
                        conversation.getChatType() == XRushChatType.EMAIL_CHAT) {
                    XRushContact contact = contactStore.getContactByRushId(message.getFromId());
                    String avatarUrl;
                    if (contact == null) {
                        avatarUrl = null;
                    } else if (contact.getAvatarThumbnailUrl().isEmpty()) {
                        avatarUrl = contact.getAvatarUrl();
                    }else {
                        avatarUrl = contact.getAvatarThumbnailUrl();
                    }

                    if (!TextUtils.isEmpty(avatarUrl)) {
                        uri = Uri.parse(avatarUrl);
                    } else if (contact == null) {
                        bitmap = ((BitmapDrawable) RalleRia.getContext().getResources().getDrawable(R.mipmap.ic_launcher)).getBitmap();
                    } else {
                        bitmap = loadAvatarBitmap(ContactUtil.getDisplayName(contact), contact.getContactId());
                    }
                } else {
                    XRushGroup group = contactStore.getGroupById(conversation.getChatId());
                    // The group's own avatar is preferred, thumbnail first. Only when both URLs
                    // are empty are preview members used.
                    String avatarUrl = TextUtils.isEmpty(group.mAvatarThumbnailUrl) ? group.mAvatarUrl : group.mAvatarThumbnailUrl;
                    if (!TextUtils.isEmpty(avatarUrl)) {
                        uri = Uri.parse(avatarUrl);
                    } else {
                        List<XRushContact> contactList = ContactUtil.getGroupPreviewMembers(group);
                        int size = contactList.size();
                        // With no preview members, the avatar is generated from the group title,
                        // with the group id's hashCode as the numeric seed.
                        if (size == 0) {
                            bitmap = loadAvatarBitmap(group.getTitle(), group.getGroupId().hashCode());
                        } else if (size == 1) {
                            // A single member's thumbnail, then full URL, is used as the group
                            // image. Failing both, the avatar is generated from the group, not
                            // from the member.
                            if (!TextUtils.isEmpty(contactList.get(0).getAvatarThumbnailUrl())) {
                                uri = Uri.parse(contactList.get(0).getAvatarThumbnailUrl());
                            } else if (!TextUtils.isEmpty(contactList.get(0).getAvatarUrl())) {
                                uri = Uri.parse(contactList.get(0).getAvatarUrl());
                            } else {
                                bitmap =  loadAvatarBitmap(group.getTitle(), group.getGroupId().hashCode());
                            }
                        } else {
                            // With two or more members, each contributes either a URI or a
                            // generated bitmap. Both lists go on the model, while imageUri and
                            // largeIcon end up null.
                            ArrayList<Uri> uris = new ArrayList<>();
                            ArrayList<Bitmap> bitmaps = new ArrayList<>();
                            for (int i = 0; i < size; i++) {
                                if (!TextUtils.isEmpty(contactList.get(i).getAvatarThumbnailUrl())) {
                                    uris.add(Uri.parse(contactList.get(i).getAvatarThumbnailUrl()));
                                } else if (!TextUtils.isEmpty(contactList.get(i).getAvatarUrl())) {
                                    uris.add(Uri.parse(contactList.get(i).getAvatarUrl()));
                                } else {
                                    bitmaps.add(loadAvatarBitmap(ContactUtil.getDisplayName(contactList.get(i)), contactList.get(i).getContactId()));
                                }
                            }
                            model.multiImage = true;
                            model.imageBitmaps = bitmaps;
                            model.imageUris = uris;
                        }
                    }
                }
            }
            model.imageUri = uri;
            model.largeIcon = bitmap;
        }

        @Override
        boolean shouldPost(XRushMessage arg) {
            return super.shouldPost(arg) && shouldNotifyMessage(arg);
        }
    }

    /**
     * One notification, id 1001 and importance 2, summarising the whole pending friend-request
     * list each time an insert occurs.
     */
    private class FriendReqPoster extends Poster<ObservableList<XRushFriendRequest>> {
        FriendReqPoster() {
            super(1001, 2, R.string.push_1_new_friend_request, R.string.push_x_new_friend_requests,
                    NotificationType.FRIEND_REQ);
        }

        @Override
        NotificationModel buildModel(ObservableList<XRushFriendRequest> arg) {
            PendingIntent pendingIntent = createPendingIntent(arg);
            String title = buildTitle(arg);
            String text = buildText(arg);
            NotificationModel model = new NotificationModel(pendingIntent, notificationId, null, text, title, title, type);
            attachAvatar(arg, model);
            return model;
        }

        @Override
        String[] getTargetIds(ObservableList<XRushFriendRequest> arg) {
            // Only a single request deep-links to its sender's id; with several, the link carries
            // no target.
            if (arg.size() == 1) {
                return new String[]{String.valueOf(arg.get(0).getFromId())};
            } else {
                return null;
            }
        }

        String buildText(ObservableList<XRushFriendRequest> arg) {
            if (preferenceStore.getUserSettings().getValue().mNeedShowPreview) {
                StringBuilder nickName = new StringBuilder();
                // With previews on, several requests list their sender names, each followed by a
                // comma, e.g. "alpha,beta,". A single request shows its attached message instead.
                if (arg.size() > 1) {
                    for (int i = 0; i < arg.size(); i++) {
                        nickName.append(arg.get(i).getFromName());
                        nickName.append(",");
                    }
                } else {
                    nickName.append(arg.get(0).getMessage());
                }
                return nickName.toString();
            } else {
                // With previews off, only a count is shown, using the plural format with the list
                // size.
                if (arg.size() == 1) {
                    return singleText;
                } else {
                    return String.format(pluralText, arg.size());
                }
            }
        }

        String buildTitle(ObservableList<XRushFriendRequest> arg) {
            String title;
            if (!preferenceStore.getUserSettings().getValue().mNeedShowPreview) {
                title = RalleRia.getContext().getResources().getString(R.string.app_name);
            } else {
                if (arg.size() == 1) {
                    // With previews on, one request names its sender in the title; several show
                    // the count wording.
                    title = RalleRia.getContext().getResources().getString(R.string.push_body_request_add_friend, arg.get(0).getFromName());
                } else {
                    title = RalleRia.getContext().getResources().getString(R.string.push_x_new_friend_requests, arg.size());
                }
            }
            return title;
        }

        void attachAvatar(ObservableList<XRushFriendRequest> arg, NotificationModel model) {
            // A personal avatar is shown only with previews on and exactly one request; otherwise
            // the launcher icon is used.
            if (!preferenceStore.getUserSettings().getValue().mNeedShowPreview || arg.size() != 1) {
                model.largeIcon = (((BitmapDrawable) RalleRia.getContext().getResources().getDrawable(R.mipmap.ic_launcher)).getBitmap());
            } else {
                String avatarUrl = arg.get(0).getFromAvatarUrl();
                if (!TextUtils.isEmpty(avatarUrl)) {
                    model.imageUri = (Uri.parse(avatarUrl));
                } else {
                    model.largeIcon = loadAvatarBitmap(arg.get(0).getFromName(), arg.get(0).getFromId());
                }
            }
        }

        @Override
        boolean shouldPost(ObservableList<XRushFriendRequest> arg) {
            // An empty list is rejected here, which protects the get(0) calls in the builders.
            // Under do-not-disturb, requests follow isInQuietHours alone, with no VIP exception.
            boolean post = super.shouldPost(arg);
            if (post && arg.size() > 0) {
                XUserSettings settings = preferenceStore.getUserSettings().getValue();
                if (settings.mDoNotDisturb) {
                    return isInQuietHours();
                } else {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Summary poster with id 1003, used when previews are off. It always shows the launcher icon
     * and a count, and links with no target ids.
     */
    private class SimpleMsgPoster extends Poster<XRushMessage> {
        public SimpleMsgPoster() {
            super(1003, 1, R.string.push_1_new_message, R.string.push_x_new_messages, NotificationType.CHAT);
        }

        @Override
        NotificationModel buildModel(XRushMessage arg) {
            String title = buildTitle(arg);
            String text = buildText(arg);
            Bitmap bitmap = ((BitmapDrawable) RalleRia.getContext().getResources().getDrawable(R.mipmap.ic_launcher)).getBitmap();
            PendingIntent pendingIntent = createPendingIntent(arg);
            return new NotificationModel(pendingIntent, notificationId, bitmap, text, title, title, type);
        }

        @Override
        String[] getTargetIds(XRushMessage arg) {
            return null;
        }

        String buildText(XRushMessage arg) {
            // Uses the app-wide unread total plus this message, e.g. 4 unread gives the plural
            // text formatted with 5. Totals of one or less use the singular text.
            int unreadCount = conversationStore.observeUnreadCount().getValue() + 1;
            if (unreadCount <= 1) {
                return singleText;
            } else {
                return String.format(pluralText, unreadCount);
            }
        }

        String buildTitle(XRushMessage arg) {
            String appName = RalleRia.getContext().getResources().getString(R.string.app_name);
            return appName;
        }

        @Override
        boolean shouldPost(XRushMessage arg) {
            if (appStatusMonitor.isForeground() && arg.getChatId().hashCode() == appStatusMonitor.getCurrentPage().notificationId) {
                return false;
            } else {
                return shouldNotifyMessage(arg);
            }
        }
    }

    /**
     * One poster per mail account, importance 0. Its count drives both the title and the deep-link
     * target.
     */
    private class MailPoster extends Poster<XMailMessageHead> {
        MailPoster(int notificationId) {
            super(notificationId, 0, R.string.push_1_new_mail, R.string.push_x_new_mails,
                    NotificationType.EMAIL);
        }

        @Override
        NotificationModel buildModel(XMailMessageHead arg) {
           String text = buildText(arg);
           String title = buildTitle(arg);
            Bitmap bitmap = ((BitmapDrawable) RalleRia.getContext().getResources().getDrawable(R.mipmap.ic_launcher)).getBitmap();
            PendingIntent pendingIntent = createPendingIntent(arg);
            return new NotificationModel(pendingIntent, notificationId, bitmap, text, title, title, type);
        }

        @Override
        String[] getTargetIds(XMailMessageHead arg) {
            // The first mail since the last cancel links to that message by account and message
            // id. Later ones link only to the account, since the notification then stands for
            // several mails.
            if (count == 0) {
                return new String[]{arg.getEmail(), arg.getMsgId()};
            } else {
                return new String[]{arg.getEmail()};
            }
        }

        String buildText(XMailMessageHead arg) {
            // With previews on, the text is the subject, or the no-subject string when it is
            // empty. With previews off it is a count: after two mails already shown, count is 2
            // and the text uses the plural form with 3.
            if (preferenceStore.getUserSettings().getValue().mNeedShowPreview) {
                if (TextUtils.isEmpty(arg.getSubject())) {
                    return RalleRia.getContext().getResources().getString(R.string.mail_no_subject);
                } else {
                    return arg.getSubject();
                }
            } else {
                int newCount = count + 1;
                if (newCount == 1) {
                    return singleText;
                } else {
                    return String.format(pluralText, newCount);
                }
            }
        }

        String buildTitle(XMailMessageHead arg) {
            String title;
            if (preferenceStore.getUserSettings().getValue().mNeedShowPreview) {
                // The first mail's title names the sender through MailAccountUtils; later titles
                // switch to the "x new mails" string with count + 1.
                if (count == 0) {
                    title = RalleRia.getContext().getResources().getString(R.string.push_body_new_mail, MailAccountUtils.getContactDisplayName(arg.getFrom()));
                } else {
                    title = RalleRia.getContext().getResources().getString(R.string.push_x_new_mails, count + 1);
                }
            } else {
                title = RalleRia.getContext().getString(R.string.app_name);
            }
            return title;
        }

        @Override
        boolean shouldPost(XMailMessageHead arg) {
            // Replaces the base check entirely: being anywhere on the mail tab suppresses mail,
            // whatever the page's notification id. Otherwise the sender goes through the same VIP
            // and do-not-disturb rules as chat contacts.
            return shouldPostMail(arg);
        }

        boolean shouldPostMail(XMailMessageHead arg) {
            if (appStatusMonitor.isForeground() &&
                    appStatusMonitor.getCurrentPage().page == AppPage.Page.MAIL_TAB) {
                return false;
            } else {
                return shouldNotifyContact(arg.getFrom());
            }
        }
    }

    /**
     * Fixed id 1002 and importance 4. The same string serves as singular and plural, and tapping
     * links with no target ids.
     */
    private class UpgradePoster extends Poster<String> {
        UpgradePoster() {
            super(1002, 4, R.string.push_new_version_found, R.string.push_new_version_found,
                    NotificationType.UPGRADE);
        }

        @Override
        NotificationModel buildModel(String arg) {
            // The title is always the app name and the text a fixed new-version string, so the
            // version passed in does not change what is shown.
            String title = buildUpgradeTitle(arg);
            Bitmap bitmap = ((BitmapDrawable) RalleRia.getContext().getResources().getDrawable(R.mipmap.ic_launcher)).getBitmap();
            String text = buildUpgradeText(arg);
            PendingIntent pendingIntent = createPendingIntent(arg);
            return new NotificationModel(pendingIntent, notificationId, bitmap, text, title, title, type);
        }

        @Override
        String[] getTargetIds(String arg) {
            return null;
        }

        String buildUpgradeText(String arg) {
            return RalleRia.getContext().getString(R.string.push_new_version_found);
        }

        String buildUpgradeTitle(String arg) {
            return RalleRia.getContext().getString(R.string.app_name);
        }
    }
}
