/*
 * Makes DownloadApiExecutor injectable from the SingletonsBundle. ApiExecutorsExtractModule does
 * the class-keyed lookup, singletonsBundleProvider supplies the bundle on each call, and get()
 * adds the null check, so every request runs the same steps with nothing cached.
 */
package com.ralleria.injections.user;

import com.ralleria.api.download.DownloadApiExecutor;
import com.ralleria.injections.SingletonsBundle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiExecutorsExtractModule_ProvideDownloadApiExecutorFactory
    implements Factory<DownloadApiExecutor> {
  private final ApiExecutorsExtractModule module;
  private final Provider<SingletonsBundle> singletonsBundleProvider;

  public ApiExecutorsExtractModule_ProvideDownloadApiExecutorFactory(
      ApiExecutorsExtractModule module,
      Provider<SingletonsBundle> singletonsBundleProvider) {
    assert module != null;
    this.module = module;
    assert singletonsBundleProvider != null;
    this.singletonsBundleProvider = singletonsBundleProvider;
  }

  @Override
  public DownloadApiExecutor get() {
    DownloadApiExecutor provided = module.provideDownloadApiExecutor(singletonsBundleProvider.get());
    // For example, if only an UploadApiExecutor was put in the bundle, the lookup for
    // DownloadApiExecutor.class returns null and this throws; the message states the non-@Nullable
    // rule rather than naming the missing class.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DownloadApiExecutor> create(
      ApiExecutorsExtractModule module,
      Provider<SingletonsBundle> singletonsBundleProvider) {
    return new ApiExecutorsExtractModule_ProvideDownloadApiExecutorFactory(module, singletonsBundleProvider);
  }
}
