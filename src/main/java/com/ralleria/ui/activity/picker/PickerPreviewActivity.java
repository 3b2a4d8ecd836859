/*
 * Pages through the device's photos, lets the user pick them, and returns the picks to the screen
 * that started it. onCreate reads the limits and earlier picks from the intent, binds the pager
 * and the album spinner, and starts loader 1 with no album. Picking an album restarts that loader
 * with the album as an argument. onLoadFinished stores the new cursor, rebuilds the pages and
 * jumps to page 0. showPage and onCheckClicked both read and change selectedPaths through the
 * shared cursor, and confirm either returns the picks with the original flag or hands the single
 * pick to the crop screen, whose result is passed back.
 */
package com.ralleria.ui.activity.picker;

import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jakewharton.rxbinding.view.RxView;
import com.ralleria.R;
import com.ralleria.databinding.ActivityPickerPreviewBinding;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.instrumentation.image.ImageLoader;
import com.ralleria.picker.PhotoPicker;
import com.ralleria.picker.control.AlbumController;
import com.ralleria.picker.loader.PhotoLoader;
import com.ralleria.picker.model.Album;
import com.ralleria.picker.model.Photo;
import com.ralleria.ui.activity.ActivityNode;
import com.ralleria.ui.model.StringModel;
import com.ralleria.utils.SystemUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * The photo picker that PhotoPicker starts: the device's photos one per page, newest first, with
 * an album spinner in the toolbar, a check box that picks the photo in view and the picker's
 * bottom bar. In crop mode the photo in view is the pick, and confirming crops it.
 */
