/*
 * Produces IReportApi instances by passing the provider's current SingletonsBundle to
 * ApisExtractModule.provideReportApi, which returns the ReportApiExecutor's API.
 */
package com.ralleria.injections.user;

import com.ralleria.api.report.IReportApi;
import com.ralleria.injections.SingletonsBundle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApisExtractModule_ProvideReportApiFactory implements Factory<IReportApi> {
  private final ApisExtractModule module;

  private final Provider<SingletonsBundle> singletonsBundleProvider;

  public ApisExtractModule_ProvideReportApiFactory(
      ApisExtractModule module,
      Provider<SingletonsBundle> singletonsBundleProvider) {
    // These asserts check the arguments only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert singletonsBundleProvider != null;
    this.singletonsBundleProvider = singletonsBundleProvider;
  }

  @Override
  public IReportApi get() {
    // There is no caching, so a second get() repeats the provider call and the bundle lookup.
    IReportApi instance = module.provideReportApi(singletonsBundleProvider.get());
    // A null report API ends the call with a NullPointerException.
    if (instance == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return instance;
  }

  public static Factory<IReportApi> create(
      ApisExtractModule module,
      Provider<SingletonsBundle> singletonsBundleProvider) {
    return new ApisExtractModule_ProvideReportApiFactory(module, singletonsBundleProvider);
  }
}
