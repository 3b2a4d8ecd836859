/*
 * Makes SelfUpgradeApi injectable by delegating to ApisExtractModule.provideSelfUpgradeApi with a
 * SingletonsBundle from the stored provider. A separate factory in this package supplies the
 * SelfUpgradeApiExecutor itself.
 */
package com.ralleria.injections.user;

import com.ralleria.api.upgrade.SelfUpgradeApi;
import com.ralleria.injections.SingletonsBundle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApisExtractModule_ProvideSelfUpgradeApiFactory implements Factory<SelfUpgradeApi> {
  private final ApisExtractModule module;

  private final Provider<SingletonsBundle> singletonsBundleProvider;

  public ApisExtractModule_ProvideSelfUpgradeApiFactory(
      ApisExtractModule module,
      Provider<SingletonsBundle> singletonsBundleProvider) {
    // These asserts run only when assertions are enabled, so they cannot be relied on to stop a
    // null argument.
    assert module != null;
    this.module = module;
    assert singletonsBundleProvider != null;
    this.singletonsBundleProvider = singletonsBundleProvider;
  }

  @Override
  public SelfUpgradeApi get() {
    SelfUpgradeApi instance = module.provideSelfUpgradeApi(singletonsBundleProvider.get());
    // Rejects a null self-upgrade API with a NullPointerException.
    if (instance == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return instance;
  }

  public static Factory<SelfUpgradeApi> create(
      ApisExtractModule module,
      Provider<SingletonsBundle> singletonsBundleProvider) {
    return new ApisExtractModule_ProvideSelfUpgradeApiFactory(module, singletonsBundleProvider);
  }
}
