// Stands in for okhttp3.OkHttpClient under its minified name h.x; hands each call on to the real okhttp3.
package h;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class x {
    private final OkHttpClient real;

    public x() {
        this(new OkHttpClient());
    }

    x(OkHttpClient real) {
        this.real = real;
    }

    /** newBuilder() */
    public b_2 r() {
        return new b_2(real.newBuilder());
    }

    /** newCall(Request) */
    public e_2 a(a0 request) {
        return new e_2(real.newCall(request.real));
    }

    /** OkHttpClient.Builder */
    public static final class b_2 {
        private final OkHttpClient.Builder builder;

        b_2(OkHttpClient.Builder builder) {
            this.builder = builder;
        }

        /** readTimeout(long, TimeUnit): third of 3.12's timeout setters after callTimeout and connectTimeout */
        public b_2 c(long timeout, TimeUnit unit) {
            builder.readTimeout(timeout, unit);
            return this;
        }

        /** build() */
        public x a() {
            return new x(builder.build());
        }
    }
}
