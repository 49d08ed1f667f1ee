/*
 * Describes one bookable amenity, holding its fee, currency, payment options, booking flags and
 * free-form attributes, and carries it between Android components as a Parcelable. Most flags are
 * stored as plain ints, and the code here gives them no meaning beyond storing and returning them.
 * The nested Attributes object holds the terms text, an optional fix number and the PayPal and
 * Stripe strings, and it is written into the parent's parcel as a nested Parcelable. The Parcel
 * constructor must read every field in the same order writeToParcel writes it.
 */
package com.melrerex.eastbourne.Data.Model.Amenity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AmenityCategory implements Parcelable {
    int id;
    int building;
    String name;
    int terms;
    int manual;
    int multislot;
    int status;
    int statusBooking;
    int fee;
    String feeCurrency;
    int feeEnabled;
    int cfmMail;
    int cfmMailManager;
    Attributes attributes;
    /**
     * Starts at 1 for objects built with the no-arg constructor; the Parcel constructor replaces
     * it with the value that was parcelled.
     */
    int cash_payment = 1;
    String stripeAccountId = "";

    /**
     * Starts as an empty list, so the getter returns a list rather than null unless a caller sets
     * null.
     */
    ArrayList<AttachmentAmenity> attachmentAmenities = new ArrayList<>();
    public String getStripeAccountId() {
        return stripeAccountId;
    }

    public void setStripeAccountId(String stripeAccountId) {
        this.stripeAccountId = stripeAccountId;
    }






    /**
     * Its own Parcelable, written into the parent's parcel by writeParcelable and read back with
     * readParcelable.
     */
    public static class Attributes implements Parcelable{
        String terms;
        Integer fix;
        String paypal = "";
        String stripe = "";


        public void setTerms(String terms) {
            this.terms = terms;
        }

        public void setFix(Integer fix) {
            this.fix = fix;
        }
        public void setPaypal(String paypal) {
            this.paypal = paypal;
        }
        public String getPaypal() {
            return paypal;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.terms);
            // A parcel cannot hold a null int, so a flag byte comes first: 0 means no value
            // follows, and 1 means an int follows. For example, fix = 5 is written as byte 1 and
            // then int 5.
            if (this.fix == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(this.fix);
            }
            dest.writeString(this.paypal);
            dest.writeString(this.stripe);

        }

        public Attributes() {
        }

        protected Attributes(Parcel in) {
            this.terms = in.readString();
            // Mirrors the flag byte from writeToParcel; the int is read only when the flag is not
            // 0, otherwise the next readString would get the wrong bytes.
            if (in.readByte() == 0) {
                this.fix = null;
            } else {
                this.fix = in.readInt();
            }
            // readString can return null here, which overrides the "" initializer when a null was
            // written.
            this.paypal = in.readString();
            this.stripe = in.readString();

        }

        public static final Parcelable.Creator<Attributes> CREATOR = new Parcelable.Creator<Attributes>() {
            @Override
            public Attributes createFromParcel(Parcel source) {
                return new Attributes(source);
            }

            @Override
            public Attributes[] newArray(int size) {
                return new Attributes[size];
            }
        };

        public String getTerms() {
            return terms;
        }
        public String getStripe() {
            return stripe;
        }
        public void setStripe(String stripe) {
            this.stripe = stripe;
        }

    }



    public AmenityCategory() {
    }


    /**
     * Reads in the same order writeToParcel writes. Note that feeEnabled comes before fee and
     * cash_payment comes before the two mail flags, so any new field must be added at the same
     * position in both methods.
     */
    protected AmenityCategory(Parcel in) {
        this.id = in.readInt();
        this.building = in.readInt();
        this.name = in.readString();
        this.terms = in.readInt();
        this.manual = in.readInt();
        this.multislot = in.readInt();
        this.status = in.readInt();
        this.statusBooking = in.readInt();
        this.feeEnabled = in.readInt();
        this.fee = in.readInt();
        this.feeCurrency = in.readString();
        this.cash_payment = in.readInt();

        this.cfmMail = in.readInt();
        this.cfmMailManager = in.readInt();

        // The class loader lets the framework resolve the nested Attributes type. If
        // writeParcelable was given null, this yields null.
        this.attributes = in.readParcelable(Attributes.class.getClassLoader());
    }
    public void setId(int id) {
        this.id = id;
    }


    public void setBuilding(int building) {
        this.building = building;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setManual(int manual) {
        this.manual = manual;
    }
    public void setTerms(int terms) {
        this.terms = terms;
    }
    public void setMultislot(int multislot) {
        this.multislot = multislot;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public void setStatusBooking(int statusBooking) {
        this.statusBooking = statusBooking;
    }
    public void setFee(int fee) {
        this.fee = fee;
    }
    public void setFeeCurrency(String feeCurrency) {
        this.feeCurrency = feeCurrency;
    }
    public void setFeeEnabled(int feeEnabled) {
        this.feeEnabled = feeEnabled;
    }
    public void setCfmMail(int cfmMail) {
        this.cfmMail = cfmMail;
    }
    public void setCfmMailManager(int cfmMailManager) {
        this.cfmMailManager = cfmMailManager;
    }
    public void setAttributes(Attributes attributes) {
        this.attributes = attributes;
    }

    public Attributes getAttributes() {
        return attributes;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public int getFee() {
        return fee;
    }

    public int getFeeEnabled() {
        return feeEnabled;
    }



    public String getFeeCurrency() {
        return feeCurrency;
    }

    public int getMultislot() {
        return multislot;
    }

    /**
     * Returns the text terms from Attributes, not the int terms field. It falls back to "" when
     * either attributes or its terms is null, so callers never receive null.
     */
    public String getTerms() {
        if (attributes == null || attributes.getTerms() == null){
            return "";
        }
        return attributes.getTerms();
    }

    public int getCash_payment() {
        return cash_payment;
    }

    public void setCash_payment(int cash_payment) {
        this.cash_payment = cash_payment;
    }
    public ArrayList<AttachmentAmenity> getAttachmentAmenities() {
        return attachmentAmenities;
    }

    public void setAttachmentAmenities(ArrayList<AttachmentAmenity> attachmentAmenities) {
        this.attachmentAmenities = attachmentAmenities;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.building);
        dest.writeString(this.name);

        dest.writeInt(this.terms);
        dest.writeInt(this.manual);
        dest.writeInt(this.multislot);
        dest.writeInt(this.status);
        dest.writeInt(this.statusBooking);

        dest.writeInt(this.feeEnabled);
        dest.writeInt(this.fee);
        dest.writeString(this.feeCurrency);
        dest.writeInt(this.cash_payment);

        dest.writeInt(this.cfmMail);
        dest.writeInt(this.cfmMailManager);
        // Passes the caller's flags on to the nested Attributes. A null attributes is written as a
        // null marker, which the reading side turns back into null.
        dest.writeParcelable(this.attributes, flags);

    }

    public static final Parcelable.Creator<AmenityCategory> CREATOR = new Parcelable.Creator<AmenityCategory>() {
        @Override
        public AmenityCategory createFromParcel(Parcel source) {
            return new AmenityCategory(source);
        }

        @Override
        public AmenityCategory[] newArray(int size) {
            return new AmenityCategory[size];
        }
    };
}
