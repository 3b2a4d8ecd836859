/*
 * Injects LaunchActivity's AccountStore field after first running the ActivityNode injector on the
 * same instance, so the base-class members are filled before the subclass field. create is a
 * static factory that does the same as calling the constructor.
 */
package com.ralleria.ui.activity.account;

import com.ralleria.account.AccountStore;
import com.ralleria.ui.activity.ActivityNode;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LaunchActivity_MembersInjector implements MembersInjector<LaunchActivity> {
  private final MembersInjector<ActivityNode> activityNodeInjector;
  private final Provider<AccountStore> accountStoreProvider;

  public LaunchActivity_MembersInjector(MembersInjector<ActivityNode> activityNodeInjector,
      Provider<AccountStore> accountStoreProvider) {  
    // Asserts run only when assertions are enabled, so a null argument may pass unchecked.
    assert activityNodeInjector != null;
    this.activityNodeInjector = activityNodeInjector;
    assert accountStoreProvider != null;
    this.accountStoreProvider = accountStoreProvider;
  }

  @Override
  public void injectMembers(LaunchActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    activityNodeInjector.injectMembers(instance);
    // get() is called on every injection, so whether instances share one store depends on how the
    // provider is scoped.
    instance.accountStore = accountStoreProvider.get();
  }

  public static MembersInjector<LaunchActivity> create(
      MembersInjector<ActivityNode> activityNodeInjector,
      Provider<AccountStore> accountStoreProvider) {
    return new LaunchActivity_MembersInjector(activityNodeInjector, accountStoreProvider);
  }
}
