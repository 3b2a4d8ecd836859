/*
 * Wires a per-user set of injectors for activities, services, fragments, bottom sheets, views,
 * controllers, list nodes and a notification monitor, all fed from a UserGraph that the Builder
 * must be given. The private constructor runs initialize and then initialize2, which build each
 * provider and MembersInjector once and store them in fields; each public inject method only
 * forwards its argument to the matching stored injector. Stores come from StoresExtractModule
 * factories fed by UserGraph.getUserSingletons(), API objects and the *Manager interfaces come
 * from ApisExtractModule factories fed by UserGraph.getSingletons(), and a handful of objects such
 * as Preference, CacheManager or ImageLoader are read from UserGraph directly. Subclass injectors
 * wrap a parent injector, so the injector for MailListFragment sits on the mail sticky-header,
 * sticky-header, async-list and fragment-node layers in turn.
 */
package com.ralleria.injections.user.view;

import com.ralleria.account.AccountStore;
import com.ralleria.api.audio.AudioPlayApi;
import com.ralleria.api.chat.LocalChatApi;
import com.ralleria.api.core.IAppApi;
import com.ralleria.api.download.DownloadApi;
import com.ralleria.api.login.ILoginApi;
import com.ralleria.api.report.IReportApi;
import com.ralleria.api.upgrade.SelfUpgradeApi;
import com.ralleria.api.upload.UploadApi;
import com.ralleria.audio.AudioController;
import com.ralleria.audio.AudioPlayStore;
import com.ralleria.calendar.CalendarController;
import com.ralleria.calendar.CalendarController_MembersInjector;
import com.ralleria.calendar.CalendarStore;
import com.ralleria.chat.ChatSearchStore;
import com.ralleria.chat.ChatSendController;
import com.ralleria.chat.ChatSendController_MembersInjector;
import com.ralleria.chat.ConversationStore;
import com.ralleria.chat.MessageStore;
import com.ralleria.chat.UrlPreviewStore;
import com.ralleria.contact.ContactStore;
import com.ralleria.download.DownloadStore;
import com.ralleria.injections.SingletonsBundle;
import com.ralleria.injections.user.ApisExtractModule;
import com.ralleria.injections.user.ApisExtractModule_ProvideAppApiFactory;
import com.ralleria.injections.user.ApisExtractModule_ProvideAudioPlayApiFactory;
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
import com.ralleria.injections.user.StoresExtractModule;
import com.ralleria.injections.user.StoresExtractModule_ProvideAccountStoreFactory;
import com.ralleria.injections.user.StoresExtractModule_ProvideAudioPlayStoreFactory;
import com.ralleria.injections.user.StoresExtractModule_ProvideCalendarStoreFactory;
import com.ralleria.injections.user.StoresExtractModule_ProvideChatSearchStoreFactory;
import com.ralleria.injections.user.StoresExtractModule_ProvideContactStoreFactory;
import com.ralleria.injections.user.StoresExtractModule_ProvideConversationStoreFactory;
import com.ralleria.injections.user.StoresExtractModule_ProvideDownloadStoreFactory;
import com.ralleria.injections.user.StoresExtractModule_ProvideMailConversationListStoreFactory;
import com.ralleria.injections.user.StoresExtractModule_ProvideMailMainListStoreFactory;
import com.ralleria.injections.user.StoresExtractModule_ProvideMailSearchStoreFactory;
import com.ralleria.injections.user.StoresExtractModule_ProvideMailSendStoreFactory;
import com.ralleria.injections.user.StoresExtractModule_ProvideMailStoreFactory;
import com.ralleria.injections.user.StoresExtractModule_ProvideMessageStoreFactory;
import com.ralleria.injections.user.StoresExtractModule_ProvideMonitorStoreFactory;
import com.ralleria.injections.user.StoresExtractModule_ProvidePersonalPreferenceStoreFactory;
import com.ralleria.injections.user.StoresExtractModule_ProvideReportStoreFactory;
import com.ralleria.injections.user.StoresExtractModule_ProvideUpgradeStoreFactory;
import com.ralleria.injections.user.StoresExtractModule_ProvideUploadStoreFactory;
import com.ralleria.injections.user.StoresExtractModule_ProvideUrlPreviewStoreFactory;
import com.ralleria.injections.user.UserGraph;
import com.ralleria.instrumentation.image.ImageLoader;
import com.ralleria.instrumentation.leak.LeakTracing;
import com.ralleria.instrumentation.preference.Preference;
import com.ralleria.mail.MailConversationListStore;
import com.ralleria.mail.MailMainListStore;
import com.ralleria.mail.MailSearchStore;
import com.ralleria.mail.MailSendStore;
import com.ralleria.mail.MailStore;
import com.ralleria.mail.model.MailActionBarController;
import com.ralleria.mail.model.MailActionBarController_MembersInjector;
import com.ralleria.mail.service.DownloadAttachmentService;
import com.ralleria.mail.service.DownloadAttachmentService_MembersInjector;
import com.ralleria.mail.service.SendingMailService;
import com.ralleria.mail.service.SendingMailService_MembersInjector;
import com.ralleria.me.PersonalPreferenceStore;
import com.ralleria.me.ReportStore;
import com.ralleria.monitor.MonitorStore;
import com.ralleria.monitor.page.AppStatusMonitor;
import com.ralleria.notification.NotificationCenter;
import com.ralleria.notification.NotificationMonitor;
import com.ralleria.notification.NotificationMonitor_MembersInjector;
import com.ralleria.picker.adapter.PhotoAdapter;
import com.ralleria.picker.adapter.PhotoAdapter_MembersInjector;
import com.ralleria.resource.cache.CacheManager;
import com.ralleria.ui.activity.ActivityNode;
import com.ralleria.ui.activity.ActivityNode_MembersInjector;
import com.ralleria.ui.activity.ChatActivity;
import com.ralleria.ui.activity.ChatActivity_MembersInjector;
import com.ralleria.ui.activity.HomeActivity;
import com.ralleria.ui.activity.HomeActivity_MembersInjector;
import com.ralleria.ui.activity.MailComposeActivity;
import com.ralleria.ui.activity.MailComposeActivity_MembersInjector;
import com.ralleria.ui.activity.MailSearchActivity;
import com.ralleria.ui.activity.MailSearchActivity_MembersInjector;
import com.ralleria.ui.activity.PicturePreviewActivity;
import com.ralleria.ui.activity.PicturePreviewActivity_MembersInjector;
import com.ralleria.ui.activity.account.AddEmailActivity;
import com.ralleria.ui.activity.account.AddEmailActivity_MembersInjector;
import com.ralleria.ui.activity.account.AddGmailActivity;
import com.ralleria.ui.activity.account.AddGmailActivity_MembersInjector;
import com.ralleria.ui.activity.account.AddNormalEmailActivity;
import com.ralleria.ui.activity.account.AddNormalEmailActivity_MembersInjector;
import com.ralleria.ui.activity.account.GuideActivity;
import com.ralleria.ui.activity.account.GuideActivity_MembersInjector;
import com.ralleria.ui.activity.account.LaunchActivity;
import com.ralleria.ui.activity.account.LaunchActivity_MembersInjector;
import com.ralleria.ui.activity.account.LoginActivity;
import com.ralleria.ui.activity.account.LoginActivity_MembersInjector;
import com.ralleria.ui.activity.account.ProgressBarDialogActivity;
import com.ralleria.ui.activity.account.ProgressBarDialogActivity_MembersInjector;
import com.ralleria.ui.activity.account.ResetPasswordActivity;
import com.ralleria.ui.activity.account.ResetPasswordActivity_MembersInjector;
import com.ralleria.ui.activity.account.SetAvatarActivity;
import com.ralleria.ui.activity.account.SetAvatarActivity_MembersInjector;
import com.ralleria.ui.activity.account.SetUpExchangeActivity;
import com.ralleria.ui.activity.account.SetUpExchangeActivity_MembersInjector;
import com.ralleria.ui.activity.account.SetUpServerActivity;
import com.ralleria.ui.activity.account.SetUpServerActivity_MembersInjector;
import com.ralleria.ui.activity.account.SignUpActivity;
import com.ralleria.ui.activity.account.SignUpActivity_MembersInjector;
import com.ralleria.ui.activity.calendar.CalendarActivity;
import com.ralleria.ui.activity.calendar.CalendarActivity_MembersInjector;
import com.ralleria.ui.activity.calendar.CalendarAttendeeActivity;
import com.ralleria.ui.activity.calendar.CalendarAttendeeActivity_MembersInjector;
import com.ralleria.ui.activity.calendar.CalendarComposeActivity;
import com.ralleria.ui.activity.calendar.CalendarComposeActivity_MembersInjector;
import com.ralleria.ui.activity.calendar.CalendarDetailActivity;
import com.ralleria.ui.activity.calendar.CalendarDetailActivity_MembersInjector;
import com.ralleria.ui.activity.chat.ChatSearchActivity;
import com.ralleria.ui.activity.chat.ChatSearchActivity_MembersInjector;
import com.ralleria.ui.activity.contact.ContactNavigateActivity;
import com.ralleria.ui.activity.contact.ContactNavigateActivity_MembersInjector;
import com.ralleria.ui.activity.contact.ContactPickerActivity;
import com.ralleria.ui.activity.contact.ContactPickerActivity_MembersInjector;
import com.ralleria.ui.activity.contact.ContactSearchActivity;
import com.ralleria.ui.activity.contact.ContactSearchActivity_MembersInjector;
import com.ralleria.ui.activity.me.SettingsActivity;
import com.ralleria.ui.activity.me.SettingsActivity_MembersInjector;
import com.ralleria.ui.activity.picker.CropImageActivity;
import com.ralleria.ui.activity.picker.CropImageActivity_MembersInjector;
import com.ralleria.ui.activity.picker.PickerPreviewActivity;
import com.ralleria.ui.activity.picker.PickerPreviewActivity_MembersInjector;
import com.ralleria.ui.binding.AsyncListFragment;
import com.ralleria.ui.bindingadapter.node.CalendarNode;
import com.ralleria.ui.bindingadapter.node.CalendarNode_MembersInjector;
import com.ralleria.ui.bindingadapter.node.ChatSearchItemNode;
import com.ralleria.ui.bindingadapter.node.ChatSearchItemNode_MembersInjector;
import com.ralleria.ui.bindingadapter.node.ContactNode;
import com.ralleria.ui.bindingadapter.node.ContactNode_MembersInjector;
import com.ralleria.ui.bindingadapter.node.ConversationNode;
import com.ralleria.ui.bindingadapter.node.ConversationNode_MembersInjector;
import com.ralleria.ui.bindingadapter.node.FriendRequestNode;
import com.ralleria.ui.bindingadapter.node.FriendRequestNode_MembersInjector;
import com.ralleria.ui.bindingadapter.node.GroupNode;
import com.ralleria.ui.bindingadapter.node.GroupNode_MembersInjector;
import com.ralleria.ui.bindingadapter.node.MailContactNode;
import com.ralleria.ui.bindingadapter.node.MailContactNode_MembersInjector;
import com.ralleria.ui.bindingadapter.node.MessageNode;
import com.ralleria.ui.bindingadapter.node.MessageNode_MembersInjector;
import com.ralleria.ui.fragment.ChatFragment;
import com.ralleria.ui.fragment.ChatFragment_MembersInjector;
import com.ralleria.ui.fragment.ChatTabFragment;
import com.ralleria.ui.fragment.ChatTabFragment_MembersInjector;
import com.ralleria.ui.fragment.ContactsTabFragment;
import com.ralleria.ui.fragment.ContactsTabFragment_MembersInjector;
import com.ralleria.ui.fragment.ConversationPickerFragment;
import com.ralleria.ui.fragment.ConversationPickerFragment_MembersInjector;
import com.ralleria.ui.fragment.FragmentNode;
import com.ralleria.ui.fragment.FragmentNode_MembersInjector;
import com.ralleria.ui.fragment.MailComposeFragment;
import com.ralleria.ui.fragment.MailComposeFragment_MembersInjector;
import com.ralleria.ui.fragment.MailConversationFragment;
import com.ralleria.ui.fragment.MailConversationFragment_MembersInjector;
import com.ralleria.ui.fragment.MailFailBundleListFragment;
import com.ralleria.ui.fragment.MailFailBundleListFragment_MembersInjector;
import com.ralleria.ui.fragment.MailHistoryFragment;
import com.ralleria.ui.fragment.MailHistoryFragment_MembersInjector;
import com.ralleria.ui.fragment.MailListFragment;
import com.ralleria.ui.fragment.MailListFragment_MembersInjector;
import com.ralleria.ui.fragment.MailSearchFragment;
import com.ralleria.ui.fragment.MailSearchFragment_MembersInjector;
import com.ralleria.ui.fragment.MailShowFragment;
import com.ralleria.ui.fragment.MailShowFragment_MembersInjector;
import com.ralleria.ui.fragment.MailStickyHeaderListFragment;
import com.ralleria.ui.fragment.MailTabFragment;
import com.ralleria.ui.fragment.MailTabFragment_MembersInjector;
import com.ralleria.ui.fragment.MeTabFragment;
import com.ralleria.ui.fragment.MeTabFragment_MembersInjector;
import com.ralleria.ui.fragment.StickyHeaderListFragment;
import com.ralleria.ui.fragment.bottomSheet.BottomSheetFragmentNode;
import com.ralleria.ui.fragment.bottomSheet.BottomSheetFragmentNode_MembersInjector;
import com.ralleria.ui.fragment.bottomSheet.ConversationDeleteDialogFragment;
import com.ralleria.ui.fragment.bottomSheet.ConversationDeleteDialogFragment_MembersInjector;
import com.ralleria.ui.fragment.bottomSheet.FailedMessageOpDialogFragment;
import com.ralleria.ui.fragment.bottomSheet.FailedMessageOpDialogFragment_MembersInjector;
import com.ralleria.ui.fragment.bottomSheet.MailMoreDialogFragment;
import com.ralleria.ui.fragment.bottomSheet.MailMoreDialogFragment_MembersInjector;
import com.ralleria.ui.fragment.bottomSheet.MailMoveToFolderDialogFragment;
import com.ralleria.ui.fragment.bottomSheet.MailMoveToFolderDialogFragment_MembersInjector;
import com.ralleria.ui.fragment.bottomSheet.MailReplyDialogFragment;
import com.ralleria.ui.fragment.bottomSheet.MailReplyDialogFragment_MembersInjector;
import com.ralleria.ui.fragment.calendar.CalendarAttendeeFragment;
import com.ralleria.ui.fragment.calendar.CalendarAttendeeFragment_MembersInjector;
import com.ralleria.ui.fragment.calendar.CalendarListFragment;
import com.ralleria.ui.fragment.calendar.CalendarListFragment_MembersInjector;
import com.ralleria.ui.fragment.chat.ChatSearchFragment;
import com.ralleria.ui.fragment.chat.ChatSearchFragment_MembersInjector;
import com.ralleria.ui.fragment.chat.MessageSearchFragment;
import com.ralleria.ui.fragment.chat.MessageSearchFragment_MembersInjector;
import com.ralleria.ui.fragment.chat.SearchHistoryFragment;
import com.ralleria.ui.fragment.chat.SearchHistoryFragment_MembersInjector;
import com.ralleria.ui.fragment.contact.ContactListFragment;
import com.ralleria.ui.fragment.contact.ContactListFragment_MembersInjector;
import com.ralleria.ui.fragment.contact.ContactSearchFragment;
import com.ralleria.ui.fragment.contact.ContactSearchFragment_MembersInjector;
import com.ralleria.ui.fragment.contact.FriendProfileEditFragment;
import com.ralleria.ui.fragment.contact.FriendProfileEditFragment_MembersInjector;
import com.ralleria.ui.fragment.contact.FriendProfileFragment;
import com.ralleria.ui.fragment.contact.FriendProfileFragment_MembersInjector;
import com.ralleria.ui.fragment.contact.FriendRequestListFragment;
import com.ralleria.ui.fragment.contact.FriendRequestListFragment_MembersInjector;
import com.ralleria.ui.fragment.contact.FriendRequestProfileFragment;
import com.ralleria.ui.fragment.contact.FriendRequestProfileFragment_MembersInjector;
import com.ralleria.ui.fragment.contact.GroupListFragment;
import com.ralleria.ui.fragment.contact.GroupListFragment_MembersInjector;
import com.ralleria.ui.fragment.contact.GroupMemberListFragment;
import com.ralleria.ui.fragment.contact.GroupMemberListFragment_MembersInjector;
import com.ralleria.ui.fragment.contact.GroupProfileEditFragment;
import com.ralleria.ui.fragment.contact.GroupProfileEditFragment_MembersInjector;
import com.ralleria.ui.fragment.contact.GroupProfileFragment;
import com.ralleria.ui.fragment.contact.GroupProfileFragment_MembersInjector;
import com.ralleria.ui.fragment.contact.MailContactListFragment;
import com.ralleria.ui.fragment.contact.MailContactListFragment_MembersInjector;
import com.ralleria.ui.fragment.contact.MailContactProfileFragment;
import com.ralleria.ui.fragment.contact.MailContactProfileFragment_MembersInjector;
import com.ralleria.ui.fragment.contact.NumberFooterListFragment;
import com.ralleria.ui.fragment.contact.RushUserProfileFragment;
import com.ralleria.ui.fragment.contact.RushUserProfileFragment_MembersInjector;
import com.ralleria.ui.fragment.contact.StickyNumberFooterListFragment;
import com.ralleria.ui.fragment.contact.StrangerProfileFragment;
import com.ralleria.ui.fragment.contact.StrangerProfileFragment_MembersInjector;
import com.ralleria.ui.fragment.me.AccountDetailsFragment;
import com.ralleria.ui.fragment.me.AccountDetailsFragment_MembersInjector;
import com.ralleria.ui.fragment.me.CalendarSettingsFragment;
import com.ralleria.ui.fragment.me.CalendarSettingsFragment_MembersInjector;
import com.ralleria.ui.fragment.me.ChangePasswordFragment;
import com.ralleria.ui.fragment.me.ChangePasswordFragment_MembersInjector;
import com.ralleria.ui.fragment.me.EditMyProfileFragment;
import com.ralleria.ui.fragment.me.EditMyProfileFragment_MembersInjector;
import com.ralleria.ui.fragment.me.EditSignatureFragment;
import com.ralleria.ui.fragment.me.EditSignatureFragment_MembersInjector;
import com.ralleria.ui.fragment.me.ManageAccountsFragment;
import com.ralleria.ui.fragment.me.ManageAccountsFragment_MembersInjector;
import com.ralleria.ui.fragment.me.NotificationSettingsFragment;
import com.ralleria.ui.fragment.me.NotificationSettingsFragment_MembersInjector;
import com.ralleria.ui.fragment.me.TabMarkFragment;
import com.ralleria.ui.fragment.me.TabMarkFragment_MembersInjector;
import com.ralleria.ui.widget.MailComposeHeaderView;
import com.ralleria.ui.widget.MailComposeHeaderView_MembersInjector;
import com.ralleria.ui.widget.MailHeaderView;
import com.ralleria.ui.widget.MailHeaderView_MembersInjector;
import com.ralleria.ui.widget.MailSendProgressBar;
import com.ralleria.ui.widget.MailSendProgressBar_MembersInjector;
import com.ralleria.ui.widget.chat.AudioRecorderLayout;
import com.ralleria.ui.widget.chat.AudioRecorderLayout_MembersInjector;
import com.ralleria.ui.widget.chat.ChatEditText;
import com.ralleria.ui.widget.chat.ChatEditText_MembersInjector;
import com.ralleria.ui.widget.chat.ChatReplyImageView;
import com.ralleria.ui.widget.chat.ChatReplyImageView_MembersInjector;
import com.ralleria.ui.widget.chat.ChatReplyTextView;
import com.ralleria.ui.widget.chat.ChatReplyTextView_MembersInjector;
import com.ralleria.ui.widget.chat.ChatSendLayout;
import com.ralleria.ui.widget.chat.ChatSendLayout_MembersInjector;
import com.ralleria.ui.widget.chat.ChatTopBarLayout;
import com.ralleria.ui.widget.chat.ChatTopBarLayout_MembersInjector;
import com.ralleria.upgrade.UpgradeController;
import com.ralleria.upgrade.UpgradeController_MembersInjector;
import com.ralleria.upgrade.UpgradeStore;
import com.ralleria.upload.UploadStore;
import com.weldera.rush.core.ICalendarManager;
import com.weldera.rush.core.IChatManager;
import com.weldera.rush.core.IContactManager;
import com.weldera.rush.core.IMailManager;
import com.weldera.rush.core.IPreferenceManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Implements NodeGraph with one inject method per supported type, and can only be obtained through
 * builder() because the constructor is private. Every field below is assigned during construction,
 * in initialize or initialize2, and is only read afterwards by the inject methods, so the set of
 * providers a graph uses is fixed when build() returns.
 */
