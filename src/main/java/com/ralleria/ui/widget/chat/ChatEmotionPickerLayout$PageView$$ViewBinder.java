/*
 * Fills the preview popup's width and height on a PageView from dimension resources, in pixels; it
 * binds no views.
 */
package com.ralleria.ui.widget.chat;

import android.content.Context;
import android.content.res.Resources;

import butterknife.ButterKnife;

import com.ralleria.R;

public class ChatEmotionPickerLayout$PageView$$ViewBinder<T extends com.ralleria.ui.widget.chat.ChatEmotionPickerLayout.PageView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    target.emotionPreviewHeight = res.getDimensionPixelSize(R.dimen.emotion_preview_height);
    target.emotionPreviewWidth = res.getDimensionPixelSize(R.dimen.emotion_preview_width);
  }

  /**
   * Nothing to clear, as bind sets only int fields.
   */
  @Override public void unbind(T target) {
  }
}
