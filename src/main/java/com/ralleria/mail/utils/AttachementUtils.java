/*
 * Builds the server URIs for downloading a mail attachment and its thumbnail. Both pick the host
 * from the stored server type, using ServerUtil's value as the default, and URL-encode the
 * address, mail id and key.
 */
package com.ralleria.mail.utils;

import android.net.Uri;

import com.ralleria.application.RalleRia;
import com.ralleria.instrumentation.preference.Preference;
import com.ralleria.resource.ImageResource;
import com.ralleria.utils.ServerUtil;

import java.net.URLEncoder;

public class AttachementUtils {

    /**
     * The thumbnail size is fixed into the format when the class loads, taken from the attachment
     * image subtype.
     */
    private static final String THUMBNAIL_URL_FORMAT = "%s/api/get_thumbnail?email=%s&mailId=%s&attachmentKey=%s&size="
            + ImageResource.SubType.ATTACHMENT.thumbnailSize;

    /**
     * Read once when the class loads, so RalleRia's runtime component must exist before either
     * method is first called.
     */
    private static final Preference preference = RalleRia.getRuntime().getInstrumentation().getPreference();

    public static Uri getAttachmentUri(String email, String mailId, String key) {
        String postUrl = String.format("%s/api/get_attachment?email=%s&mailId=%s&attachmentKey=%s",
                preference.getInt("server_type", ServerUtil.getServerType()) == ServerUtil.CN_SERVER ?
                        "https://hz-api.mailservice.example" : "https://us-api.mailservice.example",
                URLEncoder.encode(email),
                URLEncoder.encode(mailId),
                URLEncoder.encode(key));
        return Uri.parse(postUrl);
    }

    public static Uri getThumbnailUri(String email, String mailId, String key) {
        String postUrl = String.format(THUMBNAIL_URL_FORMAT,
                preference.getInt("server_type", ServerUtil.getServerType()) == ServerUtil.CN_SERVER ?
                        "https://hz-api.mailservice.example" : "https://us-api.mailservice.example",
                URLEncoder.encode(email),
                URLEncoder.encode(mailId),
                URLEncoder.encode(key));
        return Uri.parse(postUrl);
    }
}
