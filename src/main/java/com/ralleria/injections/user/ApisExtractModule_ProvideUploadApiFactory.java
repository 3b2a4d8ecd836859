/*
 * Exposes UploadApi through the Factory interface. get() takes a SingletonsBundle from its
 * provider, and ApisExtractModule.provideUploadApi returns the API of the UploadApiExecutor found
 * in it.
 */
package com.ralleria.injections.user;

import com.ralleria.api.upload.UploadApi;
import com.ralleria.injections.SingletonsBundle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApisExtractModule_ProvideUploadApiFactory implements Factory<UploadApi> {
  private final ApisExtractModule module;

  private final Provider<SingletonsBundle> singletonsBundleProvider;

  public ApisExtractModule_ProvideUploadApiFactory(
      ApisExtractModule module,
      Provider<SingletonsBundle> singletonsBundleProvider) {
    // These assert-based checks run only with assertions enabled.
    assert module != null;
    this.module = module;
    assert singletonsBundleProvider != null;
    this.singletonsBundleProvider = singletonsBundleProvider;
  }

  @Override
  public UploadApi get() {
    UploadApi instance = module.provideUploadApi(singletonsBundleProvider.get());
    // A null API is not passed on; it raises a NullPointerException.
    if (instance == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return instance;
  }

  public static Factory<UploadApi> create(
      ApisExtractModule module,
      Provider<SingletonsBundle> singletonsBundleProvider) {
    return new ApisExtractModule_ProvideUploadApiFactory(module, singletonsBundleProvider);
  }
}
