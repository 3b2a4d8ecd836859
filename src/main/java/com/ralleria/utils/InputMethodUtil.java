package com.ralleria.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ralleria.application.RalleRia;

/**
 * Shows and hides the soft keyboard through the application's InputMethodManager.
 */
public final class InputMethodUtil {

    private InputMethodUtil() {
    }

    private static InputMethodManager getManager() {
        return (InputMethodManager) RalleRia.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Hides the keyboard from the view's window. Callers pass getCurrentFocus(), so a null view
     * (nothing focused) hides nothing.
     */
    public static void hideSoftInput(View view) {
        if (view != null) {
            getManager().hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Hides the keyboard from the activity's window, whichever view has the focus.
     */
    public static void hideSoftInput(Activity activity) {
        getManager().hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Brings the keyboard up before a field takes the focus. If it is already up it stays, unless
     * it was only shown implicitly.
     */
    public static void showSoftInput() {
        getManager().toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Shows the keyboard when hidden and hides it when shown.
     */
    public static void toggleSoftInput() {
        getManager().toggleSoftInput(0, 0);
    }
}
