/*
 * Resolves AudioPlayApiExecutor for injection. The constructor stores ApiExecutorsExtractModule
 * and a SingletonsBundle provider, and each get() passes the provider's bundle to
 * provideAudioPlayApiExecutor, which reads the entry keyed by AudioPlayApiExecutor.class.
 */
package com.ralleria.injections.user;

import com.ralleria.api.audio.AudioPlayApiExecutor;
import com.ralleria.injections.SingletonsBundle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiExecutorsExtractModule_ProvideAudioPlayApiExecutorFactory
    implements Factory<AudioPlayApiExecutor> {
  private final ApiExecutorsExtractModule module;
  private final Provider<SingletonsBundle> singletonsBundleProvider;

  public ApiExecutorsExtractModule_ProvideAudioPlayApiExecutorFactory(
      ApiExecutorsExtractModule module,
      Provider<SingletonsBundle> singletonsBundleProvider) {
    // The assert lines check their arguments only when Java assertions are enabled; otherwise a
    // null module or provider is stored and first fails as a NullPointerException inside get().
    assert module != null;
    this.module = module;
    assert singletonsBundleProvider != null;
    this.singletonsBundleProvider = singletonsBundleProvider;
  }

  @Override
  public AudioPlayApiExecutor get() {
    AudioPlayApiExecutor provided = module.provideAudioPlayApiExecutor(singletonsBundleProvider.get());
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<AudioPlayApiExecutor> create(
      ApiExecutorsExtractModule module,
      Provider<SingletonsBundle> singletonsBundleProvider) {
    return new ApiExecutorsExtractModule_ProvideAudioPlayApiExecutorFactory(module, singletonsBundleProvider);
  }
}
