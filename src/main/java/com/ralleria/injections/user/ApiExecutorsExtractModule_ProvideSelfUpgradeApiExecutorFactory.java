/*
 * Adapts ApiExecutorsExtractModule.provideSelfUpgradeApiExecutor to the Dagger Factory interface.
 * On every call, get() pulls a SingletonsBundle from its provider and hands it to the module. A
 * null result is rejected with a NullPointerException.
 */
package com.ralleria.injections.user;

import com.ralleria.api.upgrade.SelfUpgradeApiExecutor;
import com.ralleria.injections.SingletonsBundle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiExecutorsExtractModule_ProvideSelfUpgradeApiExecutorFactory implements Factory<SelfUpgradeApiExecutor> {
  private final ApiExecutorsExtractModule module;

  private final Provider<SingletonsBundle> singletonsBundleProvider;

  public ApiExecutorsExtractModule_ProvideSelfUpgradeApiExecutorFactory(
      ApiExecutorsExtractModule module,
      Provider<SingletonsBundle> singletonsBundleProvider) {
    // These asserts run only when the JVM has assertions enabled. Otherwise a null argument is
    // stored, and it fails later inside get().
    assert module != null;
    this.module = module;
    assert singletonsBundleProvider != null;
    this.singletonsBundleProvider = singletonsBundleProvider;
  }

  @Override
  public SelfUpgradeApiExecutor get() {
    SelfUpgradeApiExecutor instance =
        module.provideSelfUpgradeApiExecutor(singletonsBundleProvider.get());
    if (instance == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return instance;
  }

  /**
   * Static entry point that builds a new factory on each call, so no instance is shared between
   * callers.
   */
  public static Factory<SelfUpgradeApiExecutor> create(
      ApiExecutorsExtractModule module,
      Provider<SingletonsBundle> singletonsBundleProvider) {
    return new ApiExecutorsExtractModule_ProvideSelfUpgradeApiExecutorFactory(
        module, singletonsBundleProvider);
  }
}
