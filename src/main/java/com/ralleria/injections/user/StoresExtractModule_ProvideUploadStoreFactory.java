/*
 * Supplies UploadStore values by passing the SingletonsBundle from its provider to
 * StoresExtractModule.provideUploadStore on each get() call, and it never returns null.
 */
package com.ralleria.injections.user;

import com.ralleria.injections.SingletonsBundle;
import com.ralleria.upload.UploadStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StoresExtractModule_ProvideUploadStoreFactory implements Factory<UploadStore> {
  private final StoresExtractModule module;
  private final Provider<SingletonsBundle> provider;

  /**
   * The constructor only stores its arguments; the provider is not queried until get(), so no
   * bundle is needed at construction time.
   */
  public StoresExtractModule_ProvideUploadStoreFactory(
      StoresExtractModule module, Provider<SingletonsBundle> provider) {
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public UploadStore get() {
    UploadStore provided = module.provideUploadStore(provider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Same as calling the constructor directly.
   */
  public static Factory<UploadStore> create(
      StoresExtractModule module, Provider<SingletonsBundle> provider) {
    return new StoresExtractModule_ProvideUploadStoreFactory(module, provider);
  }
}
