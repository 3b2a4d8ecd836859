/*
 * Fills a WaveView's colour and size fields from resources: the primary colour, and pixel sizes
 * for bar width, spacing, and minimum and maximum height. These fields must be set before WaveView
 * copies waveColor into its paint.
 */
package com.ralleria.ui.widget.chat;

import android.content.res.Resources;

import butterknife.ButterKnife;

import com.ralleria.R;

public class WaveView$$ViewBinder<T extends WaveView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        Resources res = finder.getContext(source).getResources();
        target.waveColor = res.getColor(R.color.colorPrimary);
        target.waveWidth = res.getDimensionPixelSize(R.dimen.dp_2);
        target.waveSpacing = res.getDimensionPixelSize(R.dimen.dp_2);
        target.minHeight = res.getDimensionPixelSize(R.dimen.dp_4);
        target.maxHeight = res.getDimensionPixelSize(R.dimen.dp_40);
    }

    @Override
    public void unbind(T target) {
    }
}
