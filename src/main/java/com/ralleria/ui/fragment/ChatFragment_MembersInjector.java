/*
 * Fills the dependency fields of a ChatFragment from sixteen Dagger providers plus the injector
 * for its AsyncListFragment base class. Callers obtain the injector through create, which takes
 * the same arguments in the same order as the constructor, and then call injectMembers on each
 * fragment. Injection first runs the base-class injector and then assigns the fragment's own
 * fields in a fixed order, calling get once on each provider. Whether get returns a shared object
 * or a new one is decided by the provider's binding, not here.
 */
package com.ralleria.ui.fragment;

import com.ralleria.api.audio.AudioPlayApi;
import com.ralleria.api.chat.LocalChatApi;
import com.ralleria.audio.AudioPlayStore;
import com.ralleria.calendar.CalendarStore;
import com.ralleria.chat.ConversationStore;
import com.ralleria.chat.MessageStore;
import com.ralleria.contact.ContactStore;
import com.ralleria.download.DownloadStore;
import com.ralleria.mail.MailStore;
import com.ralleria.me.PersonalPreferenceStore;
import com.ralleria.monitor.page.AppStatusMonitor;
import com.ralleria.ui.binding.AsyncListFragment;
import com.ralleria.upload.UploadStore;
import com.weldera.rush.core.IChatManager;
import com.weldera.rush.core.IContactManager;
import com.weldera.rush.core.IMailManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * An instance holds only providers and no fragment state, so one injector can fill any number of
 * ChatFragment instances.
 */
public final class ChatFragment_MembersInjector implements MembersInjector<ChatFragment> {
    private final Provider<AppStatusMonitor> appStatusMonitorProvider;
    private final Provider<AudioPlayApi> audioPlayApiProvider;
    private final Provider<AudioPlayStore> audioPlayStoreProvider;
    /**
     * This injector fills the fields that ChatFragment inherits from AsyncListFragment; it is a
     * MembersInjector rather than a Provider because it fills an existing object instead of
     * supplying a value.
     */
    private final MembersInjector<AsyncListFragment> asyncListInjector;
    private final Provider<CalendarStore> calendarStoreProvider;
    private final Provider<IChatManager> chatManagerProvider;
    private final Provider<ContactStore> contactStoreProvider;
    private final Provider<IContactManager> contactManagerProvider;
    private final Provider<ConversationStore> conversationStoreProvider;
    private final Provider<DownloadStore> downloadStoreProvider;
    private final Provider<LocalChatApi> localChatApiProvider;
    private final Provider<IMailManager> mailManagerProvider;
    private final Provider<MailStore> mailStoreProvider;
    private final Provider<MessageStore> messageStoreProvider;
    private final Provider<PersonalPreferenceStore> personalPreferenceStoreProvider;
    private final Provider<UploadStore> uploadStoreProvider;

    /**
     * Every parameter has a distinct type, so passing the arguments in the wrong order fails to
     * compile rather than putting a provider into the wrong field.
     */
    public ChatFragment_MembersInjector(MembersInjector<AsyncListFragment> asyncListInjector, Provider<IContactManager> contactManagerProvider, Provider<IChatManager> chatManagerProvider, Provider<LocalChatApi> localChatApiProvider, Provider<PersonalPreferenceStore> personalPreferenceStoreProvider, Provider<ConversationStore> conversationStoreProvider, Provider<AudioPlayApi> audioPlayApiProvider, Provider<MessageStore> messageStoreProvider, Provider<UploadStore> uploadStoreProvider, Provider<DownloadStore> downloadStoreProvider, Provider<AudioPlayStore> audioPlayStoreProvider, Provider<ContactStore> contactStoreProvider, Provider<IMailManager> mailManagerProvider, Provider<MailStore> mailStoreProvider, Provider<CalendarStore> calendarStoreProvider, Provider<AppStatusMonitor> appStatusMonitorProvider) {
        // The null checks run only when the JVM has assertions enabled; otherwise a null argument
        // is stored as is and only fails later, when injectMembers calls it.
        assert asyncListInjector != null;
        this.asyncListInjector = asyncListInjector;
        assert contactManagerProvider != null;
        this.contactManagerProvider = contactManagerProvider;
        assert chatManagerProvider != null;
        this.chatManagerProvider = chatManagerProvider;
        assert localChatApiProvider != null;
        this.localChatApiProvider = localChatApiProvider;
        assert personalPreferenceStoreProvider != null;
        this.personalPreferenceStoreProvider = personalPreferenceStoreProvider;
        assert conversationStoreProvider != null;
        this.conversationStoreProvider = conversationStoreProvider;
        assert audioPlayApiProvider != null;
        this.audioPlayApiProvider = audioPlayApiProvider;
        assert messageStoreProvider != null;
        this.messageStoreProvider = messageStoreProvider;
        assert uploadStoreProvider != null;
        this.uploadStoreProvider = uploadStoreProvider;
        assert downloadStoreProvider != null;
        this.downloadStoreProvider = downloadStoreProvider;
        assert audioPlayStoreProvider != null;
        this.audioPlayStoreProvider = audioPlayStoreProvider;
        assert contactStoreProvider != null;
        this.contactStoreProvider = contactStoreProvider;
        assert mailManagerProvider != null;
        this.mailManagerProvider = mailManagerProvider;
        assert mailStoreProvider != null;
        this.mailStoreProvider = mailStoreProvider;
        assert calendarStoreProvider != null;
        this.calendarStoreProvider = calendarStoreProvider;
        assert appStatusMonitorProvider != null;
        this.appStatusMonitorProvider = appStatusMonitorProvider;
    }

