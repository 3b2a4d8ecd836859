/*
 * Injects a mail tab fragment's six dependencies: the main list, send, account and mail stores,
 * the mail manager and the monitor store. injectMembers throws NullPointerException for a null
 * fragment, runs the FragmentNode injector for inherited fields, then fills each field from its
 * own provider. create is a static factory with the same parameters as the constructor.
 */
package com.ralleria.ui.fragment;

import com.ralleria.account.AccountStore;
import com.ralleria.mail.MailMainListStore;
import com.ralleria.mail.MailSendStore;
import com.ralleria.mail.MailStore;
import com.ralleria.monitor.MonitorStore;
import com.weldera.rush.core.IMailManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MailTabFragment_MembersInjector implements MembersInjector<MailTabFragment> {
  private final MembersInjector<FragmentNode> superInjector;
  private final Provider<MailMainListStore> mailMainListStoreProvider;
  private final Provider<MailSendStore> mailSendStoreProvider;
  private final Provider<AccountStore> accountStoreProvider;
  private final Provider<IMailManager> mailManagerProvider;
  private final Provider<MailStore> mailStoreProvider;
  private final Provider<MonitorStore> monitorStoreProvider;

  /**
   * All parameter types are distinct, so arguments passed in the wrong order fail to compile
   * rather than cross-wiring fields.
   */
  public MailTabFragment_MembersInjector(MembersInjector<FragmentNode> superInjector, 
      Provider<MailMainListStore> mailMainListStoreProvider, Provider<MailSendStore> mailSendStoreProvider, Provider<AccountStore> accountStoreProvider, Provider<IMailManager> mailManagerProvider, Provider<MailStore> mailStoreProvider, Provider<MonitorStore> monitorStoreProvider) {
    // Each assert is checked only when assertions are enabled at runtime. With them off, a null
    // provider is stored and fails at its first get() during injection.
    assert superInjector != null;
    this.superInjector = superInjector;
    assert mailMainListStoreProvider != null;
    this.mailMainListStoreProvider = mailMainListStoreProvider;
    assert mailSendStoreProvider != null;
    this.mailSendStoreProvider = mailSendStoreProvider;
    assert accountStoreProvider != null;
    this.accountStoreProvider = accountStoreProvider;
    assert mailManagerProvider != null;
    this.mailManagerProvider = mailManagerProvider;
    assert mailStoreProvider != null;
    this.mailStoreProvider = mailStoreProvider;
    assert monitorStoreProvider != null;
    this.monitorStoreProvider = monitorStoreProvider;
  }

  @Override
  public void injectMembers(MailTabFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The parent injector runs first, so inherited fields exist before the tab fragment's own six
    // fields are set.
    superInjector.injectMembers(instance);
    // Each call takes a fresh get() from every provider, so sharing between fragments depends on
    // each provider's binding.
    instance.mailMainListStore = mailMainListStoreProvider.get();
    instance.mailSendStore = mailSendStoreProvider.get();
    instance.accountStore = accountStoreProvider.get();
    instance.mailManager = mailManagerProvider.get();
    instance.mailStore = mailStoreProvider.get();
    instance.monitorStore = monitorStoreProvider.get();
  }

  public static MembersInjector<MailTabFragment> create(MembersInjector<FragmentNode> superInjector, 
      Provider<MailMainListStore> mailMainListStoreProvider, Provider<MailSendStore> mailSendStoreProvider, Provider<AccountStore> accountStoreProvider, Provider<IMailManager> mailManagerProvider, Provider<MailStore> mailStoreProvider, Provider<MonitorStore> monitorStoreProvider) {  
    return new MailTabFragment_MembersInjector(superInjector, mailMainListStoreProvider, mailSendStoreProvider, accountStoreProvider, mailManagerProvider, mailStoreProvider, monitorStoreProvider);
   }
}
