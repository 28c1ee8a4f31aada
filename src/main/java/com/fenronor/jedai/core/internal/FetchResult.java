/*
 * Holds the tag, status code, message and body of one HTTP request. readBody drains a stream into
 * memory in 1024-byte chunks and decodes the whole body as UTF-8.
 */
package com.fenronor.jedai.core.internal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Outcome of one HTTP request. */
public final class FetchResult {
    public Long tag;
    public int responseCode;
    public String responseMessage;
    public String body;

    void readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        // Reads until end of stream, -1, and never closes the stream, which stays the caller's to
        // close.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        body = out.toString("UTF-8");
    }
}
