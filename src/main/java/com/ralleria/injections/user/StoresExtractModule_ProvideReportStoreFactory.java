/*
 * Supplies ReportStore values by calling StoresExtractModule.provideReportStore with the
 * SingletonsBundle from its provider each time get() is invoked, and it throws on null.
 */
package com.ralleria.injections.user;

import com.ralleria.injections.SingletonsBundle;
import com.ralleria.me.ReportStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StoresExtractModule_ProvideReportStoreFactory implements Factory<ReportStore> {
  private final StoresExtractModule module;
  private final Provider<SingletonsBundle> provider;

  public StoresExtractModule_ProvideReportStoreFactory(
      StoresExtractModule module, Provider<SingletonsBundle> provider) {
    // These asserts guard construction only when assertions are enabled; otherwise the factory
    // accepts nulls and fails in get().
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public ReportStore get() {
    ReportStore provided = module.provideReportStore(provider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Builds a fresh factory on each call; no instance is shared between calls.
   */
  public static Factory<ReportStore> create(
      StoresExtractModule module, Provider<SingletonsBundle> provider) {
    return new StoresExtractModule_ProvideReportStoreFactory(module, provider);
  }
}
