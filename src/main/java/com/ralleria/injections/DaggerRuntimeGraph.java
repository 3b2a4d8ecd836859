/*
 * Builds and holds the runtime object graph from four modules. initialize() wires factories into
 * providers once, in dependency order, and wraps each shared object in a ScopedProvider, so its
 * first get() creates it and later calls reuse it. The context, application and runtime providers
 * go to ApplicationModule on every call. Callers create the graph through Builder, then use
 * injectRuntime and injectInstrumentation to fill those objects' fields, and the getters to read
 * single parts. Wiring itself creates no app objects; they appear on first request.
 */
package com.ralleria.injections;

import android.app.Application;
import android.content.Context;

import com.ralleria.api.audio.AudioPlayApiExecutor;
import com.ralleria.api.chat.LocalChatApiExecutor;
import com.ralleria.api.core.AppApiExecutor;
import com.ralleria.api.core.CalendarApiExecutor;
import com.ralleria.api.core.ChatApiExecutor;
import com.ralleria.api.core.ContactApiExecutor;
import com.ralleria.api.core.InnerApi;
import com.ralleria.api.core.MailApiExecutor;
import com.ralleria.api.core.PreferenceApiExecutor;
import com.ralleria.api.download.DownloadApiExecutor;
import com.ralleria.api.interceptor.ClientInfoProvider;
import com.ralleria.api.login.LoginApiExecutor;
import com.ralleria.api.report.ReportApiExecutor;
import com.ralleria.api.upgrade.SelfUpgradeApiExecutor;
import com.ralleria.api.upload.UploadApiExecutor;
import com.ralleria.application.AppInstrumentation;
import com.ralleria.application.RalleRiaRuntime;
import com.ralleria.application.RalleRiaRuntime_MembersInjector;
import com.ralleria.application.RushInstrumentation;
import com.ralleria.application.RushInstrumentation_MembersInjector;
import com.ralleria.audio.AudioController;
import com.ralleria.instrumentation.image.ImageLoader;
import com.ralleria.instrumentation.leak.LeakTracing;
import com.ralleria.instrumentation.preference.Preference;
import com.ralleria.monitor.page.AppStatusMonitor;
import com.ralleria.notification.NotificationCenter;
import com.ralleria.resource.cache.CacheManager;
import com.weldera.rush.core.Api;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import okhttp3.Interceptor;

/**
 * Implements RuntimeGraph. Everything app-wide is held by a ScopedProvider, so one graph has one
 * core Api, one executor of each kind and one instance of each instrumentation part, and the
 * parts injected into RushInstrumentation are the ones the getters return.
 */
@SuppressWarnings("unchecked")
public final class DaggerRuntimeGraph implements RuntimeGraph {
  /**
   * Unscoped, so each get() calls ApplicationModule again, which returns the same application
   * object it was constructed with.
   */
  private Provider<Context> contextProvider;
  private Provider<Application> applicationProvider;
  /**
   * Also unscoped: each get() re-reads RalleRia.getRuntime() through the module and casts it.
   */
  private Provider<RalleRiaRuntime> runtimeProvider;
  /**
   * Scoped and shared by innerApi, the app executor and the mail, chat, contact, preference and
   * calendar executors, so all of them see one Api.
   */
  private Provider<Api> coreApiProvider;
  private Provider<InnerApi> innerApiProvider;
  private Provider<AppInstrumentation> instrumentationProvider;
  private Provider<AppApiExecutor> appApiExecutorProvider;
  /**
   * Sets a RalleRiaRuntime's fields from the innerApi, instrumentation and app-executor providers
   * when injectRuntime is called.
   */
  private MembersInjector<RalleRiaRuntime> ralleRiaRuntimeMembersInjector;
  private Provider<Preference> preferenceProvider;
  private Provider<ClientInfoProvider> clientInfoProvider;
  /**
   * Scoped and built from the shared ClientInfoProvider. The image loader and every executor built
   * from an Interceptor get this one instance.
   */
  private Provider<Interceptor> interceptorProvider;
  private Provider<ImageLoader> imageLoaderProvider;
  private Provider<LeakTracing> leakTracingProvider;
  private Provider<CacheManager> cacheManagerProvider;
  private Provider<AudioController> audioControllerProvider;
  private Provider<NotificationCenter> notificationCenterProvider;
  private Provider<AppStatusMonitor> appStatusMonitorProvider;
  private MembersInjector<RushInstrumentation> rushInstrumentationMembersInjector;
  private Provider<MailApiExecutor> mailApiExecutorProvider;
  private Provider<ChatApiExecutor> chatApiExecutorProvider;
  private Provider<ContactApiExecutor> contactApiExecutorProvider;
  private Provider<PreferenceApiExecutor> preferenceApiExecutorProvider;
  private Provider<LoginApiExecutor> loginApiExecutorProvider;
  private Provider<UploadApiExecutor> uploadApiExecutorProvider;
  private Provider<DownloadApiExecutor> downloadApiExecutorProvider;
  private Provider<AudioPlayApiExecutor> audioPlayApiExecutorProvider;
  private Provider<LocalChatApiExecutor> localChatApiExecutorProvider;
  private Provider<CalendarApiExecutor> calendarApiExecutorProvider;
  private Provider<SelfUpgradeApiExecutor> selfUpgradeApiExecutorProvider;
  private Provider<ReportApiExecutor> reportApiExecutorProvider;
  /**
   * Assigned last, because its factory needs thirteen executor providers that must all be assigned
   * first.
   */
  private Provider<SingletonsBundle> singletonsBundleProvider;

