// Stands in for okhttp3.Call under its minified name h.e_2; hands each call on to the real okhttp3.
package h;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class e_2 {
    private final Call real;

    e_2(Call real) {
        this.real = real;
    }

    /** enqueue(Callback) */
    public void a(final f_2 callback) {
        real.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.a(e_2.this, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                callback.a(e_2.this, new c0(response));
            }
        });
    }

    /** execute() */
    public c0 h() throws IOException {
        return new c0(real.execute());
    }
}
