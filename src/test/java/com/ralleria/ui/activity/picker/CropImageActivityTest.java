/*
 * Tests the crop screen under Robolectric with native graphics, so JPEG and PNG files are really
 * encoded and decoded. Each test builds the next screen from the intent the previous one recorded
 * as started, idles the main looper, clicks Confirm or Cancel and reads the result code.
 * Successful crops are checked by decoding the written PNG: it must be square, with its side set
 * by the photo's shorter side after any downscaled decode. openCrop skips the picker and starts
 * the crop screen through CropImageActivity.launch. The last two tests cover a photo that can't be
 * read and an output that can't be written, and both expect RESULT_CANCELED.
 */
package com.ralleria.ui.activity.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.ralleria.R;
import com.ralleria.SignIn;
import com.ralleria.databinding.ActivityPickerPreviewBinding;
import com.ralleria.picker.PhotoPicker;
import com.ralleria.standin.MediaStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Cropping: the picker in crop mode hands the photo in view to CropImageActivity, whose clip
 * window takes a square of it; the square, written to the output path, is the picker's result.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageActivityTest {

    @Test
    public void cropsThePhotoInViewToASquareAtTheOutputPath() throws Exception {
        MediaStoreProvider.register();
        // 400x300: the clip window first spans the photo's height.
        PickerPreviewActivityTest.addPhoto("Camera", "IMG_1.jpg", 1_000_000L);
        File output = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        // commitNow attaches the fragment at once; PhotoPicker starts its activity from the
        // fragment, and an unattached fragment cannot start one.
        host.getSupportFragmentManager().beginTransaction().add(fragment, "host").commitNow();
        // Robolectric only records this start on the host and launches nothing, so the next
        // statement builds the picker from that recorded intent.
        PhotoPicker.with(fragment).setMaxCount(1).setMode(PhotoPicker.MODE_CROP)
                .setOutputPath(output.getAbsolutePath()).start(100);
        PickerPreviewActivity picker = Robolectric.buildActivity(PickerPreviewActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        ActivityPickerPreviewBinding binding = DataBindingUtil.findBinding(picker.findViewById(R.id.viewpager));
        // The photos reach the picker asynchronously, so Confirm is polled until it is enabled
        // rather than clicked straight away.
        SignIn.waitFor(() -> binding.pickerBottom.confirm.isEnabled());
        binding.pickerBottom.confirm.performClick();

        // In crop mode, Confirm starts the crop screen for a result instead of finishing the
        // picker.
        Intent cropIntent = shadowOf(picker).getNextStartedActivityForResult().intent;
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        // Runs the tasks posted during setup, so the clip window is in place before Confirm is
        // pressed.
        ShadowLooper.idleMainLooper();
        crop.findViewById(R.id.confirm).performClick();
        // Saving may finish after the click returns, so the test waits for the screen to finish
        // before it reads the result.
        SignIn.waitFor(crop::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // Delivers the crop's result to the picker the way the system would; the picker then
        // finishes with a result of its own.
        shadowOf(picker).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(output.getAbsolutePath(), shadowOf(picker).getResultIntent().getStringExtra("crop_image"));
        Bitmap cropped;
        try (InputStream in = new FileInputStream(output)) {
            cropped = BitmapFactory.decodeStream(in);
        }
        assertEquals(cropped.getWidth(), cropped.getHeight());
        // The photo is 400x300, so the square takes the 300 height; a delta of 1 allows for
        // rounding during scaling.
        assertEquals(300, cropped.getHeight(), 1);
    }

    @Test
    public void cropsALargePhotoFromADecodeThatFits2048ASide() throws Exception {
        // 4400x1100 decodes at a quarter, 1100x275, so the square is 275 a side.
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "wide.jpg");
        // Halving gives 2200, which is still past 2048, so only the quarter fits: 4400/4 = 1100
        // and 1100/4 = 275.
        Bitmap bitmap = Bitmap.createBitmap(4400, 1100, Bitmap.Config.ARGB_8888);
        try (OutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        File output = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");

        // Goes straight to the crop screen; the media store and the picker play no part here.
        CropImageActivity crop = openCrop(photo, output);
        crop.findViewById(R.id.confirm).performClick();
        SignIn.waitFor(crop::isFinishing);

        Bitmap cropped;
        try (InputStream in = new FileInputStream(output)) {
            cropped = BitmapFactory.decodeStream(in);
        }
        assertEquals(275, cropped.getHeight(), 1);
        assertEquals(cropped.getWidth(), cropped.getHeight());
    }

    @Test
    public void aPhotoThatCannotBeReadLeavesTheScreenToCancel() {
        // The file is never written, so the crop screen has nothing to decode; the test checks
        // that Cancel still closes it.
        File missing = new File(RuntimeEnvironment.getApplication().getFilesDir(), "gone.jpg");
        File output = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");

        CropImageActivity crop = openCrop(missing, output);
        crop.findViewById(R.id.cancel).performClick();

        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
    }

    @Test
    public void aCropThatCannotBeSavedClosesTheScreenAsCancelled() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.jpg");
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        // The output's folder is a file, so nothing can be written there.
        File output = new File(photo, "avatar.png");

        // The output sits inside photo.jpg, which is a file and not a folder, so opening it for
        // writing fails when Confirm saves.
        CropImageActivity crop = openCrop(photo, output);
        crop.findViewById(R.id.confirm).performClick();
        SignIn.waitFor(crop::isFinishing);

        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
    }

    /** Opens the crop screen as CropImageActivity.launch starts it, for the photo and output. */
    private static CropImageActivity openCrop(File photo, File output) {
        // A plain Activity is enough, because launch only needs an Activity to start the crop
        // screen for a result.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CropImageActivity.launch(host, Uri.fromFile(photo), 1, output.getAbsolutePath());
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        // Lets the photo load that setup posted run, so every caller gets a screen that is ready
        // for Confirm or Cancel.
        ShadowLooper.idleMainLooper();
        return crop;
    }
}
