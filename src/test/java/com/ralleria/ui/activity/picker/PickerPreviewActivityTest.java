package com.ralleria.ui.activity.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatSpinner;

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
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Picking photos: PhotoPicker opens the picker over the device's photos, newest first, and the
 * picks come back to the fragment that asked.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickerPreviewActivityTest {

    @Test
    public void picksPhotosOfTheMediaStoreUpToTheMaximum() throws Exception {
        MediaStoreProvider.register();
        addPhoto("Camera", "IMG_1.jpg", 1_000_000L);
        String newer = addPhoto("Screenshots", "IMG_2.jpg", 2_000_000L);
        // A row whose size the media store doesn't know yet still shows, but only in its own album.
        ContentValues unknownSize = new ContentValues();
        unknownSize.putNull(MediaStore.Images.Media.SIZE);
        RuntimeEnvironment.getApplication().getContentResolver().update(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                unknownSize, MediaStore.Images.Media.DATA + " = ?", new String[] {newer});

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(fragment, "host").commitNow();
        PhotoPicker.with(fragment).setMaxCount(1).start(7);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;

        PickerPreviewActivity picker = Robolectric.buildActivity(PickerPreviewActivity.class, intent).setup().get();
        ActivityPickerPreviewBinding binding = DataBindingUtil.findBinding(picker.findViewById(R.id.viewpager));
        SignIn.waitFor(() -> "1/2".equals(String.valueOf(binding.toolbar.getTitle())));

        // The newest photo is on the first page; past the maximum a photo is not picked.
        binding.checkBox.performClick();
        // A reload of the photos that lands late (the album spinner's first pick restarts the loader)
        // goes back to the first page, so the move is made again until it holds.
        SignIn.waitFor(() -> {
            if (binding.viewPager.getCurrentItem() != 1) {
                binding.viewPager.setCurrentItem(1);
            }
            return "2/2".equals(String.valueOf(binding.toolbar.getTitle()));
        });
        binding.checkBox.performClick();
        assertFalse(binding.checkBox.isChecked());

        // The album spinner lists all pictures, then each folder; one folder shows its photos only.
        AppCompatSpinner albums = null;
        for (int i = 0; i < binding.toolbar.getChildCount(); i++) {
            if (binding.toolbar.getChildAt(i) instanceof AppCompatSpinner) {
                albums = (AppCompatSpinner) binding.toolbar.getChildAt(i);
            }
        }
        assertEquals(3, albums.getCount());
        albums.setSelection(2);
        SignIn.waitFor(() -> "1/1".equals(String.valueOf(binding.toolbar.getTitle())));

        binding.pickerBottom.confirm.performClick();
        ShadowActivity shadow = shadowOf(picker);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(new ArrayList<>(Arrays.asList(newer)),
                shadow.getResultIntent().getStringArrayListExtra("EXTRA_RESULT_SELECTION"));
    }

    /**
     * Picks the one photo of the media store in the picker that the host started last, and hands
     * the pick back to the host as the system does.
     */
    public static void pickThePhoto(Activity host) {
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        PickerPreviewActivity picker = Robolectric.buildActivity(PickerPreviewActivity.class, intent).setup().get();
        ActivityPickerPreviewBinding binding = DataBindingUtil.findBinding(picker.findViewById(R.id.viewpager));
        SignIn.waitFor(() -> "1/1".equals(String.valueOf(binding.toolbar.getTitle())));
        binding.checkBox.performClick();
        binding.pickerBottom.confirm.performClick();
        shadowOf(host).receiveResult(intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        SignIn.waitFor(() -> true);
    }

    /**
     * A small JPEG in a DCIM folder and its media store row, as the device's scanner adds them.
     */
    public static String addPhoto(String folder, String name, long dateTaken) throws Exception {
        File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), folder);
        directory.mkdirs();
        File file = new File(directory, name);
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file.getAbsolutePath();
    }
}
