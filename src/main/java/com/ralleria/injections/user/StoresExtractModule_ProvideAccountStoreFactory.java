/*
 * Adapts StoresExtractModule.provideAccountStore to Dagger's Factory interface. Each get() pulls
 * the current SingletonsBundle from its provider, asks the module for the AccountStore in it, and
 * throws NullPointerException if nothing comes back. It caches nothing, so a caller wanting one
 * shared instance must wrap it, for example in ScopedProvider.
 */
package com.ralleria.injections.user;

import com.ralleria.account.AccountStore;
import com.ralleria.injections.SingletonsBundle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StoresExtractModule_ProvideAccountStoreFactory implements Factory<AccountStore> {
  private final StoresExtractModule module;

  private final Provider<SingletonsBundle> singletonsBundleProvider;

  @Override
  public AccountStore get() {
    return createAccountStore();
  }

  /**
   * Both references are stored as given. The asserts check for null only when assertions are
   * enabled.
   */
  public StoresExtractModule_ProvideAccountStoreFactory(
      StoresExtractModule module, Provider<SingletonsBundle> singletonsBundleProvider) {
    assert module != null;
    this.module = module;
    assert singletonsBundleProvider != null;
    this.singletonsBundleProvider = singletonsBundleProvider;
  }

  public AccountStore createAccountStore() {
    AccountStore returnValue = module.provideAccountStore(singletonsBundleProvider.get());
    if (returnValue == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return returnValue;
  }

  /**
   * Static entry point taking the same arguments as the constructor; returns the result typed as
   * Factory<AccountStore>.
   */
  public static Factory<AccountStore> create(
      StoresExtractModule module, Provider<SingletonsBundle> singletonsBundleProvider) {
    return new StoresExtractModule_ProvideAccountStoreFactory(module, singletonsBundleProvider);
  }
}
