/*
 * Signs in with an email account, registers a media store provider and adds one photo, then opens
 * SetAvatarActivity and clicks its avatar button to show AvatarChoiceDialogFragment. The gallery
 * choice's start-for-result intent is replayed into PickerPreviewActivity, whose confirm button
 * starts CropImageActivity. Results are passed back by hand, crop to picker and then picker to
 * screen. Main looper tasks then run one at a time until the screen finishes, the controller
 * destroys it, and the stored avatar and thumbnail URLs must be non-empty and different.
 */
package com.ralleria.ui.activity.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.databinding.DataBindingUtil;
import android.support.v4.app.Fragment;

import com.ralleria.R;
import com.ralleria.SignIn;
import com.ralleria.application.RalleRia;
import com.ralleria.databinding.ActivityPickerPreviewBinding;
import com.ralleria.standin.MediaStoreProvider;
import com.ralleria.ui.activity.picker.CropImageActivity;
import com.ralleria.ui.activity.picker.PickerPreviewActivity;
import com.ralleria.ui.activity.picker.PickerPreviewActivityTest;
import com.ralleria.ui.fragment.bottomSheet.AvatarChoiceDialogFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * Setting an avatar: the avatar sheet's gallery choice picks a photo, crops it, and the screen
 * uploads the square and stores it and its thumbnail as the user's avatar, then closes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SetAvatarActivityTest {

    @Rule
    public final ExternalResource standIn = SignIn.standIn();

    @Test
    public void aPickedAndCroppedPhotoBecomesTheAvatar() throws Exception {
        SignIn.addEmail("ada@example.org", "s3cret");
        MediaStoreProvider.register();
        PickerPreviewActivityTest.addPhoto("Camera", "IMG_1.jpg", 1_000_000L);

        // The controller is kept so that destroy can be called on the same activity at the end.
        ActivityController<SetAvatarActivity> controller = Robolectric.buildActivity(SetAvatarActivity.class,
                new Intent(RalleRia.getContext(), SetAvatarActivity.class)).setup();
        SetAvatarActivity screen = controller.get();
        screen.findViewById(R.id.set_avatar_btn).performClick();
        ShadowLooper.idleMainLooper();
        // The loop keeps the last matching fragment; if there is none, sheet stays null and the
        // click below throws a NullPointerException.
        AvatarChoiceDialogFragment sheet = null;
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AvatarChoiceDialogFragment) {
                sheet = (AvatarChoiceDialogFragment) fragment;
            }
        }
        sheet.getDialog().findViewById(R.id.pick_photo).performClick();

        // getNextStartedActivityForResult removes the request; pick.intent is kept for
        // receiveResult, which looks the request up by this intent.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        PickerPreviewActivity picker = Robolectric.buildActivity(PickerPreviewActivity.class, pick.intent).setup().get();
        // findBinding gives the binding of the layout that contains the pager, which is how the
        // bottom bar's confirm button is reached.
        ActivityPickerPreviewBinding binding = DataBindingUtil.findBinding(picker.findViewById(R.id.viewpager));
        SignIn.waitFor(() -> binding.pickerBottom.confirm.isEnabled());
        binding.pickerBottom.confirm.performClick();
        Intent cropIntent = shadowOf(picker).getNextStartedActivityForResult().intent;
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        // Lets the crop screen finish its posted setup before its confirm button is clicked.
        ShadowLooper.idleMainLooper();
        crop.findViewById(R.id.confirm).performClick();
        // The crop screen finishes once it has set its result intent.
        SignIn.waitFor(crop::isFinishing);
        // The crop's result must reach the picker first, since the picker's own result is read
        // only on the next line.
        shadowOf(picker).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        // The screen closes once the avatar is stored, and is destroyed then as the system would:
        // until then each stored preference brings it back to write its defaults again.
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // A ten-second wall-clock limit, checked before each step of the loop.
        long end = System.currentTimeMillis() + 10_000;
        while (!screen.isFinishing()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // When the looper is idle, sleeping gives background work time to post to the main
            // thread; otherwise a single task runs, so isFinishing is checked after each one.
            if (main.isIdle()) {
                Thread.sleep(10);
            } else {
                main.runOneTask();
            }
        }
        // After destroy the stored preferences read below are final.
        controller.destroy();
        // The URL field is read straight from the stored user preference, so a null value would
        // throw here, not just fail.
        assertFalse(screen.preferenceManager.getUserPreference().mAvatarUrl.isEmpty());
        // The photo and its thumbnail each keep their own address.
        assertNotEquals(screen.preferenceManager.getUserPreference().mAvatarUrl,
                screen.preferenceManager.getUserPreference().mAvatarThumbnailUrl);
    }
}
