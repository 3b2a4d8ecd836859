/*
 * Wraps one XRushGroup as a bindable node whose only action opens a one-picture preview of the
 * group avatar. Its public contact manager and store fields are filled by
 * GroupNode_MembersInjector.
 */
package com.ralleria.ui.bindingadapter.node;

import android.text.TextUtils;
import android.view.View;

import com.ralleria.contact.ContactStore;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.ui.activity.PicturePreviewActivity;
import com.ralleria.ui.bindingadapter.DataNode;
import com.weldera.rush.core.IContactManager;
import com.weldera.rush.core.XRushGroup;

import java.util.ArrayList;

public class GroupNode extends DataNode<XRushGroup> {
    public IContactManager contactManager;

    public ContactStore contactStore;

    public GroupNode(XRushGroup data) {
        super(data);
    }

    @Override
    public void inject(NodeGraph nodeGraph) {
        nodeGraph.injectGroupNode(this);
    }

    public XRushGroup getGroup() {
        return data;
    }

    /**
     * Does nothing when the avatar URL is null or empty. Otherwise it shows the full URL with its
     * thumbnail, starting at index 0 and anchored on the tapped view.
     */
    public void showAvatar(View view) {
        String avatarUrl = data.getAvatarUrl();
        if (!TextUtils.isEmpty(avatarUrl)) {
            ArrayList<PicturePreviewActivity.UriInfo> urlList = new ArrayList<>();
            urlList.add(new PicturePreviewActivity.UriInfo(avatarUrl, data.mAvatarThumbnailUrl, null));
            PicturePreviewActivity.start(view.getContext(),
                    urlList,
                    0,
                    PicturePreviewActivity.AnchorInfo.fromView(view));

        }
    }
}
