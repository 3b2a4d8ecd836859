package com.ralleria.picker.loader;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.MediaStore;

import com.ralleria.R;
import com.ralleria.picker.model.Album;

import java.util.HashSet;
import java.util.Set;

/**
 * A loader to fetch the albums (image buckets), one row per bucket, newest first, behind a leading
 * row for all pictures. Rows have Album.fromCursor's columns, with date taken at index 3.
 */
public class AlbumLoader extends CursorLoader {

    private static final String[] PROJECTION = {
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATE_TAKEN
    };

    private AlbumLoader(Context context) {
        // The same size filter as PhotoLoader with no minimum, so every album listed has photos
        // to show.
        super(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                MediaStore.Images.Media.SIZE + " > ? or " + MediaStore.Images.Media.SIZE + " is null",
                new String[] {"0"},
                MediaStore.Images.Media.DATE_TAKEN + " DESC");
    }

    public static CursorLoader create(Context context) {
        return new AlbumLoader(context);
    }

    @Override
    public Cursor loadInBackground() {
        Cursor photos = super.loadInBackground();
        MatrixCursor albums = new MatrixCursor(PROJECTION);
        if (photos == null) {
            return albums;
        }
        try {
            // The photos come newest first, so a bucket's first row is its newest photo, and the
            // very first row is the newest of all.
            Set<String> bucketIds = new HashSet<>();
            while (photos.moveToNext()) {
                if (photos.isFirst()) {
                    albums.addRow(new Object[] {Album.ALL_BUCKET_ID, photos.getLong(1),
                            getContext().getString(R.string.general_all_pictures), photos.getLong(3)});
                }
                if (bucketIds.add(photos.getString(0))) {
                    albums.addRow(new Object[] {photos.getString(0), photos.getLong(1),
                            photos.getString(2), photos.getLong(3)});
                }
            }
        } finally {
            photos.close();
        }
        return albums;
    }
}
