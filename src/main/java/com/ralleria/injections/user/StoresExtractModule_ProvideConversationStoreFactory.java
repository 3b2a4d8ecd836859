/*
 * Wraps StoresExtractModule.provideConversationStore as a Factory<ConversationStore>. Each get()
 * takes the current SingletonsBundle from its provider, has the module look up the
 * ConversationStore in it, and throws NullPointerException if the module returns null. The factory
 * caches nothing, so every call performs the lookup again.
 */
package com.ralleria.injections.user;

import com.ralleria.chat.ConversationStore;
import com.ralleria.injections.SingletonsBundle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StoresExtractModule_ProvideConversationStoreFactory
    implements Factory<ConversationStore> {
  private final StoresExtractModule module;

  private final Provider<SingletonsBundle> singletonsBundleProvider;

  @Override
  public ConversationStore get() {
    return createConversationStore();
  }

  public StoresExtractModule_ProvideConversationStoreFactory(
      StoresExtractModule module, Provider<SingletonsBundle> singletonsBundleProvider) {
    assert module != null;
    this.module = module;
    assert singletonsBundleProvider != null;
    this.singletonsBundleProvider = singletonsBundleProvider;
  }

  /**
   * The bundle is fetched anew on each call, so a provider that returns a different bundle changes
   * which ConversationStore is found.
   */
  public ConversationStore createConversationStore() {
    ConversationStore returnValue =
        module.provideConversationStore(singletonsBundleProvider.get());
    if (returnValue == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return returnValue;
  }

  public static Factory<ConversationStore> create(
      StoresExtractModule module, Provider<SingletonsBundle> singletonsBundleProvider) {
    return new StoresExtractModule_ProvideConversationStoreFactory(module, singletonsBundleProvider);
  }
}
