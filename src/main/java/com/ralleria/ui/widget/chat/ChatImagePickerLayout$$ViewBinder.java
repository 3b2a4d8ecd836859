/*
 * Binds ChatImagePickerLayout's RecyclerView and two TextView fields to views in the given source
 * by resource id, and clears them on unbind. Each lookup goes through the finder as a required
 * view, so a missing id fails during bind, and the result is then cast to the field's type.
 */
package com.ralleria.ui.widget.chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralleria.R;

public class ChatImagePickerLayout$$ViewBinder<T extends ChatImagePickerLayout> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.imageRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.more_image_recyclerView, "field 'imageRecyclerView'"), R.id.more_image_recyclerView, "field 'imageRecyclerView'");
    target.album = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.album, "field 'album'"), R.id.album, "field 'album'");
    target.send = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.send, "field 'send'"), R.id.send, "field 'send'");
  }

  /**
   * Nulling the fields drops the layout's references to the views bound above.
   */
  @Override public void unbind(T target) {
    target.imageRecyclerView = null;
    target.album = null;
    target.send = null;
  }
}
