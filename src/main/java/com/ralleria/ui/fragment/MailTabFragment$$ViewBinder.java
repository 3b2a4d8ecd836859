/*
 * Copies the toolbar, the no-network hint container and the fragment container, each found by
 * resource id in the source, into the matching fields of a MailTabFragment, and clears those
 * fields again on unbind.
 */
package com.ralleria.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.ralleria.R;

public class MailTabFragment$$ViewBinder<T extends MailTabFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.no_network_hint_container, "field 'noNetworkHintContainer'");
    target.noNetworkHintContainer = finder.castView(view, R.id.no_network_hint_container, "field 'noNetworkHintContainer'");
    view = finder.findRequiredView(source, R.id.fragment_container, "field 'containerView'");
    target.containerView = finder.castView(view, R.id.fragment_container, "field 'containerView'");
  }

  /**
   * Nulls the same three fields so the fragment keeps no references to a destroyed view hierarchy.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.noNetworkHintContainer = null;
    target.containerView = null;
  }
}
