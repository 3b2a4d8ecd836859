/*
 * Dagger members injector for UrlPreviewStore. create or the constructor keeps the base RushStore
 * injector and a LocalChatApi Provider. injectMembers fills the inherited members first and then
 * sets localChatApi from a fresh get().
 */
package com.ralleria.chat;

import com.ralleria.api.chat.LocalChatApi;
import com.ralleria.application.RushStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UrlPreviewStore_MembersInjector implements MembersInjector<UrlPreviewStore> {
  private final MembersInjector<RushStore> rushStoreInjector;

  private final Provider<LocalChatApi> localChatApiProvider;

  public UrlPreviewStore_MembersInjector(
      MembersInjector<RushStore> rushStoreInjector,
      Provider<LocalChatApi> localChatApiProvider) {
    assert rushStoreInjector != null;
    this.rushStoreInjector = rushStoreInjector;
    assert localChatApiProvider != null;
    this.localChatApiProvider = localChatApiProvider;
  }

  @Override
  public void injectMembers(UrlPreviewStore instance) {
    // A null instance fails here, before the base injector runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    rushStoreInjector.injectMembers(instance);
    instance.localChatApi = localChatApiProvider.get();
  }

  public static MembersInjector<UrlPreviewStore> create(
      MembersInjector<RushStore> rushStoreInjector,
      Provider<LocalChatApi> localChatApiProvider) {  
      return new UrlPreviewStore_MembersInjector(rushStoreInjector, localChatApiProvider);
  }
}
