package com.ralleria.api.download;

import java.io.IOException;

/**
 * A download answered with a status other than 2xx; keeps the status and the body the server
 * sent with it.
 */
public class FileDownloadHttpException extends IOException {

    private final int code;
    private final String responseBodyMessage;

    public FileDownloadHttpException(int code, String responseBodyMessage) {
        super("HTTP " + code);
        this.code = code;
        this.responseBodyMessage = responseBodyMessage;
    }

    public int getCode() {
        return code;
    }

    public String getResponseBodyMessage() {
        return responseBodyMessage;
    }
}
