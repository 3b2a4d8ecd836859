/*
 * Declares, for each listed UI or helper type, a separate void method taking an instance of
 * exactly that type, as StoreGraph does for stores. InjectableNode is the hook through which an
 * object is given a NodeGraph. The methods are grouped by the package of their parameter type:
 * helpers first, then activities, binding-adapter nodes, fragments including bottom sheets,
 * widgets, and UpgradeController last.
 */
package com.ralleria.injections.user.view;

import com.ralleria.calendar.CalendarController;
import com.ralleria.chat.ChatSendController;
import com.ralleria.mail.model.MailActionBarController;
import com.ralleria.mail.service.DownloadAttachmentService;
import com.ralleria.mail.service.SendingMailService;
import com.ralleria.notification.NotificationMonitor;
import com.ralleria.picker.adapter.PhotoAdapter;
import com.ralleria.ui.activity.ActivityNode;
import com.ralleria.ui.activity.ChatActivity;
import com.ralleria.ui.activity.HomeActivity;
import com.ralleria.ui.activity.MailComposeActivity;
import com.ralleria.ui.activity.MailSearchActivity;
import com.ralleria.ui.activity.PicturePreviewActivity;
import com.ralleria.ui.activity.account.AddEmailActivity;
import com.ralleria.ui.activity.account.AddGmailActivity;
import com.ralleria.ui.activity.account.AddNormalEmailActivity;
import com.ralleria.ui.activity.account.GuideActivity;
import com.ralleria.ui.activity.account.LaunchActivity;
import com.ralleria.ui.activity.account.LoginActivity;
import com.ralleria.ui.activity.account.ProgressBarDialogActivity;
import com.ralleria.ui.activity.account.ResetPasswordActivity;
import com.ralleria.ui.activity.account.SetAvatarActivity;
import com.ralleria.ui.activity.account.SetUpExchangeActivity;
import com.ralleria.ui.activity.account.SetUpServerActivity;
import com.ralleria.ui.activity.account.SignUpActivity;
import com.ralleria.ui.activity.calendar.CalendarActivity;
import com.ralleria.ui.activity.calendar.CalendarAttendeeActivity;
import com.ralleria.ui.activity.calendar.CalendarComposeActivity;
import com.ralleria.ui.activity.calendar.CalendarDetailActivity;
import com.ralleria.ui.activity.chat.ChatSearchActivity;
import com.ralleria.ui.activity.contact.ContactNavigateActivity;
import com.ralleria.ui.activity.contact.ContactPickerActivity;
import com.ralleria.ui.activity.contact.ContactSearchActivity;
import com.ralleria.ui.activity.me.SettingsActivity;
import com.ralleria.ui.activity.picker.CropImageActivity;
import com.ralleria.ui.activity.picker.PickerPreviewActivity;
import com.ralleria.ui.bindingadapter.node.CalendarNode;
import com.ralleria.ui.bindingadapter.node.ChatSearchItemNode;
import com.ralleria.ui.bindingadapter.node.ContactNode;
import com.ralleria.ui.bindingadapter.node.ConversationNode;
import com.ralleria.ui.bindingadapter.node.FriendRequestNode;
import com.ralleria.ui.bindingadapter.node.GroupNode;
import com.ralleria.ui.bindingadapter.node.MailContactNode;
import com.ralleria.ui.bindingadapter.node.MessageNode;
import com.ralleria.ui.fragment.ChatFragment;
import com.ralleria.ui.fragment.ChatTabFragment;
import com.ralleria.ui.fragment.ContactsTabFragment;
import com.ralleria.ui.fragment.ConversationPickerFragment;
import com.ralleria.ui.fragment.FragmentNode;
import com.ralleria.ui.fragment.MailComposeFragment;
import com.ralleria.ui.fragment.MailConversationFragment;
import com.ralleria.ui.fragment.MailFailBundleListFragment;
import com.ralleria.ui.fragment.MailHistoryFragment;
import com.ralleria.ui.fragment.MailListFragment;
import com.ralleria.ui.fragment.MailSearchFragment;
import com.ralleria.ui.fragment.MailShowFragment;
import com.ralleria.ui.fragment.MailTabFragment;
import com.ralleria.ui.fragment.MeTabFragment;
import com.ralleria.ui.fragment.bottomSheet.BottomSheetFragmentNode;
import com.ralleria.ui.fragment.bottomSheet.ConversationDeleteDialogFragment;
import com.ralleria.ui.fragment.bottomSheet.FailedMessageOpDialogFragment;
import com.ralleria.ui.fragment.bottomSheet.MailMoreDialogFragment;
import com.ralleria.ui.fragment.bottomSheet.MailMoveToFolderDialogFragment;
import com.ralleria.ui.fragment.bottomSheet.MailReplyDialogFragment;
import com.ralleria.ui.fragment.calendar.CalendarAttendeeFragment;
import com.ralleria.ui.fragment.calendar.CalendarListFragment;
import com.ralleria.ui.fragment.chat.ChatSearchFragment;
import com.ralleria.ui.fragment.chat.MessageSearchFragment;
import com.ralleria.ui.fragment.chat.SearchHistoryFragment;
import com.ralleria.ui.fragment.contact.ContactListFragment;
import com.ralleria.ui.fragment.contact.ContactSearchFragment;
import com.ralleria.ui.fragment.contact.FriendProfileEditFragment;
import com.ralleria.ui.fragment.contact.FriendProfileFragment;
import com.ralleria.ui.fragment.contact.FriendRequestListFragment;
import com.ralleria.ui.fragment.contact.FriendRequestProfileFragment;
import com.ralleria.ui.fragment.contact.GroupListFragment;
import com.ralleria.ui.fragment.contact.GroupMemberListFragment;
import com.ralleria.ui.fragment.contact.GroupProfileEditFragment;
import com.ralleria.ui.fragment.contact.GroupProfileFragment;
import com.ralleria.ui.fragment.contact.MailContactListFragment;
import com.ralleria.ui.fragment.contact.MailContactProfileFragment;
import com.ralleria.ui.fragment.contact.RushUserProfileFragment;
import com.ralleria.ui.fragment.contact.StrangerProfileFragment;
import com.ralleria.ui.fragment.me.AccountDetailsFragment;
import com.ralleria.ui.fragment.me.CalendarSettingsFragment;
import com.ralleria.ui.fragment.me.ChangePasswordFragment;
import com.ralleria.ui.fragment.me.EditMyProfileFragment;
import com.ralleria.ui.fragment.me.EditSignatureFragment;
import com.ralleria.ui.fragment.me.ManageAccountsFragment;
import com.ralleria.ui.fragment.me.NotificationSettingsFragment;
import com.ralleria.ui.fragment.me.TabMarkFragment;
import com.ralleria.ui.widget.MailComposeHeaderView;
import com.ralleria.ui.widget.MailHeaderView;
import com.ralleria.ui.widget.MailSendProgressBar;
import com.ralleria.ui.widget.chat.AudioRecorderLayout;
import com.ralleria.ui.widget.chat.ChatEditText;
import com.ralleria.ui.widget.chat.ChatReplyImageView;
import com.ralleria.ui.widget.chat.ChatReplyTextView;
import com.ralleria.ui.widget.chat.ChatSendLayout;
import com.ralleria.ui.widget.chat.ChatTopBarLayout;
import com.ralleria.upgrade.UpgradeController;

