/*
 * Supplies ReportApiExecutor by reading it from a SingletonsBundle through
 * ApiExecutorsExtractModule. Each get() re-queries the bundle provider and repeats the lookup
 * under ReportApiExecutor.class, throwing if the entry is missing.
 */
package com.ralleria.injections.user;

import com.ralleria.api.report.ReportApiExecutor;
import com.ralleria.injections.SingletonsBundle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiExecutorsExtractModule_ProvideReportApiExecutorFactory
    implements Factory<ReportApiExecutor> {
  private final ApiExecutorsExtractModule module;
  private final Provider<SingletonsBundle> singletonsBundleProvider;

  public ApiExecutorsExtractModule_ProvideReportApiExecutorFactory(
      ApiExecutorsExtractModule module,
      Provider<SingletonsBundle> singletonsBundleProvider) {
    assert module != null;
    this.module = module;
    assert singletonsBundleProvider != null;
    this.singletonsBundleProvider = singletonsBundleProvider;
  }

  @Override
  public ReportApiExecutor get() {
    ReportApiExecutor provided = module.provideReportApiExecutor(singletonsBundleProvider.get());
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Returns the factory typed as Factory<ReportApiExecutor>, so callers depend only on get(); it
   * adds no checks beyond the constructor's asserts.
   */
  public static Factory<ReportApiExecutor> create(
      ApiExecutorsExtractModule module,
      Provider<SingletonsBundle> singletonsBundleProvider) {
    return new ApiExecutorsExtractModule_ProvideReportApiExecutorFactory(module, singletonsBundleProvider);
  }
}
