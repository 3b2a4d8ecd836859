/*
 * Supplies CalendarComposeActivity's contact store, calendar store and preference store from three
 * providers, after the ActivityNode parent injector has filled the inherited fields. The providers
 * are stored once at construction, and each is queried on every injectMembers call.
 */
package com.ralleria.ui.activity.calendar;

import com.ralleria.calendar.CalendarStore;
import com.ralleria.contact.ContactStore;
import com.ralleria.me.PersonalPreferenceStore;
import com.ralleria.ui.activity.ActivityNode;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CalendarComposeActivity_MembersInjector implements MembersInjector<CalendarComposeActivity> {
  private final MembersInjector<ActivityNode> parentInjector;
  private final Provider<ContactStore> contactStoreProvider;
  private final Provider<CalendarStore> calendarStoreProvider;
  private final Provider<PersonalPreferenceStore> personalPreferenceStoreProvider;

  public CalendarComposeActivity_MembersInjector(
      MembersInjector<ActivityNode> parentInjector,
      Provider<ContactStore> contactStoreProvider,
      Provider<CalendarStore> calendarStoreProvider,
      Provider<PersonalPreferenceStore> personalPreferenceStoreProvider) {
    // Plain assert statements, so null arguments are rejected only when assertions are enabled.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert contactStoreProvider != null;
    this.contactStoreProvider = contactStoreProvider;
    assert calendarStoreProvider != null;
    this.calendarStoreProvider = calendarStoreProvider;
    assert personalPreferenceStoreProvider != null;
    this.personalPreferenceStoreProvider = personalPreferenceStoreProvider;
  }

  @Override
  public void injectMembers(CalendarComposeActivity instance) {
    // Rejects a null target before the parent injector runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    parentInjector.injectMembers(instance);
    instance.contactStore = contactStoreProvider.get();
    instance.calendarStore = calendarStoreProvider.get();
    // The personal preference provider fills the field named preferenceStore.
    instance.preferenceStore = personalPreferenceStoreProvider.get();
  }

  /**
   * Takes the same arguments, in the same order, as the constructor.
   */
  public static MembersInjector<CalendarComposeActivity> create(MembersInjector<ActivityNode> parentInjector,
      Provider<ContactStore> contactStoreProvider, Provider<CalendarStore> calendarStoreProvider, Provider<PersonalPreferenceStore> personalPreferenceStoreProvider) {  
      return new CalendarComposeActivity_MembersInjector(parentInjector, contactStoreProvider, calendarStoreProvider, personalPreferenceStoreProvider);
  }
}
