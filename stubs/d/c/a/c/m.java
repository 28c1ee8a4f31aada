// Stands in for a JSON tree node (Jackson's JsonNode) under its minified name d.c.a.c.m; holds an
// org.json value (JSONObject, JSONArray, String, Number, Boolean or JSONObject.NULL).
package d.c.a.c;

import org.json.JSONObject;

public class m {
    private final Object value;

    m(Object value) {
        this.value = value;
    }

    /** get(fieldName): the field of an object node, or null when there is none. */
    public m a(String fieldName) {
        Object child = value instanceof JSONObject ? ((JSONObject) value).opt(fieldName) : null;
        return child == null ? null : new m(child);
    }

    /** The node as JSON text: strings come quoted, with '/' left as it is (as Jackson writes it). */
    @Override
    public String toString() {
        return value instanceof String ? JSONObject.quote((String) value).replace("\\/", "/") : String.valueOf(value);
    }
}
