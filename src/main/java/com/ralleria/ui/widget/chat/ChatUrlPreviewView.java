/*
 * Shows a URL preview's title and description inside the base chat popup. The base class calls
 * bindContent with the popup's data, and this view casts it to UrlPreviewStore.UrlInfo and fills
 * the two text views bound from the layout. It needs nothing from the node graph, and clearing
 * content does nothing.
 */
package com.ralleria.ui.widget.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.Bind;

import com.ralleria.R;
import com.ralleria.chat.UrlPreviewStore;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.ui.widget.EmotionTextView;

public class ChatUrlPreviewView extends BaseChatPopupView {

    @Bind(R.id.title_view) TextView titleView;
    @Bind(R.id.sub_title) EmotionTextView subTitleView;

    public ChatUrlPreviewView(Context context) {
        super(context);
    }

    public ChatUrlPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatUrlPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ChatUrlPreviewView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int getLayoutRes() {
        // The layout given here must contain title_view and sub_title, or the required bindings
        // fail.
        return R.layout.layout_reply_text;
    }

    @Override
    public void inject(NodeGraph graph) {
        // no-op
    }

    protected void bindUrlInfo(UrlPreviewStore.UrlInfo urlInfo) {
        titleView.setText(urlInfo.info.title);
        subTitleView.setText(urlInfo.info.description);
    }

    @Override
    protected void bindContent(Object data) {
        // The data must be an UrlInfo. Any other type throws ClassCastException here.
        bindUrlInfo((UrlPreviewStore.UrlInfo) data);
    }

    @Override
    protected void clearContent() {
        // no-op
    }
}
