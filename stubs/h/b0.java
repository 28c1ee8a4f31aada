// Stands in for okhttp3.RequestBody under its minified name h.b0; hands each call on to the real okhttp3.
package h;

import java.io.IOException;

import io.buffer.d_2;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

public abstract class b0 {
    private final RequestBody body;

    /** For own bodies that override b(), a() and a(d_2). */
    public b0() {
        this(null);
    }

    b0(RequestBody body) {
        this.body = body;
    }

    /** RequestBody.contentType */
    public v b() {
        MediaType type = body.contentType();
        return type == null ? null : new v(type);
    }

    /** RequestBody.contentLength */
    public long a() throws IOException {
        return body == null ? -1L : body.contentLength();
    }

    /** RequestBody.writeTo */
    public void a(d_2 sink) throws IOException {
        body.writeTo(sink.real);
    }

    /** RequestBody.create(MediaType, String) */
    public static b0 a(v contentType, String content) {
        return new b0(RequestBody.create(contentType == null ? null : contentType.real, content)) {};
    }

    RequestBody real() {
        if (body != null) {
            return body;
        }
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                v type = b();
                return type == null ? null : type.real;
            }

            @Override
            public long contentLength() throws IOException {
                return a();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                a(new d_2(sink));
            }
        };
    }
}
