/*
 * Fills the injected fields of AddNormalEmailActivity. It first runs the ActivityNode injector on
 * the instance, then takes an AccountStore, an ILoginApi and an IMailManager from their providers
 * and writes each straight into the activity's field. The four providers are fixed at
 * construction, so one injector can serve any number of activity instances.
 */
package com.ralleria.ui.activity.account;

import com.ralleria.account.AccountStore;
import com.ralleria.api.login.ILoginApi;
import com.ralleria.ui.activity.ActivityNode;
import com.weldera.rush.core.IMailManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddNormalEmailActivity_MembersInjector implements MembersInjector<AddNormalEmailActivity> {
  private final MembersInjector<ActivityNode> activityNodeInjector;
  private final Provider<AccountStore> accountStoreProvider;
  private final Provider<ILoginApi> loginApiProvider;
  private final Provider<IMailManager> mailManagerProvider;

  public AddNormalEmailActivity_MembersInjector(MembersInjector<ActivityNode> activityNodeInjector,
      Provider<AccountStore> accountStoreProvider,
      Provider<ILoginApi> loginApiProvider,
      Provider<IMailManager> mailManagerProvider) {  
    // These asserts only run when assertions are enabled. With assertions off, a null argument is
    // stored and fails later, on first injection.
    assert activityNodeInjector != null;
    this.activityNodeInjector = activityNodeInjector;
    assert accountStoreProvider != null;
    this.accountStoreProvider = accountStoreProvider;
    assert loginApiProvider != null;
    this.loginApiProvider = loginApiProvider;
    assert mailManagerProvider != null;
    this.mailManagerProvider = mailManagerProvider;
  }

  @Override
  public void injectMembers(AddNormalEmailActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The ActivityNode members are filled before the subclass fields. Each provider's get() is
    // called once per injected instance.
    activityNodeInjector.injectMembers(instance);
    instance.accountStore = accountStoreProvider.get();
    instance.loginApi = loginApiProvider.get();
    instance.mailManager = mailManagerProvider.get();
  }

  public static MembersInjector<AddNormalEmailActivity> create(
      MembersInjector<ActivityNode> activityNodeInjector,
      Provider<AccountStore> accountStoreProvider,
      Provider<ILoginApi> loginApiProvider,
      Provider<IMailManager> mailManagerProvider) {
    return new AddNormalEmailActivity_MembersInjector(
        activityNodeInjector, accountStoreProvider, loginApiProvider, mailManagerProvider);
  }
}
