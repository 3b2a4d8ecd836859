/*
 * Sets the mail manager, upload API and upload store fields of SendingMailService from their
 * providers, after running the injector given for its IntentService part.
 */
package com.ralleria.mail.service;

import android.app.IntentService;

import com.ralleria.api.upload.UploadApi;
import com.ralleria.upload.UploadStore;
import com.weldera.rush.core.IMailManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SendingMailService_MembersInjector implements MembersInjector<SendingMailService> {
  private final MembersInjector<IntentService> membersInjector;
  private final Provider<IMailManager> mailManagerProvider;
  private final Provider<UploadApi> uploadApiProvider;
  private final Provider<UploadStore> uploadStoreProvider;

  public SendingMailService_MembersInjector(MembersInjector<IntentService> membersInjector,
      Provider<IMailManager> mailManagerProvider,
      Provider<UploadApi> uploadApiProvider,
      Provider<UploadStore> uploadStoreProvider) {  
    // These null checks are asserts, so they run only when assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;  
    assert mailManagerProvider != null;
    this.mailManagerProvider = mailManagerProvider;  
    assert uploadApiProvider != null;
    this.uploadApiProvider = uploadApiProvider;  
    assert uploadStoreProvider != null;
    this.uploadStoreProvider = uploadStoreProvider;
  }

  @Override
  public void injectMembers(SendingMailService instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    membersInjector.injectMembers(instance);
    instance.mailManager = mailManagerProvider.get();    
    instance.uploadApi = uploadApiProvider.get();    
    instance.uploadStore = uploadStoreProvider.get();  }

  /**
   * Static factory with the same arguments as the constructor.
   */
  public static MembersInjector<SendingMailService> create(MembersInjector<IntentService> membersInjector, Provider<IMailManager> mailManagerProvider, Provider<UploadApi> uploadApiProvider, Provider<UploadStore> uploadStoreProvider) {  
    return new SendingMailService_MembersInjector(membersInjector, mailManagerProvider, uploadApiProvider, uploadStoreProvider);
  }
}
