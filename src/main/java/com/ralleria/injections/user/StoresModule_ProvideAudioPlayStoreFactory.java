/*
 * Supplies AudioPlayStore values by calling StoresModule.provideAudioPlayStore, which needs no
 * arguments, each time get() runs, and it rejects a null result.
 */
package com.ralleria.injections.user;

import com.ralleria.audio.AudioPlayStore;

import dagger.internal.Factory;

public final class StoresModule_ProvideAudioPlayStoreFactory implements Factory<AudioPlayStore> {
  private final StoresModule module;

  public StoresModule_ProvideAudioPlayStoreFactory(StoresModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public AudioPlayStore get() {
    // This factory keeps no cache, and the module method constructs a new object, so each get()
    // yields a different AudioPlayStore.
    AudioPlayStore provided = module.provideAudioPlayStore();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<AudioPlayStore> create(StoresModule module) {
    return new StoresModule_ProvideAudioPlayStoreFactory(module);
  }
}
