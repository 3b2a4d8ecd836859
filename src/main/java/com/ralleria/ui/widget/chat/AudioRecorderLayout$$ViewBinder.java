/*
 * Fills an AudioRecorderLayout's view, color and dimension fields from its inflated layout and
 * resources, and clears the view fields again on unbind. bind has to run after the layout is
 * inflated into the source, because ButterKnife's findRequiredView throws when an id is absent.
 * unbind nulls only the six views and leaves the resolved colors and sizes in place.
 */
package com.ralleria.ui.widget.chat;

import android.content.res.Resources;

import butterknife.ButterKnife;

import com.ralleria.R;

public class AudioRecorderLayout$$ViewBinder<T extends com.ralleria.ui.widget.chat.AudioRecorderLayout> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.darkDot = finder.findRequiredView(source, R.id.dark_dot, "field 'darkDot'");
    target.lightDot = finder.findRequiredView(source, R.id.light_dot, "field 'lightDot'");
    // castView converts the found view to the field's declared type, TextView or WaveView, and
    // reports the field name if the cast fails.
    target.chronometer = finder.castView(finder.findRequiredView(source, R.id.chronometer, "field 'chronometer'"), R.id.chronometer, "field 'chronometer'");
    target.waveView = finder.castView(finder.findRequiredView(source, R.id.wave_view, "field 'waveView'"), R.id.wave_view, "field 'waveView'");
    target.slotView = finder.findRequiredView(source, R.id.slot_bg, "field 'slotView'");
    target.cancelView = finder.findRequiredView(source, R.id.cancel_view, "field 'cancelView'");

    // Resources come from the source's context, so colors and sizes follow that context's
    // configuration.
    Resources res = finder.getContext(source).getResources();
    target.warningColor = res.getColor(R.color.red_warning);
    target.recordingColor = res.getColor(R.color.colorPrimary);
    // getDimension keeps the three drag and slide offsets as floats, while the slot and toast
    // sizes below use getDimensionPixelSize, which gives whole pixels for layout params and toast
    // margins.
    target.warningOffset = res.getDimension(R.dimen.dp_30);
    target.slideOutOffset = res.getDimension(R.dimen.dp_45);
    target.cancelOffset = res.getDimension(R.dimen.dp_75);
    target.slotHeight = res.getDimensionPixelSize(R.dimen.dp_35);
    target.slotMaxHeight = res.getDimensionPixelSize(R.dimen.dp_45);
    target.slotWidth = res.getDimensionPixelSize(R.dimen.dp_50);
    target.slotMaxWidth = res.getDimensionPixelSize(R.dimen.dp_125);
    target.recordToastMarginRight = res.getDimensionPixelSize(R.dimen.dp_7);
    target.recordToastVerticalOffset = res.getDimensionPixelSize(R.dimen.dp_48);
  }

  @Override public void unbind(T target) {
    target.darkDot = null;
    target.lightDot = null;
    target.chronometer = null;
    target.waveView = null;
    target.slotView = null;
    target.cancelView = null;
  }
}
