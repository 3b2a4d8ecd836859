/*
 * Adapts StoresExtractModule.provideContactStore to a Factory<ContactStore>. On every get() it
 * takes the bundle from its provider, asks the module for the ContactStore, and throws
 * NullPointerException on a null answer. Nothing is cached here, so sharing a single instance is
 * up to a wrapper such as ScopedProvider.
 */
package com.ralleria.injections.user;

import com.ralleria.contact.ContactStore;
import com.ralleria.injections.SingletonsBundle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StoresExtractModule_ProvideContactStoreFactory implements Factory<ContactStore> {
  private final StoresExtractModule module;

  private final Provider<SingletonsBundle> singletonsBundleProvider;

  @Override
  public ContactStore get() {
    return createContactStore();
  }

  public StoresExtractModule_ProvideContactStoreFactory(
      StoresExtractModule module, Provider<SingletonsBundle> singletonsBundleProvider) {
    assert module != null;
    this.module = module;
    assert singletonsBundleProvider != null;
    this.singletonsBundleProvider = singletonsBundleProvider;
  }

  public ContactStore createContactStore() {
    ContactStore returnValue = module.provideContactStore(singletonsBundleProvider.get());
    if (returnValue == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return returnValue;
  }

  /**
   * Static entry point with the same arguments as the constructor; it builds a new factory on each
   * call.
   */
  public static Factory<ContactStore> create(
      StoresExtractModule module, Provider<SingletonsBundle> singletonsBundleProvider) {
    return new StoresExtractModule_ProvideContactStoreFactory(module, singletonsBundleProvider);
  }
}
