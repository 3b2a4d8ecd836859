/*
 * Fills DotView's package-private colour and dimension fields from the target's resources when
 * ButterKnife.bind runs; the DotView constructors then derive the dot radius from dotDia.
 * Unbinding has nothing to release.
 */
package com.ralleria.ui.widget;

import android.content.res.Resources;

import butterknife.ButterKnife;

import com.ralleria.R;

public class DotView$$ViewBinder<T extends DotView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    Resources res = finder.getContext(source).getResources();
    target.negativeColor = res.getColor(R.color.colorBtnDisabled);
    target.positiveColor = res.getColor(R.color.color_sticky_index);
    target.dotDia = res.getDimension(R.dimen.dp_7);
    target.dotSpacing = res.getDimension(R.dimen.dp_7);
  }

  @Override public void unbind(final T target) {
  }
}
