/*
 * Dagger members injector for AddGmailActivity: injectMembers first runs the ActivityNode injector
 * for inherited members, then assigns loginApi, accountStore and preference from their providers,
 * calling each provider at injection time.
 */
package com.ralleria.ui.activity.account;

import com.ralleria.account.AccountStore;
import com.ralleria.api.login.ILoginApi;
import com.ralleria.instrumentation.preference.Preference;
import com.ralleria.ui.activity.ActivityNode;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddGmailActivity_MembersInjector implements MembersInjector<AddGmailActivity> {
  private final MembersInjector<ActivityNode> parentInjector;
  private final Provider<ILoginApi> loginApiProvider;
  private final Provider<AccountStore> accountStoreProvider;
  private final Provider<Preference> preferenceProvider;

  public AddGmailActivity_MembersInjector(MembersInjector<ActivityNode> parentInjector,
      Provider<ILoginApi> loginApiProvider, Provider<AccountStore> accountStoreProvider,
      Provider<Preference> preferenceProvider) {  
    // These asserts check the arguments only when Java assertions are enabled; otherwise a null
    // provider is stored and fails later in injectMembers.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert loginApiProvider != null;
    this.loginApiProvider = loginApiProvider;
    assert accountStoreProvider != null;
    this.accountStoreProvider = accountStoreProvider;
    assert preferenceProvider != null;
    this.preferenceProvider = preferenceProvider;
  }

  @Override
  public void injectMembers(AddGmailActivity instance) {  
    // A null instance is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Parent members are injected first, so inherited fields are set before this class's own
    // fields.
    parentInjector.injectMembers(instance);
    instance.loginApi = loginApiProvider.get();
    instance.accountStore = accountStoreProvider.get();
    instance.preference = preferenceProvider.get();
  }

  /**
   * Static factory that forwards its four arguments to the constructor.
   */
  public static MembersInjector<AddGmailActivity> create(
      MembersInjector<ActivityNode> parentInjector, Provider<ILoginApi> loginApiProvider,
      Provider<AccountStore> accountStoreProvider, Provider<Preference> preferenceProvider) {  
      return new AddGmailActivity_MembersInjector(
      parentInjector, loginApiProvider, accountStoreProvider, preferenceProvider);
  }
}
