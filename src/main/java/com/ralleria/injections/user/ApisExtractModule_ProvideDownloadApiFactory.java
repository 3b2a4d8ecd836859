/*
 * Exposes DownloadApi through the Factory interface by combining the stored module with the
 * SingletonsBundle provider. Every get() re-runs the module method rather than reusing an earlier
 * result.
 */
package com.ralleria.injections.user;

import com.ralleria.api.download.DownloadApi;
import com.ralleria.injections.SingletonsBundle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApisExtractModule_ProvideDownloadApiFactory implements Factory<DownloadApi> {
  private final ApisExtractModule module;

  private final Provider<SingletonsBundle> singletonsBundleProvider;

  public ApisExtractModule_ProvideDownloadApiFactory(
      ApisExtractModule module,
      Provider<SingletonsBundle> singletonsBundleProvider) {
    assert module != null;
    this.module = module;
    assert singletonsBundleProvider != null;
    this.singletonsBundleProvider = singletonsBundleProvider;
  }

  @Override
  public DownloadApi get() {
    // The provider is consulted on each call, so the bundle searched for the DownloadApiExecutor
    // is whichever one it returns at that moment.
    DownloadApi instance = module.provideDownloadApi(singletonsBundleProvider.get());
    // Null results are rejected with a NullPointerException.
    if (instance == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return instance;
  }

  public static Factory<DownloadApi> create(
      ApisExtractModule module,
      Provider<SingletonsBundle> singletonsBundleProvider) {
    return new ApisExtractModule_ProvideDownloadApiFactory(module, singletonsBundleProvider);
  }
}
