/*
 * Binds the five view fields of the mail display fragment from its layout by resource id and
 * clears them again on unbind. Fields whose type is narrower than View are cast through the
 * finder.
 */
package com.ralleria.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.ralleria.R;
import com.ralleria.ui.widget.MailBodyWebView;

public class MailShowFragment$$ViewBinder<T extends MailShowFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout missing any of these ids fails the bind rather than
   * leaving a null field. The quoted field name is only used in that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.retry_mail_body, "field 'retryLoadMailBody'");
    target.retryLoadMailBody = view;
    view = finder.findRequiredView(source, R.id.attachments_recycler_view, "field 'attachmentsRecyclerView'");
    target.attachmentsRecyclerView = finder.castView(view, R.id.attachments_recycler_view, "field 'attachmentsRecyclerView'");
    view = finder.findRequiredView(source, R.id.webview, "field 'mailBodyWebView'");
    target.mailBodyWebView = finder.castView(view, R.id.webview, "field 'mailBodyWebView'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_bar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.bottom_action_bar, "field 'bottomActionBar'");
    target.bottomActionBar = view;
  }

  /**
   * Clears the same five fields that bind sets, so the fragment keeps no references to views from
   * a destroyed layout.
   */
  @Override public void unbind(final T target) {
    target.retryLoadMailBody = null;
    target.attachmentsRecyclerView = null;
    target.mailBodyWebView = null;
    target.progressBar = null;
    target.bottomActionBar = null;
  }
}
