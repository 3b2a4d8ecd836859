/*
 * Binds the calendar detail screen, which has an included loading-view binding. It tracks four
 * variables: state (bit 0x1), attending (0x2), node (0x4) and loadingModel (0x8), plus an
 * invalidate-all bit, 0x10. executeBindings splits its work into groups by mask. The state group
 * (0x11) drives the primary button and the action and bottom layouts. The node group (0x14) fills
 * texts, avatars and visibilities from the node's task. The attending and loadingModel values are
 * forwarded to the included binding, which is then executed in the same pass.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralleria.R;
import com.ralleria.calendar.CalendarState;
import com.ralleria.ui.bindingadapter.CalendarBindingAdapter;
import com.ralleria.ui.bindingadapter.ContactBindingAdapter;
import com.ralleria.ui.bindingadapter.node.CalendarNode;
import com.ralleria.ui.model.LoadingModel;
import com.ralleria.ui.widget.CalendarAvatarLayout;
import com.weldera.rush.core.XRushContact;
import com.weldera.rush.core.XRushTask;

public class ActivityCalendarDetailBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIdMap;
    static {
        // The array has 24 slots. Slot 17 holds the binding of the included calendar_load_view,
        // which is placed under the root at slot 0.
        includedLayouts = new ViewDataBinding.IncludedLayouts(24);
        includedLayouts.setIncludes(
            0, new String[] {"calendar_load_view"}, new int[] {17}, new int[] { R.layout.calendar_load_view});
        viewIdMap = new SparseIntArray();
        // These views have ids but no expressions. They take slots 18 to 23, after the tagged
        // views and the include.
        viewIdMap.put(R.id.app_bar_layout, 18);
        viewIdMap.put(R.id.toolbar, 19);
        viewIdMap.put(R.id.mail_subject_mask, 20);
        viewIdMap.put(R.id.avatar_top_divider, 21);
        viewIdMap.put(R.id.calendar_notes_divider, 22);
        viewIdMap.put(R.id.calendar_last_divider, 23);
    }
    // views
    public final AppBarLayout appBarLayout;
    public final SimpleDraweeView avatarView;
    public final View avatarTopDivider;
    public final CalendarAvatarLayout avatarLayout;
    public final View lastDivider;
    public final View notesDivider;
    public final TextView noteText;
    public final TextView primaryButton;
    public final LinearLayout subjectLayout;
    public final View subjectMask;
    private final RelativeLayout rootLayout;
    private final CalendarLoadViewBinding loadViewBinding;
    private final LinearLayout actionLayout;
    private final LinearLayout clickableLayout;
    private final TextView ownerText;
    private final TextView timeText;
    private final FrameLayout bottomLayout;
    private final TextView dateText;
    private final TextView titleText;
    private final TextView locationText;
    private final ImageView iconView;
    private final TextView detailText;
    private final TextView subjectText;
    public final Toolbar toolbar;
    // variables
    private CalendarState state;
    private Boolean attending;
    private CalendarNode node;
    private LoadingModel loadingModel;

    public ActivityCalendarDetailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 24, includedLayouts, viewIdMap);
        this.appBarLayout = (AppBarLayout) bindings[18];
        this.avatarView = (SimpleDraweeView) bindings[2];
        this.avatarView.setTag(null);
        this.avatarTopDivider = (View) bindings[21];
        this.avatarLayout = (CalendarAvatarLayout) bindings[13];
        this.avatarLayout.setTag(null);
        this.lastDivider = (View) bindings[23];
        this.notesDivider = (View) bindings[22];
        this.noteText = (TextView) bindings[14];
        this.noteText.setTag(null);
        this.primaryButton = (TextView) bindings[15];
        this.primaryButton.setTag(null);
        this.subjectLayout = (LinearLayout) bindings[8];
        this.subjectLayout.setTag(null);
        this.subjectMask = (View) bindings[20];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Slot 17 holds a binding object, not a view, because mapBindings inflates includes into
        // their own bindings.
        this.loadViewBinding = (CalendarLoadViewBinding) bindings[17];
        this.actionLayout = (LinearLayout) bindings[1];
        this.actionLayout.setTag(null);
        this.clickableLayout = (LinearLayout) bindings[10];
        this.clickableLayout.setTag(null);
        this.ownerText = (TextView) bindings[11];
        this.ownerText.setTag(null);
        this.timeText = (TextView) bindings[12];
        this.timeText.setTag(null);
        this.bottomLayout = (FrameLayout) bindings[16];
        this.bottomLayout.setTag(null);
        this.dateText = (TextView) bindings[3];
        this.dateText.setTag(null);
        this.titleText = (TextView) bindings[4];
        this.titleText.setTag(null);
        this.locationText = (TextView) bindings[5];
        this.locationText.setTag(null);
        this.iconView = (ImageView) bindings[6];
        this.iconView.setTag(null);
        this.detailText = (TextView) bindings[7];
        this.detailText.setTag(null);
        this.subjectText = (TextView) bindings[9];
        this.subjectText.setTag(null);
        this.toolbar = (Toolbar) bindings[19];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is part of every mask used in executeBindings (0x11, 0x14, 0x12 and 0x18),
                // so setting it alone refreshes every group.
                mDirtyFlags = 0x10L;
        }
        // The included binding keeps its own flags, so it is invalidated separately.
        loadViewBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts too, since executeBindings runs it.
        if (loadViewBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Each accepted id routes to one typed setter. A wrong type for a known id fails at
            // the cast.
            case 7 :
                setState((CalendarState) variable);
                break;
            case 45 :
                setAttending((Boolean) variable);
                break;
            case 72 :
                setNode((CalendarNode) variable);
                break;
            case 51 :
                setLoadingModel((LoadingModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setState(CalendarState state) {
        this.state = state;
        synchronized(this) {
            // Each setter ORs in its own bit. Several changes before one pass are merged, and only
            // the affected groups rerun.
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    public void setAttending(Boolean attending) {
        this.attending = attending;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    public void setNode(CalendarNode node) {
        this.node = node;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }

    public void setLoadingModel(LoadingModel loadingModel) {
        this.loadingModel = loadingModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // None of the four variables is observed, so field changes never mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means bits set by setters during this pass survive
        // for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CalendarState state = this.state;
        boolean stateCanceled = false;
        int primaryButtonVisibility = 0;
        Boolean attending = this.attending;
        boolean hasState = false;
        CalendarNode node = this.node;
        boolean stateNotAccepted = false;
        LoadingModel loadingModel = this.loadingModel;
        View.OnClickListener clickListener = null;
        XRushContact ownerContact = null;

        if ((dirtyFlags & 0x11L) != 0) {
            hasState = state != null;
            if ((dirtyFlags & 0x11L) != 0) {
                // These branch bits gate the three state comparisons below. When state is null,
                // the bits for the comparisons (0x40, 0x10000, 0x40000) are never set, so those
                // booleans stay false.
                if (hasState) {
                    dirtyFlags |= 0x40L | 0x4000L | 0x10000L | 0x40000L;
                }
                else {
                    dirtyFlags |= 0x20L | 0x2000L | 0x8000L | 0x20000L;
                }
            }
            // The primary button is shown whenever any state is set, whatever its value.
            primaryButtonVisibility = hasState ? View.VISIBLE : View.GONE;
        }

        String mailSubject;
        String title;
        String note;
        int groupVisibility;
        XRushTask task;
        int subjectVisibility;
        int noteVisibility;
        // This runs when the node changes or on invalidate-all. A null node yields a null task and
        // a null click listener.
        if ((dirtyFlags & 0x14L) != 0) {
            if (node != null) {
                task = node.getTask();
                clickListener = node.getClickListener();
            }
            else {
                task = null;
            }
            boolean isGroup;
            if (task != null) {
                mailSubject = task.mMailSubject;
                title = task.mTitle;
                note = task.mNote;
                isGroup = task.mIsGroup;
                ownerContact = task.mOwnerContact;
            }
            else {
                note = null;
                title = null;
                isGroup = false;
                mailSubject = null;
            }
            if ((dirtyFlags & 0x14L) != 0) {
                if (isGroup) {
                    dirtyFlags |= 0x1000000L;
                }
                else {
                    dirtyFlags |= 0x800000L;
                }
            }
            boolean subjectEmpty;
            // A null subject counts as not empty, so the subject layout stays visible with null
            // text. The note is handled the same way below.
            if (mailSubject != null) {
                subjectEmpty = mailSubject.isEmpty();
            }
            else {
                subjectEmpty = false;
            }
            if ((dirtyFlags & 0x14L) != 0) {
                if (subjectEmpty) {
                    dirtyFlags |= 0x1000L;
                }
                else {
                    dirtyFlags |= 0x800L;
                }
            }
            boolean noteEmpty;
            if (note != null) {
                noteEmpty = note.isEmpty();
            }
            else {
                noteEmpty = false;
            }
            if ((dirtyFlags & 0x14L) != 0) {
                if (noteEmpty) {
                    dirtyFlags |= 0x100L;
                }
                else {
                    dirtyFlags |= 0x80L;
                }
            }
            // Example: a group task with an empty note gives the clickable layout VISIBLE and the
            // note GONE.
            groupVisibility = isGroup ? View.VISIBLE : View.GONE;
            subjectVisibility = subjectEmpty ? View.GONE : View.VISIBLE;
            noteVisibility = noteEmpty ? View.GONE : View.VISIBLE;
        }
        else {
            // These placeholders are never applied, because every setter that uses them is gated
            // by the same 0x14 mask.
            groupVisibility = 0;
            subjectVisibility = 0;
            note = null;
            mailSubject = null;
            ownerContact = null;
            clickListener = null;
            task = null;
            noteVisibility = 0;
            title = null;
        }

        if ((dirtyFlags & 0x40L) != 0) {
            // This is evaluated only when state is present and the state group is dirty, through
            // the 0x40 bit set above.
            stateCanceled = state == CalendarState.CANCELED;
        }
        if ((dirtyFlags & 0x40000L) != 0) {
            stateNotAccepted = state != CalendarState.ACCEPTED;
        }
        boolean stateNotCanceled = (dirtyFlags & 0x10000L) != 0 ? state != CalendarState.CANCELED : false;
        int actionVisibility;
        int bottomVisibility;
        if ((dirtyFlags & 0x11L) != 0) {
            // With no state, all three flags are forced false. The action and bottom layouts then
            // hide, and the button ends up disabled.
            if (!hasState) {
                stateCanceled = false;
            }
            if (!hasState) {
                stateNotCanceled = false;
            }
            if (!hasState) {
                stateNotAccepted = false;
            }
            if ((dirtyFlags & 0x11L) != 0) {
                if (stateCanceled) {
                    dirtyFlags |= 0x100000L;
                }
                else {
                    dirtyFlags |= 0x80000L;
                }
            }
            if ((dirtyFlags & 0x11L) != 0) {
                if (stateNotCanceled) {
                    dirtyFlags |= 0x400000L;
                }
                else {
                    dirtyFlags |= 0x200000L;
                }
            }
            if ((dirtyFlags & 0x11L) != 0) {
                if (stateNotAccepted) {
                    dirtyFlags |= 0x400L;
                }
                else {
                    dirtyFlags |= 0x200L;
                }
            }
            // Example: CANCELED gives the action layout GONE and the bottom layout VISIBLE. Any
            // other non-null state gives the reverse.
            actionVisibility = stateNotCanceled ? View.VISIBLE : View.GONE;
            bottomVisibility = stateCanceled ? View.VISIBLE : View.GONE;
        }
        else {
            actionVisibility = 0;
            stateNotAccepted = false;
            bottomVisibility = 0;
        }

        // the state button is enabled only for a state that is neither accepted nor saved
        boolean primaryButtonEnabled = (dirtyFlags & 0x400L) != 0 ? state != CalendarState.SAVED : false;
        // Example: ACCEPTED sets 0x200 rather than 0x400, so the button is disabled. SAVED sets
        // 0x400 but fails the SAVED comparison, so it is also disabled.
        if ((dirtyFlags & 0x11L) != 0) {
            if (!stateNotAccepted) {
                primaryButtonEnabled = false;
            }
        }
        else {
            primaryButtonEnabled = false;
        }

        if ((dirtyFlags & 0x14L) != 0) {
            // The adapters receive the node or task as is, so each one gets null when the node or
            // its task is null.
            ContactBindingAdapter.setContactAvatar(this.avatarView, ownerContact);
            CalendarBindingAdapter.setParticipantAvatars(this.avatarLayout, node);
            this.noteText.setText(note);
            this.noteText.setVisibility(noteVisibility);
            this.subjectLayout.setVisibility(subjectVisibility);
            this.clickableLayout.setOnClickListener(clickListener);
            this.clickableLayout.setVisibility(groupVisibility);
            CalendarBindingAdapter.setGroupTitle(this.ownerText, node);
            CalendarBindingAdapter.setParticipantSummary(this.timeText, task);
            ContactBindingAdapter.setContactName(this.dateText, ownerContact);
            this.titleText.setText(title);
            CalendarBindingAdapter.setTaskDateRange(this.locationText, task);
            CalendarBindingAdapter.setClassifyIcon(this.iconView, task);
            CalendarBindingAdapter.setClassifyText(this.detailText, task);
            this.subjectText.setText(mailSubject);
        }
        // Enabled, visibility and label are all applied together, so the button always reflects
        // one state value.
        if ((dirtyFlags & 0x11L) != 0) {
            this.primaryButton.setEnabled(primaryButtonEnabled);
            this.primaryButton.setVisibility(primaryButtonVisibility);
            CalendarBindingAdapter.setCalendarStateText(this.primaryButton, state);
            this.actionLayout.setVisibility(actionVisibility);
            this.bottomLayout.setVisibility(bottomVisibility);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            // attending is passed to the included binding as its hidden value. A change to
            // attending alone reruns only this call and the execute below.
            this.loadViewBinding.setHidden(attending);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            this.loadViewBinding.setModel(loadingModel);
        }
        // The included binding is executed now, so its views update in the same pass rather than
        // on a later frame.
        this.loadViewBinding.executePendingBindings();
    }

    public static ActivityCalendarDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view carrying this layout's binding tag is accepted. Any other tag throws.
        if (!"layout/activity_calendar_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityCalendarDetailBinding(bindingComponent, view);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
