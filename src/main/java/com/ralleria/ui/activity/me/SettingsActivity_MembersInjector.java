/*
 * Fills a SettingsActivity's seven service fields from providers, after the ActivityNode injector
 * has filled the inherited members. The constructor keeps one provider per field and checks each
 * for null only when assertions are enabled, and create is a static factory for the same
 * constructor. injectMembers rejects a null instance with a NullPointerException and then assigns
 * the fields in a fixed order.
 */
package com.ralleria.ui.activity.me;

import com.ralleria.account.AccountStore;
import com.ralleria.api.core.IAppApi;
import com.ralleria.download.DownloadStore;
import com.ralleria.instrumentation.preference.Preference;
import com.ralleria.mail.MailMainListStore;
import com.ralleria.me.ReportStore;
import com.ralleria.ui.activity.ActivityNode;
import com.weldera.rush.core.IMailManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsActivity_MembersInjector implements MembersInjector<SettingsActivity> {
  /**
   * Injector for the ActivityNode base class; it runs first so inherited members are present
   * before the subclass fields.
   */
  private final MembersInjector<ActivityNode> parentInjector;
  private final Provider<AccountStore> accountStoreProvider;
  private final Provider<DownloadStore> downloadStoreProvider;
  private final Provider<IAppApi> appApiProvider;
  private final Provider<MailMainListStore> mailMainListStoreProvider;
  private final Provider<IMailManager> mailManagerProvider;
  private final Provider<Preference> preferenceProvider;
  private final Provider<ReportStore> reportStoreProvider;

  public SettingsActivity_MembersInjector(MembersInjector<ActivityNode> parentInjector,
      Provider<AccountStore> accountStoreProvider,
      Provider<DownloadStore> downloadStoreProvider,
      Provider<IAppApi> appApiProvider,
      Provider<MailMainListStore> mailMainListStoreProvider,
      Provider<IMailManager> mailManagerProvider,
      Provider<Preference> preferenceProvider,
      Provider<ReportStore> reportStoreProvider) {  
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert accountStoreProvider != null;
    this.accountStoreProvider = accountStoreProvider;
    assert downloadStoreProvider != null;
    this.downloadStoreProvider = downloadStoreProvider;
    assert appApiProvider != null;
    this.appApiProvider = appApiProvider;
    assert mailMainListStoreProvider != null;
    this.mailMainListStoreProvider = mailMainListStoreProvider;
    assert mailManagerProvider != null;
    this.mailManagerProvider = mailManagerProvider;
    assert preferenceProvider != null;
    this.preferenceProvider = preferenceProvider;
    assert reportStoreProvider != null;
    this.reportStoreProvider = reportStoreProvider;
  }

  @Override
  public void injectMembers(SettingsActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Parent injection comes first, as in the ContactSearchActivity injector, so both activities
    // get their base members the same way.
    parentInjector.injectMembers(instance);
    // Each get() call asks its provider anew, so whether the activity shares instances with others
    // depends on how the provider is scoped.
    instance.accountStore = accountStoreProvider.get();
    instance.downloadStore = downloadStoreProvider.get();
    instance.appApi = appApiProvider.get();
    // The provider named mailMainListStoreProvider fills the field named mailListStore; the names
    // differ, but the MailMainListStore type links them.
    instance.mailListStore = mailMainListStoreProvider.get();
    instance.mailManager = mailManagerProvider.get();
    instance.preference = preferenceProvider.get();
    instance.reportStore = reportStoreProvider.get();
  }

  /**
   * Takes the providers in the constructor's order; because all eight parameter types differ,
   * passing two arguments in swapped order fails to compile.
   */
  public static MembersInjector<SettingsActivity> create(
      MembersInjector<ActivityNode> parentInjector,
      Provider<AccountStore> accountStoreProvider,
      Provider<DownloadStore> downloadStoreProvider,
      Provider<IAppApi> appApiProvider,
      Provider<MailMainListStore> mailMainListStoreProvider,
      Provider<IMailManager> mailManagerProvider,
      Provider<Preference> preferenceProvider,
      Provider<ReportStore> reportStoreProvider) {  
      return new SettingsActivity_MembersInjector(parentInjector, accountStoreProvider, downloadStoreProvider, appApiProvider, mailMainListStoreProvider, mailManagerProvider, preferenceProvider, reportStoreProvider);
  }
}
