/*
 * Draws a round contact avatar: a shape filled with a color chosen from a display name's first
 * letter, with that name's first character drawn on top. Builder.build derives the initial and the
 * color and passes itself to the private constructor. The constructor uppercases the text, sets up
 * the text paint, lays the text out once in a StaticLayout and caches the first line's metrics.
 * draw reuses those cached metrics on every call to place the text inside the current bounds.
 * setAlpha and setColorFilter act on the text paint only.
 */
package com.ralleria.ui.widget.avatar;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.ralleria.R;
import com.ralleria.application.RalleRia;
import com.ralleria.utils.SystemUtil;
import com.ralleria.utils.contact.PinyinUtil;

import java.util.HashMap;

public class AvatarDrawable extends ShapeDrawable {

    /**
     * Fill color of the shape, applied to getPaint() in the constructor; it comes from
     * getColorFor, so one name always maps to one value.
     */
    private final int color;
    private final TextPaint textPaint;
    private final String text;
    private final int textSize;

    /**
     * Metrics of the first laid-out line, read once in the constructor; draw uses textLeft and
     * textBottom to offset the text.
     */
    private float textWidth;
    private float textLeft;
    private float textBottom;
    /**
     * Stays null when the text is empty or lays out to no lines; draw then paints only the shape.
     */
    private StaticLayout layout;

    /**
     * Keyed by the uppercase letters 'A' to 'Z'; getColorFor looks up a name's uppercased first
     * letter here. Because the map is public and static, an entry added or replaced elsewhere
     * affects every later build.
     */
    public static final HashMap<Character, Integer> COLORS = new HashMap<>();
    static {
        COLORS.put('A', -1745571);
        COLORS.put('B', -1874267);
        COLORS.put('C', -4036916);
        COLORS.put('D', -10066228);
        COLORS.put('E', -12019221);
        COLORS.put('F', -11948053);
        COLORS.put('G', -10040167);
        COLORS.put('H', -9384848);
        COLORS.put('I', -10563157);
        COLORS.put('J', -895659);
        COLORS.put('K', -1842353);
        COLORS.put('L', -3381607);
        COLORS.put('M', -11019902);
        COLORS.put('N', -868779);
        COLORS.put('O', -9276724);
        COLORS.put('P', -1865637);
        COLORS.put('Q', -3379088);
        COLORS.put('R', -9713721);
        COLORS.put('S', -10755101);
        COLORS.put('T', -7879998);
        COLORS.put('U', -11027475);
        COLORS.put('V', -10053172);
        COLORS.put('W', -8355639);
        COLORS.put('X', -6723892);
        COLORS.put('Y', -5385884);
        COLORS.put('Z', -1858716);
    }

    /**
     * Copies text, color and text size from the builder as they are at this moment; build sets
     * text and color just before calling this, so each drawable captures one name.
     */
    private AvatarDrawable(final Builder builder) {
        super(builder.shape);

        // shape properties
        if (builder.uppercase) {
            this.text = builder.text.toUpperCase();
        } else {
            this.text = builder.text;
        }
        this.color = builder.color;
        this.textSize = builder.textSize;

        // text paint settings
        textPaint = new TextPaint();
        textPaint.setColor(builder.textColor);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);

        // A blank or whitespace-only name gives an empty initial, so no layout is made and layout
        // stays null.
        if (!TextUtils.isEmpty(text)) {
            // The layout width is a fixed 100 dp in pixels; a single character fits on the first
            // line, whose left edge, width and bottom are cached below.
            layout = new StaticLayout(text, textPaint, SystemUtil.dpToPx(100.0f), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
            if (layout.getLineCount() > 0) {
                textLeft = layout.getLineLeft(0);
                textWidth = layout.getLineWidth(0);
                textBottom = layout.getLineBottom(0);
            } else {
                layout = null;
            }
        }

        // drawable paint color
        getPaint().setColor(color);
    }

