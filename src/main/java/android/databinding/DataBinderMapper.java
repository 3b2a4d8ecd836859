/*
 * Turns the string tag on a data-bound layout's root view into a generated binding object, in two
 * lookups. getLayoutId maps the tag to the layout's resource id and answers 0 for a null or
 * unknown tag. getDataBinder then maps that id to the matching binding class and calls its static
 * bind(view, component), or answers null for an id it doesn't list. Both lookups are fixed
 * switches over the same 126 layouts in the same order, and no state is kept between calls. A
 * layout must therefore appear in both switches for a tagged view to reach its binding.
 */
package android.databinding;

import android.view.View;

import com.ralleria.R;
import com.ralleria.databinding.ActivityCalendarBinding;
import com.ralleria.databinding.ActivityCalendarDetailBinding;
import com.ralleria.databinding.ActivityPickerPreviewBinding;
import com.ralleria.databinding.BottomBarTabBinding;
import com.ralleria.databinding.CalendarListLoadingViewBinding;
import com.ralleria.databinding.CalendarLoadViewBinding;
import com.ralleria.databinding.CardAttendeeBinding;
import com.ralleria.databinding.CardCalendarBinding;
import com.ralleria.databinding.CardChatFooterBinding;
import com.ralleria.databinding.CardChatSearchHistoryBinding;
import com.ralleria.databinding.CardChatSearchHistoryFooterBinding;
import com.ralleria.databinding.CardChatSearchResultBinding;
import com.ralleria.databinding.CardContactAvatarBinding;
import com.ralleria.databinding.CardConversationBinding;
import com.ralleria.databinding.CardConversationPickerBinding;
import com.ralleria.databinding.CardConversationPickerHeaderBinding;
import com.ralleria.databinding.CardEmailBinding;
import com.ralleria.databinding.CardFooterBinding;
import com.ralleria.databinding.CardFriendBinding;
import com.ralleria.databinding.CardFriendRequestBinding;
import com.ralleria.databinding.CardGroupItemBinding;
import com.ralleria.databinding.CardGroupMemberItemBinding;
import com.ralleria.databinding.CardInvisibleHeaderBinding;
import com.ralleria.databinding.CardMailActionBarBinding;
import com.ralleria.databinding.CardMailAttachmentBinding;
import com.ralleria.databinding.CardMailAttachmentComposingForwardBinding;
import com.ralleria.databinding.CardMailAttachmentComposingPhotoBinding;
import com.ralleria.databinding.CardMailAttachmentContainerBinding;
import com.ralleria.databinding.CardMailAttachmentItemBinding;
import com.ralleria.databinding.CardMailBinding;
import com.ralleria.databinding.CardMailBodyBinding;
import com.ralleria.databinding.CardMailContactBinding;
import com.ralleria.databinding.CardMailConversationBinding;
import com.ralleria.databinding.CardMailFailedBundleBinding;
import com.ralleria.databinding.CardMailFooterBinding;
import com.ralleria.databinding.CardMailHeaderBinding;
import com.ralleria.databinding.CardMailListActionBarBinding;
import com.ralleria.databinding.CardMailMessageExpandedBinding;
import com.ralleria.databinding.CardMailMoveToFolderBinding;
import com.ralleria.databinding.CardMailRecentContactBinding;
import com.ralleria.databinding.CardMailSearchBarBinding;
import com.ralleria.databinding.CardMailSearchHintClearHistoryBinding;
import com.ralleria.databinding.CardMailSearchHintContactBinding;
import com.ralleria.databinding.CardMailSearchHintKeywordBinding;
import com.ralleria.databinding.CardMailSectionEmptyHeaderBinding;
import com.ralleria.databinding.CardMailSectionHeaderBinding;
import com.ralleria.databinding.CardMailSubjectBinding;
import com.ralleria.databinding.CardMailViewDetailContactBinding;
import com.ralleria.databinding.CardMailViewDetailHeaderBinding;
import com.ralleria.databinding.CardMailViewDividerBinding;
import com.ralleria.databinding.CardMsgActionBinding;
import com.ralleria.databinding.CardMsgAudioInBinding;
import com.ralleria.databinding.CardMsgAudioOutBinding;
import com.ralleria.databinding.CardMsgCalendarCreateFrameBinding;
import com.ralleria.databinding.CardMsgCalendarOperationBinding;
import com.ralleria.databinding.CardMsgCalendarOperationFrameBinding;
import com.ralleria.databinding.CardMsgCalenderCreateBinding;
import com.ralleria.databinding.CardMsgContactInBinding;
import com.ralleria.databinding.CardMsgContactOutBinding;
import com.ralleria.databinding.CardMsgFakeTextInBinding;
import com.ralleria.databinding.CardMsgImageInBinding;
import com.ralleria.databinding.CardMsgImageOutBinding;
import com.ralleria.databinding.CardMsgSearchFooterBinding;
import com.ralleria.databinding.CardMsgSearchResultBinding;
import com.ralleria.databinding.CardMsgTextInBinding;
import com.ralleria.databinding.CardMsgTextInWithReplyBinding;
import com.ralleria.databinding.CardMsgTextOutBinding;
import com.ralleria.databinding.CardMsgTextOutWithReplyBinding;
import com.ralleria.databinding.CardNumberFooterBinding;
import com.ralleria.databinding.CardSearchFooterBinding;
import com.ralleria.databinding.CardSearchedFriendBinding;
import com.ralleria.databinding.CardSearchedGroupBinding;
import com.ralleria.databinding.CardSearchedGroupMemberBinding;
import com.ralleria.databinding.CardSearchedMailContactBinding;
import com.ralleria.databinding.FooterFriendProfileAddEmailBinding;
import com.ralleria.databinding.FooterGroupProfileMemberListBinding;
import com.ralleria.databinding.FragmentCalendarListBinding;
import com.ralleria.databinding.FragmentChatSearchBinding;
import com.ralleria.databinding.FragmentContactDeleteDialogBinding;
import com.ralleria.databinding.FragmentMailConversationBinding;
import com.ralleria.databinding.FragmentMailExitComposingDialogBinding;
import com.ralleria.databinding.FragmentMailListBinding;
import com.ralleria.databinding.FragmentMailMoreDialogBinding;
import com.ralleria.databinding.FragmentMailMoveFolderDialogBinding;
import com.ralleria.databinding.FragmentMailOpenFileDialogBinding;
import com.ralleria.databinding.FragmentMailPickPictureDialogBinding;
import com.ralleria.databinding.FragmentMailReplyDialogBinding;
import com.ralleria.databinding.FragmentMailShowBinding;
import com.ralleria.databinding.FragmentMeTabBinding;
import com.ralleria.databinding.FragmentMessageSearchBinding;
import com.ralleria.databinding.HeaderContactBinding;
import com.ralleria.databinding.HeaderEmptyBinding;
import com.ralleria.databinding.HeaderFriendEditEmailBinding;
import com.ralleria.databinding.HeaderFriendEditInfoBinding;
import com.ralleria.databinding.HeaderGroupProfileBasicBinding;
import com.ralleria.databinding.HeaderGroupProfileMemberNumBinding;
import com.ralleria.databinding.HeaderLoadLocalContactBinding;
import com.ralleria.databinding.ItemMailSearchRecommendationBinding;
import com.ralleria.databinding.ItemMailSenderBinding;
import com.ralleria.databinding.LayoutCalendarSwipeMenusBinding;
import com.ralleria.databinding.LayoutConversationSwipeMenusBinding;
import com.ralleria.databinding.LayoutEmotionPreviewBinding;
import com.ralleria.databinding.LayoutMenuItemBinding;
import com.ralleria.databinding.LayoutMenuItemProfileBinding;
import com.ralleria.databinding.LayoutMsgAudioBinding;
import com.ralleria.databinding.LayoutMsgContactBinding;
import com.ralleria.databinding.LayoutMsgStateTimeBinding;
import com.ralleria.databinding.LayoutMsgTimeBinding;
import com.ralleria.databinding.LayoutPopupChatInMailviewBinding;
import com.ralleria.databinding.LayoutPopupContactMailBinding;
import com.ralleria.databinding.LayoutReplyImageSmallBinding;
import com.ralleria.databinding.LayoutReplyMsgBinding;
import com.ralleria.databinding.LayoutReplyTextSmallBinding;
import com.ralleria.databinding.LayoutWebPreviewBinding;
import com.ralleria.databinding.MeEditProfileBinding;
import com.ralleria.databinding.ProfileBasicInfoBinding;
import com.ralleria.databinding.ProfileFriendBinding;
import com.ralleria.databinding.ProfileFriendRequestBinding;
import com.ralleria.databinding.ProfileGroupEditBinding;
import com.ralleria.databinding.ProfileMailContactBinding;
import com.ralleria.databinding.ProfileRushUserBinding;
import com.ralleria.databinding.ProfileStrangeEmailBinding;
import com.ralleria.databinding.StickyHeaderContactSearchBinding;
import com.ralleria.databinding.StickyHeaderGroupBinding;
import com.ralleria.databinding.StickyHeaderIndexBinding;
import com.ralleria.databinding.SwipeRefreshRecyclerLayoutBinding;

