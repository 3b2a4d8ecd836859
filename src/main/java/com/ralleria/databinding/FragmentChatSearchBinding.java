/*
 * Sets two visibilities on a search screen from a result count and a LoadingState. The progress
 * bar shows unless the state is NO_MORE, and the empty-text view shows only when the state is
 * NO_MORE and the count is 0. setCount sets bit 0x1, setLoadingState sets bit 0x2 and
 * invalidateAll sets bit 0x4. executeBindings reads the low three bits, then ORs higher bits (0x8
 * to 0x100) into its local copy to record which branch each condition took. Those bits then gate
 * the later steps.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralleria.model.LoadingState;

public class FragmentChatSearchBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray idViews = null;
    // views
    private final FrameLayout container;
    private final ProgressBar progressBar;
    private final TextView emptyText;
    // variables
    private int count;
    /**
     * May be null; a null state is treated as "not NO_MORE", so the bar shows and the empty text
     * stays hidden.
     */
    private LoadingState loadingState;

    private long dirtyFlags = -1;

    public FragmentChatSearchBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);

        final Object[] bindings = mapBindings(bindingComponent, root, 3, includes, idViews);
        // views
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        this.progressBar = (ProgressBar) bindings[1];
        this.progressBar.setTag(null);
        this.emptyText = (TextView) bindings[2];
        this.emptyText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
        case 16 :
            // The cast unboxes the Object to int, so a null value throws NullPointerException here
            // instead of being stored.
            setCount((int) variable);
            return true;
        case 51 :
            setLoadingState((LoadingState) variable);
            return true;
        }
        return false;
    }

    public void setCount(int count) {
        this.count = count;
        synchronized(this) {
            dirtyFlags |= 0x1;
        }
        super.requestRebind();
    }
    public void setLoadingState(LoadingState loadingState) {
        this.loadingState = loadingState;
        synchronized(this) {
            dirtyFlags |= 0x2;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Works on a local copy so the branch bits added below never reach the shared field.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int count = this.count;
        LoadingState loadingState = this.loadingState;

        boolean loadingStateNoMore;
        int progressBarVisibility;
        if ((dirtyFlags & 0x7) != 0) {
            // A null state compares unequal to NO_MORE, so it counts as still loading.
            loadingStateNoMore = loadingState == LoadingState.NO_MORE;
            if ((dirtyFlags & 0x7) != 0) {
                if (loadingStateNoMore) {
                        // Bit 0x100 marks the NO_MORE branch; only then is the count looked at
                        // below.
                        dirtyFlags |= 0x100;
                }
                else {
                        dirtyFlags |= 0x80;
                }
            }
            // The progress bar depends only on the loading state, so a count-only change (bit 0x1
            // alone) skips this block and leaves the bar untouched.
            if ((dirtyFlags & 0x6) != 0) {
                boolean loadingStateNotNoMore = loadingState != LoadingState.NO_MORE;
                if ((dirtyFlags & 0x6) != 0) {
                    if (loadingStateNotNoMore) {
                            dirtyFlags |= 0x40;
                    }
                    else {
                            dirtyFlags |= 0x20;
                    }
                }
                // For example, NO_MORE gives GONE, and any other state, or null, gives VISIBLE.
                progressBarVisibility = loadingStateNotNoMore ? View.VISIBLE : View.GONE;
            } else {
                progressBarVisibility = 0;
            }
        } else {
            loadingStateNoMore = false;
            progressBarVisibility = 0;
        }

        // the count only matters once nothing more is loading (flag 0x100)
        boolean showEmptyText;
        if ((dirtyFlags & 0x100) != 0) {
            // For example, NO_MORE with count 0 gives true, and NO_MORE with count 5 gives false.
            showEmptyText = count == 0;
        } else {
            showEmptyText = false;
        }

        int emptyTextVisibility;
        if ((dirtyFlags & 0x7) != 0) {
            // Applies the NO_MORE requirement again, so while the state is still loading the empty
            // text stays hidden whatever the count.
            if (!loadingStateNoMore) {
                showEmptyText = false;
            }
            if ((dirtyFlags & 0x7) != 0) {
                if (showEmptyText) {
                        dirtyFlags |= 0x10;
                }
                else {
                        dirtyFlags |= 0x8;
                }
            }
            emptyTextVisibility = showEmptyText ? View.VISIBLE : View.GONE;
        } else {
            emptyTextVisibility = 0;
        }
        // Only a state change or a full rebind reaches the bar; the empty text below also reacts
        // to a count change.
        if ((dirtyFlags & 0x6) != 0) {

            this.progressBar.setVisibility(progressBarVisibility);
        }
        if ((dirtyFlags & 0x7) != 0) {

                this.emptyText.setVisibility(emptyTextVisibility);
        }
    }

    /**
     * @param bindingComponent The binding component of which to get the
     *        generated binding class instance.
     * @param root The root view to which the binding class is bound.
     * @return A generated binding class instance.
     */
    public static FragmentChatSearchBinding bind(View root, DataBindingComponent bindingComponent) {
        // Rejects a root whose tag names another layout, throwing a RuntimeException that shows
        // the tag it found.
        if (!"layout/fragment_chat_search_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new FragmentChatSearchBinding(bindingComponent, root);
    }

}
