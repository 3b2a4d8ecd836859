package com.ralleria.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralleria.R;

/**
 * View helpers: list scrolling, password fields, toasts and dialog styling.
 */
public final class ViewUtil {

    private ViewUtil() {
    }

    public static Point getScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        windowManager.getDefaultDisplay().getSize(size);
        return size;
    }

    /**
     * Smooth-scrolls to position 0, taking at most durationMillis however far the list is
     * scrolled.
     */
    public static void scrollToTop(RecyclerView recyclerView, long durationMillis) {
        startSmoothScroll(recyclerView, 0, durationMillis);
    }

    /**
     * Returns false, starting nothing, when the first item is already fully shown; otherwise
     * smooth-scrolls to it within durationMillis and returns true.
     */
    public static boolean smoothScrollToStart(RecyclerView recyclerView, long durationMillis) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
            return false;
        }
        startSmoothScroll(recyclerView, 0, durationMillis);
        return true;
    }

    private static void startSmoothScroll(RecyclerView recyclerView, int position, final long durationMillis) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            private long mStartTime;

            @Override
            protected void onStart() {
                super.onStart();
                mStartTime = SystemClock.uptimeMillis();
            }

            private int remainingMillis() {
                return (int) Math.max(1, durationMillis - (SystemClock.uptimeMillis() - mStartTime));
            }

            @Override
            protected int calculateTimeForScrolling(int dx) {
                return Math.min(remainingMillis(), super.calculateTimeForScrolling(dx));
            }

            @Override
            protected int calculateTimeForDeceleration(int dx) {
                return Math.min(remainingMillis(), super.calculateTimeForDeceleration(dx));
            }

            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }
        };
        scroller.setTargetPosition(position);
        recyclerView.getLayoutManager().startSmoothScroll(scroller);
    }

    /**
     * Jumps so that the item at position sits at the top of the list.
     */
    public static void scrollToPosition(RecyclerView recyclerView, int position) {
        scrollToPosition(recyclerView, position, 0);
    }

    /**
     * Jumps so that the item at position sits offsetPx below the top of the list.
     */
    public static void scrollToPosition(RecyclerView recyclerView, int position, int offsetPx) {
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, offsetPx);
    }

    /**
     * Switches between plain and masked text, keeping the cursor at the end.
     */
    public static void setPasswordVisible(EditText editText, boolean visible) {
        editText.setTransformationMethod(visible
                ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        editText.setSelection(editText.length());
    }

    public static void showToast(Context context, int textRes) {
        Toast.makeText(context, textRes, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows layoutRes as a short toast at the given gravity and offsets. The layout must hold a
     * TextView with the id android.R.id.message, which receives textRes.
     */
    public static void showCustomToast(Context context, int gravity, int xOffset, int yOffset,
                                       int layoutRes, int textRes) {
        View view = LayoutInflater.from(context).inflate(layoutRes, null);
        ((TextView) view.findViewById(android.R.id.message)).setText(textRes);
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
    }

    /**
     * Gives a shown dialog's buttons the app's accent color. Buttons the dialog doesn't have are
     * skipped.
     */
    public static void styleDialog(AlertDialog dialog) {
        int color = dialog.getContext().getResources().getColor(R.color.color_48baf3);
        int[] whichButtons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE,
                DialogInterface.BUTTON_NEUTRAL};
        for (int which : whichButtons) {
            Button button = dialog.getButton(which);
            if (button != null) {
                button.setTextColor(color);
            }
        }
    }
}
