/*
 * Wraps StoresExtractModule.provideChatSearchStore as a Factory<ChatSearchStore>. Each get() reads
 * the SingletonsBundle from its provider, looks up the ChatSearchStore through the module, and
 * throws NullPointerException if the lookup returns null. It keeps no state beyond the two
 * references given at construction.
 */
package com.ralleria.injections.user;

import com.ralleria.chat.ChatSearchStore;
import com.ralleria.injections.SingletonsBundle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StoresExtractModule_ProvideChatSearchStoreFactory implements Factory<ChatSearchStore> {
  private final StoresExtractModule module;

  private final Provider<SingletonsBundle> singletonsBundleProvider;

  @Override
  public ChatSearchStore get() {
    return createChatSearchStore();
  }

  public StoresExtractModule_ProvideChatSearchStoreFactory(
      StoresExtractModule module, Provider<SingletonsBundle> singletonsBundleProvider) {
    assert module != null;
    this.module = module;
    assert singletonsBundleProvider != null;
    this.singletonsBundleProvider = singletonsBundleProvider;
  }

  /**
   * get() delegates here. A missing ChatSearchStore in the bundle is reported at this point, not
   * later where the store would be used.
   */
  public ChatSearchStore createChatSearchStore() {
    ChatSearchStore returnValue = module.provideChatSearchStore(singletonsBundleProvider.get());
    if (returnValue == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return returnValue;
  }

  public static Factory<ChatSearchStore> create(
          StoresExtractModule module, Provider<SingletonsBundle> singletonsBundleProvider) {
    return new StoresExtractModule_ProvideChatSearchStoreFactory(module, singletonsBundleProvider);
  }
}
