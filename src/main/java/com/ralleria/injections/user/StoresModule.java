/*
 * Declares how each store is created for the injection graph and how the stores are gathered into
 * one SingletonsBundle. Most methods take no arguments and return a new store; provideAccountStore
 * passes a ClientInfoProvider into AccountStore. provideSingletonsBundle receives one instance of
 * each of the nineteen store types as parameters and puts them all into a new bundle, so every
 * store it holds must be resolvable before the bundle can be built. The
 * StoresModule_Provide...Factory classes call these methods.
 */
package com.ralleria.injections.user;

import com.ralleria.account.AccountStore;
import com.ralleria.api.interceptor.ClientInfoProvider;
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
 * Holds no fields, so the provider methods share no state, and each call depends only on its
 * arguments.
 */
public class StoresModule {

  @Provides
  public AccountStore provideAccountStore(ClientInfoProvider clientInfoProvider) {
    return new AccountStore(clientInfoProvider);
  }

  @Provides
  public MailSearchStore provideMailSearchStore() {
    return new MailSearchStore();
  }

  @Provides
  public MailMainListStore provideMailMainListStore() {
    return new MailMainListStore();
  }

  @Provides
  public MailStore provideMailStore() {
    return new MailStore();
  }

  @Provides
  public MailSendStore provideMailSendStore() {
    return new MailSendStore();
  }

  @Provides
  public MailConversationListStore provideMailConversationListStore() {
    return new MailConversationListStore();
  }

  @Provides
  public ConversationStore provideConversationStore() {
    return new ConversationStore();
  }

  @Provides
  public UploadStore provideUploadStore() {
    return new UploadStore();
  }

  @Provides
  public ContactStore provideContactStore() {
    return new ContactStore();
  }

  @Provides
  public DownloadStore provideDownloadStore() {
    return new DownloadStore();
  }

  @Provides
  public MonitorStore provideMonitorStore() {
    return new MonitorStore();
  }

  @Provides
  public MessageStore provideMessageStore() {
    return new MessageStore();
  }

  @Provides
  public AudioPlayStore provideAudioPlayStore() {
    return new AudioPlayStore();
  }

  @Provides
  public PersonalPreferenceStore providePersonalPreferenceStore() {
    return new PersonalPreferenceStore();
  }

  @Provides
  public CalendarStore provideCalendarStore() {
    return new CalendarStore();
  }

  @Provides
  public UpgradeStore provideUpgradeStore() {
    return new UpgradeStore();
  }

  @Provides
  public ReportStore provideReportStore() {
    return new ReportStore();
  }

  @Provides
  public UrlPreviewStore provideUrlPreviewStore() {
    return new UrlPreviewStore();
  }

  @Provides
  public ChatSearchStore provideChatSearchStore() {
    return new ChatSearchStore();
  }

  /**
   * Every parameter is a dependency the graph resolves first, so building the bundle requires all
   * nineteen stores to be created or fetched before this method runs.
   */
  @Provides
  public SingletonsBundle provideSingletonsBundle(
      AccountStore accountStore,
      MailSearchStore mailSearchStore,
      MailMainListStore mailMainListStore,
      MailStore mailStore,
      MailSendStore mailSendStore,
      MailConversationListStore mailConversationListStore,
      ConversationStore conversationStore,
      UploadStore uploadStore,
      DownloadStore downloadStore,
      ContactStore contactStore,
      MonitorStore monitorStore,
      MessageStore messageStore,
      AudioPlayStore audioPlayStore,
      PersonalPreferenceStore personalPreferenceStore,
      CalendarStore calendarStore,
      UpgradeStore upgradeStore,
      ReportStore reportStore,
      UrlPreviewStore urlPreviewStore,
      ChatSearchStore chatSearchStore) {

    // Each put call returns a SingletonsBundle, which lets the puts chain into one expression; the
    // value of the whole chain is what this method returns.
    return new SingletonsBundle()
        .put(accountStore)
        .put(mailSearchStore)
        .put(mailMainListStore)
        .put(mailStore)
        .put(mailSendStore)
        .put(conversationStore)
        .put(mailConversationListStore)
        .put(uploadStore)
        .put(downloadStore)
        .put(contactStore)
        .put(monitorStore)
        .put(messageStore)
        .put(audioPlayStore)
        .put(personalPreferenceStore)
        .put(calendarStore)
        .put(upgradeStore)
        .put(reportStore)
        .put(urlPreviewStore)
        .put(chatSearchStore);
  }
}
