/*
 * Connects ChatApiExecutor injection to the SingletonsBundle. get() pulls the bundle from its
 * provider, ApiExecutorsExtractModule.provideChatApiExecutor returns the entry keyed by
 * ChatApiExecutor.class, and a null result is turned into an exception.
 */
package com.ralleria.injections.user;

import com.ralleria.api.core.ChatApiExecutor;
import com.ralleria.injections.SingletonsBundle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiExecutorsExtractModule_ProvideChatApiExecutorFactory
    implements Factory<ChatApiExecutor> {
  private final ApiExecutorsExtractModule module;
  private final Provider<SingletonsBundle> singletonsBundleProvider;

  public ApiExecutorsExtractModule_ProvideChatApiExecutorFactory(
      ApiExecutorsExtractModule module,
      Provider<SingletonsBundle> singletonsBundleProvider) {
    assert module != null;
    this.module = module;
    assert singletonsBundleProvider != null;
    this.singletonsBundleProvider = singletonsBundleProvider;
  }

  @Override
  public ChatApiExecutor get() {
    // The key is ChatApiExecutor.class only; a LocalChatApiExecutor in the same bundle sits under
    // its own class and is never returned here, so an absent ChatApiExecutor entry still ends in
    // the null check below.
    ChatApiExecutor provided = module.provideChatApiExecutor(singletonsBundleProvider.get());
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ChatApiExecutor> create(
      ApiExecutorsExtractModule module,
      Provider<SingletonsBundle> singletonsBundleProvider) {
    return new ApiExecutorsExtractModule_ProvideChatApiExecutorFactory(module, singletonsBundleProvider);
  }
}
