/*
 * Exposes thirteen API executor types to injection by looking each one up in a SingletonsBundle
 * rather than constructing it. The executors must therefore be put into that bundle before
 * anything injects them. Every provider method is the same one-line lookup keyed by the executor's
 * class. The bundle stores each instance under its runtime class and returns null for a missing
 * key, and the matching factory turns that null into a NullPointerException.
 */
package com.ralleria.injections.user;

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
import com.ralleria.injections.SingletonsBundle;

import dagger.Provides;

/**
 * Extracts the api executors from the singletons bundle.
 */
public class ApiExecutorsExtractModule {

  /**
   * Lookup is by exact class. An instance whose runtime class extends AppApiExecutor was stored
   * under that subclass, so get(AppApiExecutor.class) finds nothing and returns null.
   */
  @Provides
  public AppApiExecutor provideAppApiExecutor(SingletonsBundle singletonsBundle) {
    return singletonsBundle.get(AppApiExecutor.class);
  }

  @Provides
  public ChatApiExecutor provideChatApiExecutor(SingletonsBundle singletonsBundle) {
    return singletonsBundle.get(ChatApiExecutor.class);
  }

  @Provides
  public MailApiExecutor provideMailApiExecutor(SingletonsBundle singletonsBundle) {
    return singletonsBundle.get(MailApiExecutor.class);
  }

  @Provides
  public ContactApiExecutor provideContactApiExecutor(SingletonsBundle singletonsBundle) {
    return singletonsBundle.get(ContactApiExecutor.class);
  }

  @Provides
  public PreferenceApiExecutor providePreferenceApiExecutor(SingletonsBundle singletonsBundle) {
    return singletonsBundle.get(PreferenceApiExecutor.class);
  }

  @Provides
  public LoginApiExecutor provideLoginApiExecutor(SingletonsBundle singletonsBundle) {
    return singletonsBundle.get(LoginApiExecutor.class);
  }

  @Provides
  public UploadApiExecutor provideUploadApiExecutor(SingletonsBundle singletonsBundle) {
    return singletonsBundle.get(UploadApiExecutor.class);
  }

  @Provides
  public DownloadApiExecutor provideDownloadApiExecutor(SingletonsBundle singletonsBundle) {
    return singletonsBundle.get(DownloadApiExecutor.class);
  }

  @Provides
  public AudioPlayApiExecutor provideAudioPlayApiExecutor(SingletonsBundle singletonsBundle) {
    return singletonsBundle.get(AudioPlayApiExecutor.class);
  }

  /**
   * LocalChatApiExecutor and ChatApiExecutor are looked up under different class keys, so each
   * needs its own entry in the bundle.
   */
  @Provides
  public LocalChatApiExecutor provideLocalChatApiExecutor(SingletonsBundle singletonsBundle) {
    return singletonsBundle.get(LocalChatApiExecutor.class);
  }

  @Provides
  public CalendarApiExecutor provideCalendarApiExecutor(SingletonsBundle singletonsBundle) {
    return singletonsBundle.get(CalendarApiExecutor.class);
  }

  @Provides
  public SelfUpgradeApiExecutor provideSelfUpgradeApiExecutor(SingletonsBundle singletonsBundle) {
    return singletonsBundle.get(SelfUpgradeApiExecutor.class);
  }

  /**
   * A new executor type needs both a method like these and a put of its instance into the bundle,
   * which stores only what it is given.
   */
  @Provides
  public ReportApiExecutor provideReportApiExecutor(SingletonsBundle singletonsBundle) {
    return singletonsBundle.get(ReportApiExecutor.class);
  }
}
