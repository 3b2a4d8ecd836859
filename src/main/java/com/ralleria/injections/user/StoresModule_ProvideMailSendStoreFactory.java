/*
 * Supplies a MailSendStore through StoresModule.provideMailSendStore on each get(), throwing
 * NullPointerException if the module returns null, so callers may rely on a non-null value.
 */
package com.ralleria.injections.user;

import com.ralleria.mail.MailSendStore;

import dagger.internal.Factory;

public final class StoresModule_ProvideMailSendStoreFactory implements Factory<MailSendStore> {
  private final StoresModule module;

  public StoresModule_ProvideMailSendStoreFactory(StoresModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public MailSendStore get() {
    MailSendStore provided = module.provideMailSendStore();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static creator used where a Factory is wanted; it is equivalent to the public constructor.
   */
  public static Factory<MailSendStore> create(StoresModule module) {
    return new StoresModule_ProvideMailSendStoreFactory(module);
  }
}
