/*
 * Looks up the required recycler_view view in the source, casts it into the fragment's
 * recyclerView field, and sets that field back to null on unbind.
 */
package com.ralleria.ui.fragment.bottomSheet;

import android.view.View;

import butterknife.ButterKnife;

import com.ralleria.R;

public class MailMoveToFolderDialogFragment$$ViewBinder<T extends MailMoveToFolderDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
  }
}
