/*
 * Base for a named file resource with an optional label, a MIME type and a kind set by the
 * subclass. Its path is either looked up by name in the subclass's cache or taken from a given
 * file.
 */
package com.ralleria.resource;

import com.ralleria.resource.cache.Cache;
import com.ralleria.utils.FileUtil;

import java.io.File;

public abstract class AbstractResource {

    // path and name of the resource
    protected final String path;
    protected final String name;
    protected final String label;

    public AbstractResource(String name) {
        this(name, null);
    }

    public AbstractResource(String name, String label) {
        this.name = name;
        this.label = label;
        // getCache runs here while the subclass is still being built, before its own fields are
        // set.
        this.path = getCache().getFilePath(name);
    }

    public AbstractResource(File file, String label) {
        this.name = file.getName();
        this.label = label;
        this.path = file.getAbsolutePath();
    }

    public String getPath() {
        return path;
    }

    public long getLength() {
        // Returns 0 when the file does not exist, as File.length does.
        return new File(getPath()).length();
    }

    public boolean exists() {
        return FileUtil.fileExists(getPath());
    }

    public String getName() {
        return name;
    }

    public String getLabelOrPath() {
        return label == null ? getPath() : label;
    }

    protected abstract Cache getCache();

    public abstract String getMimeType();

    public abstract ResourceType getType();

}
