/*
 * Fills CalendarActivity's three injected fields from providers, after first running the injector
 * for its ActivityNode parent. The providers are held from construction. Every injectMembers call
 * asks each provider again and assigns whatever it returns at that moment.
 */
package com.ralleria.ui.activity.calendar;

import com.ralleria.contact.ContactStore;
import com.ralleria.instrumentation.preference.Preference;
import com.ralleria.me.PersonalPreferenceStore;
import com.ralleria.ui.activity.ActivityNode;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CalendarActivity_MembersInjector implements MembersInjector<CalendarActivity> {
  private final MembersInjector<ActivityNode> parentInjector;
  private final Provider<PersonalPreferenceStore> personalPreferenceStoreProvider;
  private final Provider<ContactStore> contactStoreProvider;
  private final Provider<Preference> preferenceProvider;

  public CalendarActivity_MembersInjector(
      MembersInjector<ActivityNode> parentInjector,
      Provider<PersonalPreferenceStore> personalPreferenceStoreProvider,
      Provider<ContactStore> contactStoreProvider,
      Provider<Preference> preferenceProvider) {
    // These are plain assert statements, so null arguments are rejected only when assertions are
    // enabled.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert personalPreferenceStoreProvider != null;
    this.personalPreferenceStoreProvider = personalPreferenceStoreProvider;
    assert contactStoreProvider != null;
    this.contactStoreProvider = contactStoreProvider;
    assert preferenceProvider != null;
    this.preferenceProvider = preferenceProvider;
  }

  @Override
  public void injectMembers(CalendarActivity instance) {
    // A null target throws before the parent injector is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are set first, then the preference store, contact store and preference
    // fields, in that order.
    parentInjector.injectMembers(instance);
    instance.personalPreferenceStore = personalPreferenceStoreProvider.get();
    instance.contactStore = contactStoreProvider.get();
    instance.preference = preferenceProvider.get();
  }

  /**
   * Static factory that takes the same arguments, in the same order, as the constructor.
   */
  public static MembersInjector<CalendarActivity> create(MembersInjector<ActivityNode> parentInjector,
      Provider<PersonalPreferenceStore> personalPreferenceStoreProvider, Provider<ContactStore> contactStoreProvider, Provider<Preference> preferenceProvider) {  
      return new CalendarActivity_MembersInjector(parentInjector, personalPreferenceStoreProvider, contactStoreProvider, preferenceProvider);
  }
}
