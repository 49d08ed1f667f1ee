package com.melrerex.eastbourne.Services.VolleyRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Request headers; the maps returned may be changed by the caller. The access token is added by
 * VolleyRequest, which knows where the request goes.
 */
public class VolleyHeaderBuilder {

    public Map<String, String> build() {
        return new HashMap<>();
    }

    /**
     * build() plus the JSON content type and accept headers.
     */
    public Map<String, String> buildDefaultJson() {
        Map<String, String> headers = build();
        headers.put("Content-Type", "application/json; charset=utf-8");
        headers.put("Accept", "application/json");
        return headers;
    }
}
