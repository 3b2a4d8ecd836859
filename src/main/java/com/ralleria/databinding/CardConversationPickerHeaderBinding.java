/*
 * Binds a header layout that holds an included sticky_header_index binding and a new-chat view,
 * and takes no variables. The only work is setting the included header's text to the
 * contacts_recents string. Because bit 1 is set only by invalidateAll, that happens on the first
 * bind and after each later invalidateAll.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralleria.R;

public class CardConversationPickerHeaderBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    public final LinearLayout root;
    private final StickyHeaderIndexBinding stickyHeaderBinding;
    public final TextView newChatText;

    private long dirtyFlags = -1L;

    static {
        // Three slots: the root, the included sticky-header binding in slot 1, and the new-chat
        // view found by id in slot 2.
        sIncludes = new IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[]{"sticky_header_index"}, new int[]{1}, new int[]{R.layout.sticky_header_index});

        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.new_chat_view, 2);
    }

    public CardConversationPickerHeaderBinding(DataBindingComponent component, View view) {
        super(component, view, 0);
        Object[] components = mapBindings(component, view, 3, sIncludes, sViewsWithIds);
        this.root = (LinearLayout) components[0];
        this.root.setTag(null);
        this.stickyHeaderBinding = (StickyHeaderIndexBinding) components[1];
        // newChatText is found by id, so its tag is not cleared as the root's is.
        this.newChatText = (TextView) components[2];

        this.setRootTag(view);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x1L;
        }
        // The included binding is invalidated too, so its text is reapplied along with this
        // binding's.
        this.stickyHeaderBinding.invalidateAll();

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }

        return this.stickyHeaderBinding.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts no variables; every id returns false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // dirty handling
        if ((dirtyFlags & 0x1L) != 0) {
            // The string is read from the root view's resources on each full invalidation rather
            // than cached.
            this.stickyHeaderBinding.setText(getRoot().getResources().getString(R.string.contacts_recents));
        }

        // Flushes the included binding right away, so the new text shows in this same pass.
        this.stickyHeaderBinding.executePendingBindings();
    }

    public static CardConversationPickerHeaderBinding bind(View view, DataBindingComponent component) {
        if (!"layout/card_conversation_picker_header_0".equals(view.getTag()))
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        return new CardConversationPickerHeaderBinding(component, view);
    }
}
