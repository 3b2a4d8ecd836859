package com.ralleria.picker.loader;

import android.content.Context;
import android.content.CursorLoader;
import android.net.Uri;
import android.provider.MediaStore;

import com.ralleria.picker.model.Album;

/**
 * A loader to fetch photos according to the album.
 * Query image is ordered by date taken descending.
 */
public class PhotoLoader extends CursorLoader {

    /**
     * The order here fixes cursor positions; DATE_TAKEN sits at index 3.
     */
    private static final String[] PROJECTION = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_TAKEN
    };

    private PhotoLoader(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
    }

    /**
     * query an album with zero bytes of size limitation.
     *
     * @param context         Context for creating loader.
     * @param album           Album for photo querying, null queries all photos.
     * @return                CursorLoader.
     */
    public static CursorLoader create(Context context, Album album) {
        // With minSize 0 the query keeps every image of 1 byte or more, plus images whose size is
        // unknown. Zero-byte images are left out.
        return create(context, album, 0);
    }

    /**
     * query an album by limiting the size.  images not larger than this size
     * will be ignored, unless their size is unknown.
     *
     * @param context         Context for creating loader.
     * @param album           Album for photo querying, null queries all photos.
     * @param minSize         the min size of image
     * @return                CursorLoader.
     */
    public static CursorLoader create(Context context, Album album, long minSize) {
        // A null album or the all-pictures album queries every bucket.
        if (album == null || album.isAll()) {
            return new PhotoLoader(
                    context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                    MediaStore.Images.Media.SIZE + " > ? or " + MediaStore.Images.Media.SIZE  + " is null",
                    new String[] { minSize + ""},
                    MediaStore.Images.Media.DATE_TAKEN + " DESC"
            );
        } else {
           // The size test is in parentheses so the bucket filter applies to both alternatives.
           // Without them, "and" binds first and unknown-size images from every bucket would
           // match. Rows come newest first by date taken.
           return new PhotoLoader(
                   context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                   MediaStore.Images.Media.BUCKET_ID + " = ? and (" +
                           MediaStore.Images.Media.SIZE + " > ? or " + MediaStore.Images.Media.SIZE + " is null)",
                   new String[] {
                            album.getBucketId(),
                            minSize + ""},
                   MediaStore.Images.Media.DATE_TAKEN + " DESC"
           );
        }
    }

}
