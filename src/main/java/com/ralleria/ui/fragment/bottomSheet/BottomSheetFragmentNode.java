/*
 * Base class for bottom sheet dialogs that inflates a layout chosen by the subclass, through data
 * binding or plain inflation. It binds views with ButterKnife and injects from the user's node
 * graph in onCreate. Once the activity exists, it subscribes to the monitor store's syncing stream
 * and calls onReady each time that stream emits true. On destroy it passes the fragment to leak
 * tracing, drops all subscriptions and lists registered by subclasses, and unbinds the views.
 */
package com.ralleria.ui.fragment.bottomSheet;

import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.ralleria.R;
import com.ralleria.application.UserContext;
import com.ralleria.injections.user.view.InjectableNode;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.instrumentation.leak.LeakTracing;
import com.ralleria.monitor.MonitorStore;
import com.ralleria.utils.UnbindableList;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BottomSheetFragmentNode extends BottomSheetDialogFragment implements InjectableNode {

  protected View rootView;
  protected ViewDataBinding binding;

  @Inject
  LeakTracing leakTracing;
  @Inject
  MonitorStore monitorStore;

  /**
   * Subscriptions released on destroy
   */
  private final CompositeSubscription subscriptions = new CompositeSubscription();
  /**
   * Lists unbound on destroy
   */
  private final List<UnbindableList> unbindableLists = new ArrayList<>();


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injecting in onCreate sets leakTracing and monitorStore before onActivityCreated and
    // onDestroy use them. Subclasses that override inject get their own fields filled here as
    // well.
    inject(UserContext.getNodeGraph(this));
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Only true values pass the filter, so onReady runs on each emission of true and never for
    // false.
    addSubscription(
      monitorStore.getSyncing().observe()
        .filter(bool -> bool)
        .subscribe(this::onReadyChanged));
  }

  private void onReadyChanged(Boolean ready) {
    onReady();
  }

  /**
   * Does nothing by default; subclasses override it to act when syncing reports true.
   */
  protected void onReady() {

  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    leakTracing.watch(this);
    releaseResources();
    ButterKnife.unbind(this);
  }


  private void releaseResources() {
    // clear() unsubscribes every held subscription but keeps the composite usable, unlike
    // unsubscribe().
    subscriptions.clear();
    for (UnbindableList list : unbindableLists) {
      list.unbind();
    }
    // Emptying the list stops a later call from unbinding the same lists again.
    unbindableLists.clear();
  }

  protected final void addSubscription(Subscription subscription) {
    subscriptions.add(subscription);
  }

  protected void expandDialog(Dialog dialog) {
    // Runs when the dialog is shown. It finds the design library's design_bottom_sheet container
    // and sets it to expanded, so the sheet opens at full height.
    dialog.setOnShowListener(dialogInterface -> {
      BottomSheetDialog d = (BottomSheetDialog) dialogInterface;
      FrameLayout bottomSheet = (FrameLayout) d.findViewById(R.id.design_bottom_sheet);
      BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
    });
  }

  @Override
  public void setupDialog(Dialog dialog, int style) {
    LayoutInflater inflater = getActivity().getLayoutInflater();
    if (usesDataBinding()) {
      // Inflated with no parent and not attached, since the dialog's setContentView below attaches
      // it.
      binding = DataBindingUtil.inflate(inflater, getLayoutId(), null, false);
      rootView = binding.getRoot();
    } else {
      rootView = View.inflate(getContext(), getLayoutId(), null);
    }

    dialog.setContentView(rootView);

    // Binding after setContentView fills the subclasses' @Bind fields before their setupDialog
    // overrides continue past the super call.
    ButterKnife.bind(this, rootView);
  }

  protected abstract int getLayoutId();

  protected abstract boolean usesDataBinding();

  @Override
  public void inject(NodeGraph graph) {
    graph.injectBottomSheetFragmentNode(this);
  }
}
