/*
 * Holds the app's caches and creates each one the first time it is asked for. Each getter keeps
 * one instance in its field, so later calls return the same object. initialize checks that the
 * RalleRia folder exists under the external directory. Each LocalCache handed out here lives in a
 * named subfolder of that folder.
 */
package com.ralleria.resource.cache;

import android.content.Context;

import com.ralleria.application.Instrumentation;
import com.ralleria.application.RalleRia;
import com.ralleria.utils.SystemUtil;

import java.io.File;

public class CacheManager extends Instrumentation {
    private LocalCache imageCache;
    private LocalCache audioCache;
    private LocalCache documentCache;
    private LocalCache upgradeCache;

    private InnerCache innerCache;

    private final Context context;

    public CacheManager(Context context) {
        this.context = context;
    }

    @Override
    public void initialize() {
        super.initialize();
        // The directory is resolved from the application-wide context, not from the context passed
        // to the constructor.
        File externalDirectory = SystemUtil.getExternalDirectory(RalleRia.getContext());
        ensureAppDirectory(externalDirectory);
    }

    /**
     * Returns true only if the RalleRia folder is a directory after the call. It returns false if
     * mkdirs fails or a plain file has that name. initialize ignores the result.
     */
    private boolean ensureAppDirectory(File parentDirectory) {
        File rootDirectory = new File(parentDirectory, "RalleRia");
        boolean needCreate = !rootDirectory.exists();
        return needCreate ? rootDirectory.mkdirs() : rootDirectory.isDirectory();
    }

    public LocalCache getImageCache() {
        // The first call builds the cache, and the LocalCache constructor creates
        // <external>/RalleRia/Image/ with its .nomedia marker at that point.
        if (imageCache == null) {
            imageCache = new LocalCache("Image");
        }
        return imageCache;
    }

    public LocalCache getAudioCache() {
        if (audioCache == null) {
            audioCache = new LocalCache("Audio");
        }
        return audioCache;
    }

    public LocalCache getDocumentCache() {
        if (documentCache == null) {
            documentCache = new LocalCache("Document");
        }
        return documentCache;
    }

    public InnerCache getInnerCache() {
        if (innerCache == null) {
            innerCache = new InnerCache();
        }
        return innerCache;
    }

    public LocalCache getUpgradeCache() {
        if (upgradeCache == null) {
            // The folder name is lowercase, so this cache lives at <external>/RalleRia/upgrade/.
            upgradeCache = new LocalCache("upgrade");
        }
        return upgradeCache;
    }
}
