/*
 * Binds one conversation row of a mail list. Seven variables (keyword, sender, accent color, date,
 * mail head, long-click listener and selection state) are stored by setters. Each setter ORs its
 * own bit into mDirtyFlags and requests a rebind. executeBindings later copies and clears the
 * flags under the lock, derives texts and visibilities only for the groups whose input bits are
 * set, and pushes them into the row's views. The selection state decides between a swipeable row
 * with an avatar and a non-swipeable row with a visible check box. No observable fields are
 * watched, so a change inside a bound object shows only after its setter or invalidateAll runs
 * again.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralleria.R;
import com.ralleria.ui.bindingadapter.MailBindingAdapter;
import com.ralleria.ui.model.MailSelectionState;
import com.ralleria.ui.widget.CheckBox;
import com.ralleria.ui.widget.EmphasisTextView;
import com.ralleria.ui.widget.TrimmedEmphasisTextView;
import com.weldera.rush.core.XMailConversation;
import com.weldera.rush.core.XMailMessageHead;

public class CardMailConversationBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views found by resource id instead of a binding tag, each mapped to its slot in the bindings
     * array; subject_area lands in slot 13.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView attachmentIcon;
    public final CheckBox checkBox;
    public final TextView dateView;
    public final TrimmedEmphasisTextView nameView;
    public final LinearLayout itemLayout;
    public final TrimmedEmphasisTextView previewView;
    public final ImageView flagIcon;
    public final TrimmedEmphasisTextView subjectView;
    public final RelativeLayout subjectArea;
    public final TextView senderView;
    public final TextView countView;
    public final ImageView readIcon;
    private final SwipeLayout swipeLayout;
    private final SimpleDraweeView avatarView;
    private String mKeyword;
    private String mSender;
    private Integer mAccentColor;
    private String mDate;
    private XMailMessageHead mMail;
    private View.OnLongClickListener mLongClickListener;
    private MailSelectionState mSelectionState;
    // Bits 0x1..0x40 mark changed variables, 0x80 marks a full rebind.
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.subject_area, 13);
    }

    public CardMailConversationBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Fills 14 slots: tagged views fill 0 to 12 and the id lookup fills 13.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.attachmentIcon = (ImageView) bindings[8];
        // Each tagged view has its binding tag cleared once captured; subjectArea, found by id, is
        // left as it is.
        this.attachmentIcon.setTag(null);
        this.checkBox = (CheckBox) bindings[3];
        this.checkBox.setTag(null);
        this.dateView = (TextView) bindings[12];
        this.dateView.setTag(null);
        this.nameView = (TrimmedEmphasisTextView) bindings[5];
        this.nameView.setTag(null);
        this.itemLayout = (LinearLayout) bindings[1];
        this.itemLayout.setTag(null);
        this.swipeLayout = (SwipeLayout) bindings[0];
        this.swipeLayout.setTag(null);
        this.avatarView = (SimpleDraweeView) bindings[2];
        this.avatarView.setTag(null);
        this.previewView = (TrimmedEmphasisTextView) bindings[11];
        this.previewView.setTag(null);
        this.flagIcon = (ImageView) bindings[7];
        this.flagIcon.setTag(null);
        this.subjectView = (TrimmedEmphasisTextView) bindings[9];
        this.subjectView.setTag(null);
        this.subjectArea = (RelativeLayout) bindings[13];
        this.senderView = (TextView) bindings[6];
        this.senderView.setTag(null);
        this.countView = (TextView) bindings[10];
        this.countView.setTag(null);
        this.readIcon = (ImageView) bindings[4];
        this.readIcon.setTag(null);
        // Links this binding to the root view so it can be looked up from that view later.
        setRootTag(root);
        // Schedules the first pass with the full-rebind bit, so every view group is written even
        // if no setter is ever called.
        invalidateAll();
    }

    /**
     * Replaces the flags instead of ORing them; 0x80 alone is enough because every variable mask
     * in executeBindings contains it.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 20:
                setSender((String) variable);
                return true;
            case 28:
                setDate((String) variable);
                return true;
            case 38:
                setKeyword((String) variable);
                return true;
            case 53:
                setLongClickListener((View.OnLongClickListener) variable);
                return true;
            case 54:
                setMail((XMailMessageHead) variable);
                return true;
            case 61:
                setAccentColor((Integer) variable);
                return true;
            case 74:
                setSelectionState((MailSelectionState) variable);
                return true;
            default:
                return false;
        }
    }

    /**
     * Assigns outside the lock and marks bit 0x1 inside it; requestRebind only schedules a pass,
     * so several setters in a row are picked up by one executeBindings run.
     */
    public void setKeyword(String Keyword) {
        mKeyword = Keyword;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    public void setSender(String Sender) {
        mSender = Sender;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    /**
     * Bit 0x4 is read only by the sender-text and avatar group (mask 0x94), so a color change
     * redraws nothing else.
     */
    public void setAccentColor(Integer AccentColor) {
        mAccentColor = AccentColor;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }

    public void setDate(String Date) {
        mDate = Date;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        super.requestRebind();
    }

    /**
     * Bit 0x10 feeds the mail group (0x90), the checked/selected group (0xd0) and sender rendering
     * (0x94), because selection is checked per mail.
     */
    public void setMail(XMailMessageHead Mail) {
        this.mMail = Mail;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        super.requestRebind();
    }

    public void setLongClickListener(View.OnLongClickListener LongClickListener) {
        this.mLongClickListener = LongClickListener;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        super.requestRebind();
    }

    /**
     * Bit 0x40 drives both the swipe and check-box visibility group (0xc0) and the
     * checked/selected group (0xd0).
     */
    public void setSelectionState(MailSelectionState SelectionState) {
        this.mSelectionState = SelectionState;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot and clear under the lock, so a setter running during this pass marks a fresh
        // bit for the next pass instead of being lost.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        final String keyword = mKeyword;
        final String sender = mSender;
        final Integer accentColor = mAccentColor;
        final String date = mDate;
        final XMailMessageHead mail = mMail;
        boolean mailRead = false;
        final View.OnLongClickListener longClickListener = mLongClickListener;
        final MailSelectionState selectionState = mSelectionState;
        boolean itemSelected = false;
        boolean isRead;
        String subject;
        int readIconVisibility;
        int flagIconVisibility;
        String messageCountText;
        int attachmentIconVisibility;
        String preview;
        // Mail group, entered when the mail or a full rebind is dirty. Bits 0x100 and above are
        // written only to the local copy and record which branch a value came from; a few of them
        // (0x40000, 0x100000, 0x8000000) later gate computations.
        if ((dirtyFlags & 0x94L) != 0 && (dirtyFlags & 0x90L) != 0) {
            int attachSize;
            boolean flagged;
            XMailConversation conversation;
            // A null mail yields null subject and preview, false read and flag, no attachment and,
            // since conversation is null, a count text of "0".
            if (mail != null) {
                subject = mail.mSubject;
                // Font weight later uses getIsRead(), while the read icon uses the mIsRead field.
                isRead = mail.getIsRead();
                conversation = mail.mConversation;
                mailRead = mail.mIsRead;
                flagged = mail.mIsFlag;
                preview = mail.mPreview;
                attachSize = mail.mAttachSize;
            } else {
                preview = null;
                conversation = null;
                isRead = false;
                subject = null;
                flagged = false;
                attachSize = 0;
            }
            if ((dirtyFlags & 0x90L) != 0) {
                if (mailRead) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
            if ((dirtyFlags & 0x90L) != 0) {
                if (flagged) {
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x1000L;
                }
            }
            // Example: a read, flagged mail with mAttachSize 2048 in a 3-message conversation
            // gives readIcon GONE, flagIcon VISIBLE, attachmentIcon VISIBLE and count text "3".
            final int messageCount = conversation != null ? conversation.mMessageCount : 0;
            readIconVisibility = mailRead ? View.GONE : View.VISIBLE;
            flagIconVisibility = flagged ? View.VISIBLE : View.GONE;
            final boolean hasAttachment = attachSize > 0;
            if ((dirtyFlags & 0x90L) != 0) {
                if (hasAttachment) {
                    dirtyFlags |= 0x8000L;
                } else {
                    dirtyFlags |= 0x4000L;
                }
            }
            messageCountText = String.valueOf(messageCount);
            attachmentIconVisibility = hasAttachment ? View.VISIBLE : View.GONE;
        } else {
            // Placeholder values; the setters that would use them are gated by the same 0x90 mask,
            // so they are not applied.
            attachmentIconVisibility = 0;
            subject = null;
            readIconVisibility = 0;
            messageCountText = null;
            preview = null;
            isRead = false;
            flagIconVisibility = 0;
        }
        int dateVisibility;
        // Date group: a null date hides dateView, and any non-null string, including an empty one,
        // shows it.
        if ((dirtyFlags & 0x88L) != 0) {
            final boolean hasDate = date != null;
            if ((dirtyFlags & 0x88L) != 0) {
                if (hasDate) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }
            dateVisibility = hasDate ? View.VISIBLE : View.GONE;
        } else {
            dateVisibility = 0;
        }
        boolean noSelectionState;
        boolean hasSelectionState;
        // Both booleans are kept because the later steps test presence and absence separately.
        if ((dirtyFlags & 0xd0L) != 0) {
            hasSelectionState = selectionState != null;
            noSelectionState = selectionState == null;
            if ((dirtyFlags & 0xd0L) != 0) {
                if (hasSelectionState) {
                    dirtyFlags |= 0x8000000L;
                } else {
                    dirtyFlags |= 0x4000000L;
                }
            }
            if ((dirtyFlags & 0xd0L) != 0) {
                if (noSelectionState) {
                    dirtyFlags |= 0x80000L;
                } else {
                    dirtyFlags |= 0x40000L;
                }
            }
            if ((dirtyFlags & 0xc0L) != 0) {
                if (noSelectionState) {
                    dirtyFlags |= 0x200000L;
                } else {
                    dirtyFlags |= 0x100000L;
                }
            }
        } else {
            noSelectionState = false;
            hasSelectionState = false;
        }
        boolean swipeEnabled;
        // Reached only when selectionState is non-null and 0xc0 was dirty; swiping is then allowed
        // exactly when the state is not in select mode.
        if ((dirtyFlags & 0x100000L) != 0) {
            swipeEnabled = selectionState != null ? !selectionState.getSelectMode() : true;
        } else {
            swipeEnabled = false;
        }
        boolean selected;
        boolean notSelected;
        // isSelected(mail) is only asked when a selection state exists (bit 0x8000000 or 0x40000).
        if ((dirtyFlags & 0x8040000L) != 0) {
            if (selectionState != null) {
                selected = selectionState.isSelected(mail);
            } else {
                selected = false;
            }
            if ((dirtyFlags & 0x40000L) != 0) {
                notSelected = !selected;
            } else {
                notSelected = false;
            }
        } else {
            notSelected = false;
            selected = false;
        }
        boolean checked;
        // Forces the no-state case to unchecked and unselected. Example: state present and mail
        // selected gives checked true and itemLayout selected; state null gives both false.
        if ((dirtyFlags & 0xd0L) != 0) {
            if (noSelectionState) {
                notSelected = true;
            }
            if (!hasSelectionState) {
                selected = false;
            }
            if ((dirtyFlags & 0xd0L) != 0) {
                if (notSelected) {
                    dirtyFlags |= 0x800000L;
                } else {
                    dirtyFlags |= 0x400000L;
                }
            }
            itemSelected = selected;
            checked = !notSelected;
        } else {
            checked = false;
        }
        int checkBoxVisibility;
        int avatarVisibility;
        // With a state in select mode the check box is VISIBLE, the avatar GONE and swiping off;
        // otherwise the reverse.
        if ((dirtyFlags & 0xc0L) != 0) {
            // Swiping is allowed whenever there is no selection in progress.
            if (noSelectionState) {
                swipeEnabled = true;
            }
            if ((dirtyFlags & 0xc0L) != 0) {
                if (swipeEnabled) {
                    dirtyFlags |= 0x20000L | 0x2000000L;
                } else {
                    dirtyFlags |= 0x10000L | 0x1000000L;
                }
            }
            checkBoxVisibility = swipeEnabled ? View.GONE : View.VISIBLE;
            avatarVisibility = swipeEnabled ? View.VISIBLE : View.GONE;
        } else {
            avatarVisibility = 0;
            swipeEnabled = false;
            checkBoxVisibility = 0;
        }
        // View writes come after all derivations, each group gated by the mask its inputs belong
        // to, so views whose inputs did not change keep their values.
        if ((dirtyFlags & 0x90L) != 0) {
            this.attachmentIcon.setVisibility(attachmentIconVisibility);
            MailBindingAdapter.setFontWeight(this.nameView, isRead);
            this.previewView.setText(preview);
            this.flagIcon.setVisibility(flagIconVisibility);
            MailBindingAdapter.setSubjectText(this.subjectView, subject);
            this.countView.setText(messageCountText);
            this.readIcon.setVisibility(readIconVisibility);
        }
        if ((dirtyFlags & 0xc0L) != 0) {
            this.checkBox.setVisibility(checkBoxVisibility);
            this.swipeLayout.setSwipeEnabled(swipeEnabled);
            this.avatarView.setVisibility(avatarVisibility);
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            CheckBox.applyChecked(this.checkBox, checked);
            this.itemLayout.setSelected(itemSelected);
        }
        if ((dirtyFlags & 0x88L) != 0) {
            this.dateView.setText(date);
            this.dateView.setVisibility(dateVisibility);
        }
        if ((dirtyFlags & 0x81L) != 0) {
            // The same keyword is highlighted in the name, preview and subject views.
            EmphasisTextView.setTextToHighlight(this.nameView, keyword);
            EmphasisTextView.setTextToHighlight(this.previewView, keyword);
            EmphasisTextView.setTextToHighlight(this.subjectView, keyword);
        }
        if ((dirtyFlags & 0x94L) != 0) {
            // nameView receives font weight, keyword highlight and sender text from three separate
            // groups; on a full rebind all three run in this order.
            MailBindingAdapter.setSenderText(this.nameView, accentColor, mail);
            MailBindingAdapter.setSenderAvatar(this.avatarView, accentColor, mail);
        }
        if ((dirtyFlags & 0xa0L) != 0) {
            // A null listener leaves the item with no long-click listener.
            this.itemLayout.setOnLongClickListener(longClickListener);
        }
        if ((dirtyFlags & 0x82L) != 0) {
            this.senderView.setText(sender);
        }
    }

    public static CardMailConversationBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a root whose tag equals this layout's key string; any other tag, including
        // null, throws.
        if (!"layout/card_mail_conversation_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CardMailConversationBinding(bindingComponent, view);
    }
}
