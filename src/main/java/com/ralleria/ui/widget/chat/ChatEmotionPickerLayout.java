/*
 * Builds a chat emoji keyboard: a vertical layout whose pager shows EmotionHelper's icons in pages
 * of an 8 by 3 grid, with a dot indicator and a send button. Each page holds up to 23 icons plus a
 * delete key in the last cell; tapping an icon inserts its code into the ChatEditText given to
 * setup, and the delete key sends a backspace. Holding a cell opens a popup preview that follows
 * the finger across cells and inserts the previewed code on release. All clicks write through the
 * one editText field that setup fills.
 */
package com.ralleria.ui.widget.chat;

import android.annotation.TargetApi;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindDimen;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.ralleria.R;
import com.ralleria.databinding.LayoutEmotionPreviewBinding;
import com.ralleria.ui.misc.EmotionHelper;
import com.ralleria.ui.widget.DotView;
import com.ralleria.ui.widget.SwipeBackViewPager;
import com.ralleria.utils.ViewUtil;

public class ChatEmotionPickerLayout extends LinearLayout {
    // 3 * 8 - 1, the last cell is the delete button
    private final static int MAX_EMOTIONS_PER_PAGE = 23;
    @Bind(R.id.viewpager)
    SwipeBackViewPager viewPager;
    @Bind(R.id.dot_view)
    DotView dotView;
    @Bind(R.id.send)
    TextView send;
    @BindDimen(R.dimen.dp_28)
    int emotionSize;
    @BindDimen(R.dimen.dp_8)
    int pageEdgeExtraSpacing;
    @BindDimen(R.dimen.pick_emotion_viewpager_height)
    int viewpagerHeight;

    /**
     * Cell geometry in pixels, -1 until the first page is instantiated; all four are then computed
     * together and reused by every later page and passed on to each PageView.
     */
    private int cellWidth = -1;
    private int cellHeight = -1;
    private int cellInsetX = -1;
    private int cellInsetY = -1;

    /**
     * Set by setup; pages that already exist receive it there, and pages built later read it in
     * createPage.
     */
    private ChatEditText editText;

