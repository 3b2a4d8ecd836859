/*
 * Binds a mail section header that shows a date, formatted by MailBindingAdapter.setDateText from
 * a Long timestamp. setDate, or setVariable with id 59, sets dirty bit 1; invalidateAll sets bit
 * 2. executeBindings hands the current date to the adapter whenever either bit is set.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralleria.ui.bindingadapter.MailBindingAdapter;

public class CardMailSectionHeaderBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;
    private final LinearLayout container;
    private final TextView dateText;
    private long dirtyFlags;
    /**
     * Boxed, so it may be null; a null date is passed to the adapter unchanged.
     */
    private Long date;

    public CardMailSectionHeaderBinding(DataBindingComponent dataBindingComponent, View view) {
        super(dataBindingComponent, view, 0);
        this.dirtyFlags = -1L;
        // Two tagged views are found: index 0 is the container and 1 is the date text.
        Object[] bindings = mapBindings(dataBindingComponent, view, 2, includes, viewsWithIds);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.dateText = (TextView) bindings[1];
        this.dateText.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    public static CardMailSectionHeaderBinding bind(View view, DataBindingComponent dataBindingComponent) {
        // A view carrying any other tag causes a RuntimeException, so a mismatched layout fails at
        // bind time.
        if ("layout/card_mail_section_header_0".equals(view.getTag())) {
            return new CardMailSectionHeaderBinding(dataBindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean handled = true;
        switch (variableId) {
            case 59:
                setDate((Long) variable);
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    /**
     * Bit 1 is OR-ed in, so a full-refresh bit 2 already pending is kept.
     */
    public void setDate(Long timestamp) {
        this.date = timestamp;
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
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Long currentDate = this.date;
        // Example: after construction with no date, dirty is 2 and setDateText receives null; a
        // later setDate(x) gives dirty 1 and setDateText receives x.
        if ((dirty & 3) != 0) {
            MailBindingAdapter.setDateText(this.dateText, currentDate);
        }
    }

    static {
        includes = null;
        viewsWithIds = null;
    }
}
