/*
 * Builds the picker's bottom bar in code. The constructor styles the row and adds the check box
 * with weight 1, so it takes the spare width and pushes the confirm text to the end. Then
 * setSelectedCount(0) puts the button in its disabled state. Callers use original and confirm
 * directly. setConfirmText and setSelectedCount both rebuild the button from confirmText and
 * selectedCount.
 */
package com.ralleria.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralleria.R;
import com.ralleria.utils.SystemUtil;

/**
 * Bottom bar of the picker: an "original" switch for sending photos uncompressed, and the confirm
 * button, which shows the selected count and is enabled only while something is selected.
 */
public class PickerBottomLayout extends LinearLayout {

    public final android.widget.CheckBox original;
    public final TextView confirm;
    /**
     * Kept together with selectedCount so that either setter can rebuild the whole label.
     */
    private int confirmText = R.string.general_send;
    private int selectedCount;

    public PickerBottomLayout(Context context) {
        this(context, null);
    }

    public PickerBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.transparent_70_black));
        // 12dp on every side, converted to pixels.
        int padding = SystemUtil.dpToPx(12f);
        setPadding(padding, padding, padding, padding);

        original = new android.widget.CheckBox(context);
        original.setText(R.string.picker_original);
        original.setTextColor(getResources().getColor(android.R.color.white));
        addView(original, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        confirm = new TextView(context);
        addView(confirm, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Has to come after confirm is created, because setSelectedCount writes to it.
        setSelectedCount(0);
    }

    public void setConfirmText(int resId) {
        confirmText = resId;
        // Rebuilds the label with the current count so the new text and the count stay in step.
        setSelectedCount(selectedCount);
    }

    /**
     * With three selected the button reads, for example, "Send (3)".
     */
    public void setSelectedCount(int count) {
        selectedCount = count;
        // Zero shows the bare label, gray and disabled. Any other count, negatives included,
        // enables the button and appends the bracketed number.
        if (count == 0) {
            confirm.setTextColor(getResources().getColor(R.color.gray));
            confirm.setEnabled(false);
            confirm.setText(getResources().getString(confirmText));
        } else {
            confirm.setTextColor(getResources().getColor(R.color.color_48baf3));
            confirm.setEnabled(true);
            confirm.setText(getResources().getString(confirmText) + " "
                    + getResources().getString(R.string.bracket_num, count));
        }
    }
}
