/*
 * Shows a no-network snackbar inside a container by growing the container's height from zero to
 * the snackbar's height, and shrinks it back to zero when connectivity returns. Network state
 * comes from the host activity at construction and from later onNetworkStateChanged calls. The
 * snackbar is built once and reused. If it has not been laid out yet, the animate-in waits for its
 * first layout and only runs if the network is still down.
 */
package com.ralleria.ui.misc;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralleria.R;
import com.ralleria.log.RLog;
import com.ralleria.ui.widget.topsnackbar.TSnackbar;
import com.ralleria.utils.MailSnackbarUtil;

public class NetworkErrorHintHelper {
    private static final String TAG = NetworkErrorHintHelper.class.getSimpleName();
    private final Handler handler = new Handler();
    private ViewGroup container;
    private Activity activity;
    /**
     * The last reported state, checked again in the layout callback so that a restore arriving
     * before layout skips the animate-in.
     */
    private boolean networkConnected;

    private TSnackbar.SnackbarLayout snackbar;


    public NetworkErrorHintHelper(ViewGroup container) {
        this.container = container;
        this.activity = (Activity) container.getContext();

        // Hosts that expose the current state get the hint shown right away when they start
        // offline.
        if (activity instanceof DelayedNetworkChangedReceiver.NetworkStateGetter) {
            onNetworkStateChanged(((DelayedNetworkChangedReceiver.NetworkStateGetter) activity).isNetworkConnected());
        }
    }

    public void onNetworkStateChanged(boolean connected) {
        this.networkConnected = connected;
        if (!networkConnected) {
            showNoNetworkHint();
        } else {
            onNetworkRestored();
        }
    }

    private void showNoNetworkHint() {
        RLog.warn(TAG, "Show no-connection snackbar");
        if (!networkConnected && activity != null && !activity.isFinishing()) {

            // Built on first use only; later outages reuse the same view, which stays attached
            // after being animated out.
            if (snackbar == null) {
                snackbar = MailSnackbarUtil.makeSnackbarLayout(container,
                        activity.getResources().getString(R.string.error_no_network), true);

                // In a CoordinatorLayout, the snackbar's layout behavior is replaced with
                // TSnackbar.UnSwipeDismissableBehavior.
                if (container instanceof CoordinatorLayout) {
                    ViewGroup.LayoutParams lp = snackbar.getLayoutParams();
                    TSnackbar.UnSwipeDismissableBehavior behavior = new TSnackbar.UnSwipeDismissableBehavior();
                    ((CoordinatorLayout.LayoutParams) lp).setBehavior(behavior);
                }

                // The container starts collapsed, so animateIn can grow it from 0.
                setContainerHeight(0);
            }

            // The view is added only once; the container stays invisible until the height
            // animation starts, so nothing shows at full size first.
            if (snackbar.getParent() == null) {
                container.addView(snackbar);
                if (container instanceof FrameLayout) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbar.getLayoutParams();
                    // Pins the snackbar to the container's bottom edge while the container's
                    // height grows.
                    params.gravity = Gravity.BOTTOM;
                }
                container.setVisibility(View.INVISIBLE);
            }

            // animateIn needs the snackbar's measured height, which is only known after layout.
            if (ViewCompat.isLaidOut(snackbar)) {
                animateIn();
            } else {
                RLog.warn(TAG, "Pending to show no-connection snackbar");
                snackbar.setOnLayoutChangeListener((v, l, t, r, b) -> onSnackbarLayout(v, l, t, r, b));

            }
        }
    }


    final void onSnackbarLayout(View v, int l, int t, int r, int b) {
        // Removing the listener first makes this a one-shot reaction to the first layout.
        snackbar.setOnLayoutChangeListener(null);
        if (!networkConnected) {
            animateIn();
        }
    }

    private void onNetworkRestored() {
        if (networkConnected && activity != null && !activity.isFinishing() && snackbar != null) {
            dismissHint();
        }
    }

    public void cancelPending() {
        // Drops every callback and message queued on this helper's handler.
        handler.removeCallbacksAndMessages(null);
    }

    private void animateIn() {
        RLog.warn(TAG, "Animate in no-connection snackbar");
        container.clearAnimation();

        // A snackbar 48 px tall makes the container grow from 0 to 48 px over 250 ms.
        ValueAnimator animator = ValueAnimator.ofInt(0, snackbar.getHeight());
        animator.addUpdateListener((animation) -> onHeightAnimationUpdate(animation));
        animator.setInterpolator(TSnackbar.ANIMATION_INTERPOLATOR);
        animator.setDuration(250L);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Visibility is switched on as the animation starts, so the container is shown
                // already collapsed to the first frame's height.
                container.setVisibility(View.VISIBLE);
                snackbar.animateContentIn(70, 180);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    final void onHeightAnimationUpdate(ValueAnimator animation) {
        int currentHeight = (Integer) animation.getAnimatedValue();
        setContainerHeight(currentHeight);
    }

    private void setContainerHeight(int height) {
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        lp.height = height;
        container.setLayoutParams(lp);
    }

    private void dismissHint() {
        // A laid-out snackbar is animated from the container's current height down to 0; otherwise
        // the pending layout listener is dropped and the view is detached.
        if (snackbar == null || ViewCompat.isLaidOut(snackbar)) {
            RLog.warn(TAG, "Animate out no-connection snackbar");
            ValueAnimator animator = ValueAnimator.ofInt(container.getHeight(), 0);
            animator.addUpdateListener((animation) -> applyAnimatedHeight(animation));
            animator.setInterpolator(TSnackbar.ANIMATION_INTERPOLATOR);
            animator.setDuration(250L);
            animator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                    snackbar.animateContentOut(0, 180);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            animator.start();
        } else {
            RLog.warn(TAG, "Cancel pending animate-in.");
            snackbar.setOnLayoutChangeListener(null);
            if (snackbar.getParent() != null) {
                container.removeView(snackbar);
            }
        }
    }

    private void applyAnimatedHeight(ValueAnimator animation) {
        int currentHeight = (Integer) animation.getAnimatedValue();
        setContainerHeight(currentHeight);
    }
}
