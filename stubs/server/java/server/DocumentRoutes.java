// Part of the stand-in for the app's backend (which cannot be had here): the Documents & Forms lists,
// the building's documents (tab "form") and the resident's apartment documents (tab "apartment"),
// one folder at a time (folder 0 is the top level).
package server;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DocumentRoutes {
    private DocumentRoutes() {
    }

    public static void register(BackendServer s) {
        s.route("GET", "/v2/resident/document/form/{folder}", r -> list(s, r, "form"));
        s.route("GET", "/v2/resident/document/apartment/{folder}", r -> list(s, r, "apartment"));
    }

    // Answers {"state":200, "data":[{id, name, added, inside, url, type}]}: folders have url "" and
    // type "0" (listed first by the app), files type "1"; a folder's "inside" tells how many items it holds.
    private static Response list(BackendServer s, Request r, String tab) throws Exception {
        JSONObject resident = r.resident();
        int folder = Integer.parseInt(r.path("folder"));
        JSONArray all = s.data.getJSONArray("documents");
        JSONArray out = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject doc = all.getJSONObject(i);
            if (!visible(doc, tab, resident) || doc.getInt("folder") != folder) continue;
            boolean isFolder = doc.optString("url").isEmpty();
            int inside = 0;
            for (int j = 0; isFolder && j < all.length(); j++) {
                if (all.getJSONObject(j).getInt("folder") == doc.getInt("id")) inside++;
            }
            out.put(new JSONObject()
                    .put("id", String.valueOf(doc.getInt("id")))
                    .put("name", doc.getString("name"))
                    .put("added", doc.optString("added"))
                    .put("inside", isFolder ? inside + (inside == 1 ? " item" : " items") : "")
                    .put("url", doc.optString("url"))
                    .put("type", isFolder ? "0" : "1"));
        }
        return Response.json(200, new JSONObject().put("state", 200).put("data", out));
    }

    // Building documents are seen by every resident of the building, apartment documents only by
    // the residents of that apartment.
    private static boolean visible(JSONObject doc, String tab, JSONObject resident) throws Exception {
        if (!doc.getString("tab").equals(tab) || doc.getInt("building") != resident.getInt("buildingId")) return false;
        return tab.equals("form") || doc.optString("apartment").equals(resident.optString("apartment"));
    }
}
