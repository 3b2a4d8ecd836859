/*
 * Builds a Dagger members injector that fills the dependency fields of a UserContext after the
 * object has been constructed. The static create method passes the Flux supertype injector and one
 * Provider per field to the constructor, which keeps them in final fields. Each later
 * injectMembers call first runs the Flux injector on the instance, then pulls one value from every
 * provider into the matching field. The injector holds no other state, so one instance can inject
 * any number of UserContext objects, and the result of a call does not depend on earlier calls.
 */
package com.ralleria.application;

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
import com.ralleria.api.login.LoginApiExecutor;
import com.ralleria.api.report.ReportApiExecutor;
import com.ralleria.api.upgrade.SelfUpgradeApiExecutor;
import com.ralleria.api.upload.UploadApiExecutor;
import com.ralleria.audio.AudioPlayStore;
import com.ralleria.calendar.CalendarStore;
import com.ralleria.chat.ChatSearchStore;
import com.ralleria.chat.ConversationStore;
import com.ralleria.chat.MessageStore;
import com.ralleria.chat.UrlPreviewStore;
import com.ralleria.contact.ContactStore;
import com.ralleria.download.DownloadStore;
import com.ralleria.flux.Flux;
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

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the Flux members first, then the thirteen executors and the nineteen stores in the
 * order of create.
 */
public final class UserContext_MembersInjector implements MembersInjector<UserContext> {
  /**
   * Fills the fields UserContext inherits from Flux. It runs before any field below is assigned,
   * so the Flux side of the object is already set up when the executors and stores arrive.
   */
  private final MembersInjector<Flux> supertypeInjector;
  /**
   * Each executor provider below matches one executor field of UserContext by type and name. Every
   * provider has a distinct type argument, so the compiler rejects a provider passed in the wrong
   * position.
   */
  private final Provider<AppApiExecutor> appApiExecutorProvider;
  private final Provider<MailApiExecutor> mailApiExecutorProvider;
  private final Provider<ChatApiExecutor> chatApiExecutorProvider;
  private final Provider<ContactApiExecutor> contactApiExecutorProvider;
  private final Provider<PreferenceApiExecutor> preferenceApiExecutorProvider;
  private final Provider<LoginApiExecutor> loginApiExecutorProvider;
  private final Provider<UploadApiExecutor> uploadApiExecutorProvider;
  private final Provider<DownloadApiExecutor> downloadApiExecutorProvider;
  private final Provider<AudioPlayApiExecutor> audioPlayApiExecutorProvider;
  private final Provider<LocalChatApiExecutor> localChatApiExecutorProvider;
  private final Provider<CalendarApiExecutor> calendarApiExecutorProvider;
  private final Provider<SelfUpgradeApiExecutor> selfUpgradeApiExecutorProvider;
  private final Provider<ReportApiExecutor> reportApiExecutorProvider;
  /**
   * From here on, each provider supplies one store field, in the same order injectMembers assigns
   * them. The provider decides whether get returns a shared or a fresh object; this class only
   * forwards what it returns.
   */
  private final Provider<AccountStore> accountStoreProvider;
  private final Provider<MailStore> mailStoreProvider;
  private final Provider<MailMainListStore> mailMainListStoreProvider;
  private final Provider<MailSearchStore> mailSearchStoreProvider;
  private final Provider<MailConversationListStore> mailConversationListStoreProvider;
  private final Provider<MailSendStore> mailSendStoreProvider;
  private final Provider<ConversationStore> conversationStoreProvider;
  private final Provider<ContactStore> contactStoreProvider;
  private final Provider<UploadStore> uploadStoreProvider;
  private final Provider<DownloadStore> downloadStoreProvider;
  private final Provider<MonitorStore> monitorStoreProvider;
  private final Provider<MessageStore> messageStoreProvider;
  private final Provider<AudioPlayStore> audioPlayStoreProvider;
  private final Provider<PersonalPreferenceStore> personalPreferenceStoreProvider;
  private final Provider<CalendarStore> calendarStoreProvider;
  private final Provider<UpgradeStore> upgradeStoreProvider;
  private final Provider<ReportStore> reportStoreProvider;
  private final Provider<UrlPreviewStore> urlPreviewStoreProvider;
  /**
   * Last provider; chatSearchStore is the final field written by injectMembers.
   */
  private final Provider<ChatSearchStore> chatSearchStoreProvider;

