/*
 * Fills the injected fields of a ConversationPickerFragment. injectMembers first hands the
 * instance to the injector for AsyncListFragment so inherited fields are set, then takes one value
 * from each of five providers and assigns it to the matching field. The providers are kept from
 * construction and asked again on every injection, so whether two fragments share an instance
 * depends on what each provider returns. create is a static factory that forwards all its
 * arguments to the constructor.
 */
package com.ralleria.ui.fragment;

import com.ralleria.chat.ConversationStore;
import com.ralleria.contact.ContactStore;
import com.ralleria.me.PersonalPreferenceStore;
import com.ralleria.ui.binding.AsyncListFragment;
import com.weldera.rush.core.IChatManager;
import com.weldera.rush.core.IContactManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConversationPickerFragment_MembersInjector implements MembersInjector<ConversationPickerFragment> {
  private final MembersInjector<AsyncListFragment> fragmentInjector;
  private final Provider<ConversationStore> conversationStoreProvider;
  private final Provider<IChatManager> chatManagerProvider;
  private final Provider<IContactManager> contactManagerProvider;
  private final Provider<PersonalPreferenceStore> preferenceStoreProvider;
  private final Provider<ContactStore> contactStoreProvider;

  public ConversationPickerFragment_MembersInjector(MembersInjector<AsyncListFragment> fragmentInjector, Provider<ConversationStore> conversationStoreProvider, Provider<IChatManager> chatManagerProvider, Provider<IContactManager> contactManagerProvider, Provider<PersonalPreferenceStore> preferenceStoreProvider, Provider<ContactStore> contactStoreProvider) {  
    // These checks run only when assertions are enabled; otherwise a null argument is stored and
    // fails with NullPointerException when injectMembers calls it.
    assert fragmentInjector != null;
    this.fragmentInjector = fragmentInjector;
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
  }

  @Override
  public void injectMembers(ConversationPickerFragment instance) {
    // A null instance is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are filled before this class's own fields are assigned.
    fragmentInjector.injectMembers(instance);
    // Each get() is called once per injection and its value stored directly in the fragment's
    // package-visible field.
    instance.conversationStore = conversationStoreProvider.get();
    instance.chatManager = chatManagerProvider.get();
    instance.contactManager = contactManagerProvider.get();
    instance.preferenceStore = preferenceStoreProvider.get();
    instance.contactStore = contactStoreProvider.get();
  }

  public static MembersInjector<ConversationPickerFragment> create(MembersInjector<AsyncListFragment> fragmentInjector, Provider<ConversationStore> conversationStoreProvider, Provider<IChatManager> chatManagerProvider, Provider<IContactManager> contactManagerProvider, Provider<PersonalPreferenceStore> preferenceStoreProvider, Provider<ContactStore> contactStoreProvider) {  
      return new ConversationPickerFragment_MembersInjector(fragmentInjector, conversationStoreProvider, chatManagerProvider, contactManagerProvider, preferenceStoreProvider, contactStoreProvider);
  }
}
