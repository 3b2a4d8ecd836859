/*
 * Binds a mail action bar card. Each of three setters (controller, selected, visible) stores its
 * value, ORs a bit into a shared dirty mask and requests a rebind. executeBindings later takes and
 * clears that mask under the object lock and updates only the views whose input changed. The
 * controller sets container visibility and seven click listeners, selected marks the title view,
 * and visible shows the divider. bind checks the root tag, then the constructor maps ten views and
 * forces a first full pass through invalidateAll.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralleria.mail.model.MailActionBarController;

public class CardMailActionBarBinding extends ViewDataBinding {

    private static final IncludedLayouts includedLayouts;

    private static final SparseIntArray sparseViewIds;

    static {

        // Both null: the layout has no included layouts, and every view is found through its
        // binding index rather than through a separate id table.
        includedLayouts = null;

        sparseViewIds = null;

    }

    public final TextView titleView;

    private final LinearLayout containerView;

    private final TextView replyView;

    private final RelativeLayout moveView;

    private final TextView forwardView;

    private final TextView deleteView;

    private final TextView chatView;

    private final TextView calendarView;

    private final TextView moreView;

    public final View dividerView;

    /**
     * Starts with every bit set, so hasPendingBindings is true even before invalidateAll narrows
     * it. Bits 0x1, 0x2 and 0x4 mark the controller, selected and visible variables, and 0x8 marks
     * a full refresh. Higher bits appear only in the local copy inside executeBindings.
     */
    private long mDirtyFlags = -1;

    private MailActionBarController controller;

    private Boolean visible;

    private Boolean selected;

    public CardMailActionBarBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 tells the base class there are no observable fields to watch, which is why
        // onFieldChange has nothing to react to.
        super(bindingComponent, root, 0);

        // 10 is the number of bound views. Indexes 0 to 9 below must match the layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, includedLayouts, sparseViewIds);

        this.titleView = (TextView) bindings[3];

        // Each mapped view has its binding tag cleared so the tag is free once the view is held in
        // a field.
        this.titleView.setTag(null);

        this.containerView = (LinearLayout) bindings[0];

        this.containerView.setTag(null);

        this.replyView = (TextView) bindings[1];

        this.replyView.setTag(null);

        this.moveView = (RelativeLayout) bindings[2];

        this.moveView.setTag(null);

        this.forwardView = (TextView) bindings[5];

        this.forwardView.setTag(null);

        this.deleteView = (TextView) bindings[6];

        this.deleteView.setTag(null);

        this.dividerView = (View) bindings[4];

        this.dividerView.setTag(null);

        this.chatView = (TextView) bindings[7];

        this.chatView.setTag(null);

        this.calendarView = (TextView) bindings[8];

        this.calendarView.setTag(null);

        this.moreView = (TextView) bindings[9];

        this.moreView.setTag(null);

        // Stores this binding on the root view so the root can later be matched back to it.
        setRootTag(root);

        // Marks everything dirty so the first executeBindings applies all three variables,
        // including those still null.
        this.invalidateAll();

    }

    public void invalidateAll() {

        synchronized (this) {

            // Replaces rather than ORs: 0x8 alone is enough because every mask tested in
            // executeBindings (0x9, 0xa, 0xc) includes it.
            mDirtyFlags = 0x8L;
        }

        requestRebind();

    }

    @Override
    public boolean hasPendingBindings() {

        synchronized (this) {

            return mDirtyFlags != 0;

        }
    }

    /**
     * Any id this layout does not declare returns false, so the caller can tell the variable was
     * not taken. A value of the wrong type for a known id fails at the cast.
     */
    @Override
    public boolean setVariable(int variableId, Object data) {

        // variable ids of the generated BR class
        switch (variableId) {

            case 6:

                setController((MailActionBarController) data);

                return true;

            case 8:

                setSelected((Boolean) data);

                return true;

            case 9:

                setVisible((Boolean) data);

                return true;

            default:

                return false;

        }

    }

    /**
     * Bit 0x1 refreshes container visibility and all click listeners; it does not touch the title
     * or the divider.
     */
    public void setController(MailActionBarController controller) {

        this.controller = controller;

        synchronized (this) {

            mDirtyFlags |= 0x1L;

        }

        super.requestRebind();

    }

    /**
     * Bit 0x2 refreshes only the title's selected state; null is treated as false.
     */
    public void setSelected(Boolean selected) {

        this.selected = selected;

        synchronized (this) {

            mDirtyFlags |= 0x2L;

        }

        super.requestRebind();

    }

    /**
     * Bit 0x4 refreshes only the divider; null is treated as false, which makes it INVISIBLE.
     */
    public void setVisible(Boolean visible) {

        this.visible = visible;

        synchronized (this) {

            mDirtyFlags |= 0x4L;

        }

        super.requestRebind();

    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        // Nothing is observed, so updates reach the views only when a setter is called again.
        return false;

    }

    @Override
    protected void executeBindings() {

        long dirtyFlags = 0;

        // Copies and clears the mask in one locked step. A setter called during this pass sets a
        // fresh bit and schedules another pass instead of being lost.
        synchronized (this) {

            dirtyFlags = mDirtyFlags;

            mDirtyFlags = 0;

        }

        View.OnClickListener controllerMoveClick = null;

        MailActionBarController controller = this.controller;

        View.OnClickListener controllerReplyClick = null;

        View.OnClickListener controllerDeleteClick = null;

        Boolean selected = this.selected;

        Boolean visible = this.visible;

        View.OnClickListener controllerForwardClick = null;

        View.OnClickListener controllerChatClick = null;

        View.OnClickListener controllerCalendarClick = null;

        View.OnClickListener controllerMoreClick = null;

        boolean selectedValue = false;

        int dividerVisibility = 0;

        int containerVisibility;

        boolean controllerNull;

        // 0x9 is the controller bit or the full-refresh bit. Example: after setSelected alone the
        // mask is 0x2, so this block is skipped and the listeners and container stay as they were.
        if ((dirtyFlags & 0x9L) != 0) {

            // is controller == null
            controllerNull = (controller) == (null);

            if ((dirtyFlags & 0x9L) != 0) {

                if (controllerNull) {

                    dirtyFlags |= 0x80L;

                    dirtyFlags |= 0x200L;

                    dirtyFlags |= 0x800L;

                    dirtyFlags |= 0x2000L;

                    dirtyFlags |= 0x8000L;

                } else {

                    // 0x40 reply, 0x100 move, 0x400 delete, 0x1000 forward, 0x4000 chat, 0x100000
                    // calendar and 0x400000 more. These are set only here, so the getters are never
                    // called on a null controller.
                    dirtyFlags |= 0x40L;

                    dirtyFlags |= 0x100L;

                    dirtyFlags |= 0x400L;

                    dirtyFlags |= 0x1000L;

                    dirtyFlags |= 0x4000L;

                    dirtyFlags |= 0x100000L;

                    dirtyFlags |= 0x400000L;

                }
            }

            // val controllerNull ? View.GONE : View.VISIBLE
            containerVisibility = controllerNull ? View.GONE : View.VISIBLE;

        } else {

            // Placeholder only: containerVisibility is applied solely under the same 0x9 test, so
            // this value never reaches a view.
            containerVisibility = 0;

            controllerNull = false;

        }

        boolean selectedNotNull;

        // 0xa is the selected bit or the full-refresh bit.
        if ((dirtyFlags & 0xaL) != 0) {

            // is selected != null
            selectedNotNull = (selected) != (null);

            if ((dirtyFlags & 0xaL) != 0) {

                if (selectedNotNull) {

                    dirtyFlags |= 0x20000L;

                } else {

                    dirtyFlags |= 0x10000L;

                }
            }

        } else {

            selectedNotNull = false;

        }

        boolean visibleNotNull;

        // 0xc is the visible bit or the full-refresh bit.
        if ((dirtyFlags & 0xcL) != 0) {

            // is visible != null
            visibleNotNull = (visible) != (null);

            if ((dirtyFlags & 0xcL) != 0) {

                if (visibleNotNull) {

                    dirtyFlags |= 0x20L;

                } else {

                    dirtyFlags |= 0x10L;

                }
            }

        } else {

            visibleNotNull = false;

        }

        // Listeners are fetched from the controller again on every controller pass, not cached
        // here.
        if ((dirtyFlags & 0x100L) != 0 && controller != null) {

            controllerMoveClick = controller.getMoveClickListener();

        }

        if ((dirtyFlags & 0x40L) != 0 && controller != null) {

            controllerReplyClick = controller.getReplyClickListener();

        }

        // Example: visible null reads as false, giving INVISIBLE. The divider then keeps its space
        // in the layout instead of collapsing as GONE would.
        if ((dirtyFlags & 0xcL) != 0) {

            // read visible ?: false
            boolean visibleValue = visibleNotNull ? visible.booleanValue() : false;

            if ((dirtyFlags & 0xcL) != 0) {

                if (visibleValue) {

                    dirtyFlags |= 0x80000L;

                } else {

                    dirtyFlags |= 0x40000L;

                }
            }

            // read visible ? View.VISIBLE : View.INVISIBLE
            dividerVisibility = visibleValue ? View.VISIBLE : View.INVISIBLE;

        }

        if ((dirtyFlags & 0x400L) != 0 && controller != null) {

            controllerDeleteClick = controller.getDeleteClickListener();

        }

        if ((dirtyFlags & 0x1000L) != 0 && controller != null) {

            controllerForwardClick = controller.getForwardClickListener();

        }

        if ((dirtyFlags & 0x4000L) != 0 && controller != null) {

            controllerChatClick = controller.getChatClickListener();

        }

        if ((dirtyFlags & 0x100000L) != 0 && controller != null) {

            controllerCalendarClick = controller.getCalendarClickListener();

        }

        if ((dirtyFlags & 0x400000L) != 0 && controller != null) {

            controllerMoreClick = controller.getMoreClickListener();

        }

        // selected null reads as false, so the title is shown unselected.
        if ((dirtyFlags & 0xaL) != 0) {

            // read selected ?: false
            selectedValue = selectedNotNull ? selected.booleanValue() : false;

        }

        View.OnClickListener forwardClick;

        View.OnClickListener deleteClick;

        View.OnClickListener moveClick;

        View.OnClickListener replyClick;

        // With a null controller none of the getters ran, so all four listeners come out null and
        // earlier click handlers on those views are cleared.
        if ((dirtyFlags & 0x9L) != 0) {

            forwardClick = controllerNull ? null : controllerForwardClick;

            deleteClick = controllerNull ? null : controllerDeleteClick;

            moveClick = controllerNull ? null : controllerMoveClick;

            replyClick = controllerNull ? null : controllerReplyClick;

        } else {

            // Not applied: the listeners are set only under the same 0x9 test.
            forwardClick = null;

            deleteClick = null;

            moveClick = null;

            replyClick = null;

        }

        if ((dirtyFlags & 0xaL) != 0) {

            this.titleView.setSelected(selectedValue);

        }

        // Chat, calendar and more take the fetched listeners directly. With a null controller
        // these are still null, so all seven views lose their handlers while the container is
        // GONE.
        if ((dirtyFlags & 0x9L) != 0) {

            this.containerView.setVisibility(containerVisibility);
            this.replyView.setOnClickListener(replyClick);
            this.moveView.setOnClickListener(moveClick);
            this.forwardView.setOnClickListener(forwardClick);
            this.deleteView.setOnClickListener(deleteClick);
            this.chatView.setOnClickListener(controllerChatClick);
            this.calendarView.setOnClickListener(controllerCalendarClick);
            this.moreView.setOnClickListener(controllerMoreClick);

        }

        if ((dirtyFlags & 0xcL) != 0) {

            this.dividerView.setVisibility(dividerVisibility);

        }

    }

    public static CardMailActionBarBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted. Any other tag, or none, throws before
        // any view is mapped.
        if (!"layout/card_mail_action_bar_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CardMailActionBarBinding(bindingComponent, view);
    }

}
