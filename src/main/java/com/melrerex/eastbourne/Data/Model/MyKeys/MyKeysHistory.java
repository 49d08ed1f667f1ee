/*
 * Records one history entry of a key: contact, company, reason, number, due and expiry as strings,
 * plus two AttachmentFile objects for sign-in and sign-out. Android can copy it through a Parcel,
 * and the Parcel constructor and writeToParcel share one field order. Four getters turn the raw
 * added and finish timestamps into display strings for the date and the time. Each of them returns
 * an empty string when parsing yields null.
 */
package com.melrerex.eastbourne.Data.Model.MyKeys;

import android.os.Parcel;
import android.os.Parcelable;

import com.melrerex.eastbourne.Data.Model.Attachment.AttachmentFile;
import com.melrerex.eastbourne.Utils.DateUtils;

import java.util.Date;

public class MyKeysHistory implements Parcelable{
    private AttachmentFile signIn;
    private AttachmentFile signOut;
    private String finish;
    private String reason;
    private String number;
    private String due;
    private String expiry;
    private String contact;
    private String company;
    private String added;
    /**
     * Boxed so it can be null, which the Parcel code marks with a 0 byte.
     */
    private Integer back;
    private int id;
    private int keyID;

    public MyKeysHistory() {

    }

    /**
     * Reads fields in the order writeToParcel writes them, so any change to one side must be made
     * on the other.
     */
    protected MyKeysHistory(Parcel in){
        this.id = in.readInt();
        this.keyID = in.readInt();
        this.added = in.readString();
        this.finish = in.readString();
        this.contact = in.readString();
        this.company = in.readString();
        this.reason = in.readString();
        this.number = in.readString();
        this.due = in.readString();
        this.expiry = in.readString();
        if (in.readByte() == 0) {
            this.back = null;
        } else {
            this.back = in.readInt();
        }
        // readParcelable reads the class name that writeParcelable stored and loads that class
        // with this loader; a null written on the other side comes back as null.
        this.signIn = in.readParcelable(AttachmentFile.class.getClassLoader());
        this.signOut = in.readParcelable(AttachmentFile.class.getClassLoader());

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.keyID);
        dest.writeString(this.added);
        dest.writeString(this.finish);
        dest.writeString(this.contact);
        dest.writeString(this.company);
        dest.writeString(this.reason);
        dest.writeString(this.number);
        dest.writeString(this.due);
        dest.writeString(this.expiry);
        if (this.back == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.back);
        }
        dest.writeParcelable(signIn,flags);
        dest.writeParcelable(signOut,flags);
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setAdded(String added) {
        this.added = added;
    }

    public void setFinish(String finish) {
        this.finish = finish;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setBack(Integer back) {
        this.back = back;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setDue(String due) {
        this.due = due;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public void setKeyID(int keyID) {
        this.keyID = keyID;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setSignIn(AttachmentFile signIn) {
        this.signIn = signIn;
    }

    public void setSignOut(AttachmentFile signOut) {
        this.signOut = signOut;
    }

    public int getKeyID() {
        return keyID;
    }

    public String getCompany() {
        return company;
    }

    public String getContact() {
        return contact;
    }

    public String getReason() {
        return reason;
    }

    /**
     * Parses finish as a date-time with a zone offset and formats it with DateUtils' default date
     * pattern.
     */
    public String getSignOutDate(){
        String returnString = "";
        Date date = DateUtils.parseDate(finish,"yyyy-MM-dd'T'HH:mm:ssZZZZZ");
        if (date != null){
            returnString = DateUtils.getDateString(date);
        }

        return returnString;
    }

    /**
     * Parses finish the same way but formats it as h:mma, a 12-hour clock with the am/pm marker,
     * so 14:30 in the formatting zone shows as 2:30 followed by PM.
     */
    public String getSignOutTime(){
        String returnString = "";
        Date date = DateUtils.parseDate(finish,"yyyy-MM-dd'T'HH:mm:ssZZZZZ");
        if (date != null){
            returnString = DateUtils.getDateString(date,"h:mma");
        }

        return returnString;
    }

    /**
     * Sign-in counterpart of getSignOutDate: it reads added instead of finish.
     */
    public String getSignInDate(){
        String returnString = "";
        Date date = DateUtils.parseDate(added,"yyyy-MM-dd'T'HH:mm:ssZZZZZ");
        if (date != null){
            returnString = DateUtils.getDateString(date);
        }

        return returnString;
    }

    /**
     * Sign-in time from added, in the same h:mma form as getSignOutTime.
     */
    public String getSignInTime(){
        String returnString = "";
        Date date = DateUtils.parseDate(added,"yyyy-MM-dd'T'HH:mm:ssZZZZZ");
        if (date != null){
            returnString = DateUtils.getDateString(date,"h:mma");
        }

        return returnString;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<MyKeysHistory> CREATOR = new Parcelable.Creator<MyKeysHistory>() {
        @Override
        public MyKeysHistory createFromParcel(Parcel source) {
            return new MyKeysHistory(source);
        }

        @Override
        public MyKeysHistory[] newArray(int size) {
            return new MyKeysHistory[size];
        }
    };
}
