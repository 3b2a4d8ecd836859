/*
 * Fills the injectable fields of a ContactNavigateActivity for Dagger. injectMembers first hands
 * the instance to the delegate injector for the ActivityNode fields, then assigns five fields of
 * its own, each from its own Provider. The constructor stores the delegate and the providers once,
 * and they are never replaced afterwards. The static create factory does nothing but call that
 * constructor.
 */
package com.ralleria.ui.activity.contact;

import com.ralleria.account.AccountStore;
import com.ralleria.contact.ContactStore;
import com.ralleria.me.PersonalPreferenceStore;
import com.ralleria.monitor.page.AppStatusMonitor;
import com.ralleria.ui.activity.ActivityNode;
import com.weldera.rush.core.IContactManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContactNavigateActivity_MembersInjector
    implements MembersInjector<ContactNavigateActivity> {
  private final MembersInjector<ActivityNode> delegate;

  private final Provider<ContactStore> contactStoreProvider;

  private final Provider<PersonalPreferenceStore> personalPreferenceStoreProvider;

  private final Provider<AccountStore> accountStoreProvider;

  private final Provider<IContactManager> contactManagerProvider;

  private final Provider<AppStatusMonitor> appStatusMonitorProvider;

  /**
   * The assert checks run only when the JVM has assertions enabled. Otherwise a null provider is
   * stored as-is and only shows up as a NullPointerException at the first injection.
   */
  public ContactNavigateActivity_MembersInjector(
      MembersInjector<ActivityNode> delegate,
      Provider<ContactStore> contactStoreProvider,
      Provider<PersonalPreferenceStore> personalPreferenceStoreProvider,
      Provider<AccountStore> accountStoreProvider,
      Provider<IContactManager> contactManagerProvider,
      Provider<AppStatusMonitor> appStatusMonitorProvider) {
    assert delegate != null;
    this.delegate = delegate;
    assert contactStoreProvider != null;
    this.contactStoreProvider = contactStoreProvider;
    assert personalPreferenceStoreProvider != null;
    this.personalPreferenceStoreProvider = personalPreferenceStoreProvider;
    assert accountStoreProvider != null;
    this.accountStoreProvider = accountStoreProvider;
    assert contactManagerProvider != null;
    this.contactManagerProvider = contactManagerProvider;
    assert appStatusMonitorProvider != null;
    this.appStatusMonitorProvider = appStatusMonitorProvider;
  }

  @Override
  public void injectMembers(ContactNavigateActivity instance) {
    // A null instance is rejected before the delegate or any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The superclass fields are injected before this class's own, so they are already set when the
    // subclass fields are assigned. Provider.get() is called anew on every injection, so the
    // providers decide whether instances are shared.
    delegate.injectMembers(instance);
    instance.contactStore = contactStoreProvider.get();
    instance.preferenceStore = personalPreferenceStoreProvider.get();
    instance.accountStore = accountStoreProvider.get();
    instance.contactManager = contactManagerProvider.get();
    instance.statusMonitor = appStatusMonitorProvider.get();
  }

  public static MembersInjector<ContactNavigateActivity> create(
      MembersInjector<ActivityNode> delegate,
      Provider<ContactStore> contactStoreProvider,
      Provider<PersonalPreferenceStore> personalPreferenceStoreProvider,
      Provider<AccountStore> accountStoreProvider,
      Provider<IContactManager> contactManagerProvider,
      Provider<AppStatusMonitor> appStatusMonitorProvider) {
    return new ContactNavigateActivity_MembersInjector(
        delegate,
        contactStoreProvider,
        personalPreferenceStoreProvider,
        accountStoreProvider,
        contactManagerProvider,
        appStatusMonitorProvider);
  }
}
