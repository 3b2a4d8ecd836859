/*
 * A recipient field that turns email addresses in its text into image chips and collapses them to
 * one line when focus leaves. Text flows through the TextWatcher into pendingText, which holds the
 * full text apart from what is on screen. setChips tokenizes that text with tokenPattern and
 * attaches a ClickableImageSpan for each address. While focused, chips can be selected by tap or
 * caret, which shows a popup with the address; while unfocused, refreshChips ellipsizes the text
 * and draw paints a count chip for the contacts cut off. Contacts added in code are written as a
 * quoted name plus a bracketed address and cached by address for getRushContacts, and drop-down
 * suggestions filter the text after the furthest chip.
 */
package com.ralleria.ui.widget.recentcontact;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Filterable;
import android.widget.ListPopupWindow;
import android.widget.MultiAutoCompleteTextView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jakewharton.rxbinding.view.RxView;
import com.ralleria.R;
import com.ralleria.log.LogUtils;
import com.ralleria.mail.utils.MailSendUtils;
import com.ralleria.utils.contact.ContactUtil;
import com.ralleria.utils.reflection.JavaCalls;
import com.weldera.rush.core.XRushContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;

public class RecentContactMultiAutoCompleteTextView extends MultiAutoCompleteTextView implements AdapterView.OnItemClickListener {
    private static final String logTag = RecentContactMultiAutoCompleteTextView.class.getSimpleName();

    private static final String emailRegex = Patterns.EMAIL_ADDRESS.pattern();
    /**
     * Matches a quoted display name, optional whitespace and an address in angle brackets; the
     * name may be empty or hold spaces, since only the quote character is excluded.
     */
    private static final String namedEmailRegex = "\"[^\"]*\"[\\s]*<" + Patterns.EMAIL_ADDRESS.pattern() + ">";
    /**
     * Alternatives are tried in order at each position, so a quoted name with its bracketed
     * address becomes one token before the bare-address or plain-word forms can split it. The
     * final catch-all makes every run of non-whitespace a token, so setChips and isAllValidEmails
     * also see invalid words.
     */
    private static final Pattern tokenPattern = Pattern.compile(namedEmailRegex + "|" + emailRegex + "|[^\\s]+");
    private static final Pattern namedEmailPattern = Pattern.compile(namedEmailRegex);
    private static final Pattern quotedNamePattern = Pattern.compile("\"[^\"]*\"");
    private static final Pattern emailPattern = Pattern.compile(emailRegex);

    /**
     * Address-keyed contact copies from formatContact or restoreState; getRushContacts returns
     * these instead of building new contacts, so contact data beyond name and address survives a
     * round trip through the text.
     */
    private final HashMap<String, XRushContact> contactCache = new HashMap<>();

    /**
     * Range of the chip drawn with the selected layout; 0 and 0 means none, because a chip covers
     * at least one character and so never spans 0..0.
     */
    int selectedSpanStart = 0;
    int selectedSpanEnd = 0;
    /**
     * Full field text including chips that may be hidden while unfocused; written by
     * afterTextChanged and by setChips while focused, and read by every rebuild and by
     * getRushContacts.
     */
    CharSequence pendingText = "";

    /**
     * Starts true; while set, the watcher and onSelectionChanged ignore changes, since the
     * collapsing code edits the text in this state.
     */
    boolean unfocused = true;

