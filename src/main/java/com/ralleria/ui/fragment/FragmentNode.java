/*
 * Base fragment that injects itself in onCreate, inflates its layout with data binding or plainly,
 * and binds annotated views with ButterKnife. When its view is created it marks content ready,
 * straight away if the monitor store reports syncing as true or else on the first true value it
 * later emits. Subscriptions and unbindable lists that subclasses register are kept until
 * onDestroyView, which releases them and unbinds the views; onDestroy hands the fragment to leak
 * tracing.
 */
package com.ralleria.ui.fragment;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.ralleria.application.UserContext;
import com.ralleria.injections.user.view.InjectableNode;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.instrumentation.leak.LeakTracing;
import com.ralleria.monitor.MonitorStore;
import com.ralleria.monitor.page.AppStatusMonitor;
import com.ralleria.utils.SystemUtil;
import com.ralleria.utils.UnbindableList;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class FragmentNode extends Fragment implements InjectableNode {
    @Inject LeakTracing leakTracing;
    @Inject MonitorStore monitorStore;
    @Inject AppStatusMonitor appStatusMonitor;

    /**
     * getMail uses clear, which unsubscribes all entries but leaves the composite usable for the
     * next view; unsubscribe would make later additions be unsubscribed at once.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private final List<UnbindableList> unbindableLists = new ArrayList<>();

    /**
     * Reset to false in each onViewCreated and set true in onDestroyView, so the posted refresh
     * can tell whether the view is gone.
     */
    private boolean viewDestroyed;

    protected View view;

    protected ViewDataBinding binding;

    protected boolean contentReady;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so injected fields are present from here on; subclasses
        // override inject to reach their own graph method.
        inject(UserContext.getNodeGraph(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                      Bundle savedInstanceState) {
        // When usesDataBinding returns false, binding stays null and only view is set.
        if (usesDataBinding()) {
            binding = DataBindingUtil.inflate(inflater, getLayoutId(),
                    container, false);
            view = binding.getRoot();
        } else {
            view = inflater.inflate(getLayoutId(), container, false);
        }
        // Binding here fills annotated view fields before onViewCreated, where subclasses such as
        // the conversation picker use them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewDestroyed = false;

        // The stored value is cast and unboxed, so it must be a Boolean; a null value would throw
        // on unboxing.
        if ((Boolean) monitorStore.getSyncing().getValue()) {
            // Posted rather than run inline, so the view may be destroyed before it runs;
            // refreshIfAlive checks for that.
            SystemUtil.runOnUiThread(this::refreshIfAlive);
        } else {
            // Only true values pass the filter, and the subscription is registered so getMail
            // cancels it with the view.
            addSubscription(monitorStore.getSyncing().observe()
                    .filter(synced -> (Boolean) synced)
                    .subscribe(this::onStatusChanged));
        }
    }

    private void refreshIfAlive() {
        if (viewDestroyed) {
            return;
        }

        markContentReady();
    }

    private void onStatusChanged(Boolean fullySynced) {
        markContentReady();
    }

    protected abstract int getLayoutId();
    protected abstract boolean usesDataBinding();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases subscriptions and lists before the views are unbound, so callbacks stop before
        // the bound fields are cleared.
        getMail();
        ButterKnife.unbind(this);
        viewDestroyed = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leak tracing is handed the fragment only after the framework has finished destroying it.
        leakTracing.watch(this);
    }

    protected void markContentReady() {
        contentReady = true;
    }

    @Override
    public void inject(NodeGraph graph) {
        graph.injectFragmentNode(this);
    }

    private void getMail() {
        subscriptions.clear();
        for (UnbindableList unbindableList : unbindableLists) {
            unbindableList.unbind();
        }
        // Emptied so a recreated view registers a fresh set and lists already unbound are not
        // unbound again.
        unbindableLists.clear();
    }

    protected final void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    protected final void addUnbindableList(UnbindableList unbindableList) {
        unbindableLists.add(unbindableList);
    }
}
