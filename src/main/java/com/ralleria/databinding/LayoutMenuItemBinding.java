/*
 * Binds a MenuItem to a row holding an image and a title. The image comes from the item's uri, the
 * text from its title, and the row's click handling goes through
 * ChatBindingAdapter.setMenuClickListener with the item's listener. setMenuItem raises dirty bit
 * 0x1 and invalidateAll raises 0x2. executeBindings rebinds all three views whenever either bit is
 * set.
 */
package com.ralleria.databinding;

import android.view.View;

import com.ralleria.ui.model.MenuItem;

public class LayoutMenuItemBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    public final com.facebook.drawee.view.SimpleDraweeView avatarImage;
    private final android.widget.LinearLayout rootLayout;
    private final android.widget.TextView titleText;
    // variables
    private MenuItem mMenuItem;
    /**
     * Starts at -1, but the constructor's invalidateAll sets it to 0x2, so the first pass binds
     * all three views.
     */
    private long mDirtyFlags = -1L;

    public LayoutMenuItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three views by layout index: the root row at 0, the image at 1 and the title at 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.avatarImage = (com.facebook.drawee.view.SimpleDraweeView) bindings[1];
        this.avatarImage.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (android.widget.TextView) bindings[2];
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // Id 50 maps to setMenuItem; any other id returns false.
            if (50 == variableId) {
                setMenuItem((MenuItem) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setMenuItem(MenuItem MenuItem) {
        this.mMenuItem = MenuItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under the lock lets a concurrent setMenuItem schedule a
        // new pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // variables
        final android.net.Uri menuItemUri;
        final android.view.View.OnClickListener menuItemClickListener;
        final MenuItem menuItem = mMenuItem;
        String menuItemTitle = null;

        // A null item leaves uri, listener and title null, so the image and text are cleared
        // rather than keeping an earlier item's data.
        if ((dirtyFlags & 0x3L) != 0 && menuItem != null) {
            // read menuItem::uri
            menuItemUri = menuItem.uri;
            // read menuItem::clickListener
            menuItemClickListener = menuItem.clickListener;
            // read menuItem::title
            menuItemTitle = menuItem.title;
        } else {
            menuItemUri = null;
            menuItemClickListener = null;
        }
        // Views are touched only when the item changed or everything was invalidated.
        if ((dirtyFlags & 0x3L) != 0) {
            this.avatarImage.setImageURI(menuItemUri);
            com.ralleria.ui.bindingadapter.ChatBindingAdapter.setMenuClickListener(this.rootLayout, menuItemClickListener);
            this.titleText.setText(menuItemTitle);
        }
    }

    public static LayoutMenuItemBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Fails fast when the view was not inflated from this layout, reporting the tag actually
        // found.
        if (!"layout/layout_menu_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutMenuItemBinding(bindingComponent, view);
    }
}
