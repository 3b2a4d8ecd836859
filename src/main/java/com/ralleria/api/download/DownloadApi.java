package com.ralleria.api.download;

import com.ralleria.resource.ResourceType;

/**
 * Progress and outcome of each download arrive as "download" actions keyed by the id passed in;
 * DownloadStore keeps them. A successful download carries the file path as its result.
 */
public abstract class DownloadApi {

    /**
     * getStatus values: no file and no running download, a download running, the file complete.
     */
    public static final int STATUS_NONE = 0;
    public static final int STATUS_DOWNLOADING = 3;
    public static final int STATUS_COMPLETED = -3;

    public abstract void downloadResource(String id, String name, String url, ResourceType type);

    /**
     * Saves the file under the name in the cache of the given type.
     */
    public abstract void downloadByType(String id, String name, String url, ResourceType type);

    /**
     * Like the four-argument form, with the id as the file name.
     */
    public abstract void downloadByType(String id, String url, ResourceType type);

    /**
     * Returns the download id that pause and getStatus go by; the same url and path always give
     * the same id.
     */
    public abstract int downloadToPath(String id, String name, String url, String path);

    public abstract int getStatus(String url, String path);

    public abstract void pause(int downloadId);

}
