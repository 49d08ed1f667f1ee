package com.melrerex.eastbourne.Data.Model.Amenity;

import com.melrerex.eastbourne.Utils.DateUtils;

import java.util.Date;

/**
 * One booking of the resident, as a row of the amenity list.
 */
public class AmenityBooking {
    private String id;
    private String name;
    private int calendar;
    private Date date;
    private String time;
    private String statusText;
    private String token;

    public AmenityBooking() {
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCalendar(int calendar) {
        this.calendar = calendar;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * dd/MM/yyyy; empty when the server's date could not be parsed.
     */
    public String getDateString() {
        return date != null ? DateUtils.getDateString(date) : "";
    }

    public String getTime() {
        return time;
    }

    public String getStatusText() {
        return statusText;
    }

    public String getToken() {
        return token;
    }
}
