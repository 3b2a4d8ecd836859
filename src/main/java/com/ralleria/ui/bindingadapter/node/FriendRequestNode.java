/*
 * Wraps one XRushFriendRequest as a bindable list node. Tapping opens a profile screen chosen by
 * the request status and whether the sender is already a friend. Swiping deletes the request, the
 * accept button approves it, and the avatar opens a picture preview. IContactManager and
 * ContactStore are assigned from outside after construction.
 */
package com.ralleria.ui.bindingadapter.node;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ralleria.contact.ContactStore;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.ui.activity.PicturePreviewActivity;
import com.ralleria.ui.activity.contact.ContactNavigateActivity;
import com.ralleria.ui.bindingadapter.DataNode;
import com.weldera.rush.core.IContactManager;
import com.weldera.rush.core.XRushFriendRequest;
import com.weldera.rush.core.XRushFriendRequestStatus;

import java.util.ArrayList;

public class FriendRequestNode extends DataNode<XRushFriendRequest> {

    public IContactManager contactManager;

    /**
     * Package-private so FriendRequestNode_MembersInjector can set it; used only to look up the
     * sender.
     */
    ContactStore contactStore;

    public FriendRequestNode(XRushFriendRequest data) {
        super(data);
    }

    @Override
    public void inject(NodeGraph nodeGraph) {
        nodeGraph.injectFriendRequestNode(this);
    }

    public XRushFriendRequest getFriendRequest() {
        return data;
    }

    public void onSwipeActionClick(View view) {
        contactManager.deleteFriendRequest(data);
    }

    /**
     * An accepted request opens the sender's profile by id, as "friend_profile" if the stored
     * contact is a friend and as "rush_user_profile" otherwise. Any other status opens the request
     * itself.
     */
    public void onItemClick(View view) {
        Context context = view.getContext();
        if (data.getStatus() == XRushFriendRequestStatus.ACCEPT) {
            // Relies on the store returning a contact for the sender's id.
            if (contactStore.getContactByRushId(data.getFromId()).mIsFriend) {
                ContactNavigateActivity.launchWithContactId(context, "friend_profile", data.getFromId());
            } else {
                ContactNavigateActivity.launchWithContactId(context, "rush_user_profile", data.getFromId());
            }
        } else {
            ContactNavigateActivity.launchFriendRequest(context, data);
        }
    }

    public void onAcceptClick(View view) {
        contactManager.sendAllowAddFriendRequest(data);
    }

    public void showAvatar(View view) {
        String avatarUrl = data.getFromAvatarUrl();
        if (!TextUtils.isEmpty(avatarUrl)) {
            ArrayList<PicturePreviewActivity.UriInfo> urlList = new ArrayList<>();
            // Only the full URL is given, with no thumbnail.
            urlList.add(new PicturePreviewActivity.UriInfo(avatarUrl, null, null));
            PicturePreviewActivity.start(view.getContext(),
                    urlList,
                    0,
                    PicturePreviewActivity.AnchorInfo.fromView(view));

        }
    }
}
