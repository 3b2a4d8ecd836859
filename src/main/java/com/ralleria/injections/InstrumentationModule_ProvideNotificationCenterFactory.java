/*
 * Adapts InstrumentationModule.provideNotificationCenter to Dagger's Factory interface; each get()
 * calls that module method afresh, keeps no NotificationCenter of its own, and turns a null result
 * into an exception.
 */
package com.ralleria.injections;

import com.ralleria.notification.NotificationCenter;

import dagger.internal.Factory;

public final class InstrumentationModule_ProvideNotificationCenterFactory
    implements Factory<NotificationCenter> {
  private final InstrumentationModule module;

  public InstrumentationModule_ProvideNotificationCenterFactory(InstrumentationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public NotificationCenter get() {
    NotificationCenter provided = module.provideNotificationCenter();
    // A null from the module fails here at once, with a NullPointerException citing the
    // non-@Nullable rule, instead of reaching whatever injects a NotificationCenter.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<NotificationCenter> create(InstrumentationModule module) {
    return new InstrumentationModule_ProvideNotificationCenterFactory(module);
  }
}