    @Override
    public void injectMembers(ChatFragment instance) {
        // A null fragment is rejected at once with this message, before any provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The base-class fields are injected before the subclass's own fields, so
        // AsyncListFragment's dependencies are already in place by the time the ChatFragment
        // fields are assigned.
        this.asyncListInjector.injectMembers(instance);
        // Each of the sixteen fields below gets exactly one get call per injection. If a get call
        // throws, injection stops partway, and the fields before it stay set while the later ones
        // keep their previous values.
        instance.contactManager = this.contactManagerProvider.get();
        instance.chatManager = this.chatManagerProvider.get();
        instance.localChatApi = this.localChatApiProvider.get();
        instance.personalPreferenceStore = this.personalPreferenceStoreProvider.get();
        instance.conversationStore = this.conversationStoreProvider.get();
        instance.audioPlayApi = this.audioPlayApiProvider.get();
        instance.messageStore = this.messageStoreProvider.get();
        instance.uploadStore = this.uploadStoreProvider.get();
        instance.downloadStore = this.downloadStoreProvider.get();
        instance.audioPlayStore = this.audioPlayStoreProvider.get();
        instance.contactStore = this.contactStoreProvider.get();
        instance.mailManager = this.mailManagerProvider.get();
        instance.mailStore = this.mailStoreProvider.get();
        instance.calendarStore = this.calendarStoreProvider.get();
        instance.appStatusMonitor = this.appStatusMonitorProvider.get();
    }

    /**
     * The static factory only forwards its arguments to the constructor and returns the result as
     * the MembersInjector interface, so callers do not depend on this concrete class.
     */
    public static MembersInjector<ChatFragment> create(MembersInjector<AsyncListFragment> asyncListInjector, Provider<IContactManager> contactManagerProvider, Provider<IChatManager> chatManagerProvider, Provider<LocalChatApi> localChatApiProvider, Provider<PersonalPreferenceStore> personalPreferenceStoreProvider, Provider<ConversationStore> conversationStoreProvider, Provider<AudioPlayApi> audioPlayApiProvider, Provider<MessageStore> messageStoreProvider, Provider<UploadStore> uploadStoreProvider, Provider<DownloadStore> downloadStoreProvider, Provider<AudioPlayStore> audioPlayStoreProvider, Provider<ContactStore> contactStoreProvider, Provider<IMailManager> mailManagerProvider, Provider<MailStore> mailStoreProvider, Provider<CalendarStore> calendarStoreProvider, Provider<AppStatusMonitor> appStatusMonitorProvider) {
        return new ChatFragment_MembersInjector(asyncListInjector, contactManagerProvider, chatManagerProvider, localChatApiProvider, personalPreferenceStoreProvider, conversationStoreProvider, audioPlayApiProvider, messageStoreProvider, uploadStoreProvider, downloadStoreProvider, audioPlayStoreProvider, contactStoreProvider, mailManagerProvider, mailStoreProvider, calendarStoreProvider, appStatusMonitorProvider);
    }
}
