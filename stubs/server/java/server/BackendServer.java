// Part of the stand-in for the app's backend (which cannot be had here): a small HTTP server on
// 127.0.0.1:18457 keeping its state in memory, loaded from the seed data file /seed.json. Each feature
// registers its routes from its own *Routes class (see the constructor).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackendServer {
    public static final int PORT = 18457;
    public static final String URL = "http://127.0.0.1:" + PORT;
    // Robolectric may load this class in more than one class loader; the running server of another
    // loader is stopped through this system property before the port is bound again.
    private static final String STOPPER = "server.BackendServer.stop";
    private static BackendServer running;

    public JSONObject data;
    private final HttpServer http;
    private record Route(String method, String[] pattern, Handler handler, boolean open) {}
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, Integer> tokens = new HashMap<>(); // access token -> resident id
    private final Map<String, Response> files = new HashMap<>();

    private BackendServer() throws IOException, JSONException {
        load();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        http.createContext("/", this::dispatch);
        routePublic("GET", "/files/{id}", r -> {
            Response file = files.get(r.path("id"));
            return file != null ? file : Response.error(404, "File not found");
        });
        AuthRoutes.register(this);
        MaintenanceRoutes.register(this);
        DashboardRoutes.register(this);
        ResidentRoutes.register(this);
        AmenityRoutes.register(this);
        DocumentRoutes.register(this);
        BusinessRoutes.register(this);
        NotificationRoutes.register(this);
    }

    public static synchronized BackendServer start() {
        try {
            if (running != null) {
                running.load();
                return running;
            }
            Object other = System.getProperties().get(STOPPER);
            if (other instanceof Runnable) ((Runnable) other).run();
            running = new BackendServer();
            running.http.start();
            System.getProperties().put(STOPPER, (Runnable) BackendServer::stopRunning);
            return running;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("backend stand-in could not start", e);
        }
    }

    private static synchronized void stopRunning() {
        if (running != null) running.stop();
    }

    public synchronized void stop() {
        http.stop(0);
        if (running == this) {
            running = null;
            System.getProperties().remove(STOPPER);
        }
    }

    public static void main(String[] args) {
        start();
        System.out.println("Backend stand-in running at " + URL + " (Ctrl-C stops it)");
    }

    /** (Re)loads the seed: fresh data, no access tokens, only the seed's files. */
    private void load() throws IOException, JSONException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/seed.json")) {
            data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        tokens.clear();
        files.clear();
        JSONObject seedFiles = data.optJSONObject("files"); // name -> RRGGBB colour of a plain square PNG
        if (seedFiles != null) {
            for (Iterator<String> it = seedFiles.keys(); it.hasNext(); ) {
                String name = it.next();
                files.put(name, Response.bytes(200, "image/png", png(Integer.parseInt(seedFiles.getString(name), 16))));
            }
        }
    }

    /** A route that needs the header "Authorization: Bearer <token>" (else 401). {name} matches one path segment. */
    public void route(String method, String pattern, Handler h) {
        routes.add(new Route(method, pattern.split("/"), h, false));
    }

    /** A route anyone may call. */
    public void routePublic(String method, String pattern, Handler h) {
        routes.add(new Route(method, pattern.split("/"), h, true));
    }

    /** Makes a new access token for the resident (as login does). */
    public String issueToken(JSONObject resident) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, resident.optInt("id"));
        return token;
    }

    /** Keeps a file in memory and returns the absolute URL it is served at. */
    public String storeFile(byte[] bytes, String contentType) {
        String id = UUID.randomUUID().toString();
        files.put(id, Response.bytes(200, contentType, bytes));
        return URL + "/files/" + id;
    }

    /** The object with this "id" in the top-level array data[kind], or null. */
    public JSONObject byId(String kind, int id) {
        JSONArray all = data.optJSONArray(kind);
        for (int i = 0; all != null && i < all.length(); i++) {
            if (all.optJSONObject(i).optInt("id") == id) return all.optJSONObject(i);
        }
        return null;
    }

    /** One more than the highest "id" in data[kind] (1 for an empty or missing array). */
    public int nextId(String kind) {
        JSONArray all = data.optJSONArray(kind);
        int max = 0;
        for (int i = 0; all != null && i < all.length(); i++) max = Math.max(max, all.optJSONObject(i).optInt("id"));
        return max + 1;
    }

    /**
     * One page (1-based) of a list, in the shape the app's paged lists read:
     * {"state":200, "totalItems":<all>, "items":<all>, "data":[the page's items]}.
     */
    public static JSONObject page(JSONArray all, int page, int perPage) throws JSONException {
        JSONArray slice = new JSONArray();
        for (int i = Math.max(0, (page - 1) * perPage); i < all.length() && i < page * perPage; i++) slice.put(all.get(i));
        return new JSONObject().put("state", 200).put("totalItems", all.length()).put("items", all.length()).put("data", slice);
    }

    private void dispatch(HttpExchange ex) throws IOException {
        Response res;
        try {
            res = Response.error(404, "Not found");
            String[] path = ex.getRequestURI().getRawPath().split("/");
            for (Route route : routes) {
                Map<String, String> params = match(route.pattern, path);
                if (params == null || !route.method.equals(ex.getRequestMethod())) continue;
                JSONObject resident = null;
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                if (auth != null && auth.startsWith("Bearer ") && tokens.containsKey(auth.substring(7))) {
                    resident = byId("residents", tokens.get(auth.substring(7)));
                }
                if (resident == null && !route.open) {
                    res = Response.json(401, new JSONObject().put("state", 401).put("message", "Unauthenticated"));
                } else {
                    Request req = new Request(params, ex.getRequestURI().getRawQuery(),
                            ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody().readAllBytes(), resident);
                    res = route.handler.handle(req);
                }
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            res = Response.bytes(500, "application/json; charset=utf-8",
                    ("{\"state\":500,\"message\":" + JSONObject.quote(String.valueOf(e)) + "}").getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", res.contentType);
        ex.sendResponseHeaders(res.status, res.data.length == 0 ? -1 : res.data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(res.data);
        }
    }

    private static Map<String, String> match(String[] pattern, String[] path) {
        if (pattern.length != path.length) return null;
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < pattern.length; i++) {
            if (pattern[i].startsWith("{") && pattern[i].endsWith("}")) {
                params.put(pattern[i].substring(1, pattern[i].length() - 1), Request.decode(path[i]));
            } else if (!pattern[i].equals(path[i])) {
                return null;
            }
        }
        return params;
    }

    /** A plain 8x8 square PNG of one colour. */
    static byte[] png(int rgb) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < 8; y++) {
                z.write(0); // no filter
                for (int x = 0; x < 8; x++) z.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 137, 'P', 'N', 'G', '\r', '\n', 26, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(8).putInt(8).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] content) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(content);
        out.writeBytes(ByteBuffer.allocate(4).putInt(content.length).array());
        out.writeBytes(type.getBytes(StandardCharsets.US_ASCII));
        out.writeBytes(content);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
