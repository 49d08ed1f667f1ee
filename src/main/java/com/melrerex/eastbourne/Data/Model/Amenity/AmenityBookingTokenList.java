/*
 * Wraps an ordered list of AmenityBookingToken objects so the group can be looped over with
 * for-each and passed through a Parcel as one object. Only the list goes into the parcel: it is
 * written as a typed list and rebuilt through the element's CREATOR. The static key is a separate
 * value shared by the whole class, not by any single list.
 */
package com.melrerex.eastbourne.Data.Model.Amenity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AmenityBookingTokenList implements Parcelable,Iterable<AmenityBookingToken> {
    List<AmenityBookingToken> list;
    /**
     * Static, so a value set from anywhere is seen by every caller. It starts empty, and since it
     * is not part of writeToParcel it never goes into a parcel.
     */
    private static String  key = "";

    public static String getKey() {
        return key;
    }

    public static void setKey(String key) {
        AmenityBookingTokenList.key = key;
    }

    public AmenityBookingTokenList() {
        list = new ArrayList<>();

    }

    public AmenityBookingToken getToken(int index){
        return list.get(index);
    }
    public void addAmenityBookingToken(AmenityBookingToken amenityBookingToken){
        list.add(amenityBookingToken);
    }
    public int count(){
        return list.size();
    }

    /**
     * Returns the backing list itself, so adding or removing items through it changes what count,
     * getToken and iteration see.
     */
    public List<AmenityBookingToken> getList() {
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.list);
    }

    protected AmenityBookingTokenList(Parcel in) {
        // Rebuilds each element with AmenityBookingToken.CREATOR, keeping the order in which
        // writeTypedList wrote them.
        this.list = in.createTypedArrayList(AmenityBookingToken.CREATOR);
    }

    public static final Parcelable.Creator<AmenityBookingTokenList> CREATOR = new Parcelable.Creator<AmenityBookingTokenList>() {
        @Override
        public AmenityBookingTokenList createFromParcel(Parcel source) {
            return new AmenityBookingTokenList(source);
        }

        @Override
        public AmenityBookingTokenList[] newArray(int size) {
            return new AmenityBookingTokenList[size];
        }
    };

    @Override
    public Iterator<AmenityBookingToken> iterator() {
        return list.iterator();
    }
}
