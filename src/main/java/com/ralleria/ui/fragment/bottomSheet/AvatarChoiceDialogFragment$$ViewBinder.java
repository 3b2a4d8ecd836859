/*
 * Binds the avatar sheet's camera and pick-photo views from the inflated layout into the
 * fragment's fields and sets them back to null on unbind; findRequiredView puts the quoted field
 * name in its error when an id is absent.
 */
package com.ralleria.ui.fragment.bottomSheet;

import android.view.View;

import butterknife.ButterKnife;

import com.ralleria.R;

public class AvatarChoiceDialogFragment$$ViewBinder<T extends AvatarChoiceDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.camera, "field 'cameraView'");
    target.cameraView = view;
    view = finder.findRequiredView(source, R.id.pick_photo, "field 'pickPhoto'");
    target.pickPhoto = view;
  }

  @Override public void unbind(T target) {
    target.cameraView = null;
    target.pickPhoto = null;
  }
}
