/*
 * Stores the signed-in resident as a Realm object that links to a Building, and fills it from API
 * JSON. parseJson copies scalar fields only; the linked building is set separately through
 * setBuilding. save, delete and get each open the default Realm, treat it as holding at most one
 * resident, and close it afterwards.
 */
package com.melrerex.eastbourne.Data.Model.UserInfo;

import com.melrerex.eastbourne.Utils.JsonUtils;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.exceptions.RealmException;

import org.json.JSONObject;

public class Resident extends RealmObject {
    private int id;
    private String apartment;
    private Building building;
    private String email;
    private String firstName;
    private String lastName;
    private String mobile;
    private String phone;
    private String photo;
    private String secondary;
    private String username;

    /**
     * Starts with a new empty Building so getBuilding on a fresh, unmanaged resident is not null.
     */
    public Resident() {
        this.id = 0;
        this.apartment = "";
        this.building = new Building();
        this.email = "";
        this.firstName = "";
        this.lastName = "";
        this.mobile = "";
        this.phone = "";
        this.photo = "";
        this.secondary = "";
        this.username = "";
    }

    public Resident(int id, String apartment, Building building, String email, String firstName, String lastName,
                    String mobile, String phone, String photo, String secondary, String username) {
        this.id = id;
        this.apartment = apartment;
        this.building = building;
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.mobile = mobile;
        this.phone = phone;
        this.photo = photo;
        this.secondary = secondary;
        this.username = username;
    }

    public void setId(final int id) {
        this.id = id;
    }

    public void setApartment(final String apartment) {
        this.apartment = apartment;
    }

    public void setMobile(final String mobile) {
        this.mobile = mobile;
    }

    public void setPhoto(final String photo) {
        this.photo = photo;
    }

    public void setPhone(final String phone) {
        this.phone = phone;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public void setBuilding(final Building building) {
        this.building = building;
    }

    public void setFirstName(final String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(final String lastName) {
        this.lastName = lastName;
    }

    public void setSecondary(final String secondary) {
        this.secondary = secondary;
    }

    public void setUsername(final String username) {
        this.username = username;
    }

    /**
     * A null lastName is replaced by "", but the joining space is kept, so firstName "Ann" with no
     * last name gives "Ann ". A null firstName still prints as "null".
     */
    public String getFullDisplayName() {
        return this.firstName + " " + (this.lastName != null ? this.lastName : "");
    }

    @SuppressWarnings("unused")
    public String getApartment() {
        return apartment;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public int getId() {
        return id;
    }

    public Building getBuilding() {
        return building;
    }

    @SuppressWarnings("unused")
    public String getSecondary() {
        return secondary;
    }

    @SuppressWarnings("unused")
    public String getUsername() {
        return username;
    }

    public String getPhoto() {
        return photo;
    }

    /**
     * Updates the given resident in place and does not touch its building.
     */
    public static void parseJson(final Resident residentObject, final JSONObject residentObjectJsonObject) {
        residentObject.setApartment(JsonUtils.getNullableString("apartment", residentObjectJsonObject));
        residentObject.setFirstName(JsonUtils.getNullableString("first_name", residentObjectJsonObject));
        residentObject.setEmail(JsonUtils.getNullableString("email", residentObjectJsonObject));
        residentObject.setUsername(JsonUtils.getNullableString("username", residentObjectJsonObject));
        residentObject.setSecondary(JsonUtils.getNullableString("secondary", residentObjectJsonObject));
        residentObject.setMobile(JsonUtils.getNullableString("mobile", residentObjectJsonObject));
        // Unlike the other fields, phone uses optString with a null fallback, so a missing "phone"
        // key stores null.
        residentObject.setPhone(residentObjectJsonObject.optString("phone", null));
        // The photo arrives as a nested object whose "url" holds the link. If "photo" is absent or
        // not an object, the resident keeps its previous photo. A nested object without "url"
        // stores "".
        if (residentObjectJsonObject.optJSONObject("photo") != null) {
            residentObject.setPhoto(residentObjectJsonObject.optJSONObject("photo").optString("url"));
        }

        // A missing id becomes 0.
        residentObject.setId(residentObjectJsonObject.optInt("id", 0));
        residentObject.setLastName(JsonUtils.getNullableString("last_name", residentObjectJsonObject));
    }

    /**
     * Clears all stored residents before inserting in one transaction, so at most one resident is
     * kept; its building replaces a stored building with the same id.
     */
    public static void save(final Resident resident) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(realm1 -> {
                realm1.delete(Resident.class);
                realm1.insertOrUpdate(resident);
            });
        }
    }

    /**
     * Removes only Resident rows; Building rows linked from a deleted resident stay in the Realm.
     */
    public static void delete() {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(realm1 -> realm1.delete(Resident.class));
        }
    }

    /**
     * Returns null when nothing is stored. A new Resident with empty fields and an empty Building
     * is returned only when Realm throws a RealmException.
     */
    public static Resident get() {
        try (Realm realm = Realm.getDefaultInstance()) {
            return realm.where(Resident.class).findFirst();
        } catch (RealmException e) {
            return new Resident();
        }
    }
}
