// Part of the stand-in for the app's backend (which cannot be had here): one incoming call, with its
// path parameters, query, body (JSON or multipart form) and the resident its access token belongs to.
package server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public final class Request {
    /** One part of a multipart form body. */
    public static final class Part {
        public final String name, filename, contentType;
        public final byte[] bytes;

        Part(String name, String filename, String contentType, byte[] bytes) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private final Map<String, String> pathParams;
    private final Map<String, String> query = new HashMap<>();
    private final byte[] body;
    private final String contentType;
    private final JSONObject resident;
    private List<Part> parts;

    Request(Map<String, String> pathParams, String rawQuery, String contentType, byte[] body, JSONObject resident) {
        this.pathParams = pathParams;
        this.contentType = contentType == null ? "" : contentType;
        this.body = body;
        this.resident = resident;
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) query.putIfAbsent(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** The segment matched by {name} in the route's pattern. */
    public String path(String name) {
        return pathParams.get(name);
    }

    /** The first value of a query parameter, or null. */
    public String query(String name) {
        return query.get(name);
    }

    /** The JSON object of the body; an empty object when there is no body. */
    public JSONObject json() throws JSONException {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        return text.isEmpty() ? new JSONObject() : new JSONObject(text);
    }

    /** The resident of the request's access token; null on a public route called without one. */
    public JSONObject resident() {
        return resident;
    }

    /** The first text field of a multipart body with this name, or null. */
    public String field(String name) {
        for (Part p : parts()) {
            if (p.name.equals(name) && p.filename == null) return new String(p.bytes, StandardCharsets.UTF_8);
        }
        return null;
    }

    /** Every file part of a multipart body with this name, in order. */
    public List<Part> files(String name) {
        List<Part> out = new ArrayList<>();
        for (Part p : parts()) {
            if (p.name.equals(name) && p.filename != null) out.add(p);
        }
        return out;
    }

    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)");

    private List<Part> parts() {
        if (parts != null) return parts;
        parts = new ArrayList<>();
        Matcher b = BOUNDARY.matcher(contentType);
        if (!contentType.startsWith("multipart/") || !b.find()) return parts;
        // ISO-8859-1 maps each byte to one char, so file bytes survive the split unchanged.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String[] chunks = all.split(Pattern.quote("--" + b.group(1)));
        for (int i = 1; i < chunks.length; i++) {
            String chunk = chunks[i];
            if (chunk.startsWith("--")) break;
            int headEnd = chunk.indexOf("\r\n\r\n");
            if (headEnd < 0) continue;
            String head = chunk.substring(0, headEnd);
            String content = chunk.substring(headEnd + 4, Math.max(headEnd + 4, chunk.length() - 2));
            Matcher name = NAME.matcher(head), file = FILENAME.matcher(head);
            if (!name.find()) continue;
            String type = null;
            for (String line : head.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-type:")) type = line.substring(13).trim();
            }
            parts.add(new Part(name.group(1), file.find() ? file.group(1) : null, type, content.getBytes(StandardCharsets.ISO_8859_1)));
        }
        return parts;
    }
}
