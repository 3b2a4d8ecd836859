/*
 * Dagger member injector for RalleRiaRuntime. injectMembers runs the AppRuntime injector first,
 * then assigns innerApi, instrumentation and apiExecutor from their providers with one get each.
 * Whether get returns a shared or a new object depends on each provider's binding. create is a
 * static factory that passes its four arguments straight to the constructor.
 */
package com.ralleria.application;

import com.ralleria.api.core.AppApiExecutor;
import com.ralleria.api.core.InnerApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RalleRiaRuntime_MembersInjector implements MembersInjector<RalleRiaRuntime> {
  private final MembersInjector<AppRuntime> parentInjector;
  private final Provider<InnerApi> innerApiProvider;
  private final Provider<AppInstrumentation> instrumentationProvider;
  private final Provider<AppApiExecutor> apiExecutorProvider;

  public RalleRiaRuntime_MembersInjector(
      MembersInjector<AppRuntime> parentInjector,
      Provider<InnerApi> innerApiProvider,
      Provider<AppInstrumentation> instrumentationProvider,
      Provider<AppApiExecutor> apiExecutorProvider) {
    // These asserts act only when assertions are enabled; otherwise a null provider is stored and
    // fails only when injectMembers uses it.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert innerApiProvider != null;
    this.innerApiProvider = innerApiProvider;
    assert instrumentationProvider != null;
    this.instrumentationProvider = instrumentationProvider;
    assert apiExecutorProvider != null;
    this.apiExecutorProvider = apiExecutorProvider;
  }

  @Override
  public void injectMembers(RalleRiaRuntime instance) {
    // A null target fails before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are filled before the subclass fields.
    parentInjector.injectMembers(instance);
    instance.innerApi = innerApiProvider.get();
    instance.instrumentation = instrumentationProvider.get();
    instance.apiExecutor = apiExecutorProvider.get();
  }

  public static MembersInjector<RalleRiaRuntime> create(
      MembersInjector<AppRuntime> parentInjector,
      Provider<InnerApi> innerApiProvider,
      Provider<AppInstrumentation> instrumentationProvider,
      Provider<AppApiExecutor> apiExecutorProvider) {
    return new RalleRiaRuntime_MembersInjector(
        parentInjector, innerApiProvider, instrumentationProvider, apiExecutorProvider);
  }
}
