/*
 * Attaches ChatReplyTextView's child views. After the parent binder runs, bind looks up title_view
 * and sub_title, and fails with the quoted field name if a view is missing or cannot be cast.
 * unbind runs the parent's unbind first and then clears titleView and subTitleView.
 */
package com.ralleria.ui.widget.chat;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralleria.R;
import com.ralleria.ui.widget.EmotionTextView;

public class ChatReplyTextView$$ViewBinder<T extends com.ralleria.ui.widget.chat.ChatReplyTextView> extends com.ralleria.ui.widget.chat.BaseChatPopupView$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.title_view, "field 'titleView'");
    target.titleView = finder.<TextView>castView(view, R.id.title_view, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.sub_title, "field 'subTitleView'");
    target.subTitleView = finder.<EmotionTextView>castView(view, R.id.sub_title, "field 'subTitleView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.titleView = null;
    target.subTitleView = null;
  }
}
