// Stands in for okhttp3.ResponseBody under its minified name h.d0; hands each call on to the real okhttp3.
package h;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

public final class d0 {
    private final ResponseBody real;

    d0(ResponseBody real) {
        this.real = real;
    }

    /** string() */
    public String p() throws IOException {
        return real.string();
    }

    /** byteStream() */
    public InputStream h() {
        return real.byteStream();
    }
}
