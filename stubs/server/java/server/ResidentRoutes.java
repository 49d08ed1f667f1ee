// Part of the stand-in for the app's backend (which cannot be had here): the resident's keys (with
// their sign-out history) and parcels, the building's notice board and staff. The images these link
// to (parcel signatures, staff photos, notice attachments) are among the seed's "files".
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ResidentRoutes {
    private ResidentRoutes() {
    }

    public static void register(BackendServer s) {
        // The keys of the resident's apartment, and the history rows of those keys (each names its key).
        s.route("GET", "/v1/resident/key", r -> {
            JSONArray keys = ofApartment(s, "keys", r.resident());
            Set<Integer> ids = new HashSet<>();
            for (int i = 0; i < keys.length(); i++) ids.add(keys.getJSONObject(i).getInt("id"));
            JSONArray history = new JSONArray();
            JSONArray all = s.data.getJSONArray("keyHistory");
            for (int i = 0; i < all.length(); i++) {
                if (ids.contains(all.getJSONObject(i).getInt("key"))) history.put(all.getJSONObject(i));
            }
            return Response.json(200, new JSONObject().put("keys", keys).put("history", history));
        });

        // The parcels of the resident's apartment, oldest first (the app shows them newest first).
        s.route("GET", "/v1/resident/parcel", r -> {
            List<JSONObject> parcels = new ArrayList<>();
            JSONArray mine = ofApartment(s, "parcels", r.resident());
            for (int i = 0; i < mine.length(); i++) parcels.add(mine.getJSONObject(i));
            parcels.sort(Comparator.comparing(p -> p.optString("receive")));
            return Response.json(200, new JSONArray(parcels));
        });

        // The body is the app's paging query; the answer is one page of the building's notices.
        s.route("POST", "/v1/community/{building}/notice", r -> {
            JSONObject query = r.json();
            return Response.json(200, BackendServer.page(ofBuilding(s, "notices", r.path("building")),
                    query.optInt("page", 1), query.optInt("perPage", 10)));
        });

        // One notice of the building, with its attachments.
        s.route("GET", "/v1/community/{building}/notice/{id}", r -> {
            JSONArray notices = ofBuilding(s, "notices", r.path("building"));
            for (int i = 0; i < notices.length(); i++) {
                if (String.valueOf(notices.getJSONObject(i).getInt("id")).equals(r.path("id"))) {
                    return Response.json(200, notices.getJSONObject(i));
                }
            }
            return Response.error(404, "Notice not found.");
        });

        s.route("GET", "/v1/community/{building}/staff", r -> Response.json(200, ofBuilding(s, "staff", r.path("building"))));
    }

    private static JSONArray ofApartment(BackendServer s, String kind, JSONObject resident) throws JSONException {
        JSONArray all = s.data.getJSONArray(kind), out = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject item = all.getJSONObject(i);
            if (item.getInt("building") == resident.getInt("buildingId")
                    && item.getString("apartment").equals(resident.getString("apartment"))) out.put(item);
        }
        return out;
    }

    private static JSONArray ofBuilding(BackendServer s, String kind, String building) throws JSONException {
        JSONArray all = s.data.getJSONArray(kind), out = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (String.valueOf(all.getJSONObject(i).getInt("building")).equals(building)) out.put(all.getJSONObject(i));
        }
        return out;
    }
}
