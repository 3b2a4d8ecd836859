/*
 * Supplies MessageStore values by passing the provider's SingletonsBundle to
 * StoresExtractModule.provideMessageStore whenever get() runs, and it refuses a null result.
 */
package com.ralleria.injections.user;

import com.ralleria.chat.MessageStore;
import com.ralleria.injections.SingletonsBundle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StoresExtractModule_ProvideMessageStoreFactory implements Factory<MessageStore> {
  private final StoresExtractModule module;
  private final Provider<SingletonsBundle> provider;

  public StoresExtractModule_ProvideMessageStoreFactory(
      StoresExtractModule module, Provider<SingletonsBundle> provider) {
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public MessageStore get() {
    // No result is stored, so two get() calls make two calls into the module; whether they yield
    // the same MessageStore depends on what the module returns.
    MessageStore provided = module.provideMessageStore(provider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<MessageStore> create(
      StoresExtractModule module, Provider<SingletonsBundle> provider) {
    return new StoresExtractModule_ProvideMessageStoreFactory(module, provider);
  }
}
