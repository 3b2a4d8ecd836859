/*
 * A bottom sheet that shows a single row of device photos and lets the user build a selection to
 * attach to a mail. The user can confirm that selection, open the full-screen picker, or take a
 * photo with the camera. Every one of these adds paths to selectedPaths, and
 * dismissAllowingStateLoss then hands them to the target fragment through its onActivityResult.
 * setupDialog must run after the views are bound and rootView exists. It defers the photo list
 * setup with post, and the label on the confirm button is refreshed whenever the selection
 * changes.
 */
package com.ralleria.ui.fragment.bottomSheet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.ralleria.R;
import com.ralleria.picker.CapturePhotoHelper;
import com.ralleria.picker.PhotoPicker;
import com.ralleria.picker.adapter.PhotoAdapter;
import com.ralleria.picker.control.PhotoController;
import com.ralleria.picker.model.Photo;
import com.ralleria.ui.widget.MailImagePickerItemDecoration;
import com.ralleria.ui.widget.SquareRelativeLayout;
import com.ralleria.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Bottom sheet for picking pictures to attach to a mail.
 */
public class MailPickPictureFragment extends BottomSheetFragmentNode {
    /**
     * onActivityResult matches against this code to pick out results from the full-screen picker
     * started by launchPicker.
     */
    private static final int REQUEST_CODE_PHOTO_PICKER = 1051;

    /**
     * onActivityResult matches against this code to pick out camera results, which use the file
     * held by capturePhotoHelper.
     */
    private static final int REQUEST_CODE_CAPTURE_IMAGE = 1111;

    @Bind(R.id.more_image_recyclerView)
    RecyclerView imageQuickPickRecyclerView;

    @Bind(R.id.picker_ok)
    TextView photoOk;

    @Bind(R.id.picker_album)
    TextView pickFromAlbum;

    /** lays out the quick pick photo list */
    private LinearLayoutManager layoutManager;

    /**
     * Shows the device photos and keeps track of the selected ones.
     */
    private final PhotoController photoController = new PhotoController();

    /**
     * Paths collected for delivery. addPaths appends to this list and deliverResult reads it, so
     * repeated additions accumulate.
     */
    private final ArrayList<String> selectedPaths = new ArrayList<>();

    /**
     * The flag from the most recent addPaths call, sent along with the paths.
     */
    private boolean original = false;

