// Part of the stand-in for the app's backend (which cannot be had here): the notification centre.
// Notifications are kept per resident in data.notifications, each of kind "broadcast" or
// "maintenance", with viewTime null until the resident reads it.
package server;

import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NotificationRoutes {
    private NotificationRoutes() {
    }

    public static void register(BackendServer s) {
        // Both lists of the resident and the unread count of each kind.
        s.route("GET", "/v2/notification", r -> {
            JSONObject items = new JSONObject().put("broadcast", new JSONArray()).put("maintenance", new JSONArray());
            JSONObject unread = new JSONObject().put("broadcast", 0).put("maintenance", 0);
            for (JSONObject n : mine(s, r.resident())) {
                String kind = n.getString("kind");
                items.getJSONArray(kind).put(new JSONObject().put("id", n.getInt("id")).put("text", n.getString("text"))
                        .put("textFull", n.optString("textFull")).put("viewTime", n.get("viewTime")).put("data", n.getJSONObject("data")));
                if (n.isNull("viewTime")) unread.put(kind, unread.getInt(kind) + 1);
            }
            return Response.json(200, new JSONObject().put("state", 200).put("message", "OK")
                    .put("data", new JSONObject().put("unread", unread).put("items", items)));
        });

        // Marks every notification of the resident read.
        s.route("POST", "/v2/notification", r -> {
            for (JSONObject n : mine(s, r.resident())) {
                if (n.isNull("viewTime")) n.put("viewTime", now());
            }
            return Response.state(200, "All notifications marked as read.");
        });

        // Marks one notification of the resident read.
        s.route("PUT", "/v2/notification/{id}", r -> {
            for (JSONObject n : mine(s, r.resident())) {
                if (String.valueOf(n.getInt("id")).equals(r.path("id"))) {
                    if (n.isNull("viewTime")) n.put("viewTime", now());
                    return Response.state(200, "Notification marked as read.");
                }
            }
            return Response.error(404, "Notification not found.");
        });
    }

    private static List<JSONObject> mine(BackendServer s, JSONObject resident) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        JSONArray all = s.data.getJSONArray("notifications");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getInt("residentId") == resident.getInt("id")) out.add(all.getJSONObject(i));
        }
        return out;
    }

    private static String now() {
        return OffsetDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx"));
    }
}
