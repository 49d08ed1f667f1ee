/*
 * Holds one directory business as setter-filled fields and offers two display helpers: a static
 * lookup from a directory type string to its screen title, and an address formatter.
 * getTitleForType needs a Context to read the string resources and does not use the instance's
 * numeric type field. getFullAddress builds a one-line address from whichever location parts are
 * present.
 */
package com.melrerex.eastbourne.Data.Model.BusinessDirectory;

import android.content.Context;

import com.melrerex.eastbourne.R;

/**
 * One business of the building's directory; the contact strings may be null.
 */
public class BusinessDirectory {
    private int id;
    private int building;
    private int type;
    private String name;
    private String contact;
    private String email;
    private String phone;
    private String mobile;
    private String address;
    private String suburb;
    private String state;
    private String postCode;
    private String detail;
    private String website;

    /**
     * The screen title for a directory type: "0" food, "1" trade, "2" shop, "all" (and anything
     * else) every business.
     */
    public static String getTitleForType(Context context, String type) {
        // With the literal on the left, a null type makes each check false instead of throwing, so
        // null falls through to the all-businesses title.
        if ("0".equals(type)) return context.getString(R.string.business_directory_type_food);
        if ("1".equals(type)) return context.getString(R.string.business_directory_type_trade);
        if ("2".equals(type)) return context.getString(R.string.business_directory_type_shop);
        return context.getString(R.string.business_directory_type_all);
    }

    /**
     * Address, suburb, state and postcode joined as "1 Main St, Town NSW 2000", leaving out the
     * parts that are null or empty; null when there is none.
     */
    public String getFullAddress() {
        // Suburb, state and postcode are first joined into one space-separated area string; for
        // example, a null suburb with "NSW" and "2000" gives "NSW 2000".
        StringBuilder area = new StringBuilder();
        for (String part : new String[]{suburb, state, postCode}) {
            // A space is added only once the area already has text, so a missing first part leaves
            // no leading space.
            if (part != null && !part.isEmpty()) area.append(area.length() > 0 ? " " : "").append(part);
        }
        boolean hasAddress = address != null && !address.isEmpty();
        // With no street address no comma is written; for example, a postcode of "2000" alone
        // returns "2000".
        if (!hasAddress) return area.length() > 0 ? area.toString() : null;
        // The comma appears only when both the street and the area exist; an address of "1 Main
        // St" with no area parts is returned unchanged.
        return area.length() > 0 ? address + ", " + area : address;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setBuilding(int building) {
        this.building = building;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setSuburb(String suburb) {
        this.suburb = suburb;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setWebsite(String website) {
        this.website = website;
    }
}
