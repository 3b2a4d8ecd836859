/*
 * Binds a mail list layout. The ViewFlipper root holds a RelativeLayout that includes a
 * swipe-refresh recycler, and a FrameLayout container that includes an action bar. Three variables
 * each set their own dirty bit: the action-bar handler 0x1, the loading model 0x2 and the
 * selection state 0x4; invalidateAll sets 0x8 and invalidates both children. executeBindings shows
 * the container only in select mode and passes the selection state and handler to the action bar
 * and the model to the recycler. It then runs both children in the same pass.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.ralleria.R;
import com.ralleria.mail.model.MailListActionBarHandler;
import com.ralleria.ui.model.LoadingModel;
import com.ralleria.ui.model.MailSelectionState;

public class FragmentMailListBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray idViews;

    static {
        includes = new ViewDataBinding.IncludedLayouts(5);
        // Index 2 (the FrameLayout container) includes the action bar at slot 4, and index 1 (the
        // RelativeLayout) includes the recycler at slot 3, so 5 slots are mapped.
        includes.setIncludes(2, new String[] {"card_mail_list_action_bar"}, new int[] {4}, new int[] {R.layout.card_mail_list_action_bar});
        includes.setIncludes(1, new String[] {"swipe_refresh_recycler_layout"}, new int[] {3}, new int[] {R.layout.swipe_refresh_recycler_layout});
        idViews = null;
    }
    // views
    public final FrameLayout container;
    public final ViewFlipper viewFlipper;
    private final CardMailListActionBarBinding actionBarBinding;
    private final SwipeRefreshRecyclerLayoutBinding swipeRefreshBinding;
    // variables
    private MailListActionBarHandler actionBarHandler;
    private LoadingModel loadingModel;
    private MailSelectionState selectionState;

    private final RelativeLayout rootLayout;

    private long dirtyFlags = -1;

    public FragmentMailListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);

        final Object[] bindings = mapBindings(bindingComponent, root, 5, includes, idViews);
        // views
        this.container = (FrameLayout) bindings[2];
        this.container.setTag(null);
        // Despite its name, this field holds slot 1, the RelativeLayout that contains the
        // recycler; the root in slot 0 is the ViewFlipper.
        this.rootLayout = (RelativeLayout) bindings[1] ;
        this.rootLayout.setTag(null);
        this.swipeRefreshBinding = (SwipeRefreshRecyclerLayoutBinding) bindings[3] ;
        this.actionBarBinding = (CardMailListActionBarBinding) bindings[4] ;
        this.viewFlipper = (ViewFlipper) bindings[0];
        this.viewFlipper.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // 0x8 is the full-rebind bit; it satisfies every mask below, so all three inputs are
            // pushed on the first pass.
            dirtyFlags = 0x8;
        }
        swipeRefreshBinding.invalidateAll();
        actionBarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Either child having unbound changes also counts as pending for this binding.
        if (swipeRefreshBinding.hasPendingBindings()) {
            return true;
        }
        if (actionBarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
        // Ids 6, 51 and 74 select the handler, the loading model and the selection state; any
        // other id returns false.
        case 6 :
            setActionBarHandler((MailListActionBarHandler) variable);
            return true;
        case 51 :
            setLoadingModel((LoadingModel) variable);
            return true;
        case 74 :
            setSelectionState((MailSelectionState) variable);
            return true;
        }
        return false;
    }

    public void setActionBarHandler(MailListActionBarHandler actionBarHandler) {
        this.actionBarHandler = actionBarHandler;
        synchronized(this) {
            dirtyFlags |= 0x1;
        }
        super.requestRebind();
    }
    public void setLoadingModel(LoadingModel loadingModel) {
        this.loadingModel = loadingModel;
        synchronized(this) {
            dirtyFlags |= 0x2;
        }
        super.requestRebind();
    }
    public void setSelectionState(MailSelectionState selectionState) {
        this.selectionState = selectionState;
        synchronized(this) {
            dirtyFlags |= 0x4;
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
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MailListActionBarHandler actionBarHandler = this.actionBarHandler;
        boolean selectionStateNotSelectMode = false;
        boolean selectionStateNull = false;
        LoadingModel loadingModel = this.loadingModel;
        MailSelectionState selectionState = this.selectionState;

        // Mask 0xc covers a selection-state change (0x4) or a full rebind (0x8).
        if ((dirtyFlags & 0xc) != 0) {
            selectionStateNull = selectionState == null;

            if ((dirtyFlags & 0xc) != 0) {
                if (selectionStateNull) {
                        // Bit 0x80 records a null state and bit 0x40 a non-null one; 0x40 gates
                        // the select-mode read below.
                        dirtyFlags |= 0x80;
                }
                else {
                        dirtyFlags |= 0x40;
                }
            }
        }
        // flag 0x40: a selection state is set, so its select mode decides
        if ((dirtyFlags & 0x40) != 0) {
            // For example, a state whose select mode is false gives true here, so the container
            // becomes GONE.
            selectionStateNotSelectMode = selectionState != null ? !selectionState.getSelectMode() : true;
        }
        int containerVisibility;
        if ((dirtyFlags & 0xc) != 0) {
            // A null state counts as not in select mode, so the action-bar container is hidden.
            if (selectionStateNull) {
                selectionStateNotSelectMode = true;
            }
            if ((dirtyFlags & 0xc) != 0) {
                if (selectionStateNotSelectMode) {
                        dirtyFlags |= 0x20;
                }
                else {
                        dirtyFlags |= 0x10;
                }
            }
            // For example, with select mode on this gives VISIBLE, and the action bar appears.
            containerVisibility = selectionStateNotSelectMode ? View.GONE : View.VISIBLE;
        } else {
            containerVisibility = 0;
        }
        if ((dirtyFlags & 0xc) != 0) {

            this.container.setVisibility(containerVisibility);
            // The action bar gets the same state object, null included.
            this.actionBarBinding.setSelectionState(selectionState);
        }
        // Mask 0xa covers a loading-model change or a full rebind.
        if ((dirtyFlags & 0xa) != 0) {

            this.swipeRefreshBinding.setModel(loadingModel);
        }
        // Mask 0x9 covers a handler change or a full rebind.
        if ((dirtyFlags & 0x9) != 0) {

            this.actionBarBinding.setHandler(actionBarHandler);
        }
        // The children run after their inputs are set above, so both see this pass's values.
        this.swipeRefreshBinding.executePendingBindings();
        this.actionBarBinding.executePendingBindings();
    }

    /**
     * @param bindingComponent The binding component of which to get the
     *        generated binding class instance.
     * @param root The root view to which the binding class is bound.
     * @return A generated binding class instance.
     */
    public static FragmentMailListBinding bind(View root, DataBindingComponent bindingComponent) {
        // Rejects a root whose tag names another layout, throwing a RuntimeException that shows
        // the tag it found.
        if (!"layout/fragment_mail_list_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new FragmentMailListBinding(bindingComponent, root);
    }

}
