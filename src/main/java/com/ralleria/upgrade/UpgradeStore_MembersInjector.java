/*
 * Dagger members injector for UpgradeStore: injectMembers first runs the RushStore injector on the
 * instance, then fills the preference, upgrade API and notification center fields from their
 * providers. create is a static factory that wraps the four arguments. Assertions guard against
 * null arguments only when Java assertions are enabled.
 */
package com.ralleria.upgrade;

import com.ralleria.api.upgrade.SelfUpgradeApi;
import com.ralleria.application.RushStore;
import com.ralleria.instrumentation.preference.Preference;
import com.ralleria.notification.NotificationCenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UpgradeStore_MembersInjector
    implements MembersInjector<UpgradeStore> {
  private final MembersInjector<RushStore> superInjector;

  private final Provider<Preference> preferenceProvider;

  private final Provider<SelfUpgradeApi> upgradeApiProvider;

  private final Provider<NotificationCenter> notificationCenterProvider;

  public UpgradeStore_MembersInjector(MembersInjector<RushStore> superInjector,
      Provider<Preference> preferenceProvider,
      Provider<SelfUpgradeApi> upgradeApiProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    assert superInjector != null;
    this.superInjector = superInjector;
    assert preferenceProvider != null;
    this.preferenceProvider = preferenceProvider;
    assert upgradeApiProvider != null;
    this.upgradeApiProvider = upgradeApiProvider;
    assert notificationCenterProvider != null;
    this.notificationCenterProvider = notificationCenterProvider;
  }

  @Override
  public void injectMembers(UpgradeStore instance) {
    // A null target fails here, before the super injector runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base RushStore fields are filled before this class's fields.
    superInjector.injectMembers(instance);
    instance.preference = preferenceProvider.get();
    instance.upgradeApi = upgradeApiProvider.get();
    instance.notificationCenter = notificationCenterProvider.get();
  }

  public static MembersInjector<UpgradeStore> create(MembersInjector<RushStore> superInjector,
      Provider<Preference> preferenceProvider,
      Provider<SelfUpgradeApi> upgradeApiProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    return new UpgradeStore_MembersInjector(
        superInjector, preferenceProvider, upgradeApiProvider, notificationCenterProvider);
  }
}
