/*
 * Holds one unchangeable pairing of a numeric id and a token string, and carries it between
 * Android components as a Parcelable. A parcel carries no field names, so writeToParcel and the
 * Parcel constructor must keep the same order: the int id first, then the token string.
 */
package com.melrerex.eastbourne.Data.Model.Amenity;

import android.os.Parcel;
import android.os.Parcelable;

public class AmenityBookingToken implements Parcelable {
    private int id;
    private String token;


    public AmenityBookingToken(int id, String token) {
        this.id = id;
        this.token = token;


    }

    public int getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.token);
    }

    /**
     * Used only through CREATOR; reads the fields back in the exact order writeToParcel wrote
     * them.
     */
    protected AmenityBookingToken(Parcel in) {
        this.id = in.readInt();
        this.token = in.readString();
    }

    public static final Parcelable.Creator<AmenityBookingToken> CREATOR = new Parcelable.Creator<AmenityBookingToken>() {
        @Override
        public AmenityBookingToken createFromParcel(Parcel source) {
            return new AmenityBookingToken(source);
        }

        @Override
        public AmenityBookingToken[] newArray(int size) {
            return new AmenityBookingToken[size];
        }
    };
}
