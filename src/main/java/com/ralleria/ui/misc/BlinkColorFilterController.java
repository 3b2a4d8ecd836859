/*
 * Drives a short blinking overlay: showMessage publishes a message and animates an alpha value,
 * and both are exposed as observables for the UI to follow. Each animation frame pushes its value
 * to alpha. When the animation ends, both values are reset to null. A new message ends any running
 * animation before starting its own.
 */
package com.ralleria.ui.misc;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;

import com.ralleria.cache.object.ObservableValue;
import com.ralleria.cache.object.StoreField;

public class BlinkColorFilterController {

    private final StoreField<Float> alpha = StoreField.create();
    private final StoreField<String> message = StoreField.create();
    private ValueAnimator animator;

    public ObservableValue<Float> getAlpha() {
        return alpha.observable();
    }

    public ObservableValue<String> getMessage() {
        return message.observable();
    }

    public void showMessage(String message) {
        // Ending the old animator runs its end listener, which nulls message. Doing that before
        // setValue keeps the new message from being erased.
        cancelAnimation();
        this.message.setValue(message);
        startBlinkAnimation();
    }

    private void cancelAnimation() {
        if (animator != null && animator.isRunning()) {
            animator.end();
        }
    }

    private void startBlinkAnimation() {
        cancelAnimation();
        animator = ValueAnimator.ofFloat(1.0f);
        animator.setInterpolator(new DecelerateInterpolator(2.0f));
        animator.setRepeatMode(ValueAnimator.REVERSE);
        // A repeat count of 3 with REVERSE plays four 450 ms passes in alternating directions,
        // about 1800 ms in all.
        animator.setDuration(450L)
                .setRepeatCount(3);
        animator.addUpdateListener(this::updateAlpha);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                alpha.setValue(null);
                message.setValue(null);
            }
        });
        animator.start();
    }

    private void updateAlpha(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        alpha.setValue(value);
    }
}
