/*
 * Runs a hold-to-record overlay for chat voice messages. A slide-up animation reveals pulsing
 * dots, a chronometer and a wave view, while caller-supplied views fade, slide or hide. show() and
 * the private hide() each cancel the other's running animator and build a new one from the shared
 * animationProgress, so reversing mid-way continues from the current point. When the pulse starts,
 * the layout registers its RecordListener with the injected AudioController, and level updates
 * then drive the clock, the wave and the time-based hints. onDrag follows a horizontal finger
 * offset, tinting the dots past one distance and cancelling past a larger one, and outcomes reach
 * the Callback.
 */
package com.ralleria.ui.widget.chat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Vibrator;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.ButterKnife;

import com.ralleria.R;
import com.ralleria.application.UserContext;
import com.ralleria.audio.AudioController;
import com.ralleria.audio.recorder.RecordInfo;
import com.ralleria.audio.recorder.RecordListener;
import com.ralleria.injections.user.view.InjectableNode;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.utils.SystemUtil;
import com.ralleria.utils.ViewUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AudioRecorderLayout extends FrameLayout implements InjectableNode {
    /**
     * Optional. When it is null the release toast is skipped, but recordStartTime is still reset.
     */
    private View anchorView;

    /**
     * On cancel it receives false and null info; on stop it receives the controller's info, with
     * any non-zero succeed counted as success.
     */
    public interface Callback {
        void onRecordFinished(boolean success, RecordInfo info);
    }

    @Bind(R.id.dark_dot)
    View darkDot;
    @Bind(R.id.light_dot)
    View lightDot;
    @Bind(R.id.chronometer)
    TextView chronometer;
    @Bind(R.id.wave_view)
    WaveView waveView;
    @Bind(R.id.slot_bg)
    View slotView;
    @Bind(R.id.cancel_view)
    View cancelView;

    @BindColor(R.color.red_warning)
    int warningColor;
    @BindColor(R.color.colorPrimary)
    int recordingColor;

    @BindDimen(R.dimen.dp_30)
    float warningOffset;
    @BindDimen(R.dimen.dp_45)
    float slideOutOffset;
    @BindDimen(R.dimen.dp_75)
    float cancelOffset;

    @BindDimen(R.dimen.dp_35)
    int slotHeight;
    @BindDimen(R.dimen.dp_45)
    int slotMaxHeight;
    @BindDimen(R.dimen.dp_50)
    int slotWidth;
    @BindDimen(R.dimen.dp_125)
    int slotMaxWidth;
    @BindDimen(R.dimen.dp_7)
    int recordToastMarginRight;
    @BindDimen(R.dimen.dp_48)
    int recordToastVerticalOffset;

    /**
     * Buffer reused by DateUtils.formatElapsedTime on each level update instead of building a new
     * string buffer every time.
     */
    final StringBuilder builder = new StringBuilder(8);

    Callback callback;
    /**
     * Previous offset passed to onDrag, kept so the vibration fires only when the finger crosses
     * into the warning zone, not on every move inside it.
     */
    private float dragOffset;

    /**
     * show() nulls hideAnimator and hide() nulls showAnimator, so at most one of the two is kept.
     */
    private Animator showAnimator;
    private Animator hideAnimator;

    // 0-1 indicates slide up animation progress
    private float animationProgress;

    /**
     * Set when the pulse animation starts and zeroed by showReleaseToast. Zero means recording
     * never reached the pulse stage.
     */
    private long recordStartTime;

    /**
     * Hidden views are made invisible while showing and visible again on hide. Fade views get
     * alpha 1 minus progress, slide views move down by slideOutOffset times progress, and padding
     * views only size the bottom padding in show().
     */
    private List<View> hiddenViews = new ArrayList<>();
    private List<View> fadeViews = new ArrayList<>();
    private List<View> slideViews = new ArrayList<>();
    private List<View> paddingViews = new ArrayList<>();

    /**
     * Set by inject() during init. show's pulse start, finishRecording and onDrag's cancel path
     * all call it.
     */
    AudioController audioController;

    private Vibrator vibrator;

    public AudioRecorderLayout(final Context context) {
        super(context);
        init();
    }

    public AudioRecorderLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AudioRecorderLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AudioRecorderLayout(final Context context, final AttributeSet attrs, final int defStyleAttr,
                               final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Clipping is turned off so the dots, scaled up to 4.29 times, can draw past this layout's
        // bounds.
        setClipChildren(false);
        setClipToPadding(false);

        // Injection runs before inflation so audioController is already set when any later call
        // needs it; ButterKnife.bind then needs the inflated children to exist.
        inject(UserContext.getNodeGraph(this));

        inflate(getContext(), R.layout.layout_audio_recorder, this);
        ButterKnife.bind(this);
        setBackgroundColor(Color.TRANSPARENT);

        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    public void setCallback(final Callback callback) {
        this.callback = callback;
    }

    public void show() {
        if (hideAnimator != null && hideAnimator.isStarted()) {
            hideAnimator.cancel();
        }
        hideAnimator = null;
        // A show that is already running is left alone, so repeated calls while the finger stays
        // down do not restart it.
        if (showAnimator != null && showAnimator.isStarted()) {
            return;
        }

        // Starting from animationProgress lets a show that interrupts a hide continue from the
        // current slide position instead of jumping back to 0.
        showAnimator = createShowAnimator(animationProgress);
        setVisibility(VISIBLE);
        // The inner views start invisible; each start listener in the set reveals its own view
        // when that animator begins.
        chronometer.setVisibility(INVISIBLE);
        waveView.setVisibility(INVISIBLE);
        darkDot.setVisibility(INVISIBLE);
        lightDot.setVisibility(INVISIBLE);
        cancelView.setVisibility(INVISIBLE);
        showAnimator.start();

        // Bottom padding is the height of the tallest padding view that is not GONE; for example,
        // heights 48 and 56 give 56, and an empty or all-gone list gives 0.
        int bottomOffset = 0;
        for (View view : paddingViews) {
            if (view.getVisibility() != View.GONE) {
                bottomOffset = Math.max(bottomOffset, view.getHeight());
            }
        }
        setPadding(0, 0, 0, bottomOffset);
    }

    public void finishRecording() {
        hide();
        // hide() runs first, then the controller gets stream type 1. The cancel path in onDrag
        // passes 0 instead.
        audioController.setStreamType(1);
    }

    private void hide() {
        if (showAnimator != null && showAnimator.isStarted()) {
            showAnimator.cancel();
        }
        showAnimator = null;

        if (hideAnimator != null && hideAnimator.isStarted()) {
            return;
        }
        hideAnimator = createHideAnimator(animationProgress);
        hideAnimator.start();
    }

    /**
     * A drag to the left gives a negative offset, so the thresholds are compared with -offset. For
     * example, with warningOffset 30 and cancelOffset 75, an offset of -40 after -20 tints the
     * dots and vibrates once, and -80 hides the overlay and returns false without moving the dots.
     */
    public boolean onDrag(float offset) {
        if (-offset > warningOffset) {
            darkDot.getBackground().setColorFilter(warningColor, PorterDuff.Mode.SRC_ATOP);
            lightDot.getBackground().setColorFilter(warningColor, PorterDuff.Mode.SRC_ATOP);
            if (-dragOffset <= warningOffset) {
                vibrator.vibrate(50);
            }
            if (-offset > cancelOffset) {
                hide();
                audioController.setStreamType(0);
                // The offset is stored before the early return so the next call compares against
                // the offset that caused the cancel.
                dragOffset = offset;
                return false;
            }
        } else {
            // Moving back inside the warning distance removes the tint again.
            darkDot.getBackground().clearColorFilter();
            lightDot.getBackground().clearColorFilter();
        }

        darkDot.setTranslationX(offset);
        lightDot.setTranslationX(offset);
        dragOffset = offset;
        return true;
    }

    /**
     * Each setter replaces its whole list, and calling it with no arguments just empties it. The
     * lists are read on each animation frame, so a change applies to the next update.
     */
    public void setFadeViews(View... views) {
        fadeViews.clear();
        if (views.length == 0) {
            return;
        }

        fadeViews.addAll(Arrays.asList(views));
    }

    public void setSlideViews(View... views) {
        slideViews.clear();
        if (views.length == 0) {
            return;
        }

        slideViews.addAll(Arrays.asList(views));
    }

    public void setHiddenViews(View... views) {
        hiddenViews.clear();
        if (views.length == 0) {
            return;
        }

        hiddenViews.addAll(Arrays.asList(views));
    }

    /**
     * Read only by show(), so a change here takes effect on the next show.
     */
    public void setPaddingViews(View... views) {
        paddingViews.clear();
        if (views.length == 0) {
            return;
        }

        paddingViews.addAll(Arrays.asList(views));

    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    /**
     * Base slide, dark dot grow and slot resize run together for 350 ms, and the light dot grow
     * starts with them for 525 ms. After the base ends the chronometer fades in over 50 ms; the
     * dark dot then settles from 2.38 to 2.14, and the light dot pulses without end. Because the
     * pulse repeats forever, the set ends only by cancel from hide().
     */
    private Animator createShowAnimator(float baseProgress) {
        final ValueAnimator baseAnimator = ValueAnimator.ofFloat(baseProgress, 1);
        baseAnimator.setDuration(350);
        baseAnimator.addUpdateListener(animation -> onSlideUpdate(animation));
        baseAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(final Animator animation) {
                for (final View view : hiddenViews) {
                    view.setVisibility(INVISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(final Animator animation) {
                // Removing the listeners on cancel stops a cancelled base animator from writing
                // more slide values into animationProgress while the hide animator is running.
                animation.removeAllListeners();
                if (animation instanceof ValueAnimator) {
                    ((ValueAnimator) animation).removeAllUpdateListeners();
                }
            }
        });

        ValueAnimator chronometerAnimator = ValueAnimator.ofFloat(1);
        chronometerAnimator.setDuration(50);
        chronometerAnimator.addUpdateListener(animation -> onFadeInUpdate(animation));
        chronometerAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(final Animator animation) {
                chronometer.setVisibility(VISIBLE);
                waveView.setVisibility(VISIBLE);
            }
        });

        ValueAnimator darkDotAnimator = ValueAnimator.ofFloat(1.0f, 2.38f);
        darkDotAnimator.setDuration(350);
        darkDotAnimator.addUpdateListener(animation -> onDarkDotScaleUpdate(animation));
        darkDotAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(final Animator animation) {
                darkDot.setVisibility(VISIBLE);
            }
        });
        ValueAnimator darkDotShrinkAnimator = ValueAnimator.ofFloat(2.38f, 2.14f);
        darkDotShrinkAnimator.setDuration(175);
        darkDotShrinkAnimator.addUpdateListener(animation -> onDarkDotGrowUpdate(animation));

        ValueAnimator lightDotAnimator = ValueAnimator.ofFloat(1.1f, 4.29f);
        lightDotAnimator.setDuration(525);
        lightDotAnimator.addUpdateListener(animation -> onLightDotScaleUpdate(animation));
        lightDotAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(final Animator animation) {
                lightDot.setVisibility(VISIBLE);
            }
        });

        // Scale swings between 4.29 and 3.29, reversing every 910 ms, indefinitely.
        ValueAnimator lightDotPulseAnimator = ValueAnimator.ofFloat(4.29f, 3.29f);
        lightDotPulseAnimator.setDuration(910);
        lightDotPulseAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        lightDotPulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
        lightDotPulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        lightDotPulseAnimator.addUpdateListener(animation -> onLightDotGrowUpdate(animation));
        lightDotPulseAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(final Animator animation) {
                // Recording callbacks are attached only once the 525 ms light-dot grow has
                // finished, and the same moment becomes recordStartTime.
                recordStartTime = System.currentTimeMillis();
                audioController.setRecordListener(recordListener);
            }
        });

        ValueAnimator cancelAnimator = ValueAnimator.ofFloat(1.0f);
        cancelAnimator.setDuration(350);
        cancelAnimator.addUpdateListener(animation -> onSlotResize(animation));
        cancelAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(final Animator animation) {
                cancelView.setVisibility(View.VISIBLE);
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        // before, with and after tie the other animators to the base and dot animators; see the
        // timeline on the method.
        animatorSet.play(baseAnimator).before(chronometerAnimator);
        animatorSet.play(darkDotAnimator).with(baseAnimator);
        animatorSet.play(darkDotShrinkAnimator).after(darkDotAnimator);
        animatorSet.play(lightDotAnimator).with(darkDotAnimator);
        animatorSet.play(lightDotPulseAnimator).after(lightDotAnimator);
        animatorSet.play(cancelAnimator).with(baseAnimator);
        return animatorSet;
    }

    /**
     * The animated value runs from baseProgress to 1. At 0.5, fade views get alpha 0.5 and slide
     * views move half of slideOutOffset. The value is saved so a later hide can start from it.
     */
    final void onSlideUpdate(final ValueAnimator animation) {
        final float fraction = (float) animation.getAnimatedValue();
        for (final View view : fadeViews) {
            view.setAlpha(1 - fraction);
        }
        for (final View view : slideViews) {
            view.setTranslationY(slideOutOffset * fraction);
        }

        animationProgress = fraction;
    }

    final void onFadeInUpdate(final ValueAnimator animation) {
        // The fraction runs 0 to 1 over the 50 ms fade.
        float fraction = animation.getAnimatedFraction();
        chronometer.setAlpha(fraction);
        waveView.setAlpha(fraction);
    }

    final void onDarkDotScaleUpdate(final ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        darkDot.setScaleX(value);
        darkDot.setScaleY(value);
    }

    final void onDarkDotGrowUpdate(final ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        darkDot.setScaleX(value);
        darkDot.setScaleY(value);
    }

    private void onLightDotScaleUpdate(final ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        lightDot.setScaleX(value);
        lightDot.setScaleY(value);
    }

    private void onLightDotGrowUpdate(final ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        lightDot.setScaleX(value);
        lightDot.setScaleY(value);
    }

    /**
     * The slot grows linearly from its base to its max size. The cancel view stays transparent for
     * the first half, then fades in and turns from 45 to 0 degrees. At fraction 0.75 it has alpha
     * 0.5 and rotation (2 - 1.5) * 45 = 22.5.
     */
    private void onSlotResize(final ValueAnimator animator) {
        float fraction = animator.getAnimatedFraction();
        slotView.getLayoutParams().width = (int) (slotWidth + (slotMaxWidth - slotWidth) * fraction);
        slotView.getLayoutParams().height = (int) (slotHeight + (slotMaxHeight - slotHeight) * fraction);
        slotView.requestLayout();

        if (fraction <= 0.5) {
            cancelView.setAlpha(0);
        } else {
            cancelView.setAlpha((fraction - 0.5f) / 0.5f);
            cancelView.setRotation((2 - fraction * 2) * 45);
        }
    }

    /**
     * Duration scales with progress, so from 0.4 the tween takes 140 ms and from 0 it takes none.
     * The overlay itself goes GONE at once on start; the tween only brings the caller's fade and
     * slide views back.
     */
    public Animator createHideAnimator(float progress) {
        ValueAnimator fadeOut = ValueAnimator.ofFloat(progress, 0);
        fadeOut.setDuration((long) (350 * progress));
        fadeOut.addUpdateListener(animation -> onHideUpdate(animation));
        fadeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(final Animator animation) {
                setVisibility(GONE);

                // Drag translation, tint, clock text and wave are reset here so the next show
                // starts clean.
                darkDot.setTranslationX(0);
                darkDot.getBackground().clearColorFilter();
                lightDot.setTranslationX(0);
                lightDot.getBackground().clearColorFilter();

                chronometer.setText(R.string.recorder_chronometer_default);
                waveView.stop();

                for (final View view : hiddenViews) {
                    view.setVisibility(View.VISIBLE);
                }

                // Runs on every hide, including drag cancel and the time limit; showReleaseToast
                // decides whether anything appears.
                showReleaseToast();
            }

            @Override
            public void onAnimationCancel(final Animator animation) {
                animation.removeAllListeners();
                if (animation instanceof ValueAnimator) {
                    ((ValueAnimator) animation).removeAllUpdateListeners();
                }
            }
        });

        return fadeOut;
    }

    /**
     * Same mapping as onSlideUpdate, with values falling from progress to 0, so fade views return
     * to alpha 1 and slide views to their own position.
     */
    private void onHideUpdate(final ValueAnimator animation) {
        final float fraction = (float) animation.getAnimatedValue();
        for (final View view : fadeViews) {
            view.setAlpha(1 - fraction);
        }
        for (final View view : slideViews) {
            view.setTranslationY(slideOutOffset * fraction);
        }

        animationProgress = fraction;
    }

    /**
     * lastElapsed holds the previous update's time, so each threshold below fires once, on the
     * first update that reaches it.
     */
    private final RecordListener recordListener = new RecordListener() {
        // Levels from the first 3000 ms, checked once and then cleared.
        private final List<Double> amplitudes = new LinkedList<>();
        private long lastElapsed;

        @Override
        public void onStart() {
            lastElapsed = 0;
            amplitudes.clear();
            waveView.start();
        }

        @Override
        public void onCancel() {
            // A cancel from the controller hides the overlay and reports failure with no info.
            lastElapsed = 0;
            hide();
            if (callback != null) {
                callback.onRecordFinished(false, null);
            }
        }

        @Override
        public void onStop(final int succeed, final RecordInfo info) {
            // A stop does not hide the overlay; it only reports and resets the clock text.
            lastElapsed = 0;
            if (callback != null) {
                callback.onRecordFinished(succeed != 0, info);
            }

            chronometer.setText(R.string.recorder_chronometer_default);
        }

        @Override
        public void onLevelUpdate(final long elapsedTime, final double currentLevel) {
            // elapsedTime is in milliseconds and is truncated to seconds; 61500 becomes 61, shown
            // as 01:01.
            chronometer.setText(DateUtils.formatElapsedTime(builder, elapsedTime / 1000));
            waveView.pushLevel((float) (currentLevel / 3000));

            if (elapsedTime >= 3000) {
                // A copy is handed off because the list is cleared right after, while the check
                // runs on the computation scheduler.
                if (lastElapsed < 3000) {
                    // Hint when the level of the first seconds stayed low or flat
                    Observable.just((Object) new LinkedList<>(amplitudes))
                            .filter(source -> {
                                LinkedList<Double> list = (LinkedList<Double>) source;
                                double max = 0;
                                double sum = 0;
                                for (final Double aDouble : list) {
                                    sum += aDouble;
                                    max = aDouble >= max ? aDouble : max;
                                }
                                // An empty list gives 0.0 / 0, which is NaN, but max stays 0, so
                                // the max below 700 branch still shows the hint.
                                final double avg = sum / list.size();
                                // Max 900 with average 600 differs by 300, under 420, so the hint
                                // shows; max 1500 with average 500 passes both tests and shows
                                // none.
                                return max < 700 || (max - avg < 420);
                            })
                            .subscribeOn(Schedulers.computation())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(source -> showSpeakCloserHint((LinkedList<Double>) source));
                    amplitudes.clear();
                }
            } else {
                amplitudes.add(currentLevel);
            }

            // At 50 s a warning toast appears once, and at 60 s the recording is ended through
            // finishRecording.
            if (elapsedTime >= 50000 && lastElapsed < 50000) {
                // Run on the main thread because toasts and hide() touch views; the thread
                // delivering progress is not assumed.
                SystemUtil.runOnUiThread(() -> showRecordLimitToast());
            }

            if (elapsedTime >= 60000 && lastElapsed < 60000) {
                SystemUtil.runOnUiThread(() -> onRecordLimitReached());
            }

            lastElapsed = elapsedTime;
        }

        final void showSpeakCloserHint(final LinkedList<Double> list) {
            ViewUtil.showToast(getContext(), R.string.chat_speak_closer_to_the_microphone);
        }

        final void showRecordLimitToast() {
            ViewUtil.showToast(getContext(), R.string.chat_audio_record_limit_one_minute);
        }

        final void onRecordLimitReached() {
            ViewUtil.showToast(getContext(), R.string.chat_audio_record_limit_one_minute);
            // Uses the same path as the public finish, so the stream type is set to 1 here too.
            AudioRecorderLayout.this.finishRecording();
        }
    };

    /**
     * Shows nothing if recording had run more than 1000 ms. Otherwise, after a short hold or when
     * recording never started, it shows the hold hint above the anchor. recordStartTime is zeroed
     * on every path.
     */
    private void showReleaseToast() {
        if (recordStartTime != 0 && System.currentTimeMillis() - recordStartTime > 1000) {
            recordStartTime = 0;
            return;
        }

        if (anchorView != null) {
            final int[] rootPosition = new int[2];
            getLocationInWindow(rootPosition);

            final int[] anchorPosition = new int[2];
            anchorView.getLocationInWindow(anchorPosition);

            // The y margin is the anchor's top relative to this layout minus
            // recordToastVerticalOffset; for example, anchor 1800, layout 1000 and offset 96 give
            // 704.
            ViewUtil.showCustomToast(getContext(), Gravity.TOP | Gravity.RIGHT, recordToastMarginRight, anchorPosition[1] -
                    rootPosition[1] - recordToastVerticalOffset, R.layout.toast_pop, R.string.chat_hold_record_release_send);
        }
        recordStartTime = 0;
    }

    @Override
    public void inject(final NodeGraph component) {
        component.injectAudioRecorderLayout(this);
    }
}
