/*
 * Supplies DownloadStore values by calling the no-argument StoresModule.provideDownloadStore on
 * every get() call and checking the result for null.
 */
package com.ralleria.injections.user;

import com.ralleria.download.DownloadStore;

import dagger.internal.Factory;

/**
 * Differs from the StoresExtractModule factory for the same type, which needs a SingletonsBundle;
 * this one depends only on the module.
 */
public final class StoresModule_ProvideDownloadStoreFactory implements Factory<DownloadStore> {
  private final StoresModule module;

  public StoresModule_ProvideDownloadStoreFactory(StoresModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public DownloadStore get() {
    DownloadStore provided = module.provideDownloadStore();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DownloadStore> create(StoresModule module) {
    return new StoresModule_ProvideDownloadStoreFactory(module);
  }
}
