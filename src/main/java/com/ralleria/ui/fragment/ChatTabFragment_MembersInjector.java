/*
 * Fills the injected fields of a ChatTabFragment from providers. The base-class injector runs
 * first, then each of the six fields is set from one get call on its provider. The super injector
 * and providers are fixed at construction, so one instance can inject many fragments.
 */
package com.ralleria.ui.fragment;

import com.ralleria.chat.ConversationStore;
import com.ralleria.contact.ContactStore;
import com.ralleria.me.PersonalPreferenceStore;
import com.ralleria.monitor.MonitorStore;
import com.ralleria.ui.binding.AsyncListFragment;
import com.weldera.rush.core.IChatManager;
import com.weldera.rush.core.IContactManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatTabFragment_MembersInjector
    implements MembersInjector<ChatTabFragment> {
  /**
   * Injector for the AsyncListFragment part of the fragment, run before this class sets its own
   * fields.
   */
  private final MembersInjector<AsyncListFragment> superInjector;
  private final Provider<ConversationStore> conversationStoreProvider;
  private final Provider<IChatManager> chatManagerProvider;
  private final Provider<IContactManager> contactManagerProvider;
  private final Provider<PersonalPreferenceStore> preferenceStoreProvider;
  private final Provider<ContactStore> contactStoreProvider;
  private final Provider<MonitorStore> monitorStoreProvider;

  public ChatTabFragment_MembersInjector(
      MembersInjector<AsyncListFragment> superInjector,
      Provider<ConversationStore> conversationStoreProvider,
      Provider<IChatManager> chatManagerProvider,
      Provider<IContactManager> contactManagerProvider,
      Provider<PersonalPreferenceStore> preferenceStoreProvider,
      Provider<ContactStore> contactStoreProvider,
      Provider<MonitorStore> monitorStoreProvider) {
    // These asserts check for null only when the JVM runs with assertions enabled; otherwise a
    // null provider shows up later, in injectMembers.
    assert superInjector != null;
    this.superInjector = superInjector;
    assert conversationStoreProvider != null;
    this.conversationStoreProvider = conversationStoreProvider;
    assert chatManagerProvider != null;
    this.chatManagerProvider = chatManagerProvider;
    assert contactManagerProvider != null;
    this.contactManagerProvider = contactManagerProvider;
    assert preferenceStoreProvider != null;
    this.preferenceStoreProvider = preferenceStoreProvider;
    assert contactStoreProvider != null;
    this.contactStoreProvider = contactStoreProvider;
    assert monitorStoreProvider != null;
    this.monitorStoreProvider = monitorStoreProvider;
  }

  /**
   * Throws on a null fragment before any provider is touched. The super injector runs first, so
   * AsyncListFragment's members are set before these fields. Each call asks every provider again,
   * and whether that returns the same instance depends on the provider.
   */
  @Override
  public void injectMembers(ChatTabFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    superInjector.injectMembers(instance);
    instance.conversationStore = conversationStoreProvider.get();
    instance.chatManager = chatManagerProvider.get();
    instance.contactManager = contactManagerProvider.get();
    instance.preferenceStore = preferenceStoreProvider.get();
    instance.contactStore = contactStoreProvider.get();
    instance.monitorStore = monitorStoreProvider.get();
  }

  /**
   * Static factory taking the same arguments as the constructor and returning the result typed as
   * the MembersInjector interface.
   */
  public static MembersInjector<ChatTabFragment> create(
      MembersInjector<AsyncListFragment> superInjector,
      Provider<ConversationStore> conversationStoreProvider,
      Provider<IChatManager> chatManagerProvider,
      Provider<IContactManager> contactManagerProvider,
      Provider<PersonalPreferenceStore> preferenceStoreProvider,
      Provider<ContactStore> contactStoreProvider,
      Provider<MonitorStore> monitorStoreProvider) {
    return new ChatTabFragment_MembersInjector(superInjector,
        conversationStoreProvider,
        chatManagerProvider,
        contactManagerProvider,
        preferenceStoreProvider,
        contactStoreProvider,
        monitorStoreProvider);
  }
}
