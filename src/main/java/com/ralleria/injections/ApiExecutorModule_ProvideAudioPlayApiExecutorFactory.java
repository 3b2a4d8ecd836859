/*
 * Dagger factory whose get() calls provideAudioPlayApiExecutor, which takes no inputs. If that
 * returns null, get() throws a NullPointerException.
 */
package com.ralleria.injections;

import com.ralleria.api.audio.AudioPlayApiExecutor;

import dagger.internal.Factory;

public final class ApiExecutorModule_ProvideAudioPlayApiExecutorFactory
    implements Factory<AudioPlayApiExecutor> {
  private final ApiExecutorModule module;

  public ApiExecutorModule_ProvideAudioPlayApiExecutorFactory(ApiExecutorModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public AudioPlayApiExecutor get() {
    // Nothing is cached here, so each get() yields the fresh executor that the module method
    // constructs on every call.
    AudioPlayApiExecutor provided = module.provideAudioPlayApiExecutor();
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static creator equivalent to calling the constructor.
   */
  public static Factory<AudioPlayApiExecutor> create(ApiExecutorModule module) {
    return new ApiExecutorModule_ProvideAudioPlayApiExecutorFactory(module);
  }
}
