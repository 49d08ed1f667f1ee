// Part of the stand-in for the app's backend (which cannot be had here): what a route answers.
package server;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public final class Response {
    public final int status;
    public final String contentType;
    public final byte[] data;

    private Response(int status, String contentType, byte[] data) {
        this.status = status;
        this.contentType = contentType;
        this.data = data;
    }

    /** jsonBody is a JSONObject, a JSONArray or anything whose toString() is JSON text. */
    public static Response json(int status, Object jsonBody) {
        return bytes(status, "application/json; charset=utf-8", jsonBody.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** HTTP 200 with the body {"state": state, "message": message}, the way the app's mappers read results. */
    public static Response state(int state, String message) throws JSONException {
        return json(200, new JSONObject().put("state", state).put("message", message));
    }

    /** HTTP status with the same body, for a call the server refuses (not found, forbidden). */
    public static Response error(int status, String message) throws JSONException {
        return json(status, new JSONObject().put("state", status).put("message", message));
    }

    public static Response bytes(int status, String contentType, byte[] data) {
        return new Response(status, contentType, data);
    }

    public static Response html(int status, String html) {
        return bytes(status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
