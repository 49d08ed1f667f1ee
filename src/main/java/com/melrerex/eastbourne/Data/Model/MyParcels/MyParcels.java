/*
 * Represents one parcel record, including delivery location, codes, receive and collection
 * timestamps, signature details, contact entries and a signature attachment. It is built field by
 * field through setters, then passed between Android components as a Parcelable. Display helpers
 * turn the stored timestamp strings into formatted dates through DateUtils, and the staff helpers
 * read from the first contact in the list. The Parcel constructor and writeToParcel share one
 * field order that differs from declaration order. The contacts list and the signature travel as
 * nested Parcelables.
 */
package com.melrerex.eastbourne.Data.Model.MyParcels;

import android.os.Parcel;
import android.os.Parcelable;

import com.melrerex.eastbourne.Data.Model.Attachment.AttachmentFile;
import com.melrerex.eastbourne.Utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyParcels implements Parcelable {
    private int id;
    private String finish;
    private String location;
    private String apartment;
    private int building;
    private String mobile;
    private int status;
    private int category;
    private String comment;
    private String addressed;
    private String code;
    private String collected;
    private String receive;
    private String notified;
    private String resident;
    private String sigComment;
    private String sigName;
    private int archived;
    private String sigNumber;
    private int verified;
    private String typeText;
    private int type;
    /**
     * The no-argument constructor starts this as an empty list, and addContact appends in call
     * order, so the first contact added is the one the staff helpers read.
     */
    List<MyParcelContact> contacts;
    AttachmentFile signature;

    public MyParcels() {
        contacts = new ArrayList<>();
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setFinish(String finish) {
        this.finish = finish;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setApartment(String apartment) {
        this.apartment = apartment;
    }

    public void setBuilding(int building) {
        this.building = building;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setAddressed(String addressed) {
        this.addressed = addressed;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCollected(String collected) {
        this.collected = collected;
    }

    public void setReceive(String receive) {
        this.receive = receive;
    }

    public void setNotified(String notified) {
        this.notified = notified;
    }

    public void setResident(String resident) {
        this.resident = resident;
    }

    public void setSigComment(String sigComment) {
        this.sigComment = sigComment;
    }

    public void setSigName(String sigName) {
        this.sigName = sigName;
    }

    public void setArchived(int archived) {
        this.archived = archived;
    }

    public void setSigNumber(String sigNumber) {
        this.sigNumber = sigNumber;
    }

    public void setVerified(int verified) {
        this.verified = verified;
    }

    public void setTypeText(String typeText) {
        this.typeText = typeText;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSignature(AttachmentFile signature) {
        this.signature = signature;
    }

    public void addContact(MyParcelContact contact) {
        this.contacts.add(contact);
    }

    /**
     * Parses the stored receive string with an explicit date-time-plus-zone pattern. If DateUtils
     * yields null, the method returns an empty string instead of formatting.
     */
    public String getReceiveDateString() {
        Date date = DateUtils.parseDate(receive, "yyyy-MM-dd'T'HH:mm:ssZZZZZ");
        if (date != null) {
            return DateUtils.getDateString(date);
        }
        return "";
    }

    public String getSigName() {
        return sigName;
    }

    public String getSigComment() {
        return sigComment;
    }

    /**
     * Uses the same timestamp pattern as getReceiveDateString but passes the parse result straight
     * to DateUtils.getDateString. What an unparseable collected value produces therefore depends
     * on that method.
     */
    public String getParcelCollectedDateString() {
        return DateUtils.getDateString(DateUtils.parseDate(this.collected,
                "yyyy-MM-dd'T'HH:mm:ssZZZZZ"));
    }

    public String getComment() {
        return comment;
    }

    public String getCode() {
        return code;
    }

    /**
     * Reads only the first contact, so the list needs at least one entry; on an empty list, get(0)
     * throws IndexOutOfBoundsException.
     */
    public String getStaffName() {
        return contacts.get(0).getStaff();
    }

    /**
     * Also reads the first contact, but parses its sent value with the one-argument
     * DateUtils.parseDate rather than the explicit pattern used for receive and collected.
     */
    public String getStaffSendTime() {
        return DateUtils.getDateString(DateUtils.parseDate(contacts.get(0).getSent()));
    }

    /**
     * Needs a signature to have been set or unparcelled; with none, calling getUrl on null throws
     * NullPointerException.
     */
    public String getSignatureUrl() {
        return signature.getUrl();
    }

    /**
     * True only when status equals 1; every other status, including the default 0, counts as not
     * delivered.
     */
    public boolean isDilivered() {
        return status == 1;
    }

    /**
     * Must mirror writeToParcel field for field. For example, building is the second int read
     * because it is the second value written. Contacts are rebuilt with MyParcelContact.CREATOR
     * and the signature with AttachmentFile's class loader.
     */
    protected MyParcels(Parcel in) {
        id = in.readInt();
        building = in.readInt();
        apartment = in.readString();
        code = in.readString();
        addressed = in.readString();
        resident = in.readString();
        mobile = in.readString();
        receive = in.readString();
        collected = in.readString();
        finish = in.readString();
        category = in.readInt();
        location = in.readString();
        status = in.readInt();
        comment = in.readString();
        sigName = in.readString();
        sigComment = in.readString();
        sigNumber = in.readString();
        notified = in.readString();
        verified = in.readInt();
        archived = in.readInt();
        typeText = in.readString();
        type = in.readInt();
        contacts = in.createTypedArrayList(MyParcelContact.CREATOR);
        signature = in.readParcelable(AttachmentFile.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(building);
        dest.writeString(apartment);
        dest.writeString(code);
        dest.writeString(addressed);
        dest.writeString(resident);
        dest.writeString(mobile);
        dest.writeString(receive);
        dest.writeString(collected);
        dest.writeString(finish);
        dest.writeInt(category);
        dest.writeString(location);
        dest.writeInt(status);
        dest.writeString(comment);
        dest.writeString(sigName);
        dest.writeString(sigComment);
        dest.writeString(sigNumber);
        dest.writeString(notified);
        dest.writeInt(verified);
        dest.writeInt(archived);
        dest.writeString(typeText);
        dest.writeInt(type);
        // writeTypedList writes each contact through its own writeToParcel, which matches
        // createTypedArrayList on the read side.
        dest.writeTypedList(contacts);
        dest.writeParcelable(signature, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MyParcels> CREATOR = new Creator<MyParcels>() {
        @Override
        public MyParcels createFromParcel(Parcel in) {
            return new MyParcels(in);
        }

        @Override
        public MyParcels[] newArray(int size) {
            return new MyParcels[size];
        }
    };
}
