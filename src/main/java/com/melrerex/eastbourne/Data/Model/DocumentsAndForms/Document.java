/*
 * Models one entry of the documents list, with every field a string that defaults to "" and a name
 * ordering for sorting.
 */
package com.melrerex.eastbourne.Data.Model.DocumentsAndForms;

/**
 * A file or folder of the documents list; an empty url marks a folder. Sorted by name.
 */
public class Document implements Comparable<Document> {
    /**
     * These "" defaults let the getters return "" instead of null before any setter runs, and let
     * compareTo read the names of unfilled entries.
     */
    private String id = "";
    private String name = "";
    private String added = "";
    private String inside = "";
    private String url = "";
    private String type = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAdded() {
        return added;
    }

    public void setAdded(String added) {
        this.added = added;
    }

    public String getInside() {
        return inside;
    }

    public void setInside(String inside) {
        this.inside = inside;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int compareTo(Document other) {
        // Plain String.compareTo, so the order is case-sensitive by character code: "Zoo" sorts
        // before "apple" because 'Z' is 90 and 'a' is 97.
        return name.compareTo(other.name);
    }
}
