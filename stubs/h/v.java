// Stands in for okhttp3.MediaType under its minified name h.v; hands each call on to the real okhttp3.
package h;

import okhttp3.MediaType;

public final class v {
    final MediaType real;

    v(MediaType real) {
        this.real = real;
    }

    /** MediaType.parse: null when the text is no media type. */
    public static v a(String string) {
        MediaType type = MediaType.parse(string);
        return type == null ? null : new v(type);
    }
}
