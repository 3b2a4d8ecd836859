/*
 * Document resource built from a cache name or an existing file, resolved through the document
 * cache and reported as generic binary data.
 */
package com.ralleria.resource;

import com.ralleria.application.RalleRia;
import com.ralleria.resource.cache.Cache;

import java.io.File;

public class DocumentResource extends AbstractResource {

    public DocumentResource(File file, String label) {
        super(file, label);
    }

    public DocumentResource(String name) {
        super(name);
    }

    @Override
    protected Cache getCache() {
        return RalleRia.getRuntime().getInstrumentation().getCacheManager().getDocumentCache();
    }

    @Override
    public String getMimeType() {
        // The same binary MIME type is reported whatever the file's actual format.
        return "application/octet-stream";
    }

    @Override
    public ResourceType getType() {
        return ResourceType.TYPE_DOCUMENT;
    }
}
