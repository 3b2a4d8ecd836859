/*
 * Fills the injectable fields of an AccountStore from Dagger providers. The constructor stores one
 * provider per field plus the injector for the RushStore supertype. injectMembers then runs that
 * supertype injector first and assigns each field from a fresh get() call. The static create
 * method is the factory entry point and just forwards to the constructor.
 */
package com.ralleria.account;

import com.ralleria.api.core.IAppApi;
import com.ralleria.api.login.ILoginApi;
import com.ralleria.application.RushStore;
import com.ralleria.instrumentation.preference.Preference;
import com.weldera.rush.core.IContactManager;
import com.weldera.rush.core.IMailManager;
import com.weldera.rush.core.IPreferenceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountStore_MembersInjector implements MembersInjector<AccountStore> {
  private final MembersInjector<RushStore> rushStoreInjector;
  private final Provider<IAppApi> appApiProvider;
  private final Provider<ILoginApi> loginApiProvider;
  private final Provider<IMailManager> mailManagerProvider;
  private final Provider<IContactManager> contactManagerProvider;
  private final Provider<IPreferenceManager> preferenceManagerProvider;
  private final Provider<Preference> preferenceProvider;

  /**
   * Each argument is checked with an assert, which only fires when the JVM runs with assertions
   * enabled; otherwise a null provider is stored and fails later with a NullPointerException
   * inside injectMembers.
   */
  public AccountStore_MembersInjector(
      MembersInjector<RushStore> rushStoreInjector,
      Provider<IAppApi> appApiProvider,
      Provider<ILoginApi> loginApiProvider,
      Provider<IMailManager> mailManagerProvider,
      Provider<IContactManager> contactManagerProvider,
      Provider<IPreferenceManager> preferenceManagerProvider,
      Provider<Preference> preferenceProvider) {  
  	  assert rushStoreInjector != null;
    this.rushStoreInjector = rushStoreInjector;  
  	  assert appApiProvider != null;
    this.appApiProvider = appApiProvider;  
  	  assert loginApiProvider != null;
    this.loginApiProvider = loginApiProvider;  
  	  assert mailManagerProvider != null;
    this.mailManagerProvider = mailManagerProvider;  
  	  assert contactManagerProvider != null;
    this.contactManagerProvider = contactManagerProvider;  
  	  assert preferenceManagerProvider != null;
    this.preferenceManagerProvider = preferenceManagerProvider;  
  	  assert preferenceProvider != null;
    this.preferenceProvider = preferenceProvider;  
  }

  @Override
  public void injectMembers(AccountStore instance) {  
    // Rejects null up front with a message, before any supertype or field injection starts, so no
    // partial injection happens.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields declared on RushStore are injected before AccountStore's own, so the supertype state
    // is in place first.
    rushStoreInjector.injectMembers(instance);
    // Every call asks its provider again, so whether these six fields share instances with other
    // objects depends on each provider's scope.
    instance.appApi = appApiProvider.get();
    instance.loginApi = loginApiProvider.get();
    instance.mailManager = mailManagerProvider.get();
    instance.contactManager = contactManagerProvider.get();
    instance.preferenceManager = preferenceManagerProvider.get();
    instance.preference = preferenceProvider.get();
  }

  public static MembersInjector<AccountStore> create(
      MembersInjector<RushStore> rushStoreInjector,
      Provider<IAppApi> appApiProvider,
      Provider<ILoginApi> loginApiProvider,
      Provider<IMailManager> mailManagerProvider,
      Provider<IContactManager> contactManagerProvider,
      Provider<IPreferenceManager> preferenceManagerProvider,
      Provider<Preference> preferenceProvider) {  
    return new AccountStore_MembersInjector(
        rushStoreInjector,       appApiProvider,      loginApiProvider,      mailManagerProvider,      contactManagerProvider,      preferenceManagerProvider,      preferenceProvider);
  }
}
