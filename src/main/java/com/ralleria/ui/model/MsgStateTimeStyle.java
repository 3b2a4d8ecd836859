/*
 * Maps a time-and-status style plus a message's send and read status to a visibility, a drawable
 * resource or a res-scheme URI.
 */
package com.ralleria.ui.model;

import android.net.Uri;
import android.view.View;

import com.ralleria.R;
import com.ralleria.application.RalleRia;
import com.weldera.rush.core.XRushMessageSendStatus;
import com.weldera.rush.core.XRushMessageStatus;

/**
 * Time and message state visual representation.
 */
public enum MsgStateTimeStyle {

    /**
     * A bgRes of 0 marks the normal styles as having no time background.
     */
    NORMAL_OUT(0, R.color.colorPrimary),
    NORMAL_IN(0, R.color.gray),
    LIGHT_IN(R.drawable.shape_translucent_black_bg_time, R.color.white),
    LIGHT_OUT(R.drawable.shape_translucent_black_bg_time, R.color.white);

    public final int bgRes;
    public final int timeColor;

    MsgStateTimeStyle(int bgRes, int timeColorRes) {
        this.bgRes = bgRes;
        // The time color is resolved once, at enum initialization, through the application
        // context.
        timeColor = RalleRia.getContext().getResources().getColor(timeColorRes);
    }

    public int getStatusVisibility(XRushMessageSendStatus status) {
        // Drafts and failed sends hide the status icon in every style; otherwise it is shown only
        // for the outgoing styles.
        if (status == XRushMessageSendStatus.DRAFT || status == XRushMessageSendStatus.FAILED) {
            return View.GONE;
        }

        switch (this) {
            case LIGHT_IN:
            case NORMAL_IN:
                return View.GONE;

            default:
                return View.VISIBLE;

        }
    }

    public int getStatusRes(XRushMessageSendStatus status, XRushMessageStatus msgStatus) {
        // Light styles pick white icon variants so they stand out on the translucent dark
        // background.
        boolean isLight = (this == LIGHT_IN || this == LIGHT_OUT);

        switch (status) {
            case SENDING:
                return isLight ? R.drawable.gif_chatview_sending_white : R.drawable.gif_chatview_sending;

            case DELIVERED:
                switch (msgStatus) {
                    case READ:
                    case CONTENT_READ:
                        return isLight ? R.drawable.ic_chatview_read_white : R.drawable.ic_chatview_read_blue;

                    default:
                        return isLight ? R.drawable.ic_chatview_sent_white : R.drawable.ic_chatview_sent_blue;
                }

            case FAILED:
            default:
                // 0 means no icon; getStatusUri turns this into null.
                return 0;
        }
    }

    /**
     * Unlike getStatusRes, this does not depend on a style, and it returns an icon for FAILED
     * instead of 0.
     */
    public static int getConversationStatusRes(XRushMessageSendStatus status, XRushMessageStatus msgStatus) {
        switch (status) {
            case SENDING:
                return R.drawable.ic_chatview_sending_blue;

            case DELIVERED:
                switch (msgStatus) {
                    case READ:
                    case CONTENT_READ:
                        return R.drawable.ic_chatview_read_blue;

                    default:
                        return R.drawable.ic_chatview_sent_blue;
                }

            case FAILED:
                return R.drawable.ic_chatlist_sendingfailed;

            default:
                return 0;
        }
    }

    public Uri getStatusUri(XRushMessageSendStatus status, XRushMessageStatus msgStatus) {
        int res = getStatusRes(status, msgStatus);
        if (res == 0) {
            return null;
        }

        // Builds a URI with the scheme res and a path set to the drawable id in decimal.
        return new Uri.Builder().scheme("res")
                .path(String.valueOf(res))
                .build();
    }

}
