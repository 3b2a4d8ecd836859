/*
 * Dagger members injector for DownloadAttachmentService. It holds one provider for each injected
 * field plus the injector for the JobService superclass. injectMembers runs the parent injector
 * first and then assigns each of the four fields from its provider's get, so the service's stores
 * and APIs are set before any job starts.
 */
package com.ralleria.mail.service;

import com.ralleria.api.download.DownloadApi;
import com.ralleria.download.DownloadStore;
import com.ralleria.monitor.MonitorStore;
import com.weldera.rush.core.IPreferenceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.tatarka.support.job.JobService;

public final class DownloadAttachmentService_MembersInjector
    implements MembersInjector<DownloadAttachmentService> {
  private final MembersInjector<JobService> parentInjector;
  private final Provider<MonitorStore> monitorStoreProvider;
  private final Provider<DownloadApi> downloadApiProvider;
  private final Provider<DownloadStore> downloadStoreProvider;
  private final Provider<IPreferenceManager> preferenceManagerProvider;

  public DownloadAttachmentService_MembersInjector(
      MembersInjector<JobService> parentInjector,
      Provider<MonitorStore> monitorStoreProvider,
      Provider<DownloadApi> downloadApiProvider,
      Provider<DownloadStore> downloadStoreProvider,
      Provider<IPreferenceManager> preferenceManagerProvider) {
    // These assert checks run only when assertions are enabled; otherwise a null provider would
    // only fail later, inside injectMembers.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert monitorStoreProvider != null;
    this.monitorStoreProvider = monitorStoreProvider;
    assert downloadApiProvider != null;
    this.downloadApiProvider = downloadApiProvider;
    assert downloadStoreProvider != null;
    this.downloadStoreProvider = downloadStoreProvider;
    assert preferenceManagerProvider != null;
    this.preferenceManagerProvider = preferenceManagerProvider;
  }

  @Override
  public void injectMembers(DownloadAttachmentService instance) {
    // A null instance is rejected with an explicit message before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected before this class's own fields.
    parentInjector.injectMembers(instance);
    instance.monitorStore = monitorStoreProvider.get();
    instance.downloadApi = downloadApiProvider.get();
    instance.downloadStore = downloadStoreProvider.get();
    instance.preferenceManager = preferenceManagerProvider.get();
  }

  /**
   * Static factory that only forwards its arguments to the constructor.
   */
  public static MembersInjector<DownloadAttachmentService> create(
      MembersInjector<JobService> parentInjector,
      Provider<MonitorStore> monitorStoreProvider,
      Provider<DownloadApi> downloadApiProvider,
      Provider<DownloadStore> downloadStoreProvider,
      Provider<IPreferenceManager> preferenceManagerProvider) {
    return new DownloadAttachmentService_MembersInjector(parentInjector, monitorStoreProvider, downloadApiProvider, downloadStoreProvider, preferenceManagerProvider);
  }
}
