/*
 * Carries everything needed to build one system notification and can be passed between Android
 * components as a Parcel. The public constructor fixes the small icon to the app logo. The image
 * fields are set afterwards and tell the notification center whether to load or join images before
 * showing. The Parcel constructor reads fields in exactly the order writeToParcel writes them.
 */
package com.ralleria.notification;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.ralleria.R;

import java.util.ArrayList;

public class NotificationModel implements Parcelable {
    public final int notificationId;
    public final String title;
    public final String content;
    public final int smallIcon;
    public final PendingIntent contentIntent;
    public final String ticker;
    public final NotificationType type;
    /**
     * Not final because the notification center replaces it with a scaled or joined image once
     * loading finishes.
     */
    public Bitmap largeIcon;
    public Uri imageUri;
    /**
     * When true, the center builds the large icon from imageUris and imageBitmaps; otherwise a
     * non-null imageUri triggers a single image load.
     */
    public boolean multiImage = false;
    public ArrayList<Uri> imageUris;
    public ArrayList<Bitmap> imageBitmaps;

    public NotificationModel(PendingIntent contentIntent, int notificationId, Bitmap largeIcon, String content, String ticker, String title, NotificationType type) {
        this.contentIntent = contentIntent;
        this.notificationId = notificationId;
        this.largeIcon = largeIcon;
        this.content = content;
        this.smallIcon = R.drawable.ic_notificationbar_logo;
        this.ticker = ticker;
        this.title = title;
        this.type = type;
    }

    protected NotificationModel(Parcel in) {
        notificationId = in.readInt();
        title = in.readString();
        content = in.readString();
        smallIcon = in.readInt();
        contentIntent = in.readParcelable(PendingIntent.class.getClassLoader());
        ticker = in.readString();
        int tmpType = in.readInt();
        // The enum is stored by ordinal, with -1 for null, so reordering NotificationType changes
        // what parceled values decode to.
        this.type = tmpType == -1 ? null : NotificationType.values()[tmpType];
        largeIcon = in.readParcelable(Bitmap.class.getClassLoader());
        imageUri = in.readParcelable(Uri.class.getClassLoader());
        multiImage = in.readByte() != 0;
        imageUris = in.createTypedArrayList(Uri.CREATOR);
        imageBitmaps = in.createTypedArrayList(Bitmap.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(notificationId);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeInt(smallIcon);
        dest.writeParcelable(contentIntent, flags);
        dest.writeString(ticker);
        dest.writeInt(type == null ? -1 : type.ordinal());
        dest.writeParcelable(largeIcon, flags);
        dest.writeParcelable(imageUri, flags);
        dest.writeByte((byte) (multiImage ? 1 : 0));
        dest.writeTypedList(imageUris);
        dest.writeTypedList(imageBitmaps);
    }

    public static final Creator<NotificationModel> CREATOR = new Creator<NotificationModel>() {
        @Override
        public NotificationModel createFromParcel(Parcel in) {
            return new NotificationModel(in);
        }

        @Override
        public NotificationModel[] newArray(int size) {
            return new NotificationModel[size];
        }
    };
}
