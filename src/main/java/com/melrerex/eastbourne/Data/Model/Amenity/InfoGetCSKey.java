package com.melrerex.eastbourne.Data.Model.Amenity;

import java.util.ArrayList;

/**
 * The last booking made (calendar, slots, email, return url): AmenityMapper.insert fills it and
 * getCSKey sends it with the payment-key request.
 */
public class InfoGetCSKey {
    public static InfoGetCSKey currentBooking = new InfoGetCSKey();

    private String email;
    private String calendarId;
    private ArrayList<String> slots = new ArrayList<>();
    private String url;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCalendarId() {
        return calendarId;
    }

    public void setCalendarId(String calendarId) {
        this.calendarId = calendarId;
    }

    public ArrayList<String> getSlots() {
        return slots;
    }

    public void setSlots(ArrayList<String> slots) {
        this.slots = slots;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
