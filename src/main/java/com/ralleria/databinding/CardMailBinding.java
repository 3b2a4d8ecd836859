/*
 * Binds one row of the mail list: eight variables feed twelve views inside a swipeable row. The
 * variables are the message head, sender, avatar id, summary, keyword, checked flag, selection
 * state and long-click listener. Setters store a value, OR its bit into dirtyFlags under the lock
 * and request a rebind; executeBindings snapshots and clears the bits, derives visibilities and
 * selection, then updates only views whose inputs changed. The message head drives the unread dot,
 * flag, attachment icon, subject and preview, and the selection state switches between avatar and
 * check box and marks the row selected. The checked flag and selection mode together decide
 * whether swiping is enabled.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralleria.ui.bindingadapter.MailBindingAdapter;
import com.ralleria.ui.model.MailSelectionState;
import com.ralleria.ui.widget.CheckBox;
import com.ralleria.ui.widget.EmphasisTextView;
import com.ralleria.ui.widget.TrimmedEmphasisTextView;
import com.weldera.rush.core.XMailMessageHead;

public class CardMailBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdMap = null;
    // views
    private final SwipeLayout swipeLayout;
    // variables
    private String summary;
    private MailSelectionState selectionState;
    /**
     * A null value is treated like true when deciding whether the row can be swiped.
     */
    private Boolean checked;
    private XMailMessageHead messageHead;
    private View.OnLongClickListener longClickListener;
    private Integer avatarId;
    private String sender;
    private String keyword;

    public final ImageView attachIcon;
    public final SimpleDraweeView avatar;
    public final CheckBox selectBox;
    public final TextView senderText;
    public final TrimmedEmphasisTextView titleText;
    public final LinearLayout itemRoot;
    public final TrimmedEmphasisTextView previewText;
    public final ImageView flagIcon;
    public final TrimmedEmphasisTextView subjectText;
    public final TextView dateText;
    public final ImageView unreadDot;
    // dirty flag
    private long dirtyFlags = -1;

    /**
     * mapBindings returns 12 views indexed by layout tag, with the swipe layout at 0 and the item
     * root at 1. Each tag is cleared after capture, and invalidateAll schedules a full first pass.
     */
    public CardMailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 12, includedLayouts, viewIdMap);
        this.attachIcon = (ImageView) bindings[8];
        this.attachIcon.setTag(null);
        this.avatar = (SimpleDraweeView) bindings[2];
        this.avatar.setTag(null);
        this.selectBox = (CheckBox) bindings[3];
        this.selectBox.setTag(null);
        this.senderText = (TextView) bindings[11];
        this.senderText.setTag(null);
        this.titleText = (TrimmedEmphasisTextView) bindings[5];
        this.titleText.setTag(null);
        this.itemRoot = (LinearLayout) bindings[1];
        this.itemRoot.setTag(null);
        this.swipeLayout = (SwipeLayout) bindings[0];
        this.swipeLayout.setTag(null);
        this.previewText = (TrimmedEmphasisTextView) bindings[10];
        this.previewText.setTag(null);
        this.flagIcon = (ImageView) bindings[7];
        this.flagIcon.setTag(null);
        this.subjectText = (TrimmedEmphasisTextView) bindings[9];
        this.subjectText.setTag(null);
        this.dateText = (TextView) bindings[6];
        this.dateText.setTag(null);
        this.unreadDot = (ImageView) bindings[4];
        this.unreadDot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * 0x100 is included in every mask in executeBindings, so it forces all views to refresh. The
     * setters use 0x1 keyword, 0x2 summary, 0x4 avatar id, 0x8 sender, 0x10 checked, 0x20 message
     * head, 0x40 long-click listener and 0x80 selection state.
     */
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any nonzero bit counts, including the initial -1 that stands before the constructor's
        // invalidateAll.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 20 :
                setSummary((String) variable);
                break;
            case 74 :
                setSelectionState((MailSelectionState) variable);
                break;
            case 81 :
                setChecked((Boolean) variable);
                break;
            case 54 :
                setMessageHead((XMailMessageHead) variable);
                break;
            case 53 :
                setLongClickListener((View.OnLongClickListener) variable);
                break;
            case 61 :
                setAvatarId((Integer) variable);
                break;
            case 28 :
                setSender((String) variable);
                break;
            case 38 :
                setKeyword((String) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Every setter stores its value first and then ORs its bit under the lock, so concurrent
     * setters accumulate bits rather than overwrite them.
     */
    public void setSummary(String summary) {
        this.summary = summary;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }
    public void setSelectionState(MailSelectionState selectionState) {
        this.selectionState = selectionState;
        synchronized(this) {
            dirtyFlags |= 0x80L;
        }
        super.requestRebind();
    }
    public void setChecked(Boolean checked) {
        this.checked = checked;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        super.requestRebind();
    }
    public void setMessageHead(XMailMessageHead messageHead) {
        this.messageHead = messageHead;
        synchronized(this) {
            dirtyFlags |= 0x20L;
        }
        super.requestRebind();
    }
    public void setLongClickListener(View.OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
        synchronized(this) {
            dirtyFlags |= 0x40L;
        }
        super.requestRebind();
    }
    public void setAvatarId(Integer avatarId) {
        this.avatarId = avatarId;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }
    public void setSender(String sender) {
        this.sender = sender;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        super.requestRebind();
    }
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    /**
     * No variable is observed for inner changes, so only the setters cause a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are taken and zeroed under the lock, so setters called during this pass mark the
        // next one. Bits above 0x100 are written only into this local copy to record which branch
        // each derived condition took, and later steps test those bits instead of re-evaluating.
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String keyword = this.keyword;
        String summary = this.summary;
        Integer avatarId = this.avatarId;
        boolean messageHeadHasPreview = false;
        String sender = this.sender;
        String messageHeadMSubject = null;
        boolean isRead = false;
        String shownPreview = null;
        boolean notSelected = false;
        Boolean checked = this.checked;
        boolean selectBoxChecked = false;
        XMailMessageHead messageHead = this.messageHead;
        View.OnLongClickListener longClickListener = this.longClickListener;
        MailSelectionState selectionState = this.selectionState;
        boolean itemRootSelected = false;
        int flagVisibility;
        int unreadVisibility;
        int attachVisibility;

        // The second test decides, and it passes only for a head change or a full refresh; an
        // avatar-only change skips this block. A null head yields a visible unread dot, hidden
        // flag and attachment icons, no subject and no preview.
        if ((dirtyFlags & 0x124L) != 0 && (dirtyFlags & 0x120L) != 0) {
            boolean messageHeadMIsFlag;
            int messageHeadMAttachSize;
            boolean messageHeadMIsRead;
            if (messageHead != null) {
                messageHeadHasPreview = messageHead.getHasPreview();
                messageHeadMSubject = messageHead.mSubject;
                // isRead comes from getIsRead and drives the title font weight, while the unread
                // dot uses the mIsRead field directly.
                isRead = messageHead.getIsRead();
                messageHeadMIsRead = messageHead.mIsRead;
                messageHeadMIsFlag = messageHead.mIsFlag;
                messageHeadMAttachSize = messageHead.mAttachSize;
            } else {
                messageHeadMAttachSize = 0;
                messageHeadMIsFlag = false;
                messageHeadMIsRead = false;
            }
            if ((dirtyFlags & 0x120L) != 0) {
                if (messageHeadHasPreview) {
                    dirtyFlags |= 0x4000L;
                } else {
                    dirtyFlags |= 0x2000L;
                }
            }
            if ((dirtyFlags & 0x120L) != 0) {
                if (messageHeadMIsRead) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            }
            if ((dirtyFlags & 0x120L) != 0) {
                if (messageHeadMIsFlag) {
                    dirtyFlags |= 0x10000L;
                } else {
                    dirtyFlags |= 0x8000L;
                }
            }
            unreadVisibility = messageHeadMIsRead ? View.GONE : View.VISIBLE;
            flagVisibility = messageHeadMIsFlag ? View.VISIBLE : View.GONE;
            // Example: mAttachSize 3 gives true and a visible attachment icon; 0 or a negative
            // size hides it.
            boolean hasAttachments = messageHeadMAttachSize > 0;
            if ((dirtyFlags & 0x120L) != 0) {
                if (hasAttachments) {
                    dirtyFlags |= 0x40000L;
                } else {
                    dirtyFlags |= 0x20000L;
                }
            }
            attachVisibility = hasAttachments ? View.VISIBLE : View.GONE;
        } else {
            flagVisibility = 0;
            unreadVisibility = 0;
            messageHeadHasPreview = false;
            attachVisibility = 0;
            isRead = false;
            messageHeadMSubject = null;
        }
        int senderVisibility;
        // The sender line is shown only for a non-null sender, and its text and visibility are set
        // together.
        if ((dirtyFlags & 0x108L) != 0) {
            boolean hasSender = sender != null;
            if ((dirtyFlags & 0x108L) != 0) {
                if (hasSender) {
                    dirtyFlags |= 0x1000L;
                } else {
                    dirtyFlags |= 0x800L;
                }
            }
            senderVisibility = hasSender ? View.VISIBLE : View.GONE;
        } else {
            senderVisibility = 0;
        }
        boolean checkedNull;
        // A null checked value is treated like true below, so an unset flag never blocks swiping
        // on its own.
        if ((dirtyFlags & 0x190L) != 0) {
            checkedNull = checked == null;
            if ((dirtyFlags & 0x190L) != 0) {
                if (checkedNull) {
                    dirtyFlags |= 0x1000000L;
                } else {
                    dirtyFlags |= 0x800000L;
                }
            }
        } else {
            checkedNull = false;
        }
        boolean selectionStateNotNull;
        boolean selectionStateNull;
        // Mask 0x1a0 covers selection state, head and full refresh, because whether the row is
        // selected depends on both variables. 0x400000000 and 0x200000 both mean the state is
        // non-null and gate the isSelected call, while 0x400000 means null. The 0x100000000 part
        // of the third mask is not yet set here, so that branch runs only through 0x180.
        if ((dirtyFlags & 0x1a0L) != 0) {
            selectionStateNotNull = selectionState != null;
            selectionStateNull = selectionState == null;
            if ((dirtyFlags & 0x1a0L) != 0) {
                if (selectionStateNotNull) {
                    dirtyFlags |= 0x400000000L;
                } else {
                    dirtyFlags |= 0x200000000L;
                }
            }
            if ((dirtyFlags & 0x1a0L) != 0) {
                if (selectionStateNull) {
                    dirtyFlags |= 0x400000L;
                } else {
                    dirtyFlags |= 0x200000L;
                }
            }
            if ((dirtyFlags & 0x100000180L) != 0) {
                if (selectionStateNull) {
                    dirtyFlags |= 0x4000000L;
                } else {
                    dirtyFlags |= 0x2000000L;
                }
            }
        } else {
            selectionStateNotNull = false;
            selectionStateNull = false;
        }
        boolean checkedOrUnset;
        // Example: null gives true and Boolean.FALSE gives false. 0x100000000 records a true
        // result for the select-mode and swipe steps below.
        if ((dirtyFlags & 0x190L) != 0) {
            if (checkedNull) {
                checkedOrUnset = true;
            } else {
                checkedOrUnset = checked;
            }
            if ((dirtyFlags & 0x190L) != 0) {
                if (checkedOrUnset) {
                    dirtyFlags |= 0x100000000L;
                } else {
                    dirtyFlags |= 0x80000000L;
                }
            }
        } else {
            checkedOrUnset = false;
        }
        // The preview is read only when the head reports one (0x4000) and is non-null. Otherwise
        // it stays null and the preview view is cleared.
        String messageHeadMPreview = (dirtyFlags & 0x400204000L) != 0 && (dirtyFlags & 0x4000L) != 0 && messageHead != null
                ? messageHead.mPreview : null;
        boolean isSelected;
        // isSelected asks the selection state about the current head, so a change to either
        // variable re-evaluates it.
        if ((dirtyFlags & 0x400200000L) != 0) {
            if (selectionState != null) {
                isSelected = selectionState.isSelected(messageHead);
            } else {
                isSelected = false;
            }
            if ((dirtyFlags & 0x200000L) != 0) {
                notSelected = !isSelected;
            }
        } else {
            isSelected = false;
        }
        if ((dirtyFlags & 0x120L) != 0) {
            shownPreview = messageHeadHasPreview ? messageHeadMPreview : null;
        }
        if ((dirtyFlags & 0x1a0L) != 0) {
            itemRootSelected = selectionStateNotNull ? isSelected : false;
        }
        // Repeats the null test for a pass where checked changed without selection state or head.
        // In that pass 0x1a0 is clear, so only the 0x100000000 bit can set 0x4000000 or 0x2000000,
        // which lets the select-mode check below still feed the swipe decision.
        if ((dirtyFlags & 0x100000000L) != 0) {
            selectionStateNull = selectionState == null;
            if ((dirtyFlags & 0x1a0L) != 0) {
                if (selectionStateNull) {
                    dirtyFlags |= 0x400000L;
                } else {
                    dirtyFlags |= 0x200000L;
                }
            }
            if ((dirtyFlags & 0x100000180L) != 0) {
                if (selectionStateNull) {
                    dirtyFlags |= 0x4000000L;
                } else {
                    dirtyFlags |= 0x2000000L;
                }
            }
        }
        // A null selection state forces notSelected, so the check box ends up unchecked. With a
        // state present, both the check box and itemRootSelected equal isSelected.
        if ((dirtyFlags & 0x1a0L) != 0) {
            if (selectionStateNull) {
                notSelected = true;
            }
            if ((dirtyFlags & 0x1a0L) != 0) {
                if (notSelected) {
                    dirtyFlags |= 0x10000000L;
                } else {
                    dirtyFlags |= 0x8000000L;
                }
            }
            selectBoxChecked = !notSelected;
        }
        // true while not in selection mode; later also requires checkedOrUnset to enable swiping
        boolean notSelectMode;
        // getSelectMode is called only when the state is non-null (0x2000000).
        if ((dirtyFlags & 0x2000000L) != 0) {
            notSelectMode = selectionState != null ? !selectionState.getSelectMode() : true;
        } else {
            notSelectMode = false;
        }
        int selectBoxVisibility;
        int avatarVisibility;
        // Example: a state in select mode gives notSelectMode false, so the check box shows and
        // the avatar hides; a null state, or select mode off, shows the avatar instead.
        // Visibilities are computed only under 0x180, because a checked-only pass reaches this
        // block just for swiping.
        if ((dirtyFlags & 0x100000180L) != 0) {
            if (selectionStateNull) {
                notSelectMode = true;
            }
            if ((dirtyFlags & 0x180L) != 0) {
                if (notSelectMode) {
                    dirtyFlags |= 0x100000L | 0x40000000L;
                } else {
                    dirtyFlags |= 0x80000L | 0x20000000L;
                }
            }
            if ((dirtyFlags & 0x180L) != 0) {
                selectBoxVisibility = notSelectMode ? View.GONE : View.VISIBLE;
                avatarVisibility = notSelectMode ? View.VISIBLE : View.GONE;
            } else {
                selectBoxVisibility = 0;
                avatarVisibility = 0;
            }
        } else {
            avatarVisibility = 0;
            notSelectMode = false;
            selectBoxVisibility = 0;
        }
        // When checked is Boolean.FALSE, the row cannot be swiped even outside select mode.
        if ((dirtyFlags & 0x190L) != 0) {
            if (!checkedOrUnset) {
                notSelectMode = false;
            }
        } else {
            notSelectMode = false;
        }
        if ((dirtyFlags & 0x120L) != 0) {
            this.attachIcon.setVisibility(attachVisibility);
            MailBindingAdapter.setFontWeight(this.titleText, isRead);
            this.previewText.setText(shownPreview);
            this.flagIcon.setVisibility(flagVisibility);
            MailBindingAdapter.setSubjectText(this.subjectText, messageHeadMSubject);
            this.unreadDot.setVisibility(unreadVisibility);
        }
        if ((dirtyFlags & 0x180L) != 0) {
            this.avatar.setVisibility(avatarVisibility);
            this.selectBox.setVisibility(selectBoxVisibility);
        }
        // Avatar image and title text both depend on avatar id and head, so a change to either one
        // redraws both through MailBindingAdapter.
        if ((dirtyFlags & 0x124L) != 0) {
            MailBindingAdapter.setSenderAvatar(this.avatar, avatarId, messageHead);
            MailBindingAdapter.setSenderText(this.titleText, avatarId, messageHead);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {
            // The check box state and the row's selected state come from the same selection test
            // and are applied in the same step.
            CheckBox.applyChecked(this.selectBox, selectBoxChecked);
            this.itemRoot.setSelected(itemRootSelected);
        }
        if ((dirtyFlags & 0x108L) != 0) {
            this.senderText.setText(sender);
            this.senderText.setVisibility(senderVisibility);
        }
        if ((dirtyFlags & 0x101L) != 0) {
            // The keyword highlight reaches the title, preview and subject views after their text
            // setters above have run in the same pass.
            EmphasisTextView.setTextToHighlight2(this.titleText, keyword);
            EmphasisTextView.setTextToHighlight2(this.previewText, keyword);
            EmphasisTextView.setTextToHighlight2(this.subjectText, keyword);
        }
        if ((dirtyFlags & 0x140L) != 0) {
            this.itemRoot.setOnLongClickListener(longClickListener);
        }
        if ((dirtyFlags & 0x190L) != 0) {
            // Runs on a change to checked, selection state or a full refresh, the inputs
            // notSelectMode is built from.
            this.swipeLayout.setSwipeEnabled(notSelectMode);
        }
        if ((dirtyFlags & 0x102L) != 0) {
            // The summary string is what the date view shows.
            this.dateText.setText(summary);
        }
    }

    /**
     * Accepts only a root tagged with this layout's marker string. Any other tag, including null,
     * throws RuntimeException before construction.
     */
    public static CardMailBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/card_mail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CardMailBinding(bindingComponent, view);
    }
}