public final class DaggerNodeGraph implements NodeGraph {
  /**
   * Parent injector passed as the first argument to every activity injector created in this class,
   * so each activity injector is built on top of what ActivityNode_MembersInjector was given: the
   * MonitorStore and AppStatusMonitor providers. Its own parent is a no-op injector because
   * nothing above ActivityNode is wired here.
   */
  private MembersInjector<ActivityNode> activityNodeInjector;
  /**
   * Shared by the ActivityNode, FragmentNode and BottomSheetFragmentNode base injectors and also
   * passed directly to the DownloadAttachmentService, MailTabFragment, ChatTabFragment and
   * ChatSendController injectors. It is the first store created in initialize because
   * activityNodeInjector, built a few steps later, needs it.
   */
  private Provider<MonitorStore> monitorStoreProvider;
  /**
   * Source for every store: each StoresExtractModule factory in this class is created with this
   * provider, which calls UserGraph.getUserSingletons() on every get() instead of holding one
   * bundle.
   */
  private Provider<SingletonsBundle> singletonsBundleProvider;
  /**
   * The source for every API object: each ApisExtractModule factory below is given this provider,
   * which asks UserGraph.getSingletons(). It has the same type as singletonsBundleProvider, so
   * passing one where the other belongs still compiles and silently draws stores or APIs from the
   * wrong bundle.
   */
  private Provider<SingletonsBundle> apiSingletonsBundleProvider;
  /**
   * Reads UserGraph.getAppStatusMonitor() on each get(); besides the ActivityNode and FragmentNode
   * bases it is passed directly to ContactNavigateActivity, ChatFragment,
   * NotificationSettingsFragment, CalendarController and NotificationMonitor.
   */
  private Provider<AppStatusMonitor> appStatusMonitorProvider;
  /**
   * Store provider handed to most account and login screens as well as HomeActivity,
   * MailTabFragment, MailShowFragment, the account settings fragments and MailActionBarController.
   */
  private Provider<AccountStore> accountStoreProvider;
  private MembersInjector<LaunchActivity> launchActivityInjector;
  private MembersInjector<LoginActivity> loginActivityInjector;
  /**
   * Comes from the API module, so it draws on the getSingletons() bundle; it is used only by
   * account screens: login, sign-up, reset password, the add-email screens and the server setup
   * screens.
   */
  private Provider<ILoginApi> iLoginApiProvider;
  /**
   * Read straight from UserGraph.getPreference() rather than through a module factory; a null
   * result surfaces as a NullPointerException at get() time, not at build time.
   */
  private Provider<Preference> preferenceProvider;
  private MembersInjector<AddEmailActivity> addEmailActivityInjector;
  private MembersInjector<AddNormalEmailActivity> addNormalEmailActivityInjector;
  /**
   * In spite of the Manager name this is produced by ApisExtractModule's mail API factory, so like
   * every ApisExtractModule product here it is fed by getSingletons() and not by the
   * user-singletons bundle the stores use.
   */
  private Provider<IMailManager> iMailManagerProvider;
  private MembersInjector<AddGmailActivity> addGmailActivityInjector;
  private Provider<MailSearchStore> mailSearchStoreProvider;
  private MembersInjector<MailSearchActivity> mailSearchActivityInjector;
  private MembersInjector<SignUpActivity> signUpActivityInjector;
  private Provider<MailStore> mailStoreProvider;
  private Provider<ConversationStore> conversationStoreProvider;
  private Provider<ContactStore> contactStoreProvider;
  private Provider<PersonalPreferenceStore> personalPreferenceStoreProvider;
  /**
   * Passed only to the HomeActivity and NotificationMonitor injectors.
   */
  private Provider<NotificationCenter> notificationCenterProvider;
  private MembersInjector<HomeActivity> homeActivityInjector;
  private Provider<MailMainListStore> mailMainListStoreProvider;
  private Provider<MailSendStore> mailSendStoreProvider;
  /**
   * Produced by the contact API factory of ApisExtractModule, so it shares the getSingletons()
   * source with the other *Manager providers.
   */
  private Provider<IContactManager> iContactManagerProvider;
  private MembersInjector<MailComposeActivity> mailComposeActivityInjector;
  private MembersInjector<ResetPasswordActivity> resetPasswordActivityInjector;
  /**
   * Read directly from UserGraph.getCacheManager(); it reaches image cropping, avatar and profile
   * editing, MeTabFragment, MailComposeFragment, GroupProfileEditFragment and UpgradeController.
   */
  private Provider<CacheManager> cacheManagerProvider;
  private MembersInjector<CropImageActivity> cropImageActivityInjector;
  /**
   * Read directly from UserGraph.getImageLoader(); only the two preview activities and
   * PhotoAdapter are given it.
   */
  private Provider<ImageLoader> imageLoaderProvider;
  private MembersInjector<PicturePreviewActivity> picturePreviewActivityInjector;
  private MembersInjector<PickerPreviewActivity> pickerPreviewActivityInjector;
  private MembersInjector<SetUpServerActivity> setUpServerActivityInjector;
  private MembersInjector<SetUpExchangeActivity> setUpExchangeActivityInjector;
  /**
   * Chat API provider from ApisExtractModule; it is the dependency most shared by the chat-side
   * fragments, nodes and controllers wired in initialize2.
   */
  private Provider<IChatManager> iChatManagerProvider;
  private MembersInjector<ChatActivity> chatActivityInjector;
  private MembersInjector<ContactNavigateActivity> contactNavigateActivityInjector;
  /**
   * Preference API from ApisExtractModule, distinct from preferenceProvider, which reads a
   * Preference object from UserGraph directly.
   */
  private Provider<IPreferenceManager> iPreferenceManagerProvider;
  private Provider<UploadApi> uploadApiProvider;
  private Provider<UploadStore> uploadStoreProvider;
  private MembersInjector<SetAvatarActivity> setAvatarActivityInjector;
  private Provider<DownloadStore> downloadStoreProvider;
  private Provider<IAppApi> iAppApiProvider;
  private Provider<ReportStore> reportStoreProvider;
  private MembersInjector<SettingsActivity> settingsActivityInjector;
  private MembersInjector<CalendarActivity> calendarActivityInjector;
  private Provider<CalendarStore> calendarStoreProvider;
  private Provider<ICalendarManager> iCalendarManagerProvider;
  private MembersInjector<CalendarDetailActivity> calendarDetailActivityInjector;
  private MembersInjector<CalendarComposeActivity> calendarComposeActivityInjector;
  private MembersInjector<GuideActivity> guideActivityInjector;
  private MembersInjector<ContactSearchActivity> contactSearchActivityInjector;
  private MembersInjector<CalendarAttendeeActivity> calendarAttendeeActivityInjector;
  private MembersInjector<ContactPickerActivity> contactPickerActivityInjector;
  private MembersInjector<ChatSearchActivity> chatSearchActivityInjector;
  private MembersInjector<ProgressBarDialogActivity> progressBarDialogActivityInjector;
  private MembersInjector<SendingMailService> sendingMailServiceInjector;
  private Provider<DownloadApi> downloadApiProvider;
  private MembersInjector<DownloadAttachmentService> downloadAttachmentServiceInjector;
  /**
   * Read directly from UserGraph.getLeakTracing(); only the FragmentNode and
   * BottomSheetFragmentNode base injectors receive it, so every fragment that sits on either base
   * reaches it through its parent.
   */
  private Provider<LeakTracing> leakTracingProvider;
  /**
   * Base for every fragment injector that is not a bottom sheet, either directly or through the
   * delegating list-fragment layers; it is built with LeakTracing, MonitorStore and
   * AppStatusMonitor providers on top of a no-op parent.
   */
  private MembersInjector<FragmentNode> fragmentNodeInjector;
  /**
   * Base for the five bottom-sheet dialog injectors; unlike fragmentNodeInjector it is built with
   * LeakTracing and MonitorStore only, without AppStatusMonitor.
   */
  private MembersInjector<BottomSheetFragmentNode> bottomSheetFragmentNodeInjector;
  private MembersInjector<MailReplyDialogFragment> mailReplyDialogFragmentInjector;
  /**
   * Pure pass-through layer made with MembersInjectors.delegatingTo, given no providers of its
   * own; there is no public inject method for it, it exists only as a parent for list fragment
   * injectors.
   */
  private MembersInjector<AsyncListFragment> asyncListFragmentInjector;
  /**
   * Second pass-through layer above asyncListFragmentInjector; sticky-header list fragments such
   * as CalendarAttendeeFragment, ContactSearchFragment and ChatSearchFragment are built directly
   * on it.
   */
  private MembersInjector<StickyHeaderListFragment> stickyHeaderListFragmentInjector;
  /**
   * Third pass-through layer, used as the parent of the mail list, fail-bundle, search, history
   * and conversation fragment injectors.
   */
  private MembersInjector<MailStickyHeaderListFragment> mailStickyHeaderListFragmentInjector;
  private MembersInjector<MailListFragment> mailListFragmentInjector;
  private MembersInjector<MailFailBundleListFragment> mailFailBundleListFragmentInjector;
  private MembersInjector<MailSearchFragment> mailSearchFragmentInjector;
  private MembersInjector<MailHistoryFragment> mailHistoryFragmentInjector;
  private MembersInjector<MailTabFragment> mailTabFragmentInjector;
  private MembersInjector<MeTabFragment> meTabFragmentInjector;
  private MembersInjector<ChatTabFragment> chatTabFragmentInjector;
  private MembersInjector<FriendRequestListFragment> friendRequestListFragmentInjector;
  /**
   * Pass-through layer on asyncListFragmentInjector used by GroupListFragment and
   * GroupMemberListFragment.
   */
  private MembersInjector<NumberFooterListFragment> numberFooterListFragmentInjector;
  private MembersInjector<GroupListFragment> groupListFragmentInjector;
  /**
   * Pass-through layer on stickyHeaderListFragmentInjector, not on
   * numberFooterListFragmentInjector, so the two contact list fragments built on it skip the
   * number-footer layer.
   */
  private MembersInjector<StickyNumberFooterListFragment> stickyNumberFooterListFragmentInjector;
  private MembersInjector<MailContactListFragment> mailContactListFragmentInjector;
  private MembersInjector<ContactListFragment> contactListFragmentInjector;
  private MembersInjector<ContactsTabFragment> contactsTabFragmentInjector;
  private MembersInjector<RushUserProfileFragment> rushUserProfileFragmentInjector;
  private MembersInjector<MailContactProfileFragment> mailContactProfileFragmentInjector;
  private MembersInjector<StrangerProfileFragment> strangerProfileFragmentInjector;
  /**
   * Local chat API from ApisExtractModule; assigned as the last step of initialize and first read
   * in initialize2, which is one reason the two halves must run in their fixed order.
   */
  private Provider<LocalChatApi> localChatApiProvider;
  private Provider<AudioPlayApi> audioPlayApiProvider;
  private Provider<MessageStore> messageStoreProvider;
  private Provider<AudioPlayStore> audioPlayStoreProvider;
  private MembersInjector<ChatFragment> chatFragmentInjector;
  private MembersInjector<MailMoveToFolderDialogFragment> mailMoveToFolderDialogFragmentInjector;
  private Provider<MailConversationListStore> mailConversationListStoreProvider;
  private MembersInjector<MailShowFragment> mailShowFragmentInjector;
  private MembersInjector<MailConversationFragment> mailConversationFragmentInjector;
  private Provider<IReportApi> iReportApiProvider;
  private MembersInjector<MailMoreDialogFragment> mailMoreDialogFragmentInjector;
  private MembersInjector<MailComposeFragment> mailComposeFragmentInjector;
  /**
   * Read directly from UserGraph.getAudioController(); only AudioRecorderLayout is given it.
   */
  private Provider<AudioController> audioControllerProvider;
  private MembersInjector<AudioRecorderLayout> audioRecorderLayoutInjector;
  private MembersInjector<FriendProfileFragment> friendProfileFragmentInjector;
  private MembersInjector<GroupProfileFragment> groupProfileFragmentInjector;
  private MembersInjector<FriendRequestProfileFragment> friendRequestProfileFragmentInjector;
  private MembersInjector<FailedMessageOpDialogFragment> failedMessageOpDialogFragmentInjector;
  private MembersInjector<GroupProfileEditFragment> groupProfileEditFragmentInjector;
  private MembersInjector<GroupMemberListFragment> groupMemberListFragmentInjector;
  private MembersInjector<ConversationPickerFragment> conversationPickerFragmentInjector;
  private MembersInjector<FriendProfileEditFragment> friendProfileEditFragmentInjector;
  private MembersInjector<ManageAccountsFragment> manageAccountsFragmentInjector;
  private MembersInjector<AccountDetailsFragment> accountDetailsFragmentInjector;
  private MembersInjector<EditSignatureFragment> editSignatureFragmentInjector;
  private MembersInjector<EditMyProfileFragment> editMyProfileFragmentInjector;
  private MembersInjector<ChangePasswordFragment> changePasswordFragmentInjector;
  private MembersInjector<NotificationSettingsFragment> notificationSettingsFragmentInjector;
  private MembersInjector<CalendarListFragment> calendarListFragmentInjector;
  private MembersInjector<CalendarAttendeeFragment> calendarAttendeeFragmentInjector;
  private MembersInjector<ContactSearchFragment> contactSearchFragmentInjector;
  private MembersInjector<TabMarkFragment> tabMarkFragmentInjector;
  private MembersInjector<CalendarSettingsFragment> calendarSettingsFragmentInjector;
  /**
   * Store shared by the three chat search fragments wired near the end of initialize2.
   */
  private Provider<ChatSearchStore> chatSearchStoreProvider;
  private MembersInjector<SearchHistoryFragment> searchHistoryFragmentInjector;
  private MembersInjector<ChatSearchFragment> chatSearchFragmentInjector;
  private MembersInjector<MessageSearchFragment> messageSearchFragmentInjector;
  private MembersInjector<ConversationDeleteDialogFragment>
      conversationDeleteDialogFragmentInjector;
  private MembersInjector<ChatReplyImageView> chatReplyImageViewInjector;
  private MembersInjector<ChatReplyTextView> chatReplyTextViewInjector;
  private MembersInjector<ChatSendLayout> chatSendLayoutInjector;
  private MembersInjector<MailComposeHeaderView> mailComposeHeaderViewInjector;
  private MembersInjector<ChatTopBarLayout> chatTopBarLayoutInjector;
  private MembersInjector<MailSendProgressBar> mailSendProgressBarInjector;
  private MembersInjector<MailHeaderView> mailHeaderViewInjector;
  /**
   * Store given only to ChatEditText and MessageNode injectors.
   */
  private Provider<UrlPreviewStore> urlPreviewStoreProvider;
  private MembersInjector<ChatEditText> chatEditTextInjector;
  /**
   * Built without a parent injector argument at all, unlike the views and nodes, which receive an
   * explicit no-op parent.
   */
  private MembersInjector<ChatSendController> chatSendControllerInjector;
  private MembersInjector<MailActionBarController> mailActionBarControllerInjector;
  private MembersInjector<CalendarController> calendarControllerInjector;
  private Provider<SelfUpgradeApi> selfUpgradeApiProvider;
  private Provider<UpgradeStore> upgradeStoreProvider;
  private MembersInjector<UpgradeController> upgradeControllerInjector;
  private MembersInjector<PhotoAdapter> photoAdapterInjector;
  private MembersInjector<ConversationNode> conversationNodeInjector;
  private MembersInjector<MessageNode> messageNodeInjector;
  private MembersInjector<GroupNode> groupNodeInjector;
  private MembersInjector<FriendRequestNode> friendRequestNodeInjector;
  private MembersInjector<ContactNode> contactNodeInjector;
  private MembersInjector<CalendarNode> calendarNodeInjector;
  private MembersInjector<MailContactNode> mailContactNodeInjector;
  private MembersInjector<ChatSearchItemNode> chatSearchItemNodeInjector;
  /**
   * Created as the last step of initialize2 because it needs providers from both halves, including
   * notificationCenterProvider from initialize and upgradeStoreProvider from initialize2.
   */
  private MembersInjector<NotificationMonitor> notificationMonitorInjector;

