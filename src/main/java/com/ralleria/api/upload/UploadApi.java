/*
 * Declares a single upload call that takes one resource.
 */
package com.ralleria.api.upload;

import com.ralleria.resource.AbstractResource;

public abstract class UploadApi {

    public abstract void upload(AbstractResource resource);

}
