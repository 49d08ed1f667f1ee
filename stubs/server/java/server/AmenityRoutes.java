// Part of the stand-in for the app's backend (which cannot be had here): amenity bookings. Each
// building's bookable amenities are in data.amenityCalendars (with their time slots and how many days
// ahead they can be booked); data.amenityBookings keeps every resident's bookings with their status.
// A slot held by a booking that is not rejected is no longer offered; cancelling removes the booking.
package server;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AmenityRoutes {
    private AmenityRoutes() {
    }

    public static void register(BackendServer s) {
        // My bookings of one status (body section "pending", "confirm" or "reject"), latest date first, paged.
        s.route("POST", "/v1/resident/booking", r -> {
            JSONObject body = r.json();
            List<JSONObject> mine = new ArrayList<>();
            JSONArray all = s.data.getJSONArray("amenityBookings");
            for (int i = 0; i < all.length(); i++) {
                JSONObject b = all.getJSONObject(i);
                if (b.getInt("residentId") == r.resident().getInt("id") && b.getString("status").equals(body.optString("section"))) {
                    mine.add(b);
                }
            }
            mine.sort((a, b) -> b.optString("date").compareTo(a.optString("date")));
            return Response.json(200, BackendServer.page(new JSONArray(mine), body.optInt("page", 1), body.optInt("perPage", 10)));
        });

        // The amenities of the resident's building (?apartment= is sent but changes nothing).
        s.route("GET", "/v1/community/{building}/booking/calendar", r -> {
            if (!r.path("building").equals(String.valueOf(r.resident().getInt("buildingId")))) {
                return Response.state(403, "This is not your building.");
            }
            JSONArray out = new JSONArray();
            JSONArray all = s.data.getJSONArray("amenityCalendars");
            for (int i = 0; i < all.length(); i++) {
                if (r.path("building").equals(String.valueOf(all.getJSONObject(i).getInt("building")))) out.put(all.get(i));
            }
            return Response.json(200, new JSONObject().put("state", 200).put("data", out));
        });

        // ?m=MM&y=yyyy: every day of that month, true when it still has a free slot.
        s.route("GET", "/v1/community/{building}/booking/calendar/{calendar}", r -> {
            JSONObject calendar = calendar(s, r);
            if (calendar == null) return Response.state(404, "Amenity not found.");
            YearMonth month = YearMonth.of(Integer.parseInt(r.query("y")), Integer.parseInt(r.query("m")));
            JSONObject days = new JSONObject();
            for (int d = 1; d <= month.lengthOfMonth(); d++) {
                days.put(month.atDay(d).toString(), !freeSlots(s, calendar, month.atDay(d)).isEmpty());
            }
            return Response.json(200, new JSONObject().put("state", 200).put("data", days));
        });

        // The free slots of one day (yyyy-MM-dd).
        s.route("GET", "/v1/community/{building}/booking/calendar/{calendar}/{date}", r -> {
            JSONObject calendar = calendar(s, r);
            if (calendar == null) return Response.state(404, "Amenity not found.");
            return Response.json(200, new JSONObject().put("state", 200)
                    .put("data", new JSONArray(freeSlots(s, calendar, LocalDate.parse(r.path("date"))))));
        });

        // Books the slots in body "time" on that day; answers the booked slots.
        s.route("POST", "/v1/community/{building}/booking/calendar/{calendar}/{date}", r -> {
            JSONObject calendar = calendar(s, r);
            if (calendar == null) return Response.state(404, "Amenity not found.");
            JSONObject body = r.json();
            JSONArray time = body.optJSONArray("time");
            List<String> wanted = new ArrayList<>();
            for (int i = 0; time != null && i < time.length(); i++) wanted.add(time.getString(i));
            if (!freeSlots(s, calendar, LocalDate.parse(r.path("date"))).containsAll(wanted)) {
                return Response.state(409, "This time is no longer available.");
            }
            // Nothing pays here: a booking of an amenity with a fee waits as pending.
            String status = calendar.optInt("manual") == 1 || calendar.optInt("fee_enable") == 1 ? "pending" : "confirm";
            s.data.getJSONArray("amenityBookings").put(new JSONObject()
                    .put("id", s.nextId("amenityBookings"))
                    .put("residentId", r.resident().getInt("id"))
                    .put("calendar", calendar.getInt("id"))
                    .put("calendarName", calendar.getString("name"))
                    .put("date", r.path("date"))
                    .put("time", String.join(",", wanted))
                    .put("slots", new JSONArray(wanted))
                    .put("status", status)
                    .put("statusText", status.equals("pending") ? "Pending" : "Confirmed")
                    .put("token", UUID.randomUUID().toString())
                    .put("comment", body.optString("comment")));
            return Response.json(200, new JSONObject().put("state", 200).put("slots", new JSONArray(wanted)));
        });

        // ?c=<calendar>&s=[slot,slot]&email=..&url=..&intent=true: a payment key for my booking of those
        // slots (type "stripe": a client secret; "paypal": a pay key).
        s.route("GET", "/v2/community/{building}/booking/payment/{type}", r -> {
            String slots = r.query("s").replaceAll("^\\[|]$", "");
            JSONObject booking = null;
            JSONArray all = s.data.getJSONArray("amenityBookings");
            for (int i = 0; i < all.length(); i++) {
                JSONObject b = all.getJSONObject(i);
                if (b.getInt("residentId") == r.resident().getInt("id") && String.valueOf(b.getInt("calendar")).equals(r.query("c"))
                        && !b.getString("status").equals("reject")
                        && new HashSet<>(Arrays.asList(slots.split(","))).equals(new HashSet<>(strings(b.getJSONArray("slots"))))) {
                    booking = b;
                }
            }
            if (booking == null) return Response.state(404, "Booking not found.");
            String key = r.path("type").equals("stripe") ? "pi_" + booking.getInt("id") + "_secret_" + UUID.randomUUID() : "AP-" + UUID.randomUUID();
            return Response.json(200, new JSONObject().put("state", 200).put("key", key));
        });

        // ?token=<booking token>: cancels (removes) my booking.
        s.route("DELETE", "/v2/resident/booking/{id}", r -> {
            JSONArray all = s.data.getJSONArray("amenityBookings");
            for (int i = 0; i < all.length(); i++) {
                JSONObject b = all.getJSONObject(i);
                if (String.valueOf(b.getInt("id")).equals(r.path("id")) && b.getInt("residentId") == r.resident().getInt("id")
                        && b.getString("token").equals(r.query("token"))) {
                    all.remove(i);
                    return Response.state(200, "The booking has been cancelled.");
                }
            }
            return Response.error(404, "Booking not found.");
        });
    }

    /** The calendar of the path, if it belongs to the path's building and that is the resident's. */
    private static JSONObject calendar(BackendServer s, Request r) throws JSONException {
        JSONObject calendar = s.byId("amenityCalendars", Integer.parseInt(r.path("calendar")));
        String building = String.valueOf(r.resident().getInt("buildingId"));
        return calendar != null && r.path("building").equals(building)
                && building.equals(String.valueOf(calendar.getInt("building"))) ? calendar : null;
    }

    /** The calendar's slots not held by a booking, on a day from today to advanceDays ahead. */
    private static List<String> freeSlots(BackendServer s, JSONObject calendar, LocalDate day) throws JSONException {
        List<String> free = new ArrayList<>();
        LocalDate today = LocalDate.now();
        if (day.isBefore(today) || day.isAfter(today.plusDays(calendar.getInt("advanceDays")))) return free;
        free.addAll(strings(calendar.getJSONArray("slots")));
        JSONArray all = s.data.getJSONArray("amenityBookings");
        for (int i = 0; i < all.length(); i++) {
            JSONObject b = all.getJSONObject(i);
            if (b.getInt("calendar") == calendar.getInt("id") && b.getString("date").equals(day.toString())
                    && !b.getString("status").equals("reject")) {
                free.removeAll(strings(b.getJSONArray("slots")));
            }
        }
        return free;
    }

    private static List<String> strings(JSONArray array) throws JSONException {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) out.add(array.getString(i));
        return out;
    }
}
