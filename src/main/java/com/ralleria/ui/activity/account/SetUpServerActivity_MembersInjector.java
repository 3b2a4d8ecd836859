/*
 * Injects SetUpServerActivity: the ActivityNode injector fills the inherited fields, then the
 * login API, account store and mail manager fields are taken from their providers.
 */
package com.ralleria.ui.activity.account;

import com.ralleria.account.AccountStore;
import com.ralleria.api.login.ILoginApi;
import com.ralleria.ui.activity.ActivityNode;
import com.weldera.rush.core.IMailManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SetUpServerActivity_MembersInjector implements MembersInjector<SetUpServerActivity> {
  private final MembersInjector<ActivityNode> parentInjector;
  private final Provider<ILoginApi> loginApiProvider;
  private final Provider<AccountStore> accountStoreProvider;
  private final Provider<IMailManager> mailManagerProvider;

  /**
   * Unlike the exchange injector, the login API provider comes before the account store provider
   * here, so callers must pass them in this order.
   */
  public SetUpServerActivity_MembersInjector(MembersInjector<ActivityNode> parentInjector, Provider<ILoginApi> loginApiProvider, Provider<AccountStore> accountStoreProvider, Provider<IMailManager> mailManagerProvider) {  
    // These asserts guard against null providers only when assertions are enabled.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert loginApiProvider != null;
    this.loginApiProvider = loginApiProvider;
    assert accountStoreProvider != null;
    this.accountStoreProvider = accountStoreProvider;
    assert mailManagerProvider != null;
    this.mailManagerProvider = mailManagerProvider;
  }

  @Override
  public void injectMembers(SetUpServerActivity instance) {
    // A null instance throws before any injection happens.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields come first, then there is one provider lookup per field each time
    // injectMembers runs.
    parentInjector.injectMembers(instance);
    instance.loginApi = loginApiProvider.get();
    instance.accountStore = accountStoreProvider.get();
    instance.mailManager = mailManagerProvider.get();
  }

  /**
   * Static factory that forwards its arguments unchanged to the constructor.
   */
  public static MembersInjector<SetUpServerActivity> create(MembersInjector<ActivityNode> parentInjector, Provider<ILoginApi> loginApiProvider, Provider<AccountStore> accountStoreProvider, Provider<IMailManager> mailManagerProvider) {  
      return new SetUpServerActivity_MembersInjector(parentInjector, loginApiProvider, accountStoreProvider, mailManagerProvider);
  }
}
