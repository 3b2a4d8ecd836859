/*
 * Fills a NotificationMonitor's dependency fields from Providers. The Providers are handed over
 * once, through the constructor or the static create factory, and kept. Each injectMembers call
 * then asks every Provider for a value and assigns it straight into the monitor's fields. Because
 * the assignments are direct, those fields on NotificationMonitor must be reachable from this
 * package rather than private. Nothing is cached here, so whether two monitors share an instance
 * depends on each Provider.
 */
package com.ralleria.notification;

import com.ralleria.chat.ConversationStore;
import com.ralleria.chat.MessageStore;
import com.ralleria.contact.ContactStore;
import com.ralleria.mail.MailStore;
import com.ralleria.me.PersonalPreferenceStore;
import com.ralleria.monitor.page.AppStatusMonitor;
import com.ralleria.upgrade.UpgradeStore;
import com.weldera.rush.core.IChatManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationMonitor_MembersInjector implements MembersInjector<NotificationMonitor> {
    private final Provider<ContactStore> contactStore;
    private final Provider<MailStore> mailStore;
    private final Provider<MessageStore> messageStore;
    private final Provider<UpgradeStore> upgradeStore;
    private final Provider<PersonalPreferenceStore> preferenceStore;
    private final Provider<IChatManager> chatManager;
    private final Provider<NotificationCenter> notificationCenter;
    private final Provider<AppStatusMonitor> appStatusMonitor;
    private final Provider<ConversationStore> conversationStore;

    /**
     * The asserts run only when the JVM has assertions enabled; otherwise a null Provider is
     * stored without complaint and surfaces only when injectFields calls get on it.
     */
    public NotificationMonitor_MembersInjector(Provider<ContactStore> contactStore, Provider<MailStore> mailStore, Provider<MessageStore> messageStore, Provider<UpgradeStore> upgradeStore, Provider<PersonalPreferenceStore> preferenceStore, Provider<IChatManager> chatManager, Provider<NotificationCenter> notificationCenter, Provider<AppStatusMonitor> appStatusMonitor, Provider<ConversationStore> conversationStore) {
        assert contactStore != null;
        this.contactStore = contactStore;
        assert mailStore != null;
        this.mailStore = mailStore;
        assert messageStore != null;
        this.messageStore = messageStore;
        assert upgradeStore != null;
        this.upgradeStore = upgradeStore;
        assert preferenceStore != null;
        this.preferenceStore = preferenceStore;
        assert chatManager != null;
        this.chatManager = chatManager;
        assert notificationCenter != null;
        this.notificationCenter = notificationCenter;
        assert appStatusMonitor != null;
        this.appStatusMonitor = appStatusMonitor;
        assert conversationStore != null;
        this.conversationStore = conversationStore;
    }

    /**
     * Forwards its arguments in constructor order and adds no checks beyond the constructor's
     * asserts.
     */
    public static MembersInjector<NotificationMonitor> create(Provider<ContactStore> contactStore,
                                                              Provider<MailStore> mailStore,
                                                              Provider<MessageStore> messageStore,
                                                              Provider<UpgradeStore> upgradeStore,
                                                              Provider<PersonalPreferenceStore> personalPreferenceStore,
                                                              Provider<IChatManager> chatManager,
                                                              Provider<NotificationCenter> notificationCenter,
                                                              Provider<AppStatusMonitor> appStatusMonitor,
                                                              Provider<ConversationStore> conversationStore) {
        return new NotificationMonitor_MembersInjector(contactStore, mailStore, messageStore, upgradeStore, personalPreferenceStore, chatManager, notificationCenter, appStatusMonitor, conversationStore);
    }

    @Override
    public void injectMembers(NotificationMonitor instance) {
        injectFields(instance);
    }

    public void injectFields(NotificationMonitor notificationMonitor) {
        // A null monitor is rejected with an explicit NullPointerException before any Provider is
        // asked for a value.
        if (notificationMonitor == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Fields are filled one by one in this order; if a Provider throws, the fields before
            // it are already set and the rest keep their previous values.
            notificationMonitor.contactStore = contactStore.get();
            notificationMonitor.mailStore = mailStore.get();
            notificationMonitor.messageStore = messageStore.get();
            notificationMonitor.upgradeStore = upgradeStore.get();
            notificationMonitor.preferenceStore = preferenceStore.get();
            notificationMonitor.chatManager = chatManager.get();
            notificationMonitor.notificationCenter = notificationCenter.get();
            // The abstract types appStatusMonitor and notificationCenter come from Providers too,
            // so the monitor receives whatever instances the injection setup binds for them.
            notificationMonitor.appStatusMonitor = appStatusMonitor.get();
            notificationMonitor.conversationStore = conversationStore.get();
        }
    }
}