/**
 * Every implementing class must provide all of these methods, so adding one here stops each
 * implementer compiling until it adds that method too.
 */
public interface NodeGraph {
  /**
   * Non-UI helpers come first. Parameter names such as model or controller don't always match the
   * type; only the declared type matters.
   */
  void injectCalendarController(CalendarController controller);

  void injectChatSendController(ChatSendController controller);

  void injectMailActionBarController(MailActionBarController model);

  void injectDownloadAttachmentService(DownloadAttachmentService controller);

  void injectSendingMailService(SendingMailService controller);

  void injectNotificationMonitor(NotificationMonitor controller);

  void injectPhotoAdapter(PhotoAdapter adapter);

  /**
   * Activities from ui.activity come first in alphabetical order, with ActivityNode among them.
   * Then follow the account, calendar, chat, contact, me and picker subpackages, matching the
   * import order.
   */
  void injectActivityNode(ActivityNode node);

  void injectChatActivity(ChatActivity node);

  void injectHomeActivity(HomeActivity node);

  void injectMailComposeActivity(MailComposeActivity node);

  void injectMailSearchActivity(MailSearchActivity node);

  void injectPicturePreviewActivity(PicturePreviewActivity node);

  /**
   * Account setup and sign-in screens, one method each; a new screen in this package needs its own
   * declaration here.
   */
  void injectAddEmailActivity(AddEmailActivity node);

