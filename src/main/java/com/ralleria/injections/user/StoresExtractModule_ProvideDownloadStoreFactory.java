/*
 * Supplies DownloadStore values to the injection graph. On each get() call it takes the
 * SingletonsBundle from its provider, passes it into StoresExtractModule.provideDownloadStore, and
 * rejects a null result.
 */
package com.ralleria.injections.user;

import com.ralleria.download.DownloadStore;
import com.ralleria.injections.SingletonsBundle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StoresExtractModule_ProvideDownloadStoreFactory implements Factory<DownloadStore> {
  private final StoresExtractModule module;
  private final Provider<SingletonsBundle> provider;

  public StoresExtractModule_ProvideDownloadStoreFactory(
      StoresExtractModule module, Provider<SingletonsBundle> provider) {
    // Like the check below, this runs only when the JVM has assertions enabled; otherwise a null
    // module is stored and the factory fails later in get().
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public DownloadStore get() {
    DownloadStore provided = module.provideDownloadStore(provider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DownloadStore> create(
      StoresExtractModule module, Provider<SingletonsBundle> provider) {
    return new StoresExtractModule_ProvideDownloadStoreFactory(module, provider);
  }
}
