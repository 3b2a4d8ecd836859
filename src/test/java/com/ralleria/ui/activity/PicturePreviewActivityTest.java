/*
 * Writes a 400 by 300 solid red JPEG into the app's files directory, wraps its absolute path in a
 * one-item UriInfo list and starts PicturePreviewActivity from a plain host activity. The intent
 * the host recorded is replayed into a Robolectric-built preview, whose window is drawn into an
 * offscreen canvas on each poll until the send button turns enabled. The pager's page must then be
 * ready and report the picture's 400 by 300 size. Native graphics mode makes the JPEG encode and
 * the drawing work on real pixels.
 */
package com.ralleria.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ralleria.R;
import com.ralleria.SignIn;
import com.ralleria.ui.widget.subsamplingview.FrescoSubsamplingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Previewing: a local picture opens full screen in a zoomable FrescoSubsamplingView, and once its
 * size is known it can be sent.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicturePreviewActivityTest {

    @Test
    public void showsALocalPictureAtItsSize() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picture.jpg");
        // 400 and 300 are the numbers the assertions at the end expect back from the page.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (OutputStream out = new FileOutputStream(file)) {
            // The try block closes the stream before the preview starts, so the file is complete
            // when it is read.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<PicturePreviewActivity.UriInfo> pictures = new ArrayList<>();
        // The picture is given only by its file path; the first two arguments are null.
        pictures.add(new PicturePreviewActivity.UriInfo(null, null, file.getAbsolutePath()));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Index 0 picks the single picture in the list.
        PicturePreviewActivity.start(host, pictures, 0, null);
        // getNextStartedActivity removes the recorded intent, so it can be read only once.
        PicturePreviewActivity preview = Robolectric.buildActivity(PicturePreviewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        // The page view sets its image up as it draws, so the screen is drawn as a frame would.
        View screen = preview.getWindow().getDecorView();
        // The canvas takes the window's size after setup, so one draw covers the whole screen.
        Canvas frame = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        // Each poll draws one frame and then checks the send button.
        SignIn.waitFor(() -> {
            screen.draw(frame);
            return preview.findViewById(R.id.send).isEnabled();
        });
        ViewPager pager = (ViewPager) preview.findViewById(R.id.viewpager);
        // With one picture the pager holds a single page, at child 0.
        FrescoSubsamplingView page = (FrescoSubsamplingView) pager.getChildAt(0);
        assertTrue(page.isReady());
        assertEquals(400, page.getSWidth());
        assertEquals(300, page.getSHeight());
    }
}