/**
 * Holds no mutable state. Its only field is a compile-time constant, and both lookups depend on
 * nothing but their arguments, so any instance gives the same answers as any other and calls can
 * come in any order. The class is package-private in android.databinding, so only classes in that
 * package can name it or create it.
 */
class DataBinderMapper {
    /**
     * The runtime's ViewDataBinding, compiled apart from this class, reads this field by name when
     * it loads; at 14 or more it keeps each binding in a tag id of its root view. A static final
     * int set from a literal is a constant variable, so classes compiled with this one get the
     * value 16 copied in instead.
     */
    final static int TARGET_MIN_SDK = 16;

    /**
     * Takes no arguments and sets nothing, so nothing has to be prepared or called before
     * getLayoutId or getDataBinder can be used on a new instance.
     */
    public DataBinderMapper() {
    }

    // Maps a layout resource id to its generated binding, or null for unknown layouts
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view,int layoutId) {
        // Every label is an R.layout constant. Java requires switch labels to be compile-time
        // constants with no duplicates, so two layouts sharing an id would stop this class
        // compiling. Each case returns at once, so none falls through. A new case written without
        // its return would fall into the next case and hand back that layout's binding instead.
        // The view and component go on to bind exactly as received; this method doesn't check that
        // the view really was inflated from the layout its id names.
        switch (layoutId) {
            // Traced through both lookups: a root view tagged "layout/activity_calendar_0" makes
            // getLayoutId return R.layout.activity_calendar, and passing that id here returns
            // ActivityCalendarBinding.bind(view, component).
            case R.layout.activity_calendar:
                // This mapper keeps no reference to the binding it returns and caches nothing.
                // Calling it twice with the same view and id calls bind twice; whether bind reuses
                // an earlier object is left to the binding class.
                return ActivityCalendarBinding.bind(view, component);
            case R.layout.activity_calendar_detail:
                return ActivityCalendarDetailBinding.bind(view, component);
            case R.layout.activity_picker_preview:
                return ActivityPickerPreviewBinding.bind(view, component);
            case R.layout.bottom_bar_tab:
                return BottomBarTabBinding.bind(view, component);
            case R.layout.calendar_list_loading_view:
                return CalendarListLoadingViewBinding.bind(view, component);
            case R.layout.calendar_load_view:
                return CalendarLoadViewBinding.bind(view, component);
            // The cases run in alphabetical order of layout name, the same order as the tag switch
            // in getLayoutId. Because every label is unique, the order has no effect on which
            // binding comes back. It only lets the two lists be compared entry by entry when a
            // layout is added or removed.
            case R.layout.card_attendee:
                return CardAttendeeBinding.bind(view, component);
            case R.layout.card_calendar:
                return CardCalendarBinding.bind(view, component);
            case R.layout.card_chat_footer:
                return CardChatFooterBinding.bind(view, component);
            case R.layout.card_chat_search_history:
                return CardChatSearchHistoryBinding.bind(view, component);
            case R.layout.card_chat_search_history_footer:
                return CardChatSearchHistoryFooterBinding.bind(view, component);
            case R.layout.card_chat_search_result:
                return CardChatSearchResultBinding.bind(view, component);
            case R.layout.card_contact_avatar:
                return CardContactAvatarBinding.bind(view, component);
            case R.layout.card_conversation:
                return CardConversationBinding.bind(view, component);
            case R.layout.card_conversation_picker:
                return CardConversationPickerBinding.bind(view, component);
            case R.layout.card_conversation_picker_header:
                return CardConversationPickerHeaderBinding.bind(view, component);
            case R.layout.card_email:
                return CardEmailBinding.bind(view, component);
            // Several footer layouts appear in this switch: card_chat_footer, card_footer,
            // card_mail_footer, card_msg_search_footer, card_number_footer and card_search_footer.
            // Each has its own id and binding class, so a view must be passed with the id of the
            // layout it was inflated from, not one with a similar name.
            case R.layout.card_footer:
                return CardFooterBinding.bind(view, component);
            case R.layout.card_friend:
                return CardFriendBinding.bind(view, component);
            case R.layout.card_friend_request:
                return CardFriendRequestBinding.bind(view, component);
            case R.layout.card_group_item:
                return CardGroupItemBinding.bind(view, component);
            case R.layout.card_group_member_item:
                return CardGroupMemberItemBinding.bind(view, component);
            case R.layout.card_invisible_header:
                return CardInvisibleHeaderBinding.bind(view, component);
            // card_mail and the card_mail_* layouts after it are separate resources with separate
            // ids, so each reaches its own binding class. For example, a view inflated from
            // card_mail_body has to come with R.layout.card_mail_body to get a
            // CardMailBodyBinding.
            case R.layout.card_mail:
                return CardMailBinding.bind(view, component);
            case R.layout.card_mail_action_bar:
                return CardMailActionBarBinding.bind(view, component);
            case R.layout.card_mail_attachment:
                return CardMailAttachmentBinding.bind(view, component);
            case R.layout.card_mail_attachment_composing_forward:
                return CardMailAttachmentComposingForwardBinding.bind(view, component);
            case R.layout.card_mail_attachment_composing_photo:
                return CardMailAttachmentComposingPhotoBinding.bind(view, component);
            case R.layout.card_mail_attachment_container:
                return CardMailAttachmentContainerBinding.bind(view, component);
            case R.layout.card_mail_attachment_item:
                return CardMailAttachmentItemBinding.bind(view, component);
            case R.layout.card_mail_body:
                return CardMailBodyBinding.bind(view, component);
            case R.layout.card_mail_contact:
                return CardMailContactBinding.bind(view, component);
            case R.layout.card_mail_conversation:
                return CardMailConversationBinding.bind(view, component);
            case R.layout.card_mail_failed_bundle:
                return CardMailFailedBundleBinding.bind(view, component);
            case R.layout.card_mail_footer:
                return CardMailFooterBinding.bind(view, component);
            case R.layout.card_mail_header:
                return CardMailHeaderBinding.bind(view, component);
            case R.layout.card_mail_list_action_bar:
                return CardMailListActionBarBinding.bind(view, component);
            case R.layout.card_mail_message_expanded:
                return CardMailMessageExpandedBinding.bind(view, component);
            case R.layout.card_mail_move_to_folder:
                return CardMailMoveToFolderBinding.bind(view, component);
            case R.layout.card_mail_recent_contact:
                return CardMailRecentContactBinding.bind(view, component);
            case R.layout.card_mail_search_bar:
                return CardMailSearchBarBinding.bind(view, component);
            case R.layout.card_mail_search_hint_clear_history:
                return CardMailSearchHintClearHistoryBinding.bind(view, component);
            case R.layout.card_mail_search_hint_contact:
                return CardMailSearchHintContactBinding.bind(view, component);
            case R.layout.card_mail_search_hint_keyword:
                return CardMailSearchHintKeywordBinding.bind(view, component);
            case R.layout.card_mail_section_empty_header:
                return CardMailSectionEmptyHeaderBinding.bind(view, component);
            case R.layout.card_mail_section_header:
                return CardMailSectionHeaderBinding.bind(view, component);
            case R.layout.card_mail_subject:
                return CardMailSubjectBinding.bind(view, component);
            case R.layout.card_mail_view_detail_contact:
                return CardMailViewDetailContactBinding.bind(view, component);
            case R.layout.card_mail_view_detail_header:
                return CardMailViewDetailHeaderBinding.bind(view, component);
            case R.layout.card_mail_view_divider:
                return CardMailViewDividerBinding.bind(view, component);
            case R.layout.card_msg_action:
                return CardMsgActionBinding.bind(view, component);
            case R.layout.card_msg_audio_in:
                return CardMsgAudioInBinding.bind(view, component);
            case R.layout.card_msg_audio_out:
                return CardMsgAudioOutBinding.bind(view, component);
            case R.layout.card_msg_calendar_create_frame:
                return CardMsgCalendarCreateFrameBinding.bind(view, component);
            case R.layout.card_msg_calendar_operation:
                return CardMsgCalendarOperationBinding.bind(view, component);
            case R.layout.card_msg_calendar_operation_frame:
                return CardMsgCalendarOperationFrameBinding.bind(view, component);
            // card_msg_calendar_create_frame and card_msg_calender_create are distinct layouts,
            // each looked up exactly as spelled. Each reaches the class named after its own
            // spelling: CardMsgCalendarCreateFrameBinding and CardMsgCalenderCreateBinding.
            case R.layout.card_msg_calender_create:
                return CardMsgCalenderCreateBinding.bind(view, component);
            case R.layout.card_msg_contact_in:
                return CardMsgContactInBinding.bind(view, component);
            case R.layout.card_msg_contact_out:
                return CardMsgContactOutBinding.bind(view, component);
            case R.layout.card_msg_fake_text_in:
                return CardMsgFakeTextInBinding.bind(view, component);
            case R.layout.card_msg_image_in:
                return CardMsgImageInBinding.bind(view, component);
            case R.layout.card_msg_image_out:
                return CardMsgImageOutBinding.bind(view, component);
            case R.layout.card_msg_search_footer:
                return CardMsgSearchFooterBinding.bind(view, component);
            case R.layout.card_msg_search_result:
                return CardMsgSearchResultBinding.bind(view, component);
            // card_msg_text_in and card_msg_text_in_with_reply are matched as whole ids, not by
            // name prefix. The reply variant therefore never lands on CardMsgTextInBinding, and
            // the same holds for the two _out layouts just below.
            case R.layout.card_msg_text_in:
                return CardMsgTextInBinding.bind(view, component);
            case R.layout.card_msg_text_in_with_reply:
                return CardMsgTextInWithReplyBinding.bind(view, component);
            case R.layout.card_msg_text_out:
                return CardMsgTextOutBinding.bind(view, component);
            case R.layout.card_msg_text_out_with_reply:
                return CardMsgTextOutWithReplyBinding.bind(view, component);
            case R.layout.card_number_footer:
                return CardNumberFooterBinding.bind(view, component);
            case R.layout.card_search_footer:
                return CardSearchFooterBinding.bind(view, component);
            case R.layout.card_searched_friend:
                return CardSearchedFriendBinding.bind(view, component);
            case R.layout.card_searched_group:
                return CardSearchedGroupBinding.bind(view, component);
            case R.layout.card_searched_group_member:
                return CardSearchedGroupMemberBinding.bind(view, component);
            case R.layout.card_searched_mail_contact:
                return CardSearchedMailContactBinding.bind(view, component);
            case R.layout.footer_friend_profile_add_email:
                return FooterFriendProfileAddEmailBinding.bind(view, component);
            case R.layout.footer_group_profile_member_list:
                return FooterGroupProfileMemberListBinding.bind(view, component);
            // Fragment and dialog layouts are looked up in this same switch as the list-row cards
            // above. Nothing here tells a screen layout from a row layout, so only the caller
            // decides which root view and id it passes in.
            case R.layout.fragment_calendar_list:
                return FragmentCalendarListBinding.bind(view, component);
            case R.layout.fragment_chat_search:
                return FragmentChatSearchBinding.bind(view, component);
            case R.layout.fragment_contact_delete_dialog:
                return FragmentContactDeleteDialogBinding.bind(view, component);
            case R.layout.fragment_mail_conversation:
                return FragmentMailConversationBinding.bind(view, component);
            case R.layout.fragment_mail_exit_composing_dialog:
                return FragmentMailExitComposingDialogBinding.bind(view, component);
            case R.layout.fragment_mail_list:
                return FragmentMailListBinding.bind(view, component);
            case R.layout.fragment_mail_more_dialog:
                return FragmentMailMoreDialogBinding.bind(view, component);
            case R.layout.fragment_mail_move_folder_dialog:
                return FragmentMailMoveFolderDialogBinding.bind(view, component);
            case R.layout.fragment_mail_open_file_dialog:
                return FragmentMailOpenFileDialogBinding.bind(view, component);
            case R.layout.fragment_mail_pick_picture_dialog:
                return FragmentMailPickPictureDialogBinding.bind(view, component);
            case R.layout.fragment_mail_reply_dialog:
                return FragmentMailReplyDialogBinding.bind(view, component);
            case R.layout.fragment_mail_show:
                return FragmentMailShowBinding.bind(view, component);
            case R.layout.fragment_me_tab:
                return FragmentMeTabBinding.bind(view, component);
            case R.layout.fragment_message_search:
                return FragmentMessageSearchBinding.bind(view, component);
            // header_contact, header_empty and the other header_* layouts bind the same way as the
            // cards. The sticky_header_* layouts near the end are a separate set of ids with their
            // own binding classes, despite the similar names.
            case R.layout.header_contact:
                return HeaderContactBinding.bind(view, component);
            case R.layout.header_empty:
                return HeaderEmptyBinding.bind(view, component);
            case R.layout.header_friend_edit_email:
                return HeaderFriendEditEmailBinding.bind(view, component);
            case R.layout.header_friend_edit_info:
                return HeaderFriendEditInfoBinding.bind(view, component);
            case R.layout.header_group_profile_basic:
                return HeaderGroupProfileBasicBinding.bind(view, component);
            case R.layout.header_group_profile_member_num:
                return HeaderGroupProfileMemberNumBinding.bind(view, component);
            case R.layout.header_load_local_contact:
                return HeaderLoadLocalContactBinding.bind(view, component);
            case R.layout.item_mail_search_recommendation:
                return ItemMailSearchRecommendationBinding.bind(view, component);
            case R.layout.item_mail_sender:
                return ItemMailSenderBinding.bind(view, component);
            case R.layout.layout_calendar_swipe_menus:
                return LayoutCalendarSwipeMenusBinding.bind(view, component);
            case R.layout.layout_conversation_swipe_menus:
                return LayoutConversationSwipeMenusBinding.bind(view, component);
            case R.layout.layout_emotion_preview:
                return LayoutEmotionPreviewBinding.bind(view, component);
            case R.layout.layout_menu_item:
                return LayoutMenuItemBinding.bind(view, component);
            case R.layout.layout_menu_item_profile:
                return LayoutMenuItemProfileBinding.bind(view, component);
            // layout_msg_audio is listed apart from card_msg_audio_in and card_msg_audio_out. All
            // three ids differ, so each view reaches only the binding class of the layout it was
            // passed with.
            case R.layout.layout_msg_audio:
                return LayoutMsgAudioBinding.bind(view, component);
            case R.layout.layout_msg_contact:
                return LayoutMsgContactBinding.bind(view, component);
            case R.layout.layout_msg_state_time:
                return LayoutMsgStateTimeBinding.bind(view, component);
            case R.layout.layout_msg_time:
                return LayoutMsgTimeBinding.bind(view, component);
            case R.layout.layout_popup_chat_in_mailview:
                return LayoutPopupChatInMailviewBinding.bind(view, component);
            case R.layout.layout_popup_contact_mail:
                return LayoutPopupContactMailBinding.bind(view, component);
            case R.layout.layout_reply_image_small:
                return LayoutReplyImageSmallBinding.bind(view, component);
            case R.layout.layout_reply_msg:
                return LayoutReplyMsgBinding.bind(view, component);
            case R.layout.layout_reply_text_small:
                return LayoutReplyTextSmallBinding.bind(view, component);
            case R.layout.layout_web_preview:
                return LayoutWebPreviewBinding.bind(view, component);
            case R.layout.me_edit_profile:
                return MeEditProfileBinding.bind(view, component);
            case R.layout.profile_basic_info:
                return ProfileBasicInfoBinding.bind(view, component);
            case R.layout.profile_friend:
                return ProfileFriendBinding.bind(view, component);
            case R.layout.profile_friend_request:
                return ProfileFriendRequestBinding.bind(view, component);
            case R.layout.profile_group_edit:
                return ProfileGroupEditBinding.bind(view, component);
            case R.layout.profile_mail_contact:
                return ProfileMailContactBinding.bind(view, component);
            case R.layout.profile_rush_user:
                return ProfileRushUserBinding.bind(view, component);
            case R.layout.profile_strange_email:
                return ProfileStrangeEmailBinding.bind(view, component);
            case R.layout.sticky_header_contact_search:
                return StickyHeaderContactSearchBinding.bind(view, component);
            case R.layout.sticky_header_group:
                return StickyHeaderGroupBinding.bind(view, component);
            case R.layout.sticky_header_index:
                return StickyHeaderIndexBinding.bind(view, component);
            // The last case. Any id not listed above, whatever its value, goes on to the null
            // return below.
            case R.layout.swipe_refresh_recycler_layout:
                return SwipeRefreshRecyclerLayoutBinding.bind(view, component);
        }
        // Reached for any id with no case. That includes 0, which getLayoutId returns for a null
        // or unknown tag and which Android never assigns as a resource id. A null result is how
        // this method reports a layout it has no binding for, so callers must check for it before
        // using the result.
        return null;
    }

    /**
     * Overload for an array of root views. It returns null for any id and any array, including ids
     * the switch above handles, so a caller that takes this path gets no binding for any layout.
     */
    ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
        return null;
    }

    /**
     * Maps the tag on a layout's root view to the layout id, or 0 for a tag that names no bound
     * layout. DataBindingUtil.bind(View) reads the tag and then calls getDataBinder with this id.
     */
    int getLayoutId(String tag) {
        // A switch on a null String throws NullPointerException in Java, so null has to be caught
        // before the switch. Answering 0 treats it like any other unrecognised tag, and
        // getDataBinder then returns null for that 0.
        if (tag == null) {
            return 0;
        }
        // A string switch picks a case only when the tag equals its label under String.equals.
        // Matching is therefore exact and case-sensitive. "layout/Card_mail_0",
        // "layout/card_mail_0 " with a trailing space, and "card_mail_0" without the prefix all
        // miss every case and end at return 0.
        switch (tag) {
            // Each tag is "layout/" followed by the resource name and then "_0", so
            // "layout/activity_calendar_0" gives R.layout.activity_calendar. The name inside the
            // tag has to match the R.layout field returned, because that id is what getDataBinder
            // switches on next.
            case "layout/activity_calendar_0":
                return R.layout.activity_calendar;
            // A tag that extends another tag's name is still its own case.
            // "layout/activity_calendar_detail_0" returns R.layout.activity_calendar_detail, never
            // R.layout.activity_calendar, because the whole string is compared.
            case "layout/activity_calendar_detail_0":
                return R.layout.activity_calendar_detail;
            case "layout/activity_picker_preview_0":
                return R.layout.activity_picker_preview;
            case "layout/bottom_bar_tab_0":
                return R.layout.bottom_bar_tab;
            case "layout/calendar_list_loading_view_0":
                return R.layout.calendar_list_loading_view;
            case "layout/calendar_load_view_0":
                return R.layout.calendar_load_view;
            case "layout/card_attendee_0":
                return R.layout.card_attendee;
            case "layout/card_calendar_0":
                return R.layout.card_calendar;
            case "layout/card_chat_footer_0":
                return R.layout.card_chat_footer;
            case "layout/card_chat_search_history_0":
                return R.layout.card_chat_search_history;
            case "layout/card_chat_search_history_footer_0":
                return R.layout.card_chat_search_history_footer;
            case "layout/card_chat_search_result_0":
                return R.layout.card_chat_search_result;
            case "layout/card_contact_avatar_0":
                return R.layout.card_contact_avatar;
            case "layout/card_conversation_0":
                return R.layout.card_conversation;
            case "layout/card_conversation_picker_0":
                return R.layout.card_conversation_picker;
            case "layout/card_conversation_picker_header_0":
                return R.layout.card_conversation_picker_header;
            case "layout/card_email_0":
                return R.layout.card_email;
            case "layout/card_footer_0":
                return R.layout.card_footer;
            case "layout/card_friend_0":
                return R.layout.card_friend;
            case "layout/card_friend_request_0":
                return R.layout.card_friend_request;
            case "layout/card_group_item_0":
                return R.layout.card_group_item;
            case "layout/card_group_member_item_0":
                return R.layout.card_group_member_item;
            case "layout/card_invisible_header_0":
                return R.layout.card_invisible_header;
            // "layout/card_mail_0" and the longer card_mail_*_0 tags are distinct strings.
            // "layout/card_mail_body_0" skips this case, reaches its own case below and returns
            // R.layout.card_mail_body.
            case "layout/card_mail_0":
                return R.layout.card_mail;
            case "layout/card_mail_action_bar_0":
                return R.layout.card_mail_action_bar;
            case "layout/card_mail_attachment_0":
                return R.layout.card_mail_attachment;
            case "layout/card_mail_attachment_composing_forward_0":
                return R.layout.card_mail_attachment_composing_forward;
            case "layout/card_mail_attachment_composing_photo_0":
                return R.layout.card_mail_attachment_composing_photo;
            case "layout/card_mail_attachment_container_0":
                return R.layout.card_mail_attachment_container;
            case "layout/card_mail_attachment_item_0":
                return R.layout.card_mail_attachment_item;
            case "layout/card_mail_body_0":
                return R.layout.card_mail_body;
            case "layout/card_mail_contact_0":
                return R.layout.card_mail_contact;
            case "layout/card_mail_conversation_0":
                return R.layout.card_mail_conversation;
            case "layout/card_mail_failed_bundle_0":
                return R.layout.card_mail_failed_bundle;
            case "layout/card_mail_footer_0":
                return R.layout.card_mail_footer;
            case "layout/card_mail_header_0":
                return R.layout.card_mail_header;
            case "layout/card_mail_list_action_bar_0":
                return R.layout.card_mail_list_action_bar;
            case "layout/card_mail_message_expanded_0":
                return R.layout.card_mail_message_expanded;
            case "layout/card_mail_move_to_folder_0":
                return R.layout.card_mail_move_to_folder;
            case "layout/card_mail_recent_contact_0":
                return R.layout.card_mail_recent_contact;
            case "layout/card_mail_search_bar_0":
                return R.layout.card_mail_search_bar;
            // Tags are matched as literal strings; the "layout/" prefix and the "_0" suffix are
            // never parsed. A root view whose tag differs from its label in either part maps to no
            // id here.
            case "layout/card_mail_search_hint_clear_history_0":
                return R.layout.card_mail_search_hint_clear_history;
            case "layout/card_mail_search_hint_contact_0":
                return R.layout.card_mail_search_hint_contact;
            case "layout/card_mail_search_hint_keyword_0":
                return R.layout.card_mail_search_hint_keyword;
            case "layout/card_mail_section_empty_header_0":
                return R.layout.card_mail_section_empty_header;
            case "layout/card_mail_section_header_0":
                return R.layout.card_mail_section_header;
            case "layout/card_mail_subject_0":
                return R.layout.card_mail_subject;
            case "layout/card_mail_view_detail_contact_0":
                return R.layout.card_mail_view_detail_contact;
            case "layout/card_mail_view_detail_header_0":
                return R.layout.card_mail_view_detail_header;
            case "layout/card_mail_view_divider_0":
                return R.layout.card_mail_view_divider;
            case "layout/card_msg_action_0":
                return R.layout.card_msg_action;
            case "layout/card_msg_audio_in_0":
                return R.layout.card_msg_audio_in;
            case "layout/card_msg_audio_out_0":
                return R.layout.card_msg_audio_out;
            case "layout/card_msg_calendar_create_frame_0":
                return R.layout.card_msg_calendar_create_frame;
            case "layout/card_msg_calendar_operation_0":
                return R.layout.card_msg_calendar_operation;
            case "layout/card_msg_calendar_operation_frame_0":
                return R.layout.card_msg_calendar_operation_frame;
            // The tag keeps the resource name's spelling exactly.
            // "layout/card_msg_calender_create_0" matches here, while
            // "layout/card_msg_calendar_create_0" matches no case at all and yields 0.
            case "layout/card_msg_calender_create_0":
                return R.layout.card_msg_calender_create;
            case "layout/card_msg_contact_in_0":
                return R.layout.card_msg_contact_in;
            case "layout/card_msg_contact_out_0":
                return R.layout.card_msg_contact_out;
            case "layout/card_msg_fake_text_in_0":
                return R.layout.card_msg_fake_text_in;
            case "layout/card_msg_image_in_0":
                return R.layout.card_msg_image_in;
            case "layout/card_msg_image_out_0":
                return R.layout.card_msg_image_out;
            case "layout/card_msg_search_footer_0":
                return R.layout.card_msg_search_footer;
            case "layout/card_msg_search_result_0":
                return R.layout.card_msg_search_result;
            case "layout/card_msg_text_in_0":
                return R.layout.card_msg_text_in;
            // "layout/card_msg_text_in_with_reply_0" and "layout/card_msg_text_in_0" return
            // different ids. A tag missing the _with_reply part would lead getDataBinder to call
            // CardMsgTextInBinding.bind on the view.
            case "layout/card_msg_text_in_with_reply_0":
                return R.layout.card_msg_text_in_with_reply;
            case "layout/card_msg_text_out_0":
                return R.layout.card_msg_text_out;
            case "layout/card_msg_text_out_with_reply_0":
                return R.layout.card_msg_text_out_with_reply;
            case "layout/card_number_footer_0":
                return R.layout.card_number_footer;
            case "layout/card_search_footer_0":
                return R.layout.card_search_footer;
            case "layout/card_searched_friend_0":
                return R.layout.card_searched_friend;
            case "layout/card_searched_group_0":
                return R.layout.card_searched_group;
            case "layout/card_searched_group_member_0":
                return R.layout.card_searched_group_member;
            case "layout/card_searched_mail_contact_0":
                return R.layout.card_searched_mail_contact;
            case "layout/footer_friend_profile_add_email_0":
                return R.layout.footer_friend_profile_add_email;
            case "layout/footer_group_profile_member_list_0":
                return R.layout.footer_group_profile_member_list;
            case "layout/fragment_calendar_list_0":
                return R.layout.fragment_calendar_list;
            case "layout/fragment_chat_search_0":
                return R.layout.fragment_chat_search;
            case "layout/fragment_contact_delete_dialog_0":
                return R.layout.fragment_contact_delete_dialog;
            case "layout/fragment_mail_conversation_0":
                return R.layout.fragment_mail_conversation;
            case "layout/fragment_mail_exit_composing_dialog_0":
                return R.layout.fragment_mail_exit_composing_dialog;
            case "layout/fragment_mail_list_0":
                return R.layout.fragment_mail_list;
            case "layout/fragment_mail_more_dialog_0":
                return R.layout.fragment_mail_more_dialog;
            case "layout/fragment_mail_move_folder_dialog_0":
                return R.layout.fragment_mail_move_folder_dialog;
            case "layout/fragment_mail_open_file_dialog_0":
                return R.layout.fragment_mail_open_file_dialog;
            case "layout/fragment_mail_pick_picture_dialog_0":
                return R.layout.fragment_mail_pick_picture_dialog;
            case "layout/fragment_mail_reply_dialog_0":
                return R.layout.fragment_mail_reply_dialog;
            case "layout/fragment_mail_show_0":
                return R.layout.fragment_mail_show;
            case "layout/fragment_me_tab_0":
                return R.layout.fragment_me_tab;
            case "layout/fragment_message_search_0":
                return R.layout.fragment_message_search;
            case "layout/header_contact_0":
                return R.layout.header_contact;
            case "layout/header_empty_0":
                return R.layout.header_empty;
            case "layout/header_friend_edit_email_0":
                return R.layout.header_friend_edit_email;
            case "layout/header_friend_edit_info_0":
                return R.layout.header_friend_edit_info;
            case "layout/header_group_profile_basic_0":
                return R.layout.header_group_profile_basic;
            case "layout/header_group_profile_member_num_0":
                return R.layout.header_group_profile_member_num;
            case "layout/header_load_local_contact_0":
                return R.layout.header_load_local_contact;
            case "layout/item_mail_search_recommendation_0":
                return R.layout.item_mail_search_recommendation;
            case "layout/item_mail_sender_0":
                return R.layout.item_mail_sender;
            case "layout/layout_calendar_swipe_menus_0":
                return R.layout.layout_calendar_swipe_menus;
            case "layout/layout_conversation_swipe_menus_0":
                return R.layout.layout_conversation_swipe_menus;
            case "layout/layout_emotion_preview_0":
                return R.layout.layout_emotion_preview;
            // Layout names that already begin with layout_ are tagged by the same rule, which
            // gives tags such as "layout/layout_menu_item_0". The doubled word is part of the
            // literal and must stay in the label for the tag to match.
            case "layout/layout_menu_item_0":
                return R.layout.layout_menu_item;
            case "layout/layout_menu_item_profile_0":
                return R.layout.layout_menu_item_profile;
            case "layout/layout_msg_audio_0":
                return R.layout.layout_msg_audio;
            case "layout/layout_msg_contact_0":
                return R.layout.layout_msg_contact;
            case "layout/layout_msg_state_time_0":
                return R.layout.layout_msg_state_time;
            case "layout/layout_msg_time_0":
                return R.layout.layout_msg_time;
            case "layout/layout_popup_chat_in_mailview_0":
                return R.layout.layout_popup_chat_in_mailview;
            case "layout/layout_popup_contact_mail_0":
                return R.layout.layout_popup_contact_mail;
            case "layout/layout_reply_image_small_0":
                return R.layout.layout_reply_image_small;
            case "layout/layout_reply_msg_0":
                return R.layout.layout_reply_msg;
            case "layout/layout_reply_text_small_0":
                return R.layout.layout_reply_text_small;
            case "layout/layout_web_preview_0":
                return R.layout.layout_web_preview;
            case "layout/me_edit_profile_0":
                return R.layout.me_edit_profile;
            case "layout/profile_basic_info_0":
                return R.layout.profile_basic_info;
            case "layout/profile_friend_0":
                return R.layout.profile_friend;
            // profile_friend_request and card_friend_request are different layouts. Each tag
            // carries the full name, so the two never map to the same id or the same binding
            // class.
            case "layout/profile_friend_request_0":
                return R.layout.profile_friend_request;
            case "layout/profile_group_edit_0":
                return R.layout.profile_group_edit;
            case "layout/profile_mail_contact_0":
                return R.layout.profile_mail_contact;
            case "layout/profile_rush_user_0":
                return R.layout.profile_rush_user;
            case "layout/profile_strange_email_0":
                return R.layout.profile_strange_email;
            // "layout/sticky_header_group_0" and "layout/card_searched_group_0" name different
            // layouts and so return different ids, even though both names end in group.
            case "layout/sticky_header_contact_search_0":
                return R.layout.sticky_header_contact_search;
            case "layout/sticky_header_group_0":
                return R.layout.sticky_header_group;
            case "layout/sticky_header_index_0":
                return R.layout.sticky_header_index;
            // The last tag case. The cases mirror getDataBinder's cases one for one and in the
            // same order. A layout added there without a tag here could never be reached through
            // getLayoutId.
            case "layout/swipe_refresh_recycler_layout_0":
                return R.layout.swipe_refresh_recycler_layout;
        }
        // Reached for a non-null tag that matches no case. For example, "layout/card_mail_1"
        // differs from "layout/card_mail_0" only in its suffix and still returns 0, as does any
        // other string not listed. getDataBinder then answers null for that 0.
        return 0;
    }
}
