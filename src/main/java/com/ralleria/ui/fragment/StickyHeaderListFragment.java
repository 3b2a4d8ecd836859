/*
 * Adds sticky section headers to an async list fragment. Subclasses supply header-aware delegates
 * through applyScrollLoading, and createItems registers and wraps them. createAdapter builds a
 * StickyHeaderBindingAdapter that also drives the header decoration, so recyclerView must exist
 * when createAdapter runs.
 */
package com.ralleria.ui.fragment;

import android.os.Bundle;

import com.ralleria.cache.list.ObservableList;
import com.ralleria.cache.list.ObservableListAdapter;
import com.ralleria.ui.binding.AsyncListFragment;
import com.ralleria.ui.binding.BindingAdapter;
import com.ralleria.ui.binding.BindingDelegate;
import com.ralleria.ui.widget.stickyheader.StickyHeaderBindingAdapter;
import com.ralleria.ui.widget.stickyheader.StickyHeaderBindingDelegate;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.ralleria.utils.UnbindableList;

public abstract class StickyHeaderListFragment extends AsyncListFragment {
	private UnbindableList<StickyHeaderBindingDelegate> headerDelegates;
	protected StickyRecyclerHeadersDecoration headersDecoration;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected BindingAdapter createAdapter(ObservableList<BindingDelegate> bindingDelegates) {
		// The int from hasScrollLoading is passed to the adapter unchanged.
		StickyHeaderBindingAdapter adapter = new StickyHeaderBindingAdapter(bindingDelegates, hasScrollLoading());
		// Removing the previous decoration keeps exactly one header decoration attached when the
		// adapter is recreated; without this, headers would be drawn once for every adapter
		// created.
		if (headersDecoration != null) {
			recyclerView.removeItemDecoration(headersDecoration);
		}
		headersDecoration = new StickyRecyclerHeadersDecoration(adapter);
		recyclerView.addItemDecoration(headersDecoration);
		return adapter;
	}

	@Override
	protected UnbindableList<BindingDelegate> createItems() {
		// The result is kept in headerDelegates and registered through addUnbindableList.
		headerDelegates = applyScrollLoading();
		UnbindableList<BindingDelegate> delegates = null;
		// When a subclass returns null, nothing is registered and createItems returns null.
		if (headerDelegates != null) {
			addUnbindableList(headerDelegates);
			// header delegates are passed through unchanged as plain binding delegates
			delegates = new ObservableListAdapter<>(headerDelegates, input -> (StickyHeaderBindingDelegate)input);
		}
		return delegates;
	}

	protected abstract int hasScrollLoading();

	protected abstract UnbindableList<StickyHeaderBindingDelegate> applyScrollLoading();
}
