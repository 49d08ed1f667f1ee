/*
 * Describes one key record, with its card, location and type data, plus a list of MyKeysHistory
 * entries, and lets Android copy it through a Parcel. Setters fill the scalar fields one at a time
 * and addHistory appends entries; only some fields have getters. writeToParcel and the Parcel
 * constructor must keep the same field order, which differs from the declaration order. Nested
 * histories go through MyKeysHistory's own Parcelable code.
 */
package com.melrerex.eastbourne.Data.Model.MyKeys;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MyKeys implements Parcelable{
    /**
     * These fields have package access, so other classes in this package can read and set them
     * without the methods below.
     */
    int id;
    int building;
    int status;
    int cardNumber;
    int type;
    int location;

    String key;
    String apartment;
    String desc;
    String photo;
    String comment;
    String owner;
    /**
     * Boxed so null can stand for an unset value; it is written with a presence byte.
     */
    Integer isRequest;
    String typeText;
    String locationText;
    /**
     * Starts empty, so addHistory works on a freshly built object.
     */
    List<MyKeysHistory> histories = new ArrayList<>();

    public MyKeys() {
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setBuilding(int building) {
        this.building = building;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setApartment(String apartment) {
        this.apartment = apartment;
    }

    public void setTypeText(String typeText) {
        this.typeText = typeText;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public void setCardNumber(int cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIsRequest(Integer isRequest) {
        this.isRequest = isRequest;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setLocationText(String locationText) {
        this.locationText = locationText;
    }

    public int getId() {
        return id;
    }

    /**
     * Appends without checking for null or duplicates.
     */
    public void addHistory(MyKeysHistory history){
        histories.add(history);
    }

    public String getTypeText() {
        return typeText;
    }

    public String getLocationText() {
        return locationText;
    }

    public String getKey() {
        return key;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Returns the live list, so a caller's changes alter this object.
     */
    public List<MyKeysHistory> getHistories() {
        return histories;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.building);
        dest.writeString(this.key);
        dest.writeString(this.apartment);
        dest.writeInt(this.status);
        dest.writeInt(this.cardNumber);
        dest.writeInt(this.type);
        dest.writeInt(this.location);
        dest.writeString(this.desc);
        dest.writeString(this.photo);
        dest.writeString(this.comment);
        dest.writeString(this.owner);
        // A 0 byte marks null; a 1 byte is followed by the int.
        if (this.isRequest == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.isRequest);
        }
        dest.writeString(this.typeText);
        dest.writeString(this.locationText);
        // Each history is written by its own writeToParcel, so any change to MyKeysHistory's
        // layout carries through here.
        dest.writeTypedList(this.histories);
    }

    /**
     * Mirrors writeToParcel field by field; a mismatch would silently put values into the wrong
     * fields.
     */
    protected MyKeys(Parcel in) {
        this.id = in.readInt();
        this.building = in.readInt();
        this.key = in.readString();
        this.apartment = in.readString();
        this.status = in.readInt();
        this.cardNumber = in.readInt();
        this.type = in.readInt();
        this.location = in.readInt();
        this.desc = in.readString();
        this.photo = in.readString();
        this.comment = in.readString();
        this.owner = in.readString();
        if (in.readByte() == 0) {
            this.isRequest = null;
        } else {
            this.isRequest = in.readInt();
        }
        this.typeText = in.readString();
        this.locationText = in.readString();
        // Builds a fresh list from the Parcel with MyKeysHistory.CREATOR.
        this.histories = in.createTypedArrayList(MyKeysHistory.CREATOR);
    }

    public static final Parcelable.Creator<MyKeys> CREATOR = new Parcelable.Creator<MyKeys>() {
        @Override
        public MyKeys createFromParcel(Parcel source) {
            return new MyKeys(source);
        }

        @Override
        public MyKeys[] newArray(int size) {
            return new MyKeys[size];
        }
    };
}
