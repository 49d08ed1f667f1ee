// Part of the stand-in for the app's backend (which cannot be had here): a resident's maintenance
// requests (paged per section), one request with its photos, a new request sent as a multipart form
// (its photos stored and served back), the building's maintenance categories with their files, and
// the comments on a request (only their writer may edit or delete them).
package server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MaintenanceRoutes {
    private MaintenanceRoutes() {
    }

    static void register(BackendServer s) {
        // Body {page, perPage, section}: "pending" and "completed" are sections of their own, any other
        // section is the requests in progress. By date, newest first.
        s.route("POST", "/v1/resident/maintenance/mobile", r -> {
            JSONObject body = r.json();
            String section = body.optString("section");
            List<JSONObject> found = new ArrayList<>();
            JSONArray all = s.data.getJSONArray("maintenanceRequests");
            for (int i = 0; i < all.length(); i++) {
                JSONObject request = all.getJSONObject(i);
                if (request.getInt("residentId") == r.resident().getInt("id") && section(request).equals(
                        section.equals("pending") || section.equals("completed") ? section : "current")) {
                    found.add(request);
                }
            }
            found.sort((a, b) -> b.optString("date").compareTo(a.optString("date")));
            return Response.json(200, BackendServer.page(new JSONArray(found), body.optInt("page", 1), body.optInt("perPage", 10)));
        });

        // One of the resident's requests, with its photos.
        s.route("GET", "/v1/resident/maintenance/{id}", r -> {
            JSONObject request = own(s, r);
            return request != null ? Response.json(200, request) : notFound();
        });

        // Multipart form: the resident's contact fields, date (yyyy-MM-dd), service (category id),
        // typeText, detail (URL-encoded) and one "attachments" file part per photo.
        s.route("POST", "/v1/community/{building}/maintenance", r -> {
            JSONObject category = s.byId("maintenanceCategories", Integer.parseInt(r.field("service")));
            if (category == null || category.getInt("building") != Integer.parseInt(r.path("building"))) {
                return Response.state(422, "The service is not a maintenance category of this building.");
            }
            JSONArray photos = new JSONArray();
            for (Request.Part part : r.files("attachments")) {
                photos.put(new JSONObject().put("id", photos.length() + 1).put("name", part.filename)
                        .put("file_name", part.filename).put("file_type", part.contentType).put("size", part.bytes.length)
                        .put("url", s.storeFile(part.bytes, part.contentType)));
            }
            int id = s.nextId("maintenanceRequests");
            s.data.getJSONArray("maintenanceRequests").put(new JSONObject().put("id", id)
                    .put("residentId", r.resident().getInt("id")).put("date", r.field("date"))
                    .put("status", 0).put("statusText", "Pending").put("service", category.getInt("id"))
                    .put("serviceText", r.field("typeText")).put("case", 1000 + id)
                    .put("detail", URLDecoder.decode(r.field("detail"), StandardCharsets.UTF_8)).put("photos", photos));
            return Response.state(200, "Your request has been sent.");
        });

        // The building's categories, as a bare array; a category without a description has null.
        s.route("GET", "/v1/community/{building}/category/maintenance", r -> {
            JSONArray out = new JSONArray();
            JSONArray all = s.data.getJSONArray("maintenanceCategories");
            for (int i = 0; i < all.length(); i++) {
                if (String.valueOf(all.getJSONObject(i).getInt("building")).equals(r.path("building"))) out.put(all.getJSONObject(i));
            }
            return Response.json(200, out);
        });

        // The files of one category: {files: [{name, url}]}.
        s.route("GET", "/v1/community/{building}/category/attachments/{category}", r -> {
            JSONObject category = s.byId("maintenanceCategories", Integer.parseInt(r.path("category")));
            return category != null ? Response.json(200, new JSONObject().put("files", category.getJSONArray("files"))) : notFound();
        });

        // The comments on one of the resident's requests, oldest first; state 2 marks a deleted one.
        // Times carry the offset as +hhmm, e.g. 2024-05-13T09:30:00+1000, not +10:00 as the app's own
        // comments show its backend writing: the app's pattern (ssZZZZZ) reads +hhmm both on Android
        // and on the JVM that hosts the app here, which refuses +hh:mm.
        s.route("GET", "/v2/resident/maintenance/{id}/comment", r -> {
            JSONObject request = own(s, r);
            if (request == null) return notFound();
            JSONArray out = new JSONArray();
            JSONArray all = s.data.getJSONArray("maintenanceComments");
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i).getInt("requestId") == request.getInt("id")) out.put(all.getJSONObject(i));
            }
            return Response.json(200, new JSONObject().put("state", 200).put("data", out));
        });

        // Body {comment}: a new comment written by the resident's user.
        s.route("POST", "/v2/resident/maintenance/{id}/comment", r -> {
            JSONObject request = own(s, r);
            if (request == null) return notFound();
            String comment = r.json().optString("comment");
            if (comment.trim().isEmpty()) return Response.json(422, new JSONObject().put("state", 422).put("message", "The comment field is required."));
            JSONObject user = s.byId("users", r.resident().getInt("userId"));
            s.data.getJSONArray("maintenanceComments").put(new JSONObject().put("id", s.nextId("maintenanceComments"))
                    .put("requestId", request.getInt("id")).put("state", 1).put("comment", comment)
                    .put("time", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(new Date()))
                    .put("writer", user.getInt("id")).put("writerName", user.getString("name")));
            return Response.state(200, "Comment added.");
        });

        // Body {comment}: the writer changes the text of a comment not deleted.
        s.route("POST", "/v2/resident/maintenance/{id}/comment/{comment}", r -> {
            JSONObject comment = writersComment(s, r);
            if (comment == null) return forbidden();
            String text = r.json().optString("comment");
            if (text.trim().isEmpty()) return Response.json(422, new JSONObject().put("state", 422).put("message", "The comment field is required."));
            comment.put("comment", text);
            return Response.state(200, "Comment updated.");
        });

        // The writer deletes a comment: it stays in the thread with state 2.
        s.route("DELETE", "/v2/resident/maintenance/{id}/comment/{comment}", r -> {
            JSONObject comment = writersComment(s, r);
            if (comment == null) return forbidden();
            comment.put("state", 2);
            return Response.state(200, "Comment deleted.");
        });
    }

    private static String section(JSONObject request) throws JSONException {
        int status = request.getInt("status");
        return status == 0 ? "pending" : status == 2 ? "completed" : "current";
    }

    /** The request {id} if it belongs to the calling resident, else null. */
    private static JSONObject own(BackendServer s, Request r) throws JSONException {
        JSONObject request = s.byId("maintenanceRequests", Integer.parseInt(r.path("id")));
        return request != null && request.getInt("residentId") == r.resident().getInt("id") ? request : null;
    }

    /** The comment {comment} of request {id} if the calling resident's user wrote it and it is not deleted. */
    private static JSONObject writersComment(BackendServer s, Request r) throws JSONException {
        JSONObject comment = s.byId("maintenanceComments", Integer.parseInt(r.path("comment")));
        return comment != null && String.valueOf(comment.getInt("requestId")).equals(r.path("id"))
                && comment.getInt("writer") == r.resident().getInt("userId") && comment.getInt("state") != 2 ? comment : null;
    }

    private static Response notFound() throws JSONException {
        return Response.error(404, "Not found.");
    }

    private static Response forbidden() throws JSONException {
        return Response.error(403, "Only the writer may change this comment.");
    }
}
