/*
 * Supplies IChatManager instances by delegating to ApisExtractModule.provideChatApi. That method
 * reads the ChatApiExecutor from the SingletonsBundle this factory obtains through its provider.
 */
package com.ralleria.injections.user;

import com.ralleria.injections.SingletonsBundle;
import com.weldera.rush.core.IChatManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApisExtractModule_ProvideChatApiFactory implements Factory<IChatManager> {
  private final ApisExtractModule module;

  private final Provider<SingletonsBundle> singletonsBundleProvider;

  public ApisExtractModule_ProvideChatApiFactory(
      ApisExtractModule module,
      Provider<SingletonsBundle> singletonsBundleProvider) {
    assert module != null;
    this.module = module;
    assert singletonsBundleProvider != null;
    this.singletonsBundleProvider = singletonsBundleProvider;
  }

  @Override
  public IChatManager get() {
    IChatManager instance = module.provideChatApi(singletonsBundleProvider.get());
    // Any null from the module aborts the call with a NullPointerException.
    if (instance == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return instance;
  }

  /**
   * create() and the public constructor are interchangeable. create() simply returns a new
   * instance typed as Factory.
   */
  public static Factory<IChatManager> create(
      ApisExtractModule module,
      Provider<SingletonsBundle> singletonsBundleProvider) {
    return new ApisExtractModule_ProvideChatApiFactory(module, singletonsBundleProvider);
  }
}
