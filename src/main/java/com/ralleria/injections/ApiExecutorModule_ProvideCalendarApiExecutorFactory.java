/*
 * Dagger factory that takes an Api from its provider and passes it to provideCalendarApiExecutor.
 * A null result becomes a NullPointerException.
 */
package com.ralleria.injections;

import com.ralleria.api.core.CalendarApiExecutor;
import com.weldera.rush.core.Api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiExecutorModule_ProvideCalendarApiExecutorFactory
    implements Factory<CalendarApiExecutor> {
  private final ApiExecutorModule module;

  private final Provider<Api> apiProvider;

  /**
   * These null checks run only when assertions are enabled.
   */
  public ApiExecutorModule_ProvideCalendarApiExecutorFactory(
      ApiExecutorModule module, Provider<Api> apiProvider) {
    assert module != null;
    this.module = module;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public CalendarApiExecutor get() {
    // Each call builds a new executor from the Api's calendar manager and sets its observer on
    // that Api. Repeated get() calls therefore set the observer repeatedly.
    CalendarApiExecutor provided = module.provideCalendarApiExecutor(apiProvider.get());
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<CalendarApiExecutor> create(
      ApiExecutorModule module, Provider<Api> apiProvider) {
    return new ApiExecutorModule_ProvideCalendarApiExecutorFactory(module, apiProvider);
  }
}
