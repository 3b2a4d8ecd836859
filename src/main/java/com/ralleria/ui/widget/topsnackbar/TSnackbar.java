package com.ralleria.ui.widget.topsnackbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.SwipeDismissBehavior;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralleria.R;

/**
 * A one-line message bar that slides down from the top of its parent, stays for the given
 * duration and slides back up. Only one bar is shown at a time: showing a new one dismisses the
 * current one.
 */
public final class TSnackbar {

    public static final Interpolator ANIMATION_INTERPOLATOR = new FastOutSlowInInterpolator();

    /** Durations below 1 are these codes; any positive duration is in milliseconds. */
    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    private static final int ANIMATION_DURATION = 250;
    private static final int ANIMATION_FADE_DURATION = 180;

    private static TSnackbar current;

    private final ViewGroup targetParent;
    private final SnackbarLayout view;
    private final int duration;
    private final Runnable timeout = this::dismiss;
    private boolean dismissing;

    private TSnackbar(ViewGroup parent, CharSequence text, int duration) {
        this.targetParent = parent;
        this.duration = duration;
        this.view = new SnackbarLayout(parent.getContext());
        view.getMessageView().setText(text);
        if (parent instanceof CoordinatorLayout) {
            CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.TOP;
            params.setBehavior(createSwipeBehavior());
            view.setLayoutParams(params);
        } else {
            view.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
    }

    /**
     * Builds a bar for the nearest CoordinatorLayout above view (view included), else the
     * activity's content frame, else the outermost FrameLayout found on the way up.
     */
    public static TSnackbar make(View view, CharSequence text, int duration) {
        return new TSnackbar(findSuitableParent(view), text, duration);
    }

    private static ViewGroup findSuitableParent(View view) {
        ViewGroup fallback = null;
        while (view != null) {
            if (view instanceof CoordinatorLayout) {
                return (ViewGroup) view;
            }
            if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    return (ViewGroup) view;
                }
                fallback = (ViewGroup) view;
            }
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return fallback;
    }

    /**
     * Dismisses the bar being shown, if any.
     */
    public static void dismissCurrent() {
        if (current != null) {
            current.dismiss();
        }
    }

    public View getView() {
        return view;
    }

    /**
     * Adds the bar to its parent and slides it in once it has been laid out, then schedules the
     * dismissal unless the duration is LENGTH_INDEFINITE.
     */
    public void show() {
        if (current != null && current != this) {
            current.dismiss();
        }
        current = this;
        if (view.getParent() == null) {
            targetParent.addView(view);
        }
        view.setOnLayoutChangeListener((v, l, t, r, b) -> onFirstLayout());
    }

    private void onFirstLayout() {
        view.setOnLayoutChangeListener(null);
        view.setTranslationY(-view.getHeight());
        view.animate()
                .translationY(0f)
                .setInterpolator(ANIMATION_INTERPOLATOR)
                .setDuration(ANIMATION_DURATION)
                .setListener(null)
                .start();
        view.animateContentIn(ANIMATION_DURATION - ANIMATION_FADE_DURATION, ANIMATION_FADE_DURATION);
        scheduleTimeout();
    }

    private void scheduleTimeout() {
        if (duration != LENGTH_INDEFINITE) {
            long millis = duration == LENGTH_SHORT ? 1500L : duration == LENGTH_LONG ? 2750L : duration;
            view.postDelayed(timeout, millis);
        }
    }

    /**
     * Slides the bar up and removes it from its parent.
     */
    public void dismiss() {
        if (dismissing) {
            return;
        }
        dismissing = true;
        view.removeCallbacks(timeout);
        view.setOnLayoutChangeListener(null);
        if (current == this) {
            current = null;
        }
        view.animateContentOut(0, ANIMATION_FADE_DURATION);
        view.animate()
                .translationY(-view.getHeight())
                .setInterpolator(ANIMATION_INTERPOLATOR)
                .setDuration(ANIMATION_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        removeView();
                    }
                })
                .start();
    }

    private void removeView() {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * In a CoordinatorLayout the bar can be swiped away sideways; the timeout waits while it is
     * being dragged.
     */
    private SwipeDismissBehavior<SnackbarLayout> createSwipeBehavior() {
        SwipeDismissBehavior<SnackbarLayout> behavior = new SwipeDismissBehavior<>();
        behavior.setSwipeDirection(SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END);
        behavior.setListener(new SwipeDismissBehavior.OnDismissListener() {
            @Override
            public void onDismiss(View swiped) {
                view.removeCallbacks(timeout);
                dismissing = true;
                if (current == TSnackbar.this) {
                    current = null;
                }
                removeView();
            }

            @Override
            public void onDragStateChanged(int state) {
                if (state == SwipeDismissBehavior.STATE_IDLE) {
                    scheduleTimeout();
                } else {
                    view.removeCallbacks(timeout);
                }
            }
        });
        return behavior;
    }

    /**
     * The bar itself: a horizontal layout holding the message text (id snackbar_text).
     */
    public static class SnackbarLayout extends LinearLayout {

        public interface OnLayoutChangeListener {
            void onLayoutChange(View view, int left, int top, int right, int bottom);
        }

        private final TextView messageView;
        private OnLayoutChangeListener onLayoutChangeListener;

        public SnackbarLayout(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setBackgroundColor(getResources().getColor(R.color.design_snackbar_background_color));

            messageView = new TextView(context);
            messageView.setId(R.id.snackbar_text);
            messageView.setTextColor(0xffffffff);
            messageView.setSingleLine(true);
            int horizontal = getResources().getDimensionPixelSize(R.dimen.design_snackbar_padding_horizontal);
            int vertical = getResources().getDimensionPixelSize(R.dimen.design_snackbar_padding_vertical);
            messageView.setPadding(horizontal, vertical, horizontal, vertical);
            messageView.setGravity(Gravity.CENTER_VERTICAL);
            addView(messageView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }

        TextView getMessageView() {
            return messageView;
        }

        /**
         * Called after every layout pass while set; pass null to stop.
         */
        public void setOnLayoutChangeListener(OnLayoutChangeListener listener) {
            onLayoutChangeListener = listener;
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            if (onLayoutChangeListener != null) {
                onLayoutChangeListener.onLayoutChange(this, l, t, r, b);
            }
        }

        /**
         * Fades the message in after delay, over duration (both in milliseconds).
         */
        public void animateContentIn(int delay, int duration) {
            messageView.setAlpha(0f);
            messageView.animate().alpha(1f).setDuration(duration).setStartDelay(delay).start();
        }

        /**
         * Fades the message out after delay, over duration (both in milliseconds).
         */
        public void animateContentOut(int delay, int duration) {
            messageView.setAlpha(1f);
            messageView.animate().alpha(0f).setDuration(duration).setStartDelay(delay).start();
        }
    }

    /**
     * Set on a bar inside a CoordinatorLayout to replace its swipe-to-dismiss behavior, so the bar
     * stays until the code removes it.
     */
    public static class UnSwipeDismissableBehavior extends CoordinatorLayout.Behavior<SnackbarLayout> {
    }
}
