/*
 * Supplies Preference objects by passing the Context from contextProvider into
 * InstrumentationModule.providePreference. Each get() resolves the Context and calls the module
 * again. The factory stores no Preference, and a null result is rejected with a
 * NullPointerException.
 */
package com.ralleria.injections;

import android.content.Context;

import com.ralleria.instrumentation.preference.Preference;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InstrumentationModule_ProvidePreferenceFactory
    implements Factory<Preference> {
  private final InstrumentationModule module;
  private final Provider<Context> contextProvider;

  public InstrumentationModule_ProvidePreferenceFactory(
      InstrumentationModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public Preference get() {
    // The Context provider is queried on every call, before the module method runs, and its value
    // is not kept between calls.
    Preference provided = module.providePreference(contextProvider.get());
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Preference> create(
      InstrumentationModule module, Provider<Context> contextProvider) {
    return new InstrumentationModule_ProvidePreferenceFactory(module, contextProvider);
  }
}
