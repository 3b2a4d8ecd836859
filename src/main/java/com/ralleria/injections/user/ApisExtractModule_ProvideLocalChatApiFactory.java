/*
 * Provides LocalChatApi objects by forwarding a SingletonsBundle, taken from the injected
 * provider, to ApisExtractModule.provideLocalChatApi and returning its result.
 */
package com.ralleria.injections.user;

import com.ralleria.api.chat.LocalChatApi;
import com.ralleria.injections.SingletonsBundle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApisExtractModule_ProvideLocalChatApiFactory implements Factory<LocalChatApi> {
  private final ApisExtractModule module;

  private final Provider<SingletonsBundle> singletonsBundleProvider;

  public ApisExtractModule_ProvideLocalChatApiFactory(
      ApisExtractModule module,
      Provider<SingletonsBundle> singletonsBundleProvider) {
    // When assertions are off, null arguments pass these lines unchecked.
    assert module != null;
    this.module = module;
    assert singletonsBundleProvider != null;
    this.singletonsBundleProvider = singletonsBundleProvider;
  }

  @Override
  public LocalChatApi get() {
    LocalChatApi instance = module.provideLocalChatApi(singletonsBundleProvider.get());
    // The module may not return null; doing so raises a NullPointerException.
    if (instance == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return instance;
  }

  public static Factory<LocalChatApi> create(
      ApisExtractModule module,
      Provider<SingletonsBundle> singletonsBundleProvider) {
    // Builds a new factory on each call, so callers that want one shared instance must keep the
    // returned object.
    return new ApisExtractModule_ProvideLocalChatApiFactory(module, singletonsBundleProvider);
  }
}
