/*
 * Checks that the run boots the app's own RalleRia with a runtime, then builds LaunchActivity,
 * drains the main looper and follows the intent it starts to GuideActivity, which must come with
 * the launch screen finishing. The guide is set up, its pager must have more than one page, and
 * its window is drawn into a bitmap saved as start.png. collectTexts walks the shown view tree
 * depth first, and its texts are printed with the screenshot's path.
 */
package com.ralleria.ui.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralleria.R;
import com.ralleria.SignIn;
import com.ralleria.application.RalleRia;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's start: its own RalleRia.onCreate and runtime, then LaunchActivity, which sends a
 * logged-out user to GuideActivity. Also the README's start command: it saves a screenshot of the
 * screen reached and prints that screen's visible texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchActivityTest {

    @Rule
    public final ExternalResource standIn = SignIn.standIn();

    @Test
    public void loggedOutStartShowsTheGuide() throws Exception {
        // assertSame compares the exact class, so a subclass of RalleRia would fail here.
        assertSame(RalleRia.class, RuntimeEnvironment.getApplication().getClass());
        assertNotNull(RalleRia.getRuntime());

        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Runs the work LaunchActivity posted to the main thread before its started intent is
        // read.
        ShadowLooper.idleMainLooper();
        // If nothing was started this is null and the next line fails with a NullPointerException.
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launch.isFinishing());

        // The guide gets the exact intent the launch screen sent, extras included.
        Activity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
        // More than one page means at least two.
        assertTrue(pager.getAdapter().getCount() > 1);

        View decor = guide.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // With no screenshot.dir property the file goes to target/screenshots, relative to the
        // working directory.
        File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
        // mkdirs creates any missing parents and leaves an existing directory as it is.
        dir.mkdirs();
        // The fixed name means each run overwrites the last screenshot.
        File png = new File(dir, "start.png");
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Each text is put on its own line, indented by two spaces.
        StringBuilder texts = new StringBuilder();
        collectTexts(decor, texts);
        System.out.println("Screen: " + guide.getClass().getSimpleName() + ", screenshot " + png.getAbsolutePath()
                + "\nVisible texts:" + texts);
    }

    /**
     * isShown also checks the ancestors, so returning here skips a hidden subtree as a whole.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out, and TextView subclasses such as buttons count as well.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        // Children are visited in index order, so a layout holding a title "Welcome" and a hidden
        // button adds just "\n  Welcome".
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
