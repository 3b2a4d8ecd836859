package com.ralleria.picker;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import com.ralleria.utils.SystemUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Takes a photo with the camera app into a new file. The fragment gets the result under request
 * code 1111; the photo is then at getPhotoFile().
 */
public class CapturePhotoHelper {

    private final Fragment fragment;
    private File photoFile;

    public CapturePhotoHelper(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The camera app writes to a file under RalleRia/Camera in the app's external files folder,
     * which it reaches through the app's file provider.
     */
    public void capturePhoto() {
        Context context = fragment.getContext();
        File directory = new File(SystemUtil.getExternalDirectory(context), "RalleRia" + File.separator + "Camera");
        directory.mkdirs();
        photoFile = new File(directory,
                "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg");

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", photoFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        fragment.startActivityForResult(intent, 1111);
    }

    /**
     * The file of the last capture, or null before the first one.
     */
    public File getPhotoFile() {
        return photoFile;
    }

    /**
     * Restores the file of a capture started before the fragment was recreated.
     */
    public void setPhotoPath(String path) {
        photoFile = new File(path);
    }
}
