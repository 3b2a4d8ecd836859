/*
 * Fills the six injectable fields of a MailActionBarController from Dagger providers: the
 * conversation store, the contact and chat managers, the personal preference store, the account
 * store and the contact store. The providers are captured once through the constructor or the
 * static create method. Each injectMembers call then takes a value from every provider and assigns
 * it straight to the instance's package-visible fields, with no superclass step.
 */
package com.ralleria.mail.model;

import com.ralleria.account.AccountStore;
import com.ralleria.chat.ConversationStore;
import com.ralleria.contact.ContactStore;
import com.ralleria.me.PersonalPreferenceStore;
import com.weldera.rush.core.IChatManager;
import com.weldera.rush.core.IContactManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MailActionBarController_MembersInjector implements MembersInjector<MailActionBarController> {
  private final Provider<ConversationStore> conversationStoreProvider;
  private final Provider<IContactManager> contactManagerProvider;
  private final Provider<PersonalPreferenceStore> preferenceStoreProvider;
  private final Provider<IChatManager> chatManagerProvider;
  private final Provider<AccountStore> accountStoreProvider;
  private final Provider<ContactStore> contactStoreProvider;

  public MailActionBarController_MembersInjector(
      Provider<ConversationStore> conversationStoreProvider,
      Provider<IContactManager> contactManagerProvider,
      Provider<PersonalPreferenceStore> preferenceStoreProvider,
      Provider<IChatManager> chatManagerProvider,
      Provider<AccountStore> accountStoreProvider,
      Provider<ContactStore> contactStoreProvider) {
    // These asserts only run with JVM assertions enabled; without them a null provider is stored
    // as given.
    assert conversationStoreProvider != null;
    this.conversationStoreProvider = conversationStoreProvider;
    assert contactManagerProvider != null;
    this.contactManagerProvider = contactManagerProvider;
    assert preferenceStoreProvider != null;
    this.preferenceStoreProvider = preferenceStoreProvider;
    assert chatManagerProvider != null;
    this.chatManagerProvider = chatManagerProvider;
    assert accountStoreProvider != null;
    this.accountStoreProvider = accountStoreProvider;
    assert contactStoreProvider != null;
    this.contactStoreProvider = contactStoreProvider;
  }

  @Override
  public void injectMembers(MailActionBarController instance) {
    // A null target is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The controller's constructor builds its chat creators from these fields right after asking
    // for injection, so they have to be assigned by the time this method returns.
    instance.conversationStore = conversationStoreProvider.get();
    instance.contactManager = contactManagerProvider.get();
    instance.preferenceStore = preferenceStoreProvider.get();
    instance.chatManager = chatManagerProvider.get();
    instance.accountStore = accountStoreProvider.get();
    instance.contactStore = contactStoreProvider.get();
  }

  /**
   * Static factory that forwards its six providers to the constructor unchanged.
   */
  public static MembersInjector<MailActionBarController> create(
      Provider<ConversationStore> conversationStoreProvider,
      Provider<IContactManager> contactManagerProvider,
      Provider<PersonalPreferenceStore> preferenceStoreProvider,
      Provider<IChatManager> chatManagerProvider,
      Provider<AccountStore> accountStoreProvider,
      Provider<ContactStore> contactStoreProvider) {  
      return new MailActionBarController_MembersInjector(
          conversationStoreProvider, contactManagerProvider, preferenceStoreProvider, chatManagerProvider, accountStoreProvider, contactStoreProvider);
  }
}
