/*
 * Dagger factory that assembles the executors bundle. It holds the module plus one provider per
 * executor, thirteen in all. get() resolves each provider and passes the results to
 * provideExecutorsBundle. The constructor, create and get() all handle the providers in the same
 * fixed order as the module method's parameters, so adding or removing an executor means changing
 * the fields, the constructor, create, get() and the module method together. A null bundle from
 * the module becomes a NullPointerException.
 */
package com.ralleria.injections;

import com.ralleria.api.audio.AudioPlayApiExecutor;
import com.ralleria.api.chat.LocalChatApiExecutor;
import com.ralleria.api.core.AppApiExecutor;
import com.ralleria.api.core.CalendarApiExecutor;
import com.ralleria.api.core.ChatApiExecutor;
import com.ralleria.api.core.ContactApiExecutor;
import com.ralleria.api.core.MailApiExecutor;
import com.ralleria.api.core.PreferenceApiExecutor;
import com.ralleria.api.download.DownloadApiExecutor;
import com.ralleria.api.login.LoginApiExecutor;
import com.ralleria.api.report.ReportApiExecutor;
import com.ralleria.api.upgrade.SelfUpgradeApiExecutor;
import com.ralleria.api.upload.UploadApiExecutor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiExecutorModule_ProvideExecutorsBundleFactory
    implements Factory<SingletonsBundle> {
  /**
   * Module whose provideExecutorsBundle does the actual gathering.
   */
  private final ApiExecutorModule module;

  /**
   * This provider, the next four and the calendar provider resolve through module methods that set
   * an observer on the core Api while building their executor.
   */
  private final Provider<AppApiExecutor> appApiExecutorProvider;

  private final Provider<ChatApiExecutor> chatApiExecutorProvider;

  private final Provider<MailApiExecutor> mailApiExecutorProvider;

  private final Provider<ContactApiExecutor> contactApiExecutorProvider;

  private final Provider<PreferenceApiExecutor> preferenceApiExecutorProvider;

  /**
   * The login, upload and download providers, like the local chat, self-upgrade and report ones,
   * resolve through module methods that need only an Interceptor.
   */
  private final Provider<LoginApiExecutor> loginApiExecutorProvider;

  private final Provider<UploadApiExecutor> uploadApiExecutorProvider;

  private final Provider<DownloadApiExecutor> downloadApiExecutorProvider;

  /**
   * The audio playback provider's module method takes no arguments.
   */
  private final Provider<AudioPlayApiExecutor> audioPlayApiExecutorProvider;

  private final Provider<LocalChatApiExecutor> localChatApiExecutorProvider;

  private final Provider<CalendarApiExecutor> calendarApiExecutorProvider;

  private final Provider<SelfUpgradeApiExecutor> selfUpgradeApiExecutorProvider;

  private final Provider<ReportApiExecutor> reportApiExecutorProvider;

  /**
   * Every provider has a distinct type, so a positional mix-up fails to compile; the asserts
   * reject nulls only when assertions are enabled.
   */
  public ApiExecutorModule_ProvideExecutorsBundleFactory(
      ApiExecutorModule module,
      Provider<AppApiExecutor> appApiExecutorProvider,
      Provider<ChatApiExecutor> chatApiExecutorProvider,
      Provider<MailApiExecutor> mailApiExecutorProvider,
      Provider<ContactApiExecutor> contactApiExecutorProvider,
      Provider<PreferenceApiExecutor> preferenceApiExecutorProvider,
      Provider<LoginApiExecutor> loginApiExecutorProvider,
      Provider<UploadApiExecutor> uploadApiExecutorProvider,
      Provider<DownloadApiExecutor> downloadApiExecutorProvider,
      Provider<AudioPlayApiExecutor> audioPlayApiExecutorProvider,
      Provider<LocalChatApiExecutor> localChatApiExecutorProvider,
      Provider<CalendarApiExecutor> calendarApiExecutorProvider,
      Provider<SelfUpgradeApiExecutor> selfUpgradeApiExecutorProvider,
      Provider<ReportApiExecutor> reportApiExecutorProvider) {
    assert module != null;
    this.module = module;
    assert appApiExecutorProvider != null;
    this.appApiExecutorProvider = appApiExecutorProvider;
    assert chatApiExecutorProvider != null;
    this.chatApiExecutorProvider = chatApiExecutorProvider;
    assert mailApiExecutorProvider != null;
    this.mailApiExecutorProvider = mailApiExecutorProvider;
    assert contactApiExecutorProvider != null;
    this.contactApiExecutorProvider = contactApiExecutorProvider;
    assert preferenceApiExecutorProvider != null;
    this.preferenceApiExecutorProvider = preferenceApiExecutorProvider;
    assert loginApiExecutorProvider != null;
    this.loginApiExecutorProvider = loginApiExecutorProvider;
    assert uploadApiExecutorProvider != null;
    this.uploadApiExecutorProvider = uploadApiExecutorProvider;
    assert downloadApiExecutorProvider != null;
    this.downloadApiExecutorProvider = downloadApiExecutorProvider;
    assert audioPlayApiExecutorProvider != null;
    this.audioPlayApiExecutorProvider = audioPlayApiExecutorProvider;
    assert localChatApiExecutorProvider != null;
    this.localChatApiExecutorProvider = localChatApiExecutorProvider;
    assert calendarApiExecutorProvider != null;
    this.calendarApiExecutorProvider = calendarApiExecutorProvider;
    assert selfUpgradeApiExecutorProvider != null;
    this.selfUpgradeApiExecutorProvider = selfUpgradeApiExecutorProvider;
    assert reportApiExecutorProvider != null;
    this.reportApiExecutorProvider = reportApiExecutorProvider;
  }

  @Override
  public SingletonsBundle get() {
    // Arguments are evaluated left to right, so providers are queried in the listed order, app
    // first and report last. A provider that throws stops everything before provideExecutorsBundle
    // runs. Nothing is cached, so each get() resolves all thirteen again.
    SingletonsBundle provided = module.provideExecutorsBundle(
        appApiExecutorProvider.get(),
        chatApiExecutorProvider.get(),
        mailApiExecutorProvider.get(),
        contactApiExecutorProvider.get(),
        preferenceApiExecutorProvider.get(),
        loginApiExecutorProvider.get(),
        uploadApiExecutorProvider.get(),
        downloadApiExecutorProvider.get(),
        audioPlayApiExecutorProvider.get(),
        localChatApiExecutorProvider.get(),
        calendarApiExecutorProvider.get(),
        selfUpgradeApiExecutorProvider.get(),
        reportApiExecutorProvider.get());
    // The module method is not marked @Nullable, so a null return is reported here instead of
    // reaching the bundle's consumers.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static creator that passes the same thirteen providers straight to the constructor, in the
   * same order.
   */
  public static Factory<SingletonsBundle> create(
      ApiExecutorModule module,
      Provider<AppApiExecutor> appApiExecutorProvider,
      Provider<ChatApiExecutor> chatApiExecutorProvider,
      Provider<MailApiExecutor> mailApiExecutorProvider,
      Provider<ContactApiExecutor> contactApiExecutorProvider,
      Provider<PreferenceApiExecutor> preferenceApiExecutorProvider,
      Provider<LoginApiExecutor> loginApiExecutorProvider,
      Provider<UploadApiExecutor> uploadApiExecutorProvider,
      Provider<DownloadApiExecutor> downloadApiExecutorProvider,
      Provider<AudioPlayApiExecutor> audioPlayApiExecutorProvider,
      Provider<LocalChatApiExecutor> localChatApiExecutorProvider,
      Provider<CalendarApiExecutor> calendarApiExecutorProvider,
      Provider<SelfUpgradeApiExecutor> selfUpgradeApiExecutorProvider,
      Provider<ReportApiExecutor> reportApiExecutorProvider) {
    return new ApiExecutorModule_ProvideExecutorsBundleFactory(
        module,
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
        reportApiExecutorProvider);
  }
}
