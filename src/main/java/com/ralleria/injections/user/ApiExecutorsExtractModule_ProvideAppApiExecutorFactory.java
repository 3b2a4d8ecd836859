/*
 * Supplies AppApiExecutor by delegating to ApiExecutorsExtractModule. Each get() obtains the
 * SingletonsBundle from singletonsBundleProvider and looks up AppApiExecutor.class in it,
 * repeating the lookup on every call because no instance is held.
 */
package com.ralleria.injections.user;

import com.ralleria.api.core.AppApiExecutor;
import com.ralleria.injections.SingletonsBundle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiExecutorsExtractModule_ProvideAppApiExecutorFactory
    implements Factory<AppApiExecutor> {
  private final ApiExecutorsExtractModule module;
  private final Provider<SingletonsBundle> singletonsBundleProvider;

  public ApiExecutorsExtractModule_ProvideAppApiExecutorFactory(
      ApiExecutorsExtractModule module,
      Provider<SingletonsBundle> singletonsBundleProvider) {
    assert module != null;
    this.module = module;
    assert singletonsBundleProvider != null;
    this.singletonsBundleProvider = singletonsBundleProvider;
  }

  @Override
  public AppApiExecutor get() {
    AppApiExecutor provided = module.provideAppApiExecutor(singletonsBundleProvider.get());
    // A null here means the bundle had no entry under exactly AppApiExecutor.class, for example
    // because it was never put or was put as a subclass instance; the failure is raised at
    // injection time.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<AppApiExecutor> create(
      ApiExecutorsExtractModule module,
      Provider<SingletonsBundle> singletonsBundleProvider) {
    return new ApiExecutorsExtractModule_ProvideAppApiExecutorFactory(module, singletonsBundleProvider);
  }
}
