/*
 * Reply preview for an image message, inflated from layout_reply_image. It shows the message's
 * media URL in iconView and the sender's display name in titleView. contactStore is set when
 * inject hands this view to the NodeGraph, and bindContent reads it, so injection must happen
 * before a message is bound.
 */
package com.ralleria.ui.widget.chat;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.Bind;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralleria.R;
import com.ralleria.contact.ContactStore;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.utils.contact.ContactUtil;
import com.weldera.rush.core.XRushMessage;

public class ChatReplyImageView extends BaseChatReplyView {

    @Bind(R.id.title_view)
    TextView titleView;
    @Bind(R.id.icon_view)
    SimpleDraweeView iconView;

    public ChatReplyImageView(Context context) {
        super(context);
    }

    public ChatReplyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatReplyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ChatReplyImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.layout_reply_image;
    }

    @Override
    protected void bindContent(XRushMessage message) {
        // This expects message.mMedia to be non-null, and passes its URL string to Uri.parse
        // unchanged.
        iconView.setImageURI(Uri.parse(message.mMedia.mUrl));

        // The sender is found in contactStore by mFromId, and ContactUtil turns that contact into
        // the displayed name.
        titleView.setText(ContactUtil.getDisplayName(contactStore.getContactByRushId(message.mFromId)));
    }

    @Override
    protected void clearContent() {
        // NOOP
    }

    ContactStore contactStore;

    @Override
    public void inject(NodeGraph nodeGraph) {
        nodeGraph.injectChatReplyImageView(this);
    }
}
