/*
 * Wraps ApisExtractModule.provideMailApi as a Factory of IMailManager. The module and provider are
 * fixed at construction, while the SingletonsBundle itself is fetched anew on each get().
 */
package com.ralleria.injections.user;

import com.ralleria.injections.SingletonsBundle;
import com.weldera.rush.core.IMailManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApisExtractModule_ProvideMailApiFactory implements Factory<IMailManager> {
  private final ApisExtractModule module;

  private final Provider<SingletonsBundle> singletonsBundleProvider;

  public ApisExtractModule_ProvideMailApiFactory(
      ApisExtractModule module,
      Provider<SingletonsBundle> singletonsBundleProvider) {
    assert module != null;
    this.module = module;
    assert singletonsBundleProvider != null;
    this.singletonsBundleProvider = singletonsBundleProvider;
  }

  @Override
  public IMailManager get() {
    IMailManager instance = module.provideMailApi(singletonsBundleProvider.get());
    // A null mail API is reported as a NullPointerException with a fixed message.
    if (instance == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return instance;
  }

  public static Factory<IMailManager> create(
      ApisExtractModule module,
      Provider<SingletonsBundle> singletonsBundleProvider) {
    // Equivalent to calling the constructor; it returns the factory under its Factory type.
    return new ApisExtractModule_ProvideMailApiFactory(module, singletonsBundleProvider);
  }
}
