/*
 * Dagger members injector for ContactStore. The constructor, or create with the same argument
 * order, keeps the base RushStore injector and one Provider for each of the three fields.
 * injectMembers runs the base injector on the instance first, then assigns contactManager,
 * preferenceManager and notificationCenter from fresh Provider get() calls.
 */
package com.ralleria.contact;

import com.ralleria.application.RushStore;
import com.ralleria.notification.NotificationCenter;
import com.weldera.rush.core.IContactManager;
import com.weldera.rush.core.IPreferenceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContactStore_MembersInjector implements MembersInjector<ContactStore> {
  private final MembersInjector<RushStore> rushStoreInjector;

  private final Provider<IContactManager> contactManagerProvider;

  private final Provider<IPreferenceManager> preferenceManagerProvider;

  private final Provider<NotificationCenter> notificationCenterProvider;

  public ContactStore_MembersInjector(
      MembersInjector<RushStore> rushStoreInjector,
      Provider<IContactManager> contactManagerProvider,
      Provider<IPreferenceManager> preferenceManagerProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    // These asserts only check arguments when the JVM enables assertions; otherwise a null
    // Provider is stored and fails later, in injectMembers.
    assert rushStoreInjector != null;
    this.rushStoreInjector = rushStoreInjector;
    assert contactManagerProvider != null;
    this.contactManagerProvider = contactManagerProvider;
    assert preferenceManagerProvider != null;
    this.preferenceManagerProvider = preferenceManagerProvider;
    assert notificationCenterProvider != null;
    this.notificationCenterProvider = notificationCenterProvider;
  }

  @Override
  public void injectMembers(ContactStore instance) {
    // A null instance is rejected with a message before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The inherited RushStore members are filled before ContactStore's own fields.
    rushStoreInjector.injectMembers(instance);
    instance.contactManager = contactManagerProvider.get();
    instance.preferenceManager = preferenceManagerProvider.get();
    instance.notificationCenter = notificationCenterProvider.get();
  }

  public static MembersInjector<ContactStore> create(
      MembersInjector<RushStore> rushStoreInjector,
      Provider<IContactManager> contactManagerProvider,
      Provider<IPreferenceManager> preferenceManagerProvider,
      Provider<NotificationCenter> notificationCenterProvider) {  
      return new ContactStore_MembersInjector(
      rushStoreInjector,
      contactManagerProvider,
      preferenceManagerProvider,
      notificationCenterProvider);
  }
}