  private DaggerRuntimeGraph(Builder builder) {
    // Reached only through Builder.build(), which fills in every module except one that must be
    // given, so none of the fields initialize reads is null.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignment order matters: a provider must be assigned before any factory that takes it.
   */
  private void initialize(final Builder builder) {
    // The ApplicationModule providers come first, since the core Api needs contextProvider and the
    // app executor needs runtimeProvider.
    this.contextProvider = ApplicationModule_ProvideContextFactory.create(builder.applicationModule);
    this.applicationProvider =
        ApplicationModule_ProvideApplicationFactory.create(builder.applicationModule);
    this.runtimeProvider = ApplicationModule_ProvideRuntimeFactory.create(builder.applicationModule);
    // The core Api is created and initialised on first use, when the runtime is injected.
    this.coreApiProvider =
        ScopedProvider.create(
            ApiExecutorModule_ProvideCoreApiFactory.create(builder.apiExecutorModule, contextProvider));
    // Needs coreApiProvider assigned above. A null provider here would only be caught by the
    // factory's assert.
    this.innerApiProvider =
        ScopedProvider.create(
            ApiExecutorModule_ProvideInnerApiFactory.create(builder.apiExecutorModule, coreApiProvider));
    this.instrumentationProvider =
        ScopedProvider.create(
            InstrumentationModule_ProvideInstrumentationFactory.create(builder.instrumentationModule));
    // Scoped over the unscoped runtime provider, so the runtime is read only once, when this
    // executor is first built.
    this.appApiExecutorProvider =
        ScopedProvider.create(
            ApiExecutorModule_ProvideAppApiExecutorFactory.create(
                builder.apiExecutorModule, coreApiProvider, runtimeProvider));
    // noOp(): AppRuntime has no injected members.
    this.ralleRiaRuntimeMembersInjector =
        RalleRiaRuntime_MembersInjector.create(
            MembersInjectors.noOp(), innerApiProvider, instrumentationProvider, appApiExecutorProvider);
    // Assigned before the ClientInfoProvider and interceptor below, which depend on it in that
    // order.
    this.preferenceProvider =
        ScopedProvider.create(
            InstrumentationModule_ProvidePreferenceFactory.create(
                builder.instrumentationModule, contextProvider));
    // One ClientInfoProvider: AccountStore writes the credentials the interceptor sends.
    this.clientInfoProvider =
        ScopedProvider.create(
            InterceptorModule_ProvideClientInfoProviderFactory.create(
                builder.interceptorModule, preferenceProvider));
    // Depends only on clientInfoProvider, so every loader or executor that takes
    // interceptorProvider shares that one ClientInfoProvider.
    this.interceptorProvider =
        ScopedProvider.create(
            InterceptorModule_ProvideInterceptorFactory.create(
                builder.interceptorModule, clientInfoProvider));
    // The image loader uses the same interceptor as the network executors, together with the
    // application context.
    this.imageLoaderProvider =
        ScopedProvider.create(
            InstrumentationModule_ProvideImageLoaderFactory.create(
                builder.instrumentationModule, contextProvider, interceptorProvider));
    // Leak tracing is the one instrumentation part built from the Application rather than the
    // Context.
    this.leakTracingProvider =
        ScopedProvider.create(
            InstrumentationModule_ProvideLeakTracingFactory.create(
                builder.instrumentationModule, applicationProvider));
    this.cacheManagerProvider =
        ScopedProvider.create(
            InstrumentationModule_ProvideCacheManagerFactory.create(
                builder.instrumentationModule, contextProvider));
    // The audio controller, notification centre and status monitor need nothing but the
    // instrumentation module.
    this.audioControllerProvider =
        ScopedProvider.create(
            InstrumentationModule_ProvideAudioControllerFactory.create(builder.instrumentationModule));
    this.notificationCenterProvider =
        ScopedProvider.create(
            InstrumentationModule_ProvideNotificationCenterFactory.create(
                builder.instrumentationModule));
    this.appStatusMonitorProvider =
        ScopedProvider.create(
            InstrumentationModule_ProvideAppStatusMonitorFactory.create(
                builder.instrumentationModule));
    // noOp(): AppInstrumentation has no injected members.
    this.rushInstrumentationMembersInjector =
        RushInstrumentation_MembersInjector.create(
            MembersInjectors.noOp(),
            imageLoaderProvider,
            leakTracingProvider,
            preferenceProvider,
            cacheManagerProvider,
            audioControllerProvider,
            notificationCenterProvider,
            appStatusMonitorProvider);
    // The executors fall into two groups. Mail, chat, contact, preference and calendar wrap the
    // core Api; login, upload, download, local chat, self-upgrade and report take the interceptor.
    this.mailApiExecutorProvider =
        ScopedProvider.create(
            ApiExecutorModule_ProvideMailApiExecutorFactory.create(
                builder.apiExecutorModule, coreApiProvider));
    this.chatApiExecutorProvider =
        ScopedProvider.create(
            ApiExecutorModule_ProvideChatApiExecutorFactory.create(
                builder.apiExecutorModule, coreApiProvider));
    this.contactApiExecutorProvider =
        ScopedProvider.create(
            ApiExecutorModule_ProvideContactApiExecutorFactory.create(
                builder.apiExecutorModule, coreApiProvider));
    this.preferenceApiExecutorProvider =
        ScopedProvider.create(
            ApiExecutorModule_ProvidePreferenceApiExecutorFactory.create(
                builder.apiExecutorModule, coreApiProvider));
    this.loginApiExecutorProvider =
        ScopedProvider.create(
            ApiExecutorModule_ProvideLoginApiExecutorFactory.create(
                builder.apiExecutorModule, interceptorProvider));
    this.uploadApiExecutorProvider =
        ScopedProvider.create(
            ApiExecutorModule_ProvideUploadApiExecutorFactory.create(
                builder.apiExecutorModule, interceptorProvider));
    this.downloadApiExecutorProvider =
        ScopedProvider.create(
            ApiExecutorModule_ProvideDownloadApiExecutorFactory.create(
                builder.apiExecutorModule, interceptorProvider));
    // The audio-play executor is the only one that depends on nothing besides the module.
    this.audioPlayApiExecutorProvider =
        ScopedProvider.create(
            ApiExecutorModule_ProvideAudioPlayApiExecutorFactory.create(builder.apiExecutorModule));
    this.localChatApiExecutorProvider =
        ScopedProvider.create(
            ApiExecutorModule_ProvideLocalChatApiExecutorFactory.create(
                builder.apiExecutorModule, interceptorProvider));
    this.calendarApiExecutorProvider =
        ScopedProvider.create(
            ApiExecutorModule_ProvideCalendarApiExecutorFactory.create(
                builder.apiExecutorModule, coreApiProvider));
    this.selfUpgradeApiExecutorProvider =
        ScopedProvider.create(
            ApiExecutorModule_ProvideSelfUpgradeApiExecutorFactory.create(
                builder.apiExecutorModule, interceptorProvider));
    this.reportApiExecutorProvider =
        ScopedProvider.create(
            ApiExecutorModule_ProvideReportApiExecutorFactory.create(
                builder.apiExecutorModule, interceptorProvider));
    // Takes the same scoped executors, so the bundle the user graphs read holds the runtime's own
    // AppApiExecutor.
    this.singletonsBundleProvider =
        ScopedProvider.create(
            ApiExecutorModule_ProvideExecutorsBundleFactory.create(
                builder.apiExecutorModule,
                appApiExecutorProvider,
                chatApiExecutorProvider,
                mailApiExecutorProvider,
                contactApiExecutorProvider,
                preferenceApiExecutorProvider,
                loginApiExecutorProvider,
                uploadApiExecutorProvider,
                downloadApiExecutorProvider,
                audioPlayApiExecutorProvider,
                localChatApiExecutorProvider,
                calendarApiExecutorProvider,
                selfUpgradeApiExecutorProvider,
                reportApiExecutorProvider));
  }

  @Override
  public void injectRuntime(RalleRiaRuntime runtime) {
    // Later calls set the same instances again, since each injected value comes from a
    // ScopedProvider.
    ralleRiaRuntimeMembersInjector.injectMembers(runtime);
  }

  @Override
  public void injectInstrumentation(RushInstrumentation instrumentation) {
    // Any image loader created here also creates the interceptor chain and the Preference it
    // depends on, if they do not exist yet.
    rushInstrumentationMembersInjector.injectMembers(instrumentation);
  }

  @Override
  public Context getContext() {
    // Not scoped, so this asks ApplicationModule anew; the result is still the one application
    // object the module holds.
    return contextProvider.get();
  }

  @Override
  public Application getApplication() {
    return applicationProvider.get();
  }

  @Override
  public ImageLoader getImageLoader() {
    // The first call builds the image loader and, through its interceptor, the ClientInfoProvider
    // and Preference behind it.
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

  @Override
  public SingletonsBundle getSingletonsBundle() {
    // The first call builds the bundle's thirteen executors, along with the core Api, runtime
    // lookup and interceptor chain they need.
    return singletonsBundleProvider.get();
  }

  @Override
  public ClientInfoProvider getClientInfoProvider() {
    // Returns the same scoped instance the interceptor was built from.
    return clientInfoProvider.get();
  }

  /**
   * The modules without constructor arguments get a default instance in build();
   * applicationModule has none and must be set.
   */
  public static final class Builder {
    private ApiExecutorModule apiExecutorModule;
    private ApplicationModule applicationModule;
    private InterceptorModule interceptorModule;
    private InstrumentationModule instrumentationModule;

    private Builder() {}

    /**
     * Defaults are created only for unset fields. A module passed through the builder is kept as
     * given.
     */
    public RuntimeGraph build() {
      if (apiExecutorModule == null) {
        this.apiExecutorModule = new ApiExecutorModule();
      }
      // A missing applicationModule throws IllegalStateException before the graph or any provider
      // exists.
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      if (interceptorModule == null) {
        this.interceptorModule = new InterceptorModule();
      }
      if (instrumentationModule == null) {
        this.instrumentationModule = new InstrumentationModule();
      }
      return new DaggerRuntimeGraph(this);
    }

    public Builder apiExecutorModule(ApiExecutorModule apiExecutorModule) {
      // Null is rejected at once with NullPointerException, rather than left for build() to
      // replace with a default.
      if (apiExecutorModule == null) {
        throw new NullPointerException("apiExecutorModule");
      }
      this.apiExecutorModule = apiExecutorModule;
      return this;
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      // Rejects null here. Leaving the module unset instead makes build() throw
      // IllegalStateException.
      if (applicationModule == null) {
        throw new NullPointerException("applicationModule");
      }
      this.applicationModule = applicationModule;
      return this;
    }
  }
}
