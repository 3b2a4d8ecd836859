/*
 * Fills GuideActivity's injected AccountStore. The ActivityNode injector runs on the instance
 * first, then the store is taken from the provider and written straight into the field. A null
 * instance is rejected with a NullPointerException before any injector runs.
 */
package com.ralleria.ui.activity.account;

import com.ralleria.account.AccountStore;
import com.ralleria.ui.activity.ActivityNode;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GuideActivity_MembersInjector implements MembersInjector<GuideActivity> {
  private final MembersInjector<ActivityNode> activityNodeInjector;
  private final Provider<AccountStore> accountStoreProvider;

  public GuideActivity_MembersInjector(MembersInjector<ActivityNode> activityNodeInjector,
      Provider<AccountStore> accountStoreProvider) {  
    // Asserts only run when assertions are enabled; otherwise a null provider is kept and fails on
    // the first injection.
    assert activityNodeInjector != null;
    this.activityNodeInjector = activityNodeInjector;
    assert accountStoreProvider != null;
    this.accountStoreProvider = accountStoreProvider;
  }

  @Override
  public void injectMembers(GuideActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    activityNodeInjector.injectMembers(instance);
    instance.accountStore = accountStoreProvider.get();
  }

  public static MembersInjector<GuideActivity> create(
      MembersInjector<ActivityNode> activityNodeInjector,
      Provider<AccountStore> accountStoreProvider) {
    return new GuideActivity_MembersInjector(activityNodeInjector, accountStoreProvider);
  }
}
