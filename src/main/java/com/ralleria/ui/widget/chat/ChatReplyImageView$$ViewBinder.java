/*
 * Attaches ChatReplyImageView's child views. After the parent binder runs, bind looks up
 * title_view and icon_view in the source, and fails with the quoted field name if either view is
 * missing or has the wrong type. unbind calls the parent's unbind and then clears both fields.
 */
package com.ralleria.ui.widget.chat;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralleria.R;

public class ChatReplyImageView$$ViewBinder<T extends com.ralleria.ui.widget.chat.ChatReplyImageView> extends com.ralleria.ui.widget.chat.BaseChatPopupView$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.title_view, "field 'titleView'");
    target.titleView = finder.<TextView>castView(view, R.id.title_view, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.icon_view, "field 'iconView'");
    target.iconView = finder.<SimpleDraweeView>castView(view, R.id.icon_view, "field 'iconView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.titleView = null;
    target.iconView = null;
  }
}
