/*
 * Dagger members injector that fills the dependency fields of a MessageStore. The constructor,
 * reached directly or through create, keeps the base RushStore injector and one Provider per
 * field. injectMembers first lets the RushStore injector fill the inherited members. It then
 * assigns each MessageStore field from its Provider's get(), so every injection performs a fresh
 * lookup. The fields are written directly on the instance, so they must stay visible from this
 * package.
 */
package com.ralleria.chat;

import com.ralleria.api.download.DownloadApi;
import com.ralleria.api.upload.UploadApi;
import com.ralleria.application.RushStore;
import com.ralleria.notification.NotificationCenter;
import com.weldera.rush.core.IChatManager;
import com.weldera.rush.core.IContactManager;
import com.weldera.rush.core.IPreferenceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageStore_MembersInjector implements MembersInjector<MessageStore> {
  private final MembersInjector<RushStore> rushStoreInjector;

  private final Provider<IChatManager> chatManagerProvider;

  private final Provider<UploadApi> uploadApiProvider;

  private final Provider<DownloadApi> downloadApiProvider;

  private final Provider<IContactManager> contactManagerProvider;

  private final Provider<NotificationCenter> notificationCenterProvider;

  private final Provider<IPreferenceManager> preferenceManagerProvider;

  public MessageStore_MembersInjector(
      MembersInjector<RushStore> rushStoreInjector,
      Provider<IChatManager> chatManagerProvider,
      Provider<UploadApi> uploadApiProvider,
      Provider<DownloadApi> downloadApiProvider,
      Provider<IContactManager> contactManagerProvider,
      Provider<NotificationCenter> notificationCenterProvider,
      Provider<IPreferenceManager> preferenceManagerProvider) {
    // These asserts run only when the JVM has assertions enabled; with them off, a null argument
    // is stored and only fails later, inside injectMembers.
    assert rushStoreInjector != null;
    this.rushStoreInjector = rushStoreInjector;
    assert chatManagerProvider != null;
    this.chatManagerProvider = chatManagerProvider;
    assert uploadApiProvider != null;
    this.uploadApiProvider = uploadApiProvider;
    assert downloadApiProvider != null;
    this.downloadApiProvider = downloadApiProvider;
    assert contactManagerProvider != null;
    this.contactManagerProvider = contactManagerProvider;
    assert notificationCenterProvider != null;
    this.notificationCenterProvider = notificationCenterProvider;
    assert preferenceManagerProvider != null;
    this.preferenceManagerProvider = preferenceManagerProvider;
  }

  @Override
  public void injectMembers(MessageStore instance) {
    // A null instance is rejected before any injector or Provider is touched, so nothing is
    // partially injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members go first, so RushStore's own fields are set before any MessageStore field
    // is assigned.
    rushStoreInjector.injectMembers(instance);
    instance.chatManager = chatManagerProvider.get();
    instance.uploadApi = uploadApiProvider.get();
    instance.downloadApi = downloadApiProvider.get();
    instance.contactManager = contactManagerProvider.get();
    instance.notificationCenter = notificationCenterProvider.get();
    instance.preferenceManager = preferenceManagerProvider.get();
  }

  /**
   * Static factory with the same argument order as the constructor; it only wraps the constructor
   * call.
   */
  public static MembersInjector<MessageStore> create(
      MembersInjector<RushStore> rushStoreInjector,
      Provider<IChatManager> chatManagerProvider,
      Provider<UploadApi> uploadApiProvider,
      Provider<DownloadApi> downloadApiProvider,
      Provider<IContactManager> contactManagerProvider,
      Provider<NotificationCenter> notificationCenterProvider,
      Provider<IPreferenceManager> preferenceManagerProvider) {  
      return new MessageStore_MembersInjector(
      rushStoreInjector,
      chatManagerProvider,
      uploadApiProvider,
      downloadApiProvider,
      contactManagerProvider,
      notificationCenterProvider,
      preferenceManagerProvider);
  }
}
