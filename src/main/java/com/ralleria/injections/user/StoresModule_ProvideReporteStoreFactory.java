/*
 * Supplies a ReportStore by delegating each get() to StoresModule.provideReportStore and throwing
 * NullPointerException when that method yields null.
 */
package com.ralleria.injections.user;

import com.ralleria.me.ReportStore;

import dagger.internal.Factory;

public final class StoresModule_ProvideReporteStoreFactory implements Factory<ReportStore> {
  private final StoresModule module;

  public StoresModule_ProvideReporteStoreFactory(StoresModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ReportStore get() {
    // The class name says Reporte, but the module method it calls is provideReportStore; renaming
    // one does not rename the other.
    ReportStore provided = module.provideReportStore();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ReportStore> create(StoresModule module) {
    return new StoresModule_ProvideReporteStoreFactory(module);
  }
}
