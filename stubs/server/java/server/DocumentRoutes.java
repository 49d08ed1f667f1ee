// Part of the stand-in for the app's backend (which cannot be had here): the Documents & Forms lists,
// the building's documents (tab "form") and the resident's apartment documents (tab "apartment"),
// one folder at a time (folder 0 is the top level), and the files they link to.
package server;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DocumentRoutes {
    private DocumentRoutes() {
    }

    public static void register(BackendServer s) {
        s.route("GET", "/v2/resident/document/form/{folder}", r -> list(s, r, "form"));
        s.route("GET", "/v2/resident/document/apartment/{folder}", r -> list(s, r, "apartment"));

        // The file a document links to, made from its entry: a one-page PDF showing its name, or for
        // .doc and .xls a small HTML page with its name (which word processors and spreadsheets open).
        s.routePublic("GET", "/documents/files/{name}", r -> {
            JSONArray all = s.data.getJSONArray("documents");
            for (int i = 0; i < all.length(); i++) {
                String url = all.getJSONObject(i).optString("url"), name = all.getJSONObject(i).getString("name");
                if (!url.endsWith("/documents/files/" + r.path("name"))) continue;
                if (url.endsWith(".pdf")) return Response.bytes(200, "application/pdf", pdf(name));
                String html = "<html><body><h1>" + name + "</h1></body></html>";
                return Response.bytes(200, url.endsWith(".xls") ? "application/vnd.ms-excel" : "application/msword",
                        html.getBytes(StandardCharsets.UTF_8));
            }
            return Response.error(404, "File not found");
        });
    }

    /** A one-page PDF with the text (plain ASCII without brackets) at its top. */
    private static byte[] pdf(String text) {
        String page = "BT /F1 18 Tf 72 770 Td (" + text + ") Tj ET";
        String[] objects = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                "<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Resources<</Font<</F1 4 0 R>>>>/Contents 5 0 R>>",
                "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>",
                "<</Length " + page.length() + ">>stream\n" + page + "\nendstream"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n"), xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", out.length()));
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = out.length();
        out.append(xref).append("trailer\n<</Size 6/Root 1 0 R>>\nstartxref\n").append(start).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.US_ASCII);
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
