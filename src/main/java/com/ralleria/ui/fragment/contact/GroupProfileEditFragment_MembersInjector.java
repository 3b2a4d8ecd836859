/*
 * Fills the injected fields of GroupProfileEditFragment. The constructor keeps one injector for
 * the FragmentNode fields and one provider for each of the five service fields. injectMembers runs
 * the FragmentNode injector first and then assigns each field from its provider's get, so every
 * injection asks the providers again. create is a static factory that takes the same arguments as
 * the constructor.
 */
package com.ralleria.ui.fragment.contact;

import com.ralleria.api.upload.UploadApi;
import com.ralleria.contact.ContactStore;
import com.ralleria.resource.cache.CacheManager;
import com.ralleria.ui.fragment.FragmentNode;
import com.ralleria.upload.UploadStore;
import com.weldera.rush.core.IContactManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GroupProfileEditFragment_MembersInjector implements MembersInjector<GroupProfileEditFragment> {
  private final MembersInjector<FragmentNode> supertypeInjector;
  private final Provider<IContactManager> contactManagerProvider;
  private final Provider<UploadApi> uploadApiProvider;
  private final Provider<UploadStore> uploadStoreProvider;
  private final Provider<CacheManager> cacheManagerProvider;
  private final Provider<ContactStore> contactStoreProvider;

  public GroupProfileEditFragment_MembersInjector(
      MembersInjector<FragmentNode> supertypeInjector, 
      Provider<IContactManager> contactManagerProvider, 
      Provider<UploadApi> uploadApiProvider, 
      Provider<UploadStore> uploadStoreProvider, 
      Provider<CacheManager> cacheManagerProvider, 
      Provider<ContactStore> contactStoreProvider) {  
    // These asserts run only when Java assertions are enabled; otherwise a null argument is stored
    // here and fails later, during injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert contactManagerProvider != null;
    this.contactManagerProvider = contactManagerProvider;
    assert uploadApiProvider != null;
    this.uploadApiProvider = uploadApiProvider;
    assert uploadStoreProvider != null;
    this.uploadStoreProvider = uploadStoreProvider;
    assert cacheManagerProvider != null;
    this.cacheManagerProvider = cacheManagerProvider;
    assert contactStoreProvider != null;
    this.contactStoreProvider = contactStoreProvider;
  }

  @Override
  public void injectMembers(GroupProfileEditFragment instance) {  
    // A null fragment is rejected before any injector or provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are filled before this class's own, so anything the FragmentNode injector
    // sets is already in place when the five services are assigned.
    supertypeInjector.injectMembers(instance);
    instance.contactManager = contactManagerProvider.get();
    instance.uploadApi = uploadApiProvider.get();
    instance.uploadStore = uploadStoreProvider.get();
    instance.cacheManager = cacheManagerProvider.get();
    instance.contactStore = contactStoreProvider.get();
  }

  public static MembersInjector<GroupProfileEditFragment> create(
      MembersInjector<FragmentNode> supertypeInjector, 
      Provider<IContactManager> contactManagerProvider, 
      Provider<UploadApi> uploadApiProvider, 
      Provider<UploadStore> uploadStoreProvider, 
      Provider<CacheManager> cacheManagerProvider, 
      Provider<ContactStore> contactStoreProvider) {
    return new GroupProfileEditFragment_MembersInjector(
        supertypeInjector, contactManagerProvider, uploadApiProvider, uploadStoreProvider, cacheManagerProvider, contactStoreProvider);
  }
}
