/*
 * Supplies UrlPreviewStore values by calling StoresExtractModule.provideUrlPreviewStore with the
 * provider's SingletonsBundle on every get() call and rejecting a null result.
 */
package com.ralleria.injections.user;

import com.ralleria.chat.UrlPreviewStore;
import com.ralleria.injections.SingletonsBundle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StoresExtractModule_ProvideUrlPreviewStoreFactory implements Factory<UrlPreviewStore> {
  private final StoresExtractModule module;
  private final Provider<SingletonsBundle> provider;

  public StoresExtractModule_ProvideUrlPreviewStoreFactory(
      StoresExtractModule module, Provider<SingletonsBundle> provider) {
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public UrlPreviewStore get() {
    // The provider is asked for the bundle on every call rather than once in the constructor, so
    // each get() sees whatever the provider supplies at that moment.
    UrlPreviewStore provided = module.provideUrlPreviewStore(provider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<UrlPreviewStore> create(
      StoresExtractModule module, Provider<SingletonsBundle> provider) {
    return new StoresExtractModule_ProvideUrlPreviewStoreFactory(module, provider);
  }
}
