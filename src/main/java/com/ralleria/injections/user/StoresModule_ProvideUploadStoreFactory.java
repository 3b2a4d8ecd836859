/*
 * Supplies an UploadStore by delegating each get() to StoresModule.provideUploadStore and
 * rejecting a null result with a NullPointerException.
 */
package com.ralleria.injections.user;

import com.ralleria.upload.UploadStore;

import dagger.internal.Factory;

public final class StoresModule_ProvideUploadStoreFactory implements Factory<UploadStore> {
  private final StoresModule module;

  public StoresModule_ProvideUploadStoreFactory(StoresModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public UploadStore get() {
    // Whether this returns a new or a shared UploadStore is up to the module method, since nothing
    // is kept here.
    UploadStore provided = module.provideUploadStore();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<UploadStore> create(StoresModule module) {
    return new StoresModule_ProvideUploadStoreFactory(module);
  }
}
