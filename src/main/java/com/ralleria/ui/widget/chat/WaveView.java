/*
 * Draws a scrolling row of rounded bars from level values pushed in by pushLevel. Each push stores
 * the raw level, smooths the latest five and adds the result at the front of the displayed list,
 * so the newest bar is leftmost. After start, a main-thread tick every 125 ms redraws the view. If
 * no level arrived since the last tick, it repeats the last level so the wave keeps moving. stop
 * cancels the tick and blanks the view.
 */
package com.ralleria.ui.widget.chat;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.ButterKnife;

import com.ralleria.R;

import java.util.LinkedList;
import java.util.List;

public class WaveView extends View {
    /**
     * Raw levels, newest first, held at exactly five entries from construction on, so
     * getSmoothValue can always read indexes 0 to 4.
     */
    private final List<Float> samples = new LinkedList<Float>();
    private final List<Float> smoothedSamples = new LinkedList<Float>();
    private final Paint paint = new Paint();
    private final RectF bounds = new RectF();

    private float currentLevel;
    /**
     * Set by pushLevel and cleared by each tick, so the tick knows whether a real level arrived
     * since the last one.
     */
    private boolean hasSample;
    private int waveCount;

    @BindColor(R.color.colorPrimary)
    int waveColor;
    @BindDimen(R.dimen.dp_2)
    int waveWidth;
    @BindDimen(R.dimen.dp_2)
    int waveSpacing;
    @BindDimen(R.dimen.dp_4)
    int minHeight;
    @BindDimen(R.dimen.dp_40)
    int maxHeight;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            if (!hasSample) {
                pushLevel(currentLevel);
            }
            invalidate();
            hasSample = false;
            handler.postDelayed(this, 125);
        }
    };

    public WaveView(Context context) {
        super(context);
        // Binding must come before setColor, because waveColor is only filled in by the bind.
        ButterKnife.bind(this);
        paint.setAntiAlias(true);
        paint.setColor(waveColor);
        for(int i = 0; i < 5; i++) {
            samples.add(0f);
        }
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ButterKnife.bind(this);
        paint.setAntiAlias(true);
        paint.setColor(waveColor);
        for(int i = 0; i < 5; i++) {
            samples.add(0f);
        }
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ButterKnife.bind(this);
        paint.setAntiAlias(true);
        paint.setColor(waveColor);
        for(int i = 0; i < 5; i++) {
            samples.add(0f);
        }
    }

    @TargetApi(21)
    public WaveView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        ButterKnife.bind(this);
        paint.setAntiAlias(true);
        paint.setColor(waveColor);
        for(int i = 0; i < 5; i++) {
            samples.add(0f);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // This is the number of bars that fit the width; for example, 400 px with 4 px bars and 4
        // px gaps gives 50. pushLevel trims the displayed list to this count.
        waveCount = canvas.getWidth() / (waveWidth + waveSpacing);
        int midY = canvas.getHeight();
        for (int i = 0; i < waveCount && i < smoothedSamples.size(); i++) {
            float level = smoothedSamples.get(i);
            // Level 0 maps to minHeight and level 1 to maxHeight; with 8 and 80 px, level 0.5
            // gives 44 px. Each bar is centred vertically, and a corner radius of half the width
            // rounds its ends.
            float height = level * (maxHeight - minHeight) + minHeight;
            bounds.left = i * (waveWidth + waveSpacing);
            bounds.top = (midY - height) / 2f;
            bounds.right = bounds.left + waveWidth;
            bounds.bottom = bounds.top + height;
            canvas.drawRoundRect(bounds, waveWidth / 2f, waveWidth / 2f, paint);
        }
    }

    public void pushLevel(float level) {
        level = Math.min(level, 1f);
        samples.add(0, level);
        if (samples.size() > 5) {
            samples.remove(samples.size() - 1);
        }
        // Until the first onDraw sets waveCount, it is 0 and the value just added is removed
        // again, so no bars build up before the view has drawn once.
        smoothedSamples.add(0, getSmoothValue());
        if (smoothedSamples.size() > waveCount) {
            smoothedSamples.remove(smoothedSamples.size() - 1);
        }
        currentLevel = level;
        hasSample = true;
    }

    public void start() {
        // Removing first keeps repeated start calls from running two ticks at once.
        handler.removeCallbacks(tickRunnable);
        handler.postDelayed(tickRunnable, 125);
    }

    public void stop() {
        handler.removeCallbacks(tickRunnable);
        // Only the displayed bars are cleared; the raw samples stay and feed the next smoothing.
        smoothedSamples.clear();
        invalidate();
    }

    // 1-4-6-4-1 weighted average of the last five samples
    private float getSmoothValue() {
        // A lone 1 in the newest slot gives 1/16 = 0.0625, and in the middle slot 6/16 = 0.375, so
        // a spike shows most strongly two pushes after it arrives.
        float smoothedValue = (samples.get(0) + samples.get(1) * 4 + samples.get(2) * 6 + samples.get(3) * 4 + samples.get(4)) / 16;
        return smoothedValue;
    }
}
