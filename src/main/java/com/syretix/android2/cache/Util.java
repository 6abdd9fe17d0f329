package com.syretix.android2.cache;

import java.io.Closeable;

public final class Util {

    private Util() {
    }

    /**
     * Closes the stream, ignoring null and any exception.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