    @Override
    public void draw(final Canvas canvas) {
        // The shape is painted first so the text lands on top of it.
        super.draw(canvas);
        if (layout != null) {
            final Rect r = getBounds();
            // x is half the bounds width minus the first line's left edge; y centres the first
            // line's height, e.g. bounds 100 tall and textBottom 30 give y = 35.
            final float x = r.width() / 2 - textLeft;
            final float y = (r.height() - textBottom) / 2;
            // Saving and restoring to the saved count keeps this translation from affecting later
            // drawing on the shared canvas.
            final int saveCount = canvas.save();
            canvas.translate(x, y);

            layout.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    /**
     * The shape's own paint keeps its alpha; only the text paint changes.
     */
    @Override
    public void setAlpha(int alpha) {
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        textPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Returning -1 reports no intrinsic size, so the drawable fills whatever bounds its host sets.
     */
    @Override
    public int getIntrinsicWidth() {
        return -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return -1;
    }

    /**
     * Create a builder for {@link AvatarDrawable}
     *
     * @return AvatarDrawable's builder
     */
    public static IShapeBuilder newBuilder() {
        return new Builder();
    }

    /**
     * Traces: "bob" gives 'B' and COLORS('B'); "7up" gives a digit and keeps the default; null or
     * "" keeps the default, which equals the value mapped for 'A'. If SystemUtil.isChineseChar
     * accepts the first char, the first letter of PinyinUtil's conversion of the whole name is
     * used instead. Any exception also leaves the default.
     */
    private static int getColorFor(String displayName) {
        int defaultColor = -1745571;
        if (!TextUtils.isEmpty(displayName)) {
            char c = displayName.toUpperCase().charAt(0);
            try {
                if (SystemUtil.isChineseChar(c)) {
                    c = PinyinUtil.toPinyinString(displayName, false).toUpperCase()
                        .charAt(0);
                }
                // Digits are excluded explicitly, although COLORS has no digit keys anyway.
                boolean isNumber = c >= '0' && c <= '9';
                if (!isNumber && COLORS.containsKey(c)) {
                    defaultColor = COLORS.get(c);
                }
            } catch (Exception e) {
            }
        }
        return defaultColor;
    }

    /**
     * "  ann" trims to "ann" and returns "a", which the constructor then uppercases to "A"; null,
     * empty or all-whitespace input returns "".
     */
    private static String getInitial(String str) {
        if (!TextUtils.isEmpty(str)) {
            String trimStr = str.trim();
            if (!TextUtils.isEmpty(trimStr))
                return trimStr.substring(0, 1);
        }
        return "";
    }

    /**
     * Creates {@link AvatarDrawable} objects
     */
    public interface IShapeBuilder {
        /**
         * @param displayName - name whose initial is drawn and which picks the color
         * @param type - not used for drawing
         * @return the created {@link AvatarDrawable}
         */
        AvatarDrawable create(String displayName, long type);
    }

    /**
     * Builds {@link AvatarDrawable} objects. The same name always gets
     * the same background color.
     */
    public static class Builder implements IShapeBuilder {

        private String text = "";

        private int color = Color.GRAY;

        public int textColor = Color.WHITE;

        /**
         * create replaces this with a fresh OvalShape each time, so drawables made through create
         * are always ovals.
         */
        private RectShape shape = new OvalShape();

        private boolean uppercase = true;

        /**
         * Read from the application's resources when the builder is created, so the RalleRia
         * context must already be available.
         */
        private int textSize = RalleRia.getContext().getResources().getDimensionPixelSize(R.dimen.dp_22);

        private Builder() {
        }

        /**
         * type is ignored. Because build writes text and color into this builder's fields before
         * constructing, calls made from several threads at once would share those fields.
         */
        @Override
        public AvatarDrawable create(String displayName, long type) {
            shape = new OvalShape();
            return build(displayName, type);
        }

        /**
         * Unlike create, this does not reset the shape, so it keeps whatever shape the builder
         * holds.
         */
        public AvatarDrawable build(String displayName, long type) {
            text = getInitial(displayName);
            color = getColorFor(displayName);
            return new AvatarDrawable(this);
        }
    }
}
