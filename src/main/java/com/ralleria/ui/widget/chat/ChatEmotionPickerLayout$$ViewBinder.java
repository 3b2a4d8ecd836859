/*
 * Connects ChatEmotionPickerLayout to its inflated layout and resources. bind looks up the pager,
 * dot indicator and send button by id as required views and casts them onto the target's fields.
 * It also resolves three dimension resources into pixel sizes for the grid math.
 */
package com.ralleria.ui.widget.chat;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;

import com.ralleria.R;

public class ChatEmotionPickerLayout$$ViewBinder<T extends com.ralleria.ui.widget.chat.ChatEmotionPickerLayout> implements ButterKnife.ViewBinder<T> {
  /**
   * Finds each view in source and casts it to the field's type; the string names the field in the
   * error raised when the view is absent.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.dot_view, "field 'dotView'");
    target.dotView = finder.castView(view, R.id.dot_view, "field 'dotView'");
    view = finder.findRequiredView(source, R.id.send, "field 'send'");
    target.send = finder.castView(view, R.id.send, "field 'send'");
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    target.emotionSize = res.getDimensionPixelSize(R.dimen.dp_28);
    target.pageEdgeExtraSpacing = res.getDimensionPixelSize(R.dimen.dp_8);
    target.viewpagerHeight = res.getDimensionPixelSize(R.dimen.pick_emotion_viewpager_height);
  }

  /**
   * Clears only the view references; the pixel sizes stay on the target.
   */
  @Override public void unbind(T target) {
    target.viewPager = null;
    target.dotView = null;
    target.send = null;
  }
}
