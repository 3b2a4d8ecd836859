/*
 * Looks up the toolbar, the description image and the version text in a layout source and stores
 * them in an AboutActivity's fields; unbind nulls the same three fields. findRequiredView fails on
 * a missing id, and castView checks the found view against the field's type, so a mismatched
 * layout fails when binding.
 */
package com.ralleria.ui.activity.me;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralleria.R;

public class AboutActivity$$ViewBinder<T extends com.ralleria.ui.activity.me.AboutActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.description_image, "field 'descriptionImageView'");
    target.descriptionImageView = (ImageView) finder.castView(view, R.id.description_image, "field 'descriptionImageView'");
    view = finder.findRequiredView(source, R.id.version_text, "field 'versionTextView'");
    target.versionTextView = (TextView) finder.castView(view, R.id.version_text, "field 'versionTextView'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.descriptionImageView = null;
    target.versionTextView = null;
  }
}