public class PickerPreviewActivity extends ActivityNode
        implements LoaderManager.LoaderCallbacks<Cursor>, AlbumController.OnDirectorySelectListener {

    /**
     * PreviewAdapter uses this to load each page's picture at screen size.
     */
    ImageLoader imageLoader;

    private ActivityPickerPreviewBinding pickerBinding;
    private final StringModel model = new StringModel();
    private final AlbumController albumController = new AlbumController();
    private final PreviewAdapter previewAdapter = new PreviewAdapter();
    /**
     * Picked paths in the order they were picked.
     */
    private final ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * Shared by PreviewAdapter and getPhoto; it is null before the first load and after a reset,
     * and the pager then has no pages.
     */
    private Cursor cursor;
    /**
     * Defaults to 1 when the extra is missing; only onCheckClicked enforces it.
     */
    private int maxCount;
    /**
     * Defaults to 0 and is compared only with PhotoPicker.MODE_CROP.
     */
    private int mode;
    /**
     * Used only in crop mode, where it is passed to the crop screen.
     */
    private String outputPath;

    /**
     * Keeps the title and check box in step when the user swipes to another page.
     */
    private final ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            showPage(position);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pickerBinding = (ActivityPickerPreviewBinding) binding;
        pickerBinding.setModel(model);

        maxCount = getIntent().getIntExtra("EXTRA_MAX_COUNT", 1);
        mode = getIntent().getIntExtra("EXTRA_MODE", 0);
        outputPath = getIntent().getStringExtra("EXTRA_OUTPUT_PATH");
        // The list goes straight into addAll, so the starter must send it, even when it is empty.
        selectedPaths.addAll(getIntent().getStringArrayListExtra("EXTRA_SELECTED_PATHS"));
        // 0 means the bottom bar keeps its own confirm text.
        int confirmText = getIntent().getIntExtra("EXTRA_CONFIRM_TEXT", 0);
        if (confirmText != 0) {
            pickerBinding.pickerBottom.setConfirmText(confirmText);
        }
        if (mode == PhotoPicker.MODE_CROP) {
            // The page in view is the pick, and a cropped picture is never sent as original.
            pickerBinding.checkBox.setVisibility(View.GONE);
            pickerBinding.pickerBottom.original.setVisibility(View.GONE);
        }
        // Shows the count of carried-over picks before any photo has loaded.
        pickerBinding.pickerBottom.setSelectedCount(selectedPaths.size());

        pickerBinding.viewPager.setAdapter(previewAdapter);
        pickerBinding.viewPager.addOnPageChangeListener(pageChangeListener);
        RxView.clicks(pickerBinding.checkBox).subscribe(this::onCheckClicked);
        RxView.clicks(pickerBinding.pickerBottom.confirm).subscribe(this::onConfirmClicked);

        AppCompatSpinner albumSpinner = new AppCompatSpinner(this);
        pickerBinding.toolbar.addView(albumSpinner);
        // The spinner is bound before the controller loads albums, so the albums have somewhere to
        // go; a choice comes back through onDirectorySelected.
        albumController.bindSpinner(this, albumSpinner, this);
        albumController.initLoader();

        // All photos until an album is picked.
        getLoaderManager().initLoader(1, null, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_picker_preview;
    }

    @Override
    protected boolean usesDataBinding() {
        return true;
    }

    @Override
    public void inject(NodeGraph graph) {
        graph.injectPickerPreviewActivity(this);
    }

    @Override
    public void onDirectorySelected(Album album) {
        Bundle args = new Bundle();
        args.putParcelable("ARGS_ALBUM", album);
        // Restarting loader 1 drops the current photo cursor; onCreateLoader reads the album from
        // these arguments.
        getLoaderManager().restartLoader(1, args, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return PhotoLoader.create(this, args == null ? null : (Album) args.getParcelable("ARGS_ALBUM"));
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The cursor stays owned by the loader and is not closed here.
        cursor = data;
        // Because getItemPosition returns POSITION_NONE, this rebuilds every page from the new
        // cursor.
        previewAdapter.notifyDataSetChanged();
        // A newly loaded album always starts on its first photo, without a scroll animation.
        pickerBinding.viewPager.setCurrentItem(0, false);
        // Staying on page 0 fires no onPageSelected.
        showPage(pickerBinding.viewPager.getCurrentItem());
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        cursor = null;
        previewAdapter.notifyDataSetChanged();
    }

    private Photo getPhoto(int position) {
        // The shared cursor is moved to this row, so position must lie in 0 to getCount() - 1.
        cursor.moveToPosition(position);
        return Photo.fromCursor(cursor);
    }

    /**
     * Shows "3/120" as the title and the page's pick state. In crop mode the page becomes the pick.
     */
    private void showPage(int position) {
        // With no cursor or an empty album the title is cleared, and the check box keeps its last
        // state.
        if (previewAdapter.getCount() == 0) {
            model.title.set(null);
            return;
        }
        // For position 2 in a list of 120 photos the title reads "3/120".
        model.title.set((position + 1) + "/" + previewAdapter.getCount());
        String path = getPhoto(position).getPath();
        if (mode == PhotoPicker.MODE_CROP) {
            // In crop mode the selection is replaced, so it holds exactly the page in view and the
            // count reads 1.
            selectedPaths.clear();
            selectedPaths.add(path);
            pickerBinding.pickerBottom.setSelectedCount(selectedPaths.size());
            return;
        }
        // A photo's number is its place in the pick order: the first pick, at index 0, shows "1".
        int index = selectedPaths.indexOf(path);
        if (index >= 0) {
            pickerBinding.checkBox.setText(String.valueOf(index + 1));
        }
        pickerBinding.checkBox.setChecked(index >= 0, false);
    }

    /**
     * Picks or drops the photo in view. Past maxCount a photo is not picked.
     */
    private void onCheckClicked(Void v) {
        if (previewAdapter.getCount() == 0) {
            return;
        }
        // Always the page in view, read again from the pager at tap time.
        String path = getPhoto(pickerBinding.viewPager.getCurrentItem()).getPath();
        // A true result means the photo was already picked and is now dropped. The numbers of
        // later picks shift down by one, and they are redrawn when their pages are shown.
        if (selectedPaths.remove(path)) {
            pickerBinding.checkBox.setChecked(false, true);
        } else if (selectedPaths.size() < maxCount) {
            // Reached only while there is room: with maxCount 9 and nine photos picked, a tap on
            // an unpicked photo changes nothing.
            selectedPaths.add(path);
            // The new pick's number is the list size after adding, so a third pick shows "3".
            pickerBinding.checkBox.setText(String.valueOf(selectedPaths.size()));
            pickerBinding.checkBox.setChecked(true, true);
        }
        pickerBinding.pickerBottom.setSelectedCount(selectedPaths.size());
    }

    private void onConfirmClicked(Void v) {
        if (mode == PhotoPicker.MODE_CROP) {
            // Once showPage has run on a page, the crop-mode selection holds only that photo.
            // Request code 1 is the code onActivityResult waits for.
            CropImageActivity.launch(this, Uri.fromFile(new File(selectedPaths.get(0))), 1, outputPath);
        } else {
            Intent data = new Intent();
            data.putStringArrayListExtra("EXTRA_RESULT_SELECTION", selectedPaths);
            // Besides the paths, the caller learns whether the original box was ticked.
            data.putExtra("EXTRA_RESULT_ORIGINAL", pickerBinding.pickerBottom.original.isChecked());
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The crop's result, with "crop_image", is the picker's. A cancelled crop stays here.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Backing out still sends the current picks, marked as cancelled, so the caller can keep
        // them.
        Intent data = new Intent();
        data.putStringArrayListExtra("EXTRA_RESULT_SELECTION", selectedPaths);
        setResult(RESULT_CANCELED, data);
        super.onBackPressed();
    }

    /**
     * One picture per photo row, fitted to the screen.
     */
    class PreviewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // No cursor means no pages.
            return cursor == null ? 0 : cursor.getCount();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page gets a new view; nothing is reused between pages.
            SimpleDraweeView pictureView = new SimpleDraweeView(container.getContext());
            pictureView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            // The picture is requested at screen size and FIT_CENTER keeps its proportions.
            imageLoader.loadIntoDraweeView(pictureView, getPhoto(position).getUri(),
                    SystemUtil.screenSize.x, SystemUtil.screenSize.y);
            container.addView(pictureView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return pictureView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added for this page.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page's key object is its view, so the two are compared by identity.
            return view == object;
        }

        /**
         * A new cursor may hold other photos at the same positions, so every page is rebuilt.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
