/*
 * Supplies a UrlPreviewStore by calling StoresModule.provideUrlPreviewStore on each get(), turning
 * a null result into a NullPointerException so injected fields never hold null.
 */
package com.ralleria.injections.user;

import com.ralleria.chat.UrlPreviewStore;

import dagger.internal.Factory;

public final class StoresModule_ProvideUrlPreviewStoreFactory implements Factory<UrlPreviewStore> {
  private final StoresModule module;

  public StoresModule_ProvideUrlPreviewStoreFactory(StoresModule module) {
    // Active only when assertions are enabled; otherwise a null module is caught at the first
    // get().
    assert module != null;
    this.module = module;
  }

  @Override
  public UrlPreviewStore get() {
    UrlPreviewStore provided = module.provideUrlPreviewStore();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<UrlPreviewStore> create(StoresModule module) {
    return new StoresModule_ProvideUrlPreviewStoreFactory(module);
  }
}
