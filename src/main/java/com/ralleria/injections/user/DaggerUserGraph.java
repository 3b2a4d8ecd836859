/*
 * Assembles a per-user dependency graph. It wires providers for API executors and per-user stores,
 * plus objects borrowed from a RuntimeGraph, and hands them out through UserGraph getters and
 * field injection into UserContext. Callers get a Builder from newBuilder(), may supply modules,
 * must supply a RuntimeGraph, and call build(); the constructor then runs initialize once.
 * Executor and store providers are mostly wrapped in ScopedProvider, so the graph keeps one
 * instance of each for its lifetime, while the runtime-graph bindings forward every call to the
 * RuntimeGraph. The UserContext injector and the aggregated stores bundle draw on the same scoped
 * store providers.
 */
package com.ralleria.injections.user;

import android.app.Application;
import android.content.Context;

import com.ralleria.account.AccountStore;
import com.ralleria.api.audio.AudioPlayApiExecutor;
import com.ralleria.api.chat.LocalChatApiExecutor;
import com.ralleria.api.core.AppApiExecutor;
import com.ralleria.api.core.CalendarApiExecutor;
import com.ralleria.api.core.ChatApiExecutor;
import com.ralleria.api.core.ContactApiExecutor;
import com.ralleria.api.core.MailApiExecutor;
import com.ralleria.api.core.PreferenceApiExecutor;
import com.ralleria.api.download.DownloadApiExecutor;
import com.ralleria.api.interceptor.ClientInfoProvider;
import com.ralleria.api.login.LoginApiExecutor;
import com.ralleria.api.report.ReportApiExecutor;
import com.ralleria.api.upgrade.SelfUpgradeApiExecutor;
import com.ralleria.api.upload.UploadApiExecutor;
import com.ralleria.application.UserContext;
import com.ralleria.application.UserContext_MembersInjector;
import com.ralleria.audio.AudioController;
import com.ralleria.audio.AudioPlayStore;
import com.ralleria.calendar.CalendarStore;
import com.ralleria.chat.ChatSearchStore;
import com.ralleria.chat.ConversationStore;
import com.ralleria.chat.MessageStore;
import com.ralleria.chat.UrlPreviewStore;
import com.ralleria.contact.ContactStore;
import com.ralleria.download.DownloadStore;
import com.ralleria.injections.RuntimeGraph;
import com.ralleria.injections.SingletonsBundle;
import com.ralleria.instrumentation.image.ImageLoader;
import com.ralleria.instrumentation.leak.LeakTracing;
import com.ralleria.instrumentation.preference.Preference;
import com.ralleria.mail.MailConversationListStore;
import com.ralleria.mail.MailMainListStore;
import com.ralleria.mail.MailSearchStore;
import com.ralleria.mail.MailSendStore;
import com.ralleria.mail.MailStore;
import com.ralleria.me.PersonalPreferenceStore;
import com.ralleria.me.ReportStore;
import com.ralleria.monitor.MonitorStore;
import com.ralleria.monitor.page.AppStatusMonitor;
import com.ralleria.notification.NotificationCenter;
import com.ralleria.resource.cache.CacheManager;
import com.ralleria.upgrade.UpgradeStore;
import com.ralleria.upload.UploadStore;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

/**
 * Every provider field is assigned once, inside initialize. The getters and injectUserContext
 * assume that construction has finished.
 */
@SuppressWarnings("unchecked")
public final class DaggerUserGraph implements UserGraph {
  /**
   * Providers of this graph's own executors and stores. Those wrapped in ScopedProvider cache the
   * first object created, whichever getter or injector asks for it first.
   */
  private Provider<UrlPreviewStore> urlPreviewStoreProvider;
  private Provider<PersonalPreferenceStore> personalPreferenceStoreProvider;
  private Provider<CalendarStore> calendarStoreProvider;
  private Provider<AudioPlayApiExecutor> audioPlayApiExecutorProvider;
  private Provider<AppApiExecutor> appApiExecutorProvider;
  private Provider<ReportApiExecutor> reportApiExecutorProvider;
  private Provider<ClientInfoProvider> clientInfoProviderProvider;
  private Provider<UpgradeStore> upgradeStoreProvider;

