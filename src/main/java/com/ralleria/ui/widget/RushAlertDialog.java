package com.ralleria.ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.ralleria.utils.ViewUtil;

/**
 * AlertDialog in the app's style: when shown, its buttons take the app's accent color. A subclass
 * that sets its own OnShowListener replaces that styling and calls ViewUtil.styleDialog itself.
 */
public class RushAlertDialog extends AlertDialog {

    public RushAlertDialog(Context context) {
        super(context);
        setOnShowListener(dialog -> ViewUtil.styleDialog(this));
    }

    /**
     * Builds dialogs styled like RushAlertDialog. The setters that callers chain into a Builder
     * variable return this Builder.
     */
    public static class Builder extends AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        public Builder(Context context, int themeResId) {
            super(context, themeResId);
        }

        @Override
        public Builder setTitle(CharSequence title) {
            super.setTitle(title);
            return this;
        }

        @Override
        public Builder setCancelable(boolean cancelable) {
            super.setCancelable(cancelable);
            return this;
        }

        @Override
        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            super.setNegativeButton(text, listener);
            return this;
        }

        @Override
        public Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            super.setOnCancelListener(onCancelListener);
            return this;
        }

        /**
         * The dialog styles its buttons when shown. A listener the caller sets on the dialog
         * afterwards replaces that styling.
         */
        @Override
        public AlertDialog create() {
            final AlertDialog dialog = super.create();
            dialog.setOnShowListener(d -> ViewUtil.styleDialog(dialog));
            return dialog;
        }
    }
}
