/*
 * Reply panel for an XRushMessage that also keeps a ChatSendController told which message is being
 * replied to. show sets that message before showing the panel. hide, which is also reached by a
 * close click, clears it to null.
 */
package com.ralleria.ui.widget.chat;

import android.content.Context;
import android.util.AttributeSet;

import com.ralleria.chat.ChatSendController;
import com.weldera.rush.core.XRushMessage;

public abstract class BaseChatReplyView extends BaseChatPopupView<XRushMessage> {

    private ChatSendController sendController;

    public BaseChatReplyView(Context context) {
        super(context);
    }

    public BaseChatReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseChatReplyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseChatReplyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void show(final XRushMessage obj) {
        // sendController has no null check, so setSendController must be called before show, hide
        // or a close click.
        sendController.setReplyMessage(obj);
        super.show(obj);
    }

    @Override
    public void hide() {
        sendController.setReplyMessage(null);
        super.hide();
    }

    public void setSendController(ChatSendController sendController) {
        this.sendController = sendController;
    }
}
