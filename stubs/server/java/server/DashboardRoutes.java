// Part of the stand-in for the app's backend (which cannot be had here): what the dashboard reads
// (the building's announcements; the unread counts come from NotificationRoutes) and the
// resident's own profile with its photo upload.
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DashboardRoutes {
    private DashboardRoutes() {
    }

    // The profile fields the app sends back; id, login and building stay the server's.
    private static final String[] PROFILE_FIELDS = {"apartment", "first_name", "last_name", "phone", "mobile", "fax",
            "second_number", "email", "type", "member", "main", "emergency", "emergency_phone"};

    public static void register(BackendServer s) {
        // The building's announcements, newest first; the app shows the first one.
        s.route("GET", "/v1/community/{building}/announcement", r -> {
            JSONArray all = s.data.getJSONArray("announcements");
            JSONArray found = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                JSONObject a = all.getJSONObject(i);
                if (String.valueOf(a.getInt("buildingId")).equals(r.path("building"))) found.put(a);
            }
            return Response.json(200, found);
        });

        s.route("GET", "/v1/resident", r -> Response.json(200, profile(r.resident())));

        s.route("POST", "/v1/resident", r -> {
            JSONObject body = r.json();
            for (String field : PROFILE_FIELDS) {
                if (body.has(field)) r.resident().put(field, body.get(field));
            }
            if (!body.optString("photo").isEmpty()) r.resident().put("photo", new JSONObject().put("url", body.getString("photo")));
            return Response.state(200, "Profile updated.");
        });

        // Multipart with the image in the part "file"; the resident's photo becomes the stored file.
        s.route("POST", "/v1/resident/avatar", r -> {
            if (r.files("file").isEmpty()) return Response.state(422, "The file field is required.");
            Request.Part file = r.files("file").get(0);
            String url = s.storeFile(file.bytes, file.contentType);
            r.resident().put("photo", new JSONObject().put("url", url));
            return Response.json(200, new JSONObject().put("state", 200).put("data", new JSONObject().put("url", url)));
        });
    }

    private static JSONObject profile(JSONObject resident) throws JSONException {
        JSONObject profile = new JSONObject().put("id", resident.getInt("id")).put("login", resident.getInt("userId"))
                .put("building", resident.getInt("buildingId")).put("username", resident.getString("username"));
        for (String field : PROFILE_FIELDS) profile.put(field, resident.opt(field));
        profile.put("photo", resident.opt("photo"));
        profile.put("typeText", profile.optInt("type") == 1 ? "Tenant" : "Owner");
        return profile;
    }
}
