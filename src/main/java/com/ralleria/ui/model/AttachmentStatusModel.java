/*
 * Wraps one int status in a read-only object that can only be created through of.
 */
package com.ralleria.ui.model;

public class AttachmentStatusModel {

    private int status;

    public static AttachmentStatusModel of(int status) {
        return new AttachmentStatusModel(status);
    }

    private AttachmentStatusModel(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
