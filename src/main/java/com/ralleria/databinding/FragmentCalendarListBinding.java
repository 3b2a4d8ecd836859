/*
 * Binds a layout whose FrameLayout root holds two included layouts, a swipe-refresh recycler and a
 * calendar loading view, and passes one LoadingModel variable down to the loading view.
 * setLoadingModel ORs bit 0x1 into dirtyFlags and requests a rebind. invalidateAll sets bit 0x2
 * and also invalidates both included bindings. executeBindings takes and clears the flags under
 * the lock, hands the model to the loading view when either bit is set, then runs both children's
 * pending work in the same pass.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.ralleria.R;
import com.ralleria.ui.model.LoadingModel;

public class FragmentCalendarListBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray idViews;

    static {
        includes = new ViewDataBinding.IncludedLayouts(3);
        // For index 0, the root, the two included layout names map to binding slots 1 and 2. That
        // is why mapBindings is asked for 3 slots and the constructor casts bindings[1] and
        // bindings[2] to the child binding types.
        includes.setIncludes(0, new String[] {"swipe_refresh_recycler_layout", "calendar_list_loading_view"}, new int[] {1, 2}, new int[] {R.layout.swipe_refresh_recycler_layout, R.layout.calendar_list_loading_view});
        idViews = null;
    }
    // views
    private final CalendarListLoadingViewBinding loadingBinding;
    private final SwipeRefreshRecyclerLayoutBinding swipeRefreshBinding;
    // variables
    private LoadingModel loadingModel;

    private final FrameLayout rootLayout;

    /**
     * Starts with every bit set; the constructor's call to invalidateAll replaces this with 0x2,
     * the full-rebind bit.
     */
    private long dirtyFlags = -1;

    public FragmentCalendarListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);

        final Object[] bindings = mapBindings(bindingComponent, root, 3, includes, idViews);
        // views
        this.swipeRefreshBinding = (SwipeRefreshRecyclerLayoutBinding) bindings[1] ;
        this.rootLayout = (FrameLayout) bindings[0] ;
        // Clears the layout tag that bind() checks, once the root has been mapped; setRootTag then
        // attaches this binding to the root.
        this.rootLayout.setTag(null);
        this.loadingBinding = (CalendarListLoadingViewBinding) bindings[2] ;
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x2;
        }
        // The children are invalidated too, so a full rebind of this layout also rebinds
        // everything inside the included layouts.
        swipeRefreshBinding.invalidateAll();
        loadingBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // The parent still reports pending work while either child has unbound changes, even when
        // its own flags are clear.
        if (swipeRefreshBinding.hasPendingBindings()) {
            return true;
        }
        if (loadingBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
        // Id 51 selects the loading model; any other id returns false, telling the caller this
        // layout has no such variable.
        case 51 :
            setLoadingModel((LoadingModel) variable);
            return true;
        }
        return false;
    }

    public void setLoadingModel(LoadingModel loadingModel) {
        this.loadingModel = loadingModel;
        synchronized(this) {
            dirtyFlags |= 0x1;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and reset under the lock, so a setter called while binding runs
        // marks a new pass and its change is not lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        LoadingModel loadingModel = this.loadingModel;

        // Mask 0x3 covers a new model (0x1) or a full rebind (0x2); a null model is handed on as
        // null.
        if ((dirtyFlags & 0x3) != 0) {

                this.loadingBinding.setModel(loadingModel);
        }
        // The children run after their variables are set, so the model handed over above is bound
        // in this same pass.
        this.swipeRefreshBinding.executePendingBindings();
        this.loadingBinding.executePendingBindings();
    }

    /**
     * @param bindingComponent The binding component of which to get the
     *        generated binding class instance.
     * @param root The root view to which the binding class is bound.
     * @return A generated binding class instance.
     */
    public static FragmentCalendarListBinding bind(View root, DataBindingComponent bindingComponent) {
        // Rejects a root whose tag does not name this layout; a view inflated from another layout
        // throws a RuntimeException that shows its actual tag.
        if (!"layout/fragment_calendar_list_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new FragmentCalendarListBinding(bindingComponent, root);
    }

}
