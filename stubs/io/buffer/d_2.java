// Stands in for okio.BufferedSink under its minified name io.buffer.d_2; hands each call on to the real okio.
package io.buffer;

import java.io.IOException;

import okio.BufferedSink;

public final class d_2 {
    public final BufferedSink real;

    public d_2(BufferedSink real) {
        this.real = real;
    }

    /** Sink.write(Buffer, long) */
    public void a(c_2 source, long byteCount) throws IOException {
        real.write(source.real, byteCount);
    }
}
