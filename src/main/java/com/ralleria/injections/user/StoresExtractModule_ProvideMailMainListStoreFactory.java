/*
 * Supplies MailMainListStore values. Each time get() is called it hands the SingletonsBundle from
 * its provider to StoresExtractModule.provideMailMainListStore, and it throws on a null result.
 */
package com.ralleria.injections.user;

import com.ralleria.injections.SingletonsBundle;
import com.ralleria.mail.MailMainListStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StoresExtractModule_ProvideMailMainListStoreFactory implements Factory<MailMainListStore> {
  /**
   * Both fields are set once in the constructor and never reassigned, so one factory always
   * delegates to the same module and provider.
   */
  private final StoresExtractModule module;
  private final Provider<SingletonsBundle> provider;

  public StoresExtractModule_ProvideMailMainListStoreFactory(
      StoresExtractModule module, Provider<SingletonsBundle> provider) {
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public MailMainListStore get() {
    MailMainListStore provided = module.provideMailMainListStore(provider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static alternative to the constructor, taking the same arguments.
   */
  public static Factory<MailMainListStore> create(
      StoresExtractModule module, Provider<SingletonsBundle> provider) {
    return new StoresExtractModule_ProvideMailMainListStoreFactory(module, provider);
  }
}
