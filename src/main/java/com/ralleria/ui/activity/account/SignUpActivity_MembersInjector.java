/*
 * Injects SignUpActivity by running the ActivityNode injector and then setting its account store,
 * mail manager and login API fields from the held providers.
 */
package com.ralleria.ui.activity.account;

import com.ralleria.account.AccountStore;
import com.ralleria.api.login.ILoginApi;
import com.ralleria.ui.activity.ActivityNode;
import com.weldera.rush.core.IMailManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignUpActivity_MembersInjector implements MembersInjector<SignUpActivity> {
  private final MembersInjector<ActivityNode> parentInjector;
  private final Provider<AccountStore> accountStoreProvider;
  private final Provider<IMailManager> mailManagerProvider;
  private final Provider<ILoginApi> loginApiProvider;

  /**
   * The providers come in the order account store, mail manager, login API; the asserts checking
   * each for null run only with assertions enabled.
   */
  public SignUpActivity_MembersInjector(MembersInjector<ActivityNode> parentInjector, Provider<AccountStore> accountStoreProvider, Provider<IMailManager> mailManagerProvider, Provider<ILoginApi> loginApiProvider) {  
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert accountStoreProvider != null;
    this.accountStoreProvider = accountStoreProvider;
    assert mailManagerProvider != null;
    this.mailManagerProvider = mailManagerProvider;
    assert loginApiProvider != null;
    this.loginApiProvider = loginApiProvider;
  }

  @Override
  public void injectMembers(SignUpActivity instance) {
    // Rejects a null activity with a NullPointerException that carries a fixed message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The parent injector is applied first, and each provider is then queried once per call.
    parentInjector.injectMembers(instance);
    instance.accountStore = accountStoreProvider.get();
    instance.mailManager = mailManagerProvider.get();
    instance.loginApi = loginApiProvider.get();
  }

  /**
   * Convenience factory that passes the same providers straight to the constructor.
   */
  public static MembersInjector<SignUpActivity> create(MembersInjector<ActivityNode> parentInjector, Provider<AccountStore> accountStoreProvider, Provider<IMailManager> mailManagerProvider, Provider<ILoginApi> loginApiProvider) {  
      return new SignUpActivity_MembersInjector(parentInjector, accountStoreProvider, mailManagerProvider, loginApiProvider);
  }
}
