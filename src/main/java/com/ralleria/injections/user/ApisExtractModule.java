/*
 * Exposes each API object as an injectable binding. Each method looks up the matching executor in
 * a SingletonsBundle and returns that executor's getApi() result. Every method follows the same
 * two steps: bundle.get(ExecutorClass), then getApi(). The module itself holds no state. Each
 * method has a matching factory class that supplies the bundle and rejects a null return, so none
 * of these methods may yield null.
 */
package com.ralleria.injections.user;

import com.ralleria.api.audio.AudioPlayApi;
import com.ralleria.api.audio.AudioPlayApiExecutor;
import com.ralleria.api.chat.LocalChatApi;
import com.ralleria.api.chat.LocalChatApiExecutor;
import com.ralleria.api.core.AppApiExecutor;
import com.ralleria.api.core.CalendarApiExecutor;
import com.ralleria.api.core.ChatApiExecutor;
import com.ralleria.api.core.ContactApiExecutor;
import com.ralleria.api.core.IAppApi;
import com.ralleria.api.core.MailApiExecutor;
import com.ralleria.api.core.PreferenceApiExecutor;
import com.ralleria.api.download.DownloadApi;
import com.ralleria.api.download.DownloadApiExecutor;
import com.ralleria.api.login.ILoginApi;
import com.ralleria.api.login.LoginApiExecutor;
import com.ralleria.api.report.IReportApi;
import com.ralleria.api.report.ReportApiExecutor;
import com.ralleria.api.upgrade.SelfUpgradeApi;
import com.ralleria.api.upgrade.SelfUpgradeApiExecutor;
import com.ralleria.api.upload.UploadApi;
import com.ralleria.api.upload.UploadApiExecutor;
import com.ralleria.injections.SingletonsBundle;
import com.weldera.rush.core.ICalendarManager;
import com.weldera.rush.core.IChatManager;
import com.weldera.rush.core.IContactManager;
import com.weldera.rush.core.IMailManager;
import com.weldera.rush.core.IPreferenceManager;

import dagger.Provides;

/**
 * Holds no fields, and the bundle is passed into every method, so one instance can serve all
 * thirteen bindings.
 */
public class ApisExtractModule {
  @Provides
  public IAppApi provideAppApi(SingletonsBundle singletonsBundle) {
    // The executor class passed to get() is the lookup key. Changing it here changes which
    // executor's API is bound to IAppApi.
    return singletonsBundle.get(AppApiExecutor.class).getApi();
  }

  @Provides
  public IChatManager provideChatApi(SingletonsBundle singletonsBundle) {
    // The chat, mail, contact, preference and calendar bindings return types from the rush core
    // package, each obtained through its executor's getApi().
    return singletonsBundle.get(ChatApiExecutor.class).getApi();
  }

  @Provides
  public IMailManager provideMailApi(SingletonsBundle singletonsBundle) {
    return singletonsBundle.get(MailApiExecutor.class).getApi();
  }

  @Provides
  public IContactManager provideContactApi(SingletonsBundle singletonsBundle) {
    return singletonsBundle.get(ContactApiExecutor.class).getApi();
  }

  @Provides
  public IPreferenceManager providePreferenceApi(SingletonsBundle singletonsBundle) {
    return singletonsBundle.get(PreferenceApiExecutor.class).getApi();
  }

  @Provides
  public ILoginApi provideLoginApi(SingletonsBundle singletonsBundle) {
    return singletonsBundle.get(LoginApiExecutor.class).getApi();
  }

  @Provides
  public UploadApi provideUploadApi(SingletonsBundle singletonsBundle) {
    // Upload and self-upgrade executors are also supplied by ApiExecutorsExtractModule factories.
    // Here only their getApi() results are exposed.
    return singletonsBundle.get(UploadApiExecutor.class).getApi();
  }

  @Provides
  public DownloadApi provideDownloadApi(SingletonsBundle singletonsBundle) {
    return singletonsBundle.get(DownloadApiExecutor.class).getApi();
  }

  @Provides
  public AudioPlayApi provideAudioPlayApi(SingletonsBundle singletonsBundle) {
    return singletonsBundle.get(AudioPlayApiExecutor.class).getApi();
  }

  @Provides
  public LocalChatApi provideLocalChatApi(SingletonsBundle singletonsBundle) {
    return singletonsBundle.get(LocalChatApiExecutor.class).getApi();
  }

  @Provides
  public ICalendarManager provideCalendarApi(SingletonsBundle singletonsBundle) {
    return singletonsBundle.get(CalendarApiExecutor.class).getApi();
  }

  @Provides
  public SelfUpgradeApi provideSelfUpgradeApi(SingletonsBundle singletonsBundle) {
    return singletonsBundle.get(SelfUpgradeApiExecutor.class).getApi();
  }

  @Provides
  public IReportApi provideReportApi(SingletonsBundle singletonsBundle) {
    return singletonsBundle.get(ReportApiExecutor.class).getApi();
  }
}
