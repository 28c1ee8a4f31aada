// Stands in for a JSON tree reader (Jackson's ObjectMapper.readTree) under its minified name
// d.c.a.c.s; hands the parsing on to the platform's org.json.
package d.c.a.c;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONTokener;

public class s {
    /** readTree(String): the root node; malformed text throws an IOException, as Jackson's does. */
    public m a(String content) throws IOException {
        try {
            return new m(new JSONTokener(content).nextValue());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