    /**
     * Cache for draw: countDrawable is rebuilt only when the hidden-contact count differs from
     * lastCount.
     */
    private int lastCount = 0;
    private BitmapDrawable countDrawable;
    /**
     * Wall-clock milliseconds of the last drop-down dismissal, read through getTimeLostFocus.
     */
    private long timeLostFocus = 0;
    /**
     * Turned on 500 ms after focus is gained and off on a valid focus loss; chip taps and
     * caret-driven chip selection act only while it is true.
     */
    boolean spanSelectable = false;
    /**
     * Contact popup now on screen, or null; cleared by its dismiss listener and dismissed when
     * text is inserted mid-field.
     */
    PopupWindow popupWindow;
    /**
     * Pixel offsets from dimension resources, added to a chip's drawn position when placing the
     * popup.
     */
    int offsetX;
    int offsetY;

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // A single-character deletion. When the deleted character sits right before a chip's
            // getTouchHeight() position, the whole range from its getTouchWidth() to
            // getTouchHeight() is cut out, so one backspace removes the chip; e.g. values 0 and 12
            // with backspace at index 11 give an empty left, right as s from 12, and cursor 0. The
            // rewrite is posted so it runs after the current edit is applied.
            if (count == 1 && after == 0) {
                ClickableImageSpan[] spans = getText().getSpans(0, getText().length(), ClickableImageSpan.class);
                for (int i = 0; i < spans.length; i++) {
                    if (start + 1 == spans[i].getTouchHeight()) {
                        final CharSequence left = s.subSequence(0, spans[i].getTouchWidth());
                        final CharSequence right = s.subSequence(spans[i].getTouchHeight(), s.length());

                        final int newCursorPosition = spans[i].getTouchWidth();
                        post(new Runnable() {
                            @Override
                            public void run() {
                                restoreTextWithCursor(left, right, newCursorPosition);
                            }
                        });
                        return;
                    }
                }
            }
        }

        // setText re-enters the watcher as a whole-text replacement, and the cursor is set
        // afterwards because setText moves it.
        final void restoreTextWithCursor(CharSequence left, CharSequence right, int newCursorPosition) {
            setText(left.toString() + right.toString());
            setSelection(newCursorPosition);
        }

        @Override
        public void onTextChanged(final CharSequence s, int start, int countBeforeReplacing, int count) {
            // Edits made while unfocused come from the collapse code and must not be reshaped
            // here.
            if (unfocused) {
                return;
            }
            // Text inserted in the middle is moved to the end
            if (count > 0 && start + count != s.length() && start != 0) {
                // Example: in "abc def" typing X at index 3 gives s "abcX def" with start 3 and
                // count 1; since 4 is not 8 and start is not 0, the text becomes "abc defX".
                // Insertions at index 0 or at the end stay in place.
                CharSequence preText = s.subSequence(0, start);
                CharSequence changedText = s.subSequence(start, start + count);
                CharSequence text = s.subSequence(start + count, s.length());
                // The re-entrant call reports start 0, so this branch does not fire again for it.
                setText(preText.toString() + text.toString() + changedText.toString());

                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }

                // The reordered text has the same length as s, so the posted move to s.length()
                // puts the cursor after the moved text once setText has settled.
                post(new Runnable() {
                    @Override
                    public void run() {
                        placeCursorAtEnd(s);
                    }
                });
            } else if (countBeforeReplacing > 1 && countBeforeReplacing >= count) {
                setChips(s);
                setSelection(start + count);
            } else {
                // Text ending in a space closes the token before it, so chips are rebuilt and the
                // cursor sent to the end.
                if (count >= 1 && s.charAt(start + count - 1) == ' ') {
                    setChips(s);
                    setSelection(getText().length());
                    updateDropDownVisibility();
                }
                // A single typed comma or semicolon, ASCII or full-width, becomes a space; the
                // replace re-enters this watcher, and when typed at the end that space takes the
                // chip-building branch above.
                if (count == 1 && countBeforeReplacing == 0) {
                    if (s.charAt(start) == ',' || s.charAt(start) == ';' || s.charAt(start) == '，' || s.charAt(start) == '；') {
                        getText().replace(start, start + 1, " ");
                    }
                }
                if (count >= 1 && countBeforeReplacing == 0 && s.charAt(start) != ' ') {
                    // Keep typed text separated from a chip that ends right before it
                    ClickableImageSpan[] spans = getText().getSpans(0, start, ClickableImageSpan.class);
                    for (int i = 0; i < spans.length; i++) {
                        // The replacement reports a non-zero replaced count, so this branch is not
                        // taken again for the prefixed text.
                        if (start == spans[i].getTouchHeight()) {
                            getText().replace(start, start + count, " " + s.subSequence(start, start + count).toString());
                            break;
                        }
                    }
                }
            }
        }

        final void placeCursorAtEnd(CharSequence s) {
            setSelection(s.length());
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (unfocused) {
                return;
            }
            // pendingText follows the live Editable so later rebuilds and getRushContacts read the
            // current text.
            pendingText = s;
            updateDropDownVisibility();
        }
    };

    public RecentContactMultiAutoCompleteTextView(Context context) {
        super(context);
        initView(context);
    }

    public RecentContactMultiAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RecentContactMultiAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Called from every constructor after super, so all listeners and the tokenizer are in place
     * before any user edit.
     */
    public void initView(Context context) {
        setupDismissListener();

        // RxView.clicks emits a Void on each click of this view.
        RxView.clicks(this).subscribe(this::onViewClicked);

        setTokenizer(new SpaceTokenizer());
        setOnItemClickListener(this);
        addTextChangedListener(textWatcher);
        setMovementMethod(ClickableMovementMethod.getInstance());
        setOnEditorActionListener((v, actionId, event) -> handleEnterKey(v, actionId, event));
        setDropDownVerticalOffset(0);
        offsetX = getResources().getDimensionPixelSize(R.dimen.autocomplete_mail_contact_offset_x);
        offsetY = getResources().getDimensionPixelSize(R.dimen.autocomplete_mail_contact_offset_y);
    }

    /**
     * An empty field takes focus and runs the filter with empty text, so the drop-down can offer
     * suggestions before anything is typed.
     */
    private void onViewClicked(Void v) {
        if (getText().length() == 0) {
            requestFocus();
            getFilter().filter("");
        }
    }

    /**
     * Returns true for any Enter key event, marking it handled; a null event, as from an editor
     * action alone, returns false. With a collapsed caret past index 0 whose preceding character
     * is not a space, a space is appended at the end, which the watcher treats as closing a token.
     */
    private boolean handleEnterKey(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;

        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            if (getSelectionStart() == getSelectionEnd() && getSelectionStart() > 0) {
                if (!TextUtils.equals(getText().toString().substring(getSelectionStart() - 1, getSelectionStart()), String.valueOf(SpaceTokenizer.sSpace))) {
                    this.append(String.valueOf(SpaceTokenizer.sSpace));
                }
            }

            handled = true;
        }

        return handled;
    }

    /**
     * Both branches record the dismissal time; if the reflective lookup fails, the error is logged
     * and no dismiss listener is set.
     */
    private void setupDismissListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            setOnDismissListener(this::onDropDownDismiss);
        } else {
            // Before API 17 the drop-down popup is only reachable by reflection
            try {
                ListPopupWindow listPopupWindow = (ListPopupWindow) JavaCalls.getField(this, "mPopup");
                PopupWindow popupWindow = (PopupWindow) JavaCalls.getField(listPopupWindow, "mPopup");
                popupWindow.setOnDismissListener(this::onPopupDismiss);
            } catch (Exception e) {
                LogUtils.error(logTag, "Cannot find mPopup in RecentContactMultiAutoCompleteTextView.");
            }
        }
    }

    final void onDropDownDismiss() {
        timeLostFocus = System.currentTimeMillis();
    }

    final void onPopupDismiss() {
        timeLostFocus = System.currentTimeMillis();
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        super.performFiltering(text, keyCode);
    }

    /**
     * Only an empty field takes the default path. Otherwise the filter gets the trimmed text after
     * the largest getTouchHeight() of any chip, so only the unfinished word is searched; e.g. a
     * largest value of 20 and a 23-character text ending in " an" filter "an". With no chips max
     * stays 0 and the whole trimmed text is used.
     */
    @Override
    protected void performFiltering(CharSequence text, int start, int end, int keyCode) {
        if (text.length() <= 0 && start >= 0 && end <= text.length()) {
            super.performFiltering(text, start, end, keyCode);
        } else {
            if (getText().length() > 0) {
                int max = 0;
                ClickableImageSpan[] spans = getText().getSpans(0, getText().length(), ClickableImageSpan.class);
                for (int i = 0; i < spans.length; i++) {
                    if (max < spans[i].getTouchHeight()) {
                        max = spans[i].getTouchHeight();
                    }
                }
                if (getText().toString().length() >= max) {
                    getFilter().filter(getText().toString().substring(max).trim(), this);
                }
                updateDropDownVisibility();
            } else {
                getFilter().filter("", this);
                updateDropDownVisibility();
            }
        }
    }

    /**
     * Filtering runs with zero characters typed, so the drop-down can appear for an empty token.
     */
    @Override
    public boolean enoughToFilter() {
        return true;
    }

    /**
     * Skipped entirely while unfocused, super call included; a negative position sends the caret
     * to 0.
     */
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        if (unfocused) {
            return;
        }
        super.onSelectionChanged(selStart, selEnd);
        if (selStart >= 0 && selEnd >= 0) {
            if (selStart == selEnd && getText().length() > 0) {
                ClickableImageSpan[] spans = getText().getSpans(0, getText().length(), ClickableImageSpan.class);
                for (int i = 0; i < spans.length; i++) {
                    // A caret at a chip's non-zero getTouchWidth() is moved to that chip's
                    // getTouchHeight().
                    if (selEnd == spans[i].getTouchWidth() && spans[i].getTouchWidth() != 0) {
                        setSelection(spans[i].getTouchHeight());
                        return;
                    }
                }
                // With selection enabled, a caret landing at the getTouchHeight() of a chip whose
                // isClickable() is false marks that chip selected; setChips redraws it with the
                // selected layout, and because its setText moves the caret, the caret is put back
                // at selStart.
                if (spanSelectable) {
                    for (int i = 0; i < spans.length; i++) {
                        if (selEnd == spans[i].getTouchHeight() && !spans[i].isClickable()) {
                            ClickableImageSpan span = spans[i];
                            selectedSpanStart = span.getTouchWidth();
                            selectedSpanEnd = span.getTouchHeight();
                            setChips(pendingText);
                            setSelection(selStart);
                            return;
                        }
                    }
                }
                // If any chip reports isClickable() while the caret is not at selectedSpanEnd, the
                // selection is cleared and chips rebuilt the same way.
                for (int i = 0; i < spans.length; i++) {
                    ClickableImageSpan span = spans[i];
                    if (selectedSpanEnd != selEnd && span.isClickable()) {
                        selectedSpanStart = 0;
                        selectedSpanEnd = 0;
                        setChips(pendingText);
                        setSelection(selStart);
                        return;
                    }
                }
                updateDropDownVisibility();
            }
        } else {
            setSelection(0);
        }
    }

    /**
     * Rebuilds from the plain string, so all earlier spans are dropped. Tokens get chips from the
     * left until the first that is not an address, which stops the loop: with an address, a plain
     * word and another address, only the first gets a chip. The watcher is detached around setText
     * so the rebuild does not re-trigger it, and pendingText is kept while unfocused because
     * refreshChips then passes shortened text here.
     */
    public void setChips(CharSequence text) {
        String textString = text.toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(text.toString());

        Matcher matcher = tokenPattern.matcher(textString);

        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            String token = textString.substring(start, end);
            ClickableImageSpan span = createChipSpan(start, end, token);
            if (span == null) {
                break;
            }

            ssb.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        removeTextChangedListener(textWatcher);
        setText(ssb);
        if (!unfocused) {
            pendingText = ssb;
        }
        addTextChangedListener(textWatcher);
    }

    /**
     * Hidden when unfocused or for a range selection. With the caret before the end it is hidden
     * when at or before any chip's getTouchHeight(), otherwise left as is; at the end it is hidden
     * right after a chip and shown otherwise, including for an empty field.
     */
    void updateDropDownVisibility() {
        if (isFocused()) {
            if (getSelectionEnd() >= 0) {
                if (getSelectionStart() != getSelectionEnd()) {
                    dismissDropDown();
                } else {
                    if (getSelectionEnd() != getText().length()) {
                        ClickableImageSpan[] spans = getText().getSpans(0, getText().length(), ClickableImageSpan.class);
                        for (int i = 0; i < spans.length; i++) {
                            if (getSelectionEnd() <= spans[i].getTouchHeight()) {
                                dismissDropDown();
                                return;
                            }
                        }
                    } else {
                        if (getSelectionEnd() != 0) {
                            ClickableImageSpan[] spans = getText().getSpans(0, getText().length(), ClickableImageSpan.class);
                            for (int i = 0; i < spans.length; i++) {
                                if (getSelectionEnd() == spans[i].getTouchHeight()) {
                                    dismissDropDown();
                                    return;
                                }
                            }
                            showDropDown();
                        } else {
                            showDropDown();
                        }
                    }
                }
            }
        } else {
            dismissDropDown();
        }
    }

    /**
     * Returns null for any token that is neither form, which ends the loop in setChips.
     */
    private ClickableImageSpan createChipSpan(final int start, final int end, String token) {
        ClickableImageSpan span = null;
        String name;
        final String email;
        if (namedEmailPattern.matcher(token).matches()) {
            Matcher matcher = quotedNamePattern.matcher(token);
            matcher.find();
            // Quotes are stripped from the name, and an empty name falls back to the address as
            // the label.
            name = token.substring(matcher.start(), matcher.end()).replaceAll("\"", "");
            Matcher emailMatcher = emailPattern.matcher(token);
            emailMatcher.find();
            email = token.substring(emailMatcher.start(), emailMatcher.end());
            if (TextUtils.isEmpty(name)) {
                name = email;
            }
        } else if (emailPattern.matcher(token).matches()) {
            name = token;
            email = token;
        } else {
            return null;
        }

        // A chip is drawn selected only while focused and only when its range equals the stored
        // selection.
        boolean clickable = !unfocused && (selectedSpanStart == start && selectedSpanEnd == end);

        int drawableId = clickable ? R.layout.item_mail_contact_input_selected : R.layout.item_mail_contact_input;

        BitmapDrawable drawable = createChipDrawable(name, drawableId);

        // onClick acts only for a non-empty address while selection is enabled; it records this
        // chip's range and posts a rebuild, and a second post shows the popup once the rebuild and
        // caret move have run.
        span = new ClickableImageSpan(drawable, start, end, clickable) {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(email)) {
                    if (RecentContactMultiAutoCompleteTextView.this.spanSelectable) {
                        selectedSpanStart = start;
                        selectedSpanEnd = end;
                        RecentContactMultiAutoCompleteTextView.this.post(new Runnable() {
                            @Override
                            public void run() {
                                restoreChipsAndSelect(end);
                            }
                        });
                    }
                }
            }

            private void restoreChipsAndSelect(int end) {
                // Rebuilding redraws this chip with the selected layout, and the caret goes to the
                // chip's end.
                setChips(pendingText);
                setSelection(end);
                RecentContactMultiAutoCompleteTextView.this.post(new Runnable() {
                    @Override
                    public void run() {
                        postShowPopup();
                    }
                });
            }

            private void postShowPopup() {
                showPopupAtSpan();
            }

            // Looks up the rebuilt span by selectedSpanEnd, because the spans present at the click
            // were replaced; if none matches, x and y stay 0 and the popup sits at the view's
            // screen origin plus the offsets.
            private void showPopupAtSpan() {
                float x = 0;
                float y = 0;
                ClickableImageSpan[] spans = RecentContactMultiAutoCompleteTextView.this.getText().getSpans(0, RecentContactMultiAutoCompleteTextView.this.getText().length(), ClickableImageSpan.class);
                for (int i = 0; i < spans.length; i++) {
                    if (selectedSpanEnd == spans[i].getTouchHeight()) {
                        x = spans[i].getDrawnX();
                        y = spans[i].getDrawnY();
                        break;
                    }
                }
                int[] locations = new int[2];
                RecentContactMultiAutoCompleteTextView.this.getLocationOnScreen(locations);
                // Screen position is the view's on-screen location plus the chip's drawn offset
                // plus offsetX and offsetY.
                showContactPopup(RecentContactMultiAutoCompleteTextView.this, (int) (locations[0] + x + offsetX), (int) (locations[1] + y + offsetY), email);
            }
        };
        return span;
    }

    /**
     * The label is ellipsized to the field width less the view's horizontal padding and the dp_16
     * dimension; the view is then measured without limits, laid out, and its drawing cache copied
     * into a mutable ARGB_8888 bitmap before the cache is destroyed. Bounds are set to the
     * intrinsic size, which an image span needs to draw.
     */
    private BitmapDrawable createChipDrawable(String text, int drawableId) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TextView view = (TextView) inflater.inflate(drawableId, (ViewGroup) RecentContactMultiAutoCompleteTextView.this.getParent(), false);
        CharSequence ellipsized = TextUtils.ellipsize(text, view.getPaint(), getWidth() - view.getPaddingLeft() - view.getPaddingRight() - getResources().getDimensionPixelSize(R.dimen.dp_16), TextUtils.TruncateAt.END);

        view.setText(ellipsized);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, widthSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = view.getDrawingCache().copy(Bitmap.Config.ARGB_8888, true);
        view.destroyDrawingCache();

        BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap);
        bd.setBounds(0, 0, bd.getIntrinsicWidth(), bd.getIntrinsicHeight());

        return bd;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Chip labels and the collapsed line are ellipsized against the width, so any width change
        // rebuilds them in the form matching the focus state.
        if (w != oldw) {
            if (unfocused) {
                refreshChips();
            } else {
                setChips(pendingText);
            }
        }
    }

    /**
     * Shows the given address in the title view; a transparent background with outside touches
     * enabled lets a tap outside close it. The popup is kept in popupWindow so onTextChanged can
     * dismiss it.
     */
    public void showContactPopup(View anchor, int x, int y, String email) {
        View view = LayoutInflater.from(anchor.getContext()).inflate(R.layout.layout_popup_contact_mail, null);
        TextView nameView = (TextView) view.findViewById(R.id.title_view);

        nameView.setText(email);
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.update();
        popupWindow.setOnDismissListener(this::clearPopupWindow);
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);

        this.popupWindow = popupWindow;
    }

    final void clearPopupWindow() {
        popupWindow = null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On touch-down with a range selected, the text is cleared and set back, dropping the
        // selection before the touch is handled.
        if (getSelectionStart() != getSelectionEnd() && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            Editable text = getText();
            setText(null);
            setText(text);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        boolean isConsumed = super.onTextContextMenuItem(id);

        // Only paste is post-processed, after super has inserted the text; every id returns
        // super's result.
        switch (id) {
            case android.R.id.paste:
                handlePaste();
                break;
        }

        return isConsumed;
    }

    /**
     * The paste has already passed through the watcher into pendingText, so chips are rebuilt from
     * it and the caret sent to the end.
     */
    private void handlePaste() {
        if (getText().toString().length() > 0) {
            setChips(pendingText);
            setSelection(getText().length());
        }
    }

    @Override
    public void setSelection(int start, int stop) {
        // Negative positions, such as -1 from getSelectionStart() with no selection, are clamped
        // to 0.
        super.setSelection(Math.max(start, 0), Math.max(stop, 0));
    }

    @Override
    public void setSelection(int index) {
        super.setSelection(Math.max(index, 0));
    }

    /**
     * Runs after the chosen suggestion has been written into the text, so chips are rebuilt from
     * pendingText and the caret moved to the end.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        setChips(pendingText);
        setSelection(getText().length());
    }

    public void addContact(XRushContact contact) {
        addContacts(Collections.singletonList(contact));
    }

    public void addContacts(final List<XRushContact> contacts) {
        final StringBuffer sb = new StringBuffer();
        // Contacts without a usable address are dropped; Observable.from with no scheduler emits
        // synchronously, so sb is complete before the next line. formatContact gives "" for
        // addresses already in pendingText.
        Observable.from(contacts).filter(contact -> isValidContact(contact)).subscribe(contact -> appendContact(sb, contact));

        // A leading space keeps the new text apart from a last word with no trailing space.
        if (pendingText.length() > 0 && pendingText.charAt(pendingText.length() - 1) != ' ') {
            sb.insert(0, ' ');
        }

        pendingText = pendingText.toString() + sb;
        // Unfocused, the collapsed view is rebuilt; focused, the full text is shown and chipped
        // with the caret at the end.
        if (unfocused) {
            refreshChips();
        } else {
            setText(pendingText);
            setChips(pendingText);
            setSelection(getText().length());
        }
    }

    private void appendContact(StringBuffer sb, XRushContact contact) {
        sb.append(formatContact(contact, true));
    }

    /**
     * True when the chosen address is non-empty and contains an address pattern anywhere, not
     * necessarily as the whole string.
     */
    private static boolean isValidContact(XRushContact contact) {
        String email = getContactEmail(contact);
        return TextUtils.isEmpty(email) ? false : containsEmail(email);
    }

    static boolean containsEmail(String str) {
        return emailPattern.matcher(str).find();
    }

    /**
     * Returns the first address found in str, or "" when there is none.
     */
    static String extractEmail(String str) {
        Matcher emailMatcher = emailPattern.matcher(str);
        if (!emailMatcher.find()) {
            return "";
        }
        return str.substring(emailMatcher.start(), emailMatcher.end());
    }

    /**
     * Returns "" when getRushContacts already holds the same address, so one address is not added
     * twice from pendingText. Otherwise caches a copy under the address and returns quoted display
     * name plus bracketed address, followed by a space when afterWhitespace is true.
     */
    String formatContact(XRushContact contact, boolean afterWhitespace) {
        String email = getContactEmail(contact);

        for (XRushContact addedContact : getRushContacts()) {
            if (TextUtils.equals(getContactEmail(addedContact), email)) {
                return "";
            }
        }

        XRushContact newContact = MailSendUtils.copyContactWithEmail(contact, email);
        contactCache.put(email, newContact);
        String name = ContactUtil.getDisplayName(newContact);
        return String.format("\"%s\" <%s>", name, email) + (afterWhitespace ? ' ' : "");
    }

    /**
     * Picks the searched address, then the primary one, then the first in the list, else "". The
     * choice is written back to mSearchedEmail, so later calls on the same contact return it
     * through the first branch.
     */
    private static String getContactEmail(XRushContact contact) {
        String email;
        if (!TextUtils.isEmpty(contact.getSearchedEmail())) {
            email = contact.getSearchedEmail();
        } else if (!TextUtils.isEmpty(contact.getPrimaryEmail())) {
            email = contact.getPrimaryEmail();
        } else if (contact.getEmails().size() > 0) {
            email = contact.getEmails().get(0);
        } else {
            email = "";
        }
        contact.mSearchedEmail = email;
        return email;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        // unfocused is set first so the watcher and selection handler ignore the edits that
        // follow. An invalid token posts a toast that requests focus again, leaving the text
        // expanded; otherwise a trailing space is ensured and the text collapsed.
        if (!focused) {
            unfocused = true;
            if (!isAllValidEmails()) {
                post(this::showInvalidEmailError);
            } else {
                if (getText().length() > 0 && getText().charAt(getText().length() - 1) != ' ') {
                    append(" ");
                }
                refreshChips();
                dismissDropDown();
                spanSelectable = false;
            }
        } else {
            // On focus the full pendingText replaces the collapsed view, chip selection turns on
            // after 500 ms, and the caret is posted to the end.
            unfocused = false;
            setText(pendingText);
            postDelayed(this::enableChipSelection, 500);

            post(this::moveCursorToEnd);
        }
    }

    final void showInvalidEmailError() {
        Toast.makeText(getContext(), R.string.error_incorrect_email_address, Toast.LENGTH_SHORT).show();
        requestFocus();
        setSelection(getText().length());
    }

    final void enableChipSelection() {
        if (getContext() != null) {
            spanSelectable = true;
        }
    }

    final void moveCursorToEnd() {
        setSelection(getText().length());
    }

    /**
     * pendingText is chipped and then becomes the view's own text. If it fits the width
     * unshortened it is shown as is; otherwise room is reserved for a chip showing the total
     * contact count, the text is ellipsized into the rest and chipped, and its last three
     * characters, or fewer in a short text, are coloured colorPrimary. That drawable is used only
     * for its width. Nothing happens before the view has a width.
     */
    private void refreshChips() {
        setChips(pendingText);
        pendingText = getText();

        if (getWidth() > 0) {
            CharSequence ellipsized = TextUtils.ellipsize(pendingText, getPaint(), getWidth(), TextUtils.TruncateAt.END);
            if (TextUtils.equals(ellipsized.toString(), pendingText.toString())) {
                setText(pendingText);
            } else {
                int count = getRushContacts().size();
                String countString = count + "+";
                BitmapDrawable drawable = createChipDrawable(countString, R.layout.item_mail_contact_input);
                CharSequence text = TextUtils.ellipsize(pendingText, getPaint(), getWidth() - drawable.getIntrinsicWidth() - getPaddingLeft() - getPaddingRight() - getResources().getDimensionPixelSize(R.dimen.dp_16), TextUtils.TruncateAt.END);
                setChips(text);
                SpannableStringBuilder spannable = new SpannableStringBuilder(getText());
                spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), Math.max(spannable.length() - 3, 0), spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                setText(spannable);
            }
        }
    }

    /**
     * A trailing space is appended before matching; every token, plain words from the catch-all
     * included, must be a named or bare address, and an empty text yields true.
     */
    public boolean isAllValidEmails() {
        final String text = pendingText + " ";
        Matcher matcher = tokenPattern.matcher(text);
        while (matcher.find()) {
            String token = text.substring(matcher.start(), matcher.end());
            if (!namedEmailPattern.matcher(token).matches() && !emailPattern.matcher(token).matches()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Parses pendingText in text order. Address tokens map to the cached contact for that address
     * when present, else to a new contact named by the quoted name or the address; plain words
     * still become contacts with the word as name and address, and repeated addresses appear once
     * per occurrence.
     */
    public ArrayList<XRushContact> getRushContacts() {
        final String text = pendingText + " ";
        Matcher matcher = tokenPattern.matcher(text);
        ArrayList<XRushContact> result = new ArrayList<>();
        while (matcher.find()) {
            final String token = text.substring(matcher.start(), matcher.end());
            if (namedEmailPattern.matcher(token).matches()) {
                Matcher tempMatcher = quotedNamePattern.matcher(token);
                tempMatcher.find();
                final String name = token.substring(tempMatcher.start(), tempMatcher.end()).replaceAll("\"", "");
                Matcher emailMatcher = emailPattern.matcher(token);
                emailMatcher.find();
                final String email = token.substring(emailMatcher.start(), emailMatcher.end());
                if (contactCache.get(email) != null) {
                    result.add(contactCache.get(email));
                } else {
                    result.add(MailSendUtils.createContact(TextUtils.isEmpty(name) ? email : name, email));
                }
            } else if (emailPattern.matcher(token).matches()) {
                Matcher emailMatcher = emailPattern.matcher(token);
                emailMatcher.find();
                final String email = token.substring(emailMatcher.start(), emailMatcher.end());
                if (contactCache.get(email) != null) {
                    result.add(contactCache.get(email));
                } else {
                    result.add(MailSendUtils.createContact(email, email));
                }
            } else {
                result.add(MailSendUtils.createContact(token, token));
            }
        }
        return result;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // Counts chips before the last three characters and, if pendingText holds more contacts,
        // paints a count chip at the right edge; e.g. five contacts with two visible chips draw
        // "3+". Only a SpannableStringBuilder text is counted.
        if (unfocused) {
            int count;

            if (getText() instanceof SpannableStringBuilder) {
                count = getText().getSpans(0, getText().length() - 3, ClickableImageSpan.class).length;
            } else {
                count = 0;
            }
            int remaining = getRushContacts().size() - count;
            if (remaining > 0) {
                if (remaining != lastCount) {
                    countDrawable = createChipDrawable(getRushContacts().size() - count + "+", R.layout.item_mail_contact_input);
                    lastCount = remaining;
                }

                int x = canvas.getWidth() - countDrawable.getIntrinsicWidth() - getPaddingRight();
                int y = getHeight() - getPaddingTop();
                // Sum of (ascent − top) and (descent − bottom), subtracted from the centred
                // position below the top padding to place the count chip.
                int lineHeight = getPaint().getFontMetricsInt().ascent - getPaint().getFontMetricsInt().top - getPaint().getFontMetricsInt().bottom + getPaint().getFontMetricsInt().descent;

                canvas.save();
                canvas.translate(x, getPaddingTop() + (y - countDrawable.getBitmap().getHeight()) / 2 - lineHeight);
                countDrawable.draw(canvas);
                canvas.restore();
            }
        }
    }

    public void saveState(String key, Bundle outState) {
        // Only contactCache is stored, under the caller's key.
        outState.putSerializable(key, contactCache);
    }

    @SuppressWarnings("unchecked")
    public void restoreState(String key, Bundle savedInstanceState) {
        // Merges the saved cache into the current one rather than replacing it, then rebuilds
        // chips for the current focus state.
        contactCache.putAll((Map<String, XRushContact>) savedInstanceState.getSerializable(key));
        if (unfocused) {
            refreshChips();
        } else {
            setChips(pendingText);
        }
    }

    /**
     * Returns timeLostFocus, which the dismiss listeners set.
     */
    public long getTimeLostFocus() {
        return timeLostFocus;
    }

    /**
     * Splits on the single space character only; other whitespace stays inside tokens.
     */
    public static class SpaceTokenizer implements Tokenizer {
        public static final char sSpace = ' ';
        @Override
        public int findTokenStart(CharSequence text, int cursor) {
            // Walks back to just after the previous space, then skips spaces forward without
            // passing the cursor; e.g. "ab cd" with cursor 5 gives 3.
            int i = cursor;

            while (i > 0 && text.charAt(i - 1) != sSpace) {
                i--;
            }
            while (i < cursor && text.charAt(i) == sSpace) {
                i++;
            }

            return i;
        }

        @Override
        public int findTokenEnd(CharSequence text, int cursor) {
            // Returns the index of the first space at or after cursor, or the text length.
            int i = cursor;
            int len = text.length();

            while (i < len) {
                if (text.charAt(i) == sSpace) {
                    return i;
                } else {
                    i++;
                }
            }

            return len;
        }

        @Override
        public CharSequence terminateToken(CharSequence text) {
            // The result is the text with one space appended, e.g. "ab " becomes "ab  "; a Spanned
            // input has its spans copied onto the new string.
            int i = text.length();

            while (i > 0 && text.charAt(i - 1) == sSpace) {
                i--;
            }

            if (i > 0 && text.charAt(i - 1) == sSpace) {
                return text;
            } else {
                if (text instanceof Spanned) {
                    SpannableString sp = new SpannableString(text + String.valueOf(sSpace));
                    TextUtils.copySpansFrom((Spanned) text, 0, text.length(),
                            Object.class, sp, 0);
                    return sp;
                } else {
                    return text + String.valueOf(sSpace);
                }
            }
        }
    }

    /**
     * Empty base pairing BaseAdapter with Filterable, the combination
     * AutoCompleteTextView.setAdapter requires.
     */
    public abstract static class RecentContactBaseAdapter extends BaseAdapter implements Filterable {

    }
}
