/*
 * Binds the title and subtitle views of ChatUrlPreviewView after the parent binder has bound the
 * base popup fields. castView reports the field name if the found view has the wrong type. unbind
 * mirrors this order.
 */
package com.ralleria.ui.widget.chat;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralleria.R;
import com.ralleria.ui.widget.EmotionTextView;

public class ChatUrlPreviewView$$ViewBinder<T extends com.ralleria.ui.widget.chat.ChatUrlPreviewView>
        extends BaseChatPopupView$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Parent fields are bound first and unbound first, so the whole hierarchy is handled by one
    // call.
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.title_view, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.title_view, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.sub_title, "field 'subTitleView'");
    target.subTitleView = finder.castView(view, R.id.sub_title, "field 'subTitleView'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    target.titleView = null;
    target.subTitleView = null;
  }
}
