/*
 * Fills the injectable fields of a LoginActivity. injectMembers first runs the ActivityNode
 * injector for the inherited fields, then asks each of the three providers once per call for the
 * account store, login API and mail manager. Instances come from create or the constructor, and
 * the providers are kept for reuse across calls.
 */
package com.ralleria.ui.activity.account;

import com.ralleria.account.AccountStore;
import com.ralleria.api.login.ILoginApi;
import com.ralleria.ui.activity.ActivityNode;
import com.weldera.rush.core.IMailManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginActivity_MembersInjector implements
    MembersInjector<LoginActivity> {
  private final MembersInjector<ActivityNode> activityNodeInjector;
  private final Provider<AccountStore> accountStoreProvider;
  private final Provider<ILoginApi> loginApiProvider;
  private final Provider<IMailManager> mailManagerProvider;

  public LoginActivity_MembersInjector(
      MembersInjector<ActivityNode> activityNodeInjector,
      Provider<AccountStore> accountStoreProvider,
      Provider<ILoginApi> loginApiProvider,
      Provider<IMailManager> mailManagerProvider) {
    // These asserts only check their arguments when the JVM runs with assertions enabled;
    // otherwise a null provider shows up later as a NullPointerException inside injectMembers.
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
  public void injectMembers(LoginActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are set before this class's own fields.
    activityNodeInjector.injectMembers(instance);
    instance.accountStore = accountStoreProvider.get();
    instance.loginApi = loginApiProvider.get();
    instance.mailManager = mailManagerProvider.get();
  }

  public static MembersInjector<LoginActivity> create(
      MembersInjector<ActivityNode> activityNodeInjector,
      Provider<AccountStore> accountStoreProvider,
      Provider<ILoginApi> loginApiProvider,
      Provider<IMailManager> mailManagerProvider) {  
      return new LoginActivity_MembersInjector(activityNodeInjector, accountStoreProvider, loginApiProvider, mailManagerProvider);
  }
}
