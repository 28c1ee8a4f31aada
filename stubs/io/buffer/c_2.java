// Stands in for okio.Buffer under its minified name io.buffer.c_2; hands each call on to the real okio.
package io.buffer;

public final class c_2 {
    final okio.Buffer real = new okio.Buffer();
}
