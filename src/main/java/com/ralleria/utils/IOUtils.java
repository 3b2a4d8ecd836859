package com.ralleria.utils;

import java.io.Closeable;
import java.io.IOException;

public final class IOUtils {

    /**
     * Closes the stream if there is one, ignoring any failure to close.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
