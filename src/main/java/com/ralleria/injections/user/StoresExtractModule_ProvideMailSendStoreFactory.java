/*
 * Supplies MailSendStore values by calling StoresExtractModule.provideMailSendStore with the
 * SingletonsBundle from its provider on every get() call.
 */
package com.ralleria.injections.user;

import com.ralleria.injections.SingletonsBundle;
import com.ralleria.mail.MailSendStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StoresExtractModule_ProvideMailSendStoreFactory implements Factory<MailSendStore> {
  private final StoresExtractModule module;
  private final Provider<SingletonsBundle> provider;

  /**
   * The constructor only records its two collaborators; no bundle is fetched and no store is built
   * until get() is first called.
   */
  public StoresExtractModule_ProvideMailSendStoreFactory(
      StoresExtractModule module, Provider<SingletonsBundle> provider) {
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public MailSendStore get() {
    MailSendStore provided = module.provideMailSendStore(provider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Returns a new factory on each call, exactly as the constructor would.
   */
  public static Factory<MailSendStore> create(
      StoresExtractModule module, Provider<SingletonsBundle> provider) {
    return new StoresExtractModule_ProvideMailSendStoreFactory(module, provider);
  }
}
