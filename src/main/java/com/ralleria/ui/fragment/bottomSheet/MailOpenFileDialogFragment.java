/*
 * Shows a bottom sheet with one action that opens a local file in another app. show stores the
 * file's location in the arguments, and setupDialog reads it back and subscribes to clicks on
 * openFileView. A click goes through releaseResources, which starts an ACTION_VIEW intent with a
 * MIME type taken from the file path and then dismisses the sheet. A swipe to hidden dismisses it
 * too.
 */
package com.ralleria.ui.fragment.bottomSheet;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.ralleria.R;
import com.ralleria.log.LogUtils;
import com.ralleria.utils.FileUtil;
import com.ralleria.utils.MIMEUtils;
import com.weldera.rush.core.XRushFileInfo;

import java.io.File;

public class MailOpenFileDialogFragment extends BottomSheetFragmentNode {

    private static final String TAG = MailOpenFileDialogFragment.class.getSimpleName();

    private String filePath;

    @Bind(R.id.open_file_container)
    View openFileView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mail_open_file_dialog;
    }

    @Override
    protected boolean usesDataBinding() {
        return true;
    }

    public static void show(
            Fragment parentFragment,
            final XRushFileInfo rushFileInfo) {
        // A null file info shows nothing and returns without a sheet.
        if (rushFileInfo != null) {
            BottomSheetDialogFragment instance = new MailOpenFileDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("file_local_path", rushFileInfo.getLocation());
            instance.setArguments(bundle);
            instance.show(parentFragment.getChildFragmentManager(), instance.getTag());
        }
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        // Empty arguments mean there is no path, so the sheet closes before any click is wired.
        if (getArguments().isEmpty()) {
            dismissAllowingStateLoss();
            return;
        }

        filePath = getArguments().getString("file_local_path");

        RxView.clicks(openFileView).subscribe(c -> onOpenClicked(c));

        View parent = (View) rootView.getParent();
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) (parent).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(bottomSheetCallback);
        }

        expandDialog(dialog);
    }

    /**
     * Dismisses the fragment when the sheet is swiped fully hidden; slide offsets are ignored.
     */
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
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

    private void onOpenClicked(Void c) {
        releaseResources();
    }

    private void releaseResources() {
        // Starts empty so the error log has a value even when the failure happens before the MIME
        // lookup.
        String type = "";
        try {
            // When no file exists at filePath, the method returns from inside try, so the sheet
            // stays open and no message is shown.
            if (!FileUtil.fileExists(filePath)) {
                return;
            }

            File file = new File(filePath);
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            type = MIMEUtils.getMimeType(file.getAbsolutePath());
            intent.setDataAndType(Uri.fromFile(file), type);
            getContext().startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(getContext(), R.string.error_unsupported_file, Toast.LENGTH_SHORT).show();
            LogUtils.error(TAG, "File cannot be opened in this phone. File info: %s, %s", filePath, type);
        }
        dismissAllowingStateLoss();
    }

}
