package com.fenronor.jedai.core.internal;

import com.fenronor.jedai.common.poi.JedAILocation;
import com.fenronor.jedai.common.poi.Point;

import org.json.JSONException;
import org.json.JSONObject;

/** Stores a {@link JedAILocation} as JSON text. */
final class LocationSerializer {
    private LocationSerializer() {
    }

    static String serialize(Object value) {
        if (!(value instanceof JedAILocation)) {
            return null;
        }
        JedAILocation location = (JedAILocation) value;
        try {
            return new JSONObject().put("lat", location.getPoint().getLatitude()).put("lon", location.getPoint().getLongitude())
                    .put("alt", location.getAltitude()).put("acc", (double) location.getAccuracy()).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    static Object deserialize(String text) {
        if (text == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            return new JedAILocation(new Point(json.getDouble("lat"), json.getDouble("lon")), json.getDouble("alt"),
                    (float) json.getDouble("acc"));
        } catch (JSONException e) {
            return null;
        }
    }
}
