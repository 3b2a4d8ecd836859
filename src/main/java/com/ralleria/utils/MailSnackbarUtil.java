/*
 * Builds top snackbars with a shared look: bar height from the search bar dimension, a dark or
 * normal background, and text sized and spaced to fit. showSnackbar makes, styles and shows one.
 * makeSnackbarLayout makes and styles one with duration -2 and returns only its layout, without
 * showing it. Both return null for a null parent view.
 */
package com.ralleria.utils;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralleria.R;
import com.ralleria.ui.widget.topsnackbar.TSnackbar;

public class MailSnackbarUtil {
  /**
   * duration is passed straight to TSnackbar.make.
   */
  public static TSnackbar showSnackbar(View parentView, String text, boolean isDark, int duration) {
    if (parentView == null) {
      return null;
    }

    TSnackbar snackbar = TSnackbar.make(parentView, text, duration);
    TSnackbar.SnackbarLayout root = (TSnackbar.SnackbarLayout) snackbar.getView();
    styleSnackbarLayout(parentView, isDark, root);
    snackbar.show();
    return snackbar;
  }

  public static TSnackbar.SnackbarLayout makeSnackbarLayout(final View mSnackbarParentView, String text, boolean isDark) {
    if (mSnackbarParentView == null) {
      return null;
    }
    // Only the returned layout stays reachable; the TSnackbar object itself is neither returned
    // nor shown here.
    TSnackbar mSnackbar = TSnackbar.make(mSnackbarParentView, text, -2);
    TSnackbar.SnackbarLayout root = (TSnackbar.SnackbarLayout) mSnackbar.getView();
    styleSnackbarLayout(mSnackbarParentView, isDark, root);
    return root;
  }

  private static void styleSnackbarLayout(View mSnackbarParentView, boolean isDark, final TSnackbar.SnackbarLayout root) {
    final ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
    // Requires root.getLayoutParams() to be non-null, since the height is written into it
    // directly.
    layoutParams.height = mSnackbarParentView.getResources().getDimensionPixelSize(R.dimen.search_bar_height);
    root.setLayoutParams(layoutParams);
    if (isDark) {
      root.setBackgroundColor(mSnackbarParentView.getResources().getColor(R.color.color_cccccc));
    } else {
      root.setBackgroundColor(mSnackbarParentView.getResources().getColor(R.color.bg_snackbar_normal));
    }
    // Assumes the layout holds a TextView with id snackbar_text inside a LinearLayout; otherwise
    // the casts fail.
    TextView snackbarTextView = (TextView) root.findViewById(R.id.snackbar_text);
    LinearLayout.LayoutParams snackbarTextViewLayoutParams = (LinearLayout.LayoutParams) snackbarTextView.getLayoutParams();
    // cancel the snackbar's vertical padding so the text fits the bar height.
    int childPadding = mSnackbarParentView.getResources().getDimensionPixelSize(R.dimen.design_snackbar_padding_vertical);
    snackbarTextViewLayoutParams.topMargin = -childPadding;
    // The bottom margin copies the already negated top margin.
    snackbarTextViewLayoutParams.bottomMargin = snackbarTextViewLayoutParams.topMargin;
    snackbarTextView.setLayoutParams(snackbarTextViewLayoutParams);
    snackbarTextView.setPadding(0, 0, 0, 0);
    // getDimensionPixelSize already converts to pixels, so the size is given in px units to avoid
    // scaling twice.
    snackbarTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSnackbarParentView.getResources().getDimensionPixelSize(R.dimen.dp_16));
  }
}
