/*
 * Reply preview for a text message, inflated from layout_reply_text. titleView shows the sender's
 * display name, looked up in contactStore by mFromId, and subTitleView renders the message text
 * with emotions. contactStore arrives through inject and the NodeGraph, and bindContent depends on
 * it being present.
 */
package com.ralleria.ui.widget.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.Bind;

import com.ralleria.R;
import com.ralleria.contact.ContactStore;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.ui.widget.EmotionTextView;
import com.ralleria.utils.contact.ContactUtil;
import com.weldera.rush.core.XRushMessage;

public class ChatReplyTextView extends BaseChatReplyView {

    @Bind(R.id.title_view)
    TextView titleView;
    @Bind(R.id.sub_title)
    EmotionTextView subTitleView;

    public ChatReplyTextView(Context context) {
        super(context);
    }

    public ChatReplyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatReplyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ChatReplyTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.layout_reply_text;
    }

    @Override
    protected void bindContent(XRushMessage message) {
        titleView.setText(ContactUtil.getDisplayName(contactStore.getContactByRushId(message.mFromId)));
        // getMessage supplies the raw text, and EmotionTextView handles the emotion rendering.
        subTitleView.setEmotionText(message.getMessage());
    }

    @Override
    protected void clearContent() {
        // NOOP
    }

    /**
     * Null until inject has run, and bindContent dereferences it.
     */
    ContactStore contactStore;

    @Override
    public void inject(NodeGraph nodeGraph) {
        nodeGraph.injectChatReplyTextView(this);
    }
}
