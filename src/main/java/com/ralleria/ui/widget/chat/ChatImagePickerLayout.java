/*
 * A vertical chat panel that shows a horizontal strip of device photos, an album button and a send
 * button, and hands the chosen image paths to a host-supplied SendImageExecutor. Each constructor
 * inflates the layout, binds the views, sets up the horizontal list and routes button taps and
 * photo check events into this class. The host must call setup before either button is tapped,
 * attachPicker before the strip shows photos, and detachPicker to have the controller destroy its
 * loader. The selection lives in the PhotoController and is shared by the strip, the full picker
 * launched from the album button and the send button; onActivityResult feeds the full picker's
 * outcome back in.
 */
package com.ralleria.ui.widget.chat;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.ralleria.R;
import com.ralleria.picker.PhotoPicker;
import com.ralleria.picker.adapter.PhotoAdapter;
import com.ralleria.picker.control.PhotoController;
import com.ralleria.picker.model.Photo;
import com.ralleria.ui.widget.SquareRelativeLayout;
import com.ralleria.utils.CollectionUtils;

import java.util.ArrayList;

public class ChatImagePickerLayout extends LinearLayout {
    /**
     * Host callback: sendImages receives the paths to send plus a raw-image flag, and getFragment
     * supplies the Fragment passed to PhotoPicker.with when the album button is tapped.
     */
    public interface SendImageExecutor {
        void sendImages(ArrayList<String> selectedImages, boolean isRawImage);
        Fragment getFragment();
    }

    @Bind(R.id.more_image_recyclerView)
    RecyclerView imageRecyclerView;
    @Bind(R.id.album)
    TextView album;
    @Bind(R.id.send)
    TextView send;

    /**
     * Stays null until setup is called; both click handlers and onActivityResult dereference it.
     */
    private SendImageExecutor executor;
    /**
     * Kept as a field because updateSelectionIndexes asks it for the visible positions and their
     * views.
     */
    private LinearLayoutManager layoutManager;

    /**
     * Holds the current selection for this layout; every read of selected paths in this class goes
     * through it.
     */
    private final PhotoController photoController = new PhotoController();
    /**
     * Built in the constructor but only handed to the controller in attachPicker.
     */
    private PhotoAdapter.OnPhotoActionListener photoListener;

