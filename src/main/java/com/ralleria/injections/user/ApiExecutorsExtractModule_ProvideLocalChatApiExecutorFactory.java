/*
 * Resolves LocalChatApiExecutor through ApiExecutorsExtractModule. get() fetches the
 * SingletonsBundle from its provider, and the module returns whatever is mapped to
 * LocalChatApiExecutor.class; a null result is rejected with a NullPointerException before it
 * reaches the injection site.
 */
package com.ralleria.injections.user;

import com.ralleria.api.chat.LocalChatApiExecutor;
import com.ralleria.injections.SingletonsBundle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiExecutorsExtractModule_ProvideLocalChatApiExecutorFactory
    implements Factory<LocalChatApiExecutor> {
  private final ApiExecutorsExtractModule module;
  private final Provider<SingletonsBundle> singletonsBundleProvider;

  public ApiExecutorsExtractModule_ProvideLocalChatApiExecutorFactory(
      ApiExecutorsExtractModule module,
      Provider<SingletonsBundle> singletonsBundleProvider) {
    assert module != null;
    this.module = module;
    assert singletonsBundleProvider != null;
    this.singletonsBundleProvider = singletonsBundleProvider;
  }

  @Override
  public LocalChatApiExecutor get() {
    // LocalChatApiExecutor and ChatApiExecutor are separate keys in the bundle, so registering one
    // says nothing about the other and each needs its own put.
    LocalChatApiExecutor provided = module.provideLocalChatApiExecutor(singletonsBundleProvider.get());
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<LocalChatApiExecutor> create(
      ApiExecutorsExtractModule module,
      Provider<SingletonsBundle> singletonsBundleProvider) {
    return new ApiExecutorsExtractModule_ProvideLocalChatApiExecutorFactory(module, singletonsBundleProvider);
  }
}
