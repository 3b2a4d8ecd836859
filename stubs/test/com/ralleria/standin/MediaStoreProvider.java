// Stands in for the device's media provider (authority "media"), which Robolectric doesn't have:
// the external volume's image table, in an in-memory SQLite database. Like the device's media
// scanner it fills in a new row's file name, size, album (bucket) and dates from the file at _data.
package com.ralleria.standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore.Images.Media;

import org.robolectric.Robolectric;

import java.io.File;

public class MediaStoreProvider extends ContentProvider {

    private SQLiteDatabase db;

    /**
     * Registers a fresh, empty media store for the test's application.
     */
    public static void register() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (" + Media._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Media.DATA + " TEXT, " + Media.DISPLAY_NAME + " TEXT, " + Media.SIZE + " INTEGER, "
                + Media.MIME_TYPE + " TEXT, " + Media.BUCKET_ID + " TEXT, " + Media.BUCKET_DISPLAY_NAME + " TEXT, "
                + Media.DATE_ADDED + " INTEGER, " + Media.DATE_MODIFIED + " INTEGER, " + Media.DATE_TAKEN + " INTEGER, "
                + Media.TITLE + " TEXT, " + Media.DESCRIPTION + " TEXT, " + Media.WIDTH + " INTEGER, "
                + Media.HEIGHT + " INTEGER, " + Media.ORIENTATION + " INTEGER)");
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        String data = values.getAsString(Media.DATA);
        if (data != null) {
            File file = new File(data);
            File folder = file.getParentFile();
            long now = System.currentTimeMillis();
            putIfAbsent(row, Media.DISPLAY_NAME, file.getName());
            putIfAbsent(row, Media.SIZE, file.length());
            // The device's bucket id: the hash of the folder's lower-cased path.
            putIfAbsent(row, Media.BUCKET_ID, String.valueOf(folder.getAbsolutePath().toLowerCase().hashCode()));
            putIfAbsent(row, Media.BUCKET_DISPLAY_NAME, folder.getName());
            putIfAbsent(row, Media.DATE_ADDED, now / 1000);
            putIfAbsent(row, Media.DATE_MODIFIED, file.lastModified() / 1000);
            putIfAbsent(row, Media.DATE_TAKEN, file.lastModified());
        }
        long id = db.insertOrThrow("images", null, row);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, id);
    }

    private static void putIfAbsent(ContentValues row, String column, Object value) {
        if (!row.containsKey(column)) {
            if (value instanceof Long) {
                row.put(column, (Long) value);
            } else {
                row.put(column, (String) value);
            }
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The URI is ignored here, so an item URI such as .../images/media/5 gives every row the
        // selection matches, unlike the device's provider, which keeps only that _id; delete and
        // update below ignore it the same way.
        Cursor cursor = db.query("images", projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Always the directory type, even for a single-image URI, where the device's provider
        // answers vnd.android.cursor.item/image.
        return "vnd.android.cursor.dir/image";
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("images", selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("images", values, selection, selectionArgs);
    }
}
