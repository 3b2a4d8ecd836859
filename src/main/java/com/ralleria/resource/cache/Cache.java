package com.ralleria.resource.cache;

import com.ralleria.utils.FileUtil;

import java.io.File;

/**
 * Base for caches keyed by string. Subclasses supply the directory and the way a key maps to a
 * file path.
 */
public abstract class Cache {

    /**
     * Gets the cache directory.
     *
     * @return file instance of the cache directory.
     */
    public abstract File getDirectory();

    /**
     * Gets the path of a specific file saved in cache.
     *
     * @param key a key which uniquely select a file in the cache.
     * @return the file path of the cached file.
     */
    public abstract String getFilePath(String key);

    /**
     * Clears all files in the cache.
     */
    public void clear() {
        // A LocalCache recreates its directory on the next getDirectory call, because that method
        // calls mkdirs when the directory is missing.
        FileUtil.deleteRecursively(getDirectory());
    }
}
