/*
 * Holds one user profile as mutable fields and carries it between Android components as a
 * Parcelable. String fields start as "" and int fields start as 0, so a freshly built Profile
 * reads as empty rather than null. The Parcel constructor and writeToParcel must visit the same
 * fields in the same order with the same types, because a Parcel has no field names and is read
 * strictly in sequence. getCurrentResidentStatusString turns the numeric type into a localized
 * label through the caller's Context.
 */
package com.melrerex.eastbourne.Data.Model.Profile;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.melrerex.eastbourne.R;

public class Profile implements Parcelable {
    /**
     * Defaults hold only until a setter or the Parcel constructor runs; both can store null, so
     * callers cannot count on non-null strings.
     */
    private int id = 0;
    private int login = 0;
    private int building = 0;
    private String apartment = "";
    private String firstName = "";
    private String lastName = "";
    private String phone = "";
    private String mobile = "";
    private String fax = "";
    private String secondNumber = "";
    private String email = "";
    private int type = 0;
    private String photo = "";
    private int member = 0;
    private String main = "";
    private String emergency = "";
    private String emergencyPhone = "";
    private String added = "";
    private int state = 0;
    private String updated = "";
    private String username = "";
    private String name = "";
    private String typeText = "";
    private String memberText = "";

    public Profile() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them, for example id, login,
     * building, then apartment. Inserting or reordering a field on only one side shifts every
     * later value into the wrong field. readString returns null where null was written, so a null
     * field stays null after the round trip.
     */
    protected Profile(Parcel in) {
        id = in.readInt();
        login = in.readInt();
        building = in.readInt();
        apartment = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        phone = in.readString();
        mobile = in.readString();
        fax = in.readString();
        secondNumber = in.readString();
        email = in.readString();
        type = in.readInt();
        photo = in.readString();
        member = in.readInt();
        main = in.readString();
        emergency = in.readString();
        emergencyPhone = in.readString();
        added = in.readString();
        state = in.readInt();
        updated = in.readString();
        username = in.readString();
        name = in.readString();
        typeText = in.readString();
        memberText = in.readString();
    }

    /**
     * Android finds this static field by reflection to rebuild Profiles from a Parcel. newArray
     * only allocates an array of nulls for the framework to fill.
     */
    public static final Creator<Profile> CREATOR = new Creator<Profile>() {
        @Override
        public Profile createFromParcel(Parcel in) {
            return new Profile(in);
        }

        @Override
        public Profile[] newArray(int size) {
            return new Profile[size];
        }
    };

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setBuilding(int building) {
        this.building = building;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setApartment(String apartment) {
        this.apartment = apartment;
    }

    public void setSecondNumber(String secondaryNumber) {
        this.secondNumber = secondaryNumber;
    }

    public void setMember(int member) {
        this.member = member;
    }

    public void setLogin(int login) {
        this.login = login;
    }

    public void setMain(String main) {
        this.main = main;
    }

    @SuppressWarnings("unused")
    public void setFax(String fax) {
        this.fax = fax;
    }

    @SuppressWarnings("SameParameterValue")
    public void setTypeText(String typeText) {
        this.typeText = typeText;
    }

    @SuppressWarnings("unused")
    public void setEmergency(String emergency) {
        this.emergency = emergency;
    }

    @SuppressWarnings("unused")
    public void setName(String name) {
        this.name = name;
    }

    @SuppressWarnings("unused")
    public void setAdded(String added) {
        this.added = added;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setEmergencyPhone(String emergencyPhone) {
        this.emergencyPhone = emergencyPhone;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setMemberText(String memberText) {
        this.memberText = memberText;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    /**
     * Always inserts one space between the parts, so a profile with firstName "Ann" and an empty
     * lastName gives "Ann " with a trailing space. A null part is rendered as the text "null".
     */
    public String getFullName() {
        return firstName + " " + lastName;
    }

    public String getApartment() {
        return apartment;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoto() {
        return photo;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPhone() {
        return phone;
    }

    @SuppressWarnings("unused")
    public String getUsername() {
        return username;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public int getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public int getMember() {
        return member;
    }

    public String getFax() {
        return fax;
    }

    public String getAdded() {
        return added;
    }

    public int getBuilding() {
        return building;
    }

    public int getLogin() {
        return login;
    }

    public String getEmergency() {
        return emergency;
    }

    public String getMain() {
        return main;
    }

    public String getSecondNumber() {
        return secondNumber;
    }

    public String getEmergencyPhone() {
        return emergencyPhone;
    }

    public String getName() {
        return name;
    }

    public String getTypeText() {
        return typeText;
    }

    public int getState() {
        return state;
    }

    public String getMemberText() {
        return memberText;
    }

    public String getUpdated() {
        return updated;
    }

    /**
     * Only type 1 maps to the tenant label. Every other value, including the default 0, maps to
     * the owner label: type 0 gives profile_status_owner and type 1 gives profile_status_tenant.
     */
    public String getCurrentResidentStatusString(Context context) {
        if (this.getType() != 1) {
            return context.getString(R.string.profile_status_owner);
        } else {
            return context.getString(R.string.profile_status_tenant);
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the Parcel constructor. The ints and strings are interleaved in
        // this exact sequence, and readers rely on it.
        dest.writeInt(id);
        dest.writeInt(login);
        dest.writeInt(building);
        dest.writeString(apartment);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(phone);
        dest.writeString(mobile);
        dest.writeString(fax);
        dest.writeString(secondNumber);
        dest.writeString(email);
        dest.writeInt(type);
        dest.writeString(photo);
        dest.writeInt(member);
        dest.writeString(main);
        dest.writeString(emergency);
        dest.writeString(emergencyPhone);
        dest.writeString(added);
        dest.writeInt(state);
        dest.writeString(updated);
        dest.writeString(username);
        dest.writeString(name);
        dest.writeString(typeText);
        dest.writeString(memberText);
    }
}