  /**
   * The parameter order must stay identical to create and to the field list, because create
   * forwards its arguments positionally.
   */
  public UserContext_MembersInjector(
      MembersInjector<Flux> supertypeInjector,
      Provider<AppApiExecutor> appApiExecutorProvider,
      Provider<MailApiExecutor> mailApiExecutorProvider,
      Provider<ChatApiExecutor> chatApiExecutorProvider,
      Provider<ContactApiExecutor> contactApiExecutorProvider,
      Provider<PreferenceApiExecutor> preferenceApiExecutorProvider,
      Provider<LoginApiExecutor> loginApiExecutorProvider,
      Provider<UploadApiExecutor> uploadApiExecutorProvider,
      Provider<DownloadApiExecutor> downloadApiExecutorProvider,
      Provider<AudioPlayApiExecutor> audioPlayApiExecutorProvider,
      Provider<LocalChatApiExecutor> localChatApiExecutorProvider,
      Provider<CalendarApiExecutor> calendarApiExecutorProvider,
      Provider<SelfUpgradeApiExecutor> selfUpgradeApiExecutorProvider,
      Provider<ReportApiExecutor> reportApiExecutorProvider,
      Provider<AccountStore> accountStoreProvider,
      Provider<MailStore> mailStoreProvider,
      Provider<MailMainListStore> mailMainListStoreProvider,
      Provider<MailSearchStore> mailSearchStoreProvider,
      Provider<MailConversationListStore> mailConversationListStoreProvider,
      Provider<MailSendStore> mailSendStoreProvider,
      Provider<ConversationStore> conversationStoreProvider,
      Provider<ContactStore> contactStoreProvider,
      Provider<UploadStore> uploadStoreProvider,
      Provider<DownloadStore> downloadStoreProvider,
      Provider<MonitorStore> monitorStoreProvider,
      Provider<MessageStore> messageStoreProvider,
      Provider<AudioPlayStore> audioPlayStoreProvider,
      Provider<PersonalPreferenceStore> personalPreferenceStoreProvider,
      Provider<CalendarStore> calendarStoreProvider,
      Provider<UpgradeStore> upgradeStoreProvider,
      Provider<ReportStore> reportStoreProvider,
      Provider<UrlPreviewStore> urlPreviewStoreProvider,
      Provider<ChatSearchStore> chatSearchStoreProvider) {
    // The assert statements only run when the JVM has assertions enabled. Otherwise a null
    // argument is stored silently and fails later with a NullPointerException inside
    // injectMembers, at the first get call on it.
    assert supertypeInjector != null;
    // Only the reference is stored here; no provider is asked for a value until injectMembers
    // runs, so building the injector creates no executor or store.
    this.supertypeInjector = supertypeInjector;
    assert appApiExecutorProvider != null;
    this.appApiExecutorProvider = appApiExecutorProvider;
    assert mailApiExecutorProvider != null;
    this.mailApiExecutorProvider = mailApiExecutorProvider;
    assert chatApiExecutorProvider != null;
    this.chatApiExecutorProvider = chatApiExecutorProvider;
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
    assert accountStoreProvider != null;
    this.accountStoreProvider = accountStoreProvider;
    assert mailStoreProvider != null;
    this.mailStoreProvider = mailStoreProvider;
    assert mailMainListStoreProvider != null;
    this.mailMainListStoreProvider = mailMainListStoreProvider;
    assert mailSearchStoreProvider != null;
    this.mailSearchStoreProvider = mailSearchStoreProvider;
    assert mailConversationListStoreProvider != null;
    this.mailConversationListStoreProvider = mailConversationListStoreProvider;
    assert mailSendStoreProvider != null;
    this.mailSendStoreProvider = mailSendStoreProvider;
    assert conversationStoreProvider != null;
    this.conversationStoreProvider = conversationStoreProvider;
    assert contactStoreProvider != null;
    this.contactStoreProvider = contactStoreProvider;
    assert uploadStoreProvider != null;
    this.uploadStoreProvider = uploadStoreProvider;
    assert downloadStoreProvider != null;
    this.downloadStoreProvider = downloadStoreProvider;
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
    // After this line all thirty-three references are set and never change, so the injector can be
    // shared across threads as far as its own fields go.
    this.chatSearchStoreProvider = chatSearchStoreProvider;
  }

