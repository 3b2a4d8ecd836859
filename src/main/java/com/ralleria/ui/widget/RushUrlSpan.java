/*
 * Link span drawn without an underline; because the superclass draw step is skipped, the link
 * colour is not applied either.
 */
package com.ralleria.ui.widget;

import android.text.TextPaint;
import android.text.style.URLSpan;

public class RushUrlSpan extends URLSpan {
    public RushUrlSpan(String url) {
        super(url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
