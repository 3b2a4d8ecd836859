/*
 * Binds avatar images onto Fresco SimpleDraweeView instances from a friend request or the current
 * user's preference. A null model clears the image. A non-empty URL is parsed into a Uri and
 * loaded. Otherwise a generated AvatarDrawable, built from a name and a numeric id, is shown
 * instead of a remote image.
 */
package com.ralleria.ui.bindingadapter;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralleria.ui.widget.avatar.AvatarDrawable;
import com.weldera.rush.core.XRushFriendRequest;
import com.weldera.rush.core.XUserPreference;

public class AvatarBindingAdapter {
    public static void setFriendRequestAvatar(SimpleDraweeView view, XRushFriendRequest request) {
        if (request == null) {
            view.setImageURI((Uri) null);
        } else {
            if (!TextUtils.isEmpty(request.getFromAvatarUrl())) {
                view.setImageURI(Uri.parse(request.getFromAvatarUrl()));
            } else {
                view.setImageDrawable(AvatarDrawable.newBuilder().create(request.getFromName(), request.getFromId()));
            }
        }
    }

    /**
     * Delegates unchanged to setFriendRequestAvatar, so both names always produce the same result.
     */
    public static void bindFriendRequestAvatar(SimpleDraweeView view, XRushFriendRequest request) {
        setFriendRequestAvatar(view, request);
    }

    public static void setUserAvatar(SimpleDraweeView view, XUserPreference preference) {
        if (preference == null) {
            view.setImageURI((Uri) null);
        } else {
            // The thumbnail URL wins over the full avatar URL. For example, an empty thumbnail
            // with a non-empty avatar URL loads the full image, and both empty falls back to the
            // drawable from full name and Rush id.
            if (!TextUtils.isEmpty(preference.getAvatarThumbnailUrl()))
                view.setImageURI(Uri.parse(preference.getAvatarThumbnailUrl()));
            else if (!TextUtils.isEmpty(preference.getAvatarUrl()))
                view.setImageURI(Uri.parse(preference.getAvatarUrl()));
            else
                view.setImageDrawable(AvatarDrawable.newBuilder().create(preference.getFullname(), preference.getRushId()));
        }
    }

}
