/*
 * Image resource whose path comes from a given file or, for named images, from one of two caches
 * chosen by a switchable flag at each lookup. Its sub type fixes the thumbnail size.
 */
package com.ralleria.resource;

import com.ralleria.application.RalleRia;
import com.ralleria.resource.cache.Cache;

import java.io.File;

public class ImageResource extends AbstractResource {

    /**
     * Thumbnail size for each kind of image, with UNKNOWN set to 0.
     */
    public enum SubType {
        AVATAR(200),
        MESSAGE(570),
        ATTACHMENT(200),
        UNKNOWN(0);

        public final int thumbnailSize;
        private SubType(int thumbnailSize) {
            this.thumbnailSize = thumbnailSize;
        }
    }

    private final SubType subType;

    // various parameters
    private boolean useThumbnailCache = true;
    /**
     * Set only by the file constructor, and then getPath returns the stored file path so the cache
     * flag has no effect.
     */
    private boolean fromFile = false;

    public ImageResource(File file, String label, SubType subType) {
        super(file, label);
        this.subType = subType;
        this.fromFile = true;
    }

    public ImageResource(String name, SubType subType) {
        super(name);
        this.subType = subType;
    }

    public ImageResource(String name, String label, SubType subType) {
        super(name, label);
        this.subType = subType;
    }

    @Override
    protected Cache getCache() {
        return useThumbnailCache ?
                RalleRia.getRuntime().getInstrumentation().getCacheManager().getInnerCache() :
                RalleRia.getRuntime().getInstrumentation().getCacheManager().getImageCache();
    }

    @Override
    public String getPath() {
        // Named images are looked up on every call, so after setUseThumbnailCache(false) later
        // calls return the image cache path instead of the inner cache path.
        return fromFile ? path : getCache().getFilePath(name);
    }

    @Override
    public String getMimeType() {
        return "image/*";
    }

    @Override
    public ResourceType getType() {
        return ResourceType.TYPE_IMAGE;
    }

    // using different image size for various sub type requirement
    public int getThumbnailSize() {
        return subType.thumbnailSize;
    }

    public void setUseThumbnailCache(boolean useThumbnailCache) {
        this.useThumbnailCache = useThumbnailCache;
    }
}
