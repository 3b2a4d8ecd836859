package com.ralleria.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.ralleria.application.RalleRia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Bitmap decoding, scaling and saving, and the folders images are saved to. Sizes of photo files
 * are as shown, that is after the rotation their EXIF data asks for.
 */
public class ImageUtil {

    /**
     * The color with its alpha multiplied by the given fraction, e.g. opaque black at 0.5 gives
     * 0x80000000.
     */
    public static int colorWithAlpha(int color, float alpha) {
        return (Math.round(Color.alpha(color) * alpha) << 24) | (color & 0x00FFFFFF);
    }

    /**
     * The file the image pipeline's disk cache holds for the Uri, or null when it holds none.
     */
    public static File getCachedImageFile(Uri uri) {
        BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(
                DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(uri), null));
        return resource instanceof FileBinaryResource ? ((FileBinaryResource) resource).getFile() : null;
    }

    /**
     * /sdcard/RalleRia/export, where pictures the user saves go. Made if missing.
     */
    public static File getExportDir() {
        File directory = new File(Environment.getExternalStorageDirectory(), "RalleRia" + File.separator + "export");
        directory.mkdirs();
        return directory;
    }

    public static Bitmap decodeBitmap(Context context, Uri uri, int sampleSize) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        InputStream is = context.getContentResolver().openInputStream(uri);
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(is, null, options);
        } finally {
            FileUtil.closeQuietly(is);
        }
        // Only a file's EXIF data can be read on every platform version.
        if (bitmap != null && ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            bitmap = rotate(bitmap, getRotation(uri.getPath()));
        }
        return bitmap;
    }

    /**
     * Writes the bitmap to the path, making its folder if missing. False if it could not be
     * written.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            return bitmap.compress(format, quality, os);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            FileUtil.closeQuietly(os);
        }
    }

    /**
     * Draws the drawable into a new bitmap of the given size.
     */
    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * A copy whose longer side is the given size, keeping the proportions.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int size) {
        float scale = (float) size / Math.max(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap,
                Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /**
     * The size of the photo file, read from its header without decoding it.
     */
    public static PointF getImageSize(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int rotation = getRotation(path);
        if (rotation == 90 || rotation == 270) {
            return new PointF(options.outHeight, options.outWidth);
        }
        return new PointF(options.outWidth, options.outHeight);
    }

    /**
     * The size of the photo file scaled down, if needed, to at most maxArea pixels, keeping the
     * proportions. For example 4000x3000 with 1280 * 1280 gives 1478x1108.
     */
    public static Point getImageSize(String path, double maxArea) throws IOException {
        PointF size = getImageSize(path);
        return fitArea(size.x, size.y, maxArea);
    }

    private static Point fitArea(float width, float height, double maxArea) {
        double scale = Math.min(1.0, Math.sqrt(maxArea / (width * height)));
        return new Point((int) (width * scale), (int) (height * scale));
    }

    /**
     * Decodes the photo file at width x height, no larger than maxSide * maxSide pixels, turned as
     * its EXIF data asks. A size of 0 in either side takes the file's size under that limit. Null
     * if the file could not be read.
     */
    public static Bitmap scalePhotoToFitScreenWithNoPadding(String path, int width, int height, int maxSide) {
        try {
            Point target = width > 0 && height > 0
                    ? fitArea(width, height, maxSide * 1.0 * maxSide)
                    : getImageSize(path, maxSide * 1.0 * maxSide);
            int rotation = getRotation(path);
            // The file's own sides are turned relative to the target when it is stored rotated.
            int decodedWidth = rotation == 90 || rotation == 270 ? target.y : target.x;
            int decodedHeight = rotation == 90 || rotation == 270 ? target.x : target.y;

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            // The largest power of two that still decodes at least the target size.
            int sampleSize = 1;
            while (options.outWidth / (sampleSize * 2) >= decodedWidth
                    && options.outHeight / (sampleSize * 2) >= decodedHeight) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            Bitmap decoded = BitmapFactory.decodeFile(path, options);
            if (decoded == null) {
                return null;
            }
            Bitmap scaled = Bitmap.createScaledBitmap(decoded, decodedWidth, decodedHeight, true);
            if (scaled != decoded) {
                decoded.recycle();
            }
            return rotate(scaled, rotation);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Saves the bitmap as a JPEG in the inner cache, named after the source file.
     * Returns the new file's path, or null if nothing was saved.
     */
    public static String saveImageToFile(String srcPath, Bitmap bitmap, int quality) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(RalleRia.getRuntime().getInstrumentation().getCacheManager().getInnerCache().getDirectory(),
                System.currentTimeMillis() + "_" + new File(srcPath).getName().replaceFirst("\\.[^.]*$", "") + ".jpg");
        return saveBitmap(bitmap, file.getAbsolutePath(), Bitmap.CompressFormat.JPEG, quality)
                ? file.getAbsolutePath() : null;
    }

    /**
     * Degrees clockwise the photo file must be turned to be shown upright.
     */
    private static int getRotation(String path) throws IOException {
        switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    private static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        bitmap.recycle();
        return rotated;
    }
}
