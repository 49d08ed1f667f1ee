package com.melrerex.eastbourne.Data.Model.MaintenanceRequest;

/**
 * A file attached to a maintenance category: its name and the URL it opens.
 */
public class MaintenanceFileAttachment {
    private String name;
    private String url;

    public MaintenanceFileAttachment() {
    }

    public void setName(String name) {
        this.name = name;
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
