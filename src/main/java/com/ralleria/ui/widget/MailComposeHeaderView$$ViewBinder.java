/*
 * Copies each child view of a MailComposeHeaderView into its package-visible fields by resource
 * id, and clears them again. bind must run before the target reads any of these fields, and unbind
 * nulls exactly the nine fields that bind set.
 */
package com.ralleria.ui.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralleria.R;
import com.ralleria.ui.widget.recentcontact.RecentContactMultiAutoCompleteTextView;

public class MailComposeHeaderView$$ViewBinder<T extends MailComposeHeaderView> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is missing from source, and the quoted field name is passed
   * so that the error names the field. castView is used only for the three recipient fields and
   * the subject, because those fields have narrower types than View.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.to_content, "field 'toContactsView'");
    target.toContactsView = finder.castView(view, R.id.to_content, "field 'toContactsView'");
    view = finder.findRequiredView(source, R.id.cc_content, "field 'ccContactsView'");
    target.ccContactsView = finder.castView(view, R.id.cc_content, "field 'ccContactsView'");
    view = finder.findRequiredView(source, R.id.bcc_content, "field 'bccContactsView'");
    target.bccContactsView = finder.castView(view, R.id.bcc_content, "field 'bccContactsView'");
    // The picker buttons, the cc/bcc container and the attachment view are declared as plain View,
    // so they are stored without a cast.
    view = finder.findRequiredView(source, R.id.btn_add, "field 'pickToContactsView'");
    target.pickToContactsView = view;
    view = finder.findRequiredView(source, R.id.btn_add_cc, "field 'pickCcContactsView'");
    target.pickCcContactsView = view;
    view = finder.findRequiredView(source, R.id.btn_add_bcc, "field 'pickBccContactsView'");
    target.pickBccContactsView = view;
    view = finder.findRequiredView(source, R.id.ccbcc_edit_container, "field 'ccBccEditContainer'");
    target.ccBccEditContainer = view;
    view = finder.findRequiredView(source, R.id.add_attachments, "field 'addAttachments'");
    target.addAttachments = view;
    view = finder.findRequiredView(source, R.id.subject, "field 'subjectView'");
    target.subjectView = finder.castView(view, R.id.subject, "field 'subjectView'");
  }

  @Override public void unbind(T target) {
    target.toContactsView = null;
    target.ccContactsView = null;
    target.bccContactsView = null;
    target.pickToContactsView = null;
    target.pickCcContactsView = null;
    target.pickBccContactsView = null;
    target.ccBccEditContainer = null;
    target.addAttachments = null;
    target.subjectView = null;
  }
}