  void injectAddGmailActivity(AddGmailActivity node);

  void injectAddNormalEmailActivity(AddNormalEmailActivity node);

  void injectGuideActivity(GuideActivity node);

  void injectLaunchActivity(LaunchActivity node);

  void injectLoginActivity(LoginActivity node);

  void injectProgressBarDialogActivity(ProgressBarDialogActivity node);

  void injectResetPasswordActivity(ResetPasswordActivity node);

  void injectSetAvatarActivity(SetAvatarActivity node);

  void injectSetUpExchangeActivity(SetUpExchangeActivity node);

  void injectSetUpServerActivity(SetUpServerActivity node);

  void injectSignUpActivity(SignUpActivity node);

  /**
   * Calendar screens, followed by the single chat search activity and the contact activities.
   */
  void injectCalendarActivity(CalendarActivity node);

  void injectCalendarAttendeeActivity(CalendarAttendeeActivity node);

  void injectCalendarComposeActivity(CalendarComposeActivity node);

  void injectCalendarDetailActivity(CalendarDetailActivity node);

  void injectChatSearchActivity(ChatSearchActivity node);

  void injectContactNavigateActivity(ContactNavigateActivity node);

  void injectContactPickerActivity(ContactPickerActivity node);

  void injectContactSearchActivity(ContactSearchActivity node);

  void injectSettingsActivity(SettingsActivity node);

  void injectCropImageActivity(CropImageActivity node);

  void injectPickerPreviewActivity(PickerPreviewActivity node);

  /**
   * Binding-adapter node types. Unlike the activity and fragment methods, their parameters are
   * named after the type.
   */
  void injectCalendarNode(CalendarNode calendarNode);

  void injectChatSearchItemNode(ChatSearchItemNode chatSearchItemNode);

  void injectContactNode(ContactNode contactNode);

  void injectConversationNode(ConversationNode conversationNode);

  void injectFriendRequestNode(FriendRequestNode friendRequestNode);

  void injectGroupNode(GroupNode groupNode);

  void injectMailContactNode(MailContactNode mailContactNode);

  void injectMessageNode(MessageNode messageNode);

  /**
   * Fragments start here with the top-level ui.fragment types in alphabetical order, FragmentNode
   * included.
   */
  void injectChatFragment(ChatFragment fragment);

  void injectChatTabFragment(ChatTabFragment fragment);

  void injectContactsTabFragment(ContactsTabFragment fragment);

  void injectConversationPickerFragment(ConversationPickerFragment fragment);

  void injectFragmentNode(FragmentNode fragmentNode);

  void injectMailComposeFragment(MailComposeFragment fragment);

  void injectMailConversationFragment(MailConversationFragment fragment);

  void injectMailFailBundleListFragment(MailFailBundleListFragment fragment);

  void injectMailHistoryFragment(MailHistoryFragment fragment);

  void injectMailListFragment(MailListFragment fragment);

  void injectMailSearchFragment(MailSearchFragment fragment);

  void injectMailShowFragment(MailShowFragment fragment);

