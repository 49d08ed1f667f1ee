/*
 * Stores a building as a Realm object keyed by id and fills it from a JSON object. The static
 * save, delete and get methods treat the default Realm as holding at most one building: save
 * clears the table before inserting, and get returns the first row. Each static method opens the
 * default Realm and closes it through try-with-resources.
 */
package com.melrerex.eastbourne.Data.Model.UserInfo;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmException;

import org.json.JSONObject;

public class Building extends RealmObject {
    @PrimaryKey
    private int id;
    private String name;
    private String address;
    private String photo;
    private String state;
    private String postcode;
    private String suburb;
    private String identify;
    private String wCode;

    /**
     * Sets every field to 0 or "" except identify, which stays null until setIdentify or parseJson
     * runs.
     */
    public Building() {
        this.id = 0;
        this.name = "";
        this.address = "";
        this.photo = "";
        this.state = "";
        this.postcode = "";
        this.suburb = "";

        this.wCode = "";
    }

    /**
     * The parameters start with address, not id, so callers must follow this order. wCode is set
     * to "" and identify is left null.
     */
    public Building(String address, int id, String name, String photo, String postcode, String state, String suburb) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.photo = photo;
        this.state = state;
        this.postcode = postcode;
        this.suburb = suburb;

        this.wCode = "";
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setId(final int id) {
        this.id = id;
    }

    public void setAddress(final String address) {
        this.address = address;
    }

    public void setPhoto(final String photo) {
        this.photo = photo;
    }

    public void setPostcode(final String postcode) {
        this.postcode = postcode;
    }

    public void setState(final String state) {
        this.state = state;
    }

    @SuppressWarnings("SameParameterValue")
    public void setSuburb(final String suburb) {
        this.suburb = suburb;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Joins the parts with a comma after the address and spaces between the rest. For example,
     * address "A", suburb "B", state "C" and postcode "D" give "A, B C D".
     */
    public String getFullAddress() {
        return address + ", " + suburb + " " + state + " " + postcode;
    }

    @SuppressWarnings("unused")
    public String getAddressStateAndPostCode() {
        return state + " " + postcode;
    }

    @SuppressWarnings("unused")
    public String getAddressOnly() {
        return address + ", " + suburb;
    }

    public String getPhoto() {
        return photo;
    }

    public String getSuburb() {
        return suburb;
    }

    public String getState() {
        return state;
    }

    public int getId() {
        return id;
    }

    /**
     * Mutates the object passed in rather than returning a new one. optInt gives 0 and optString
     * gives "" for a missing key, so absent JSON fields overwrite earlier values with these
     * defaults.
     */
    public static void parseJson(final Building buildingAPIObject, final JSONObject jsonObject) {
        buildingAPIObject.setId(jsonObject.optInt("id"));
        buildingAPIObject.setName(jsonObject.optString("name"));
        buildingAPIObject.setAddress(jsonObject.optString("address"));
        buildingAPIObject.setPhoto(jsonObject.optString("photo"));
        buildingAPIObject.setState(jsonObject.optString("state"));
        buildingAPIObject.setSuburb(jsonObject.optString("suburb"));
        buildingAPIObject.setIdentify(jsonObject.optString("identify"));
        buildingAPIObject.setPostcode(jsonObject.optString("postcode"));

        buildingAPIObject.setwCode(jsonObject.optString("wCode"));
    }

    /**
     * Deleting every Building before the insert, inside one transaction, keeps a single row and
     * avoids a primary-key clash with a stored building of the same id. If the transaction throws,
     * Realm rolls it back and the old row remains.
     */
    public static void save(final Building buildingAPI) throws RealmException {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(realm1 -> {
                realm1.delete(Building.class);
                realm1.insert(buildingAPI);
            });
        }
    }

    public static void delete() throws RealmException {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(realm1 -> realm1.delete(Building.class));
        }
    }

    /**
     * findFirst returns null when no building is stored. Only a RealmException produces the empty
     * default Building.
     */
    public static Building get() {
        try (Realm realm = Realm.getDefaultInstance()) {
            return realm.where(Building.class).findFirst();
        } catch (RealmException e) {
            return new Building();
        }
    }

    public String getIdentify() {
        return identify;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public String getwCode() {
        return wCode;
    }

    public void setwCode(String wCode) {
        this.wCode = wCode;
    }
}
