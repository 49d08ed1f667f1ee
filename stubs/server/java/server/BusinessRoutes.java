// Part of the stand-in for the app's backend (which cannot be had here): the building's business
// directory, filtered by type and by name.
package server;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BusinessRoutes {
    private BusinessRoutes() {
    }

    public static void register(BackendServer s) {
        // Body {type, name}: type "0", "1", "2" picks one kind, "all" or none every kind; a name keeps
        // the businesses whose name holds it (any case). The answer is a bare array.
        s.route("POST", "/v1/community/{building}/directory", r -> {
            JSONObject body = r.json();
            String type = body.isNull("type") ? "all" : body.getString("type");
            String name = body.isNull("name") ? "" : body.getString("name").toLowerCase(Locale.ROOT);
            JSONArray all = s.data.getJSONArray("businesses");
            JSONArray out = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                JSONObject b = all.getJSONObject(i);
                if (b.getInt("building") == Integer.parseInt(r.path("building"))
                        && (type.equals("all") || type.equals(String.valueOf(b.getInt("type"))))
                        && b.getString("name").toLowerCase(Locale.ROOT).contains(name)) {
                    out.put(b);
                }
            }
            return Response.json(200, out);
        });
    }
}
