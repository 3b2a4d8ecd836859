/*
 * Base activity for pages. onCreate reads a transition type from the theme and sets up swipe-back
 * when it is 1. It then injects dependencies, inflates the subclass's layout (through data binding
 * when usesDataBinding is true) and binds views with ButterKnife. onPostCreate marks the page
 * initialized once the MonitorStore syncing flag is true, either through a posted call or a
 * subscription. Subscriptions and unbindable lists are released in onDestroy. finish picks an exit
 * animation from the same transition type, and onResume reports the page class to
 * AppStatusMonitor.
 */
package com.ralleria.ui.activity;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import com.ralleria.R;
import com.ralleria.application.UserContext;
import com.ralleria.injections.user.view.InjectableNode;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.log.RLog;
import com.ralleria.monitor.MonitorStore;
import com.ralleria.monitor.page.AppStatusMonitor;
import com.ralleria.ui.widget.swipbackhelper.SwipeBackHelper;
import com.ralleria.utils.SystemUtil;
import com.ralleria.utils.UnbindableList;

import java.util.LinkedList;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class ActivityNode extends AppCompatActivity
        implements InjectableNode {
    /**
     * Package-private so ActivityNode_MembersInjector can assign it directly.
     */
    MonitorStore monitorStore;

    protected AppStatusMonitor appStatusMonitor;

    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Each list here is unbound, and the list emptied, in onSaveAndExit during onDestroy.
     */
    private final List<UnbindableList> unbindableLists = new LinkedList<>();

    /**
     * Kept from setSupportActionBar so onPostCreate can replace its navigation icon.
     */
    private Toolbar toolbar;
    protected ViewDataBinding binding;
    protected View contentView;

    protected boolean initialized;

    /**
     * A value of 1 enables swipe-back and a right slide-out on finish. A value of 2 gives a bottom
     * slide-out, and any other value gives no exit animation.
     */
    private int transitionType;

    // -=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-
    // Activity Lifecycle
    // -=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RLog.warn("[ACTIVITY]", "[onCreate]" + getClass().getSimpleName());

        Resources.Theme theme = getTheme();
        if (theme != null) {
            // Only index 0 of ActivityStyle is read. It falls back to 0 when the theme does not
            // set it.
            TypedArray attributes = theme.obtainStyledAttributes(R.styleable.ActivityStyle);
            transitionType = attributes.getInt(0, 0);
            // TypedArray must be recycled once its values are read.
            attributes.recycle();
        }

        // SwipeBackHelper.onPostCreate and onDestroy are called later under this same condition,
        // so the three calls stay paired.
        if (transitionType == 1) {
            SwipeBackHelper.onCreate(this);
            SwipeBackHelper.getPage(this)
                    .setEdgeOnly(true)
                    .setEdgeSize(SystemUtil.dpToPx(50.0F))
                    .setFinishPercent(0.2F)
                    .setSensitivity(0.5F)
                    .setScrimColor(Color.argb(102, 0, 0, 0))
                    .setClosePercent(0.28F)
                    .setShadowColor(Color.argb(26, 0, 0, 0))
                    .setParallaxRatio(0.5F)
                    .setScrimAlphaRatio(0.8F)
                    .setRelateEnabled(false)
                    .setFullScreenEnabled(false);
        }
        // monitorStore and appStatusMonitor are read in onPostCreate and onResume, so they must be
        // set by this step.
        inject(UserContext.getNodeGraph(this));

        LayoutInflater inflater =
                (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A subclass returning true here must supply a valid layout id. Otherwise a zero id leaves
        // contentView null and no content view is set.
        if (usesDataBinding()) {
            binding = DataBindingUtil.inflate(inflater, getLayoutId(), null, false);
            contentView = binding.getRoot();
        } else if (getLayoutId() != 0) {
            contentView = inflater.inflate(getLayoutId(), null, false);
        }
        if (contentView != null) {
            // The subclass's @Bind fields are filled from the inflated view here, so they are
            // usable as soon as super.onCreate returns.
            ButterKnife.bind(this, contentView);
            setContentView(contentView);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RLog.warn("[ACTIVITY]", "[onDestroy]" + getClass().getSimpleName());
        if (transitionType == 1) {
            SwipeBackHelper.onDestroy(this);
        }
        // Unbinding sets the bound view fields to null, so a subclass must use its views in its
        // own onDestroy before calling super.
        ButterKnife.unbind(this);
        // Releases subscriptions, including the syncing subscription added in onPostCreate.
        onSaveAndExit();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        RLog.warn("[ACTIVITY]", "[onSaveInstanceState]" + getClass().getSimpleName() + " outState=" + outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        RLog.warn("[ACTIVITY]", "[onRestoreInstanceState]" + getClass().getSimpleName()
                + " savedInstanceState=" + savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (transitionType == 1) {
            SwipeBackHelper.onPostCreate(this);
        }
        // If syncing is already true, initialization is posted instead of done inline. Otherwise
        // the subscription waits for the first true value.
        if (monitorStore.getSyncing().getValue()) {
            SystemUtil.post(() -> onDiscardAndExit());
        } else {
            // filter(any -> any) drops false emissions, so onStatusChanged only sees true.
            addSubscription(monitorStore.getSyncing()
                    .observe()
                    .filter(any -> any)
                    .subscribe(this::onStatusChanged));
        }
        // The icon is swapped only when the DISPLAY_HOME_AS_UP bit is set in the action bar's
        // display options.
        if (toolbar != null
                && getSupportActionBar() != null
                && (getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0) {
            toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_general_back));
        }
    }

    private void onDiscardAndExit() {
        setInitialized();
    }

    /**
     * The value is ignored because the filter already passes only true.
     */
    private void onStatusChanged(Boolean isSyncing) {
        setInitialized();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish. Passing 0 as the enter animation leaves the incoming page
        // unanimated.
        switch (transitionType) {
            case 1:
                overridePendingTransition(0, R.anim.slide_out_right);
                break;
            case 2:
                overridePendingTransition(0, R.anim.slide_out_bottom);
                break;
            case 0:
            default:
                break;
        }
    }

    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        this.toolbar = toolbar;
    }

    @Override
    public void inject(NodeGraph graph) {
        graph.injectActivityNode(this);
    }

    protected abstract int getLayoutId();

    // -=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-
    // Activity Methods
    // -=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-
    protected boolean usesDataBinding() {
        // Default is a plain inflate. Return true to get a ViewDataBinding in binding.
        return false;
    }

    /**
     * Releases the page's subscriptions and unbinds its lists.
     */
    private void onSaveAndExit() {
        // Remove all event subscriptions
        subscriptions.clear();
        // Clear all unbindable lists
        for (UnbindableList list : unbindableLists) list.unbind();
        // Emptying the list keeps a second call from unbinding the same lists again.
        unbindableLists.clear();
    }

    /**
     * Add a subscription to the page.
     *
     * @param subscription An {@code RxJava} subscription to an observable object.
     */
    protected final void addSubscription(Subscription subscription) {
        // Final, so every added subscription goes into the set that onDestroy clears.
        subscriptions.add(subscription);
    }

    /**
     * Sets the initialize status to be true.
     */
    protected void setInitialized() {
        initialized = true;
    }

    // -=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-
    // Activity Monitor
    // -=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-
    @Override
    protected void onResume() {
        super.onResume();
        // Reports the concrete subclass each time the page resumes.
        appStatusMonitor.setPageClass(getClass());
    }
}
