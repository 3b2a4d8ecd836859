/*
 * Supplies a CacheManager by reading a Context from its provider and passing it to
 * InstrumentationModule.provideCacheManager on each get(). The Context is fetched again on each
 * call rather than held, so each CacheManager gets whatever the Context provider returns at that
 * moment.
 */
package com.ralleria.injections;

import android.content.Context;

import com.ralleria.resource.cache.CacheManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Calls the module on every get(); nothing is cached here.
 */
public final class InstrumentationModule_ProvideCacheManagerFactory implements Factory<CacheManager> {
  private final InstrumentationModule module;
  private final Provider<Context> contextProvider;

  public InstrumentationModule_ProvideCacheManagerFactory(InstrumentationModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    // Both asserts run only with assertions enabled. Otherwise a null provider shows up as a
    // NullPointerException inside get().
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public CacheManager get() {
    CacheManager provided = module.provideCacheManager(contextProvider.get());
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<CacheManager> create(InstrumentationModule module, Provider<Context> contextProvider) {
    return new InstrumentationModule_ProvideCacheManagerFactory(module, contextProvider);
  }
}
