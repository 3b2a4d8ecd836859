/*
 * Turns ApisExtractModule.provideCalendarApi into an injectable source of ICalendarManager. It
 * fetches a fresh SingletonsBundle from its provider each time get() is called.
 */
package com.ralleria.injections.user;

import com.ralleria.injections.SingletonsBundle;
import com.weldera.rush.core.ICalendarManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApisExtractModule_ProvideCalendarApiFactory implements Factory<ICalendarManager> {
  private final ApisExtractModule module;

  private final Provider<SingletonsBundle> singletonsBundleProvider;

  public ApisExtractModule_ProvideCalendarApiFactory(
      ApisExtractModule module,
      Provider<SingletonsBundle> singletonsBundleProvider) {
    // With assertions disabled, these checks vanish. A null module or provider then surfaces only
    // when get() dereferences it.
    assert module != null;
    this.module = module;
    assert singletonsBundleProvider != null;
    this.singletonsBundleProvider = singletonsBundleProvider;
  }

  @Override
  public ICalendarManager get() {
    ICalendarManager instance = module.provideCalendarApi(singletonsBundleProvider.get());
    // Rejects a null calendar API with a NullPointerException, so injection sites never receive
    // null.
    if (instance == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return instance;
  }

  public static Factory<ICalendarManager> create(
      ApisExtractModule module,
      Provider<SingletonsBundle> singletonsBundleProvider) {
    return new ApisExtractModule_ProvideCalendarApiFactory(module, singletonsBundleProvider);
  }
}
