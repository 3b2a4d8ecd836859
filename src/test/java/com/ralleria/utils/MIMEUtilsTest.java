/*
 * Checks, under Robolectric, how MIMEUtils maps a file name or path to a MIME type and to an
 * attachment icon resource.
 */
package com.ralleria.utils;

import static org.junit.Assert.assertEquals;

import com.ralleria.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The plain Application replaces the one the manifest names, so these tests don't start the app's
 * own Application.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MIMEUtilsTest {

    @Test
    public void typeAndIconComeFromTheLowerCasedLastSuffix() {
        // Only the last suffix counts and its case is ignored: "a.b.PSD" is looked up as psd.
        assertEquals("image/x-photoshop", MIMEUtils.getMimeType("/sdcard/a.b.PSD"));
        assertEquals(R.drawable.ic_attachment_video, MIMEUtils.getIconResource("clip.v1.MKV"));
        // A name with no dot falls back to the default file icon.
        assertEquals(R.drawable.ic_attachment_default_file, MIMEUtils.getIconResource("README"));
    }

    @Test
    public void videoAndSlideshowTypesAreFullMimeTypes() {
        // A space in the name keeps the platform from reading an extension, so the table answers.
        assertEquals("video/x-ms-wmv", MIMEUtils.getMimeType("/sdcard/team clip.wmv"));
        assertEquals("application/vnd.openxmlformats-officedocument.presentationml.slideshow",
                MIMEUtils.getMimeType("/sdcard/team talk.ppsx"));
    }
}