    /**
     * Dismisses the sheet once the user drags it fully hidden.
     */
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback =
        new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss();
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        };

    /**
     * Checking or unchecking a quick-pick photo refreshes the label and count on the confirm
     * button.
     */
    private PhotoAdapter.OnPhotoActionListener photoActionListener =
        new PhotoAdapter.OnPhotoActionListener() {
            @Override
            public void onPhotoChecked(String path) {
                releaseResources();
            }

            @Override
            public void onPhotoUnchecked(String path) {
                releaseResources();

                // Need to update badges of remaining views immediately
                updateSelectionBadges();
            }

            @Override
            public void onPhotoClicked(int position, Photo photo) {

            }
        };

    /**
     * Bound to this fragment. onActivityResult reads its photo file, and that file's path is saved
     * and restored across recreation.
     */
    private final CapturePhotoHelper capturePhotoHelper = new CapturePhotoHelper(this);

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // The cast assumes the recycler view's layout manager is a LinearLayoutManager, which
        // updateSelectionBadges also relies on.
        layoutManager = (LinearLayoutManager) imageQuickPickRecyclerView.getLayoutManager();

        imageQuickPickRecyclerView.addItemDecoration(
            new MailImagePickerItemDecoration(getContext()));

        layoutManager.setAutoMeasureEnabled(true);

        // set the custom callback
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) ((View) rootView.getParent())
            .getLayoutParams()).getBehavior();

        // The instanceof test already rules out null, so the callback is only installed when the
        // sheet's parent uses a BottomSheetBehavior.
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(bottomSheetCallback);
        }

        expandDialog(dialog);

        RxView.clicks(pickFromAlbum).subscribe(this::launchPicker);
        RxView.clicks(photoOk).subscribe(this::onConfirmClicked);

        // Setting up the picker is deferred to a later pass of the UI thread instead of running
        // inside setupDialog.
        imageQuickPickRecyclerView.post(this::setupPicker);
    }

    /**
     * Opens the full-screen picker with a limit of 9, with the current quick-pick selection
     * already selected.
     */
    void launchPicker(Void v) {
        PhotoPicker.with(this)
            .setMaxCount(9)
            .setConfirmText(R.string.general_ok)
            .setSelectedPaths(photoController.getSelectedPaths())
            .start(REQUEST_CODE_PHOTO_PICKER);
    }

    private void onConfirmClicked(Void v) {
        confirmSelection();
    }

    final void setupPicker() {

        // The context must be an Activity. One row of photos 9 pixels apart, behind the capture
        // item.
        photoController.setup((Activity) getContext(),
            imageQuickPickRecyclerView,
            photoActionListener,
            9,
            1,
            1,
            capturePhotoHelper);

        // The photos are listed first, and then the button label is set; with nothing selected yet
        // it reads as cancel.
        photoController.showAllPictures();

        releaseResources();

        int scaledTouchSlop = ViewConfiguration
            .get(getContext())
            .getScaledTouchSlop();

        // After half a second the list is nudged by one touch-slop distance in pixels, a value
        // that depends on the device.
        imageQuickPickRecyclerView.postDelayed(() -> scrollRecyclerBy(scaledTouchSlop), 500);
    }

    private void scrollRecyclerBy(int offset) {
        // The delayed scroll can fire after the activity has gone or is finishing, so it is
        // skipped in that case.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        imageQuickPickRecyclerView.scrollBy(0, offset);
    }

    /**
     * Sets the confirm button's text and colour from the selection. With none selected it shows
     * grey cancel text. With 3 selected it shows the OK text followed by " (3)".
     */
    private void releaseResources() {

        // CHECK SELECTED IMAGES
        if (CollectionUtils.isEmpty(photoController.getSelectedPaths())) {
            photoOk.setTextColor(getResources().getColor(R.color.color_333333));
            photoOk.setText(getResources().getString(R.string.general_cancel));
        } else {
            photoOk.setTextColor(getResources().getColor(R.color.colorPrimary));
            photoOk.setText(getString(R.string.general_ok) + String.format(" (%1$d)", photoController
                .getSelectedPaths()
                .size()));
        }
    }

    /**
     * Only the visible items are renumbered. Each checked item's badge becomes its 1-based
     * position in selection order. For example, with [a, b, c] selected, unchecking b turns c's
     * badge from 3 into 2.
     */
    private void updateSelectionBadges() {
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();

        for (int position = firstPosition; position <= lastPosition; position++) {

            // The view at a position may be null or a different item type, and this instanceof
            // test skips both.
            if (layoutManager.findViewByPosition(position) instanceof SquareRelativeLayout) {
                SquareRelativeLayout photoItem = (SquareRelativeLayout) layoutManager.findViewByPosition(position);

                if (photoItem != null) {
                    // The item's tag is expected to hold its photo path, which is compared against
                    // the selected paths.
                    String photoPath = (String) photoItem.getTag();

                    if (photoController.getSelectedPaths().contains(photoPath)) {
                        int photoIndex = photoController.getSelectedPaths().indexOf(photoPath);

                        photoItem.checkbox.setText(String.valueOf(photoIndex + 1));
                        photoItem.checkbox.updateCheckState(false);
                    }
                }
            }
        }
    }

    /**
     * Adds the quick-pick selection with the flag off. The dismissal then delivers it.
     */
    private void confirmSelection() {
        addPaths(photoController.getSelectedPaths(), false);
        dismissAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_PHOTO_PICKER:
                    if (data != null) {
                        // The picker's result list and original flag are added, and the sheet
                        // closes, delivering the whole accumulated list.
                        addPaths(data.getStringArrayListExtra("EXTRA_RESULT_SELECTION"),
                            data.getBooleanExtra("EXTRA_RESULT_ORIGINAL", false));
                        dismissAllowingStateLoss();
                    }

                    break;

                case REQUEST_CODE_CAPTURE_IMAGE:
                    // A camera result is only used when the helper holds a file. Its absolute path
                    // is added with the flag off.
                    if (capturePhotoHelper.getPhotoFile() != null) {
                        addPath(capturePhotoHelper.getPhotoFile().getAbsolutePath(), false);
                        dismissAllowingStateLoss();
                    }

                    break;
            }

        } else if (resultCode == Activity.RESULT_CANCELED) {

            switch (requestCode) {
                case REQUEST_CODE_CAPTURE_IMAGE:
                    // On a cancelled capture, the file prepared for the photo is removed if it was
                    // created.
                    if (capturePhotoHelper.getPhotoFile() != null && capturePhotoHelper.getPhotoFile().exists()) {
                        capturePhotoHelper.getPhotoFile().delete();
                    }
                    break;
            }
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        // Delivery runs before the dialog is dismissed, so the target receives the result on this
        // dismissal path.
        deliverResult();
        super.dismissAllowingStateLoss();
    }

    /**
     * Sends RESULT_OK with the paths and flag when any paths were collected. Otherwise it sends
     * RESULT_CANCELED with an empty intent. Either way the target fragment set in show is
     * required.
     */
    private void deliverResult() {
        Intent intent = new Intent();

        if (selectedPaths.size() > 0) {
            intent.putExtra("EXTRA_RESULT_PATHS", selectedPaths);
            intent.putExtra("EXTRA_RESULT_ORIGINAL", original);

            getTargetFragment().onActivityResult(getTargetRequestCode(),
                Activity.RESULT_OK,
                intent);

        } else {
            getTargetFragment().onActivityResult(getTargetRequestCode(),
                Activity.RESULT_CANCELED,
                intent);
        }
    }

    private void addPath(String path, boolean original) {
        addPaths(Collections.singletonList(path), original);
    }

    /**
     * The paths are appended, while the flag is overwritten, so the last call decides the flag for
     * the whole list.
     */
    private void addPaths(List<String> paths, boolean original) {
        selectedPaths.addAll(paths);
        this.original = original;
    }

    public static void show(Fragment targetFragment) {
        MailPickPictureFragment bottomSheetFragment = new MailPickPictureFragment();
        // The target fragment receives 1050 as the request code in deliverResult.
        bottomSheetFragment.setTargetFragment(targetFragment, 1050);

        bottomSheetFragment.show(targetFragment.getChildFragmentManager(), bottomSheetFragment.getTag());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The photo loader is released together with the view.
        photoController.destroyLoader();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mail_pick_picture_dialog;
    }

    @Override
    protected boolean usesDataBinding() {
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The camera file's path is kept so a capture result can still be matched after the
        // fragment is recreated.
        if (capturePhotoHelper.getPhotoFile() != null) {
            outState.putSerializable("last_camera_photo_path",
                capturePhotoHelper.getPhotoFile().getAbsolutePath());
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState == null) {
            return;
        }

        String lastCameraPhotoPath = savedInstanceState.getString("last_camera_photo_path");

        // A path that is missing or empty leaves the helper unchanged.
        if (!TextUtils.isEmpty(lastCameraPhotoPath)) {
            capturePhotoHelper.setPhotoPath(lastCameraPhotoPath);
        }
    }
}
