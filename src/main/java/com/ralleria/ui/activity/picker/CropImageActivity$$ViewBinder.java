/*
 * Binds the crop screen's three views from their layout ids onto the activity's fields, and clears
 * them again on unbind.
 */
package com.ralleria.ui.activity.picker;

import android.view.View;

import butterknife.ButterKnife;

import com.ralleria.R;
import com.ralleria.ui.widget.cropimage.ClipImageLayout;

public class CropImageActivity$$ViewBinder<T extends CropImageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field description names the field in the error raised when a required view is
    // missing from the layout.
    view = finder.findRequiredView(source, R.id.clip_layout, "field 'clipImageLayout'");
    target.clipImageLayout = finder.castView(view, R.id.clip_layout, "field 'clipImageLayout'");
    view = finder.findRequiredView(source, R.id.cancel, "field 'cancel'");
    target.cancel = view;
    view = finder.findRequiredView(source, R.id.confirm, "field 'confirm'");
    target.confirm = view;
  }

  @Override
  public void unbind(T target) {
    // Nulls all three bound fields so the activity no longer holds its views after unbinding.
    target.clipImageLayout = null;
    target.cancel = null;
    target.confirm = null;
  }
}