  /**
   * Builds the whole graph eagerly: by the time this returns, every provider and injector field
   * has been created, although none of the providers has been asked for an object yet.
   */
  private DaggerNodeGraph(Builder builder) {
    // Checked only when the JVM runs with assertions enabled; the sole caller, Builder.build(),
    // passes itself, so the builder is never null in practice.
    assert builder != null;
    // initialize must run before initialize2, because the second half passes fields such as
    // localChatApiProvider, asyncListFragmentInjector and iChatManagerProvider that only the first
    // half assigns; reading them earlier would hand null to the injectors being built.
    initialize(builder);
    initialize2(builder);
  }

  /**
   * Returns a fresh Builder with no modules and no UserGraph; setUserGraph must be called before
   * build(), the two modules are optional.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * First half of the wiring. Each create call receives the current value of the fields passed to
   * it, so every provider or parent injector has to be assigned above its first use; moving a line
   * below its first consumer would build that consumer around null.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // The anonymous Factory keeps a reference to the builder, not to a bundle: every get() calls
    // getUserSingletons() again on whatever builder.userGraph holds at that moment, and a null
    // result becomes a NullPointerException with the message below instead of reaching a store
    // factory.
    this.singletonsBundleProvider =
        new Factory<SingletonsBundle>() {
          @Override
          public SingletonsBundle get() {
            SingletonsBundle provided = builder.userGraph.getUserSingletons();
            if (provided == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };
    // Created before activityNodeInjector because that injector is built with this provider; the
    // store factory is given the module instance held by the builder at this point, so replacing
    // the module later on the builder does not affect this graph.
    this.monitorStoreProvider =
        StoresExtractModule_ProvideMonitorStoreFactory.create(
            builder.storesExtractModule, singletonsBundleProvider);
    // Same live-read pattern as singletonsBundleProvider, calling getAppStatusMonitor() on each
    // get() and rejecting null.
    this.appStatusMonitorProvider =
        new Factory<AppStatusMonitor>() {
          @Override
          public AppStatusMonitor get() {
            AppStatusMonitor provided = builder.userGraph.getAppStatusMonitor();
            if (provided == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };
    // ActivityNode is the top of the activity hierarchy in this graph, so its parent is a no-op
    // injector and only the two monitor providers are added.
    this.activityNodeInjector =
        ActivityNode_MembersInjector.create(
            MembersInjectors.noOp(), monitorStoreProvider, appStatusMonitorProvider);
    // Account store is created here because LaunchActivity, the first concrete activity wired,
    // needs it; every later account screen reuses this same provider field.
    this.accountStoreProvider =
        StoresExtractModule_ProvideAccountStoreFactory.create(
            builder.storesExtractModule, singletonsBundleProvider);
    this.launchActivityInjector =
        LaunchActivity_MembersInjector.create(activityNodeInjector, accountStoreProvider);
    // Same live-read pattern as singletonsBundleProvider, but it calls getSingletons(). It is
    // assigned here, just before the first API factory that needs it.
    this.apiSingletonsBundleProvider =
        new Factory<SingletonsBundle>() {
          @Override
          public SingletonsBundle get() {
            SingletonsBundle provided = builder.userGraph.getSingletons();
            if (provided == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };
    // First API object in the graph; it is built with apiSingletonsBundleProvider, assigned just
    // above, rather than singletonsBundleProvider.
    this.iLoginApiProvider =
        ApisExtractModule_ProvideLoginApiFactory.create(
            builder.apisExtractModule, apiSingletonsBundleProvider);
    this.iMailManagerProvider =
        ApisExtractModule_ProvideMailApiFactory.create(
            builder.apisExtractModule, apiSingletonsBundleProvider);
    // LoginActivity needs both the login API and the mail manager, so both providers are created
    // immediately before it.
    this.loginActivityInjector =
        LoginActivity_MembersInjector.create(
            activityNodeInjector, accountStoreProvider, iLoginApiProvider, iMailManagerProvider);
    // Live read of UserGraph.getPreference() on each get(), with null turned into a
    // NullPointerException; AddEmailActivity below is the first injector that uses it.
    this.preferenceProvider =
        new Factory<Preference>() {
          @Override
          public Preference get() {
            Preference provided = builder.userGraph.getPreference();
            if (provided == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };
    this.addEmailActivityInjector =
        AddEmailActivity_MembersInjector.create(
            activityNodeInjector, accountStoreProvider, preferenceProvider);
    // Argument order here is account store, login API, mail manager, while AddGmailActivity below
    // passes login API first; each call follows its own create method's parameter list, so the
    // order must not be copied from a neighbour.
    this.addNormalEmailActivityInjector =
        AddNormalEmailActivity_MembersInjector.create(
            activityNodeInjector, accountStoreProvider, iLoginApiProvider, iMailManagerProvider);
    this.addGmailActivityInjector =
        AddGmailActivity_MembersInjector.create(
            activityNodeInjector, iLoginApiProvider, accountStoreProvider, preferenceProvider);
    // Created for MailSearchActivity and later reused by MailComposeActivity, MailSearchFragment,
    // MailHistoryFragment and MailShowFragment.
    this.mailSearchStoreProvider =
        StoresExtractModule_ProvideMailSearchStoreFactory.create(
            builder.storesExtractModule, singletonsBundleProvider);
    this.mailSearchActivityInjector =
        MailSearchActivity_MembersInjector.create(
            activityNodeInjector, mailSearchStoreProvider, iMailManagerProvider);
    this.signUpActivityInjector =
        SignUpActivity_MembersInjector.create(
            activityNodeInjector, accountStoreProvider, iMailManagerProvider, iLoginApiProvider);
    // This and the next three stores are assigned together ahead of HomeActivity, which takes all
    // four plus the account store, notification center and preference providers.
    this.mailStoreProvider =
        StoresExtractModule_ProvideMailStoreFactory.create(
            builder.storesExtractModule, singletonsBundleProvider);
    this.conversationStoreProvider =
        StoresExtractModule_ProvideConversationStoreFactory.create(
            builder.storesExtractModule, singletonsBundleProvider);
    this.contactStoreProvider =
        StoresExtractModule_ProvideContactStoreFactory.create(
            builder.storesExtractModule, singletonsBundleProvider);
    this.personalPreferenceStoreProvider =
        StoresExtractModule_ProvidePersonalPreferenceStoreFactory.create(
            builder.storesExtractModule, singletonsBundleProvider);
    // Live read of UserGraph.getNotificationCenter(); HomeActivity and NotificationMonitor are the
    // only injectors given it.
    this.notificationCenterProvider =
        new Factory<NotificationCenter>() {
          @Override
          public NotificationCenter get() {
            NotificationCenter provided = builder.userGraph.getNotificationCenter();
            if (provided == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };
    // HomeActivity takes seven providers beyond its ActivityNode parent, all of which must already
    // be assigned above this point.
    this.homeActivityInjector =
        HomeActivity_MembersInjector.create(
            activityNodeInjector,
            accountStoreProvider,
            mailStoreProvider,
            conversationStoreProvider,
            contactStoreProvider,
            personalPreferenceStoreProvider,
            notificationCenterProvider,
            preferenceProvider);
    // The main mail list store and the send store are created here for MailComposeActivity and are
    // later shared by settings, the mail list fragments, the mail tab and MailSendProgressBar.
    this.mailMainListStoreProvider =
        StoresExtractModule_ProvideMailMainListStoreFactory.create(
            builder.storesExtractModule, singletonsBundleProvider);
    this.mailSendStoreProvider =
        StoresExtractModule_ProvideMailSendStoreFactory.create(
            builder.storesExtractModule, singletonsBundleProvider);
    // Contact API created from the getSingletons() bundle; MailComposeActivity below is its first
    // consumer.
    this.iContactManagerProvider =
        ApisExtractModule_ProvideContactApiFactory.create(
            builder.apisExtractModule, apiSingletonsBundleProvider);
    this.mailComposeActivityInjector =
        MailComposeActivity_MembersInjector.create(
            activityNodeInjector,
            accountStoreProvider,
            iMailManagerProvider,
            mailStoreProvider,
            mailMainListStoreProvider,
            mailSearchStoreProvider,
            mailSendStoreProvider,
            iContactManagerProvider);
    // ResetPasswordActivity reuses the login API and preference providers created earlier rather
    // than new ones, so all login screens share the same providers.
    this.resetPasswordActivityInjector =
        ResetPasswordActivity_MembersInjector.create(
            activityNodeInjector, accountStoreProvider, iLoginApiProvider, preferenceProvider);
    // Live read of UserGraph.getCacheManager(), rejecting null; assigned just before
    // CropImageActivity, its first consumer.
    this.cacheManagerProvider =
        new Factory<CacheManager>() {
          @Override
          public CacheManager get() {
            CacheManager provided = builder.userGraph.getCacheManager();
            if (provided == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };
    this.cropImageActivityInjector =
        CropImageActivity_MembersInjector.create(activityNodeInjector, cacheManagerProvider);
    // Live read of UserGraph.getImageLoader(); both preview activities below take only this
    // provider plus their ActivityNode parent.
    this.imageLoaderProvider =
        new Factory<ImageLoader>() {
          @Override
          public ImageLoader get() {
            ImageLoader provided = builder.userGraph.getImageLoader();
            if (provided == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };
    this.picturePreviewActivityInjector =
        PicturePreviewActivity_MembersInjector.create(activityNodeInjector, imageLoaderProvider);
    this.pickerPreviewActivityInjector =
        PickerPreviewActivity_MembersInjector.create(activityNodeInjector, imageLoaderProvider);
    // SetUpServerActivity lists login API before account store while SetUpExchangeActivity below
    // lists account store first; both orders follow their own create methods.
    this.setUpServerActivityInjector =
        SetUpServerActivity_MembersInjector.create(
            activityNodeInjector, iLoginApiProvider, accountStoreProvider, iMailManagerProvider);
    this.setUpExchangeActivityInjector =
        SetUpExchangeActivity_MembersInjector.create(
            activityNodeInjector, accountStoreProvider, iLoginApiProvider, iMailManagerProvider);
    // Chat API is first needed by ChatActivity, so it is created here even though most of its
    // users are wired later in initialize2.
    this.iChatManagerProvider =
        ApisExtractModule_ProvideChatApiFactory.create(
            builder.apisExtractModule, apiSingletonsBundleProvider);
    this.chatActivityInjector =
        ChatActivity_MembersInjector.create(
            activityNodeInjector, iChatManagerProvider, conversationStoreProvider);
    // Besides the parent, this injector is handed appStatusMonitorProvider a second time, separate
    // from the copy that activityNodeInjector was built with.
    this.contactNavigateActivityInjector =
        ContactNavigateActivity_MembersInjector.create(
            activityNodeInjector,
            contactStoreProvider,
            personalPreferenceStoreProvider,
            accountStoreProvider,
            iContactManagerProvider,
            appStatusMonitorProvider);
    // The preference API, upload API and upload store are all assigned before SetAvatarActivity,
    // which takes them together with the cache manager and personal preference store.
    this.iPreferenceManagerProvider =
        ApisExtractModule_ProvidePreferenceApiFactory.create(
            builder.apisExtractModule, apiSingletonsBundleProvider);
    this.uploadApiProvider =
        ApisExtractModule_ProvideUploadApiFactory.create(
            builder.apisExtractModule, apiSingletonsBundleProvider);
    this.uploadStoreProvider =
        StoresExtractModule_ProvideUploadStoreFactory.create(
            builder.storesExtractModule, singletonsBundleProvider);
    this.setAvatarActivityInjector =
        SetAvatarActivity_MembersInjector.create(
            activityNodeInjector,
            accountStoreProvider,
            iPreferenceManagerProvider,
            uploadApiProvider,
            uploadStoreProvider,
            cacheManagerProvider,
            personalPreferenceStoreProvider);
    // Download store, app API and report store are created just ahead of SettingsActivity, whose
    // injector takes eight providers in total counting the parent.
    this.downloadStoreProvider =
        StoresExtractModule_ProvideDownloadStoreFactory.create(
            builder.storesExtractModule, singletonsBundleProvider);
    this.iAppApiProvider =
        ApisExtractModule_ProvideAppApiFactory.create(
            builder.apisExtractModule, apiSingletonsBundleProvider);
    this.reportStoreProvider =
        StoresExtractModule_ProvideReportStoreFactory.create(
            builder.storesExtractModule, singletonsBundleProvider);
    this.settingsActivityInjector =
        SettingsActivity_MembersInjector.create(
            activityNodeInjector,
            accountStoreProvider,
            downloadStoreProvider,
            iAppApiProvider,
            mailMainListStoreProvider,
            iMailManagerProvider,
            preferenceProvider,
            reportStoreProvider);
    // CalendarActivity does not take the calendar store or calendar API, which is why those two
    // are only created after it, right before CalendarDetailActivity.
    this.calendarActivityInjector =
        CalendarActivity_MembersInjector.create(
            activityNodeInjector,
            personalPreferenceStoreProvider,
            contactStoreProvider,
            preferenceProvider);
    this.calendarStoreProvider =
        StoresExtractModule_ProvideCalendarStoreFactory.create(
            builder.storesExtractModule, singletonsBundleProvider);
    // Calendar API from ApisExtractModule; CalendarDetailActivity, CalendarListFragment and
    // CalendarController are the injectors that receive it.
    this.iCalendarManagerProvider =
        ApisExtractModule_ProvideCalendarApiFactory.create(
            builder.apisExtractModule, apiSingletonsBundleProvider);
    this.calendarDetailActivityInjector =
        CalendarDetailActivity_MembersInjector.create(
            activityNodeInjector,
            calendarStoreProvider,
            personalPreferenceStoreProvider,
            iChatManagerProvider,
            iCalendarManagerProvider,
            iMailManagerProvider,
            mailStoreProvider);
    this.calendarComposeActivityInjector =
        CalendarComposeActivity_MembersInjector.create(
            activityNodeInjector, contactStoreProvider, calendarStoreProvider, personalPreferenceStoreProvider);
    this.guideActivityInjector = GuideActivity_MembersInjector.create(activityNodeInjector, accountStoreProvider);
    this.contactSearchActivityInjector =
        ContactSearchActivity_MembersInjector.create(
            activityNodeInjector, contactStoreProvider, iContactManagerProvider);
    this.calendarAttendeeActivityInjector =
        CalendarAttendeeActivity_MembersInjector.create(activityNodeInjector, personalPreferenceStoreProvider);
    this.contactPickerActivityInjector =
        ContactPickerActivity_MembersInjector.create(activityNodeInjector, contactStoreProvider);
    this.chatSearchActivityInjector =
        ChatSearchActivity_MembersInjector.create(activityNodeInjector, iChatManagerProvider);
    // ProgressBarDialogActivity reuses the download store created for SettingsActivity.
    this.progressBarDialogActivityInjector =
        ProgressBarDialogActivity_MembersInjector.create(activityNodeInjector, downloadStoreProvider);
    // Services are not activities here, so the parent is a no-op injector instead of
    // activityNodeInjector and they receive no monitor providers from a base layer.
    this.sendingMailServiceInjector =
        SendingMailService_MembersInjector.create(
            MembersInjectors.noOp(),
            iMailManagerProvider,
            uploadApiProvider,
            uploadStoreProvider);
    // Download API is created just before DownloadAttachmentService; MailShowFragment and
    // UpgradeController reuse it in initialize2.
    this.downloadApiProvider =
        ApisExtractModule_ProvideDownloadApiFactory.create(
            builder.apisExtractModule, apiSingletonsBundleProvider);
    // Also built on a no-op parent, but it passes monitorStoreProvider directly since no base
    // layer supplies it.
    this.downloadAttachmentServiceInjector =
        DownloadAttachmentService_MembersInjector.create(
            MembersInjectors.noOp(),
            monitorStoreProvider,
            downloadApiProvider,
            downloadStoreProvider,
            iPreferenceManagerProvider);
    // Live read of UserGraph.getLeakTracing(); only the two fragment base injectors below are
    // given it.
    this.leakTracingProvider =
        new Factory<LeakTracing>() {
          @Override
          public LeakTracing get() {
            LeakTracing provided = builder.userGraph.getLeakTracing();
            if (provided == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };
    // Fragment base layer: no-op parent plus leak tracing, monitor store and app status monitor;
    // every non-dialog fragment injector in this class is built on it, directly or through the
    // pass-through layers.
    this.fragmentNodeInjector =
        FragmentNode_MembersInjector.create(
            MembersInjectors.noOp(),
            leakTracingProvider,
            monitorStoreProvider,
            appStatusMonitorProvider);
    // Bottom-sheet base layer, built like fragmentNodeInjector but without the app status monitor;
    // the dialog fragment injectors use it as their parent.
    this.bottomSheetFragmentNodeInjector =
        BottomSheetFragmentNode_MembersInjector.create(
            MembersInjectors.noOp(),
            leakTracingProvider,
            monitorStoreProvider);
    // First dialog injector on the bottom-sheet base; it adds the mail send store and the mail
    // manager.
    this.mailReplyDialogFragmentInjector =
        MailReplyDialogFragment_MembersInjector.create(
            bottomSheetFragmentNodeInjector, mailSendStoreProvider, iMailManagerProvider);
    // The three pass-through layers must be assigned in this order, each wrapping the one above,
    // because each delegatingTo call receives the current value of its parent field.
    this.asyncListFragmentInjector = MembersInjectors.delegatingTo(fragmentNodeInjector);
    this.stickyHeaderListFragmentInjector = MembersInjectors.delegatingTo(asyncListFragmentInjector);
    this.mailStickyHeaderListFragmentInjector =
        MembersInjectors.delegatingTo(stickyHeaderListFragmentInjector);
    // Example chain: MailListFragment's injector wraps mailStickyHeaderListFragmentInjector, which
    // forwards to stickyHeader, then asyncList, then fragmentNodeInjector, so the fragment's
    // injector sits on three base providers plus the four passed here.
    this.mailListFragmentInjector =
        MailListFragment_MembersInjector.create(
            mailStickyHeaderListFragmentInjector,
            mailStoreProvider,
            mailMainListStoreProvider,
            mailSendStoreProvider,
            iMailManagerProvider);
    this.mailFailBundleListFragmentInjector =
        MailFailBundleListFragment_MembersInjector.create(
            mailStickyHeaderListFragmentInjector,
            mailStoreProvider,
            mailSendStoreProvider,
            iMailManagerProvider);
    this.mailSearchFragmentInjector =
        MailSearchFragment_MembersInjector.create(
            mailStickyHeaderListFragmentInjector,
            mailSearchStoreProvider,
            mailStoreProvider,
            iMailManagerProvider);
    this.mailHistoryFragmentInjector =
        MailHistoryFragment_MembersInjector.create(
            mailStickyHeaderListFragmentInjector,
            mailSearchStoreProvider,
            mailStoreProvider,
            iMailManagerProvider);
    // MailTabFragment sits directly on the fragment base and also receives monitorStoreProvider
    // itself, in addition to the copy the base injector was built with.
    this.mailTabFragmentInjector =
        MailTabFragment_MembersInjector.create(
            fragmentNodeInjector,
            mailMainListStoreProvider,
            mailSendStoreProvider,
            accountStoreProvider,
            iMailManagerProvider,
            mailStoreProvider,
            monitorStoreProvider);
    this.meTabFragmentInjector =
        MeTabFragment_MembersInjector.create(
            fragmentNodeInjector,
            personalPreferenceStoreProvider,
            iMailManagerProvider,
            cacheManagerProvider);
    // ChatTabFragment uses the async-list layer as parent, and like MailTabFragment it also takes
    // monitorStoreProvider directly.
    this.chatTabFragmentInjector =
        ChatTabFragment_MembersInjector.create(
            asyncListFragmentInjector,
            conversationStoreProvider,
            iChatManagerProvider,
            iContactManagerProvider,
            personalPreferenceStoreProvider,
            contactStoreProvider,
            monitorStoreProvider);
    this.friendRequestListFragmentInjector =
        FriendRequestListFragment_MembersInjector.create(
            asyncListFragmentInjector, contactStoreProvider, iContactManagerProvider);
    // Created just before GroupListFragment, its first user; GroupMemberListFragment in
    // initialize2 uses it as well.
    this.numberFooterListFragmentInjector = MembersInjectors.delegatingTo(asyncListFragmentInjector);
    this.groupListFragmentInjector =
        GroupListFragment_MembersInjector.create(
            numberFooterListFragmentInjector, contactStoreProvider, iContactManagerProvider);
    // Wraps the sticky-header layer, so mail contact and contact list fragments get the
    // sticky-header chain, not the number-footer one.
    this.stickyNumberFooterListFragmentInjector = MembersInjectors.delegatingTo(stickyHeaderListFragmentInjector);
    this.mailContactListFragmentInjector =
        MailContactListFragment_MembersInjector.create(
            stickyNumberFooterListFragmentInjector,
            contactStoreProvider,
            preferenceProvider,
            iContactManagerProvider,
            iPreferenceManagerProvider);
    this.contactListFragmentInjector =
        ContactListFragment_MembersInjector.create(
            stickyNumberFooterListFragmentInjector,
            contactStoreProvider,
            accountStoreProvider,
            iContactManagerProvider,
            personalPreferenceStoreProvider);
    this.contactsTabFragmentInjector =
        ContactsTabFragment_MembersInjector.create(
            fragmentNodeInjector,
            iContactManagerProvider,
            iPreferenceManagerProvider,
            contactStoreProvider);
    // The three profile fragment injectors here sit directly on the fragment base;
    // RushUserProfileFragment and StrangerProfileFragment take the same three providers in the
    // same order.
    this.rushUserProfileFragmentInjector =
        RushUserProfileFragment_MembersInjector.create(
            fragmentNodeInjector,
            iContactManagerProvider,
            contactStoreProvider,
            iPreferenceManagerProvider);
    this.mailContactProfileFragmentInjector =
        MailContactProfileFragment_MembersInjector.create(
            fragmentNodeInjector, iContactManagerProvider, contactStoreProvider);
    this.strangerProfileFragmentInjector =
        StrangerProfileFragment_MembersInjector.create(
            fragmentNodeInjector,
            iContactManagerProvider,
            contactStoreProvider,
            iPreferenceManagerProvider);
    // Last assignment of the first half; nothing in initialize reads it, its consumers are all in
    // initialize2.
    this.localChatApiProvider =
        ApisExtractModule_ProvideLocalChatApiFactory.create(
            builder.apisExtractModule, apiSingletonsBundleProvider);
  }

  /**
   * Second half of the wiring, run only after initialize; it can use any field set there, and
   * within it the same rule holds that a field must be assigned above the line that first passes
   * it.
   */
  @SuppressWarnings("unchecked")
  private void initialize2(final Builder builder) {
    // Audio play API, message store and audio play store are created here because ChatFragment,
    // next, needs all three.
    this.audioPlayApiProvider =
        ApisExtractModule_ProvideAudioPlayApiFactory.create(
            builder.apisExtractModule, apiSingletonsBundleProvider);
    this.messageStoreProvider =
        StoresExtractModule_ProvideMessageStoreFactory.create(
            builder.storesExtractModule, singletonsBundleProvider);
    this.audioPlayStoreProvider =
        StoresExtractModule_ProvideAudioPlayStoreFactory.create(
            builder.storesExtractModule, singletonsBundleProvider);
    // ChatFragment's injector takes fifteen providers on top of the async-list parent, mixing
    // chat, contact, mail, calendar, upload, download and audio dependencies; all of them must be
    // assigned before this line.
    this.chatFragmentInjector =
        ChatFragment_MembersInjector.create(
            asyncListFragmentInjector,
            iContactManagerProvider,
            iChatManagerProvider,
            localChatApiProvider,
            personalPreferenceStoreProvider,
            conversationStoreProvider,
            audioPlayApiProvider,
            messageStoreProvider,
            uploadStoreProvider,
            downloadStoreProvider,
            audioPlayStoreProvider,
            contactStoreProvider,
            iMailManagerProvider,
            mailStoreProvider,
            calendarStoreProvider,
            appStatusMonitorProvider);
    this.mailMoveToFolderDialogFragmentInjector =
        MailMoveToFolderDialogFragment_MembersInjector.create(
            bottomSheetFragmentNodeInjector, iMailManagerProvider, mailStoreProvider);
    // Created before both MailShowFragment and MailConversationFragment, which are the only
    // injectors given it.
    this.mailConversationListStoreProvider =
        StoresExtractModule_ProvideMailConversationListStoreFactory.create(
            builder.storesExtractModule, singletonsBundleProvider);
    // MailShowFragment sits on the fragment base and receives thirteen providers, including three
    // different mail list stores and both download providers.
    this.mailShowFragmentInjector =
        MailShowFragment_MembersInjector.create(
            fragmentNodeInjector,
            accountStoreProvider,
            mailStoreProvider,
            iMailManagerProvider,
            downloadApiProvider,
            downloadStoreProvider,
            iPreferenceManagerProvider,
            mailMainListStoreProvider,
            mailConversationListStoreProvider,
            mailSearchStoreProvider,
            reportStoreProvider,
            personalPreferenceStoreProvider,
            contactStoreProvider,
            conversationStoreProvider);
    this.mailConversationFragmentInjector =
        MailConversationFragment_MembersInjector.create(
            mailStickyHeaderListFragmentInjector,
            mailStoreProvider,
            mailConversationListStoreProvider,
            iMailManagerProvider);
    // Report API from ApisExtractModule; MailMoreDialogFragment is its only consumer.
    this.iReportApiProvider =
        ApisExtractModule_ProvideReportApiFactory.create(
            builder.apisExtractModule, apiSingletonsBundleProvider);
    this.mailMoreDialogFragmentInjector =
        MailMoreDialogFragment_MembersInjector.create(
            bottomSheetFragmentNodeInjector, iMailManagerProvider, iReportApiProvider);
    this.mailComposeFragmentInjector =
        MailComposeFragment_MembersInjector.create(
            fragmentNodeInjector,
            mailStoreProvider,
            mailSendStoreProvider,
            iMailManagerProvider,
            cacheManagerProvider);
    // Live read of UserGraph.getAudioController(), rejecting null, assigned right before
    // AudioRecorderLayout, its only consumer.
    this.audioControllerProvider =
        new Factory<AudioController>() {
          @Override
          public AudioController get() {
            AudioController provided = builder.userGraph.getAudioController();
            if (provided == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };
    // A view rather than a fragment, so it has a no-op parent and none of the fragment base
    // providers.
    this.audioRecorderLayoutInjector =
        AudioRecorderLayout_MembersInjector.create(
            MembersInjectors.noOp(), audioControllerProvider);
    this.friendProfileFragmentInjector =
        FriendProfileFragment_MembersInjector.create(
            fragmentNodeInjector,
            iContactManagerProvider,
            contactStoreProvider,
            conversationStoreProvider,
            iChatManagerProvider);
    this.groupProfileFragmentInjector =
        GroupProfileFragment_MembersInjector.create(
            fragmentNodeInjector,
            iContactManagerProvider,
            iPreferenceManagerProvider,
            contactStoreProvider,
            conversationStoreProvider,
            iChatManagerProvider);
    this.friendRequestProfileFragmentInjector =
        FriendRequestProfileFragment_MembersInjector.create(
            fragmentNodeInjector, iContactManagerProvider, contactStoreProvider);
    // Dialog on the bottom-sheet base that takes both the chat API and the local chat API.
    this.failedMessageOpDialogFragmentInjector =
        FailedMessageOpDialogFragment_MembersInjector.create(
            bottomSheetFragmentNodeInjector, iChatManagerProvider, localChatApiProvider);
    this.groupProfileEditFragmentInjector =
        GroupProfileEditFragment_MembersInjector.create(
            fragmentNodeInjector,
            iContactManagerProvider,
            uploadApiProvider,
            uploadStoreProvider,
            cacheManagerProvider,
            contactStoreProvider);
    // GroupMemberListFragment uses the number-footer layer, like GroupListFragment, so it ends up
    // on the async-list and fragment base chain.
    this.groupMemberListFragmentInjector =
        GroupMemberListFragment_MembersInjector.create(
            numberFooterListFragmentInjector,
            contactStoreProvider,
            iContactManagerProvider,
            iPreferenceManagerProvider);
    this.conversationPickerFragmentInjector =
        ConversationPickerFragment_MembersInjector.create(
            asyncListFragmentInjector,
            conversationStoreProvider,
            iChatManagerProvider,
            iContactManagerProvider,
            personalPreferenceStoreProvider,
            contactStoreProvider);
    // FriendProfileEditFragment uses the async-list layer as parent rather than the fragment base
    // directly, unlike FriendProfileFragment above.
    this.friendProfileEditFragmentInjector =
        FriendProfileEditFragment_MembersInjector.create(
            asyncListFragmentInjector,
            iContactManagerProvider,
            contactStoreProvider,
            accountStoreProvider);
    // The three account fragments here take the same two providers, mail manager then account
    // store, on the fragment base.
    this.manageAccountsFragmentInjector =
        ManageAccountsFragment_MembersInjector.create(
            fragmentNodeInjector, iMailManagerProvider, accountStoreProvider);
    this.accountDetailsFragmentInjector =
        AccountDetailsFragment_MembersInjector.create(
            fragmentNodeInjector, iMailManagerProvider, accountStoreProvider);
    this.editSignatureFragmentInjector =
        EditSignatureFragment_MembersInjector.create(
            fragmentNodeInjector, iMailManagerProvider, accountStoreProvider);
    this.editMyProfileFragmentInjector =
        EditMyProfileFragment_MembersInjector.create(
            fragmentNodeInjector,
            iPreferenceManagerProvider,
            uploadApiProvider,
            uploadStoreProvider,
            cacheManagerProvider,
            personalPreferenceStoreProvider);
    this.changePasswordFragmentInjector =
        ChangePasswordFragment_MembersInjector.create(
            fragmentNodeInjector,
            iPreferenceManagerProvider,
            personalPreferenceStoreProvider,
            accountStoreProvider);
    this.notificationSettingsFragmentInjector =
        NotificationSettingsFragment_MembersInjector.create(
            fragmentNodeInjector,
            iPreferenceManagerProvider,
            preferenceProvider,
            personalPreferenceStoreProvider,
            appStatusMonitorProvider);
    // CalendarListFragment is built on the async-list layer and uses the calendar store and
    // calendar API created in initialize.
    this.calendarListFragmentInjector =
        CalendarListFragment_MembersInjector.create(
            asyncListFragmentInjector,
            calendarStoreProvider,
            iCalendarManagerProvider,
            personalPreferenceStoreProvider);
    // CalendarAttendeeFragment and ContactSearchFragment use the sticky-header layer directly.
    this.calendarAttendeeFragmentInjector =
        CalendarAttendeeFragment_MembersInjector.create(
            stickyHeaderListFragmentInjector,
            calendarStoreProvider,
            contactStoreProvider,
            personalPreferenceStoreProvider);
    this.contactSearchFragmentInjector =
        ContactSearchFragment_MembersInjector.create(
            stickyHeaderListFragmentInjector, contactStoreProvider, iPreferenceManagerProvider);
    this.tabMarkFragmentInjector =
        TabMarkFragment_MembersInjector.create(fragmentNodeInjector, preferenceProvider);
    this.calendarSettingsFragmentInjector =
        CalendarSettingsFragment_MembersInjector.create(fragmentNodeInjector, preferenceProvider);
    // Chat search store, created before the three search fragments that share it; note
    // MessageSearchFragment lists the chat API before this store, the reverse of the other two.
    this.chatSearchStoreProvider =
        StoresExtractModule_ProvideChatSearchStoreFactory.create(
            builder.storesExtractModule, singletonsBundleProvider);
    this.searchHistoryFragmentInjector =
        SearchHistoryFragment_MembersInjector.create(
            asyncListFragmentInjector, chatSearchStoreProvider, iChatManagerProvider);
    this.chatSearchFragmentInjector =
        ChatSearchFragment_MembersInjector.create(
            stickyHeaderListFragmentInjector, chatSearchStoreProvider, iChatManagerProvider);
    this.messageSearchFragmentInjector =
        MessageSearchFragment_MembersInjector.create(
            asyncListFragmentInjector, iChatManagerProvider, chatSearchStoreProvider);
    this.conversationDeleteDialogFragmentInjector =
        ConversationDeleteDialogFragment_MembersInjector.create(
            bottomSheetFragmentNodeInjector, iChatManagerProvider);
    // Custom views get a no-op parent and only the providers they use; ChatReplyImageView,
    // ChatReplyTextView and ChatSendLayout each take only the contact store.
    this.chatReplyImageViewInjector =
        ChatReplyImageView_MembersInjector.create(MembersInjectors.noOp(), contactStoreProvider);
    this.chatReplyTextViewInjector =
        ChatReplyTextView_MembersInjector.create(MembersInjectors.noOp(), contactStoreProvider);
    this.chatSendLayoutInjector =
        ChatSendLayout_MembersInjector.create(MembersInjectors.noOp(), contactStoreProvider);
    this.mailComposeHeaderViewInjector =
        MailComposeHeaderView_MembersInjector.create(
            MembersInjectors.noOp(), contactStoreProvider, iContactManagerProvider);
    this.chatTopBarLayoutInjector =
        ChatTopBarLayout_MembersInjector.create(
            MembersInjectors.noOp(), mailStoreProvider, personalPreferenceStoreProvider);
    this.mailSendProgressBarInjector =
        MailSendProgressBar_MembersInjector.create(
            MembersInjectors.noOp(), mailSendStoreProvider, iMailManagerProvider);
    // MailHeaderView needs only the app API that SettingsActivity also uses.
    this.mailHeaderViewInjector =
        MailHeaderView_MembersInjector.create(
            MembersInjectors.noOp(), iAppApiProvider);
    // Created late because its users, ChatEditText and MessageNode, are wired below.
    this.urlPreviewStoreProvider =
        StoresExtractModule_ProvideUrlPreviewStoreFactory.create(
            builder.storesExtractModule, singletonsBundleProvider);
    this.chatEditTextInjector =
        ChatEditText_MembersInjector.create(MembersInjectors.noOp(), urlPreviewStoreProvider);
    // Controller injectors are created with no parent argument at all, so they receive only the
    // providers listed in their own call.
    this.chatSendControllerInjector =
        ChatSendController_MembersInjector.create(
            iChatManagerProvider, contactStoreProvider, monitorStoreProvider);
    this.mailActionBarControllerInjector =
        MailActionBarController_MembersInjector.create(
            conversationStoreProvider,
            iContactManagerProvider,
            personalPreferenceStoreProvider,
            iChatManagerProvider,
            accountStoreProvider,
            contactStoreProvider);
    this.calendarControllerInjector =
        CalendarController_MembersInjector.create(
            iCalendarManagerProvider,
            iChatManagerProvider,
            personalPreferenceStoreProvider,
            calendarStoreProvider,
            contactStoreProvider,
            appStatusMonitorProvider);
    // Self-upgrade API and upgrade store are created just before UpgradeController; the upgrade
    // store is also reused by NotificationMonitor at the end.
    this.selfUpgradeApiProvider =
        ApisExtractModule_ProvideSelfUpgradeApiFactory.create(
            builder.apisExtractModule, apiSingletonsBundleProvider);
    this.upgradeStoreProvider =
        StoresExtractModule_ProvideUpgradeStoreFactory.create(
            builder.storesExtractModule, singletonsBundleProvider);
    // UpgradeController combines upgrade, download, cache and preference providers created across
    // both halves.
    this.upgradeControllerInjector =
        UpgradeController_MembersInjector.create(
            selfUpgradeApiProvider,
            upgradeStoreProvider,
            downloadApiProvider,
            downloadStoreProvider,
            cacheManagerProvider,
            preferenceProvider);
    // Adapter built on a no-op parent with only the image loader.
    this.photoAdapterInjector =
        PhotoAdapter_MembersInjector.create(
            MembersInjectors.noOp(), imageLoaderProvider);
    // List node injectors all start from a no-op parent; ConversationNode takes four providers.
    this.conversationNodeInjector =
        ConversationNode_MembersInjector.create(
            MembersInjectors.noOp(),
            personalPreferenceStoreProvider,
            contactStoreProvider,
            iChatManagerProvider,
            conversationStoreProvider);
    // MessageNode takes ten providers, including the URL preview store created a few lines above,
    // which is why that store precedes it.
    this.messageNodeInjector =
        MessageNode_MembersInjector.create(
            MembersInjectors.noOp(),
            messageStoreProvider,
            audioPlayStoreProvider,
            audioPlayApiProvider,
            iChatManagerProvider,
            contactStoreProvider,
            personalPreferenceStoreProvider,
            localChatApiProvider,
            iPreferenceManagerProvider,
            urlPreviewStoreProvider);
    this.groupNodeInjector =
        GroupNode_MembersInjector.create(
            MembersInjectors.noOp(), iContactManagerProvider, contactStoreProvider);
    this.friendRequestNodeInjector =
        FriendRequestNode_MembersInjector.create(
            MembersInjectors.noOp(), iContactManagerProvider, contactStoreProvider);
    this.contactNodeInjector =
        ContactNode_MembersInjector.create(
            MembersInjectors.noOp(),
            personalPreferenceStoreProvider,
            iContactManagerProvider);
    this.calendarNodeInjector =
        CalendarNode_MembersInjector.create(
            MembersInjectors.noOp(),
            iChatManagerProvider,
            personalPreferenceStoreProvider,
            contactStoreProvider,
            conversationStoreProvider);
    this.mailContactNodeInjector =
        MailContactNode_MembersInjector.create(
            MembersInjectors.noOp(), contactStoreProvider);
    this.chatSearchItemNodeInjector =
        ChatSearchItemNode_MembersInjector.create(
            MembersInjectors.noOp(),
            contactStoreProvider,
            personalPreferenceStoreProvider,
            conversationStoreProvider,
            iChatManagerProvider);
    // NotificationMonitor has no parent argument and gathers nine providers from both halves, so
    // it has to be the final assignment.
    this.notificationMonitorInjector =
        NotificationMonitor_MembersInjector.create(
            contactStoreProvider,
            mailStoreProvider,
            messageStoreProvider,
            upgradeStoreProvider,
            personalPreferenceStoreProvider,
            iChatManagerProvider,
            notificationCenterProvider,
            appStatusMonitorProvider,
            conversationStoreProvider);
  }

  /**
   * Fills only the ActivityNode-level members; concrete activities go through their own inject
   * methods, whose injectors are built on this one as parent.
   */
  @Override
  public void injectActivityNode(ActivityNode activityNode) {
    activityNodeInjector.injectMembers(activityNode);
  }

  @Override
  public void injectLaunchActivity(LaunchActivity launchActivity) {
    launchActivityInjector.injectMembers(launchActivity);
  }

  @Override
  public void injectLoginActivity(LoginActivity loginActivity) {
    loginActivityInjector.injectMembers(loginActivity);
  }

  @Override
  public void injectAddEmailActivity(AddEmailActivity addEmailActivity) {
    addEmailActivityInjector.injectMembers(addEmailActivity);
  }

  @Override
  public void injectAddNormalEmailActivity(AddNormalEmailActivity addNormalEmailActivity) {
    addNormalEmailActivityInjector.injectMembers(addNormalEmailActivity);
  }

  @Override
  public void injectAddGmailActivity(AddGmailActivity addGmailActivity) {
    addGmailActivityInjector.injectMembers(addGmailActivity);
  }

  @Override
  public void injectMailSearchActivity(MailSearchActivity mailSearchActivity) {
    mailSearchActivityInjector.injectMembers(mailSearchActivity);
  }

  @Override
  public void injectSignUpActivity(SignUpActivity signUpActivity) {
    signUpActivityInjector.injectMembers(signUpActivity);
  }

  /**
   * Forwards to homeActivityInjector, which was built on the ActivityNode base plus seven
   * providers.
   */
  @Override
  public void injectHomeActivity(HomeActivity homeActivity) {
    homeActivityInjector.injectMembers(homeActivity);
  }

  @Override
  public void injectMailComposeActivity(MailComposeActivity mailComposeActivity) {
    mailComposeActivityInjector.injectMembers(mailComposeActivity);
  }

  @Override
  public void injectResetPasswordActivity(ResetPasswordActivity resetPasswordActivity) {
    resetPasswordActivityInjector.injectMembers(resetPasswordActivity);
  }

  @Override
  public void injectCropImageActivity(CropImageActivity cropImageActivity) {
    cropImageActivityInjector.injectMembers(cropImageActivity);
  }

  @Override
  public void injectPicturePreviewActivity(PicturePreviewActivity picturePreviewActivity) {
    picturePreviewActivityInjector.injectMembers(picturePreviewActivity);
  }

  @Override
  public void injectPickerPreviewActivity(PickerPreviewActivity pickerPreviewActivity) {
    pickerPreviewActivityInjector.injectMembers(pickerPreviewActivity);
  }

  @Override
  public void injectSetUpServerActivity(SetUpServerActivity setUpServerActivity) {
    setUpServerActivityInjector.injectMembers(setUpServerActivity);
  }

  @Override
  public void injectSetUpExchangeActivity(SetUpExchangeActivity setUpExchangeActivity) {
    setUpExchangeActivityInjector.injectMembers(setUpExchangeActivity);
  }

  @Override
  public void injectChatActivity(ChatActivity chatActivity) {
    chatActivityInjector.injectMembers(chatActivity);
  }

  @Override
  public void injectContactNavigateActivity(ContactNavigateActivity contactNavigateActivity) {
    contactNavigateActivityInjector.injectMembers(contactNavigateActivity);
  }

  @Override
  public void injectSetAvatarActivity(SetAvatarActivity setAvatarActivity) {
    setAvatarActivityInjector.injectMembers(setAvatarActivity);
  }

  @Override
  public void injectSettingsActivity(SettingsActivity settingsActivity) {
    settingsActivityInjector.injectMembers(settingsActivity);
  }

  @Override
  public void injectCalendarActivity(CalendarActivity calendarActivity) {
    calendarActivityInjector.injectMembers(calendarActivity);
  }

  @Override
  public void injectCalendarDetailActivity(CalendarDetailActivity calendarDetailActivity) {
    calendarDetailActivityInjector.injectMembers(calendarDetailActivity);
  }

  @Override
  public void injectCalendarComposeActivity(CalendarComposeActivity calendarComposeActivity) {
    calendarComposeActivityInjector.injectMembers(calendarComposeActivity);
  }

  @Override
  public void injectGuideActivity(GuideActivity guideActivity) {
    guideActivityInjector.injectMembers(guideActivity);
  }

  @Override
  public void injectContactSearchActivity(ContactSearchActivity contactSearchActivity) {
    contactSearchActivityInjector.injectMembers(contactSearchActivity);
  }

  @Override
  public void injectCalendarAttendeeActivity(CalendarAttendeeActivity calendarAttendeeActivity) {
    calendarAttendeeActivityInjector.injectMembers(calendarAttendeeActivity);
  }

  @Override
  public void injectContactPickerActivity(ContactPickerActivity contactPickerActivity) {
    contactPickerActivityInjector.injectMembers(contactPickerActivity);
  }

  @Override
  public void injectChatSearchActivity(ChatSearchActivity chatSearchActivity) {
    chatSearchActivityInjector.injectMembers(chatSearchActivity);
  }

  @Override
  public void injectProgressBarDialogActivity(
      ProgressBarDialogActivity progressBarDialogActivity) {
    progressBarDialogActivityInjector.injectMembers(progressBarDialogActivity);
  }

  /**
   * Uses an injector with a no-op parent, so no ActivityNode-level monitor providers are involved
   * for services.
   */
  @Override
  public void injectSendingMailService(SendingMailService sendingMailService) {
    sendingMailServiceInjector.injectMembers(sendingMailService);
  }

  @Override
  public void injectDownloadAttachmentService(
      DownloadAttachmentService downloadAttachmentService) {
    downloadAttachmentServiceInjector.injectMembers(downloadAttachmentService);
  }

  /**
   * Fills only the FragmentNode-level members: leak tracing, monitor store and app status monitor.
   */
  @Override
  public void injectFragmentNode(FragmentNode fragmentNode) {
    fragmentNodeInjector.injectMembers(fragmentNode);
  }

  /**
   * Fills only the bottom-sheet base members: leak tracing and monitor store.
   */
  @Override
  public void injectBottomSheetFragmentNode(BottomSheetFragmentNode bottomSheetFragmentNode) {
    bottomSheetFragmentNodeInjector.injectMembers(bottomSheetFragmentNode);
  }

  @Override
  public void injectMailReplyDialogFragment(MailReplyDialogFragment mailReplyDialogFragment) {
    mailReplyDialogFragmentInjector.injectMembers(mailReplyDialogFragment);
  }

  /**
   * The stored injector is the top of the chain mail sticky-header, sticky-header, async-list,
   * fragment base, so one call covers every layer.
   */
  @Override
  public void injectMailListFragment(MailListFragment mailListFragment) {
    mailListFragmentInjector.injectMembers(mailListFragment);
  }

  @Override
  public void injectMailFailBundleListFragment(MailFailBundleListFragment mailFailBundleListFragment) {
    mailFailBundleListFragmentInjector.injectMembers(mailFailBundleListFragment);
  }

  @Override
  public void injectMailSearchFragment(MailSearchFragment mailSearchFragment) {
    mailSearchFragmentInjector.injectMembers(mailSearchFragment);
  }

  @Override
  public void injectMailHistoryFragment(MailHistoryFragment mailHistoryFragment) {
    mailHistoryFragmentInjector.injectMembers(mailHistoryFragment);
  }

  @Override
  public void injectMailTabFragment(MailTabFragment mailTabFragment) {
    mailTabFragmentInjector.injectMembers(mailTabFragment);
  }

  @Override
  public void injectMeTabFragment(MeTabFragment meTabFragment) {
    meTabFragmentInjector.injectMembers(meTabFragment);
  }

  @Override
  public void injectChatTabFragment(ChatTabFragment chatTabFragment) {
    chatTabFragmentInjector.injectMembers(chatTabFragment);
  }

  @Override
  public void injectFriendRequestListFragment(FriendRequestListFragment friendRequestListFragment) {
    friendRequestListFragmentInjector.injectMembers(friendRequestListFragment);
  }

  /**
   * Goes through the number-footer and async-list layers down to the fragment base.
   */
  @Override
  public void injectGroupListFragment(GroupListFragment groupListFragment) {
    groupListFragmentInjector.injectMembers(groupListFragment);
  }

  @Override
  public void injectMailContactListFragment(MailContactListFragment mailContactListFragment) {
    mailContactListFragmentInjector.injectMembers(mailContactListFragment);
  }

  @Override
  public void injectContactListFragment(ContactListFragment contactListFragment) {
    contactListFragmentInjector.injectMembers(contactListFragment);
  }

  @Override
  public void injectContactsTabFragment(ContactsTabFragment contactsTabFragment) {
    contactsTabFragmentInjector.injectMembers(contactsTabFragment);
  }

  @Override
  public void injectRushUserProfileFragment(RushUserProfileFragment rushUserProfileFragment) {
    rushUserProfileFragmentInjector.injectMembers(rushUserProfileFragment);
  }

  @Override
  public void injectMailContactProfileFragment(MailContactProfileFragment mailContactProfileFragment) {
    mailContactProfileFragmentInjector.injectMembers(mailContactProfileFragment);
  }

  @Override
  public void injectStrangerProfileFragment(StrangerProfileFragment strangerProfileFragment) {
    strangerProfileFragmentInjector.injectMembers(strangerProfileFragment);
  }

  /**
   * Forwards to the ChatFragment injector with fifteen providers on top of the async-list layer.
   */
  @Override
  public void injectChatFragment(ChatFragment chatFragment) {
    chatFragmentInjector.injectMembers(chatFragment);
  }

  @Override
  public void injectMailMoveToFolderDialogFragment(
      MailMoveToFolderDialogFragment mailMoveToFolderDialogFragment) {
    mailMoveToFolderDialogFragmentInjector.injectMembers(mailMoveToFolderDialogFragment);
  }

  @Override
  public void injectMailShowFragment(MailShowFragment mailShowFragment) {
    mailShowFragmentInjector.injectMembers(mailShowFragment);
  }

  @Override
  public void injectMailConversationFragment(MailConversationFragment mailConversationFragment) {
    mailConversationFragmentInjector.injectMembers(mailConversationFragment);
  }

  @Override
  public void injectMailMoreDialogFragment(MailMoreDialogFragment mailMoreDialogFragment) {
    mailMoreDialogFragmentInjector.injectMembers(mailMoreDialogFragment);
  }

  @Override
  public void injectMailComposeFragment(MailComposeFragment mailComposeFragment) {
    mailComposeFragmentInjector.injectMembers(mailComposeFragment);
  }

  /**
   * Forwards to an injector with a no-op parent and only the audio controller.
   */
  @Override
  public void injectAudioRecorderLayout(AudioRecorderLayout audioRecorderLayout) {
    audioRecorderLayoutInjector.injectMembers(audioRecorderLayout);
  }

  @Override
  public void injectFriendProfileFragment(FriendProfileFragment friendProfileFragment) {
    friendProfileFragmentInjector.injectMembers(friendProfileFragment);
  }

  @Override
  public void injectGroupProfileFragment(GroupProfileFragment groupProfileFragment) {
    groupProfileFragmentInjector.injectMembers(groupProfileFragment);
  }

  @Override
  public void injectFriendRequestProfileFragment(
      FriendRequestProfileFragment friendRequestProfileFragment) {
    friendRequestProfileFragmentInjector.injectMembers(friendRequestProfileFragment);
  }

  @Override
  public void injectFailedMessageOpDialogFragment(
      FailedMessageOpDialogFragment failedMessageOpDialogFragment) {
    failedMessageOpDialogFragmentInjector.injectMembers(failedMessageOpDialogFragment);
  }

  @Override
  public void injectGroupProfileEditFragment(GroupProfileEditFragment groupProfileEditFragment) {
    groupProfileEditFragmentInjector.injectMembers(groupProfileEditFragment);
  }

  @Override
  public void injectGroupMemberListFragment(GroupMemberListFragment groupMemberListFragment) {
    groupMemberListFragmentInjector.injectMembers(groupMemberListFragment);
  }

  @Override
  public void injectConversationPickerFragment(
      ConversationPickerFragment conversationPickerFragment) {
    conversationPickerFragmentInjector.injectMembers(conversationPickerFragment);
  }

  @Override
  public void injectFriendProfileEditFragment(
      FriendProfileEditFragment friendProfileEditFragment) {
    friendProfileEditFragmentInjector.injectMembers(friendProfileEditFragment);
  }

  @Override
  public void injectManageAccountsFragment(ManageAccountsFragment manageAccountsFragment) {
    manageAccountsFragmentInjector.injectMembers(manageAccountsFragment);
  }

  @Override
  public void injectAccountDetailsFragment(AccountDetailsFragment accountDetailsFragment) {
    accountDetailsFragmentInjector.injectMembers(accountDetailsFragment);
  }

  @Override
  public void injectEditSignatureFragment(EditSignatureFragment editSignatureFragment) {
    editSignatureFragmentInjector.injectMembers(editSignatureFragment);
  }

  @Override
  public void injectEditMyProfileFragment(EditMyProfileFragment editMyProfileFragment) {
    editMyProfileFragmentInjector.injectMembers(editMyProfileFragment);
  }

  @Override
  public void injectChangePasswordFragment(ChangePasswordFragment changePasswordFragment) {
    changePasswordFragmentInjector.injectMembers(changePasswordFragment);
  }

  @Override
  public void injectNotificationSettingsFragment(
      NotificationSettingsFragment notificationSettingsFragment) {
    notificationSettingsFragmentInjector.injectMembers(notificationSettingsFragment);
  }

  @Override
  public void injectCalendarListFragment(CalendarListFragment calendarListFragment) {
    calendarListFragmentInjector.injectMembers(calendarListFragment);
  }

  @Override
  public void injectCalendarAttendeeFragment(CalendarAttendeeFragment calendarAttendeeFragment) {
    calendarAttendeeFragmentInjector.injectMembers(calendarAttendeeFragment);
  }

  @Override
  public void injectContactSearchFragment(ContactSearchFragment contactSearchFragment) {
    contactSearchFragmentInjector.injectMembers(contactSearchFragment);
  }

  @Override
  public void injectTabMarkFragment(TabMarkFragment tabMarkFragment) {
    tabMarkFragmentInjector.injectMembers(tabMarkFragment);
  }

  @Override
  public void injectCalendarSettingsFragment(CalendarSettingsFragment calendarSettingsFragment) {
    calendarSettingsFragmentInjector.injectMembers(calendarSettingsFragment);
  }

  @Override
  public void injectSearchHistoryFragment(SearchHistoryFragment searchHistoryFragment) {
    searchHistoryFragmentInjector.injectMembers(searchHistoryFragment);
  }

  @Override
  public void injectChatSearchFragment(ChatSearchFragment chatSearchFragment) {
    chatSearchFragmentInjector.injectMembers(chatSearchFragment);
  }

  @Override
  public void injectMessageSearchFragment(MessageSearchFragment messageSearchFragment) {
    messageSearchFragmentInjector.injectMembers(messageSearchFragment);
  }

  @Override
  public void injectConversationDeleteDialogFragment(
      ConversationDeleteDialogFragment conversationDeleteDialogFragment) {
    conversationDeleteDialogFragmentInjector.injectMembers(conversationDeleteDialogFragment);
  }

  /**
   * View injector with a no-op parent and only the contact store.
   */
  @Override
  public void injectChatReplyImageView(ChatReplyImageView chatReplyImageView) {
    chatReplyImageViewInjector.injectMembers(chatReplyImageView);
  }

  @Override
  public void injectChatReplyTextView(ChatReplyTextView chatReplyTextView) {
    chatReplyTextViewInjector.injectMembers(chatReplyTextView);
  }

  @Override
  public void injectChatSendLayout(ChatSendLayout chatSendLayout) {
    chatSendLayoutInjector.injectMembers(chatSendLayout);
  }

  @Override
  public void injectMailComposeHeaderView(MailComposeHeaderView mailComposeHeaderView) {
    mailComposeHeaderViewInjector.injectMembers(mailComposeHeaderView);
  }

  @Override
  public void injectChatTopBarLayout(ChatTopBarLayout chatTopBarLayout) {
    chatTopBarLayoutInjector.injectMembers(chatTopBarLayout);
  }

  @Override
  public void injectMailSendProgressBar(MailSendProgressBar mailSendProgressBar) {
    mailSendProgressBarInjector.injectMembers(mailSendProgressBar);
  }

  @Override
  public void injectMailHeaderView(MailHeaderView mailHeaderView) {
    mailHeaderViewInjector.injectMembers(mailHeaderView);
  }

  @Override
  public void injectChatEditText(ChatEditText chatEditText) {
    chatEditTextInjector.injectMembers(chatEditText);
  }

  /**
   * Injector built without a parent, with the chat API, contact store and monitor store.
   */
  @Override
  public void injectChatSendController(ChatSendController chatSendController) {
    chatSendControllerInjector.injectMembers(chatSendController);
  }

  @Override
  public void injectMailActionBarController(MailActionBarController mailActionBarController) {
    mailActionBarControllerInjector.injectMembers(mailActionBarController);
  }

  @Override
  public void injectCalendarController(CalendarController calendarController) {
    calendarControllerInjector.injectMembers(calendarController);
  }

  @Override
  public void injectUpgradeController(UpgradeController upgradeController) {
    upgradeControllerInjector.injectMembers(upgradeController);
  }

  /**
   * Injector with a no-op parent and only the image loader.
   */
  @Override
  public void injectPhotoAdapter(PhotoAdapter photoAdapter) {
    photoAdapterInjector.injectMembers(photoAdapter);
  }

  /**
   * Node injector with a no-op parent; same providers as ChatSearchItemNode in a different order.
   */
  @Override
  public void injectConversationNode(ConversationNode conversationNode) {
    conversationNodeInjector.injectMembers(conversationNode);
  }

  @Override
  public void injectMessageNode(MessageNode messageNode) {
    messageNodeInjector.injectMembers(messageNode);
  }

  @Override
  public void injectGroupNode(GroupNode groupNode) {
    groupNodeInjector.injectMembers(groupNode);
  }

  @Override
  public void injectFriendRequestNode(FriendRequestNode friendRequestNode) {
    friendRequestNodeInjector.injectMembers(friendRequestNode);
  }

  @Override
  public void injectContactNode(ContactNode contactNode) {
    contactNodeInjector.injectMembers(contactNode);
  }

  @Override
  public void injectCalendarNode(CalendarNode calendarNode) {
    calendarNodeInjector.injectMembers(calendarNode);
  }

  @Override
  public void injectMailContactNode(MailContactNode mailContactNode) {
    mailContactNodeInjector.injectMembers(mailContactNode);
  }

  @Override
  public void injectChatSearchItemNode(ChatSearchItemNode chatSearchItemNode) {
    chatSearchItemNodeInjector.injectMembers(chatSearchItemNode);
  }

  /**
   * Forwards to the last injector built in initialize2, which has no parent and nine providers.
   */
  @Override
  public void injectNotificationMonitor(NotificationMonitor notificationMonitor) {
    notificationMonitorInjector.injectMembers(notificationMonitor);
  }

  /**
   * Collects the two modules and the UserGraph; build() fills in default modules and refuses to
   * build without a UserGraph.
   */
  public static final class Builder {
    /**
     * Optional; when left unset, build() creates a new StoresExtractModule. Its value is read
     * once, during initialize, when the store factories are created.
     */
    private StoresExtractModule storesExtractModule;
    /**
     * Optional; when left unset, build() creates a new ApisExtractModule, read once during
     * initialize when the API factories are created.
     */
    private ApisExtractModule apisExtractModule;
    /**
     * Required. The built graph keeps reading this field: its direct-read providers and both
     * bundle providers call methods on builder.userGraph at each get(), so calling setUserGraph on
     * this builder after build() changes what an already built graph returns from them.
     */
    private UserGraph userGraph;

    /**
     * Private so that a Builder can only be obtained from DaggerNodeGraph.builder().
     */
    private Builder() {
    }

    /**
     * Fills in missing modules, checks the UserGraph, then constructs the graph. Example: with
     * only setUserGraph called, both module fields are null, so two new modules are created and
     * stored on the builder before the graph is built.
     */
    public NodeGraph build() {
      // The defaults are written back into the builder, so a second build() on the same builder
      // reuses these same module instances.
      if (storesExtractModule == null) {
        this.storesExtractModule = new StoresExtractModule();
      }
      if (apisExtractModule == null) {
        this.apisExtractModule = new ApisExtractModule();
      }
      // Checked after the module defaults, so a failed build still leaves the newly created
      // modules on the builder.
      if (userGraph == null) {
        throw new IllegalStateException("userGraph must be set");
      }
      // Passes the builder itself, which the new graph's anonymous providers keep referencing for
      // their UserGraph reads.
      return new DaggerNodeGraph(this);
    }

    /**
     * Rejects null with a NullPointerException naming the parameter; the setter returns the
     * builder so calls can be chained.
     */
    public Builder setStoresExtractModule(StoresExtractModule storesExtractModule) {
      if (storesExtractModule == null) {
        throw new NullPointerException("storesExtractModule");
      }
      this.storesExtractModule = storesExtractModule;
      return this;
    }

    /**
     * Rejects null with a NullPointerException naming the parameter and returns the builder for
     * chaining.
     */
    public Builder setApisExtractModule(ApisExtractModule apisExtractModule) {
      if (apisExtractModule == null) {
        throw new NullPointerException("apisExtractModule");
      }
      this.apisExtractModule = apisExtractModule;
      return this;
    }

    /**
     * Rejects null with a NullPointerException naming the parameter, so the only way to reach
     * build() with no UserGraph is never to call this.
     */
    public Builder setUserGraph(UserGraph userGraph) {
      if (userGraph == null) {
        throw new NullPointerException("userGraph");
      }
      this.userGraph = userGraph;
      return this;
    }
  }
}