  void injectMailTabFragment(MailTabFragment fragment);

  void injectMeTabFragment(MeTabFragment fragment);

  /**
   * Bottom-sheet fragments, led by BottomSheetFragmentNode. Then come the calendar, chat, contact
   * and me fragment subpackages.
   */
  void injectBottomSheetFragmentNode(BottomSheetFragmentNode bottomSheetFragmentNode);

  void injectConversationDeleteDialogFragment(ConversationDeleteDialogFragment fragment);

  void injectFailedMessageOpDialogFragment(FailedMessageOpDialogFragment fragment);

  void injectMailMoreDialogFragment(MailMoreDialogFragment fragment);

  void injectMailMoveToFolderDialogFragment(MailMoveToFolderDialogFragment fragment);

  void injectMailReplyDialogFragment(MailReplyDialogFragment fragment);

  void injectCalendarAttendeeFragment(CalendarAttendeeFragment fragment);

  void injectCalendarListFragment(CalendarListFragment fragment);

  void injectChatSearchFragment(ChatSearchFragment fragment);

  void injectMessageSearchFragment(MessageSearchFragment fragment);

  void injectSearchHistoryFragment(SearchHistoryFragment fragment);

  /**
   * Contact fragments, covering lists, searches, profiles and their edit screens.
   */
  void injectContactListFragment(ContactListFragment fragment);

  void injectContactSearchFragment(ContactSearchFragment fragment);

  void injectFriendProfileEditFragment(FriendProfileEditFragment fragment);

  void injectFriendProfileFragment(FriendProfileFragment fragment);

  void injectFriendRequestListFragment(FriendRequestListFragment fragment);

  void injectFriendRequestProfileFragment(FriendRequestProfileFragment fragment);

  void injectGroupListFragment(GroupListFragment fragment);

  void injectGroupMemberListFragment(GroupMemberListFragment fragment);

  void injectGroupProfileEditFragment(GroupProfileEditFragment fragment);

  void injectGroupProfileFragment(GroupProfileFragment fragment);

  void injectMailContactListFragment(MailContactListFragment fragment);

  void injectMailContactProfileFragment(MailContactProfileFragment fragment);

  void injectRushUserProfileFragment(RushUserProfileFragment fragment);

  void injectStrangerProfileFragment(StrangerProfileFragment fragment);

  /**
   * Fragments from the me subpackage, alphabetical like the groups above.
   */
  void injectAccountDetailsFragment(AccountDetailsFragment fragment);

  void injectCalendarSettingsFragment(CalendarSettingsFragment fragment);

  void injectChangePasswordFragment(ChangePasswordFragment fragment);

  void injectEditMyProfileFragment(EditMyProfileFragment fragment);

  void injectEditSignatureFragment(EditSignatureFragment fragment);

  void injectManageAccountsFragment(ManageAccountsFragment fragment);

  void injectNotificationSettingsFragment(NotificationSettingsFragment fragment);

  void injectTabMarkFragment(TabMarkFragment fragment);

  /**
   * Custom views from ui.widget and its chat subpackage; each method takes the view instance
   * itself.
   */
  void injectMailComposeHeaderView(MailComposeHeaderView mailComposeHeaderView);

  void injectMailHeaderView(MailHeaderView mailHeaderView);

  void injectMailSendProgressBar(MailSendProgressBar mailSendProgressBar);

  void injectAudioRecorderLayout(AudioRecorderLayout audioRecorderLayout);

  void injectChatEditText(ChatEditText chatEditText);

  void injectChatReplyImageView(ChatReplyImageView chatReplyImageView);

  void injectChatReplyTextView(ChatReplyTextView chatReplyTextView);

  void injectChatSendLayout(ChatSendLayout chatSendLayout);

  void injectChatTopBarLayout(ChatTopBarLayout chatTopBarLayout);

  /**
   * UpgradeController sits last, outside the package grouping above.
   */
  void injectUpgradeController(UpgradeController upgradeController);
}
