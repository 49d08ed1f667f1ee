package com.melrerex.eastbourne.Data.Model.Amenity;

import java.util.ArrayList;

/**
 * The last booking made (calendar, slots, email, return url): AmenityMapper.insert fills it and
 * getCSKey sends it with the payment-key request.
 */
public class InfoGetCSKey {
    public static InfoGetCSKey currentBooking = new InfoGetCSKey();

    private String email;
    private String c;
    private ArrayList<String> s = new ArrayList<>();
    private String url;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public ArrayList<String> getS() {
        return s;
    }

    public void setS(ArrayList<String> s) {
        this.s = s;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
