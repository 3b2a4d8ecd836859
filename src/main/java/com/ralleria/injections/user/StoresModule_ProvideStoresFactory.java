/*
 * Builds the SingletonsBundle by pulling one instance from each of nineteen store providers and
 * passing them all to StoresModule.provideSingletonsBundle. The constructor, or the equivalent
 * static create, receives the module and the providers once. Each get() then asks every provider
 * for its store in a fixed order and hands the results to the module in that same order. Nothing
 * is cached here, so whether the bundle and its stores are shared across calls depends on the
 * providers and the module. A null bundle is rejected with a NullPointerException.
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

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StoresModule_ProvideStoresFactory implements Factory<SingletonsBundle> {
  /**
   * The module whose provideSingletonsBundle method assembles the bundle; the fields below hold
   * the providers whose values become its arguments.
   */
  private final StoresModule module;
  /**
   * Each provider field stands for one store type, and each is read exactly once per get() call,
   * in declaration order.
   */
  private final Provider<AccountStore> accountStoreProvider;
  private final Provider<MailSearchStore> mailSearchStoreProvider;
  private final Provider<MailMainListStore> mailMainListStoreProvider;
  private final Provider<MailStore> mailStoreProvider;
  private final Provider<MailSendStore> mailSendStoreProvider;
  private final Provider<MailConversationListStore> mailConversationListStoreProvider;
  private final Provider<ConversationStore> conversationStoreProvider;
  private final Provider<UploadStore> uploadStoreProvider;
  private final Provider<DownloadStore> downloadStoreProvider;
  private final Provider<ContactStore> contactStoreProvider;
  private final Provider<MonitorStore> monitorStoreProvider;
  private final Provider<MessageStore> messageStoreProvider;
  private final Provider<AudioPlayStore> audioPlayStoreProvider;
  private final Provider<PersonalPreferenceStore> personalPreferenceStoreProvider;
  private final Provider<CalendarStore> calendarStoreProvider;
  private final Provider<UpgradeStore> upgradeStoreProvider;
  private final Provider<ReportStore> reportStoreProvider;
  private final Provider<UrlPreviewStore> urlPreviewStoreProvider;
  private final Provider<ChatSearchStore> chatSearchStoreProvider;

  /**
   * The parameter order here matches the field order and the argument order of
   * provideSingletonsBundle; since every store type differs, a wrong pairing fails to compile
   * rather than mixing up stores.
   */
  public StoresModule_ProvideStoresFactory(
      StoresModule module,
      Provider<AccountStore> accountStoreProvider,
      Provider<MailSearchStore> mailSearchStoreProvider,
      Provider<MailMainListStore> mailMainListStoreProvider,
      Provider<MailStore> mailStoreProvider,
      Provider<MailSendStore> mailSendStoreProvider,
      Provider<MailConversationListStore> mailConversationListStoreProvider,
      Provider<ConversationStore> conversationStoreProvider,
      Provider<UploadStore> uploadStoreProvider,
      Provider<DownloadStore> downloadStoreProvider,
      Provider<ContactStore> contactStoreProvider,
      Provider<MonitorStore> monitorStoreProvider,
      Provider<MessageStore> messageStoreProvider,
      Provider<AudioPlayStore> audioPlayStoreProvider,
      Provider<PersonalPreferenceStore> personalPreferenceStoreProvider,
      Provider<CalendarStore> calendarStoreProvider,
      Provider<UpgradeStore> upgradeStoreProvider,
      Provider<ReportStore> reportStoreProvider,
      Provider<UrlPreviewStore> urlPreviewStoreProvider,
      Provider<ChatSearchStore> chatSearchStoreProvider) {
    // Each assert guards one argument only when assertions are enabled; with them off, a null
    // provider is stored and fails with a NullPointerException when get() dereferences it.
    assert module != null;
    this.module = module;
    assert accountStoreProvider != null;
    this.accountStoreProvider = accountStoreProvider;
    assert mailSearchStoreProvider != null;
    this.mailSearchStoreProvider = mailSearchStoreProvider;
    assert mailMainListStoreProvider != null;
    this.mailMainListStoreProvider = mailMainListStoreProvider;
    assert mailStoreProvider != null;
    this.mailStoreProvider = mailStoreProvider;
    assert mailSendStoreProvider != null;
    this.mailSendStoreProvider = mailSendStoreProvider;
    assert mailConversationListStoreProvider != null;
    this.mailConversationListStoreProvider = mailConversationListStoreProvider;
    assert conversationStoreProvider != null;
    this.conversationStoreProvider = conversationStoreProvider;
    assert uploadStoreProvider != null;
    this.uploadStoreProvider = uploadStoreProvider;
    assert downloadStoreProvider != null;
    this.downloadStoreProvider = downloadStoreProvider;
    assert contactStoreProvider != null;
    this.contactStoreProvider = contactStoreProvider;
    assert monitorStoreProvider != null;
    this.monitorStoreProvider = monitorStoreProvider;
    assert messageStoreProvider != null;
    this.messageStoreProvider = messageStoreProvider;
    assert audioPlayStoreProvider != null;
    this.audioPlayStoreProvider = audioPlayStoreProvider;
    assert personalPreferenceStoreProvider != null;
    this.personalPreferenceStoreProvider = personalPreferenceStoreProvider;
    assert calendarStoreProvider != null;
    this.calendarStoreProvider = calendarStoreProvider;
    assert upgradeStoreProvider != null;
    this.upgradeStoreProvider = upgradeStoreProvider;
    assert reportStoreProvider != null;
    this.reportStoreProvider = reportStoreProvider;
    assert urlPreviewStoreProvider != null;
    this.urlPreviewStoreProvider = urlPreviewStoreProvider;
    assert chatSearchStoreProvider != null;
    this.chatSearchStoreProvider = chatSearchStoreProvider;
  }

  @Override
  public SingletonsBundle get() {
    // Java evaluates the arguments left to right, so the account store is fetched first and the
    // chat search store last. If any provider throws, the later providers are not called and the
    // module method never runs. For example, if the upload store provider throws, the account
    // store, the five mail stores and the conversation store have already been obtained, while
    // download onward have not.
    SingletonsBundle provided =
        module.provideSingletonsBundle(
            accountStoreProvider.get(),
            mailSearchStoreProvider.get(),
            mailMainListStoreProvider.get(),
            mailStoreProvider.get(),
            mailSendStoreProvider.get(),
            mailConversationListStoreProvider.get(),
            conversationStoreProvider.get(),
            uploadStoreProvider.get(),
            downloadStoreProvider.get(),
            contactStoreProvider.get(),
            monitorStoreProvider.get(),
            messageStoreProvider.get(),
            audioPlayStoreProvider.get(),
            personalPreferenceStoreProvider.get(),
            calendarStoreProvider.get(),
            upgradeStoreProvider.get(),
            reportStoreProvider.get(),
            urlPreviewStoreProvider.get(),
            chatSearchStoreProvider.get());
    // This rejects only a null bundle; the stores inside it are whatever the providers returned,
    // and no null check on them happens here.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Same as calling the constructor with the same twenty arguments in the same order; it returns
   * the Factory interface type.
   */
  public static Factory<SingletonsBundle> create(
      StoresModule module,
      Provider<AccountStore> accountStoreProvider,
      Provider<MailSearchStore> mailSearchStoreProvider,
      Provider<MailMainListStore> mailMainListStoreProvider,
      Provider<MailStore> mailStoreProvider,
      Provider<MailSendStore> mailSendStoreProvider,
      Provider<MailConversationListStore> mailConversationListStoreProvider,
      Provider<ConversationStore> conversationStoreProvider,
      Provider<UploadStore> uploadStoreProvider,
      Provider<DownloadStore> downloadStoreProvider,
      Provider<ContactStore> contactStoreProvider,
      Provider<MonitorStore> monitorStoreProvider,
      Provider<MessageStore> messageStoreProvider,
      Provider<AudioPlayStore> audioPlayStoreProvider,
      Provider<PersonalPreferenceStore> personalPreferenceStoreProvider,
      Provider<CalendarStore> calendarStoreProvider,
      Provider<UpgradeStore> upgradeStoreProvider,
      Provider<ReportStore> reportStoreProvider,
      Provider<UrlPreviewStore> urlPreviewStoreProvider,
      Provider<ChatSearchStore> chatSearchStoreProvider) {
    return new StoresModule_ProvideStoresFactory(
        module,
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
        chatSearchStoreProvider);
  }
}
