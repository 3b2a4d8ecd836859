/*
 * Draws an animated round checkbox whose state is a single float, progress, running from 0
 * (unchecked) to 1 (checked). A coloured disc first fills as a ring that thickens inward, then a
 * text label or icon is revealed from the centre outward, over a shadow-and-border circle that
 * briefly shrinks and recovers. setChecked and updateCheckState either animate progress through
 * the "progress" property or set it directly, and onDraw derives every radius from it. The paints
 * are static and shared by all instances, while each instance owns two offscreen bitmaps where the
 * disc and the mark are composed before being copied onto the view's canvas.
 */
package com.ralleria.ui.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ralleria.R;
import com.ralleria.utils.SystemUtil;

public class CheckBox extends View {

    /**
     * Created once, when backgroundPaint is still null, and shared by every CheckBox, so any
     * per-box colour or stroke width must be set again right before each use.
     */
    private static TextPaint textPaint;
    private static Paint backgroundPaint;
    private static Paint clearPaint;
    private static Paint clearStrokePaint;
    private static Paint borderPaint;

    private ObjectAnimator animator;
    private float progress;
    /**
     * True only between onAttachedToWindow and onDetachedFromWindow; updateCheckState animates
     * only while it holds.
     */
    private boolean attached;
    private StaticLayout textLayout;
    private float textWidth;
    private float textBottom;
    private float textLeft;
    private boolean drawBackground;
    /**
     * Offscreen layers of boxSize by boxSize pixels, cleared and redrawn on every onDraw, so the
     * CLEAR-mode paints cut holes only in that layer and not in the view's canvas.
     */
    private Canvas checkCanvas;
    private Bitmap checkBitmap;
    private Canvas boxCanvas;
    private Bitmap boxBitmap;
    private int normalColor;
    private int disabledColor;
    private int shadowColor;
    private boolean checked;

    /**
     * Direction of the last animation; onDraw uses it to start the ripple timeline at the
     * beginning of each animation, whether progress rises or falls.
     */
    private boolean forward = true;
    private int checkOffset;
    private int boxSize;
    private int borderColor;
    private boolean invisibleWhenUnchecked;
    private Drawable icon;

    public CheckBox(Context context) {
        this(context, null);
    }