  /**
   * Fills UserContext's fields from the executor and store providers. It is used only by
   * injectUserContext.
   */
  private MembersInjector<UserContext> userContextMembersInjector;

  private Provider<AudioController> audioControllerProvider;

  /**
   * These providers hold no objects of their own. Each get() asks the RuntimeGraph again and
   * rejects a null result.
   */
  private Provider<Context> contextProvider;
  private Provider<ImageLoader> imageLoaderProvider;
  private Provider<Preference> preferenceProvider;
  private Provider<AppStatusMonitor> appStatusMonitorProvider;
  private Provider<Application> applicationProvider;
  private Provider<LeakTracing> leakTracingProvider;
  private Provider<CacheManager> cacheManagerProvider;
  private Provider<NotificationCenter> notificationCenterProvider;

  /**
   * The SingletonsBundle exposed by the RuntimeGraph. Every API executor factory takes it as
   * input, and getSingletons returns it.
   */
  private Provider<SingletonsBundle> runtimeBundleProvider;

  private Provider<AccountStore> accountStoreProvider;

  private Provider<MonitorStore> monitorStoreProvider;

  private Provider<ReportStore> reportStoreProvider;

  private Provider<AudioPlayStore> audioPlayStoreProvider;

  private Provider<LoginApiExecutor> loginApiExecutorProvider;

  /**
   * The bundle of this graph's stores, built from the store providers and returned by
   * getUserSingletons. It is a different provider from runtimeBundleProvider even though both have
   * the same type.
   */
  private Provider<SingletonsBundle> storesBundleProvider;
  private Provider<MailApiExecutor> mailApiExecutorProvider;
  private Provider<MailStore> mailStoreProvider;
  private Provider<MailMainListStore> mailMainListStoreProvider;
  private Provider<MailSearchStore> mailSearchStoreProvider;
  private Provider<MailConversationListStore> mailConversationListStoreProvider;
  private Provider<MailSendStore> mailSendStoreProvider;
  private Provider<ChatApiExecutor> chatApiExecutorProvider;
  private Provider<ContactApiExecutor> contactApiExecutorProvider;
  private Provider<PreferenceApiExecutor> preferenceApiExecutorProvider;
  private Provider<UploadApiExecutor> uploadApiExecutorProvider;
  private Provider<DownloadApiExecutor> downloadApiExecutorProvider;
  private Provider<LocalChatApiExecutor> localChatApiExecutorProvider;
  private Provider<CalendarApiExecutor> calendarApiExecutorProvider;
  private Provider<SelfUpgradeApiExecutor> selfUpgradeApiExecutorProvider;
  private Provider<ConversationStore> conversationStoreProvider;
  private Provider<ContactStore> contactStoreProvider;
  private Provider<UploadStore> uploadStoreProvider;
  private Provider<DownloadStore> downloadStoreProvider;
  private Provider<MessageStore> messageStoreProvider;
  private Provider<ChatSearchStore> chatSearchStoreProvider;

