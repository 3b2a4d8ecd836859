/*
 * Supplies an UploadApiExecutor by calling ApiExecutorsExtractModule.provideUploadApiExecutor with
 * a SingletonsBundle fetched from the injected provider. The factory stores no result, so each
 * get() repeats the provider lookup and the module call.
 */
package com.ralleria.injections.user;

import com.ralleria.api.upload.UploadApiExecutor;
import com.ralleria.injections.SingletonsBundle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiExecutorsExtractModule_ProvideUploadApiExecutorFactory implements Factory<UploadApiExecutor> {
  private final ApiExecutorsExtractModule module;

  private final Provider<SingletonsBundle> singletonsBundleProvider;

  public ApiExecutorsExtractModule_ProvideUploadApiExecutorFactory(
      ApiExecutorsExtractModule module,
      Provider<SingletonsBundle> singletonsBundleProvider) {
    // The assert null checks are skipped unless assertions are enabled at run time.
    assert module != null;
    this.module = module;
    assert singletonsBundleProvider != null;
    this.singletonsBundleProvider = singletonsBundleProvider;
  }

  @Override
  public UploadApiExecutor get() {
    UploadApiExecutor instance =
        module.provideUploadApiExecutor(singletonsBundleProvider.get());
    // A null from the module becomes an immediate NullPointerException instead of being handed to
    // the caller.
    if (instance == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return instance;
  }

  public static Factory<UploadApiExecutor> create(
      ApiExecutorsExtractModule module,
      Provider<SingletonsBundle> singletonsBundleProvider) {
    return new ApiExecutorsExtractModule_ProvideUploadApiExecutorFactory(
        module, singletonsBundleProvider);
  }
}
