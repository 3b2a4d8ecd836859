/*
 * Sets ChatEditText's emotion image size and padding in pixels from dp_22 and dp_1. unbind has
 * nothing to clear, because no views are bound.
 */
package com.ralleria.ui.widget.chat;

import android.content.res.Resources;

import butterknife.ButterKnife;

import com.ralleria.R;

public class ChatEditText$$ViewBinder<T extends ChatEditText> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    Resources res = finder.getContext(source).getResources();
    target.emotionSize = res.getDimensionPixelSize(R.dimen.dp_22);
    target.emotionPadding = res.getDimensionPixelSize(R.dimen.dp_1);
  }

  @Override public void unbind(T target) {
  }
}
