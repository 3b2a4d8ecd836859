/*
 * Supplies ChatMsgTextView's link color: bind reads the color_msg_highlight resource through the
 * finder's context into linkColor, and unbind has nothing to release.
 */
package com.ralleria.ui.widget.chat;

import butterknife.ButterKnife;

import com.ralleria.R;

public class ChatMsgTextView$$ViewBinder<T extends com.ralleria.ui.widget.chat.ChatMsgTextView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.linkColor = finder.getContext(source).getResources().getColor(R.color.color_msg_highlight);
  }

  @Override public void unbind(T target) {
  }
}
