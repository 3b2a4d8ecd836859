/*
 * Supplies LoginApiExecutor to injection. The constructor keeps the module and the bundle
 * provider, and each get() hands the provider's SingletonsBundle to provideLoginApiExecutor, which
 * only reads the entry under LoginApiExecutor.class.
 */
package com.ralleria.injections.user;

import com.ralleria.api.login.LoginApiExecutor;
import com.ralleria.injections.SingletonsBundle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiExecutorsExtractModule_ProvideLoginApiExecutorFactory
    implements Factory<LoginApiExecutor> {
  private final ApiExecutorsExtractModule module;
  private final Provider<SingletonsBundle> singletonsBundleProvider;

  public ApiExecutorsExtractModule_ProvideLoginApiExecutorFactory(
      ApiExecutorsExtractModule module,
      Provider<SingletonsBundle> singletonsBundleProvider) {
    // These asserts are the only argument checks and run only with assertions enabled; create()
    // performs none of its own and forwards straight to this constructor.
    assert module != null;
    this.module = module;
    assert singletonsBundleProvider != null;
    this.singletonsBundleProvider = singletonsBundleProvider;
  }

  @Override
  public LoginApiExecutor get() {
    LoginApiExecutor provided = module.provideLoginApiExecutor(singletonsBundleProvider.get());
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<LoginApiExecutor> create(
      ApiExecutorsExtractModule module,
      Provider<SingletonsBundle> singletonsBundleProvider) {
    return new ApiExecutorsExtractModule_ProvideLoginApiExecutorFactory(module, singletonsBundleProvider);
  }
}
