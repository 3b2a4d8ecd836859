/*
 * Binds and releases the signature input of EditSignatureFragment through ButterKnife: bind looks
 * up the required view by id and casts it into the fragment's field, and unbind clears that field
 * again.
 */
package com.ralleria.ui.fragment.me;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.ralleria.R;

public class EditSignatureFragment$$ViewBinder<T extends EditSignatureFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.signature_edit_text, "field 'signatureEditText'");
    target.signatureEditText = finder.castView(view, R.id.signature_edit_text, "field 'signatureEditText'");
  }

  @Override
  public void unbind(T target) {
    target.signatureEditText = null;
  }
}
