/*
 * Dagger members injector for NotificationSettingsFragment: create wraps a parent injector and
 * four providers. injectMembers first runs the FragmentNode injector, then assigns the fragment's
 * preference manager, preference, personal preference store and app status monitor fields.
 */
package com.ralleria.ui.fragment.me;

import com.ralleria.instrumentation.preference.Preference;
import com.ralleria.me.PersonalPreferenceStore;
import com.ralleria.monitor.page.AppStatusMonitor;
import com.ralleria.ui.fragment.FragmentNode;
import com.weldera.rush.core.IPreferenceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationSettingsFragment_MembersInjector implements MembersInjector<NotificationSettingsFragment> {
  private final MembersInjector<FragmentNode> parentInjector;
  private final Provider<IPreferenceManager> preferenceManagerProvider;
  private final Provider<Preference> preferenceProvider;
  private final Provider<PersonalPreferenceStore> personalPreferenceStoreProvider;
  private final Provider<AppStatusMonitor> appStatusMonitorProvider;

  public NotificationSettingsFragment_MembersInjector(MembersInjector<FragmentNode> parentInjector, Provider<IPreferenceManager> preferenceManagerProvider, Provider<Preference> preferenceProvider, Provider<PersonalPreferenceStore> personalPreferenceStoreProvider, Provider<AppStatusMonitor> appStatusMonitorProvider) {
    // As with any Java assert, these checks run only when assertions are enabled; without them a
    // null provider is kept and fails later when get() is called on it.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert preferenceManagerProvider != null;
    this.preferenceManagerProvider = preferenceManagerProvider;
    assert preferenceProvider != null;
    this.preferenceProvider = preferenceProvider;
    assert personalPreferenceStoreProvider != null;
    this.personalPreferenceStoreProvider = personalPreferenceStoreProvider;
    assert appStatusMonitorProvider != null;
    this.appStatusMonitorProvider = appStatusMonitorProvider;
  }

  @Override
  public void injectMembers(NotificationSettingsFragment instance) {
    // A null target throws right away, so no provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    parentInjector.injectMembers(instance);
    // The IPreferenceManager provider fills the field named settingsManager, not a field named
    // after the provider, and any renaming on either side has to keep this mapping.
    instance.settingsManager = preferenceManagerProvider.get();
    instance.preference = preferenceProvider.get();
    instance.personalPreferenceStore = personalPreferenceStoreProvider.get();
    instance.appStatusMonitor = appStatusMonitorProvider.get();
  }

  /**
   * Static factory that matches the constructor and takes the same five arguments in the same
   * order.
   */
  public static MembersInjector<NotificationSettingsFragment> create(MembersInjector<FragmentNode> parentInjector, Provider<IPreferenceManager> preferenceManagerProvider, Provider<Preference> preferenceProvider, Provider<PersonalPreferenceStore> personalPreferenceStoreProvider, Provider<AppStatusMonitor> appStatusMonitorProvider) {
    return new NotificationSettingsFragment_MembersInjector(parentInjector, preferenceManagerProvider, preferenceProvider, personalPreferenceStoreProvider, appStatusMonitorProvider);
  }
}
