/*
 * Stores one amenity attachment's server fields through setters after a no-argument construction;
 * only the name and URL are read back, so the id, type, file name and size are held but never
 * returned.
 */
package com.melrerex.eastbourne.Data.Model.Amenity;

/**
 * A file attached to an amenity category (its rules, a form), opened from Step2.
 */
public class AttachmentAmenity {
    private int id;
    private int type;
    private String name;
    private String file_name;
    private String size;
    private String url;

    /**
     * The empty constructor lets callers create the object first and then fill each field with the
     * setters.
     */
    public AttachmentAmenity() {
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
