/*
 * Derives a float level from an audio store's play state and progress and publishes it as an
 * observable value. While state 1 is active, a linear animator ramps the level from the current
 * progress to 1 over the remaining duration, and progress updates are ignored. When no animator is
 * running, each progress emission is copied straight through. State 0 stops the ramp and zeroes
 * the level, and state 2 only stops the ramp, which keeps the last value.
 */
package com.ralleria.ui.misc;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.ralleria.audio.AudioPlayStore;
import com.ralleria.cache.object.ObservableValue;
import com.ralleria.cache.object.StoreField;

import rx.subscriptions.CompositeSubscription;

public class SmoothAudioController {
    private final StoreField<Float> volume = StoreField.of(.0f);
    private final AudioPlayStore audioPlayStore;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    private ValueAnimator animator;

    public SmoothAudioController(AudioPlayStore audioPlayStore) {
        this.audioPlayStore = audioPlayStore;
    }

    public void subscribeEvents() {
        // Clearing first makes repeated calls replace the subscriptions instead of stacking them.
        dispose();
        subscriptions.add(audioPlayStore.getState().subscribe(this::onPlayStateChanged));
        subscriptions.add(audioPlayStore.getProgress().subscribe(p -> setVolume(p)));
    }

    private void onPlayStateChanged(int state) {
        // State codes as published by AudioPlayStore
        switch (state) {
            case 0:
                stopAnimator();
                volume.setValue(0f);
                break;

            case 1:
                startFadeIn();
                break;

            case 2:
                stopAnimator();
                break;
        }
    }

    public void dispose() {
        stopAnimator();
        subscriptions.clear();
    }

    public ObservableValue<Float> getVolume() {
        return volume.observable();
    }

    /**
     * While the animator runs, progress updates are dropped so they don't fight the ramp.
     */
    public void setVolume(float volume) {
        if (animator == null || !animator.isRunning()) {
            this.volume.setValue(volume);
        }
    }

    private void stopAnimator() {
        if (animator != null && animator.isRunning()) {
            // Listeners are removed before end(), because end() jumps to the final value and fires
            // onAnimationEnd. That would push the level to 1 and then reset it to 0, so this order
            // leaves the last animated value in place.
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            animator.end();
        }
    }

    private void startFadeIn() {
        stopAnimator();

        Float progress = audioPlayStore.getProgress().getValue();
        if (progress == null) {
            progress = 0f;
        }

        animator = ValueAnimator.ofFloat(progress, 1f);
        // Only the remaining part of the duration is used. For example, a duration of 4000 with
        // progress 0.25 gives 3000 and a ramp from 0.25 to 1.
        animator.setDuration((long) (audioPlayStore.getDuration().getValue() * (1f - progress)));
        animator.setInterpolator(new LinearInterpolator());

        animator.addUpdateListener(animation -> applyAnimatedValue(animation));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs only on natural completion, because stopAnimator strips this listener
                // before ending the animator.
                volume.setValue(0f);
            }
        });

        animator.start();
    }

    private void applyAnimatedValue(ValueAnimator animation) {
        this.volume.setValue((Float) animation.getAnimatedValue());
    }
}
