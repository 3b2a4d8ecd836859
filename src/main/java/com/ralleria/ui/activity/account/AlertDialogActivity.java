/*
 * Shows a RushAlertDialog over an otherwise blank activity, built from intent extras that the two
 * static starters put in. The starters also park the button callbacks in static fields, which the
 * dialog's handlers read later, so the last caller's listeners are the ones used. Cancelling,
 * pressing a button or tapping the root view can each end in onSaveAndExit, which finishes the
 * activity with no transition animation. Whether a root tap or the positive button closes anything
 * depends on the is_cancelable extra.
 */
package com.ralleria.ui.activity.account;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;

import com.ralleria.R;
import com.ralleria.ui.activity.ActivityNode;
import com.ralleria.ui.widget.RushAlertDialog;

public class AlertDialogActivity extends ActivityNode implements View.OnClickListener {

    // Button callbacks handed over by the static starters
    private static View.OnClickListener positiveListener;
    /**
     * Only startWithMessage sets this one. Both callbacks are invoked with a null view.
     */
    private static View.OnClickListener negativeListener;

    @Bind(R.id.root)
    View rootView;
    /**
     * Stays true when the extra is absent, as after startWithMessage.
     */
    private boolean cancelable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero for both animation resources turns off the enter transition, so only the dialog
        // appears to open.
        overridePendingTransition(0, 0);

        rootView.setOnClickListener(this);

        final Intent intent = getIntent();
        cancelable = intent.getBooleanExtra("is_cancelable", true);

        // Zero means the resource extra is absent. startWithMessage never sets it, so
        // getIntExtra's default of 0 routes to the string extras below.
        final int msgRes = intent.getIntExtra("msg_res", 0);
        final int positiveTextRes = intent.getIntExtra("positive_text_res", 0);

        final RushAlertDialog.Builder builder = new RushAlertDialog.Builder(this)
            .setTitle(intent.getStringExtra("title"))
            .setCancelable(cancelable)
            .setNegativeButton(intent.getStringExtra("negative_text"), (DialogInterface dialog, int which) -> onNegativeClick(dialog, which))
            .setOnCancelListener((DialogInterface dialog) -> onCancel(dialog));

        if (msgRes != 0) {
            builder.setMessage(msgRes);
        } else {
            builder.setMessage(intent.getStringExtra("msg"));
        }

        if (positiveTextRes != 0) {
            // The listener is null here because the real handler is attached in the show listener
            // below.
            builder.setPositiveButton(positiveTextRes, null);
        } else {
            builder.setPositiveButton(intent.getStringExtra("positive_text"), null);
        }

        final AlertDialog dialog = builder.create();

        // The positive button only exists once the dialog is shown. Replacing its click listener
        // there stops AlertDialog's automatic dismiss, so a non-cancelable dialog stays up after
        // the positive press.
        dialog.setOnShowListener((DialogInterface dialogInterface) -> setupPositiveButton(dialog, dialogInterface));

        dialog.show();
    }

    private void onNegativeClick(DialogInterface dialog, int which) {
        if (negativeListener != null) {
            negativeListener.onClick(null);
        }
        dialog.dismiss();
        onSaveAndExit();
    }

    private void onCancel(DialogInterface dialog) {
        onSaveAndExit();
    }

    private void setupPositiveButton(AlertDialog dialog, DialogInterface dialogInterface) {
        final Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        button.setOnClickListener((View v) -> onPositiveClick(dialogInterface, v));
    }

    /**
     * Runs the stored callback first, then closes only when cancelable. With is_cancelable false,
     * the dialog remains and the callback fires on every press.
     */
    private void onPositiveClick(DialogInterface dialogInterface, View v) {
        if (positiveListener != null) {
            positiveListener.onClick(null);
        }
        if (cancelable) {
            dialogInterface.dismiss();
            onSaveAndExit();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_alert_dialog;
    }

    @Override
    public void onClick(View v) {
        // Only the root view is registered with this listener, so any other id falls through and
        // does nothing.
        switch (v.getId()) {
            case R.id.root:
                if (cancelable) {
                    onSaveAndExit();
                }
                break;
        }
    }

    private void onSaveAndExit() {
        finish();
        overridePendingTransition(0, 0);
    }

    public static void startWithMessage(Context context,
                                        String title,
                                        String msg,
                                        String positiveText,
                                        View.OnClickListener onPositiveButtonClick,
                                        String negativeText,
                                        View.OnClickListener onNegativeButtonClick) {
        Intent intent = new Intent(context, AlertDialogActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("msg", msg);
        intent.putExtra("negative_text", negativeText);
        intent.putExtra("positive_text", positiveText);
        // NEW_TASK lets a non-Activity context, such as an application context, start this
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        positiveListener = onPositiveButtonClick;
        negativeListener = onNegativeButtonClick;
        context.startActivity(intent);
    }

    public static void startWithResIds(Context context, int msgRes,
                                       int positiveTextRes,
                                       View.OnClickListener onPositiveButtonClick,
                                       boolean isCancelable) {
        Intent intent = new Intent(context, AlertDialogActivity.class);
        intent.putExtra("msg_res", msgRes);
        intent.putExtra("positive_text_res", positiveTextRes);
        intent.putExtra("is_cancelable", isCancelable);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        positiveListener = onPositiveButtonClick;
        context.startActivity(intent);
    }
}
