/*
 * Fills an album spinner from a cursor loader and hands the chosen album to a listener.
 * bindSpinner must run before initLoader, because it attaches the activity that supplies the
 * loader manager and creates the adapter that every loader callback swaps cursors into. A finished
 * load puts its cursor into the adapter, and a selection turns the row at that position into an
 * Album for the listener.
 */
package com.ralleria.picker.control;

import android.app.Activity;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.AdapterView;

import com.ralleria.picker.adapter.AlbumAdapter;
import com.ralleria.picker.loader.AlbumLoader;
import com.ralleria.picker.model.Album;

public class AlbumController extends BaseLoaderController implements AdapterView.OnItemSelectedListener{

    private AlbumAdapter adapter;

    /**
     * callback for when the directory is selected.
     */
    public interface OnDirectorySelectListener {
        void onDirectorySelected(Album album);
    }

    private OnDirectorySelectListener directorySelectListener;

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        onCursorLoaded(loader, data);
    }

    /**
     * bind the album's spinner
     * @param activity  activity context
     * @param spinner   album's spinner
     * @param listener  directory select listener
     */
    public void bindSpinner(Activity activity,
                            AppCompatSpinner spinner,
                            OnDirectorySelectListener listener) {
        super.attachActivity(activity);

        // The adapter starts with no cursor, so it shows nothing until onCursorLoaded swaps one
        // in.
        adapter = new AlbumAdapter(activity, null);
        directorySelectListener = listener;
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(this);
    }

    @Override
    protected int getLoaderId() {
        // Differs from the photo controller's id 1, so both can share one activity's loader
        // manager without replacing each other's loader.
        return 2;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return AlbumLoader.create(context);
    }

    public void onCursorLoaded(Loader<Cursor> loader, Cursor cursor) {
        adapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the old cursor when the loader resets, so the adapter stops reading a cursor the
        // loader is releasing.
        adapter.swapCursor(null);
    }

    @Override
    public void destroyLoader() {
        super.destroyLoader();
    }

    public void initLoader() {
        loaderManager.initLoader(getLoaderId(), null, this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (directorySelectListener != null) {
            // The item is cast to a Cursor, which Album.fromCursor reads as the selected album's
            // row.
            Album album = Album.fromCursor((Cursor)parent.getItemAtPosition(position));
            directorySelectListener.onDirectorySelected(album);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
