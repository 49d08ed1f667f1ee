package com.melrerex.eastbourne.Data.Model.NoticeBoard;

/**
 * One file attached to a notice: its id, name, URL and file type as the server sends them.
 */
public class NoticeFileAttachment {
    private String id;
    private String name;
    private String url;
    private String type;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
