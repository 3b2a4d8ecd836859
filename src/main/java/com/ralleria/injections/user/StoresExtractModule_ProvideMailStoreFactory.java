/*
 * Supplies MailStore values: each get() fetches a SingletonsBundle, asks
 * StoresExtractModule.provideMailStore for the store, and rejects null with a
 * NullPointerException.
 */
package com.ralleria.injections.user;

import com.ralleria.injections.SingletonsBundle;
import com.ralleria.mail.MailStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StoresExtractModule_ProvideMailStoreFactory implements Factory<MailStore> {
  private final StoresExtractModule module;
  private final Provider<SingletonsBundle> provider;

  public StoresExtractModule_ProvideMailStoreFactory(
      StoresExtractModule module, Provider<SingletonsBundle> provider) {
    // Checked only with assertions enabled (-ea); without them a null module is kept, and get()
    // fails with a plain NullPointerException on first use.
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public MailStore get() {
    MailStore provided = module.provideMailStore(provider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<MailStore> create(
      StoresExtractModule module, Provider<SingletonsBundle> provider) {
    return new StoresExtractModule_ProvideMailStoreFactory(module, provider);
  }
}
