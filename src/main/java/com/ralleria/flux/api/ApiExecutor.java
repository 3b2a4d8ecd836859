/*
 * Builds the api object once, through the subclass's createApi, and hands it out read-only.
 */
package com.ralleria.flux.api;

import com.ralleria.flux.ActionCreator;

public abstract class ApiExecutor<API> extends ActionCreator {

    private final API api;

    public ApiExecutor() {
        // createApi runs inside this base constructor, before subclass field initializers, so it
        // must not depend on subclass fields.
        api = createApi();
    }

    protected abstract API createApi();

    public final API getApi() {
        return api;
    }
}