    /**
     * All four constructors run the same steps; the others differ only in the arguments passed to
     * the LinearLayout super constructor.
     */
    public ChatImagePickerLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);

        inflate(getContext(), R.layout.layout_chat_image_picker, this);
        ButterKnife.bind(this);

        this.layoutManager = new LinearLayoutManager(getContext());
        this.layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.imageRecyclerView.setLayoutManager(this.layoutManager);
        this.imageRecyclerView.addItemDecoration(
                new ChatImagePickerItemDecoration(getContext()));

        // Each tap emits a Void that is forwarded to the matching handler.
        RxView.clicks(album).subscribe(v -> onAlbumClicked(v));
        RxView.clicks(send).subscribe(v -> onSendClicked(v));

        // Checking a photo only refreshes the send button; unchecking also renumbers the visible
        // checked cells, because removing a path shifts the positions of every path after it. Taps
        // on a photo itself do nothing.
        photoListener = new PhotoAdapter.OnPhotoActionListener() {
            @Override
            public void onPhotoChecked(String imagePath) {
                updateSendButton();
            }

            @Override
            public void onPhotoUnchecked(String imagePath) {
                updateSendButton();
                // Example: selection [x, y, z], unchecking x leaves [y, z], so cell y must now
                // show 1 and cell z show 2.
                updateSelectionIndexes();
            }

            @Override
            public void onPhotoClicked(int position, Photo photo) {

            }
        };
    }

    /**
     * Same setup as the one-argument constructor, with XML attributes.
     */
    public ChatImagePickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        inflate(getContext(), R.layout.layout_chat_image_picker, this);
        ButterKnife.bind(this);

        this.layoutManager = new LinearLayoutManager(getContext());
        this.layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.imageRecyclerView.setLayoutManager(this.layoutManager);
        this.imageRecyclerView.addItemDecoration(
                new ChatImagePickerItemDecoration(getContext()));

        RxView.clicks(album).subscribe(v -> onAlbumClicked(v));
        RxView.clicks(send).subscribe(v -> onSendClicked(v));

        photoListener = new PhotoAdapter.OnPhotoActionListener() {
            @Override
            public void onPhotoChecked(String imagePath) {
                updateSendButton();
            }

            @Override
            public void onPhotoUnchecked(String imagePath) {
                updateSendButton();
                updateSelectionIndexes();
            }

            @Override
            public void onPhotoClicked(int position, Photo photo) {

            }
        };
    }

    /**
     * Same setup as the one-argument constructor, with XML attributes and a default style
     * attribute.
     */
    public ChatImagePickerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);

        inflate(getContext(), R.layout.layout_chat_image_picker, this);
        ButterKnife.bind(this);

        this.layoutManager = new LinearLayoutManager(getContext());
        this.layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.imageRecyclerView.setLayoutManager(this.layoutManager);
        this.imageRecyclerView.addItemDecoration(
                new ChatImagePickerItemDecoration(getContext()));

        RxView.clicks(album).subscribe(v -> onAlbumClicked(v));
        RxView.clicks(send).subscribe(v -> onSendClicked(v));

        photoListener = new PhotoAdapter.OnPhotoActionListener() {
            @Override
            public void onPhotoChecked(String imagePath) {
                updateSendButton();
            }

            @Override
            public void onPhotoUnchecked(String imagePath) {
                updateSendButton();
                updateSelectionIndexes();
            }

            @Override
            public void onPhotoClicked(int position, Photo photo) {

            }
        };
    }

    /**
     * Same setup as the one-argument constructor; this super constructor exists from API 21 on.
     */
    @TargetApi(21)
    public ChatImagePickerLayout(Context context, AttributeSet attrs, int defStyleAttr,
                                 int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setOrientation(VERTICAL);

        inflate(getContext(), R.layout.layout_chat_image_picker, this);
        ButterKnife.bind(this);

        this.layoutManager = new LinearLayoutManager(getContext());
        this.layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.imageRecyclerView.setLayoutManager(this.layoutManager);
        this.imageRecyclerView.addItemDecoration(
                new ChatImagePickerItemDecoration(getContext()));

        RxView.clicks(album).subscribe(v -> onAlbumClicked(v));
        RxView.clicks(send).subscribe(v -> onSendClicked(v));

        photoListener = new PhotoAdapter.OnPhotoActionListener() {
            @Override
            public void onPhotoChecked(String imagePath) {
                updateSendButton();
            }

            @Override
            public void onPhotoUnchecked(String imagePath) {
                updateSendButton();
                updateSelectionIndexes();
            }

            @Override
            public void onPhotoClicked(int position, Photo photo) {

            }
        };
    }

    /**
     * Opens the full picker, allowing 9 photos, and carries the current selection over. Request
     * code 200 must match the check in onActivityResult.
     */
    final void onAlbumClicked(Void v) {
        // The list passed to setSelectedPaths is the controller's current selection, so the full
        // picker opens with the strip's checked photos already chosen.
        PhotoPicker.with(executor.getFragment())
                .setMaxCount(9)
                .setSelectedPaths(photoController.getSelectedPaths())
                .start(200);
    }

    final void onSendClicked(Void v) {
        // Photos sent from the strip are always flagged as not raw; only the full picker's result
        // can set that flag.
        executor.sendImages(photoController.getSelectedPaths(), false);
    }

    public void setup(SendImageExecutor executor) {
        this.executor = executor;
    }

    /**
     * The context is cast to Activity, so this layout must be created with an Activity context or
     * the cast throws. The controller receives the same 9 used as the full picker's max count.
     */
    public void attachPicker() {
        photoController.setup((Activity) getContext(),
                imageRecyclerView,
                photoListener, 9, 1);
        photoController.showAllPictures();
        // Refreshed after loading so the button's enabled state and count match the controller's
        // selection.
        updateSendButton();
    }

    public void detachPicker() {
        photoController.destroyLoader();
    }

    /**
     * The parameters are resultCode then requestCode, the reverse of Activity.onActivityResult, so
     * callers must pass them in this order. Results with any other request code are ignored.
     */
    public void onActivityResult(int resultCode, int requestCode, Intent data) {
        if (requestCode == 200) {
            if (resultCode == Activity.RESULT_OK) {
                // On RESULT_OK the intent is read without a null check, and the picker's selection
                // is sent directly without changing the strip's selection.
                ArrayList<String> selCol = data.getStringArrayListExtra("EXTRA_RESULT_SELECTION");
                boolean isRawImage = data.getBooleanExtra("EXTRA_RESULT_ORIGINAL", false);
                executor.sendImages(selCol, isRawImage);
            } else if (resultCode == Activity.RESULT_CANCELED && data != null) {
                ArrayList<String> selCol = data.getStringArrayListExtra("EXTRA_RESULT_SELECTION");
                photoController.setSelectedPaths(selCol);
                this.updateSendButton();
            }
        }
    }

    /**
     * Only on-screen cells are touched: each visible cell whose tag path is selected gets its
     * 1-based position in the selection as its label. With an empty list both positions are -1,
     * findViewByPosition(-1) returns null, and the loop does nothing.
     */
    private void updateSelectionIndexes() {
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
            SquareRelativeLayout layout = (SquareRelativeLayout) layoutManager.findViewByPosition(i);
            // Null when the position has no laid-out view; cells that exist are assumed to be
            // SquareRelativeLayout with the photo path as tag.
            if (layout != null) {
                String photoPath = (String) layout.getTag();
                if (photoController.getSelectedPaths().contains(photoPath)) {
                    layout.checkbox.setText(
                            String.valueOf(photoController.getSelectedPaths().indexOf(photoPath) + 1));
                    layout.checkbox.setChecked(true, false);
                }
            }
        }
    }

    /**
     * With no selection the button is gray, disabled and shows only the send label. Otherwise it
     * uses the accent color, is enabled, and appends the count formatted with bracket_num; for
     * example, 3 selected paths give the send label, a space, and bracket_num formatted with 3.
     */
    private void updateSendButton() {
        if (CollectionUtils.isEmpty(photoController.getSelectedPaths())) {
            send.setTextColor(getResources().getColor(R.color.gray));
            send.setEnabled(false);
            send.setText(getResources().getString(R.string.general_send));
        } else {
            send.setTextColor(getResources().getColor(R.color.color_48baf3));
            send.setEnabled(true);
            send.setText(getResources().getString(R.string.general_send) + " " + getResources().getString(R.string.bracket_num, photoController.getSelectedPaths().size()));
        }
    }

}
