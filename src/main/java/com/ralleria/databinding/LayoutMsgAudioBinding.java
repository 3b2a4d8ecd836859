/*
 * Binds an audio message row. A MessageNode supplies the play/pause click and the seek bar
 * listener, while duration, playing, progress ratio, play state and badge count are bound as
 * separate nullable values. Each setter raises its own dirty bit (0x1 node, 0x2 duration, 0x4
 * playing, 0x8 ratio, 0x10 play state, 0x20 badge), and 0x40 means everything. executeBindings
 * recomputes only the views whose inputs changed. Within a pass, extra local bits record null and
 * value checks, and later steps test those bits before unboxing an Integer or Long.
 */
package com.ralleria.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralleria.R;
import com.ralleria.ui.bindingadapter.ChatBindingAdapter;
import com.ralleria.ui.bindingadapter.node.MessageNode;

public class LayoutMsgAudioBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    public final TextView playPauseButton;
    private final FrameLayout rootFrame;
    private final RelativeLayout containerLayout;
    private final View dividerView;
    private final ImageView badgeView;
    public final SeekBar seekBar;
    public final TextView durationText;
    // variables
    private MessageNode mMessageNode;
    private Long mDuration;
    private Boolean mPlaying;
    private Float mProgressRatio;
    private Integer mPlayState;
    private Integer mBadgeCount;
    // listeners
    private OnClickListenerImpl mMessageNodeOnContentClickAndroidViewViewOnClickListener;
    /**
     * The constructor replaces -1 with 0x40. After that, each bit stays set until executeBindings
     * consumes it.
     */
    private long mDirtyFlags = -1L;

    public LayoutMsgAudioBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven views by layout index: root frame 0, container 1, button 2, seek bar 3, duration
        // text 4, divider 5, badge image 6.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.playPauseButton = (android.widget.TextView) bindings[2];
        this.playPauseButton.setTag(null);
        this.rootFrame = (android.widget.FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        this.containerLayout = (android.widget.RelativeLayout) bindings[1];
        this.containerLayout.setTag(null);
        this.dividerView = (android.view.View) bindings[5];
        this.dividerView.setTag(null);
        this.badgeView = (android.widget.ImageView) bindings[6];
        this.badgeView.setTag(null);
        this.seekBar = (android.widget.SeekBar) bindings[3];
        this.seekBar.setTag(null);
        this.durationText = (android.widget.TextView) bindings[4];
        this.durationText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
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
            // Each id routes to one setter. A value of the wrong boxed type fails in the cast, and
            // an unknown id returns false.
            if (62 == variableId) {
                setMessageNode((MessageNode) variable);
            }
            else if (23 == variableId) {
                setDuration((Long) variable);
            }
            else if (14 == variableId) {
                setPlaying((Boolean) variable);
            }
            else if (69 == variableId) {
                setProgressRatio((Float) variable);
            }
            else if (76 == variableId) {
                setPlayState((Integer) variable);
            }
            else if (21 == variableId) {
                setBadgeCount((Integer) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setMessageNode(MessageNode MessageNode) {
        this.mMessageNode = MessageNode;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    public void setDuration(Long Duration) {
        this.mDuration = Duration;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    public void setPlaying(Boolean Playing) {
        this.mPlaying = Playing;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }

    public void setProgressRatio(Float ProgressRatio) {
        this.mProgressRatio = ProgressRatio;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        super.requestRebind();
    }

    public void setPlayState(Integer PlayState) {
        this.mPlayState = PlayState;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        super.requestRebind();
    }

    public void setBadgeCount(Integer BadgeCount) {
        this.mBadgeCount = BadgeCount;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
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
        // Flags are copied and zeroed under the lock, so a setter running during the pass
        // schedules a fresh one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // variables
        final MessageNode messageNode = mMessageNode;
        final Long duration = mDuration;
        final Boolean playing = mPlaying;
        final Float progressRatio = mProgressRatio;
        final Integer playState = mPlayState;
        final Integer badgeCount = mBadgeCount;
        final OnClickListenerImpl messageNodeOnContentClickAndroidViewViewOnClickListener;
        final SeekBar.OnSeekBarChangeListener messageNodeSeekBarListener;
        int seekBarMax = 0;
        int durationInt = 0;
        boolean playStateNotZero = false;
        boolean playStateIsOne = false;
        boolean badgeCountIsOne = false;

        // 0x41 means node changed or everything invalidated. A null node clears both the click and
        // seek bar listeners.
        if ((dirtyFlags & 0x41L) != 0 && messageNode != null) {
            // read messageNode::seekBarListener
            messageNodeSeekBarListener = messageNode.getSeekBarListener();
            // read messageNode::onContentClick
            messageNodeOnContentClickAndroidViewViewOnClickListener = (((mMessageNodeOnContentClickAndroidViewViewOnClickListener == null) ? (mMessageNodeOnContentClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mMessageNodeOnContentClickAndroidViewViewOnClickListener).setNode(messageNode));
        } else {
            messageNodeOnContentClickAndroidViewViewOnClickListener = null;
            messageNodeSeekBarListener = null;
        }

        boolean durationIsNull;
        boolean progressRatioIsNull;
        // 0x4a covers duration, ratio and everything, which are the inputs of the progress value.
        if ((dirtyFlags & 0x4aL) != 0) {
            // Only a duration change (or full invalidation) sets 0x200, the bit that permits
            // reading durationInt. A ratio-only change leaves durationInt at 0, but progress reads
            // duration directly, so it stays correct.
            if ((dirtyFlags & 0x42L) != 0) {
                durationIsNull = duration == null;
                if (durationIsNull) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            } else {
                durationIsNull = false;
            }
            progressRatioIsNull = progressRatio == null;
            if (progressRatioIsNull) {
                dirtyFlags |= 0x4000L;
            } else {
                dirtyFlags |= 0x2000L;
            }
        } else {
            progressRatioIsNull = false;
            durationIsNull = false;
        }

        boolean playingNotNull;
        if ((dirtyFlags & 0x44L) != 0) {
            playingNotNull = playing != null;
            if (playingNotNull) {
                dirtyFlags |= 0x100000L;
            } else {
                dirtyFlags |= 0x80000L;
            }
        } else {
            playingNotNull = false;
        }

        boolean playStateNotNull;
        if ((dirtyFlags & 0x50L) != 0) {
            playStateNotNull = playState != null;
            if (playStateNotNull) {
                // 0x1000 and 0x400000 both mean the play state is non-null, and they gate the two
                // unboxings below. A null play state sets neither, so intValue is never called on
                // null.
                dirtyFlags |= 0x1000L | 0x400000L;
            } else {
                dirtyFlags |= 0x800L | 0x200000L;
            }
        } else {
            playStateNotNull = false;
        }

        boolean badgeCountIsNull;
        if ((dirtyFlags & 0x60L) != 0) {
            badgeCountIsNull = badgeCount == null;
            if (badgeCountIsNull) {
                // 0x800000 is set only for a non-null count, which makes the unboxing that tests
                // for 1 safe.
                dirtyFlags |= 0x1000000L;
            } else {
                dirtyFlags |= 0x800000L;
            }
        } else {
            badgeCountIsNull = false;
        }

        if ((dirtyFlags & 0x1000L) != 0) {
            // read playState != 0
            playStateNotZero = playState.intValue() != 0;
        }
        if ((dirtyFlags & 0x200L) != 0 && duration != null) {
            // read duration.intValue()
            durationInt = duration.intValue();
        }
        // Progress is the ratio times the duration, truncated toward zero. For example, ratio 0.25
        // and duration 8000 give 2000. safeUnbox turns a null duration into 0, giving progress 0.
        final int progress = (dirtyFlags & 0x2000L) != 0 ? (int) ((progressRatio != null ? progressRatio.floatValue() : 0.0F) * safeUnbox(duration)) : 0;
        if ((dirtyFlags & 0x800000L) != 0) {
            // read badgeCount == 1
            badgeCountIsOne = badgeCount.intValue() == 1;
        }
        if ((dirtyFlags & 0x400000L) != 0) {
            // read playState == 1
            playStateIsOne = playState.intValue() == 1;
        }

        int dividerVisibility;
        if ((dirtyFlags & 0x44L) != 0) {
            // A null value counts as not playing, so the divider stays VISIBLE; only true makes it
            // INVISIBLE, which still keeps its space.
            final boolean isPlaying = playingNotNull ? playing.booleanValue() : false;
            if (isPlaying) {
                dirtyFlags |= 0x100L;
            } else {
                dirtyFlags |= 0x80L;
            }
            // read playing ? 4 : 0
            dividerVisibility = isPlaying ? View.INVISIBLE : View.VISIBLE;
        } else {
            dividerVisibility = 0;
        }

        if ((dirtyFlags & 0x42L) != 0) {
            // The seek bar's range equals the duration, so progress is in the same units. A null
            // duration gives max 0.
            seekBarMax = durationIsNull ? 0 : durationInt;
        }

        Drawable playPauseDrawable;
        boolean seekBarEnabled;
        if ((dirtyFlags & 0x50L) != 0) {
            // A null or 0 play state disables the seek bar, and any other value enables it. Only 1
            // shows the pause drawable, so state 2 gives an enabled bar with the play drawable.
            seekBarEnabled = playStateNotNull ? playStateNotZero : false;
            if (!playStateNotNull) {
                playStateIsOne = false;
            }
            if (playStateIsOne) {
                dirtyFlags |= 0x10000L;
            } else {
                dirtyFlags |= 0x8000L;
            }
            // read playState == 1 ? R.drawable.ic_chatview_pause : R.drawable.ic_chatview_play
            playPauseDrawable = playStateIsOne ? getDrawableFromResource(getRoot(), R.drawable.ic_chatview_pause) : getDrawableFromResource(getRoot(), R.drawable.ic_chatview_play);
        } else {
            playPauseDrawable = null;
            seekBarEnabled = false;
        }

        // A null ratio forces progress 0 even when a duration is set.
        final int seekBarProgress = (dirtyFlags & 0x4aL) != 0 ? (progressRatioIsNull ? 0 : progress) : 0;

        int containerVisibility;
        if ((dirtyFlags & 0x60L) != 0) {
            // A null count is treated like 1, so the container is VISIBLE for null or 1 and GONE
            // for 0, 2 or more.
            if (badgeCountIsNull) {
                badgeCountIsOne = true;
            }
            if (badgeCountIsOne) {
                dirtyFlags |= 0x40000L;
            } else {
                dirtyFlags |= 0x20000L;
            }
            // read badgeCount == null || badgeCount == 1 ? View.VISIBLE : View.GONE
            containerVisibility = badgeCountIsOne ? View.VISIBLE : View.GONE;
        } else {
            containerVisibility = 0;
        }

        // Listeners are replaced only when the node changes or everything is invalidated, so
        // play-state updates leave them in place.
        if ((dirtyFlags & 0x41L) != 0) {
            this.playPauseButton.setOnClickListener(messageNodeOnContentClickAndroidViewViewOnClickListener);
            this.seekBar.setOnSeekBarChangeListener(messageNodeSeekBarListener);
        }
        if ((dirtyFlags & 0x50L) != 0) {
            this.playPauseButton.setCompoundDrawablesWithIntrinsicBounds(playPauseDrawable, null, null, null);
            // The text follows the same choice as the drawable: the pause string only for play
            // state 1.
            this.playPauseButton.setText(playStateIsOne ? R.string.chat_pause : R.string.chat_play);
            // Clickable, enabled and focusable all follow one value, so the bar is either fully
            // interactive or not at all.
            this.seekBar.setClickable(seekBarEnabled);
            this.seekBar.setEnabled(seekBarEnabled);
            this.seekBar.setFocusable(seekBarEnabled);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            this.containerLayout.setVisibility(containerVisibility);
            // The adapter receives the raw count, which may be null.
            ChatBindingAdapter.bindLoadingAnimation(this.badgeView, badgeCount);
        }
        if ((dirtyFlags & 0x44L) != 0) {
            this.dividerView.setVisibility(dividerVisibility);
        }
        if ((dirtyFlags & 0x42L) != 0) {
            // In a pass where both change, this runs before setProgress, so the new progress is
            // measured against the new range rather than clamped to the old one.
            this.seekBar.setMax(seekBarMax);
        }
        if ((dirtyFlags & 0x4aL) != 0) {
            this.seekBar.setProgress(seekBarProgress);
            // Elapsed time gets the unboxed duration (0 when null) and the ratio as given, which
            // may be null.
            ChatBindingAdapter.bindElapsedTime(this.durationText, safeUnbox(duration), progressRatio);
        }
    }
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private MessageNode value;
        /**
         * setNode returns null for a null node, so the button gets no listener rather than one
         * that would dereference null on click.
         */
        public OnClickListenerImpl setNode(MessageNode value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onContentClick(arg0); 
        }
    }

    public static LayoutMsgAudioBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag, otherwise the seven casts would not match; a
        // mismatch throws with the tag actually found.
        if (!"layout/layout_msg_audio_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutMsgAudioBinding(bindingComponent, view);
    }
}
