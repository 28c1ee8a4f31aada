// Stands in for okhttp3.FormBody under its minified name h.q; hands each call on to the real okhttp3.
package h;

import okhttp3.FormBody;

public final class q extends b0 {
    q(FormBody body) {
        super(body);
    }

    /** FormBody.Builder */
    public static final class a {
        private final FormBody.Builder builder = new FormBody.Builder();

        /** add(name, value) */
        public a a(String name, String value) {
            builder.add(name, value);
            return this;
        }

        /** build() */
        public q a() {
            return new q(builder.build());
        }
    }
}