  /**
   * Writes the fields directly rather than through setters, so UserContext must keep these fields
   * non-private, non-final and visible from this package.
   */
  @Override
  public void injectMembers(UserContext instance) {
    // A null instance is rejected before anything runs, so no provider is consulted and no partial
    // injection happens.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype step comes first on purpose; moving it after the field writes would let Flux
    // injection run on an object whose own dependencies are already set, reversing the usual
    // base-before-subclass order.
    supertypeInjector.injectMembers(instance);
    // Each get happens at injection time, one call per field per injectMembers call. If a get
    // throws, every field assigned above it keeps its new value, and every field below it keeps
    // its old value.
    instance.appApiExecutor = appApiExecutorProvider.get();
    instance.mailApiExecutor = mailApiExecutorProvider.get();
    instance.chatApiExecutor = chatApiExecutorProvider.get();
    instance.contactApiExecutor = contactApiExecutorProvider.get();
    instance.preferenceApiExecutor = preferenceApiExecutorProvider.get();
    instance.loginApiExecutor = loginApiExecutorProvider.get();
    instance.uploadApiExecutor = uploadApiExecutorProvider.get();
    instance.downloadApiExecutor = downloadApiExecutorProvider.get();
    instance.audioPlayApiExecutor = audioPlayApiExecutorProvider.get();
    instance.localChatApiExecutor = localChatApiExecutorProvider.get();
    instance.calendarApiExecutor = calendarApiExecutorProvider.get();
    instance.selfUpgradeApiExecutor = selfUpgradeApiExecutorProvider.get();
    instance.reportApiExecutor = reportApiExecutorProvider.get();
    // Stores follow the executors. A provider for a store that itself needs an executor resolves
    // that executor through its own graph, not through the field just written above.
    instance.accountStore = accountStoreProvider.get();
    instance.mailStore = mailStoreProvider.get();
    instance.mailMainListStore = mailMainListStoreProvider.get();
    instance.mailSearchStore = mailSearchStoreProvider.get();
    instance.mailConversationListStore = mailConversationListStoreProvider.get();
    instance.mailSendStore = mailSendStoreProvider.get();
    instance.conversationStore = conversationStoreProvider.get();
    instance.contactStore = contactStoreProvider.get();
    instance.uploadStore = uploadStoreProvider.get();
    instance.downloadStore = downloadStoreProvider.get();
    instance.monitorStore = monitorStoreProvider.get();
    instance.messageStore = messageStoreProvider.get();
    instance.audioPlayStore = audioPlayStoreProvider.get();
    instance.personalPreferenceStore = personalPreferenceStoreProvider.get();
    instance.calendarStore = calendarStoreProvider.get();
    instance.upgradeStore = upgradeStoreProvider.get();
    instance.reportStore = reportStoreProvider.get();
    instance.urlPreviewStore = urlPreviewStoreProvider.get();
    // Injecting the same instance a second time reassigns every field with whatever the providers
    // return at that moment.
    instance.chatSearchStore = chatSearchStoreProvider.get();
  }

  /**
   * Static factory with the same parameters as the constructor. Callers use it to obtain the
   * injector typed as MembersInjector of UserContext, so the concrete class stays an
   * implementation detail.
   */
  public static MembersInjector<UserContext> create(
      MembersInjector<Flux> supertypeInjector,
      Provider<AppApiExecutor> appApiExecutorProvider,
      Provider<MailApiExecutor> mailApiExecutorProvider,
      Provider<ChatApiExecutor> chatApiExecutorProvider,
      Provider<ContactApiExecutor> contactApiExecutorProvider,
      Provider<PreferenceApiExecutor> preferenceApiExecutorProvider,
      Provider<LoginApiExecutor> loginApiExecutorProvider,
      Provider<UploadApiExecutor> uploadApiExecutorProvider,
      Provider<DownloadApiExecutor> downloadApiExecutorProvider,
      Provider<AudioPlayApiExecutor> audioPlayApiExecutorProvider,
      Provider<LocalChatApiExecutor> localChatApiExecutorProvider,
      Provider<CalendarApiExecutor> calendarApiExecutorProvider,
      Provider<SelfUpgradeApiExecutor> selfUpgradeApiExecutorProvider,
      Provider<ReportApiExecutor> reportApiExecutorProvider,
      Provider<AccountStore> accountStoreProvider,
      Provider<MailStore> mailStoreProvider,
      Provider<MailMainListStore> mailMainListStoreProvider,
      Provider<MailSearchStore> mailSearchStoreProvider,
      Provider<MailConversationListStore> mailConversationListStoreProvider,
      Provider<MailSendStore> mailSendStoreProvider,
      Provider<ConversationStore> conversationStoreProvider,
      Provider<ContactStore> contactStoreProvider,
      Provider<UploadStore> uploadStoreProvider,
      Provider<DownloadStore> downloadStoreProvider,
      Provider<MonitorStore> monitorStoreProvider,
      Provider<MessageStore> messageStoreProvider,
      Provider<AudioPlayStore> audioPlayStoreProvider,
      Provider<PersonalPreferenceStore> personalPreferenceStoreProvider,
      Provider<CalendarStore> calendarStoreProvider,
      Provider<UpgradeStore> upgradeStoreProvider,
      Provider<ReportStore> reportStoreProvider,
      Provider<UrlPreviewStore> urlPreviewStoreProvider,
      Provider<ChatSearchStore> chatSearchStoreProvider) {
    // Arguments are forwarded in the exact declaration order. Adding a dependency means adding it
    // to the field list, the constructor, injectMembers and here, all at the same position.
    return new UserContext_MembersInjector(
        supertypeInjector,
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
  }
}
