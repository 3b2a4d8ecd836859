package com.ralleria.picker.control;

import android.app.Activity;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.jakewharton.rxbinding.view.RxView;
import com.ralleria.R;
import com.ralleria.application.RalleRia;
import com.ralleria.picker.CapturePhotoHelper;
import com.ralleria.picker.adapter.PhotoAdapter;
import com.ralleria.picker.loader.PhotoLoader;
import com.ralleria.picker.model.Album;
import com.ralleria.utils.CommonHeaderFooterAdapter;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;

/**
 * A controller to work with photo loader and attach to
 * the RecyclerView, so as to display and select photos.
 */
public class PhotoController extends BaseLoaderController {

    private PhotoAdapter adapter;

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        onCursorLoaded(loader, data);
    }

    /**
     * Setup the photo controller with 1 span.
     *
     * @param activity        the hosting activity
     * @param rv              the photo recycler view to attach
     * @param listener        photo action listener
     * @param spacing         the spacing between the photos
     * @param side            the side of the photo view
     */
    public void setup(Activity activity, RecyclerView rv,
                      PhotoAdapter.OnPhotoActionListener listener,
                      int spacing, int side) {
        setup(activity, rv, listener, spacing, side, 1);
    }

    /**
     * Setup the photo controller
     *
     * @param activity        the hosting activity
     * @param rv              the photo recycler view to attach
     * @param listener        photo action listener
     * @param spacing         the spacing between the photos
     * @param side            the side of the photo view
     * @param spanCount       span count for the photo view per line.
     */
    public void setup(Activity activity, RecyclerView rv,
                      PhotoAdapter.OnPhotoActionListener listener,
                      int spacing, int side, int spanCount) {
        setup(activity, rv, listener, spacing, side, spanCount, null);
    }

    /**
     * Setup the photo controller.
     *
     * @param activity        the hosting activity
     * @param rv              the photo recycler view to attach
     * @param listener        photo action listener
     * @param spacing         the spacing between the photos
     * @param side            the side of the photo view
     * @param spanCount       span count for the photo view per line.
     * @param captureClicker  clicker to handle the "take photo" button,
     *                        and also indicate that it needs to
     *                        show "take photo" button
     */
    public void setup(Activity activity, RecyclerView rv,
                      PhotoAdapter.OnPhotoActionListener listener,
                      int spacing, int side,
                      int spanCount, CapturePhotoHelper captureClicker) {

        // Must come first, because the loader callbacks use context and loaderManager.
        super.attachActivity(activity);
        adapter = new PhotoAdapter(activity, null, side, spanCount);

        // setup adapter
        adapter.setOnPhotoActionListener(listener);
        adapter.setSpacing(spacing);

        // A null captureClicker means no capture item. The photo adapter is then set directly
        // instead of being wrapped.
        if (captureClicker == null) {
            rv.setAdapter(adapter);
        } else {
            CommonHeaderFooterAdapter footerAdapter = new CommonHeaderFooterAdapter();

            // add capture item
            RecyclerView.ViewHolder vh = new RecyclerView.ViewHolder(
                    LayoutInflater.from(activity).inflate(
                            R.layout.item_picker_capture, rv, false)) {};

            // clicking the capture item takes a photo
            RxView.clicks(vh.itemView).throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(aVoid -> captureClicker.capturePhoto());

            // The RecyclerView only ever sees the wrapper, which holds the capture view and wraps
            // the photo adapter.
            footerAdapter.addView(vh.itemView);
            footerAdapter.setAdapter(adapter);

            rv.setAdapter(footerAdapter);
        }
    }

    @Override
    protected int getLoaderId() {
        return 1;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Expects args holding an album under "ARGS_ALBUM"; a null album yields no loader.
        Album album = args.getParcelable("ARGS_ALBUM");
        return album == null ? null : PhotoLoader.create(context, album);
    }

    public void onCursorLoaded(Loader<Cursor> loader, Cursor cursor) {
        adapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The adapter must let go of the cursor here, since the loader is about to close it.
        adapter.swapCursor((Cursor) null);
    }

    public void loadAlbum(Album album) {
        Bundle args = new Bundle();
        args.putParcelable("ARGS_ALBUM", album);
        // initLoader reuses an existing loader with id 1 and ignores the new args. Switching to
        // another album therefore needs restartAlbumLoader.
        loaderManager.initLoader(getLoaderId(), args, this);
    }

    /**
     * Load all pictures.
     */
    public void showAllPictures() {
        // ALL_BUCKET_ID makes PhotoLoader drop the bucket filter. The id and date given here are
        // not read by PhotoLoader's query.
        loadAlbum(new Album(Album.ALL_BUCKET_ID, -1, RalleRia.getContext().getString(R.string.general_all_pictures), 0));
    }

    /**
     * Restart the album loader.
     *
     * @param album album to be reloaded
     */
    public void restartAlbumLoader(Album album) {
        Bundle args = new Bundle();
        args.putParcelable("ARGS_ALBUM", album);
        // Drops any current loader and queries again with the given album.
        loaderManager.restartLoader(getLoaderId(), args, this);
    }

    /**
     * Get the selected paths.
     *
     * @return  selected paths
     */
    public ArrayList<String> getSelectedPaths() {
        return adapter.getSelectedPaths();
    }

    /**
     * Set selected paths
     *
     * @param paths selected paths
     */
    public void setSelectedPaths(ArrayList<String> paths) {
        adapter.setSelectedPaths(paths);
    }

    /**
     * Observe the selections, every time a photo picked,
     * this will emit the list of selected ones.
     *
     * @return  a observable of array list of uris
     */
    public Observable<ArrayList<Uri>> observeSelectedUris() {
        return adapter.observeSelectedUris();
    }
}
