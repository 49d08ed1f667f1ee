// Part of the stand-in for the app's backend (which cannot be had here): login, device registration
// for push messages, logout, the feature flags of a building, and the two outside services the
// dashboard reads (current weather per city, the store page with the published version).
package server;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AuthRoutes {
    private AuthRoutes() {
    }

    public static void register(BackendServer s) {
        // Body {username, password, remember}. A wrong pair is HTTP 200 with another state, which the
        // login screen shows as "invalid username or password".
        s.routePublic("POST", "/v2/auth/login", r -> {
            JSONObject body = r.json();
            JSONArray residents = s.data.getJSONArray("residents");
            for (int i = 0; i < residents.length(); i++) {
                JSONObject found = residents.getJSONObject(i);
                if (found.getString("username").equals(body.optString("username"))
                        && found.getString("password").equals(body.optString("password"))) {
                    JSONObject resident = new JSONObject(found.toString());
                    resident.remove("password");
                    resident.put("building", s.byId("buildings", found.getInt("buildingId")));
                    return Response.json(200, new JSONObject().put("state", 200)
                            .put("user", s.byId("users", found.getInt("userId")))
                            .put("resident", resident)
                            .put("accessToken", s.issueToken(found)));
                }
            }
            return Response.state(401, "Wrong username or password.");
        });

        // Body {token, device, os, version}: the device's push token, kept per resident in data.devices.
        s.route("PUT", "/v2/notification", r -> {
            JSONObject body = r.json();
            removeDevice(s, body.getString("token"));
            s.data.getJSONArray("devices").put(new JSONObject()
                    .put("residentId", r.resident().getInt("id"))
                    .put("token", body.getString("token"))
                    .put("device", body.optString("device"))
                    .put("os", body.optString("os"))
                    .put("version", body.optString("version")));
            return Response.state(200, "Device registered.");
        });

        // Body {token}: the device stops receiving push messages.
        s.route("POST", "/v1/auth/logout", r -> {
            removeDevice(s, r.json().optString("token"));
            return Response.state(200, "Logged out.");
        });

        // Body {code, class, method, version, os, exceptionName}: an error the app met, kept in data.bugReports.
        s.route("POST", "/v1/mobile/bug-report", r -> {
            s.data.getJSONArray("bugReports").put(r.json().put("residentId", r.resident().getInt("id")));
            return Response.state(200, "Reported.");
        });

        // The app adds ?app=true; the answer is the building's flags object.
        s.route("GET", "/v1/auth/feature/{building}", r -> {
            JSONObject flags = s.data.getJSONObject("features").optJSONObject(r.path("building"));
            return flags != null ? Response.json(200, flags)
                    : Response.error(404, "Building not found.");
        });

        // Stands in for the weather service: ?APPID=..&units=metric&q=<city>.
        s.routePublic("GET", "/weather", r -> {
            JSONObject cities = s.data.getJSONObject("weather");
            for (Iterator<String> it = cities.keys(); it.hasNext(); ) {
                String city = it.next();
                if (city.equalsIgnoreCase(r.query("q"))) {
                    JSONObject now = cities.getJSONObject(city);
                    return Response.json(200, new JSONObject()
                            .put("weather", new JSONArray().put(new JSONObject().put("description", now.getString("description"))))
                            .put("main", new JSONObject().put("temp", now.getDouble("temp")))
                            .put("name", city)
                            .put("cod", 200));
                }
            }
            return Response.json(404, new JSONObject().put("cod", "404").put("message", "city not found"));
        });

        // Stands in for the store page (?id=..&hl=en): the version sits in the sibling of "Current Version".
        s.routePublic("GET", "/store/apps/details", r -> Response.html(200, "<html><body><h1>App details</h1>"
                + "<div><div>Current Version</div><span>" + s.data.getString("storeVersion") + "</span></div>"
                + "</body></html>"));
    }

    private static void removeDevice(BackendServer s, String token) throws JSONException {
        JSONArray devices = s.data.getJSONArray("devices");
        for (int i = devices.length() - 1; i >= 0; i--) {
            if (devices.getJSONObject(i).getString("token").equals(token)) devices.remove(i);
        }
    }
}
