/*
 * Supplies ContactStore values by delegating get() to StoresModule.provideContactStore, which
 * builds a new ContactStore on each call.
 */
package com.ralleria.injections.user;

import com.ralleria.contact.ContactStore;

import dagger.internal.Factory;

public final class StoresModule_ProvideContactStoreFactory implements Factory<ContactStore> {
  private final StoresModule module;

  public StoresModule_ProvideContactStoreFactory(StoresModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ContactStore get() {
    ContactStore provided = module.provideContactStore();
    // Keeps the non-null contract of get(), even though the module method shown always returns a
    // new object.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ContactStore> create(StoresModule module) {
    return new StoresModule_ProvideContactStoreFactory(module);
  }
}
