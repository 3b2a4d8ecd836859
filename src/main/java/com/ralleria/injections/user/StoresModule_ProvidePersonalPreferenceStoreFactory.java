/*
 * Supplies a PersonalPreferenceStore by calling StoresModule.providePersonalPreferenceStore on
 * each get() and refusing null with a NullPointerException, so the store arrives non-null wherever
 * it is injected.
 */
package com.ralleria.injections.user;

import com.ralleria.me.PersonalPreferenceStore;

import dagger.internal.Factory;

public final class StoresModule_ProvidePersonalPreferenceStoreFactory
    implements Factory<PersonalPreferenceStore> {
  private final StoresModule module;

  public StoresModule_ProvidePersonalPreferenceStoreFactory(StoresModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public PersonalPreferenceStore get() {
    // Nothing is kept between calls; whether the same store comes back each time depends wholly on
    // the module method.
    PersonalPreferenceStore provided = module.providePersonalPreferenceStore();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<PersonalPreferenceStore> create(StoresModule module) {
    return new StoresModule_ProvidePersonalPreferenceStoreFactory(module);
  }
}
