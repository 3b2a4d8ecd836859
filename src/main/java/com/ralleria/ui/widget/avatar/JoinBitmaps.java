/*
 * Combines several bitmaps into one group avatar. Each bitmap is scaled to the item size and
 * cropped to a circle. Crescents are then cut where neighbouring items overlap, and the result is
 * drawn at the position JoinLayout gives for its index. drawJoined draws onto a given canvas, and
 * createJoinedBitmap draws onto a new ARGB_8888 bitmap. Both cap the count at getMaxCount.
 */
package com.ralleria.ui.widget.avatar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import java.util.List;

public class JoinBitmaps {

    public static final void drawJoined(Canvas canvas, int size, List<Bitmap> bitmaps, float space) {
        if (bitmaps == null) return;
        // Example: seven bitmaps give count 5, so only the first five are drawn.
        final int count = Math.min(bitmaps.size(), JoinLayout.getMaxCount());
        final float[] radius = JoinLayout.getSizeRatio(count);
        drawJoinedWithAngles(canvas, size, bitmaps, count, radius, space);
    }

    public static final void drawJoinedWithAngles(Canvas canvas, int size, List<Bitmap> bitmaps, int count, float[] sizeRatios, float space) {
        if (bitmaps == null) return;
        float[][] angles = JoinLayout.getAngles(count);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        canvas.save();
        // only as many bitmaps as the layout for count has slots for
        int drawCount = Math.min(bitmaps.size(), count);
        for(int i = 0; i < drawCount; ++i) {
            Bitmap b = bitmaps.get(i);
            Matrix matrix = new Matrix();
            // Width and height are scaled separately, so every source becomes a square of side
            // size*sizeRatios[0]. With size 100 and four bitmaps that side is 45, so a 200x100
            // source is scaled by 0.225 and 0.45 and ends up stretched.
            matrix.postScale(size * sizeRatios[0] / b.getWidth(),
                    size * sizeRatios[0] / b.getHeight() );
            canvas.save();
            float[] pos = JoinLayout.getPosition(count, i, size, sizeRatios);
            canvas.translate(pos[0], pos[1]);

            // Each item allocates a scaled copy here, and clipCircle allocates another, on every
            // draw.
            Bitmap cropBitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);

            Bitmap toDraw = clipCircle(cropBitmap, cropBitmap.getWidth(), cropBitmap.getHeight(), angles[i],
                    space);
            canvas.drawBitmap(toDraw, 0, 0, paint);
            canvas.restore();
        }
        canvas.restore();
    }

    public static final Bitmap clipCircle(Bitmap b, int w, int h, float[] angles, float space) {
        Bitmap bitmap = Bitmap.createBitmap(b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        // draw circle
        canvas.drawCircle(w / 2f, w / 2f, w / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(b, 0, 0, paint);

        // clip radius
        float radius = w / 2f;

        // Each angle other than 360 rotates about the centre and then CLEARs a same-radius circle
        // centred w*(1.5 - space) from the left. Example: w 45 and space 0.15 put that centre at x
        // 60.75 with radius 22.5, erasing a crescent from x 38.25, about 6.75 px deep. The int
        // cast drops any fractional degrees.
        for(int i = 0; i < angles.length; ++i) {
            int angle = (int) angles[i];
            if (angle != 360) {
                Matrix matrix = new Matrix();
                matrix.setRotate(angle, w / 2, h / 2);
                // setMatrix replaces the previous rotation instead of adding to it, so each cut is
                // measured from the unrotated position.
                canvas.setMatrix(matrix);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                canvas.drawCircle(w * (1.5f - space), w / 2f, radius, paint);
            }
        }

        return bitmap;
    }

    public static final Bitmap createJoinedBitmap(int bitmapWidth, int bitmapHeight, List<Bitmap> bitmaps) {
        int count = Math.min(bitmaps.size(), JoinLayout.getMaxCount());
        float[] radius = JoinLayout.getSizeRatio(count);

        // The space is fixed at 0.15, the same value GroupAvatarView uses.
        return createJoinedBitmapWithAngles(bitmapWidth, bitmapHeight, bitmaps, count, radius, 0.15f);
    }
    public static final Bitmap createJoinedBitmapWithAngles(int bitmapWidth, int bitmapHeight, List<Bitmap> bitmaps, int count, float[] radius, float space) {
        final Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
                Bitmap.Config.ARGB_8888);

        final Canvas canvas = new Canvas(bitmap);
        // Items are laid out in a square of the smaller side at the top-left, e.g. 80 for a 120x80
        // bitmap.
        drawJoinedWithAngles(canvas, Math.min(bitmapWidth, bitmapHeight), bitmaps, count, radius, space);
        return bitmap;
    }
}
