/*
 * Binds a mail-list action bar of six text buttons to two inputs: a handler that supplies click
 * listeners and the first button's icon and label, and a selection state whose current folder
 * behavior decides which buttons show. Setters store a value, set a dirty bit under the object's
 * lock and ask for a rebind. executeBindings later snapshots those bits, works out which behavior
 * queries are needed, computes visibility and enablement, and writes to the views only the groups
 * whose inputs changed. Bit 0x1 marks the handler, 0x2 the selection state and 0x4 a full refresh.
 */
package com.ralleria.databinding;

import com.ralleria.mail.model.MailListActionBarHandler;
import com.ralleria.ui.model.MailSelectionState;

/**
 * Extends the data-binding base class, which schedules executeBindings after requestRebind.
 */
public class CardMailListActionBarBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    private static final android.util.SparseIntArray viewIds;
    static {
        includedLayouts = null;
        viewIds = null;
    }
    // views
    private final android.widget.LinearLayout rootLayout;
    private final android.widget.TextView firstButton;
    private final android.widget.TextView secondButton;
    private final android.widget.TextView thirdButton;
    private final android.widget.TextView fourthButton;
    private final android.widget.TextView fifthButton;
    private final android.widget.TextView sixthButton;
    // variables
    private MailListActionBarHandler handler;
    private MailSelectionState selectionState;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with the
     * full-refresh bit 0x4 alone.
     */
    private long mDirtyFlags = -1L;

    public CardMailListActionBarBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        // Collects the root and six tagged buttons into an array of seven, indexed by their tag
        // numbers, and each view's tag is then cleared so the layout tags are not left behind.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, includedLayouts, viewIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.firstButton = (android.widget.TextView) bindings[1];
        this.firstButton.setTag(null);
        this.secondButton = (android.widget.TextView) bindings[2];
        this.secondButton.setTag(null);
        this.thirdButton = (android.widget.TextView) bindings[3];
        this.thirdButton.setTag(null);
        this.fourthButton = (android.widget.TextView) bindings[4];
        this.fourthButton.setTag(null);
        this.fifthButton = (android.widget.TextView) bindings[5];
        this.fifthButton.setTag(null);
        this.sixthButton = (android.widget.TextView) bindings[6];
        this.sixthButton.setTag(null);
        setRootTag(root);
        // Queues a first pass that writes every view, because nothing has been bound yet.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any pending handler or selection bits are replaced
                // by the single full-refresh bit, which every mask below includes.
                mDirtyFlags = 0x4L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // Only ids 74 and 6 are recognized; anything else returns false so the caller knows
            // this layout has no such variable, and a value of the wrong type fails in the cast.
            if (74 == variableId) {
                setSelectionState((MailSelectionState) variable);
            }
            else if (6 == variableId) {
                setHandler((MailListActionBarHandler) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    /**
     * A null handler is accepted and clears all six click listeners, the first button's icon and
     * its label on the next pass.
     */
    public void setHandler(MailListActionBarHandler Handler) {
        this.handler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }
    /**
     * A null selection state hides all six buttons and disables them on the next pass.
     */
    public void setSelectionState(MailSelectionState SelectionState) {
        this.selectionState = SelectionState;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed inside the lock, so a setter that runs while this pass
        // is busy marks its bit for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean selectionStateNotNull = false;
        com.ralleria.mail.model.MailListActionBarHandler handler = this.handler;
        boolean selectionStateCurrentBehaviorShowInDrawer = false;
        boolean firstButtonEnabled = false;
        boolean selectionStateCurrentBehaviorCanRestore = false;
        boolean selectionStateCurrentBehaviorCanMove = false;
        com.ralleria.mail.model.MailFolderBehaviors.Behavior selectionStateCurrentBehavior = null;
        com.ralleria.ui.model.MailSelectionState selectionState = this.selectionState;
        boolean selectionStateCurrentBehaviorCanCompose = false;
        boolean selectionStateCurrentBehaviorCanArchive = false;
        boolean selectionStateCurrentBehaviorCanDelete = false;
        android.view.View.OnClickListener handlerMarkAsNotSpamOnClick;
        android.graphics.drawable.Drawable firstButtonDrawable;
        android.view.View.OnClickListener handlerMarkAsSpamAction;
        android.view.View.OnClickListener handlerEmptyTrashOnClick;
        android.view.View.OnClickListener handlerMoveToFolderAction;
        boolean selectionStateNull;
        android.view.View.OnClickListener handlerMarkAsReadOnClick;
        android.view.View.OnClickListener handlerDeleteAction;
        int firstButtonText;

        // 0x7 means any input or a full refresh; inside it, 0x5 covers handler-driven listeners
        // and 0x6 covers selection-driven state.
        if ((dirtyFlags & 0x7L) != 0) {
            if ((dirtyFlags & 0x5L) != 0 && handler != null) {
                handlerMarkAsNotSpamOnClick = handler.getMarkAsNotSpamOnClick();
                handlerEmptyTrashOnClick = handler.getEmptyTrashOnClick();
                handlerMarkAsSpamAction = handler.getMarkAsSpamAction();
                handlerMoveToFolderAction = handler.getMoveToFolderAction();
                handlerDeleteAction = handler.getDeleteAction();
                handlerMarkAsReadOnClick = handler.getMarkAsReadOnClick();
            } else {
                handlerMarkAsNotSpamOnClick = null;
                handlerEmptyTrashOnClick = null;
                handlerMarkAsSpamAction = null;
                handlerMoveToFolderAction = null;
                handlerDeleteAction = null;
                handlerMarkAsReadOnClick = null;
            }
            // The high bits set in this block exist only in the local copy and record which
            // folder-behavior values this pass must read.
            if ((dirtyFlags & 0x6L) != 0) {
                selectionStateNotNull = selectionState != null;
                selectionStateNull = selectionState == null;
                if ((dirtyFlags & 0x6L) != 0) {
                    // With a selection state, bits 0x10, 0x100, 0x10000, 0x40000, 0x100000 and
                    // 0x400000 ask for canCompose, canRestore, showInDrawer, canMove, canDelete
                    // and canArchive, all grouped in the mask 0x550110 below.
                    if (selectionStateNotNull) {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x10000L;
                            dirtyFlags |= 0x40000L;
                            dirtyFlags |= 0x100000L;
                            dirtyFlags |= 0x400000L;
                    } else {
                            dirtyFlags |= 0x8L;
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x8000L;
                            dirtyFlags |= 0x20000L;
                            dirtyFlags |= 0x80000L;
                            dirtyFlags |= 0x200000L;
                    }
                }
                if ((dirtyFlags & 0x6L) != 0) {
                    // Bit 0x2000000 is set only when a selection state exists and is what lets the
                    // selected-mail list be read below.
                    if (selectionStateNull) {
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x4000000L;
                    } else {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x2000000L;
                    }
                }
                // The first button is enabled whenever a selection state exists, whatever its mail
                // count.
                firstButtonEnabled = !selectionStateNull;
            } else {
                selectionStateNull = false;
            }
            // The first button's icon and label are recomputed on any change, since they depend on
            // both inputs; a null handler yields no icon and a label id of 0.
            if (handler != null) {
                firstButtonDrawable = handler.getFirstButtonDrawable(selectionState);
                firstButtonText = handler.getFirstButtonText(selectionState);
            } else {
                firstButtonDrawable = null;
                firstButtonText = 0;
            }
        } else {
            handlerEmptyTrashOnClick = null;
            firstButtonDrawable = null;
            handlerMoveToFolderAction = null;
            handlerMarkAsNotSpamOnClick = null;
            selectionStateNull = false;
            handlerDeleteAction = null;
            selectionStateNotNull = false;
            firstButtonEnabled = false;
            firstButtonText = 0;
            handlerMarkAsSpamAction = null;
            handlerMarkAsReadOnClick = null;
        }

        // the selected mails are only looked at when a selection state is set
        boolean selectionStateSelectedMailsEmpty;
        if ((dirtyFlags & 0x2000000L) != 0) {
            java.util.ArrayList<com.weldera.rush.core.XMailMessageHead> selectionStateSelectedMails;
            if (selectionState != null) {
                selectionStateSelectedMails = selectionState.getSelectedMails();
            } else {
                selectionStateSelectedMails = null;
            }
            // A null list counts as empty; for example two selected mails give a size of 2, so the
            // flag is false and the action buttons end up enabled.
            selectionStateSelectedMailsEmpty = (selectionStateSelectedMails != null ? selectionStateSelectedMails.size() : 0) == 0;
        } else {
            selectionStateSelectedMailsEmpty = false;
        }
        if ((dirtyFlags & 0x550110L) != 0) {
            if (selectionState != null) {
                selectionStateCurrentBehavior = selectionState.getCurrentBehavior();
            }
            // A null behavior leaves each flag at false, which later hides the matching button.
            if ((dirtyFlags & 0x10000L) != 0 && selectionStateCurrentBehavior != null) {
                selectionStateCurrentBehaviorShowInDrawer = selectionStateCurrentBehavior.showInDrawer();
            }
            if ((dirtyFlags & 0x100L) != 0 && selectionStateCurrentBehavior != null) {
                selectionStateCurrentBehaviorCanRestore = selectionStateCurrentBehavior.canRestore();
            }
            if ((dirtyFlags & 0x40000L) != 0 && selectionStateCurrentBehavior != null) {
                selectionStateCurrentBehaviorCanMove = selectionStateCurrentBehavior.canMove();
            }
            if ((dirtyFlags & 0x10L) != 0 && selectionStateCurrentBehavior != null) {
                selectionStateCurrentBehaviorCanCompose = selectionStateCurrentBehavior.canCompose();
            }
            if ((dirtyFlags & 0x400000L) != 0 && selectionStateCurrentBehavior != null) {
                selectionStateCurrentBehaviorCanArchive = selectionStateCurrentBehavior.canArchive();
            }
            if ((dirtyFlags & 0x100000L) != 0 && selectionStateCurrentBehavior != null) {
                selectionStateCurrentBehaviorCanDelete = selectionStateCurrentBehavior.canDelete();
            }
        }
        int thirdButtonVisibility;
        int secondButtonVisibility;
        int firstButtonVisibility;
        int sixthButtonVisibility;
        int fourthButtonVisibility;
        boolean actionButtonsEnabled;
        int fifthButtonVisibility;
        if ((dirtyFlags & 0x6L) != 0) {
            // Without a selection state every behavior flag is forced false and the selection is
            // treated as empty, so all buttons are hidden and the action buttons disabled.
            if (!selectionStateNotNull) {
                selectionStateCurrentBehaviorCanCompose = false;
            }
            if (!selectionStateNotNull) {
                selectionStateCurrentBehaviorCanRestore = false;
            }
            if (!selectionStateNotNull) {
                selectionStateCurrentBehaviorShowInDrawer = false;
            }
            if (!selectionStateNotNull) {
                selectionStateCurrentBehaviorCanMove = false;
            }
            if (!selectionStateNotNull) {
                selectionStateCurrentBehaviorCanDelete = false;
            }
            if (!selectionStateNotNull) {
                selectionStateCurrentBehaviorCanArchive = false;
            }
            if (selectionStateNull) {
                selectionStateSelectedMailsEmpty = true;
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (selectionStateCurrentBehaviorCanCompose) {
                    dirtyFlags |= 0x10000000L;
                } else {
                    dirtyFlags |= 0x8000000L;
                }
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (selectionStateCurrentBehaviorCanRestore) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (selectionStateCurrentBehaviorShowInDrawer) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (selectionStateCurrentBehaviorCanMove) {
                    dirtyFlags |= 0x4000L;
                } else {
                    dirtyFlags |= 0x2000L;
                }
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (selectionStateCurrentBehaviorCanDelete) {
                    dirtyFlags |= 0x1000000L;
                } else {
                    dirtyFlags |= 0x800000L;
                }
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (selectionStateCurrentBehaviorCanArchive) {
                    dirtyFlags |= 0x100000000L;
                } else {
                    dirtyFlags |= 0x80000000L;
                }
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (selectionStateSelectedMailsEmpty) {
                    dirtyFlags |= 0x40000000L;
                } else {
                    dirtyFlags |= 0x20000000L;
                }
            }
            // Each button's visibility follows one behavior flag: third from canCompose, second
            // canRestore, first showInDrawer, sixth canMove, fourth canDelete and fifth
            // canArchive; for example canDelete true and canArchive false shows the fourth button
            // and removes the fifth from layout.
            thirdButtonVisibility = selectionStateCurrentBehaviorCanCompose ? android.view.View.VISIBLE : android.view.View.GONE;
            secondButtonVisibility = selectionStateCurrentBehaviorCanRestore ? android.view.View.VISIBLE : android.view.View.GONE;
            firstButtonVisibility = selectionStateCurrentBehaviorShowInDrawer ? android.view.View.VISIBLE : android.view.View.GONE;
            sixthButtonVisibility = selectionStateCurrentBehaviorCanMove ? android.view.View.VISIBLE : android.view.View.GONE;
            fourthButtonVisibility = selectionStateCurrentBehaviorCanDelete ? android.view.View.VISIBLE : android.view.View.GONE;
            // The third through sixth buttons share one enabled state, true only when at least one
            // mail is selected.
            actionButtonsEnabled = !selectionStateSelectedMailsEmpty;
            fifthButtonVisibility = selectionStateCurrentBehaviorCanArchive ? android.view.View.VISIBLE : android.view.View.GONE;
        } else {
            // These defaults are never written to views, because the same 0x6 mask guards the
            // writes below.
            fifthButtonVisibility = 0;
            actionButtonsEnabled = false;
            thirdButtonVisibility = 0;
            fourthButtonVisibility = 0;
            sixthButtonVisibility = 0;
            secondButtonVisibility = 0;
            firstButtonVisibility = 0;
        }

        if ((dirtyFlags & 0x7L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setDrawableTop(this.firstButton, firstButtonDrawable);
            this.firstButton.setText(firstButtonText);
        }
        // Selection-driven state is written only when bit 0x2 or 0x4 is set, so a handler-only
        // change leaves visibility untouched.
        if ((dirtyFlags & 0x6L) != 0) {
            this.firstButton.setEnabled(firstButtonEnabled);
            this.firstButton.setVisibility(firstButtonVisibility);
            this.secondButton.setVisibility(secondButtonVisibility);
            this.thirdButton.setEnabled(actionButtonsEnabled);
            this.thirdButton.setVisibility(thirdButtonVisibility);
            this.fourthButton.setEnabled(actionButtonsEnabled);
            this.fourthButton.setVisibility(fourthButtonVisibility);
            this.fifthButton.setEnabled(actionButtonsEnabled);
            this.fifthButton.setVisibility(fifthButtonVisibility);
            this.sixthButton.setEnabled(actionButtonsEnabled);
            this.sixthButton.setVisibility(sixthButtonVisibility);
        }
        // Listeners map as first mark-as-read, second empty-trash, third delete, fourth
        // mark-as-spam, fifth mark-as-not-spam and sixth move-to-folder; null listeners from a
        // null handler clear them.
        if ((dirtyFlags & 0x5L) != 0) {
            this.firstButton.setOnClickListener(handlerMarkAsReadOnClick);
            this.secondButton.setOnClickListener(handlerEmptyTrashOnClick);
            this.thirdButton.setOnClickListener(handlerDeleteAction);
            this.fourthButton.setOnClickListener(handlerMarkAsSpamAction);
            this.fifthButton.setOnClickListener(handlerMarkAsNotSpamOnClick);
            this.sixthButton.setOnClickListener(handlerMoveToFolderAction);
        }
    }

    public static CardMailListActionBarBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root view must carry this layout's tag; a view from another layout is rejected with
        // a RuntimeException that includes the tag it found.
        if (!"layout/card_mail_list_action_bar_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CardMailListActionBarBinding(bindingComponent, view);
    }

}
