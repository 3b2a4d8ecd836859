/*
 * Holds one image album (bucket id, row id, display name, date taken) and passes it through a
 * Bundle as a Parcelable, as the photo controller does when it loads an album. A bucket id equal
 * to ALL_BUCKET_ID marks the pseudo album that stands for every image.
 */
package com.ralleria.picker.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

public class Album implements Parcelable {

    public final static String ALL_BUCKET_ID = String.valueOf(-1);
    private final String bucketId;
    private final long id;
    private final String displayName;
    private final long dateTaken;

    public Album(String bucketId, long id, String displayName, long dateTaken) {
        this.bucketId = bucketId;
        this.id = id;
        this.displayName = displayName;
        this.dateTaken = dateTaken;
    }

    public static Album fromCursor(Cursor cursor) {
        // The other columns are looked up by name, but the date is read from position 3, so the
        // cursor must put it fourth.
        return new Album(
                cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID)),
                cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID)),
                cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)),
                cursor.getLong(3)
        );
    }

    public String getBucketId() {
        return bucketId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the same order the Parcel constructor reads them, and changing one
        // order without the other corrupts restored albums.
        dest.writeString(this.bucketId);
        dest.writeLong(this.id);
        dest.writeString(this.displayName);
        dest.writeLong(this.dateTaken);
    }

    protected Album(Parcel in) {
        this.bucketId = in.readString();
        this.id = in.readLong();
        this.displayName = in.readString();
        this.dateTaken = in.readLong();
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel source) {
            return new Album(source);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };

    public boolean isAll() {
        // Compares against String.valueOf(-1), so only albums built with ALL_BUCKET_ID, such as
        // the all-pictures album, match.
        return ALL_BUCKET_ID.equals(bucketId);
    }

    public String getDisplayName() {
        return displayName;
    }

    public long getDateTaken() {
        return dateTaken;
    }
}
