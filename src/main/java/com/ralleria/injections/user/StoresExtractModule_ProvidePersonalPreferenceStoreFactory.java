/*
 * Supplies PersonalPreferenceStore values: get() reads the SingletonsBundle from its provider,
 * passes it to StoresExtractModule.providePersonalPreferenceStore, and returns the result unless
 * it is null.
 */
package com.ralleria.injections.user;

import com.ralleria.injections.SingletonsBundle;
import com.ralleria.me.PersonalPreferenceStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StoresExtractModule_ProvidePersonalPreferenceStoreFactory implements Factory<PersonalPreferenceStore> {
  /**
   * The module and bundle provider are final and fixed at construction; get() only reads them, so
   * the factory itself holds no changing state.
   */
  private final StoresExtractModule module;
  private final Provider<SingletonsBundle> provider;

  public StoresExtractModule_ProvidePersonalPreferenceStoreFactory(
      StoresExtractModule module, Provider<SingletonsBundle> provider) {
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public PersonalPreferenceStore get() {
    // Arguments are evaluated first, so provider.get() runs before the module method is entered.
    PersonalPreferenceStore provided = module.providePersonalPreferenceStore(provider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<PersonalPreferenceStore> create(
      StoresExtractModule module, Provider<SingletonsBundle> provider) {
    return new StoresExtractModule_ProvidePersonalPreferenceStoreFactory(module, provider);
  }
}