  /**
   * Private, so instances only come from Builder.build(), which has already defaulted missing
   * modules and checked runtimeGraph. The assert runs only when assertions are enabled.
   */
  private DaggerUserGraph(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * Each Builder produces its own graph, and each build() creates a new set of scoped providers
   * with their own caches.
   */
  public static Builder newBuilder() {
    return new Builder();
  }

  /**
   * Order matters here: Java passes each provider field's current value, so a field must be
   * assigned before it appears as an argument. runtimeBundleProvider comes first because every
   * executor factory takes it, and clientInfoProviderProvider precedes accountStoreProvider. All
   * store providers come before the UserContext injector and the stores bundle. Moving an
   * assignment later would hand a null provider to its dependents.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Reads builder.runtimeGraph on every get() rather than caching, so whatever the RuntimeGraph
    // returns at call time is used.
    this.runtimeBundleProvider =
        new Factory<SingletonsBundle>() {
          @Override
          public SingletonsBundle get() {
            SingletonsBundle returnValue = builder.runtimeGraph.getSingletonsBundle();
            // A null from the RuntimeGraph fails here with a NullPointerException instead of
            // reaching a consumer. The same check repeats in every runtime-graph factory below.
            if (returnValue == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return returnValue;
          }
        };
    // ScopedProvider calls the wrapped module factory on the first get() only and returns that
    // same executor on later calls.
    this.appApiExecutorProvider =
        ScopedProvider.create(
            ApiExecutorsExtractModule_ProvideAppApiExecutorFactory.create(
                builder.apiExecutorsExtractModule, runtimeBundleProvider));
    this.mailApiExecutorProvider =
        ScopedProvider.create(
            ApiExecutorsExtractModule_ProvideMailApiExecutorFactory.create(
                builder.apiExecutorsExtractModule, runtimeBundleProvider));
    this.chatApiExecutorProvider =
        ScopedProvider.create(
            ApiExecutorsExtractModule_ProvideChatApiExecutorFactory.create(
                builder.apiExecutorsExtractModule, runtimeBundleProvider));
    this.contactApiExecutorProvider =
        ScopedProvider.create(
            ApiExecutorsExtractModule_ProvideContactApiExecutorFactory.create(
                builder.apiExecutorsExtractModule, runtimeBundleProvider));
    this.preferenceApiExecutorProvider =
        ScopedProvider.create(
            ApiExecutorsExtractModule_ProvidePreferenceApiExecutorFactory.create(
                builder.apiExecutorsExtractModule, runtimeBundleProvider));
    this.loginApiExecutorProvider =
        ScopedProvider.create(
            ApiExecutorsExtractModule_ProvideLoginApiExecutorFactory.create(
                builder.apiExecutorsExtractModule, runtimeBundleProvider));
    // Unlike the other executors, this one is not wrapped in ScopedProvider. Every get(),
    // including each injection of UserContext, asks the module factory again.
    this.uploadApiExecutorProvider =
        ApiExecutorsExtractModule_ProvideUploadApiExecutorFactory.create(
            builder.apiExecutorsExtractModule, runtimeBundleProvider);
    this.downloadApiExecutorProvider =
        ScopedProvider.create(
            ApiExecutorsExtractModule_ProvideDownloadApiExecutorFactory.create(
                builder.apiExecutorsExtractModule, runtimeBundleProvider));
    this.audioPlayApiExecutorProvider =
        ScopedProvider.create(
            ApiExecutorsExtractModule_ProvideAudioPlayApiExecutorFactory.create(
                builder.apiExecutorsExtractModule, runtimeBundleProvider));
    this.localChatApiExecutorProvider =
        ScopedProvider.create(
            ApiExecutorsExtractModule_ProvideLocalChatApiExecutorFactory.create(
                builder.apiExecutorsExtractModule, runtimeBundleProvider));
    this.calendarApiExecutorProvider =
        ScopedProvider.create(
            ApiExecutorsExtractModule_ProvideCalendarApiExecutorFactory.create(
                builder.apiExecutorsExtractModule, runtimeBundleProvider));
    this.selfUpgradeApiExecutorProvider =
        ScopedProvider.create(
            ApiExecutorsExtractModule_ProvideSelfUpgradeApiExecutorFactory.create(
                builder.apiExecutorsExtractModule, runtimeBundleProvider));
    this.reportApiExecutorProvider =
        ScopedProvider.create(
            ApiExecutorsExtractModule_ProvideReportApiExecutorFactory.create(
                builder.apiExecutorsExtractModule, runtimeBundleProvider));
    // Forwards to the RuntimeGraph on each call. Its only use in this graph is as the input of
    // accountStoreProvider.
    this.clientInfoProviderProvider =
        new Factory<ClientInfoProvider>() {
          @Override
          public ClientInfoProvider get() {
            ClientInfoProvider returnValue = builder.runtimeGraph.getClientInfoProvider();
            if (returnValue == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return returnValue;
          }
        };
    // The account store is the only store whose factory takes a dependency beyond the
    // StoresModule: the client info provider.
    this.accountStoreProvider =
        ScopedProvider.create(
            StoresModule_ProvideAccountStoreFactory.create(
                builder.storesModule, clientInfoProviderProvider));
    // Each of these store factories receives only the StoresModule. ScopedProvider keeps the first
    // store returned, so the injector and the stores bundle both read one cached instance per
    // store type.
    this.mailStoreProvider =
        ScopedProvider.create(StoresModule_ProvideMailStoreFactory.create(builder.storesModule));
    this.mailMainListStoreProvider =
        ScopedProvider.create(StoresModule_ProvideMailMainListStoreFactory.create(builder.storesModule));
    this.mailSearchStoreProvider =
        ScopedProvider.create(StoresModule_ProvideMailSearchStoreFactory.create(builder.storesModule));
    this.mailConversationListStoreProvider =
        ScopedProvider.create(
            StoresModule_ProvideMailConversationListStoreFactory.create(builder.storesModule));
    this.mailSendStoreProvider =
        ScopedProvider.create(StoresModule_ProvideMailSendStoreFactory.create(builder.storesModule));
    this.conversationStoreProvider =
        ScopedProvider.create(
            StoresModule_ProvideConversationStoreFactory.create(builder.storesModule));
    this.contactStoreProvider =
        ScopedProvider.create(StoresModule_ProvideContactStoreFactory.create(builder.storesModule));
    this.uploadStoreProvider =
        ScopedProvider.create(StoresModule_ProvideUploadStoreFactory.create(builder.storesModule));
    this.downloadStoreProvider =
        ScopedProvider.create(StoresModule_ProvideDownloadStoreFactory.create(builder.storesModule));
    this.monitorStoreProvider =
        ScopedProvider.create(StoresModule_ProvideMonitorStoreFactory.create(builder.storesModule));
    this.messageStoreProvider =
        ScopedProvider.create(StoresModule_ProvideMessageStoreFactory.create(builder.storesModule));
    this.audioPlayStoreProvider =
        ScopedProvider.create(StoresModule_ProvideAudioPlayStoreFactory.create(builder.storesModule));
   this.personalPreferenceStoreProvider =
        ScopedProvider.create(StoresModule_ProvidePersonalPreferenceStoreFactory.create(builder.storesModule));
    this.calendarStoreProvider =
        ScopedProvider.create(StoresModule_ProvideCalendarStoreFactory.create(builder.storesModule));
    this.upgradeStoreProvider =
            ScopedProvider.create(StoresModule_ProvideUpgradeStoreFactory.create(builder.storesModule));
    this.reportStoreProvider =
            ScopedProvider.create(StoresModule_ProvideReporteStoreFactory.create(builder.storesModule));
    this.urlPreviewStoreProvider =
            ScopedProvider.create(StoresModule_ProvideUrlPreviewStoreFactory.create(builder.storesModule));
    this.chatSearchStoreProvider =
            ScopedProvider.create(StoresModule_ProvideChatSearchStoreFactory.create(builder.storesModule));
    // The first argument is the no-op supertype injector, so only the members
    // UserContext_MembersInjector handles for UserContext itself are set. The remaining providers
    // are passed by position and must follow the parameter order of
    // UserContext_MembersInjector.create: executors first, then the account store, then the other
    // stores.
    this.userContextMembersInjector =
        UserContext_MembersInjector.create(
            MembersInjectors.noOp(),
                appApiExecutorProvider,
                mailApiExecutorProvider,
                chatApiExecutorProvider,
                contactApiExecutorProvider,
                preferenceApiExecutorProvider,
                loginApiExecutorProvider,
                uploadApiExecutorProvider,
                downloadApiExecutorProvider,
                audioPlayApiExecutorProvider,
                localChatApiExecutorProvider,
                calendarApiExecutorProvider,
                selfUpgradeApiExecutorProvider,
                reportApiExecutorProvider,
            accountStoreProvider,
                mailStoreProvider,
                mailMainListStoreProvider,
                mailSearchStoreProvider,
                mailConversationListStoreProvider,
                mailSendStoreProvider,
                conversationStoreProvider,
                contactStoreProvider,
                uploadStoreProvider,
                downloadStoreProvider,
                monitorStoreProvider,
                messageStoreProvider,
                audioPlayStoreProvider,
                personalPreferenceStoreProvider,
                calendarStoreProvider,
                upgradeStoreProvider,
                reportStoreProvider,
                urlPreviewStoreProvider,
                chatSearchStoreProvider);
    // Context, Application, image loader, leak tracing, preference, cache manager, audio
    // controller, notification center and app status monitor all pass straight through from the
    // RuntimeGraph. None is cached here, so each getter reflects what the RuntimeGraph returns at
    // that moment.
    this.contextProvider =
        new Factory<Context>() {
          @Override
          public Context get() {
            Context returnValue = builder.runtimeGraph.getContext();
            if (returnValue == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return returnValue;
          }
        };
    this.applicationProvider =
        new Factory<Application>() {
          @Override
          public Application get() {
            Application returnValue = builder.runtimeGraph.getApplication();
            if (returnValue == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return returnValue;
          }
        };
    this.imageLoaderProvider =
        new Factory<ImageLoader>() {
          @Override
          public ImageLoader get() {
            ImageLoader returnValue = builder.runtimeGraph.getImageLoader();
            if (returnValue == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return returnValue;
          }
        };
    this.leakTracingProvider =
        new Factory<LeakTracing>() {
          @Override
          public LeakTracing get() {
            LeakTracing returnValue = builder.runtimeGraph.getLeakTracing();
            if (returnValue == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return returnValue;
          }
        };
    this.preferenceProvider =
        new Factory<Preference>() {
          @Override
          public Preference get() {
            Preference returnValue = builder.runtimeGraph.getPreference();
            if (returnValue == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return returnValue;
          }
        };
    this.cacheManagerProvider =
        new Factory<CacheManager>() {
          @Override
          public CacheManager get() {
            CacheManager returnValue = builder.runtimeGraph.getCacheManager();
            if (returnValue == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return returnValue;
          }
        };
    this.audioControllerProvider = new Factory<AudioController>() {
      @Override
      public AudioController get() {
        AudioController returnValue = builder.runtimeGraph.getAudioController();
        if (returnValue == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return returnValue;
      }
    };
    this.notificationCenterProvider =
        new Factory<NotificationCenter>() {
          @Override
          public NotificationCenter get() {
            NotificationCenter returnValue = builder.runtimeGraph.getNotificationCenter();
            if (returnValue == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return returnValue;
          }
        };
    this.appStatusMonitorProvider =
        new Factory<AppStatusMonitor>() {
          @Override
          public AppStatusMonitor get() {
            AppStatusMonitor returnValue = builder.runtimeGraph.getAppStatusMonitor();
            if (returnValue == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return returnValue;
          }
        };
    // Assigned last because its factory takes every store provider. The argument order here
    // differs from the injector's list and must match StoresModule_ProvideStoresFactory.create.
    // Being scoped, the first get() builds the bundle and later calls return that same object.
    this.storesBundleProvider =
        ScopedProvider.create(
            StoresModule_ProvideStoresFactory.create(
                builder.storesModule,
                accountStoreProvider,
                    mailSearchStoreProvider,
                    mailMainListStoreProvider,
                    mailStoreProvider,
                    mailSendStoreProvider,
                    mailConversationListStoreProvider,
                    conversationStoreProvider,
                    uploadStoreProvider,
                    downloadStoreProvider,
                    contactStoreProvider,
                    monitorStoreProvider,
                    messageStoreProvider,
                    audioPlayStoreProvider,
                    personalPreferenceStoreProvider,
                    calendarStoreProvider,
                    upgradeStoreProvider,
                    reportStoreProvider,
                    urlPreviewStoreProvider,
                    chatSearchStoreProvider));
  }

  /**
   * Delegates to the injector built in initialize. Calling it again repeats the injection: scoped
   * providers hand back their cached objects, while the upload executor is requested anew.
   */
  @Override
  public void injectUserContext(UserContext userContext) {
    userContextMembersInjector.injectMembers(userContext);
  }

  /**
   * This getter and the ones below call their provider's get(). That asks the RuntimeGraph and
   * throws NullPointerException if it returns null.
   */
  @Override
  public ImageLoader getImageLoader() {
    return imageLoaderProvider.get();
  }

  @Override
  public LeakTracing getLeakTracing() {
    return leakTracingProvider.get();
  }

  @Override
  public Preference getPreference() {
    return preferenceProvider.get();
  }

  @Override
  public CacheManager getCacheManager() {
    return cacheManagerProvider.get();
  }

  @Override
  public AudioController getAudioController() {
    return audioControllerProvider.get();
  }

  @Override
  public NotificationCenter getNotificationCenter() {
    return notificationCenterProvider.get();
  }

  @Override
  public AppStatusMonitor getAppStatusMonitor() {
    return appStatusMonitorProvider.get();
  }

  /**
   * Returns the runtime-wide bundle from the RuntimeGraph, not this graph's stores;
   * getUserSingletons returns those.
   */
  @Override
  public SingletonsBundle getSingletons() {
    return runtimeBundleProvider.get();
  }

  /**
   * The first call builds the stores bundle through StoresModule, and later calls return the same
   * object.
   */
  @Override
  public SingletonsBundle getUserSingletons() {
    return storesBundleProvider.get();
  }

  /**
   * Collects the modules and the RuntimeGraph before build(). The built graph keeps a reference to
   * this builder, because its runtime-graph factories read builder.runtimeGraph on every call.
   * Setting a different runtimeGraph on the builder after build() therefore changes what that
   * graph returns.
   */
  public static final class Builder {
    private ApiExecutorsExtractModule apiExecutorsExtractModule;
    private StoresModule storesModule;
    private CacheModule cacheModule;
    private RuntimeGraph runtimeGraph;

    private Builder() {}

    /**
     * Missing modules get default instances. runtimeGraph has no default, so build() throws
     * IllegalStateException if runtimeGraph(...) was never called.
     */
    public UserGraph build() {
      if (apiExecutorsExtractModule == null) {
        this.apiExecutorsExtractModule = new ApiExecutorsExtractModule();
      }
      if (storesModule == null) {
        this.storesModule = new StoresModule();
      }
      if (cacheModule == null) {
        this.cacheModule = new CacheModule();
      }
      if (runtimeGraph == null) {
        throw new IllegalStateException("runtimeGraph must be set");
      }
      return new DaggerUserGraph(this);
    }

    /**
     * Each setter rejects null at once with a NullPointerException naming the argument and returns
     * this for chaining. A second call replaces the earlier value.
     */
    public Builder apiExecutorsExtractModule(ApiExecutorsExtractModule apiExecutorsExtractModule) {
      if (apiExecutorsExtractModule == null) {
        throw new NullPointerException("apiExecutorsExtractModule");
      }
      this.apiExecutorsExtractModule = apiExecutorsExtractModule;
      return this;
    }

    public Builder storesModule(StoresModule storesModule) {
      if (storesModule == null) {
        throw new NullPointerException("storesModule");
      }
      this.storesModule = storesModule;
      return this;
    }

    public Builder cacheModule(CacheModule cacheModule) {
      if (cacheModule == null) {
        throw new NullPointerException("cacheModule");
      }
      this.cacheModule = cacheModule;
      return this;
    }

    /**
     * This is the one dependency build() cannot default, so it must be called before build().
     */
    public Builder runtimeGraph(RuntimeGraph runtimeGraph) {
      if (runtimeGraph == null) {
        throw new NullPointerException("runtimeGraph");
      }
      this.runtimeGraph = runtimeGraph;
      return this;
    }
  }
}
