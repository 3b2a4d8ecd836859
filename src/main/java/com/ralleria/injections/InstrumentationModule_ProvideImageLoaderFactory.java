/*
 * Supplies an ImageLoader by fetching a Context and an Interceptor from their providers and
 * passing both to InstrumentationModule.provideImageLoader, which wraps them in a new
 * FrescoImageLoader. Both providers are read on every get(), so this factory caches no value.
 */
package com.ralleria.injections;

import android.content.Context;

import com.ralleria.instrumentation.image.ImageLoader;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.Interceptor;

/**
 * Calls the module on every get(); nothing is cached here.
 */
public final class InstrumentationModule_ProvideImageLoaderFactory implements Factory<ImageLoader> {
  private final InstrumentationModule module;
  private final Provider<Context> contextProvider;
  private final Provider<Interceptor> interceptorProvider;

  public InstrumentationModule_ProvideImageLoaderFactory(InstrumentationModule module, Provider<Context> contextProvider, Provider<Interceptor> interceptorProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert interceptorProvider != null;
    this.interceptorProvider = interceptorProvider;
  }

  @Override
  public ImageLoader get() {
    // The argument order matches provideImageLoader(Context, Interceptor). Swapping the providers
    // here would not compile, since the types differ.
    ImageLoader provided = module.provideImageLoader(contextProvider.get(), interceptorProvider.get());
    // A null loader is rejected here, so callers of get() can rely on a non-null result.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ImageLoader> create(InstrumentationModule module, Provider<Context> contextProvider, Provider<Interceptor> interceptorProvider) {
    return new InstrumentationModule_ProvideImageLoaderFactory(module, contextProvider, interceptorProvider);
  }
}
