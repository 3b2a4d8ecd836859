/*
 * Supplies each store type by looking it up in a SingletonsBundle under the store's class, so
 * stores held together in one bundle can be injected one at a time. Every method takes the bundle
 * and returns bundle.get(Type.class), without creating or caching anything itself. The matching
 * StoresExtractModule_Provide...Factory classes call these methods, take the bundle from a
 * provider each time, and turn a null lookup into a NullPointerException.
 */
package com.ralleria.injections.user;

import com.ralleria.account.AccountStore;
import com.ralleria.audio.AudioPlayStore;
import com.ralleria.calendar.CalendarStore;
import com.ralleria.chat.ChatSearchStore;
import com.ralleria.chat.ConversationStore;
import com.ralleria.chat.MessageStore;
import com.ralleria.chat.UrlPreviewStore;
import com.ralleria.contact.ContactStore;
import com.ralleria.download.DownloadStore;
import com.ralleria.injections.SingletonsBundle;
import com.ralleria.mail.MailConversationListStore;
import com.ralleria.mail.MailMainListStore;
import com.ralleria.mail.MailSearchStore;
import com.ralleria.mail.MailSendStore;
import com.ralleria.mail.MailStore;
import com.ralleria.me.PersonalPreferenceStore;
import com.ralleria.me.ReportStore;
import com.ralleria.monitor.MonitorStore;
import com.ralleria.upgrade.UpgradeStore;
import com.ralleria.upload.UploadStore;

import dagger.Provides;

/**
 * Holds no state, so one instance can back any number of factories. Whether a store is found
 * depends entirely on the bundle passed in.
 */
public class StoresExtractModule {

  /**
   * The class literal is the lookup key, and the returned value is typed by the method's return
   * type, so key and return type must name the same class. What a missing entry yields depends on
   * SingletonsBundle.get; a null is rejected by the factory that calls this method.
   */
  @Provides
  public AccountStore provideAccountStore(SingletonsBundle bundle) {
    return bundle.get(AccountStore.class);
  }

  @Provides
  public MailSearchStore provideMailSearchStore(SingletonsBundle bundle) {
    return bundle.get(MailSearchStore.class);
  }

  @Provides
  public MailMainListStore provideMailMainListStore(SingletonsBundle bundle) {
    return bundle.get(MailMainListStore.class);
  }

  @Provides
  public MailStore provideMailStore(SingletonsBundle bundle) {
    return bundle.get(MailStore.class);
  }

  @Provides
  public MailSendStore provideMailSendStore(SingletonsBundle bundle) {
    return bundle.get(MailSendStore.class);
  }

  @Provides
  public MailConversationListStore provideMailConversationListStore(SingletonsBundle bundle) {
    return bundle.get(MailConversationListStore.class);
  }

  /**
   * From here the parameter is named singletonsBundle instead of bundle. The lookup works the same
   * way, one store class per method.
   */
  @Provides
  public ConversationStore provideConversationStore(SingletonsBundle singletonsBundle) {
    return singletonsBundle.get(ConversationStore.class);
  }

  @Provides
  public UploadStore provideUploadStore(SingletonsBundle singletonsBundle) {
    return singletonsBundle.get(UploadStore.class);
  }

  @Provides
  public ContactStore provideContactStore(SingletonsBundle singletonsBundle) {
    return singletonsBundle.get(ContactStore.class);
  }

  @Provides
  public DownloadStore provideDownloadStore(SingletonsBundle singletonsBundle) {
    return singletonsBundle.get(DownloadStore.class);
  }

  @Provides
  public MonitorStore provideMonitorStore(SingletonsBundle singletonsBundle) {
    return singletonsBundle.get(MonitorStore.class);
  }

  @Provides
  public MessageStore provideMessageStore(SingletonsBundle singletonsBundle) {
    return singletonsBundle.get(MessageStore.class);
  }

  @Provides
  public AudioPlayStore provideAudioPlayStore(SingletonsBundle singletonsBundle) {
    return singletonsBundle.get(AudioPlayStore.class);
  }

  @Provides
  public PersonalPreferenceStore providePersonalPreferenceStore(SingletonsBundle singletonsBundle) {
    return singletonsBundle.get(PersonalPreferenceStore.class);
  }

  @Provides
  public CalendarStore provideCalendarStore(SingletonsBundle singletonsBundle) {
    return singletonsBundle.get(CalendarStore.class);
  }

  @Provides
  public UpgradeStore provideUpgradeStore(SingletonsBundle singletonsBundle) {
    return singletonsBundle.get(UpgradeStore.class);
  }

  @Provides
  public ReportStore provideReportStore(SingletonsBundle singletonsBundle) {
    return singletonsBundle.get(ReportStore.class);
  }

  @Provides
  public UrlPreviewStore provideUrlPreviewStore(SingletonsBundle singletonsBundle) {
    return singletonsBundle.get(UrlPreviewStore.class);
  }

  /**
   * The last lookup. Adding a store type here also needs a matching factory class that calls the
   * new method and applies the same null check.
   */
  @Provides
  public ChatSearchStore provideChatSearchStore(SingletonsBundle singletonsBundle) {
    return singletonsBundle.get(ChatSearchStore.class);
  }
}
