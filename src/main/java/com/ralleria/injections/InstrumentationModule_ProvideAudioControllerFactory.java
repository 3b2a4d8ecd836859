/*
 * Supplies an AudioController by calling InstrumentationModule.provideAudioController on each
 * get(), so each call yields a new RushAudioController.
 */
package com.ralleria.injections;

import com.ralleria.audio.AudioController;

import dagger.internal.Factory;

/**
 * Calls the module on every get(); nothing is cached here.
 */
public final class InstrumentationModule_ProvideAudioControllerFactory implements Factory<AudioController> {
  private final InstrumentationModule module;

  public InstrumentationModule_ProvideAudioControllerFactory(InstrumentationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public AudioController get() {
    AudioController provided = module.provideAudioController();
    // A null result breaks the non-@Nullable contract of the provides method, and this check turns
    // it into a NullPointerException instead of letting it reach the caller.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<AudioController> create(InstrumentationModule module) {
    return new InstrumentationModule_ProvideAudioControllerFactory(module);
  }
}
