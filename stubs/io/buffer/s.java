// Stands in for okio.Source under its minified name io.buffer.s; hands each call on to the real okio.
package io.buffer;

import java.io.IOException;

import okio.Source;

public final class s {
    private final Source real;

    s(Source real) {
        this.real = real;
    }

    /** read(Buffer, long) */
    public long b(c_2 sink, long byteCount) throws IOException {
        return real.read(sink.real, byteCount);
    }
}
