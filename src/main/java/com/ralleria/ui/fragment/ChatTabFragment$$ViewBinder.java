/*
 * Wires a ChatTabFragment to its layout. After the base list binder runs, it looks up the toolbar,
 * coordinator container, empty view and offline hint container by id, casts them into the
 * fragment's fields and reads one dimension; unbind clears the view fields again.
 */
package com.ralleria.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.ralleria.R;

public class ChatTabFragment$$ViewBinder<T extends com.ralleria.ui.fragment.ChatTabFragment> extends com.ralleria.ui.binding.AsyncListFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // Each lookup is required, so a layout missing one of these ids makes bind fail instead of
    // leaving a null field.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.fragment_container, "field 'containerView'");
    target.containerView = finder.castView(view, R.id.fragment_container, "field 'containerView'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = view;
    view = finder.findRequiredView(source, R.id.no_network_hint_container, "field 'noNetworkHintContainer'");
    target.noNetworkHintContainer = finder.castView(view, R.id.no_network_hint_container, "field 'noNetworkHintContainer'");
    // The pixel size is resolved through the source's context; as a primitive it is left as is by
    // unbind.
    target.maxAutoScrollTopOffset = finder.getContext(source).getResources().getDimensionPixelSize(R.dimen.dp_70);
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.toolbar = null;
    target.containerView = null;
    target.emptyView = null;
    target.noNetworkHintContainer = null;
  }
}
