package com.ralleria.picker.control;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.database.Cursor;

/**
 * Loader controller base class.
 */
public abstract class BaseLoaderController implements LoaderManager.LoaderCallbacks<Cursor> {

    protected Context context;
    /**
     * Null until attachActivity runs; destroyLoader and the subclasses' loader calls depend on it.
     */
    protected LoaderManager loaderManager;

    /**
     * Attach context to the controller, then obtain the loader manager.
     */
    protected void attachActivity(Activity activity) {
        context = activity;
        loaderManager = activity.getLoaderManager();
    }

    /**
     * Destroy the loader
     */
    public void destroyLoader() {
        // Destroys only the loader registered under this controller's id.
        loaderManager.destroyLoader(getLoaderId());
    }

    /**
     * Get the loader Id
     *
     * @return  loader Id
     */
    protected abstract int getLoaderId();
}
