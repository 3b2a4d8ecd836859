/*
 * Dagger members injector for CalendarStore. injectMembers first runs the RushStore injector, then
 * fills calendarManager, preferenceManager and preference from their providers on every injection.
 * The constructor asserts that each argument is non-null, which only takes effect with assertions
 * enabled. create is a static factory for it.
 */
package com.ralleria.calendar;

import com.ralleria.application.RushStore;
import com.ralleria.instrumentation.preference.Preference;
import com.weldera.rush.core.ICalendarManager;
import com.weldera.rush.core.IPreferenceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CalendarStore_MembersInjector implements MembersInjector<CalendarStore> {
  private final MembersInjector<RushStore> superInjector;
  private final Provider<ICalendarManager> calendarManagerProvider;
  private final Provider<IPreferenceManager> preferenceManagerProvider;
  private final Provider<Preference> preferenceProvider;

  public CalendarStore_MembersInjector(
      MembersInjector<RushStore> superInjector,
      Provider<ICalendarManager> calendarManagerProvider,
      Provider<IPreferenceManager> preferenceManagerProvider,
      Provider<Preference> preferenceProvider) {
    assert superInjector != null;
    this.superInjector = superInjector;
    assert calendarManagerProvider != null;
    this.calendarManagerProvider = calendarManagerProvider;
    assert preferenceManagerProvider != null;
    this.preferenceManagerProvider = preferenceManagerProvider;
    assert preferenceProvider != null;
    this.preferenceProvider = preferenceProvider;
  }

  @Override
  public void injectMembers(CalendarStore instance) {
    // A null instance fails here, before any field is set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base-class fields are filled before the store's own.
    superInjector.injectMembers(instance);
    // The target fields are package-private, which lets this class in the same package assign them
    // directly.
    instance.calendarManager = calendarManagerProvider.get();
    instance.preferenceManager = preferenceManagerProvider.get();
    instance.preference = preferenceProvider.get();
  }

  public static MembersInjector<CalendarStore> create(
      MembersInjector<RushStore> superInjector,
      Provider<ICalendarManager> calendarManagerProvider,
      Provider<IPreferenceManager> preferenceManagerProvider,
      Provider<Preference> preferenceProvider) {
      return new CalendarStore_MembersInjector(
          superInjector, calendarManagerProvider, preferenceManagerProvider, preferenceProvider);
  }


}
