/*
 * Dagger members injector for SetUpExchangeActivity: after the ActivityNode injector runs, it sets
 * the activity's account store, login API and mail manager fields from their providers.
 */
package com.ralleria.ui.activity.account;

import com.ralleria.account.AccountStore;
import com.ralleria.api.login.ILoginApi;
import com.ralleria.ui.activity.ActivityNode;
import com.weldera.rush.core.IMailManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SetUpExchangeActivity_MembersInjector implements MembersInjector<SetUpExchangeActivity> {
  private final MembersInjector<ActivityNode> parentInjector;
  private final Provider<AccountStore> accountStoreProvider;
  private final Provider<ILoginApi> loginApiProvider;
  private final Provider<IMailManager> mailManagerProvider;

  /**
   * The null checks here are assertions, so they take effect only when assertions are enabled.
   */
  public SetUpExchangeActivity_MembersInjector(MembersInjector<ActivityNode> parentInjector, Provider<AccountStore> accountStoreProvider, Provider<ILoginApi> loginApiProvider, Provider<IMailManager> mailManagerProvider) {  
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert accountStoreProvider != null;
    this.accountStoreProvider = accountStoreProvider;
    assert loginApiProvider != null;
    this.loginApiProvider = loginApiProvider;
    assert mailManagerProvider != null;
    this.mailManagerProvider = mailManagerProvider;
  }

  @Override
  public void injectMembers(SetUpExchangeActivity instance) {
    // Fails fast on a null activity, before the parent injector or any provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are injected before the three declared here, and a fresh get() is made for
    // each field on every call.
    parentInjector.injectMembers(instance);
    instance.accountStore = accountStoreProvider.get();
    instance.loginApi = loginApiProvider.get();
    instance.mailManager = mailManagerProvider.get();
  }

  /**
   * Same as calling the constructor, and the argument order must match it.
   */
  public static MembersInjector<SetUpExchangeActivity> create(MembersInjector<ActivityNode> parentInjector, Provider<AccountStore> accountStoreProvider, Provider<ILoginApi> loginApiProvider, Provider<IMailManager> mailManagerProvider) {  
      return new SetUpExchangeActivity_MembersInjector(parentInjector, accountStoreProvider, loginApiProvider, mailManagerProvider);
  }
}
