// Stands in for okhttp3.Request under its minified name h.a0; hands each call on to the real okhttp3.
package h;

import okhttp3.Request;

public final class a0 {
    final Request real;

    a0(Request real) {
        this.real = real;
    }

    /** Request.Builder */
    public static class a {
        private final Request.Builder builder = new Request.Builder();

        /** addHeader(name, value) */
        public a a(String name, String value) {
            builder.addHeader(name, value);
            return this;
        }

        /** url(String) */
        public a b(String url) {
            builder.url(url);
            return this;
        }

        /** post(RequestBody) */
        public a a(b0 body) {
            builder.post(body.real());
            return this;
        }

        /** build() */
        public a0 a() {
            return new a0(builder.build());
        }
    }
}
