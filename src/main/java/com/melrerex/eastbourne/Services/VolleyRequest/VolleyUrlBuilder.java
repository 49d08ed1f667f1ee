package com.melrerex.eastbourne.Services.VolleyRequest;

import android.net.Uri;

import com.melrerex.eastbourne.EastbourneApplication;
import com.melrerex.eastbourne.R;

import java.util.regex.Matcher;

/**
 * Builds "<api url>/v<version>/<path>[?query]" for the app's server, e.g. version 2 and
 * "auth/login" give "http://host/v2/auth/login".
 */
public class VolleyUrlBuilder {

    /**
     * The labels only say which part of the server a path belongs to; each path is passed on
     * unchanged.
     */
    public static class URLPATH {
        public static String auth(String path) { return path; }
        public static String community(String path) { return path; }
        public static String notification(String path) { return path; }
        public static String setting(String path) { return path; }
        public static String amenity(String path) { return path; }
        public static String maintenance(String path) { return path; }
        public static String keys(String path) { return path; }
        public static String parcel(String path) { return path; }
        public static String business(String path) { return path; }
        public static String staff(String path) { return path; }
        public static String profile(String path) { return path; }
        public static String noticeBoard(String path) { return path; }
        public static String error(String path) { return path; }
    }

    private final int version;
    private String path = "";
    private final StringBuilder query = new StringBuilder();

    public VolleyUrlBuilder() {
        this(1);
    }

    public VolleyUrlBuilder(int version) {
        this.version = version;
    }

    /**
     * Fills the @placeholders in order of appearance, whatever their names: "community/@buildingId/staff"
     * with "42" gives "community/42/staff".
     */
    public VolleyUrlBuilder parseUrl(String path, String... args) {
        for (String arg : args) {
            path = path.replaceFirst("@\\w+", Matcher.quoteReplacement(arg));
        }
        this.path = path;
        return this;
    }

    /**
     * Adds an encoded key=value pair; a null value is sent empty.
     */
    public VolleyUrlBuilder addQuery(String key, String value) {
        query.append(query.length() == 0 ? "?" : "&")
                .append(Uri.encode(key)).append("=").append(value == null ? "" : Uri.encode(value));
        return this;
    }

    /**
     * Nothing follows the last path segment unless a query was added, so callers may append
     * "/id" or "?key=value" themselves.
     */
    public String build() {
        return EastbourneApplication.setting(R.string.api_url) + "/v" + version + "/" + path + query;
    }
}