    /**
     * All four constructors run the same setup steps; they are commented here once.
     */
    public ChatEmotionPickerLayout(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), R.layout.layout_chat_emotion_picker, this);
        ButterKnife.bind(this);
        // Ceiling division: with 50 icons, 50 / 23 = 2 full pages plus one for the remaining 4
        // gives 3, while an exact multiple such as 46 gives 2.
        int pageCount = EmotionHelper.emotionIcons.length / MAX_EMOTIONS_PER_PAGE + (EmotionHelper.emotionIcons.length % MAX_EMOTIONS_PER_PAGE > 0 ? 1 : 0);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageCount;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                if (cellWidth < 0) {
                    // Splits the screen width, less the page padding on both sides, into 8 columns
                    // and the pager height into 3 rows; for a 1080 px screen and 24 px spacing a
                    // cell is (1080 - 48) / 8 = 129 px wide, and an 84 px icon leaves an inset of
                    // (129 - 84) / 2 = 22 px each side.
                    cellWidth = (ViewUtil.getScreenSize(getContext()).x - pageEdgeExtraSpacing * 2) / 8;
                    cellHeight = (viewpagerHeight - pageEdgeExtraSpacing * 2) / 3;
                    cellInsetX = (cellWidth - emotionSize) / 2;
                    cellInsetY = (cellHeight - emotionSize) / 2;
                }

                View child = createPage(container, position);
                // The page itself is returned as the key object, which is why isViewFromObject
                // compares by identity.
                container.addView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return child;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                ViewGroup view = (ViewGroup) object;
                container.removeView(view);
                // Also strips the page's icon and delete views once it leaves the pager.
                view.removeAllViews();
            }
        });
        // Runs for each attached page on every scroll step, driving the dot position.
        viewPager.setPageTransformer(false, (page, position) -> updateDot(page, position));
        // Starts with the first dot selected, matching the pager's first page.
        dotView.updateDots(pageCount, 0f);

        // Clicks pass only while send is enabled, which updateSendState ties to the text being
        // non-empty.
        RxView.clicks(send).filter(aVoid -> isSendEnabled(aVoid)).subscribe(aVoid -> onSendClicked(aVoid));
    }

    public ChatEmotionPickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), R.layout.layout_chat_emotion_picker, this);
        ButterKnife.bind(this);
        int pageCount = EmotionHelper.emotionIcons.length / MAX_EMOTIONS_PER_PAGE + (EmotionHelper.emotionIcons.length % MAX_EMOTIONS_PER_PAGE > 0 ? 1 : 0);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageCount;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                if (cellWidth < 0) {
                    cellWidth = (ViewUtil.getScreenSize(getContext()).x - pageEdgeExtraSpacing * 2) / 8;
                    cellHeight = (viewpagerHeight - pageEdgeExtraSpacing * 2) / 3;
                    cellInsetX = (cellWidth - emotionSize) / 2;
                    cellInsetY = (cellHeight - emotionSize) / 2;
                }

                View child = createPage(container, position);
                container.addView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return child;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                ViewGroup view = (ViewGroup) object;
                container.removeView(view);
                view.removeAllViews();
            }
        });
        viewPager.setPageTransformer(false, (page, position) -> updateDot(page, position));
        dotView.updateDots(pageCount, 0f);

        RxView.clicks(send).filter(aVoid -> isSendEnabled(aVoid)).subscribe(aVoid -> onSendClicked(aVoid));
    }

    public ChatEmotionPickerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), R.layout.layout_chat_emotion_picker, this);
        ButterKnife.bind(this);
        int pageCount = EmotionHelper.emotionIcons.length / MAX_EMOTIONS_PER_PAGE + (EmotionHelper.emotionIcons.length % MAX_EMOTIONS_PER_PAGE > 0 ? 1 : 0);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageCount;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                if (cellWidth < 0) {
                    cellWidth = (ViewUtil.getScreenSize(getContext()).x - pageEdgeExtraSpacing * 2) / 8;
                    cellHeight = (viewpagerHeight - pageEdgeExtraSpacing * 2) / 3;
                    cellInsetX = (cellWidth - emotionSize) / 2;
                    cellInsetY = (cellHeight - emotionSize) / 2;
                }

                View child = createPage(container, position);
                container.addView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return child;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                ViewGroup view = (ViewGroup) object;
                container.removeView(view);
                view.removeAllViews();
            }
        });
        viewPager.setPageTransformer(false, (page, position) -> updateDot(page, position));
        dotView.updateDots(pageCount, 0f);

        RxView.clicks(send).filter(aVoid -> isSendEnabled(aVoid)).subscribe(aVoid -> onSendClicked(aVoid));
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ChatEmotionPickerLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), R.layout.layout_chat_emotion_picker, this);
        ButterKnife.bind(this);
        int pageCount = EmotionHelper.emotionIcons.length / MAX_EMOTIONS_PER_PAGE + (EmotionHelper.emotionIcons.length % MAX_EMOTIONS_PER_PAGE > 0 ? 1 : 0);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageCount;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                if (cellWidth < 0) {
                    cellWidth = (ViewUtil.getScreenSize(getContext()).x - pageEdgeExtraSpacing * 2) / 8;
                    cellHeight = (viewpagerHeight - pageEdgeExtraSpacing * 2) / 3;
                    cellInsetX = (cellWidth - emotionSize) / 2;
                    cellInsetY = (cellHeight - emotionSize) / 2;
                }

                View child = createPage(container, position);
                container.addView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return child;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                ViewGroup view = (ViewGroup) object;
                container.removeView(view);
                view.removeAllViews();
            }
        });
        viewPager.setPageTransformer(false, (page, position) -> updateDot(page, position));
        dotView.updateDots(pageCount, 0f);

        RxView.clicks(send).filter(aVoid -> isSendEnabled(aVoid)).subscribe(aVoid -> onSendClicked(aVoid));
    }

    /**
     * Every attached page gives the same value: mid-swipe from page 1 to page 2, page 1 sits at
     * -0.5 and page 2 at 0.5, and both yield 1.5, so the dot moves smoothly between the two.
     */
    private void updateDot(View page, float position) {
        // the selected dot follows the page's offset while swiping
        int pageIndex = (int) page.getTag(R.id.tag_position);
        dotView.setSelected(pageIndex - position);
    }

    final Boolean isSendEnabled(Void aVoid) {
        return send.isEnabled();
    }

    /**
     * Fires the send editor action on the edit text, so sending goes through the same action
     * handling as the soft keyboard's send key.
     */
    final void onSendClicked(Void aVoid) {
        editText.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    /**
     * Links the picker to its text field: the send button follows the field's text, and pages
     * already built by the pager get the field too.
     */
    public void setup(ChatEditText editText) {
        this.editText = editText;
        // update button state
        RxTextView.textChanges(editText).subscribe(cs -> updateSendState(cs));
        // update existing pages
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            PageView pageView = (PageView) viewPager.getChildAt(i);
            pageView.setEditText(editText);
        }
    }

    private void updateSendState(CharSequence text) {
        // Null or empty text disables send; any character enables it.
        send.setEnabled(!TextUtils.isEmpty(text));
    }

    /**
     * Lays out one page: icon cells from index * 23 onward, then the delete key, then the page
     * index as a tag for updateDot and PageView.findLocation.
     */
    private View createPage(ViewGroup parent, int index) {
        PageView pageView = new PageView(parent.getContext(), cellWidth, cellHeight, emotionSize);
        pageView.setEditText(editText);
        // 8 x 3 grid
        pageView.setColumnCount(8);
        pageView.setRowCount(3);
        pageView.setPadding(pageEdgeExtraSpacing, pageEdgeExtraSpacing, pageEdgeExtraSpacing, pageEdgeExtraSpacing);
        for (int i = 0; i < MAX_EMOTIONS_PER_PAGE; i++) {
            // calculate the index
            int emotionIndex = index * MAX_EMOTIONS_PER_PAGE + i;
            // The last page stops here once icons run out, leaving its remaining cells empty.
            if (emotionIndex >= EmotionHelper.emotionIcons.length) {
                break;
            }
            // create the emotion view
            View emotionView = createEmotionView(parent.getContext(), emotionIndex);
            // add the emotion view to page
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            // Fills row by row: cell 10 goes to row 1, column 2.
            layoutParams.rowSpec = GridLayout.spec(i / 8, GridLayout.CENTER);
            layoutParams.columnSpec = GridLayout.spec(i % 8, GridLayout.CENTER);
            layoutParams.width = cellWidth;
            layoutParams.height = cellHeight;

            // The insets shrink the content area to about the icon size, centring the icon in its
            // cell.
            emotionView.setPadding(cellInsetX, cellInsetY, cellInsetX, cellInsetY);

            pageView.addView(emotionView, layoutParams);
        }

        // The delete key sits at row 2, column 7 on every page, even a short last page, which is
        // why findLocation treats grid index 23 as no icon.
        View emotionView = createDeleteView(parent.getContext());
        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
        layoutParams.rowSpec = GridLayout.spec(2, GridLayout.RIGHT);
        layoutParams.columnSpec = GridLayout.spec(7, GridLayout.RIGHT);
        layoutParams.width = cellWidth;
        layoutParams.height = cellHeight;

        pageView.addView(emotionView, layoutParams);

        pageView.setTag(R.id.tag_position, index);
        return pageView;
    }

    /**
     * Each icon view is bound to its fixed index in EmotionHelper, so a click inserts the matching
     * entry of emotionCodes.
     */
    private View createEmotionView(Context context, int emotionIndex) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(EmotionHelper.emotionIcons[emotionIndex]);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        RxView.clicks(imageView).subscribe(aVoid -> insertEmotion(emotionIndex, aVoid));
        RxView.longClicks(imageView).subscribe(aVoid -> {
        });
        return imageView;
    }

    private void insertEmotion(int emotionIndex, Void aVoid) {
        editText.insertText(EmotionHelper.emotionCodes[emotionIndex]);
    }

    private View createDeleteView(Context context) {
        // The key shows its word under its icon, small enough for the cell and from the cell's
        // top, as the pager can be shorter than its three rows.
        TextView textView = new TextView(context);
        textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_emotion_delete, 0, 0);
        textView.setText(R.string.general_delete);
        textView.setTextSize(10);
        textView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        RxView.clicks(textView).subscribe(aVoid -> deleteBackward(aVoid));
        return textView;
    }

    /**
     * Sends a full press and release of the delete key, so the edit text removes text as it would
     * for a hardware backspace.
     */
    private void deleteBackward(Void aVoid) {
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
    }

    /**
     * Page grid that adds a hold-to-preview gesture over its icons, tracking the touch itself in
     * dispatchTouchEvent alongside the children's own click handling.
     */
    static class PageView extends GridLayout {
        /**
         * Only showPreviewTask is posted here, so clearing all callbacks cancels a pending
         * preview.
         */
        private final Handler handler = new Handler();
        private final Runnable showPreviewTask = () -> showPreview();
        private final int cellWidth;
        private final int cellHeight;
        private final int emotionSize;
        private final int touchSlop;
        private final LayoutEmotionPreviewBinding previewBinding;
        private final PopupWindow previewPopup;
        @BindDimen(R.dimen.emotion_preview_width)
        int emotionPreviewWidth;
        @BindDimen(R.dimen.emotion_preview_height)
        int emotionPreviewHeight;
        /**
         * Touch-down point, used for the slop test and as the cell the preview opens on.
         */
        private float downX;
        private float downY;
        /**
         * Cell currently previewed; set when the preview opens and read on release to pick the
         * code to insert.
         */
        private LocInfo pressedLocation;
        private ChatEditText editText;
        /**
         * Both are read lazily and cached: pageIndex from the page's tag, windowTop from the
         * view's window position on first preview.
         */
        private int pageIndex = -1;
        private int windowTop = -1;

        public PageView(Context context, int cellWidth, int cellHeight, int emotionSize) {
            super(context);
            this.cellWidth = cellWidth;
            this.cellHeight = cellHeight;
            this.emotionSize = emotionSize;
            touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            // Must run before the popup is built, since the popup takes its size from the two
            // bound dimensions.
            ButterKnife.bind(this);

            previewBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.layout_emotion_preview, null, false);
            previewPopup = new PopupWindow(emotionPreviewWidth, emotionPreviewHeight);
            previewPopup.setContentView(previewBinding.getRoot());
        }

        private void setEditText(ChatEditText editText) {
            this.editText = editText;
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            // The children handle the event first, so a plain tap still reaches the icon's click.
            boolean handled = super.dispatchTouchEvent(event);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    if (findLocation(downX, downY).valid) {
                        // Only a touch on a real icon cell schedules the preview, after the system
                        // long-press delay.
                        handler.postDelayed(showPreviewTask, ViewConfiguration.getLongPressTimeout());
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // A release before the delay drops the pending preview, leaving the tap to the
                    // icon's click handler.
                    handler.removeCallbacksAndMessages(null);
                    if (previewPopup.isShowing()) {
                        previewPopup.dismiss();
                        // Gives the pager back the right to intercept later gestures and inserts
                        // the last previewed icon.
                        requestDisallowInterceptTouchEvent(false);
                        handled = true;
                        if (editText != null) {
                            editText.insertText(EmotionHelper.emotionCodes[pressedLocation.index]);
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    float x = event.getX();
                    float y = event.getY();
                    if (previewPopup.isShowing()) {
                        updatePreview(x, y);
                        handled = true;
                    } else {
                        // Movement past the touch slop cancels the pending preview: with a slop of
                        // 24, moving 15 right and 20 down gives 25 and cancels.
                        if (Math.sqrt(Math.pow(x - downX, 2) + Math.pow(y - downY, 2)) >= touchSlop) {
                            handler.removeCallbacksAndMessages(null);
                        }
                    }
                    break;
            }

            return handled;
        }

        final void showPreview() {
            // Keeps the parent pager from taking the drag as a page swipe while the finger slides
            // between cells.
            requestDisallowInterceptTouchEvent(true);

            pressedLocation = findLocation(downX, downY);
            previewPopup.showAtLocation(this, Gravity.TOP | Gravity.LEFT,
                    getCellLeft(pressedLocation.column), getCellTop(pressedLocation.row));
            bindPreview(pressedLocation.index);
        }

        private void updatePreview(float x, float y) {
            LocInfo location = findLocation(x, y);
            // Rebinds only when the finger reaches a different valid cell; over empty cells, the
            // delete key or padding the last preview stays.
            if (location.valid && !location.equals(pressedLocation)) {
                pressedLocation = location;
                previewPopup.update(getCellLeft(pressedLocation.column), getCellTop(pressedLocation.row),
                        emotionPreviewWidth, emotionPreviewHeight);
                bindPreview(pressedLocation.index);
            }
        }

        private LocInfo findLocation(float x, float y) {
            LocInfo locInfo = new LocInfo();
            // Points in the padding, or outside the view, are not cells.
            if (x < getPaddingLeft() || x > getWidth() - getPaddingRight()
                    || y < getPaddingTop() || y > getHeight() - getPaddingBottom()) {
                locInfo.valid = false;
                return locInfo;
            }

            // With 24 px padding and 129 px cells, x = 300 gives column (300 - 24) / 129 = 2.
            int row = (int) ((y - getPaddingTop()) / cellHeight);
            int column = (int) ((x - getPaddingLeft()) / cellWidth);

            int index = row * 8 + column;
            // the last cell is the delete button
            if (index == 23 || row >= 3 || column >= 8) {
                locInfo.valid = false;
            } else {
                if (pageIndex < 0) {
                    pageIndex = (int) getTag(R.id.tag_position);
                }
                // Turns the grid index into an icon index the same way createPage does.
                index = pageIndex * MAX_EMOTIONS_PER_PAGE + index;
                if (index >= EmotionHelper.emotionIcons.length) {
                    locInfo.valid = false;
                } else {
                    locInfo.valid = true;
                    locInfo.column = column;
                    locInfo.row = row;
                    locInfo.index = index;
                }
            }
            return locInfo;
        }

        private int getCellLeft(int column) {
            // Centres the preview over the column: a 129 px cell and a 200 px preview give (129 -
            // 200) / 2 = -35, so the preview extends 35 px past each side.
            return getPaddingLeft() + cellWidth * column + (cellWidth - emotionPreviewWidth) / 2;
        }

        private int getCellTop(int row) {
            if (windowTop < 0) {
                int[] location = new int[2];
                getLocationInWindow(location);
                windowTop = location[1];
            }
            // Puts the preview's bottom edge at the icon's bottom edge: for row 0, 184 px cells
            // and 84 px icons that edge is 184 - 50 = 134 px below the grid top, and the popup
            // rises previewHeight above it.
            return windowTop + getPaddingTop() + (row + 1) * cellHeight - emotionPreviewHeight - (cellHeight - emotionSize) / 2;
        }

        private void bindPreview(int index) {
            String emoji = EmotionHelper.emotionCodes[index];
            // The displayed name is the code without its first and last character.
            previewBinding.setEmotionName(emoji.substring(1, emoji.length() - 1));
            previewBinding.setEmotionRes(EmotionHelper.emotionIcons[index]);
        }

        /**
         * Result of a hit test; equals compares all four fields, so sliding within one cell does
         * not rebind the preview.
         */
        private static class LocInfo {
            private boolean valid;
            private int row;
            private int column;
            private int index;

            @Override
            public boolean equals(Object o) {
                return o instanceof LocInfo && valid == ((LocInfo) o).valid
                        && row == ((LocInfo) o).row && column == ((LocInfo) o).column
                        && index == ((LocInfo) o).index;
            }
        }
    }
}
