/*
 * Produces an AudioPlayApi on demand. get() resolves the SingletonsBundle provider, then
 * ApisExtractModule.provideAudioPlayApi takes the AudioPlayApiExecutor from that bundle and
 * returns its API.
 */
package com.ralleria.injections.user;

import com.ralleria.api.audio.AudioPlayApi;
import com.ralleria.injections.SingletonsBundle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApisExtractModule_ProvideAudioPlayApiFactory implements Factory<AudioPlayApi> {
  private final ApisExtractModule module;

  private final Provider<SingletonsBundle> singletonsBundleProvider;

  public ApisExtractModule_ProvideAudioPlayApiFactory(
      ApisExtractModule module,
      Provider<SingletonsBundle> singletonsBundleProvider) {
    assert module != null;
    this.module = module;
    assert singletonsBundleProvider != null;
    this.singletonsBundleProvider = singletonsBundleProvider;
  }

  @Override
  public AudioPlayApi get() {
    // Nothing is memoized, so repeated get() calls repeat both the provider lookup and the
    // executor lookup.
    AudioPlayApi instance = module.provideAudioPlayApi(singletonsBundleProvider.get());
    // Null is not allowed from the module and is reported as a NullPointerException.
    if (instance == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return instance;
  }

  public static Factory<AudioPlayApi> create(
      ApisExtractModule module,
      Provider<SingletonsBundle> singletonsBundleProvider) {
    return new ApisExtractModule_ProvideAudioPlayApiFactory(module, singletonsBundleProvider);
  }
}
