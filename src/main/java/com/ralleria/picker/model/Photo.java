package com.ralleria.picker.model;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class Photo {

    private final String path;

    public Photo(String path) {
        this.path = path;
    }

    /**
     * Reads the row the cursor is on, which must hold PhotoLoader's DATA column.
     */
    public static Photo fromCursor(Cursor cursor) {
        return new Photo(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
    }

    public String getPath() {
        return path;
    }

    /**
     * A file Uri of the path, as the image loader takes it.
     */
    public Uri getUri() {
        return Uri.fromFile(new File(path));
    }
}
