/*
 * Sets the three store fields of CalendarAttendeeFragment from their providers. It first runs the
 * StickyHeaderListFragment injector, so base-class members are set before these. The static create
 * method only wraps the constructor.
 */
package com.ralleria.ui.fragment.calendar;

import com.ralleria.calendar.CalendarStore;
import com.ralleria.contact.ContactStore;
import com.ralleria.me.PersonalPreferenceStore;
import com.ralleria.ui.fragment.StickyHeaderListFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CalendarAttendeeFragment_MembersInjector implements MembersInjector<CalendarAttendeeFragment> {
  private final MembersInjector<StickyHeaderListFragment> parentInjector;
  private final Provider<CalendarStore> calendarStoreProvider;
  private final Provider<ContactStore> contactStoreProvider;
  private final Provider<PersonalPreferenceStore> preferenceStoreProvider;

  /**
   * The null checks are assert statements, so they run only when assertions are enabled.
   */
  public CalendarAttendeeFragment_MembersInjector(MembersInjector<StickyHeaderListFragment> parentInjector, Provider<CalendarStore> calendarStoreProvider, Provider<ContactStore> contactStoreProvider, Provider<PersonalPreferenceStore> preferenceStoreProvider) {  
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert calendarStoreProvider != null;
    this.calendarStoreProvider = calendarStoreProvider;
    assert contactStoreProvider != null;
    this.contactStoreProvider = contactStoreProvider;
    assert preferenceStoreProvider != null;
    this.preferenceStoreProvider = preferenceStoreProvider;
  }

  @Override
  public void injectMembers(CalendarAttendeeFragment instance) {  
    // A null target fails at once, before any injector or provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    parentInjector.injectMembers(instance);
    // Each injection calls get on the provider, so what a field receives depends on how that
    // provider is scoped.
    instance.calendarStore = calendarStoreProvider.get();
    instance.contactStore = contactStoreProvider.get();
    instance.preferenceStore = preferenceStoreProvider.get();
  }

  public static MembersInjector<CalendarAttendeeFragment> create(MembersInjector<StickyHeaderListFragment> parentInjector, Provider<CalendarStore> calendarStoreProvider, Provider<ContactStore> contactStoreProvider, Provider<PersonalPreferenceStore> preferenceStoreProvider) {  
      return new CalendarAttendeeFragment_MembersInjector(parentInjector, calendarStoreProvider, contactStoreProvider, preferenceStoreProvider);
  }
}
