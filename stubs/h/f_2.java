// Stands in for okhttp3.Callback under its minified name h.f_2 (e_2 hands the real callbacks on to it).
package h;

import java.io.IOException;

public interface f_2 {
    /** onFailure(Call, IOException) */
    void a(e_2 call, IOException e);

    /** onResponse(Call, Response) */
    void a(e_2 call, c0 response) throws IOException;
}
