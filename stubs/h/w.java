// Stands in for okhttp3.MultipartBody under its minified name h.w; hands each call on to the real okhttp3.
package h;

import okhttp3.MultipartBody;

public final class w extends b0 {
    /** MultipartBody.FORM */
    public static final v f = new v(MultipartBody.FORM);

    w(MultipartBody body) {
        super(body);
    }

    /** MultipartBody.Builder */
    public static final class a {
        private final MultipartBody.Builder builder = new MultipartBody.Builder();

        /** setType(MediaType) */
        public a a(v type) {
            builder.setType(type.real);
            return this;
        }

        /** addFormDataPart(name, value) */
        public a a(String name, String value) {
            builder.addFormDataPart(name, value);
            return this;
        }

        /** addFormDataPart(name, filename, body) */
        public a a(String name, String filename, b0 body) {
            builder.addFormDataPart(name, filename, body.real());
            return this;
        }

        /** build() */
        public w a() {
            return new w(builder.build());
        }
    }
}
