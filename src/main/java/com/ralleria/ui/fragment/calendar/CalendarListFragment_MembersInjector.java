/*
 * Fills CalendarListFragment's injected fields. injectMembers first lets the AsyncListFragment
 * injector fill the inherited fields, then assigns the calendar store, the calendar manager and
 * the preference store from their providers. Each provider is asked again on every injectMembers
 * call, so each injection gets whatever the providers return at that time.
 */
package com.ralleria.ui.fragment.calendar;

import com.ralleria.calendar.CalendarStore;
import com.ralleria.me.PersonalPreferenceStore;
import com.ralleria.ui.binding.AsyncListFragment;
import com.weldera.rush.core.ICalendarManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CalendarListFragment_MembersInjector implements MembersInjector<CalendarListFragment> {
  private final MembersInjector<AsyncListFragment> parentInjector;
  private final Provider<CalendarStore> calendarStoreProvider;
  private final Provider<ICalendarManager> calendarManagerProvider;
  private final Provider<PersonalPreferenceStore> preferenceStoreProvider;

  public CalendarListFragment_MembersInjector(
      MembersInjector<AsyncListFragment> parentInjector,
      Provider<CalendarStore> calendarStoreProvider,
      Provider<ICalendarManager> calendarManagerProvider,
      Provider<PersonalPreferenceStore> preferenceStoreProvider) {  
    // These asserts reject null arguments only when the JVM runs with assertions enabled;
    // otherwise a null provider fails later, inside injectMembers.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert calendarStoreProvider != null;
    this.calendarStoreProvider = calendarStoreProvider;
    assert calendarManagerProvider != null;
    this.calendarManagerProvider = calendarManagerProvider;
    assert preferenceStoreProvider != null;
    this.preferenceStoreProvider = preferenceStoreProvider;
  }

  public static MembersInjector<CalendarListFragment> create(
      MembersInjector<AsyncListFragment> parentInjector,
      Provider<CalendarStore> calendarStoreProvider,
      Provider<ICalendarManager> calendarManagerProvider,
      Provider<PersonalPreferenceStore> preferenceStoreProvider) {  
      return new CalendarListFragment_MembersInjector(parentInjector, calendarStoreProvider, calendarManagerProvider, preferenceStoreProvider);
  }

  @Override
  public void injectMembers(CalendarListFragment instance) {  
    // A null instance throws before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The parent runs first, so the inherited fields are filled before this class's own three
    // fields.
    parentInjector.injectMembers(instance);
    instance.calendarStore = calendarStoreProvider.get();
    instance.calendarManager = calendarManagerProvider.get();
    instance.preferenceStore = preferenceStoreProvider.get();
  }
}
