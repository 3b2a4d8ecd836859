/*
 * Looks up the required open_file_container view in the source and stores it in the fragment's
 * openFileView field without a cast; unbind sets the field back to null.
 */
package com.ralleria.ui.fragment.bottomSheet;

import android.view.View;

import butterknife.ButterKnife;

import com.ralleria.R;

public class MailOpenFileDialogFragment$$ViewBinder<T extends MailOpenFileDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.open_file_container, "field 'openFileView'");
    target.openFileView = view;
  }

  @Override
  public void unbind(T target) {
    target.openFileView = null;
  }
}
