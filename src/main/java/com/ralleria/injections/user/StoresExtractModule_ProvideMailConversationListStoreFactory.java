/*
 * Supplies MailConversationListStore values by calling
 * StoresExtractModule.provideMailConversationListStore with the SingletonsBundle taken from its
 * provider, once per get() call.
 */
package com.ralleria.injections.user;

import com.ralleria.injections.SingletonsBundle;
import com.ralleria.mail.MailConversationListStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StoresExtractModule_ProvideMailConversationListStoreFactory implements Factory<MailConversationListStore> {
  private final StoresExtractModule module;
  private final Provider<SingletonsBundle> provider;

  public StoresExtractModule_ProvideMailConversationListStoreFactory(
      StoresExtractModule module, Provider<SingletonsBundle> provider) {
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public MailConversationListStore get() {
    // Nothing is cached here: every get() fetches the bundle from the provider again and calls the
    // module method again.
    MailConversationListStore provided = module.provideMailConversationListStore(provider.get());
    // A null from the module becomes an immediate NullPointerException instead of being returned
    // to the caller.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<MailConversationListStore> create(
      StoresExtractModule module, Provider<SingletonsBundle> provider) {
    return new StoresExtractModule_ProvideMailConversationListStoreFactory(module, provider);
  }
}
