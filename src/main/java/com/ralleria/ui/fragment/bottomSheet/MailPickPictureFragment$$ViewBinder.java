/*
 * Binds the fragment's three required views: each id is looked up in the source, cast and stored
 * in the matching field of the target. unbind clears those same fields.
 */
package com.ralleria.ui.fragment.bottomSheet;

import android.view.View;

import butterknife.ButterKnife;

import com.ralleria.R;

public class MailPickPictureFragment$$ViewBinder<T extends com.ralleria.ui.fragment.bottomSheet.MailPickPictureFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given field description when the id is absent, so all three
    // views must exist in the layout.
    view = finder.findRequiredView(source, R.id.more_image_recyclerView, "field 'imageQuickPickRecyclerView'");
    target.imageQuickPickRecyclerView = finder.castView(view, R.id.more_image_recyclerView, "field 'imageQuickPickRecyclerView'");
    view = finder.findRequiredView(source, R.id.picker_ok, "field 'photoOk'");
    target.photoOk = finder.castView(view, R.id.picker_ok, "field 'photoOk'");
    view = finder.findRequiredView(source, R.id.picker_album, "field 'pickFromAlbum'");
    target.pickFromAlbum = finder.castView(view, R.id.picker_album, "field 'pickFromAlbum'");
  }

  @Override
  public void unbind(T target) {
    target.imageQuickPickRecyclerView = null;
    target.photoOk = null;
    target.pickFromAlbum = null;
  }
}
