/*
 * Fills a CalendarSettingsFragment's injected fields. The superclass injector runs first, and then
 * preference is set from its provider.
 */
package com.ralleria.ui.fragment.me;

import com.ralleria.instrumentation.preference.Preference;
import com.ralleria.ui.fragment.FragmentNode;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CalendarSettingsFragment_MembersInjector implements MembersInjector<CalendarSettingsFragment> {
  private final MembersInjector<FragmentNode> superInjector;
  private final Provider<Preference> preferenceProvider;

  public CalendarSettingsFragment_MembersInjector(
        MembersInjector<FragmentNode> superInjector
      , Provider<Preference> preferenceProvider) {
    // These asserts run only when assertions are enabled; otherwise a null argument is stored and
    // fails later, when injectMembers uses it.
    assert superInjector != null;
    this.superInjector = superInjector;
    assert preferenceProvider != null;
    this.preferenceProvider = preferenceProvider;
  }

  @Override
  public void injectMembers(CalendarSettingsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    superInjector.injectMembers(instance);
    // get() is called on every injection, so whether fragments share one Preference depends on how
    // the provider is scoped.
    instance.preference = preferenceProvider.get();
  }

  /**
   * A static factory that only calls the constructor with the same two arguments.
   */
  public static MembersInjector<CalendarSettingsFragment> create(
        MembersInjector<FragmentNode> superInjector
      , Provider<Preference> preferenceProvider) {
    return new CalendarSettingsFragment_MembersInjector(superInjector, preferenceProvider);
  }
}
