/*
 * Finds the three required action rows (reply, reply all, forward) by id and assigns them to the
 * fragment's fields; unbind nulls the same fields so the fragment no longer holds those views.
 */
package com.ralleria.ui.fragment.bottomSheet;

import android.view.View;

import butterknife.ButterKnife;

import com.ralleria.R;

public class MailReplyDialogFragment$$ViewBinder<T extends MailReplyDialogFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails, quoting the field description, when an id is missing from the source.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.reply_container, "field 'replyView'");
    target.replyView = view;
    view = finder.findRequiredView(source, R.id.reply_all_container, "field 'replyAllView'");
    target.replyAllView = view;
    view = finder.findRequiredView(source, R.id.forward_container, "field 'forwardView'");
    target.forwardView = view;
  }

  @Override public void unbind(T target) {
    target.replyView = null;
    target.replyAllView = null;
    target.forwardView = null;
  }
}
