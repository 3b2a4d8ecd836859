/*
 * Provides CalendarApiExecutor by reading it out of a SingletonsBundle through
 * ApiExecutorsExtractModule rather than building one. create() and the public constructor produce
 * the same factory, and each get() repeats the lookup.
 */
package com.ralleria.injections.user;

import com.ralleria.api.core.CalendarApiExecutor;
import com.ralleria.injections.SingletonsBundle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiExecutorsExtractModule_ProvideCalendarApiExecutorFactory
    implements Factory<CalendarApiExecutor> {
  private final ApiExecutorsExtractModule module;
  private final Provider<SingletonsBundle> singletonsBundleProvider;

  public ApiExecutorsExtractModule_ProvideCalendarApiExecutorFactory(
      ApiExecutorsExtractModule module,
      Provider<SingletonsBundle> singletonsBundleProvider) {
    assert module != null;
    this.module = module;
    assert singletonsBundleProvider != null;
    this.singletonsBundleProvider = singletonsBundleProvider;
  }

  @Override
  public CalendarApiExecutor get() {
    CalendarApiExecutor provided = module.provideCalendarApiExecutor(singletonsBundleProvider.get());
    // For a missing bundle entry, the map lookup returns null and this check converts it into a
    // NullPointerException, so a CalendarApiExecutor must be put into the bundle before its first
    // injection.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<CalendarApiExecutor> create(
      ApiExecutorsExtractModule module,
      Provider<SingletonsBundle> singletonsBundleProvider) {
    return new ApiExecutorsExtractModule_ProvideCalendarApiExecutorFactory(module, singletonsBundleProvider);
  }
}
