/*
 * Supplies LeakTracing by taking the Application from its provider and handing it to
 * InstrumentationModule.provideLeakTracing, which builds a new LeakCanaryTracing on each get().
 */
package com.ralleria.injections;

import android.app.Application;

import com.ralleria.instrumentation.leak.LeakTracing;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Calls the module on every get(); nothing is cached here.
 */
public final class InstrumentationModule_ProvideLeakTracingFactory implements Factory<LeakTracing> {
  private final InstrumentationModule module;
  private final Provider<Application> applicationProvider;

  public InstrumentationModule_ProvideLeakTracingFactory(InstrumentationModule module, Provider<Application> applicationProvider) {
    // The asserts are checked only when assertions are enabled. With them off, a null module or
    // provider is stored and the failure shows up as a NullPointerException on get().
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public LeakTracing get() {
    LeakTracing provided = module.provideLeakTracing(applicationProvider.get());
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<LeakTracing> create(InstrumentationModule module, Provider<Application> applicationProvider) {
    return new InstrumentationModule_ProvideLeakTracingFactory(module, applicationProvider);
  }
}
