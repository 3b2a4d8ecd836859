/*
 * Fills the injectable fields of a MailStore from Dagger providers. The constructor or the static
 * create method captures one members injector for the AbstractMailStore superclass and four
 * providers. injectMembers then runs the superclass injector first, and afterwards assigns the
 * notification center, preference manager, mail manager and app API fields, calling each provider
 * once per injected instance.
 */
package com.ralleria.mail;

import com.ralleria.api.core.IAppApi;
import com.ralleria.notification.NotificationCenter;
import com.weldera.rush.core.IMailManager;
import com.weldera.rush.core.IPreferenceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MailStore_MembersInjector implements MembersInjector<MailStore> {
  private final MembersInjector<AbstractMailStore> superMembersInjector;
  private final Provider<NotificationCenter> notificationCenterProvider;
  private final Provider<IPreferenceManager> preferenceManagerProvider;
  private final Provider<IMailManager> mailManagerProvider;
  private final Provider<IAppApi> appApiProvider;

  public MailStore_MembersInjector(
      MembersInjector<AbstractMailStore> superMembersInjector,
      Provider<NotificationCenter> notificationCenterProvider,
      Provider<IPreferenceManager> preferenceManagerProvider,
      Provider<IMailManager> mailManagerProvider,
      Provider<IAppApi> appApiProvider) {
    // These asserts only run when the JVM has assertions enabled; without them a null argument is
    // stored as given.
    assert superMembersInjector != null;
    this.superMembersInjector = superMembersInjector;
    assert notificationCenterProvider != null;
    this.notificationCenterProvider = notificationCenterProvider;
    assert preferenceManagerProvider != null;
    this.preferenceManagerProvider = preferenceManagerProvider;
    assert mailManagerProvider != null;
    this.mailManagerProvider = mailManagerProvider;
    assert appApiProvider != null;
    this.appApiProvider = appApiProvider;
  }

  @Override
  public void injectMembers(MailStore instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are filled before this class's own, so everything the superclass injector
    // sets is already in place when the four fields below are assigned.
    superMembersInjector.injectMembers(instance);
    instance.notificationCenter = notificationCenterProvider.get();
    instance.preferenceManager = preferenceManagerProvider.get();
    instance.mailManager = mailManagerProvider.get();
    instance.appApi = appApiProvider.get();
  }

  /**
   * Static factory that forwards the same five arguments to the constructor.
   */
  public static MembersInjector<MailStore> create(
      MembersInjector<AbstractMailStore> superMembersInjector,
      Provider<NotificationCenter> notificationCenterProvider,
      Provider<IPreferenceManager> preferenceManagerProvider,
      Provider<IMailManager> mailManagerProvider,
      Provider<IAppApi> appApiProvider) {  
      return new MailStore_MembersInjector(
          superMembersInjector, notificationCenterProvider, preferenceManagerProvider, mailManagerProvider, appApiProvider);
  }
}
