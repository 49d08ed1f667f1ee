/*
 * Reads a JSON string field and returns null when the key is absent or holds JSON null.
 */
package com.melrerex.eastbourne.Utils;

import org.json.JSONObject;

public class JsonUtils {

    public static String getNullableString(String key, JSONObject jsonObject) {
        if (jsonObject.has(key) && !jsonObject.isNull(key)) {
            return jsonObject.optString(key);
        }
        return null;
    }
}