    public CheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read by index 0 to 6 into R.styleable.CheckBox, so the order must match
        // the styleable: normal, shadow, disabled and border colours, box size (22dp by default),
        // hide-when-unchecked, then the icon.
        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CheckBox);
        normalColor =
                attributes.getColor(0, getResources().getColor(R
                        .color.color_48baf3));
        shadowColor =
                attributes.getColor(1, getResources().getColor(R.color
                        .transparent_70_black));
        disabledColor =
                attributes.getColor(2, getResources().getColor(R.color
                        .color_e5e5e5));
        borderColor = attributes.getColor(3, Color.WHITE);
        boxSize = attributes.getDimensionPixelSize(4, SystemUtil.dpToPx(22f));
        invisibleWhenUnchecked =
                attributes.getBoolean(5, false);
        // A new box is unchecked, and setChecked(false) returns early, so it starts hidden here.
        if (invisibleWhenUnchecked) {
            setVisibility(INVISIBLE);
        }
        icon = attributes.getDrawable(6);
        attributes.recycle();

        initialize();
    }

    private void initialize() {
        if (null == backgroundPaint) {
            textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(SystemUtil.dpToPx(15f));

            backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

            clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            clearPaint.setColor(0);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

            clearStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            clearStrokePaint.setColor(0);
            clearStrokePaint.setStyle(Paint.Style.STROKE);
            clearStrokePaint.setStrokeWidth(SystemUtil.dpToPx(28f));
            clearStrokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

            borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(SystemUtil.dpToPx(1f));

        }

        // borderPaint is shared, so onDraw sets this box's colour again before drawing the
        // border.
        borderPaint.setColor(borderColor);

        setCheckOffset(SystemUtil.dpToPx(1f));
        setDrawBackground(true);

        boxBitmap = Bitmap.createBitmap(boxSize, boxSize, Bitmap.Config.ARGB_4444);
        boxCanvas = new Canvas(boxBitmap);

        checkBitmap = Bitmap.createBitmap(boxSize, boxSize, Bitmap.Config.ARGB_4444);
        checkCanvas = new Canvas(checkBitmap);
    }

    /**
     * Public so that the ObjectAnimator in animateTo can find this setter, together with
     * getProgress, by the name "progress"; each call redraws the view.
     */
    public void setProgress(float value) {
        progress = value;
        invalidate();
    }

    public void setDrawBackground(boolean value) {
        drawBackground = value;
    }

    public void setCheckOffset(int value) {
        checkOffset = value;
    }

    public void setSize(int size) {
        boxSize = size;
    }

    public static void applyChecked(CheckBox checkBox, boolean value) {
        checkBox.setChecked(value, true);
    }

    public static void bindChecked(CheckBox checkBox, boolean value) {
        applyChecked(checkBox, value);
    }

    public static void setChecked(CheckBox checkBox, boolean value) {
        applyChecked(checkBox, value);
    }

    public float getProgress() {
        return progress;
    }

    public void setNormalColor(int color) {
        normalColor = color;
    }

    private void cancelAnimation() {
        if (null != animator) {
            animator.cancel();
        }
    }

    /**
     * ofFloat with a single target value starts from the current getProgress(), so reversing
     * mid-way continues from where the box is; the 300 ms duration applies even when only part of
     * the range is left.
     */
    private void animateTo(boolean value) {
        forward = value;
        animator = ObjectAnimator.ofFloat(this, "progress", value ? 1 : 0);
        animator.setDuration(300);
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * A repeated value returns early and changes nothing; checking always makes the view visible,
     * while unchecking hides it only when invisibleWhenUnchecked is set.
     */
    public void setChecked(boolean value, boolean animated) {
        if (value == checked) {
            return;
        }
        checked = value;

        if (!checked) {
            if (invisibleWhenUnchecked) {
                setVisibility(INVISIBLE);
            }
        } else {
            setVisibility(VISIBLE);
        }

        updateCheckState(animated);
    }

    public void updateCheckState(boolean animated) {
        if (attached && animated) {
            animateTo(checked);
        } else {
            // Cancelling first stops a running animator from overwriting the progress set on the
            // next line.
            cancelAnimation();
            setProgress(checked ? 1 : 0);
        }
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (getVisibility() != View.VISIBLE) {
            return;
        }

        // With no background circle, a box at progress 0 has nothing visible to draw.
        if (!drawBackground && progress == 0) {
            return;
        }

        boxBitmap.eraseColor(0x00000000);

        // Half the content size, computed in int before conversion, so odd sizes round down.
        // Example: 50 by 40 pixels with no padding gives w = 25, h = 20, r = 20, x = 5 and y = 0,
        // a 40-pixel square centred horizontally.
        final float w = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / 2;
        final float h = (getMeasuredHeight() - getPaddingTop() - getPaddingBottom()) / 2;

        final float r = Math.min(w, h);

        float x = w + getPaddingLeft() - r;
        float y = h + getPaddingTop() - r;

        // d runs from 0 to 1 over the first half of progress and fills the disc; p runs from 0 to
        // 1 over the second half and reveals the mark. Example: progress 0.25 gives d = 0.5, p =
        // 0, and 0.75 gives d = 1, p = 0.5.
        float d = progress >= 0.5f ? 1.0f : progress / 0.5f;
        float p = progress < 0.5f ? 0.0f : (progress - 0.5f) / 0.5f;

        float checkProgress = forward ? progress : 1f - progress;

        float ripple;

        // The ripple shrinks linearly from r to r - 2dp as checkProgress goes from 0 to 0.2, grows
        // back to r by 0.4, then stays at r; checkProgress 0.1 and 0.3 both give r - 1dp.
        if (checkProgress < 0.2f) {
            ripple = r - checkProgress * SystemUtil.dpToPx(2f) / 0.2f;
        } else if (checkProgress < 0.4f) {
            ripple = r - (SystemUtil.dpToPx(2f) - SystemUtil.dpToPx(2f) * (checkProgress - 0.2f) / 0.2f);
        } else {
            ripple = r;
        }

        if (drawBackground) {
            backgroundPaint.setColor(shadowColor);
            canvas.drawCircle(x + r, y + r, ripple - SystemUtil.dpToPx(1f), backgroundPaint);
            borderPaint.setColor(borderColor);
            canvas.drawCircle(x + r, y + r, ripple - SystemUtil.dpToPx(1f), borderPaint);
        }

        // A full disc is painted, then CLEAR erases a centre of radius r * (1 - d): at d = 0
        // nothing remains, at d = 0.5 a ring r/2 wide, at d = 1 a solid disc.
        backgroundPaint.setColor(isEnabled() ? normalColor : disabledColor);
        boxCanvas.drawCircle(r, r, r, backgroundPaint);
        boxCanvas.drawCircle(r, r, r * (1f - d), clearPaint);

        canvas.drawBitmap(boxBitmap, x, y, null);

        checkBitmap.eraseColor(0x00000000);

        if (textLayout != null) {
            checkCanvas.save();
            checkCanvas.translate(r - textWidth / 2, r - textBottom / 2);
            textLayout.draw(checkCanvas);
            checkCanvas.restore();
        } else if (icon != null) {

            int w2 = icon.getIntrinsicWidth();
            int h2 = icon.getIntrinsicHeight();

            int iconX = (int) (2 * r - w2) / 2;
            int iconY = (int) (2 * r - h2) / 2;

            icon.setBounds(iconX, checkOffset + iconY, iconX + w2,
                    iconY + h2 + checkOffset);
            icon.draw(checkCanvas);
        }

        // A stroke r wide centred on radius r * p + r / 2 erases the band from r * p to r * p + r.
        // At p = 0 this clears the whole disc and hides the mark, at p = 0.5 only the inner r/2
        // shows, and at p = 1 the band lies outside the box. The width is set on each draw because
        // r depends on this view and the paint is shared.
        clearStrokePaint.setStrokeWidth(r);
        checkCanvas.drawCircle(r, r, r * p + r / 2, clearStrokePaint);

        canvas.drawBitmap(checkBitmap, x, y, null);
    }

    public void setText(String value) {
        // Null or empty text is ignored and keeps any earlier label. Otherwise the text is laid
        // out at most 100dp wide and only its first line's metrics are kept; a layout with no
        // lines drops the label, so onDraw falls back to the icon.
        if (!TextUtils.isEmpty(value)) {
            textLayout =
                    new StaticLayout(value, textPaint, SystemUtil.dpToPx(100f), Layout.Alignment.ALIGN_NORMAL,
                            1, 0, false);
            if (textLayout.getLineCount() > 0) {
                textLeft = textLayout.getLineLeft(0);
                textWidth = textLayout.getLineWidth(0);
                textBottom = textLayout.getLineBottom(0);
                invalidate();
            } else {
                textLayout = null;
            }
        }
    }
}
