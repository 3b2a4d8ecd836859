/*
 * Injects CalendarAttendeeActivity by running the ActivityNode parent injector and then setting
 * its one field from the held provider. The provider is asked again on each call.
 */
package com.ralleria.ui.activity.calendar;

import com.ralleria.me.PersonalPreferenceStore;
import com.ralleria.ui.activity.ActivityNode;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CalendarAttendeeActivity_MembersInjector implements MembersInjector<CalendarAttendeeActivity> {
  private final MembersInjector<ActivityNode> parentInjector;
  private final Provider<PersonalPreferenceStore> personalPreferenceStoreProvider;

  public CalendarAttendeeActivity_MembersInjector(
      MembersInjector<ActivityNode> parentInjector,
      Provider<PersonalPreferenceStore> personalPreferenceStoreProvider) {
    // The asserts check for null only when assertions are enabled.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert personalPreferenceStoreProvider != null;
    this.personalPreferenceStoreProvider = personalPreferenceStoreProvider;
  }

  @Override
  public void injectMembers(CalendarAttendeeActivity instance) {
    // A null instance throws NullPointerException before anything is injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    parentInjector.injectMembers(instance);
    instance.personalPreferenceStore = personalPreferenceStoreProvider.get();
  }

  /**
   * Factory equivalent of calling the constructor.
   */
  public static MembersInjector<CalendarAttendeeActivity> create(MembersInjector<ActivityNode> parentInjector,
      Provider<PersonalPreferenceStore> personalPreferenceStoreProvider) {  
      return new CalendarAttendeeActivity_MembersInjector(parentInjector, personalPreferenceStoreProvider);
  }
}
