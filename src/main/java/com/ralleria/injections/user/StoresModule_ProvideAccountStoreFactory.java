/*
 * Supplies AccountStore values by fetching a ClientInfoProvider from its provider and passing it
 * to StoresModule.provideAccountStore on each get() call, throwing if the result is null.
 */
package com.ralleria.injections.user;

import com.ralleria.account.AccountStore;
import com.ralleria.api.interceptor.ClientInfoProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StoresModule_ProvideAccountStoreFactory implements Factory<AccountStore> {
  private final StoresModule module;
  private final Provider<ClientInfoProvider> provider;

  public StoresModule_ProvideAccountStoreFactory(
      StoresModule module, Provider<ClientInfoProvider> provider) {
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public AccountStore get() {
    // Unlike the other StoresModule factories shown, this one needs a dependency, so it keeps a
    // second provider and queries it on every call.
    AccountStore provided = module.provideAccountStore(provider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<AccountStore> create(
      StoresModule module, Provider<ClientInfoProvider> provider) {
    return new StoresModule_ProvideAccountStoreFactory(module, provider);
  }
}
