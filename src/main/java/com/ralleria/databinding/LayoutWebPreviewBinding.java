/*
 * Turns a message node, its file info, an outgoing flag, a highlight flag and a click listener
 * into the state of one web-link preview bubble. Each setter stores its value, ORs its dirty bit
 * under the object lock and asks for a rebind. executeBindings() later takes and clears the bits
 * in one locked step, derives only the values whose masks match, and then pushes them into the
 * views. Values that mix inputs, such as the status passed to bindWebPagePreview, are re-read when
 * either input changes. The constructor ends with invalidateAll(), so the first pass binds every
 * view, and bind() builds an instance only for a view tagged with this layout's marker.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralleria.R;
import com.ralleria.ui.bindingadapter.ChatBindingAdapter;
import com.ralleria.ui.bindingadapter.CommonBindingAdapter;
import com.ralleria.ui.bindingadapter.node.MessageNode;
import com.weldera.rush.core.XRushFileInfo;
import com.weldera.rush.core.XWebPageStatus;

/**
 * Binds a web-link preview bubble. The title comes from the message; the icon, note and
 * load-status views come from the file info; bubble visibility comes from the outgoing flag. Each
 * input owns one bit in mDirtyFlags: 0x1 isOutgoing, 0x2 message, 0x4 click listener, 0x8
 * highlight, 0x10 file info. Bit 0x20 means rebind everything and is part of every mask tested in
 * executeBindings().
 */
public class LayoutWebPreviewBinding extends ViewDataBinding  {

    /**
     * Both tables are null because every view this binding keeps is reached through its layout
     * tag, none by id alone or through an include.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll() replaces that value with 0x20.
     */
    private long mDirtyFlags = -1L;
    private XRushFileInfo mFileInfo;
    public final SimpleDraweeView mIconView;
    private boolean mIsOutgoing;
    private MessageNode mMessage;
    private final FrameLayout mBubbleView;
    private final ImageView mStatusIcon;
    private final FrameLayout mStatusContainer;
    private final TextView mNoteText;
    public final TextView mTitleText;
    private View.OnClickListener mClickListener;
    /**
     * Created on the first bind that has a non-null message and reused afterwards, with only its
     * message replaced.
     */
    private OnLongClickListenerI mOnLongClickListener;
    private boolean mHighlight;

