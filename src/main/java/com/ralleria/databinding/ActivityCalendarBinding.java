/*
 * Binds the calendar screen layout and keeps a single Boolean variable, attending, in sync with
 * the status text. The constructor maps the inflated view tree into a seven-slot array and keeps
 * typed references to it. setAttending stores the value, marks a dirty bit and requests a rebind.
 * executeBindings then reads and clears the dirty bits under a lock and sets the status text from
 * string resources.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralleria.R;
import com.ralleria.ui.widget.calendar.CalendarView;

public class ActivityCalendarBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Lists the id-only views and the array slot each one lands in. Slots 0 and 1, the root and
     * the status text, are left out here because they carry binding expressions or are the root.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.app_bar_layout, 2);
        viewIdMap.put(R.id.toolbar, 3);
        viewIdMap.put(R.id.calendar_view, 4);
        viewIdMap.put(R.id.filter_layout, 5);
        viewIdMap.put(R.id.fragment_container, 6);
    }
    // views
    public final AppBarLayout appBarLayout;
    public final CalendarView calendarView;
    public final FrameLayout filterLayout;
    public final FrameLayout fragmentContainer;
    public final TextView statusText;
    private final RelativeLayout rootLayout;
    public final Toolbar toolbar;
    // variables
    private Boolean attending;

    public ActivityCalendarBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Fills a seven-slot array from the view tree. The index casts below must match viewIdMap
        // and the layout, or the casts fail.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, includedLayouts, viewIdMap);
        this.appBarLayout = (AppBarLayout) bindings[2];
        this.calendarView = (CalendarView) bindings[4];
        this.filterLayout = (FrameLayout) bindings[5];
        this.fragmentContainer = (FrameLayout) bindings[6];
        this.statusText = (TextView) bindings[1];
        this.statusText.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.toolbar = (Toolbar) bindings[3];
        setRootTag(root);
        // Runs the first bind pass, so the status text is set even if setAttending is never
        // called.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-all bit. It also falls inside the 0x3 mask in
                // executeBindings, so the text is recomputed. Assigning it also replaces the
                // all-ones starting value of mDirtyFlags.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Only the id that maps to attending is accepted. Any other id returns false, so the
            // caller can see the variable was not taken.
            case 47 :
                setAttending((Boolean) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setAttending(Boolean attending) {
        this.attending = attending;
        synchronized(this) {
            // 0x1 marks that attending changed. It is ORed in, so a pending invalidate-all bit is
            // kept.
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change can make this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and reset under the lock. A setter that runs during this pass then
        // sets bits for the next pass, and they are not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String statusTextAndroidStringAttendingAndroidStringGeneralAllRushStringCalendarAttendingRushStringGeneralAll = null;
        java.lang.Boolean attending = this.attending;

        if ((dirtyFlags & 0x3L) != 0) {

                if ((dirtyFlags & 0x3L) != 0) {
                    // safeUnbox treats null as false, so a null attending records the 0x4 branch
                    // bit, just like false.
                    if(safeUnbox(attending)) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }

                // Example: true gives calendar_attending and false gives general_all. A null
                // attending leaves the string null, so setText below clears the text.
                if (attending != null) {
                    statusTextAndroidStringAttendingAndroidStringGeneralAllRushStringCalendarAttendingRushStringGeneralAll = ((attending) ? (getRoot().getResources().getString(R.string.calendar_attending)) : (getRoot().getResources().getString(R.string.general_all)));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.statusText.setText(statusTextAndroidStringAttendingAndroidStringGeneralAllRushStringCalendarAttendingRushStringGeneralAll);
        }
    }

    public static ActivityCalendarBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view carrying this layout's binding tag is accepted. Any other tag, including
        // null, throws.
        if (!"layout/activity_calendar_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityCalendarBinding(bindingComponent, view);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
