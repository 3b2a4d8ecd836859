package com.ralleria.resource.cache;

import com.ralleria.application.RalleRia;

import java.io.File;

/**
 * A cache in the app's private cache directory, for files other apps must not see, such as an
 * avatar being set: <cache dir>/RalleRia/.
 */
public final class InnerCache extends Cache {

    @Override
    public File getDirectory() {
        File directory = new File(RalleRia.getContext().getCacheDir(), "RalleRia");
        if (!directory.isDirectory()) {
            directory.mkdirs();
        }
        return directory;
    }

    @Override
    public String getFilePath(String key) {
        return getDirectory() + File.separator + key;
    }
}