    public LayoutWebPreviewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Six slots in the layout's tag order: 0 the bubble root, 1 the status icon, 2 the status
        // container, 3 the title, 4 the icon, 5 the note.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mIconView = (SimpleDraweeView) bindings[4];
        // Each setTag(null) clears the tag mapBindings used to find the view, leaving its tag
        // empty after binding.
        this.mIconView.setTag(null);
        this.mBubbleView = (FrameLayout) bindings[0];
        this.mBubbleView.setTag(null);
        this.mStatusIcon = (ImageView) bindings[1];
        this.mStatusIcon.setTag(null);
        this.mStatusContainer = (FrameLayout) bindings[2];
        this.mStatusContainer.setTag(null);
        this.mNoteText = (TextView) bindings[5];
        this.mNoteText.setTag(null);
        this.mTitleText = (TextView) bindings[3];
        this.mTitleText.setTag(null);
        setRootTag(root);
        // Queues the first full bind; until it runs, hasPendingBindings() reports true.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs, so bits already pending are discarded in favour of the full-rebind
     * bit.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }
    /**
     * Checks only this binding's own flags, since there are no included bindings or observed
     * fields.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes by generated variable id and returns false only for an id this layout does not
     * declare. The boolean cases unbox the argument, so a null or non-Boolean value throws instead
     * of returning false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (89 == variableId) {
            setFileInfo((XRushFileInfo) variable);
        }
        else if (88 == variableId) {
            setIsOutgoing((boolean) variable);
        }
        else if (62 == variableId) {
            setMessage((MessageNode) variable);
        }
        else if (10 == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else if (46 == variableId) {
            setHighlight((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The field is written before the bit is set under the lock, so any pass whose snapshot holds
     * the bit also reads the new value. File info feeds the icon, note, width, status container
     * and status icon.
     */
    public void setFileInfo(XRushFileInfo FileInfo) {
        this.mFileInfo = FileInfo;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        super.requestRebind();
    }
    public void setIsOutgoing(boolean IsOutgoing) {
        this.mIsOutgoing = IsOutgoing;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }
    /**
     * Bit 0x2 reaches the title, the long-click listener and, together with file info, the status
     * icon.
     */
    public void setMessage(MessageNode Message) {
        this.mMessage = Message;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }
    public void setClickListener(View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }
    /**
     * Bit 0x8 drives the note colour and the logo call, which also reads the icon URL again.
     */
    public void setHighlight(boolean Highlight) {
        this.mHighlight = Highlight;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        super.requestRebind();
    }

    /**
     * Always false: no observable fields are registered, so inputs change only through the
     * setters.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the pending bits in one locked step, so a setter that runs afterwards
        // queues a new pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isOutgoing = mIsOutgoing;
        MessageNode message = mMessage;
        View.OnClickListener clickListener = mClickListener;
        View.OnLongClickListener messageMessageOnLongClickJavaLangObjectAndroidViewViewOnLongClickListener = null;
        int highlightR_color_reply_msg_outRGray = 0;
        boolean highlight = mHighlight;
        CharSequence messagePreviewText = null;
        float fileInfoWebPageStatusSUCCEEDFloat22000 = 0f;
        XRushFileInfo fileInfo = mFileInfo;
        int fileInfoWebPageStatusSUCCEEDTrue = 0;
        String fileInfoMnote = null;
        boolean fileInfoNull = false;
        int isOutgoingTrue = 0;
        String fileInfoMiconUrl = null;
        boolean fileInfoWebPageStatusSUCCEED = false;
        boolean fileInfoMiconUrlEmpty2 = false;
        XWebPageStatus fileInfoWebPageStatus = null;
        int fileInfoMiconUrlEmptyFileInfoNull = 0;
        if ((dirtyFlags & 0x21L) != 0) {
            if ((dirtyFlags & 0x21L) != 0) {
                if(isOutgoing) {
                    dirtyFlags |= 0x200L;
                }else {
                    dirtyFlags |= 0x100L;
                }
            }


            // read isOutgoing ? View.VISIBLE : View.GONE
            isOutgoingTrue = ((isOutgoing) ? (View.VISIBLE) : (View.GONE));
        }
        // The outer mask 0x32 also admits file-info changes, but the work sits behind 0x22, the
        // same mask as the step that applies the title and long-click listener.
        if ((dirtyFlags & 0x32L) != 0) {
                if ((dirtyFlags & 0x22L) != 0) {
                    // With a null message both locals stay null, so the apply step clears the
                    // title and removes the long-click listener.
                    if (message != null) {
                        // read message::onLongClick
                        if (mOnLongClickListener == null) {
                            mOnLongClickListener = new OnLongClickListenerI();
                        }
                        // setMessage returns the reused stub itself, since message is non-null
                        // here.
                        messageMessageOnLongClickJavaLangObjectAndroidViewViewOnLongClickListener = mOnLongClickListener.setMessage(message);
                        // read message.getPreviewText()
                        messagePreviewText = message.getPreviewText();
                    }
                }
        }
        if ((dirtyFlags & 0x38L) != 0) {
                if ((dirtyFlags & 0x28L) != 0) {
                    if(highlight) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
                // Resolves the colour from resources on each highlight change: true gives
                // color_reply_msg_out, false gives gray.
                if ((dirtyFlags & 0x28L) != 0) {
                    // read highlight ? @color/color_reply_msg_out : @color/gray
                    highlightR_color_reply_msg_outRGray = ((highlight) ? (DynamicUtil.getColorFromResource(getRoot(), R.color.color_reply_msg_out)) : (DynamicUtil.getColorFromResource(getRoot(), R.color.gray)));
                }
        }
        if ((dirtyFlags & 0x3aL) != 0) {
                // The icon URL is read under 0x38, not just 0x30, because bindUrlPreviewLogo also
                // runs on highlight changes and needs the current URL: dirty 0x8 reads mIconUrl
                // here but skips the visibility below.
                if ((dirtyFlags & 0x38L) != 0) {
                        // read fileInfo != null ? fileInfo.mIconUrl : null
                        fileInfoMiconUrl = ((fileInfo != null) ? (fileInfo.mIconUrl) : (null));
                        // A null file info gives a null URL, which TextUtils.isEmpty treats as
                        // empty, so the icon becomes GONE.
                        if ((dirtyFlags & 0x30L) != 0) {
                                // read TextUtils.isEmpty(fileInfo.mIconUrl)
                                fileInfoMiconUrlEmpty2 = TextUtils.isEmpty(fileInfoMiconUrl);
                                if ((dirtyFlags & 0x30L) != 0) {
                                    if(fileInfoMiconUrlEmpty2) {
                                            dirtyFlags |= 0x80L;
                                    }
                                    else {
                                            dirtyFlags |= 0x40L;
                                    }
                                }


                                // read TextUtils.isEmpty(fileInfo.mIconUrl) ? View.GONE : View.VISIBLE
                                fileInfoMiconUrlEmptyFileInfoNull = ((fileInfoMiconUrlEmpty2) ? (View.GONE) : (View.VISIBLE));
                        }
                }
                // A null file info gives a null note and status; null never equals SUCCEED, so the
                // bubble gets the dp_50 minimum width and the status container is hidden, while
                // SUCCEED gives dp_220 and a visible container.
                if ((dirtyFlags & 0x30L) != 0) {
                        // read fileInfo.mNote
                        fileInfoMnote = ((fileInfo != null) ? (fileInfo.mNote) : (null));
                        // read fileInfo.mWebPageStatus
                        fileInfoWebPageStatus = ((fileInfo != null) ? (fileInfo.mWebPageStatus) : (null));
                        // read fileInfo.mWebPageStatus == XWebPageStatus.SUCCEED
                        fileInfoWebPageStatusSUCCEED = (fileInfoWebPageStatus) == (XWebPageStatus.SUCCEED);
                        if ((dirtyFlags & 0x30L) != 0) {
                                if(fileInfoWebPageStatusSUCCEED) {
                                        dirtyFlags |= 0x2000L;
                                        dirtyFlags |= 0x20000L;
                                }
                                else {
                                        dirtyFlags |= 0x1000L;
                                        dirtyFlags |= 0x10000L;
                                }
                        }


                        // read fileInfo.mWebPageStatus == XWebPageStatus.SUCCEED ? @dimen/dp_220 : @dimen/dp_50
                        fileInfoWebPageStatusSUCCEEDFloat22000 = ((fileInfoWebPageStatusSUCCEED) ? (getRoot().getResources().getDimension(R.dimen.dp_220)) : (getRoot().getResources().getDimension(R.dimen.dp_50)));
                        // read fileInfo.mWebPageStatus == XWebPageStatus.SUCCEED ? View.VISIBLE : View.GONE
                        fileInfoWebPageStatusSUCCEEDTrue = ((fileInfoWebPageStatusSUCCEED) ? (View.VISIBLE) : (View.GONE));
                }
                // Records whether file info is null for the status re-read that follows.
                if ((dirtyFlags & 0x32L) != 0) {
                        // read fileInfo == null
                        fileInfoNull = (fileInfo) == (null);
                        if ((dirtyFlags & 0x32L) != 0) {
                            if(fileInfoNull) {
                                    dirtyFlags |= 0x800L;
                            }
                            else {
                                    dirtyFlags |= 0x400L;
                            }
                        }
                }
        }
        // Re-reads the status under 0x32 so a message-only change still passes the current status:
        // with dirty 0x2 the 0x30 read above is skipped, and without this step bindWebPagePreview
        // would receive null.
        if ((dirtyFlags & 0x32L) != 0) {
                // read fileInfo == null ? null : fileInfo.mWebPageStatus
                fileInfoWebPageStatus = ((fileInfoNull) ? (null) : (fileInfo.mWebPageStatus));
        }

        if ((dirtyFlags & 0x30L) != 0) {
            this.mIconView.setVisibility(fileInfoMiconUrlEmptyFileInfoNull);
            // getDimension already returns pixels, matching the Px setter.
            CommonBindingAdapter.setMinimumWidthPx(this.mBubbleView, fileInfoWebPageStatusSUCCEEDFloat22000);
            this.mStatusContainer.setVisibility(fileInfoWebPageStatusSUCCEEDTrue);
            this.mNoteText.setText(fileInfoMnote);
        }
        if ((dirtyFlags & 0x38L) != 0) {
                ChatBindingAdapter.bindUrlPreviewLogo(this.mIconView, fileInfoMiconUrl, highlight);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            this.mBubbleView.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            this.mBubbleView.setOnLongClickListener(messageMessageOnLongClickJavaLangObjectAndroidViewViewOnLongClickListener);
            this.mTitleText.setText(messagePreviewText);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            this.mBubbleView.setVisibility(isOutgoingTrue);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            // Takes the status from the 0x32 re-read plus the message, so a change to either
            // refreshes the status icon.
            ChatBindingAdapter.bindWebPagePreview(this.mStatusIcon, fileInfoWebPageStatus, message);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            this.mNoteText.setTextColor(highlightR_color_reply_msg_outRGray);
        }
    }
    // Listener Stub Implementations
    public static class OnLongClickListenerI implements View.OnLongClickListener{
        private MessageNode mMessage;
        /**
         * Returns null for a null message, so setOnLongClickListener clears the handler; otherwise
         * returns this instance holding the new message.
         */
        public OnLongClickListenerI setMessage(MessageNode value) {
            this.mMessage = value;
            return value == null ? null : this;
        }
        @Override
        public boolean onLongClick(View arg0) {
            // The boolean from showOptionsDialog becomes the consumed flag for the long click.
            return mMessage.showOptionsDialog(arg0);
        }
    }
    public static LayoutWebPreviewBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a root whose tag equals this layout's marker string; any other tag, null
        // included, throws RuntimeException before a binding is built.
        if (!"layout/layout_web_preview_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutWebPreviewBinding(bindingComponent, view);
    }
}
