/*
 * Supplies CalendarStore values by delegating each get() call to
 * StoresModule.provideCalendarStore, with a null check on the result.
 */
package com.ralleria.injections.user;

import com.ralleria.calendar.CalendarStore;

import dagger.internal.Factory;

public final class StoresModule_ProvideCalendarStoreFactory implements Factory<CalendarStore> {
  private final StoresModule module;

  public StoresModule_ProvideCalendarStoreFactory(StoresModule module) {
    // Checked only when assertions are enabled; otherwise a null module fails with a
    // NullPointerException in get().
    assert module != null;
    this.module = module;
  }

  @Override
  public CalendarStore get() {
    CalendarStore provided = module.provideCalendarStore();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<CalendarStore> create(StoresModule module) {
    return new StoresModule_ProvideCalendarStoreFactory(module);
  }
}
