/*
 * Holds one staff member's record. Setters take every field, while the getters return only the
 * name, position, email, phone, mobile and photo.
 */
package com.melrerex.eastbourne.Data.Model.Staff;

/**
 * One staff member of a building, as StaffMapper reads it.
 */
public class StaffDetail {
    private int id;
    private int building;
    private int type;
    private int status;
    private String firstName;
    private String lastName;
    private String email;
    private String phone;
    private String mobile;
    /**
     * photo is returned exactly as stored; this class does not build or check any URL from it.
     */
    private String photo;
    private String position;
    private String website;
    /**
     * name is set separately from firstName and lastName; getName returns only this field and
     * never joins the other two.
     */
    private String name;
    /**
     * typeText sits next to the numeric type, but the two are set separately and nothing here
     * keeps them in step.
     */
    private String typeText;

    public void setId(int id) {
        this.id = id;
    }

    public void setBuilding(int building) {
        this.building = building;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTypeText(String typeText) {
        this.typeText = typeText;
    }

    public String getName() {
        return name;
    }

    public String getPosition() {
        return position;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Phone and mobile are separate fields, and either one returns null if its setter was never
     * called.
     */
    public String getMobile() {
        return mobile;
    }

    public String getPhoto() {
        return photo;
    }
}
