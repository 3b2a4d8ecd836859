/*
 * Fills seven injected fields of HomeActivity from Dagger providers, one provider per field, after
 * the ActivityNode injector has set the base class fields. The constructor stores the parent
 * injector and the providers, and create is a static factory over it. injectMembers reads each
 * provider in declared order and assigns the package-visible fields directly.
 */
package com.ralleria.ui.activity;

import com.ralleria.account.AccountStore;
import com.ralleria.chat.ConversationStore;
import com.ralleria.contact.ContactStore;
import com.ralleria.instrumentation.preference.Preference;
import com.ralleria.mail.MailStore;
import com.ralleria.me.PersonalPreferenceStore;
import com.ralleria.notification.NotificationCenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeActivity_MembersInjector implements MembersInjector<HomeActivity> {
  /**
   * Injects the ActivityNode part of the same instance; it runs before any HomeActivity field is
   * set.
   */
  private final MembersInjector<ActivityNode> parentInjector;

  private final Provider<AccountStore> accountStoreProvider;

  private final Provider<MailStore> mailStoreProvider;

  private final Provider<ConversationStore> conversationStoreProvider;

  private final Provider<ContactStore> contactStoreProvider;

  private final Provider<PersonalPreferenceStore> personalPreferenceStoreProvider;

  private final Provider<NotificationCenter> notificationCenterProvider;

  private final Provider<Preference> preferenceProvider;

  /**
   * Arguments come in the same order in which injectMembers later assigns the fields.
   */
  public HomeActivity_MembersInjector(
      MembersInjector<ActivityNode> parentInjector,
      Provider<AccountStore> accountStoreProvider,
      Provider<MailStore> mailStoreProvider,
      Provider<ConversationStore> conversationStoreProvider,
      Provider<ContactStore> contactStoreProvider,
      Provider<PersonalPreferenceStore> personalPreferenceStoreProvider,
      Provider<NotificationCenter> notificationCenterProvider,
      Provider<Preference> preferenceProvider) {
    // The asserts check only when Java assertions are enabled; otherwise a null provider is stored
    // and fails when injectMembers calls get() on it.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert accountStoreProvider != null;
    this.accountStoreProvider = accountStoreProvider;
    assert mailStoreProvider != null;
    this.mailStoreProvider = mailStoreProvider;
    assert conversationStoreProvider != null;
    this.conversationStoreProvider = conversationStoreProvider;
    assert contactStoreProvider != null;
    this.contactStoreProvider = contactStoreProvider;
    assert personalPreferenceStoreProvider != null;
    this.personalPreferenceStoreProvider = personalPreferenceStoreProvider;
    assert notificationCenterProvider != null;
    this.notificationCenterProvider = notificationCenterProvider;
    assert preferenceProvider != null;
    this.preferenceProvider = preferenceProvider;
  }

  @Override
  public void injectMembers(HomeActivity instance) {
    // A null activity is rejected before any provider is read.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    parentInjector.injectMembers(instance);
    // Each provider's get() is called once per injection; whether it returns a new or a shared
    // object depends on how that binding is scoped.
    instance.accountStore = accountStoreProvider.get();
    instance.mailStore = mailStoreProvider.get();
    instance.conversationStore = conversationStoreProvider.get();
    instance.contactStore = contactStoreProvider.get();
    instance.personalPreferenceStore = personalPreferenceStoreProvider.get();
    instance.notificationCenter = notificationCenterProvider.get();
    instance.preference = preferenceProvider.get();
  }

  /**
   * Static factory that passes its eight arguments to the constructor unchanged and in the same
   * order.
   */
  public static MembersInjector<HomeActivity> create(
      MembersInjector<ActivityNode> parentInjector,
      Provider<AccountStore> accountStoreProvider,
      Provider<MailStore> mailStoreProvider,
      Provider<ConversationStore> conversationStoreProvider,
      Provider<ContactStore> contactStoreProvider,
      Provider<PersonalPreferenceStore> personalPreferenceStoreProvider,
      Provider<NotificationCenter> notificationCenterProvider,
      Provider<Preference> preferenceProvider) {  
      return new HomeActivity_MembersInjector(parentInjector, accountStoreProvider, mailStoreProvider, conversationStoreProvider, contactStoreProvider, personalPreferenceStoreProvider, notificationCenterProvider, preferenceProvider);
  }
}
