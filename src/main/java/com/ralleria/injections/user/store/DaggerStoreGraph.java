/*
 * Supplies the ten store classes with their dependencies through Dagger members injection. Builder
 * collects an ApisExtractModule and a required UserGraph. If no module is given, build creates
 * one. build then calls the private constructor, which runs initialize once. initialize builds a
 * Provider for each API from ApisExtractModule factories that all draw on one SingletonsBundle
 * provider. It also wraps four UserGraph getters as null-checking providers, then creates one
 * MembersInjector per store from those providers. Each inject method hands its store to the
 * matching injector. initialize itself calls no provider's get, so nothing is fetched from
 * UserGraph while the graph is being built.
 */
package com.ralleria.injections.user.store;

import com.ralleria.account.AccountStore;
import com.ralleria.account.AccountStore_MembersInjector;
import com.ralleria.api.chat.LocalChatApi;
import com.ralleria.api.core.IAppApi;
import com.ralleria.api.download.DownloadApi;
import com.ralleria.api.login.ILoginApi;
import com.ralleria.api.report.IReportApi;
import com.ralleria.api.upgrade.SelfUpgradeApi;
import com.ralleria.api.upload.UploadApi;
import com.ralleria.calendar.CalendarStore;
import com.ralleria.calendar.CalendarStore_MembersInjector;
import com.ralleria.chat.ConversationStore;
import com.ralleria.chat.ConversationStore_MembersInjector;
import com.ralleria.chat.MessageStore;
import com.ralleria.chat.MessageStore_MembersInjector;
import com.ralleria.chat.UrlPreviewStore;
import com.ralleria.chat.UrlPreviewStore_MembersInjector;
import com.ralleria.contact.ContactStore;
import com.ralleria.contact.ContactStore_MembersInjector;
import com.ralleria.injections.SingletonsBundle;
import com.ralleria.injections.user.ApisExtractModule;
import com.ralleria.injections.user.ApisExtractModule_ProvideAppApiFactory;
import com.ralleria.injections.user.ApisExtractModule_ProvideCalendarApiFactory;
import com.ralleria.injections.user.ApisExtractModule_ProvideChatApiFactory;
import com.ralleria.injections.user.ApisExtractModule_ProvideContactApiFactory;
import com.ralleria.injections.user.ApisExtractModule_ProvideDownloadApiFactory;
import com.ralleria.injections.user.ApisExtractModule_ProvideLocalChatApiFactory;
import com.ralleria.injections.user.ApisExtractModule_ProvideLoginApiFactory;
import com.ralleria.injections.user.ApisExtractModule_ProvideMailApiFactory;
import com.ralleria.injections.user.ApisExtractModule_ProvidePreferenceApiFactory;
import com.ralleria.injections.user.ApisExtractModule_ProvideReportApiFactory;
import com.ralleria.injections.user.ApisExtractModule_ProvideSelfUpgradeApiFactory;
import com.ralleria.injections.user.ApisExtractModule_ProvideUploadApiFactory;
import com.ralleria.injections.user.UserGraph;
import com.ralleria.instrumentation.preference.Preference;
import com.ralleria.mail.MailStore;
import com.ralleria.mail.MailStore_MembersInjector;
import com.ralleria.me.PersonalPreferenceStore;
import com.ralleria.me.PersonalPreferenceStore_MembersInjector;
import com.ralleria.me.ReportStore;
import com.ralleria.me.ReportStore_MembersInjector;
import com.ralleria.notification.NotificationCenter;
import com.ralleria.resource.cache.CacheManager;
import com.ralleria.upgrade.UpgradeStore;
import com.ralleria.upgrade.UpgradeStore_MembersInjector;
import com.weldera.rush.core.ICalendarManager;
import com.weldera.rush.core.IChatManager;
import com.weldera.rush.core.IContactManager;
import com.weldera.rush.core.IMailManager;
import com.weldera.rush.core.IPreferenceManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerStoreGraph implements StoreGraph {
  /**
   * Shared by all twelve API factories created in initialize; each receives this same provider
   * along with the module instance.
   */
  private Provider<SingletonsBundle> singletonsBundleProvider;
  private Provider<IAppApi> provideAppApiProvider;
  private Provider<ILoginApi> provideLoginApiProvider;
  /**
   * Typed as IMailManager although named for an Api. The contact, preference, chat and calendar
   * providers likewise hold manager interfaces from com.weldera.rush.core.
   */
  private Provider<IMailManager> provideMailApiProvider;
  private Provider<IContactManager> provideContactApiProvider;
  private Provider<IPreferenceManager> providePreferenceApiProvider;
  /**
   * Preference comes straight from UserGraph, not from ApisExtractModule. Only the AccountStore,
   * CalendarStore and UpgradeStore injectors take it.
   */
  private Provider<Preference> providePreferenceProvider;
  /**
   * One injector per store type. Each is assigned once in initialize and afterwards only read by
   * its inject method.
   */
  private MembersInjector<AccountStore> accountStoreMembersInjector;
  private Provider<IChatManager> provideChatApiProvider;
  private MembersInjector<ConversationStore> conversationStoreMembersInjector;
  private Provider<NotificationCenter> provideNotificationCenterProvider;
  private MembersInjector<ContactStore> contactStoreMembersInjector;
  private Provider<UploadApi> provideUploadApiProvider;
  private Provider<DownloadApi> provideDownloadApiProvider;
  private MembersInjector<MessageStore> messageStoreMembersInjector;
  private MembersInjector<PersonalPreferenceStore> personalPreferenceStoreMembersInjector;
  private Provider<ICalendarManager> provideCalendarApiProvider;
  private MembersInjector<CalendarStore> calendarStoreMembersInjector;
  private Provider<SelfUpgradeApi> provideSelfUpgradeApiProvider;
  private MembersInjector<UpgradeStore> upgradeStoreMembersInjector;
  private MembersInjector<MailStore> mailStoreMembersInjector;
  private Provider<IReportApi> provideReportApiProvider;
  /**
   * Used only by the ReportStore injector.
   */
  private Provider<CacheManager> provideCacheManagerProvider;
  private MembersInjector<ReportStore> reportStoreMembersInjector;
  private Provider<LocalChatApi> provideLocalChatApiProvider;
  private MembersInjector<UrlPreviewStore> urlPreviewStoreMembersInjector;

  /**
   * Only Builder.build calls this, after it has defaulted the module and checked userGraph. The
   * assert therefore repeats a guarantee and runs only when assertions are enabled.
   */
  private DaggerStoreGraph(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * Each call returns a fresh Builder with neither a module nor a UserGraph set.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here. Each create call reads the provider fields as they are at that moment, so
   * a provider must be assigned above every injector that takes it; moving an injector earlier
   * would hand it null. The module is read from the builder once per create call, so it is fixed
   * for this graph. The builder object itself, by contrast, stays referenced by the anonymous
   * factories below.
   */
  private void initialize(final Builder builder) {
    // Reads builder.userGraph on every get instead of capturing the graph itself. If the same
    // Builder's userGraph setter is called after build, this graph starts returning the new
    // graph's singletons. Nothing is cached: each get calls getSingletons again.
    this.singletonsBundleProvider =
        new Factory<SingletonsBundle>() {
          @Override
          public SingletonsBundle get() {
            SingletonsBundle provided = builder.userGraph.getSingletons();
            // A null from UserGraph is rejected here, so the failure surfaces when get is called,
            // not when build runs.
            if (provided == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };
    // All ApisExtractModule factories share the module instance taken from the builder and the
    // SingletonsBundle provider above.
    this.provideAppApiProvider =
        ApisExtractModule_ProvideAppApiFactory.create(
            builder.apisExtractModule, singletonsBundleProvider);
    this.provideLoginApiProvider =
        ApisExtractModule_ProvideLoginApiFactory.create(
            builder.apisExtractModule, singletonsBundleProvider);
    this.provideMailApiProvider =
        ApisExtractModule_ProvideMailApiFactory.create(
            builder.apisExtractModule, singletonsBundleProvider);
    this.provideContactApiProvider =
        ApisExtractModule_ProvideContactApiFactory.create(
            builder.apisExtractModule, singletonsBundleProvider);
    this.providePreferenceApiProvider =
        ApisExtractModule_ProvidePreferenceApiFactory.create(
            builder.apisExtractModule, singletonsBundleProvider);
    // Same pattern as the SingletonsBundle factory: each get calls getPreference anew and throws
    // on null.
    this.providePreferenceProvider =
        new Factory<Preference>() {
          @Override
          public Preference get() {
            Preference provided = builder.userGraph.getPreference();
            if (provided == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };
    // AccountStore takes six providers: five from the module (app, login, mail, contact and
    // preference APIs) plus Preference from UserGraph. Every injector here receives
    // MembersInjectors.noOp() ahead of its providers.
    this.accountStoreMembersInjector =
        AccountStore_MembersInjector.create(
            MembersInjectors.noOp(),
            provideAppApiProvider,
            provideLoginApiProvider,
            provideMailApiProvider,
            provideContactApiProvider,
            providePreferenceApiProvider,
            providePreferenceProvider);
    // Created just before its first user; MessageStore later reuses this same provider.
    this.provideChatApiProvider =
        ApisExtractModule_ProvideChatApiFactory.create(
            builder.apisExtractModule, singletonsBundleProvider);
    this.conversationStoreMembersInjector =
        ConversationStore_MembersInjector.create(
            MembersInjectors.noOp(), provideChatApiProvider);
    // Five store injectors below share this one provider, yet each get still asks UserGraph again
    // and throws on null.
    this.provideNotificationCenterProvider =
        new Factory<NotificationCenter>() {
          @Override
          public NotificationCenter get() {
            NotificationCenter provided = builder.userGraph.getNotificationCenter();
            if (provided == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };
    // Reuses the contact and preference API providers first made for AccountStore, so both stores
    // draw from the same provider objects.
    this.contactStoreMembersInjector =
        ContactStore_MembersInjector.create(
            MembersInjectors.noOp(),
            provideContactApiProvider,
            providePreferenceApiProvider,
            provideNotificationCenterProvider);
    this.provideUploadApiProvider =
        ApisExtractModule_ProvideUploadApiFactory.create(
            builder.apisExtractModule, singletonsBundleProvider);
    this.provideDownloadApiProvider =
        ApisExtractModule_ProvideDownloadApiFactory.create(
            builder.apisExtractModule, singletonsBundleProvider);
    // Combines six providers. Four were created earlier for other stores (chat, contact,
    // NotificationCenter, preference API); upload and download are made just above.
    this.messageStoreMembersInjector =
        MessageStore_MembersInjector.create(
            MembersInjectors.noOp(),
            provideChatApiProvider,
            provideUploadApiProvider,
            provideDownloadApiProvider,
            provideContactApiProvider,
            provideNotificationCenterProvider,
            providePreferenceApiProvider);
    // Needs no new provider: the preference API, app API and NotificationCenter providers all
    // already exist.
    this.personalPreferenceStoreMembersInjector =
        PersonalPreferenceStore_MembersInjector.create(
            MembersInjectors.noOp(),
            providePreferenceApiProvider,
            provideAppApiProvider,
            provideNotificationCenterProvider);
    // Only CalendarStore uses the calendar provider; it pairs it with the shared preference API
    // and Preference providers.
    this.provideCalendarApiProvider =
        ApisExtractModule_ProvideCalendarApiFactory.create(
            builder.apisExtractModule, singletonsBundleProvider);
    this.calendarStoreMembersInjector =
        CalendarStore_MembersInjector.create(
            MembersInjectors.noOp(),
            provideCalendarApiProvider,
            providePreferenceApiProvider,
            providePreferenceProvider);
    // The self-upgrade API goes only to UpgradeStore, together with Preference and
    // NotificationCenter from UserGraph.
    this.provideSelfUpgradeApiProvider =
        ApisExtractModule_ProvideSelfUpgradeApiFactory.create(
            builder.apisExtractModule, singletonsBundleProvider);
    this.upgradeStoreMembersInjector =
        UpgradeStore_MembersInjector.create(
            MembersInjectors.noOp(),
            providePreferenceProvider,
            provideSelfUpgradeApiProvider,
            provideNotificationCenterProvider);
    // Every provider MailStore takes was already created for an earlier store.
    this.mailStoreMembersInjector =
        MailStore_MembersInjector.create(
            MembersInjectors.noOp(),
            provideNotificationCenterProvider,
            providePreferenceApiProvider,
            provideMailApiProvider,
            provideAppApiProvider);
    // The report API and CacheManager providers are built just before ReportStore, their only
    // consumer.
    this.provideReportApiProvider =
        ApisExtractModule_ProvideReportApiFactory.create(
            builder.apisExtractModule, singletonsBundleProvider);
    this.provideCacheManagerProvider =
        new Factory<CacheManager>() {
          @Override
          public CacheManager get() {
            CacheManager provided = builder.userGraph.getCacheManager();
            if (provided == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };
    this.reportStoreMembersInjector =
        ReportStore_MembersInjector.create(
            MembersInjectors.noOp(),
            provideReportApiProvider,
            provideCacheManagerProvider);
    // A provider separate from the chat one; it goes only to UrlPreviewStore.
    this.provideLocalChatApiProvider =
        ApisExtractModule_ProvideLocalChatApiFactory.create(
            builder.apisExtractModule, singletonsBundleProvider);
    this.urlPreviewStoreMembersInjector =
        UrlPreviewStore_MembersInjector.create(
            MembersInjectors.noOp(), provideLocalChatApiProvider);
  }

  /**
   * The constructor always runs initialize, so these injector fields are never null once a caller
   * holds the graph.
   */
  @Override
  public void injectAccountStore(AccountStore store) {
    accountStoreMembersInjector.injectMembers(store);
  }

  @Override
  public void injectConversationStore(ConversationStore store) {
    conversationStoreMembersInjector.injectMembers(store);
  }

  @Override
  public void injectContactStore(ContactStore store) {
    contactStoreMembersInjector.injectMembers(store);
  }

  @Override
  public void injectMessageStore(MessageStore store) {
    messageStoreMembersInjector.injectMembers(store);
  }

  @Override
  public void injectPersonalPreferenceStore(PersonalPreferenceStore store) {
    personalPreferenceStoreMembersInjector.injectMembers(store);
  }

  @Override
  public void injectCalendarStore(CalendarStore store) {
    calendarStoreMembersInjector.injectMembers(store);
  }

  @Override
  public void injectUpgradeStore(UpgradeStore store) {
    upgradeStoreMembersInjector.injectMembers(store);
  }

  @Override
  public void injectMailStore(MailStore store) {
    mailStoreMembersInjector.injectMembers(store);
  }

  @Override
  public void injectReportStore(ReportStore store) {
    reportStoreMembersInjector.injectMembers(store);
  }

  @Override
  public void injectUrlPreviewStore(UrlPreviewStore store) {
    urlPreviewStoreMembersInjector.injectMembers(store);
  }

  /**
   * Holds the two inputs. The UserGraph reference stays live after build because the anonymous
   * factories read it through this object.
   */
  public static final class Builder {
    private ApisExtractModule apisExtractModule;
    private UserGraph userGraph;

    private Builder() {}

    /**
     * A missing module is replaced with a new ApisExtractModule stored back in the builder, so
     * later builds from the same Builder reuse that instance. A missing UserGraph fails here
     * rather than at injection. Each call yields a new graph with its own providers.
     */
    public StoreGraph build() {
      if (apisExtractModule == null) {
        this.apisExtractModule = new ApisExtractModule();
      }
      if (userGraph == null) {
        throw new IllegalStateException("userGraph must be set");
      }
      return new DaggerStoreGraph(this);
    }

    /**
     * Rejects null at once, so build's default applies only when this setter is never called.
     */
    public Builder apisExtractModule(ApisExtractModule apisExtractModule) {
      if (apisExtractModule == null) {
        throw new NullPointerException("apisExtractModule");
      }
      this.apisExtractModule = apisExtractModule;
      return this;
    }

    /**
     * Null is refused here; a value that was never set is instead caught by build.
     */
    public Builder userGraph(UserGraph userGraph) {
      if (userGraph == null) {
        throw new NullPointerException("userGraph");
      }
      this.userGraph = userGraph;
      return this;
    }
  }
}
