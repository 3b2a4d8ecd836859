package com.ralleria.picker;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ralleria.ui.activity.picker.PickerPreviewActivity;

import java.util.ArrayList;

/**
 * Starts the photo picker for a fragment's result. On RESULT_OK the data holds the picked paths
 * under "EXTRA_RESULT_SELECTION" and whether to send them uncompressed under
 * "EXTRA_RESULT_ORIGINAL"; in crop mode it holds the cropped file's path under "crop_image"
 * instead. Going back gives RESULT_CANCELED with the selection as it was left.
 */
public class PhotoPicker {

    /**
     * Pick one photo and crop it into the output path.
     */
    public static final int MODE_CROP = 2;

    private final Fragment fragment;
    private int maxCount;
    private int confirmText;
    private int mode;
    private String outputPath;
    private ArrayList<String> selectedPaths = new ArrayList<>();

    private PhotoPicker(Fragment fragment) {
        this.fragment = fragment;
    }

    public static PhotoPicker with(Fragment fragment) {
        return new PhotoPicker(fragment);
    }

    public PhotoPicker setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    /**
     * The confirm button's label; Send when not set.
     */
    public PhotoPicker setConfirmText(int confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public PhotoPicker setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public PhotoPicker setOutputPath(String outputPath) {
        this.outputPath = outputPath;
        return this;
    }

    /**
     * Paths that start out selected.
     */
    public PhotoPicker setSelectedPaths(ArrayList<String> selectedPaths) {
        this.selectedPaths = selectedPaths;
        return this;
    }

    public void start(int requestCode) {
        Intent intent = new Intent(fragment.getContext(), PickerPreviewActivity.class);
        intent.putExtra("EXTRA_MAX_COUNT", maxCount);
        intent.putExtra("EXTRA_CONFIRM_TEXT", confirmText);
        intent.putExtra("EXTRA_MODE", mode);
        intent.putExtra("EXTRA_OUTPUT_PATH", outputPath);
        intent.putStringArrayListExtra("EXTRA_SELECTED_PATHS", selectedPaths);
        fragment.startActivityForResult(intent, requestCode);
    }
}
