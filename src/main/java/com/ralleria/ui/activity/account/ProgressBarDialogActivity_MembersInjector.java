/*
 * Fills the injectable field of a ProgressBarDialogActivity. injectMembers first runs the
 * ActivityNode injector for the inherited fields, then assigns downloadStore from its provider,
 * asking it again on each call. create and the constructor take the same two arguments.
 */
package com.ralleria.ui.activity.account;

import com.ralleria.download.DownloadStore;
import com.ralleria.ui.activity.ActivityNode;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProgressBarDialogActivity_MembersInjector implements
    MembersInjector<ProgressBarDialogActivity> {
  private final MembersInjector<ActivityNode> activityNodeInjector;
  private final Provider<DownloadStore> downloadStoreProvider;

  public ProgressBarDialogActivity_MembersInjector(
      MembersInjector<ActivityNode> activityNodeInjector,
      Provider<DownloadStore> downloadStoreProvider) {
    assert activityNodeInjector != null;
    this.activityNodeInjector = activityNodeInjector;
    assert downloadStoreProvider != null;
    this.downloadStoreProvider = downloadStoreProvider;
  }

  @Override
  public void injectMembers(ProgressBarDialogActivity instance) {
    // A null instance fails with a NullPointerException before either injector is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are set before downloadStore is assigned.
    activityNodeInjector.injectMembers(instance);
    instance.downloadStore = downloadStoreProvider.get();
  }

  public static MembersInjector<ProgressBarDialogActivity> create(
      MembersInjector<ActivityNode> activityNodeInjector,
      Provider<DownloadStore> downloadStoreProvider) {  
      return new ProgressBarDialogActivity_MembersInjector(activityNodeInjector, downloadStoreProvider);
  }
}
