/*
 * Supplies the AppInstrumentation by calling InstrumentationModule.provideInstrumentation on each
 * get(). Each call returns a new RushInstrumentation, so a caller that needs one shared instance
 * must hold it.
 */
package com.ralleria.injections;

import com.ralleria.application.AppInstrumentation;

import dagger.internal.Factory;

/**
 * Calls the module on every get(); nothing is cached here.
 */
public final class InstrumentationModule_ProvideInstrumentationFactory implements Factory<AppInstrumentation> {
  private final InstrumentationModule module;

  public InstrumentationModule_ProvideInstrumentationFactory(InstrumentationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public AppInstrumentation get() {
    AppInstrumentation provided = module.provideInstrumentation();
    // Turns a null from the module into a NullPointerException whose message names the broken
    // non-@Nullable rule.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<AppInstrumentation> create(InstrumentationModule module) {
    return new InstrumentationModule_ProvideInstrumentationFactory(module);
  }
}
