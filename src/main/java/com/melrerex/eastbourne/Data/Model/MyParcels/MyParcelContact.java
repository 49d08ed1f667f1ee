/*
 * Holds one contact entry attached to a parcel record: name, email, mobile, SMS and email flags,
 * staff and sent values. It is filled through setters and passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor handle the same ten fields in the same
 * order. CREATOR lets the platform, and MyParcels through its typed list, rebuild instances.
 */
package com.melrerex.eastbourne.Data.Model.MyParcels;

import android.os.Parcel;
import android.os.Parcelable;

public class MyParcelContact implements Parcelable {

    private int id;
    private int parcelId;
    private String name;
    private String email;
    private String mobile;
    private boolean isSms;
    private boolean isEmail;
    private String staff;
    private String staffEmail;
    private String sent;

    public MyParcelContact() {
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * This overload takes a boolean and sets the email flag, not the address, so setEmail(true)
     * and setEmail("x") change different fields.
     */
    public void setEmail(boolean email) {
        isEmail = email;
    }

    public void setParcelId(int parcelId) {
        this.parcelId = parcelId;
    }

    public void setSent(String sent) {
        this.sent = sent;
    }

    public void setSms(boolean sms) {
        isSms = sms;
    }

    public void setStaff(String staff) {
        this.staff = staff;
    }

    public void setStaffEmail(String staffEmail) {
        this.staffEmail = staffEmail;
    }

    public String getStaff() {
        return staff;
    }

    public String getSent() {
        return sent;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so reordering either side
     * shifts every later value. Booleans come back from single bytes, and any non-zero byte means
     * true.
     */
    protected MyParcelContact(Parcel in) {
        id = in.readInt();
        parcelId = in.readInt();
        name = in.readString();
        email = in.readString();
        mobile = in.readString();
        isSms = in.readByte() != 0;
        isEmail = in.readByte() != 0;
        staff = in.readString();
        staffEmail = in.readString();
        sent = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(parcelId);
        dest.writeString(name);
        dest.writeString(email);
        dest.writeString(mobile);
        // Each boolean is stored as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (isSms ? 1 : 0));
        dest.writeByte((byte) (isEmail ? 1 : 0));
        dest.writeString(staff);
        dest.writeString(staffEmail);
        dest.writeString(sent);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MyParcelContact> CREATOR = new Creator<MyParcelContact>() {
        @Override
        public MyParcelContact createFromParcel(Parcel in) {
            return new MyParcelContact(in);
        }

        @Override
        public MyParcelContact[] newArray(int size) {
            return new MyParcelContact[size];
        }
    };
}
