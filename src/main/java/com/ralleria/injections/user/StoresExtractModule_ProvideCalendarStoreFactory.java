/*
 * Wraps StoresExtractModule.provideCalendarStore as a Factory. Every get() asks its provider for
 * the SingletonsBundle, passes that bundle to the module, and throws NullPointerException when the
 * module returns null. The result is not cached, so repeated calls repeat the lookup.
 */
package com.ralleria.injections.user;

import com.ralleria.calendar.CalendarStore;
import com.ralleria.injections.SingletonsBundle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StoresExtractModule_ProvideCalendarStoreFactory implements Factory<CalendarStore> {
  private final StoresExtractModule module;

  private final Provider<SingletonsBundle> singletonsBundleProvider;

  @Override
  public CalendarStore get() {
    return createCalendarStore();
  }

  public StoresExtractModule_ProvideCalendarStoreFactory(
      StoresExtractModule module, Provider<SingletonsBundle> singletonsBundleProvider) {
    assert module != null;
    this.module = module;
    assert singletonsBundleProvider != null;
    this.singletonsBundleProvider = singletonsBundleProvider;
  }

  /**
   * Fails instead of returning null, because consumers of a non-nullable binding expect a real
   * CalendarStore.
   */
  public CalendarStore createCalendarStore() {
    CalendarStore returnValue = module.provideCalendarStore(singletonsBundleProvider.get());
    if (returnValue == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return returnValue;
  }

  public static Factory<CalendarStore> create(
      StoresExtractModule module, Provider<SingletonsBundle> singletonsBundleProvider) {
    return new StoresExtractModule_ProvideCalendarStoreFactory(module, singletonsBundleProvider);
  }
}
