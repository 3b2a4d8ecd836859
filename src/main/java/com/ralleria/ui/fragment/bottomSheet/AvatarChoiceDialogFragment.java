/*
 * Shows a bottom sheet where the user gets an avatar image in one of two ways: take a camera photo
 * and send it to the crop screen, or open the photo picker. The result goes back to a target
 * fragment or to the host activity. The output path comes in the arguments bundle under
 * "param_path" and is read in onCreate, before setupDialog wires the two clicks. All results
 * return through onActivityResult, which branches on request code. The camera photo's path is kept
 * in instance state so a recreated fragment can still find the file.
 */
package com.ralleria.ui.fragment.bottomSheet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.ralleria.R;
import com.ralleria.picker.CapturePhotoHelper;
import com.ralleria.picker.PhotoPicker;
import com.ralleria.ui.activity.picker.CropImageActivity;

import java.io.File;

public class AvatarChoiceDialogFragment extends BottomSheetFragmentNode {

  @Bind(R.id.camera) View cameraView;
  @Bind(R.id.pick_photo) View pickPhoto;

  /**
   * Implemented by a host activity to receive the image path from the "crop_image" extra when no
   * target fragment was set.
   */
  public interface ChooseAvatarCallback {
    void onAvatarChosen(String path);
  }

  /**
   * Made in onCreate for this fragment; onActivityResult, onSaveInstanceState and
   * onViewStateRestored all read its photo file.
   */
  private CapturePhotoHelper photoHelper;
  private String imagePath;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Needs an arguments bundle, and both show methods set one; a null path just passes through to
    // the picker and the crop screen.
    imagePath = (String) getArguments().get("param_path");
    photoHelper = new CapturePhotoHelper(this);
  }

  public static void showFromFragment(Fragment parent, int requestCode, String path) {
    BottomSheetDialogFragment dialog = new AvatarChoiceDialogFragment();
    // The target fragment and request code set here are where onActivityResult forwards crop and
    // picker results.
    dialog.setTargetFragment(parent, requestCode);
    Bundle args = new Bundle();
    args.putString("param_path", path);
    dialog.setArguments(args);
    dialog.show(parent.getChildFragmentManager(), dialog.getTag());
  }

  /**
   * No target fragment is set, so results reach the activity only if it implements
   * ChooseAvatarCallback.
   */
  public static void showFromActivity(FragmentActivity activity, String path) {
    BottomSheetDialogFragment dialog = new AvatarChoiceDialogFragment();
    Bundle args = new Bundle();
    args.putString("param_path", path);
    dialog.setArguments(args);
    dialog.show(activity.getSupportFragmentManager(), dialog.getTag());
  }

  @Override
  public void setupDialog(Dialog dialog, int style) {
    // The superclass must run first, because it inflates rootView and binds cameraView and
    // pickPhoto, which are used just below.
    super.setupDialog(dialog, style);

    RxView.clicks(cameraView).subscribe(this::onCameraClick);
    RxView.clicks(pickPhoto).subscribe(this::onPickPhotoClick);

    // The content view's parent is the sheet container whose CoordinatorLayout params hold the
    // BottomSheetBehavior. Adding sheetCallback there makes a swipe to hidden dismiss the dialog.
    View v = (View) rootView.getParent();
    CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) v.getLayoutParams();
    CoordinatorLayout.Behavior behavior = params.getBehavior();
    if(behavior != null && behavior instanceof BottomSheetBehavior) {
      ((BottomSheetBehavior) behavior).setBottomSheetCallback(sheetCallback);
    }

    expandDialog(dialog);
  }

  final void onCameraClick(Void ignored) {
    photoHelper.capturePhoto();
  }

  private void onPickPhotoClick(Void ignored) {
    releaseResources();
  }

  private void releaseResources() {
    // Opens the photo picker for a single image, passing imagePath as output path; its result
    // comes back as request code 100.
    PhotoPicker.with(this)
      .setMaxCount(1)
      .setMode(2)
      .setOutputPath(imagePath)
      .start(100);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_me_avatar_dialog;
  }

  @Override
  protected boolean usesDataBinding() {
    return false;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (resultCode == Activity.RESULT_OK) {
      if (requestCode == 1111) {
          // Code 1111 is handled as the camera capture. The helper's photo file opens in the crop
          // screen as a file-scheme Uri, with imagePath passed along and 102 as the request code
          // for the crop result.
          File file = photoHelper.getPhotoFile();
          if (file != null) {
            CropImageActivity.launch(AvatarChoiceDialogFragment.this, new Uri.Builder()
              .scheme("file").path(file.getAbsolutePath()).build(), 102, imagePath);
          }
      } else if (requestCode == 102) {

        // The crop result and the picker result both close the sheet. The Intent is passed
        // unchanged to the target fragment under its own request code, or otherwise the
        // "crop_image" extra is handed to the activity callback.
        dismissAllowingStateLoss();
        if (getTargetFragment() != null) {
          getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
        } else if (getActivity() instanceof ChooseAvatarCallback) {
          String rawPath = data.getStringExtra("crop_image");
          ((ChooseAvatarCallback) getActivity()).onAvatarChosen(rawPath);
        }
      } else if (requestCode == 100) {
        dismissAllowingStateLoss();
        if (getTargetFragment() != null) {
          getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
        } else if (getActivity() instanceof ChooseAvatarCallback) {
          String rawPath = data.getStringExtra("crop_image");
          ((ChooseAvatarCallback) getActivity()).onAvatarChosen(rawPath);
        }
      }
    }
    else if (resultCode == Activity.RESULT_CANCELED) {
      // When the camera capture is cancelled, an existing photo file is deleted; any cancelled
      // result then closes the sheet.
      if (requestCode == 1111) {
        if (photoHelper.getPhotoFile() != null && photoHelper.getPhotoFile().exists()) {
          photoHelper.getPhotoFile().delete();
        }
      }
      dismissAllowingStateLoss();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saves the camera file path so that, if the fragment is recreated while the camera is open,
    // the 1111 result can still locate the photo.
    if (photoHelper.getPhotoFile() != null) {
      outState.putSerializable("last_camera_photo_path", photoHelper.getPhotoFile().getAbsolutePath());
    }
  }

  @Override
  public void onViewStateRestored(Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);
    // Restores that path into the helper; a null bundle or an empty string leaves the helper
    // unchanged.
    if (savedInstanceState != null) {
      String photoPath = savedInstanceState.getString("last_camera_photo_path");
      if (!TextUtils.isEmpty(photoPath)) {
        photoHelper.setPhotoPath(photoPath);
      }
    }
  }


  private BottomSheetBehavior.BottomSheetCallback sheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
    @Override
    public void onStateChanged(View bottomSheet, int newState) {
      // A sheet swiped fully hidden is dismissed, so no empty dialog stays on screen.
      if (newState == BottomSheetBehavior.STATE_HIDDEN) {
        dismiss();
      }
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {

    }
  };
}
