/*
 * Provides MailApiExecutor from the SingletonsBundle via ApiExecutorsExtractModule. get() fetches
 * the bundle, performs the class-keyed lookup and checks the result, repeating all of it on each
 * call because the factory keeps no reference to a MailApiExecutor.
 */
package com.ralleria.injections.user;

import com.ralleria.api.core.MailApiExecutor;
import com.ralleria.injections.SingletonsBundle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiExecutorsExtractModule_ProvideMailApiExecutorFactory
    implements Factory<MailApiExecutor> {
  private final ApiExecutorsExtractModule module;
  private final Provider<SingletonsBundle> singletonsBundleProvider;

  public ApiExecutorsExtractModule_ProvideMailApiExecutorFactory(
      ApiExecutorsExtractModule module,
      Provider<SingletonsBundle> singletonsBundleProvider) {
    assert module != null;
    this.module = module;
    assert singletonsBundleProvider != null;
    this.singletonsBundleProvider = singletonsBundleProvider;
  }

  @Override
  public MailApiExecutor get() {
    MailApiExecutor provided = module.provideMailApiExecutor(singletonsBundleProvider.get());
    // Null means there is no bundle value under exactly MailApiExecutor.class; the exception stops
    // injection instead of handing a null MailApiExecutor to its consumer.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<MailApiExecutor> create(
      ApiExecutorsExtractModule module,
      Provider<SingletonsBundle> singletonsBundleProvider) {
    return new ApiExecutorsExtractModule_ProvideMailApiExecutorFactory(module, singletonsBundleProvider);
  }
}
