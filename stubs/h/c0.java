// Stands in for okhttp3.Response under its minified name h.c0; hands each call on to the real okhttp3.
package h;

import okhttp3.Response;
import okhttp3.ResponseBody;

public final class c0 {
    private final Response real;

    c0(Response real) {
        this.real = real;
    }

    /** code() */
    public int o() {
        return real.code();
    }

    /** isSuccessful() */
    public boolean r() {
        return real.isSuccessful();
    }

    /** body() */
    public d0 h() {
        ResponseBody body = real.body();
        return body == null ? null : new d0(body);
    }
}
