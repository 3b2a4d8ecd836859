/*
 * Builds the cache path once in the constructor and creates the folder with an empty .nomedia
 * marker there. getDirectory and getFilePath call ensureDirectory each time, so a missing folder
 * is made again before a path is handed out.
 */
package com.ralleria.resource.cache;

import com.ralleria.application.RalleRia;
import com.ralleria.log.LogUtils;
import com.ralleria.utils.SystemUtil;

import java.io.File;
import java.io.IOException;

/**
 * A cache stored in a named subfolder of RalleRia under the external directory. For example,
 * "Image" gives <external>/RalleRia/Image/.
 */
public final class LocalCache extends Cache {

    private final String cacheName;

    private final String cachePath;

    public LocalCache(String cacheName) {
        this.cacheName = cacheName;
        // The path ends with a separator. For example, root "/x/RalleRia" and name "Image" give
        // "/x/RalleRia/Image/".
        this.cachePath = new StringBuilder(getRootPath())
                .append(File.separatorChar)
                .append(getCacheName())
                .append(File.separatorChar)
                .toString();
        createNoMediaFile(cachePath);
    }

    private String getRootPath() {
        File externalFile =  SystemUtil.getExternalDirectory(RalleRia.getContext());
        String path = externalFile.getPath()
                + File.separator
                + "RalleRia";
        // As a side effect, the RalleRia root folder is created here before the subfolder.
        return ensureDirectory(path).getPath();
    }

    private File ensureDirectory(String path) {
        File directory = new File(path);
        // The mkdirs result is ignored, so the File is returned whether or not creation worked.
        if (!directory.isDirectory()) {
            directory.mkdirs();
        }
        return directory;
    }

    @Override
    public File getDirectory() {
        return ensureDirectory(this.cachePath);
    }

    @Override
    public String getFilePath(String key) {
        // File's string form drops the trailing separator. With cachePath "/x/RalleRia/Image/" and
        // key "a.png", this gives "/x/RalleRia/Image/a.png".
        return getDirectory() + File.separator + key;
    }

    public String getCacheName() {
        return cacheName;
    }

    private void createNoMediaFile(String path) {
        ensureDirectory(path);

        File noMediaFile = new File(path, ".nomedia");
        try {
            // createNewFile does nothing when the marker already exists, so building a second
            // cache with the same name leaves it in place.
            noMediaFile.createNewFile();
        } catch (IOException e) {
            // A failure is only logged, and the constructor still completes.
            LogUtils.infoWithThrowable(LocalCache.class.getSimpleName(),
                    "Failed to create ignore file.",
                    e);
        }
    }
}
