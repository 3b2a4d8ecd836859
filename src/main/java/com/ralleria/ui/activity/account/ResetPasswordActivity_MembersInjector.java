/*
 * Fills ResetPasswordActivity's injected fields for Dagger: the constructor or create stores one
 * MembersInjector for ActivityNode and a Provider for each of the three fields, and injectMembers
 * applies them to an instance.
 */
package com.ralleria.ui.activity.account;

import com.ralleria.account.AccountStore;
import com.ralleria.api.login.ILoginApi;
import com.ralleria.instrumentation.preference.Preference;
import com.ralleria.ui.activity.ActivityNode;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ResetPasswordActivity_MembersInjector
    implements MembersInjector<ResetPasswordActivity> {
  private final MembersInjector<ActivityNode> activityInjector;
  private final Provider<AccountStore> accountStoreProvider;
  private final Provider<ILoginApi> loginApiProvider;
  private final Provider<Preference> preferenceProvider;

  public ResetPasswordActivity_MembersInjector(
      MembersInjector<ActivityNode> activityInjector,
      Provider<AccountStore> accountStoreProvider,
      Provider<ILoginApi> loginApiProvider,
      Provider<Preference> preferenceProvider) {
    // These null checks run only when JVM assertions are enabled.
    assert activityInjector != null;
    this.activityInjector = activityInjector;
    assert accountStoreProvider != null;
    this.accountStoreProvider = accountStoreProvider;
    assert loginApiProvider != null;
    this.loginApiProvider = loginApiProvider;
    assert preferenceProvider != null;
    this.preferenceProvider = preferenceProvider;
  }

  @Override
  public void injectMembers(ResetPasswordActivity instance) {
    // A null instance fails at once with NullPointerException rather than partway through
    // injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // ActivityNode's members are injected first, then each field takes a get() from its provider;
    // whether that yields a new object depends on the provider's scope.
    activityInjector.injectMembers(instance);
    instance.accountStore = accountStoreProvider.get();
    instance.loginApi = loginApiProvider.get();
    instance.preference = preferenceProvider.get();
  }

  /**
   * Static factory equivalent to calling the constructor.
   */
  public static MembersInjector<ResetPasswordActivity> create(
      MembersInjector<ActivityNode> activityInjector,
      Provider<AccountStore> accountStoreProvider,
      Provider<ILoginApi> loginApiProvider,
      Provider<Preference> preferenceProvider) {
    return new ResetPasswordActivity_MembersInjector(
        activityInjector, accountStoreProvider, loginApiProvider, preferenceProvider);
  }
}
