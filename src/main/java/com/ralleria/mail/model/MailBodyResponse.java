/*
 * Holds the result of loading one mail body: the body, its load status and a loading state, plus a
 * preview taken from the body.
 */
package com.ralleria.mail.model;

import com.ralleria.model.LoadingState;
import com.weldera.rush.core.XLoadMailMessageBodyStatus;
import com.weldera.rush.core.XMailBody;

public class MailBodyResponse {
    private XMailBody body;
    private XLoadMailMessageBodyStatus status;
    // empty string when there is no body
    private String preview;

    private LoadingState loadingState;

    /**
     * Starting value with no body or status and an IDLE loading state.
     */
    public static MailBodyResponse empty() {
        return new MailBodyResponse(null, null, LoadingState.IDLE);
    }


    public MailBodyResponse(XMailBody body, XLoadMailMessageBodyStatus status, LoadingState loadingState) {
        this.loadingState = loadingState;
        update(body, status);
    }

    /**
     * Package-private so that same-package code can swap in a new body and status. The loading
     * state keeps its constructor value, and the preview is recomputed from the new body.
     */
    void update(XMailBody body, XLoadMailMessageBodyStatus status) {
        this.body = body;
        this.status = status;
        this.preview = (this.body != null) ? this.body.getPreview(): "";
    }

    public XLoadMailMessageBodyStatus getStatus() {
        return status;
    }

    public XMailBody getBody() {
        return body;
    }

    public LoadingState getLoadingState() {
        return loadingState;
    }
}
