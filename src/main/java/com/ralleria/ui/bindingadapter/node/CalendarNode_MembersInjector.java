/*
 * Fills the four injected fields of a calendar node from their providers, after first running the
 * injector for the DataNode<XRushTask> superclass. Providers are stored at construction and asked
 * again on each injectMembers call, so whether nodes share the same instances depends on each
 * provider's binding. The create factory is a plain wrapper around the constructor.
 */
package com.ralleria.ui.bindingadapter.node;

import com.ralleria.chat.ConversationStore;
import com.ralleria.contact.ContactStore;
import com.ralleria.me.PersonalPreferenceStore;
import com.ralleria.ui.bindingadapter.DataNode;
import com.weldera.rush.core.IChatManager;
import com.weldera.rush.core.XRushTask;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CalendarNode_MembersInjector implements MembersInjector<CalendarNode> {
  private final MembersInjector<DataNode<XRushTask>> parentInjector;
  private final Provider<IChatManager> chatManagerProvider;
  private final Provider<PersonalPreferenceStore> preferenceStoreProvider;
  private final Provider<ContactStore> contactStoreProvider;
  private final Provider<ConversationStore> conversationStoreProvider;

  public CalendarNode_MembersInjector(
      MembersInjector<DataNode<XRushTask>> parentInjector,
      Provider<IChatManager> chatManagerProvider,
      Provider<PersonalPreferenceStore> preferenceStoreProvider,
      Provider<ContactStore> contactStoreProvider,
      Provider<ConversationStore> conversationStoreProvider) {
    // These checks run only when assertions are enabled on the runtime; otherwise a null provider
    // surfaces later as a NullPointerException inside injectMembers.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert chatManagerProvider != null;
    this.chatManagerProvider = chatManagerProvider;
    assert preferenceStoreProvider != null;
    this.preferenceStoreProvider = preferenceStoreProvider;
    assert contactStoreProvider != null;
    this.contactStoreProvider = contactStoreProvider;
    assert conversationStoreProvider != null;
    this.conversationStoreProvider = conversationStoreProvider;
  }

  @Override
  public void injectMembers(CalendarNode instance) {
    // Rejecting null first means neither the parent injector nor any provider is touched when
    // there is no target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected first, so they are already set before any CalendarNode field
    // is assigned.
    parentInjector.injectMembers(instance);
    instance.chatManager = chatManagerProvider.get();
    instance.preferenceStore = preferenceStoreProvider.get();
    instance.contactStore = contactStoreProvider.get();
    instance.conversationStore = conversationStoreProvider.get();
  }

  public static MembersInjector<CalendarNode> create(
      MembersInjector<DataNode<XRushTask>> parentInjector,
      Provider<IChatManager> chatManagerProvider,
      Provider<PersonalPreferenceStore> preferenceStoreProvider,
      Provider<ContactStore> contactStoreProvider,
      Provider<ConversationStore> conversationStoreProvider) {
    return new CalendarNode_MembersInjector(
        parentInjector,
        chatManagerProvider,
        preferenceStoreProvider,
        contactStoreProvider,
        conversationStoreProvider);
  }
}
