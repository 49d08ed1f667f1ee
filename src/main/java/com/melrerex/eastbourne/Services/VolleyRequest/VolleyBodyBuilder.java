package com.melrerex.eastbourne.Services.VolleyRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * A JSON object body; an empty builder gives "{}" and a null value leaves its key out.
 */
public class VolleyBodyBuilder {
    private final JSONObject body = new JSONObject();

    public VolleyBodyBuilder setParameter(String key, String value) {
        return put(key, value);
    }

    public VolleyBodyBuilder setParameter(String key, int value) {
        return put(key, value);
    }

    public VolleyBodyBuilder setStringList(String key, List<String> values) {
        return put(key, new JSONArray(values));
    }

    public String build() {
        return body.toString();
    }

    private VolleyBodyBuilder put(String key, Object value) {
        try {
            body.put(key, value);
        } catch (JSONException e) {
            // Raised only for a null key
            throw new IllegalArgumentException(e);
        }
        return this;
    }
}
