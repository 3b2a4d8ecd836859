/*
 * Supplies ContactApiExecutor by lookup rather than construction. Each get() asks
 * singletonsBundleProvider for the bundle and lets ApiExecutorsExtractModule fetch the instance
 * stored under ContactApiExecutor.class, and a missing entry causes a NullPointerException.
 */
package com.ralleria.injections.user;

import com.ralleria.api.core.ContactApiExecutor;
import com.ralleria.injections.SingletonsBundle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiExecutorsExtractModule_ProvideContactApiExecutorFactory
    implements Factory<ContactApiExecutor> {
  private final ApiExecutorsExtractModule module;
  private final Provider<SingletonsBundle> singletonsBundleProvider;

  public ApiExecutorsExtractModule_ProvideContactApiExecutorFactory(
      ApiExecutorsExtractModule module,
      Provider<SingletonsBundle> singletonsBundleProvider) {
    assert module != null;
    this.module = module;
    assert singletonsBundleProvider != null;
    this.singletonsBundleProvider = singletonsBundleProvider;
  }

  @Override
  public ContactApiExecutor get() {
    // The bundle provider is queried on every call, so what matters is the bundle's contents when
    // get() runs, not when the factory was created.
    ContactApiExecutor provided = module.provideContactApiExecutor(singletonsBundleProvider.get());
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ContactApiExecutor> create(
      ApiExecutorsExtractModule module,
      Provider<SingletonsBundle> singletonsBundleProvider) {
    return new ApiExecutorsExtractModule_ProvideContactApiExecutorFactory(module, singletonsBundleProvider);
  }
}
