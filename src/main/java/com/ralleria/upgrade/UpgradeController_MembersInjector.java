/*
 * Dagger members injector for UpgradeController: it keeps one Provider per injected field and, in
 * injectMembers, takes a value from each provider and writes it straight into the controller's
 * package-private fields. create is a static factory that passes all six providers to the
 * constructor. Each injection calls get again, so whether the controller gets a shared or fresh
 * object depends on each provider's binding.
 */
package com.ralleria.upgrade;

import com.ralleria.api.download.DownloadApi;
import com.ralleria.api.upgrade.SelfUpgradeApi;
import com.ralleria.download.DownloadStore;
import com.ralleria.instrumentation.preference.Preference;
import com.ralleria.resource.cache.CacheManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UpgradeController_MembersInjector
    implements MembersInjector<UpgradeController> {
  private final Provider<SelfUpgradeApi> upgradeApiProvider;

  private final Provider<UpgradeStore> upgradeStoreProvider;

  private final Provider<DownloadApi> downloadApiProvider;

  private final Provider<DownloadStore> downloadStoreProvider;

  private final Provider<CacheManager> cacheManagerProvider;

  private final Provider<Preference> preferenceProvider;

  public UpgradeController_MembersInjector(
      Provider<SelfUpgradeApi> upgradeApiProvider,
      Provider<UpgradeStore> upgradeStoreProvider,
      Provider<DownloadApi> downloadApiProvider,
      Provider<DownloadStore> downloadStoreProvider,
      Provider<CacheManager> cacheManagerProvider,
      Provider<Preference> preferenceProvider) {
    // These asserts only run when Java assertions are enabled; otherwise a null provider fails
    // later, in injectMembers.
    assert upgradeApiProvider != null;
    this.upgradeApiProvider = upgradeApiProvider;
    assert upgradeStoreProvider != null;
    this.upgradeStoreProvider = upgradeStoreProvider;
    assert downloadApiProvider != null;
    this.downloadApiProvider = downloadApiProvider;
    assert downloadStoreProvider != null;
    this.downloadStoreProvider = downloadStoreProvider;
    assert cacheManagerProvider != null;
    this.cacheManagerProvider = cacheManagerProvider;
    assert preferenceProvider != null;
    this.preferenceProvider = preferenceProvider;
  }

  @Override
  public void injectMembers(UpgradeController instance) {
    // A null target fails at once with a clear message instead of at the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in declaration order; nothing here reads them, so the order matters only to
    // providers with side effects.
    instance.upgradeApi = upgradeApiProvider.get();
    instance.upgradeStore = upgradeStoreProvider.get();
    instance.downloadApi = downloadApiProvider.get();
    instance.downloadStore = downloadStoreProvider.get();
    instance.cacheManager = cacheManagerProvider.get();
    instance.preference = preferenceProvider.get();
  }

  public static MembersInjector<UpgradeController> create(
      Provider<SelfUpgradeApi> upgradeApiProvider,
      Provider<UpgradeStore> upgradeStoreProvider,
      Provider<DownloadApi> downloadApiProvider,
      Provider<DownloadStore> downloadStoreProvider,
      Provider<CacheManager> cacheManagerProvider,
      Provider<Preference> preferenceProvider) {
    return new UpgradeController_MembersInjector(
        upgradeApiProvider,
        upgradeStoreProvider,
        downloadApiProvider,
        downloadStoreProvider,
        cacheManagerProvider,
        preferenceProvider);
  }
}
