/*
 * Binds a mail-search hint card that shows the search keyword read from the model's mKey field.
 * setModel sets dirty bit 1 and invalidateAll sets bit 2, each followed by a rebind request.
 * executeBindings writes the keyword whenever either bit is set, and writes null when there is no
 * model.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldera.rush.core.XMailSearchModel;

public class CardMailSearchHintKeywordBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;
    public final LinearLayout container;
    private final TextView keyword;
    private long dirtyFlags;
    private XMailSearchModel model;

    public CardMailSearchHintKeywordBinding(DataBindingComponent dataBindingComponent, View view) {
        super(dataBindingComponent, view, 0);
        this.dirtyFlags = -1L;
        // Two tagged views are found: index 0 is the root container and 1 is the keyword text.
        Object[] bindings = mapBindings(dataBindingComponent, view, 2, includes, viewsWithIds);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.keyword = (TextView) bindings[1];
        this.keyword.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    /**
     * Any tag other than this layout's tag string, null included, throws a RuntimeException naming
     * the tag.
     */
    public static CardMailSearchHintKeywordBinding bind(View view, DataBindingComponent dataBindingComponent) {
        if ("layout/card_mail_search_hint_keyword_0".equals(view.getTag())) {
            return new CardMailSearchHintKeywordBinding(dataBindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * Resets the flags to 2 alone; the mask 3 in executeBindings still covers it, so the keyword
     * is rewritten.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean handled = true;
        switch (variableId) {
            case 73:
                setModel((XMailSearchModel) variable);
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    /**
     * Stores the model outside the lock; only the flag update is synchronized.
     */
    public void setModel(XMailSearchModel mailModel) {
        this.model = mailModel;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirty;
        String keywordText = null;
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        XMailSearchModel mailSearchModel = this.model;
        // Example: just after construction, dirty is 2 and there is no model, so keywordText stays
        // null and the view is cleared; after setModel(m), dirty is 1 and m.mKey is shown.
        if ((dirty & 3) != 0 && mailSearchModel != null) {
            keywordText = mailSearchModel.mKey;
        }
        if ((dirty & 3) != 0) {
            this.keyword.setText(keywordText);
        }
    }

    static {
        includes = null;
        viewsWithIds = null;
    }
}
