/*
 * Supplies MailSearchStore values: get() takes the SingletonsBundle from the provider, passes it
 * to StoresExtractModule.provideMailSearchStore and returns the store, failing fast on null.
 */
package com.ralleria.injections.user;

import com.ralleria.injections.SingletonsBundle;
import com.ralleria.mail.MailSearchStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StoresExtractModule_ProvideMailSearchStoreFactory implements Factory<MailSearchStore> {
  private final StoresExtractModule module;
  private final Provider<SingletonsBundle> provider;

  public StoresExtractModule_ProvideMailSearchStoreFactory(
      StoresExtractModule module, Provider<SingletonsBundle> provider) {
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public MailSearchStore get() {
    // The bundle is requested before the module method runs, so if the provider throws, the module
    // method is never called.
    MailSearchStore provided = module.provideMailSearchStore(provider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<MailSearchStore> create(
      StoresExtractModule module, Provider<SingletonsBundle> provider) {
    return new StoresExtractModule_ProvideMailSearchStoreFactory(module, provider);
  }
}
