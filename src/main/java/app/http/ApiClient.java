/*
 * Sends API calls to a base address taken from the api.routes.url system property, or a fallback
 * when it is unset, and hands results back on the main thread. One shared instance from
 * getInstance owns a single client and a Handler on the main looper. request picks GET,
 * url-encoded POST or form POST by a numeric code, and upload sends files and plain values as
 * parts with per-chunk progress. Each path registers an f_2 listener whose failure branch and
 * non-success branch report a fixed error string, and whose success branch passes the response
 * text to onSuccess. All callbacks go through mainHandler, and a null callback is skipped.
 */
package app.http;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import h.a0;
import h.b0;
import h.c0;
import h.e_2;
import h.f_2;
import h.q;
import h.v;
import h.w;
import h.x;

import io.buffer.c_2;
import io.buffer.d_2;
import io.buffer.l;
import io.buffer.s;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class ApiClient {
    private static final v FORM_MEDIA_TYPE = v.a("application/x-www-form-urlencoded; charset=utf-8");
    private static final v MARKDOWN = v.a("text/x-markdown; charset=utf-8");
    private static final v OCTET_MEDIA_TYPE = v.a("application/octet-stream");
    private static final String TAG = ApiClient.class.getSimpleName();
    /**
     * getInstance copies this into a local before checking it; volatile makes the fully built
     * instance visible to threads that skip the lock.
     */
    private static volatile ApiClient instance;

    /**
     * Shared by the three request paths; upload builds a separate client from it on each call.
     */
    private x client;

    /**
     * Built on the context's main looper, so every posted callback runs on the main thread.
     */
    private Handler mainHandler;

    /**
     * The response text reaches onSuccess through an unchecked cast, so in practice T is String.
     */
    public interface ResultCallback<T> {
        void onSuccess(T response);

        void onError(String info);
    }

    /**
     * Used only by upload, where onProgress fires once per chunk written from a file part.
     */
    public interface ProgressCallback<T> extends ResultCallback<T> {
        void onProgress(long total, long current);
    }

    /**
     * Only the context's main looper is used; the context itself is not kept.
     */
    public ApiClient(Context context) {
        this.client = createClient();
        mainHandler = new Handler(context.getMainLooper());
    }

    /**
     * The unlocked read avoids synchronizing once the instance exists, and the second read inside
     * the lock stops two threads from both constructing one. Only the first caller's context
     * counts, and its application context is used; contexts passed in later calls are ignored.
     */
    public static ApiClient getInstance(Context context) {
        ApiClient inst = instance;
        if (inst == null) {
            synchronized (ApiClient.class) {
                inst = instance;
                if (inst == null) {
                    instance = inst = new ApiClient(context.getApplicationContext());
                }
            }
        }
        return inst;
    }

    // 0: GET with query string, 1: POST url-encoded string body, 2: POST form body
    public <T> e_2 request(String methodString, int requestMethod, HashMap<String, String> params, final ResultCallback<T> callback) {
        switch (requestMethod) {
            case 0:
                return getRequest(methodString, params, callback);
            case 1:
                return postStringBody(methodString, params, callback);
            case 2:
                return postFormBody(methodString, params, callback);
            // Any other code returns null without sending anything, and the callback is never
            // called.
            default:
                return null;
        }
    }

    /**
     * Nothing is set on the builder between r() and a().
     */
    private x createClient() {
        x.b_2 builder = new x().r();
        return builder.a();
    }

    /**
     * Fixed pairs plus the device model and OS release, added to every GET and POST. upload starts
     * from a bare builder instead, so it carries none of them.
     */
    private a0.a newRequestBuilder() {
        a0.a builder = new a0.a();

        builder.a("Connection", "keep-alive");
        builder.a("platform", "2");
        builder.a("phoneModel", Build.MODEL);
        builder.a("systemVersion", Build.VERSION.RELEASE);
        builder.a("appVersion", "3.2.0");
        return builder;
    }

    /**
     * Returns the call so the caller can keep it, or null when building failed; in that case no
     * callback ever runs.
     */
    private <T> e_2 getRequest(String methodString, HashMap<String, String> params, final ResultCallback<T> callback) {
        e_2 call = null;
        StringBuilder paramBuilder = new StringBuilder();
        try {
            // index only decides whether & goes before a pair, and pair order follows HashMap
            // iteration, which is unspecified. For {q:"a b", n:"1"} the query could be q=a+b&n=1,
            // since only the values pass through URLEncoder.
            int index = 0;
            for (String key : params.keySet()) {
                if (index > 0) {
                    paramBuilder.append("&");
                }
                String param = String.format("%s=%s", key, URLEncoder.encode(params.get(key), "utf-8"));
                paramBuilder.append(param);
                index++;
            }
            // With an empty map the URL ends in a bare ?.
            String url = String.format("%s/%s?%s", System.getProperty("api.routes.url", "https://api.routes.example"), methodString, paramBuilder.toString());
            a0.a builder = newRequestBuilder();
            a0 request = builder.b(url).a();
            call = client.a(request);
            // Both branches report through callbackError or callbackSuccess, which post to the
            // main thread instead of calling the callback directly.
            call.a(new f_2() {
                @Override
                public void a(e_2 call, IOException e) {
                    // 访问失败
                    callbackError("访问失败", callback);
                    Log.e(TAG, e.toString());
                }

                @Override
                public void a(e_2 call, c0 response) throws IOException {
                    System.out.println("requestGetByAsyn--->response code:" + response.o());
                    // The body text is read through h().p() only when response.r() is true;
                    // otherwise the server-error string is reported and the body is not read.
                    if (response.r()) {
                        String responseText = response.h().p();
                        Log.e(TAG, "response ----->" + responseText);
                        callbackSuccess((T) responseText, callback);
                    } else {
                        callbackError("服务器错误", callback);
                    }
                }

            });
        } catch (Exception e) {
            // Any exception while encoding or building is logged and becomes a null return.
            Log.e(TAG, e.toString());
            return null;
        }
        return call;
    }

    /**
     * Because the Runnable is posted, onSuccess runs later on the main thread. The null check runs
     * there too, so a null callback drops the result.
     */
    private <T> void callbackSuccess(final T data, final ResultCallback<T> callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }
        });
    }

    /**
     * Same as callbackSuccess, but for error strings.
     */
    private <T> void callbackError(final String msg, final ResultCallback<T> callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(msg);
                }
            }
        });
    }

    /**
     * Keys and values go into the q.a builder as given; this code neither encodes them nor joins
     * them with &.
     */
    private <T> e_2 postFormBody(String methodString, HashMap<String, String> params, final ResultCallback<T> callback) {
        e_2 call = null;
        try {
            q.a builder = new q.a();
            for (String key : params.keySet()) {
                builder.a(key, params.get(key));
            }
            q formBody = builder.a();

            // There is no query string; the method name is appended to the base after a slash.
            String url = String.format("%s/%s", System.getProperty("api.routes.url", "https://api.routes.example"), methodString);
            a0.a builder1 = newRequestBuilder();
            a0 request = builder1.b(url).a(formBody).a();
            call = client.a(request);
            call.a(new f_2() {
                @Override
                public void a(e_2 call, IOException e) {
                    callbackError("访问失败", callback);
                    Log.e(TAG, e.toString());
                }

                @Override
                public void a(e_2 call, c0 response) throws IOException {
                    if (response.r()) {
                        String responseText = response.h().p();
                        Log.e(TAG, "response ----->" + responseText);
                        callbackSuccess((T) responseText, callback);
                    } else {
                        callbackError("服务器错误", callback);
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return null;
        }
        return call;
    }

    /**
     * Uses the same key=value&... encoding as getRequest, but sends it as the body with
     * FORM_MEDIA_TYPE instead of in the URL.
     */
    private <T> e_2 postStringBody(String methodString, HashMap<String, String> params, final ResultCallback<T> callback) {
        e_2 call = null;
        try {
            StringBuilder paramBuilder = new StringBuilder();
            int index = 0;
            for (String key : params.keySet()) {
                if (index > 0) {
                    paramBuilder.append("&");
                }
                String param = String.format("%s=%s", key, URLEncoder.encode(params.get(key), "utf-8"));
                paramBuilder.append(param);
                index++;
            }
            String paramsString = paramBuilder.toString();
            b0 body = b0.a(FORM_MEDIA_TYPE, paramsString);

            String url = String.format("%s/%s", System.getProperty("api.routes.url", "https://api.routes.example"), methodString);
            a0.a builder = newRequestBuilder();
            a0 request = builder.b(url).a(body).a();
            call = client.a(request);
            call.a(new f_2() {
                @Override
                public void a(e_2 call, IOException e) {
                    callbackError("访问失败", callback);
                    Log.e(TAG, e.toString());
                }

                @Override
                public void a(e_2 call, c0 response) throws IOException {
                    if (response.r()) {
                        String responseText = response.h().p();
                        Log.e(TAG, "response ----->" + responseText);
                        callbackSuccess((T) responseText, callback);
                    } else {
                        callbackError("服务器错误", callback);
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return null;
        }
        return call;
    }

    /**
     * Returns nothing, so unlike request there is no call handle. If building throws, it only logs
     * and the callback never fires.
     */
    public <T> void upload(String methodString, HashMap<String, Object> params, final ProgressCallback<T> callback) {
        try {
            String url = String.format("%s/%s", System.getProperty("api.routes.url", "https://api.routes.example"), methodString);
            w.a builder = new w.a();
            builder.a(w.f);
            for (String key : params.keySet()) {
                Object value = params.get(key);
                // A File value becomes a part named by its key, using the file's own name and a
                // progress-reporting body. Any other value is sent as toString(), so a null value
                // throws and ends in the catch.
                if (value instanceof File) {
                    File file = (File) value;
                    builder.a(key, file.getName(), createProgressBody(OCTET_MEDIA_TYPE, file, callback));
                } else {
                    builder.a(key, value.toString());
                }
            }
            w body = builder.a();

            // Starts from a bare builder, so the device pairs from newRequestBuilder are not
            // added.
            a0.a builder1 = new a0.a();
            a0 request = builder1.b(url).a(body).a();
            // A per-upload client is built from the shared one's r() builder with c(50, SECONDS)
            // applied; the client field is not reassigned.
            x.b_2 httpsBuilder = client.r();
            httpsBuilder.c(50L, TimeUnit.SECONDS);
            x newClient = httpsBuilder.a();
            newClient.a(request).a(new f_2() {
                @Override
                public void a(e_2 call, IOException e) {
                    Log.e(TAG, e.toString());
                    callbackError("上传失败", callback);
                }

                @Override
                public void a(e_2 call, c0 response) throws IOException {
                    if (response.r()) {
                        String responseText = response.h().p();
                        Log.e(TAG, "response ----->" + responseText);
                        callbackSuccess((T) responseText, callback);
                    } else {
                        callbackError("上传失败", callback);
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * The body's length is file.length(), and its writer streams the file in chunks, reporting
     * progress after each chunk.
     */
    public <T> b0 createProgressBody(final v mediaType, final File file, final ProgressCallback<T> callback) {
        return new b0() {
            @Override
            public v b() {
                return mediaType;
            }

            @Override
            public long a() {
                return file.length();
            }

            @Override
            public void a(d_2 sink) throws IOException {
                try {
                    s source = l.c(file);
                    c_2 buf = new c_2();
                    // remaining counts down from total, so current is the amount sent so far. For
                    // a 5000-byte file with full 2048 reads, current goes 2048, 4096, 5000, which
                    // posts three progress updates.
                    long total = a(), remaining = total, current;
                    // The loop ends when source.b returns -1, and each pass asks for at most 2048.
                    for (long readCount; (readCount = source.b(buf, 2048L)) != -1L;) {
                        sink.a(buf, readCount);
                        remaining -= readCount;
                        current = total - remaining;
                        Log.e(TAG, "current------>" + current);
                        notifyProgress(total, current, callback);
                    }
                } catch (Exception e) {
                    // Exceptions while writing are printed and not rethrown from the writer.
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * total and current are captured as finals and delivered on the main thread in the order they
     * were posted.
     */
    private <T> void notifyProgress(final long total, final long current, final ProgressCallback<T> callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onProgress(total, current);
                }
            }
        });
    }
}
