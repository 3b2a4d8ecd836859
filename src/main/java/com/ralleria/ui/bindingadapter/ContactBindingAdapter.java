/*
 * Binds contact, group, message-sender and user-profile data to Android views. Text methods
 * produce display names, email subtitles and member counts, and can pass them through
 * highlightKeyword to color each match of a search keyword. Avatar methods try a thumbnail URL,
 * then the full URL, then a fallback, then a generated AvatarDrawable. A group without its own
 * image either reuses one member's image or builds a mosaic of members loaded asynchronously. Each
 * avatar bind sets or clears the view tag, and asynchronous mosaic results are applied only while
 * the tag still matches.
 */
package com.ralleria.ui.bindingadapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralleria.R;
import com.ralleria.application.RalleRia;
import com.ralleria.contact.GroupMemberComparator;
import com.ralleria.instrumentation.image.ImageLoader;
import com.ralleria.ui.activity.PicturePreviewActivity;
import com.ralleria.ui.bindingadapter.node.GroupNode;
import com.ralleria.ui.bindingadapter.node.MessageNode;
import com.ralleria.ui.widget.avatar.AvatarDrawable;
import com.ralleria.ui.widget.avatar.GroupAvatarView;
import com.ralleria.utils.CollectionUtils;
import com.ralleria.utils.ImageUtil;
import com.ralleria.utils.contact.ContactUtil;
import com.weldera.rush.core.ContactStatus;
import com.weldera.rush.core.XRushContact;
import com.weldera.rush.core.XRushFriendRequest;
import com.weldera.rush.core.XRushGroup;
import com.weldera.rush.core.XUserPreference;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class ContactBindingAdapter {
    /**
     * The text shown is the sorted, comma-joined member names, not the group title. A null group
     * clears the text.
     */
    public static void setGroupName(TextView view, XRushGroup group) {
        if (group == null) {
            view.setText(null);
            return;
        }
        String groupName = getGroupMemberNames(group);
        view.setText(groupName);
    }

    public static void bindGroupSubtitle(TextView view, XRushGroup group) {
        setGroupName(view, group);
    }

    public static void setGroupNameHighlighted(TextView view, XRushGroup group, String keyword) {
        if (group == null) {
            view.setText(null);
            return;
        }
        String groupName = getGroupMemberNames(group);
        SpannableString highlightedGroupName = highlightKeyword(view.getContext(), groupName, keyword);
        view.setText(highlightedGroupName);
    }

    public static void setGroupNameWithCountHighlighted(TextView view, XRushGroup group, String keyword) {
        if (group == null) {
            view.setText(null);
            return;
        }
        // The count adds Rush and mail members. For example, title "Team" with 3 Rush and 2 mail
        // members gives "Team (5)", with digits formatted for the default locale.
        String groupNameWithCount = group.mTitle +
                String.format(Locale.getDefault(), " (%d)", group.mRushContacts.size() + group.mMailContacts.size());
        SpannableString highlightedGroupName = highlightKeyword(view.getContext(), groupNameWithCount, keyword);
        view.setText(highlightedGroupName);
    }

    public static void setContactName(TextView view, XRushContact contact) {
        if (contact == null) {
            view.setText(null);
        } else {
            view.setText(ContactUtil.getDisplayName(contact));
        }
    }

    public static void bindContactName(TextView view, XRushContact contact) {
        setContactName(view, contact);
    }

    public static void setContactTitle(TextView view, XRushContact contact) {
        if (contact == null) {
            view.setText(null);
        } else {
            view.setText(ContactUtil.getFullnameOrLocalPart(contact));
        }
    }

    public static void setContactNameHighlighted(TextView view, XRushContact contact, String keyword) {
        if (contact == null) {
            view.setText(null);
        } else {
            String displayName = ContactUtil.getDisplayName(contact);
            SpannableString highlightedName = highlightKeyword(view.getContext(), displayName, keyword);
            view.setText(highlightedName);
        }
    }

    public static void setContactActionText(TextView view, XRushContact contact) {
        if (contact == null) {
            view.setText(null);
        } else {
            String text = "";
            // Rush contacts get the add label. Mail contacts get reinvite if already invited,
            // otherwise invite. Any other type keeps the empty string, which clears the text.
            switch (contact.getContactType()) {
                case RUSH:
                    text = RalleRia.getContext().getString(R.string.general_add);
                    break;
                case MAIL:
                    text = RalleRia.getContext().getString(
                            contact.getContactStatus() == ContactStatus.CONTACT_STATUS_INVITED ?
                                R.string.contacts_reinvite : R.string.contacts_invite);
                    break;
            }
            view.setText(text);
        }
    }

    public static void bindContactAction(TextView view, XRushContact contact) {
        setContactActionText(view, contact);
    }

    public static void setMessageSenderAvatar(SimpleDraweeView view, MessageNode node) {
        if (node == null) {
            view.setImageURI((Uri) null);
        } else {
            // The sender is resolved from the message's from id through the node's contact store.
            // If the lookup yields null, setContactAvatar clears the image.
            XRushContact contact = node.contactStore.getContactByRushId(node.data.mFromId);
            setContactAvatar(view, contact);
        }
    }

    public static void setSenderAvatar(SimpleDraweeView view, MessageNode node) {
        setMessageSenderAvatar(view, node);
    }

    public static void setAvatar(SimpleDraweeView view, MessageNode node) {
        setMessageSenderAvatar(view, node);
    }

    /**
     * Passing a GroupAvatarView here compiles because it is a SimpleDraweeView, so it gets the
     * single sender avatar, not a mosaic.
     */
    public static void setMessageAvatar(GroupAvatarView view, MessageNode node) {
        setMessageSenderAvatar(view, node);
    }

    public static void setMessageSenderName(TextView view, MessageNode node) {
        if (node == null) {
            view.setText(null);
        } else {
            XRushContact contact = node.contactStore.getContactByRushId(node.data.mFromId);
            setContactName(view, contact);
        }
    }

    public static void setSenderName(TextView view, MessageNode node) {
        setMessageSenderName(view, node);
    }

    public static void setContactAvatar(SimpleDraweeView view, XRushContact contact) {
        setContactAvatarWithFallback(view, contact, null);
    }

    public static void bindContactAvatar(SimpleDraweeView view, XRushContact contact) {
        setContactAvatar(view, contact);
    }

    public static void setContactAvatarWithFallback(SimpleDraweeView view, XRushContact contact, String fallbackUrl) {
        // Clearing the tag first means any mosaic load still pending for an earlier group on this
        // view sees a mismatch and does not overwrite this avatar.
        view.setTag(null);
        if (contact == null) {
            view.setImageURI((Uri) null);
        } else {
            String url;
            //Force thumbnail image
            if (contact.getAvatarThumbnailUrl().isEmpty())
                url = contact.getAvatarUrl();
            else
                url = contact.getAvatarThumbnailUrl();
            // The resolution order is the contact's URL, then the caller's fallback URL, then an
            // AvatarDrawable from the display name and contact id. setContactAvatar passes a null
            // fallback, so it goes straight from the contact's URL to the drawable.
            if (!TextUtils.isEmpty(url)) {
                view.setImageURI(Uri.parse(url));
            } else if (!TextUtils.isEmpty(fallbackUrl)) {
                view.setImageURI(Uri.parse(fallbackUrl));
            } else {
                setAvatarByName(view, ContactUtil.getDisplayName(contact), contact.getContactId());
            }
        }
    }

    public static void setGroupAvatar(GroupAvatarView view, XRushGroup group) {
        // The tag is cleared for the same reason as in setContactAvatarWithFallback, before any
        // branch can set a new mosaic tag.
        view.setTag(null);

        if (group == null) {
            view.setImageURI((Uri) null);
        } else {
            final String avatarUrl;
            if (TextUtils.isEmpty(group.mAvatarThumbnailUrl))
                avatarUrl = group.mAvatarUrl;
            else
                avatarUrl = group.mAvatarThumbnailUrl;

            if (!TextUtils.isEmpty(avatarUrl)) {

                // The group's own image is requested at the view's layout-param width and height,
                // so layout params must already be set on the view.
                ViewGroup.LayoutParams avatarParams = view.getLayoutParams();
                ImageLoader loader = RalleRia.getRuntime().getInstrumentation().getImageLoader();
                loader.loadIntoDraweeView(view, Uri.parse(avatarUrl),
                        avatarParams.width, avatarParams.height);
            } else {
                // Zero preview members gives a title avatar. One member shows that member's
                // thumbnail, then full URL, then a title avatar. Two or more build a mosaic.
                List<XRushContact> mosaicContacts = ContactUtil.getGroupPreviewMembers(group);

                if (mosaicContacts.size() == 0) {
                    // The hash of the group id stands in for the numeric contact id that
                    // AvatarDrawable takes, so the same group always gets the same generated
                    // avatar.
                    setAvatarByName(view, group.getTitle(), group.getGroupId().hashCode());
                } else if (mosaicContacts.size() == 1){
                    if(!TextUtils.isEmpty(mosaicContacts.get(0).getAvatarThumbnailUrl()))
                        view.setImageURI(Uri.parse(mosaicContacts.get(0).getAvatarThumbnailUrl()));
                    else if(!TextUtils.isEmpty(mosaicContacts.get(0).getAvatarUrl()))
                        view.setImageURI(Uri.parse(mosaicContacts.get(0).getAvatarUrl()));
                    else
                        setAvatarByName(view, group.getTitle(), group.getGroupId().hashCode());
                } else{
                    setGroupAvatarMosaic(view, group, mosaicContacts);
                }
            }
        }
    }

    public static void bindGroupAvatar(GroupAvatarView view, XRushGroup group) {
        setGroupAvatar(view, group);
    }

    public static void setContactSubtitle(TextView view, XRushContact contact) {
        if (contact == null) {
            view.setText(null);
        } else {
            // The subtitle is an email chosen by getContactEmail, which prefers a searched email.
            view.setText(getContactEmail(contact));
        }
    }

    public static void bindContactSubtitle(TextView view, XRushContact contact) {
        setContactSubtitle(view, contact);
    }

    public static void setContactSubtitleHighlighted(TextView view, XRushContact contact, String keyword) {
        if (contact == null) {
            view.setText(null);
        } else {
            String email = getContactEmail(contact);
            SpannableString emailHighlighted = highlightKeyword(view.getContext(), email, keyword);
            view.setText(emailHighlighted);
        }
    }

    public static void setContactFullname(TextView view, XRushContact contact) {
        if (contact == null) {
            view.setText(null);
        } else {
            // The raw full name is inserted into a formatted resource string, with no display-name
            // fallback.
            view.setText(view.getContext().getString(R.string.contacts_fullname, contact.getFullname()));
        }
    }

    public static void setContactGenderIcon(ImageView view, XRushContact contact) {
        if (contact == null) {
            view.setVisibility(View.GONE);
        } else {
            setGenderIcon(view, contact.getGender());
        }
    }

    public static void setSelectableBackground(View view, boolean selectable) {
        if (selectable) {
            // Resolves the theme's selectableItemBackground attribute to a resource id, using 0
            // when it is not found. The TypedArray must be recycled after reading.
            TypedArray ta = view.getContext().obtainStyledAttributes(new int[] {R.attr.selectableItemBackground});
            view.setBackgroundResource(ta.getResourceId(0, 0));
            ta.recycle();
        } else {
            // Resource id 0 removes the background entirely.
            view.setBackgroundResource(0);
        }
    }

    private static void setGroupAvatarMosaic(GroupAvatarView view, XRushGroup group, List<XRushContact> mosaicContacts) {
        // The tag is derived from the mosaic members and set before any loading, so both callbacks
        // can tell whether this view still shows this group.
        final String tag = ContactUtil.buildGroupAvatarPath(mosaicContacts);
        view.setTag(tag);
        final ArrayList<Uri> defaultAvatarUris = new ArrayList<>();
        final ArrayList<Bitmap> defaultAvatarBitmaps = new ArrayList<>();
        // Each member contributes a thumbnail or full-URL Uri to load. Otherwise its generated
        // AvatarDrawable is rendered to a bitmap at default_avatar_size. Generated bitmaps
        // therefore come first in the list, and loaded ones are appended after them, not in member
        // order.
        for (int i = 0, count = mosaicContacts.size(); i < count; i++) {
            if(!TextUtils.isEmpty(mosaicContacts.get(i).getAvatarThumbnailUrl()))
                defaultAvatarUris.add(Uri.parse(mosaicContacts.get(i).getAvatarThumbnailUrl()));
            else if(!TextUtils.isEmpty(mosaicContacts.get(i).getAvatarUrl()))
                defaultAvatarUris.add(Uri.parse(mosaicContacts.get(i).getAvatarUrl()));
            else
                defaultAvatarBitmaps.add(ImageUtil.drawableToBitmap(AvatarDrawable.newBuilder().create(ContactUtil.getDisplayName(mosaicContacts.get(i)), mosaicContacts.get(i).getContactId()),
                        RalleRia.getContext().getResources().getDimensionPixelSize(R.dimen.default_avatar_size),
                        RalleRia.getContext().getResources().getDimensionPixelSize(R.dimen.default_avatar_size)));
        }

        if (CollectionUtils.isEmpty(defaultAvatarUris)) {
            // With nothing to load, the generated bitmaps are applied at once. The tag check
            // passes because the tag was just set.
            setBitmapsIfTagMatches(view, defaultAvatarBitmaps, tag);
        } else {
            ImageLoader loader = RalleRia.getRuntime().getInstrumentation().getImageLoader();
            loader.loadBitmapsInBatch(defaultAvatarUris,
                    RalleRia.getContext().getResources().getDimensionPixelSize(R.dimen.default_avatar_size),
                    RalleRia.getContext().getResources().getDimensionPixelSize(R.dimen.default_avatar_size),
                    new ImageLoader.LoadBitmapInBatchCallback() {
                @Override
                public void onBitmapsLoaded(Bitmap[] bitmaps) {
                    // Loaded bitmaps are appended after the generated ones, and the whole list is
                    // applied only if the view was not rebound meanwhile.
                    defaultAvatarBitmaps.addAll(Arrays.asList(bitmaps));
                    setBitmapsIfTagMatches(view, defaultAvatarBitmaps, tag);
                }

                @Override
                public void onFailure() {
                    // A failed batch falls back to the group's title avatar, again only while the
                    // tag still matches.
                    if (TextUtils.equals((String) view.getTag(), tag)) {
                        setAvatarByName(view, group.getTitle(), group.getGroupId().hashCode());
                    }
                }
            });
        }
    }

    private static void setBitmapsIfTagMatches(GroupAvatarView view, ArrayList<Bitmap> bitmaps, String tag) {
        // TextUtils.equals tolerates a null tag, which a later bind leaves when it clears the tag.
        if (TextUtils.equals((String) view.getTag(), tag)) {
            view.setImageBitmaps(bitmaps);
        }
    }

    public static void setGroupOwnerText(TextView view, GroupNode node) {
        if (node == null) {
            view.setText(null);
        } else {
            // The owner is resolved through the node's contact manager, not the contact store used
            // for message senders.
            XRushContact contact = node.contactManager.getContactInfoByRushId(node.data.mOwnerId);
            String displayName = ContactUtil.getDisplayName(contact);
            String groupOwnerText = RalleRia.getContext().getString(R.string.general_owner, displayName);
            view.setText(groupOwnerText);
        }
    }

    public static void setMemberCount(TextView view, int countOfMember) {
        // Both count setters take the same integer, but this one uses the "show all members"
        // wording and the next the "n members" wording.
        view.setText(view.getContext().getString(R.string.contacts_show_all_members, countOfMember));
    }

    public static void setMembersCountText(TextView view, int countOfMember) {
        view.setText(view.getContext().getString(R.string.contacts_n_members, countOfMember));
    }

    public static void setMeAvatarClick(SimpleDraweeView view, final XUserPreference preference) {
        if (preference == null) {
            view.setOnClickListener(null);
        } else {
            final String avatarUrl = preference.getAvatarUrl();
            // With an empty avatar URL, any existing click listener is removed.
            if (!TextUtils.isEmpty(avatarUrl)) {
                // A click opens the picture preview with the full avatar URL and the thumbnail,
                // starting at index 0 and anchored on the clicked view.
                view.setOnClickListener(v -> {
                final ArrayList<PicturePreviewActivity.UriInfo> uriInfos = new ArrayList<>();
                uriInfos.add(new PicturePreviewActivity.UriInfo(avatarUrl, preference.mAvatarThumbnailUrl,  null));
                PicturePreviewActivity.start(view.getContext(), uriInfos, 0, PicturePreviewActivity.AnchorInfo.fromView(v));
                });
            } else {
                view.setOnClickListener(null);
            }
        }
    }

    public static void setUserGenderIcon(ImageView view, XUserPreference preference) {
        if(preference == null){
            view.setVisibility(View.GONE);
        }
        else
        {
            setGenderIcon(view, preference.getGender());
        }
    }

    public static void bindFriendRequest(TextView view, XRushFriendRequest request) {
        if (request == null) {
            view.setText(null);
        } else if (TextUtils.isEmpty(request.mMessage)) {
            // An empty or null request message falls back to a formatted introduction with the
            // sender's name.
            view.setText(view.getContext().getString(R.string.contacts_i_am, request.mFromName));
        } else {
            view.setText(request.mMessage);
        }
    }

    public static void setAvatarByName(SimpleDraweeView view, String name, long contactId) {
        view.setImageDrawable(AvatarDrawable.newBuilder().create(name, contactId));
    }

    private static void setGenderIcon(ImageView view, String gender) {
        // Only the exact strings "male" and "female" show an icon, set as the view's background.
        // Anything else, including null, hides the view.
        if ("male".equals(gender)) {
            view.setVisibility(View.VISIBLE);
            view.setBackgroundResource(R.drawable.ic_profile_male);
        } else if ("female".equals(gender)) {
            view.setVisibility(View.VISIBLE);
            view.setBackgroundResource(R.drawable.ic_profile_female);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private static String getGroupMemberNames(XRushGroup group) {
        List<XRushContact> sortedGroupContacts = new ArrayList<>();
        sortedGroupContacts.addAll(group.getMailContacts());
        sortedGroupContacts.addAll(group.getRushContacts());

        // Mail and Rush members are sorted together by GroupMemberComparator, so the name order
        // does not depend on contact type.
        Collections.sort(sortedGroupContacts, new GroupMemberComparator());

        String groupName = "";
        XRushContact contact;
        // Names are joined with ", " and the trailing separator is cut off. For example, Ann and
        // Bo give "Ann, Bo", and a group with no members gives "".
        for (Iterator<XRushContact> iterator = sortedGroupContacts.iterator(); iterator.hasNext(); ) {
            contact = iterator.next();
            String displayName = ContactUtil.getDisplayName(contact);
            groupName += displayName + ", ";
        }
        if (!TextUtils.isEmpty(groupName))
            groupName = groupName.substring(0, groupName.length() - 2);

        return groupName;
    }

    private static SpannableString highlightKeyword(Context context, String originalText, String keyword) {
        SpannableString spannable = new SpannableString(originalText);
        // The keyword must be non-null. Both it and the text are lowercased, so matching ignores
        // case.
        keyword = keyword.toLowerCase();
        // An empty keyword would match at every position forever
        if (keyword.isEmpty()) {
            return spannable;
        }
        // Each later search starts one past the previous match, so overlapping matches are all
        // colored. For example, "aa" in "aaa" colors positions 0–2 and 1–3.
        int startPosition = originalText.toLowerCase().indexOf(keyword);
        while (startPosition != -1) {
            // A new span object is created for each match because a single span instance can only
            // cover one range.
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary)),
                    startPosition, startPosition + keyword.length(), 0);
            startPosition = originalText.toLowerCase().indexOf(keyword, startPosition + 1);
        }

        return spannable;
    }

    private static String getContactEmail(XRushContact contact){
        // The searched email comes first, then the first listed email, then the primary email. For
        // example, an empty searched email with no listed emails yields the primary email.
        String email = contact.mSearchedEmail.isEmpty() ?
                (contact.mEmails.size() > 0 ? contact.mEmails.get(0) : contact.mPrimaryEmail) : contact.mSearchedEmail;
        return email;
    }
}
