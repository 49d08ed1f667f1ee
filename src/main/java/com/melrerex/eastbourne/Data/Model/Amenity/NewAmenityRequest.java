/*
 * Collects what the user picks while making one amenity booking: the calendar and its fee details,
 * the chosen date, time slots and comment, and the payment choices. It is built through setters
 * and can be passed between screens as a Parcelable. Helper getters turn the stored values into
 * display and request strings: the date in two formats, the time slots joined by newlines or by
 * commas, and a fee label. The static stripeAccountId is shared by the whole class rather than
 * held per request.
 */
package com.melrerex.eastbourne.Data.Model.Amenity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.melrerex.eastbourne.Utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewAmenityRequest implements Parcelable {
    private int calendarId;
    private String calendarName;
    private String stripeEnable = "";
    private String payPalEnable = "";
    private int calendarFee;
    private String calendarFeeCurency;
    private int calendarFeeEnable;
    private int multiSlot;
    /**
     * Starts as an empty list, so the join helpers produce "" until slots are set.
     */
    private List<String> time = new ArrayList<>();
    private String comment;
    private int cash_payment = 1;

    private Date date;

    public static String getStripeAccountId() {
        return stripeAccountId;
    }

    public static void setStripeAccountId(String stripeAccountId) {
        NewAmenityRequest.stripeAccountId = stripeAccountId;
    }

    /**
     * Static, so one value serves every request. It is not written to the parcel, so it is not
     * carried with a parcelled request.
     */
    private static String stripeAccountId = "1";


    public NewAmenityRequest() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.calendarId);
        dest.writeString(this.calendarName);
        dest.writeString(this.stripeEnable);
        dest.writeString(this.payPalEnable);
        dest.writeInt(this.calendarFee);
        // The fee-enable int is written before the currency string, and the Parcel constructor
        // reads them in that same order; both methods must be changed together.
        dest.writeInt(this.calendarFeeEnable);
        dest.writeString(this.calendarFeeCurency);
        dest.writeInt(this.multiSlot);
        dest.writeStringList(this.time);
        dest.writeString(this.comment);
        // A parcel cannot hold a null Date, so -1 stands for "no date". Any other value is the
        // date's epoch milliseconds.
        dest.writeLong(this.date != null ? this.date.getTime() : -1);
        dest.writeInt(this.cash_payment);
    }

    protected NewAmenityRequest(Parcel in) {
        this.calendarId = in.readInt();
        this.calendarName = in.readString();
        this.stripeEnable = in.readString();
        this.payPalEnable = in.readString();
        this.calendarFee = in.readInt();
        this.calendarFeeEnable = in.readInt();
        this.calendarFeeCurency = in.readString();
        this.multiSlot = in.readInt();
        this.time = in.createStringArrayList();
        this.comment = in.readString();
        long tmpDate = in.readLong();
        // Turns the -1 written for a null date back into null; any other value is rebuilt as a
        // Date from those milliseconds.
        this.date = tmpDate == -1 ? null : new Date(tmpDate);
        this.cash_payment = in.readInt();
    }

    public static final Parcelable.Creator<NewAmenityRequest> CREATOR = new Parcelable.Creator<NewAmenityRequest>() {
        @Override
        public NewAmenityRequest createFromParcel(Parcel source) {
            return new NewAmenityRequest(source);
        }

        @Override
        public NewAmenityRequest[] newArray(int size) {
            return new NewAmenityRequest[size];
        }
    };

    public void setDate(Date date) {
        this.date = date;
    }

    public void setTime(List<String> time) {
        this.time = time;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCalendarFee(int calendarFee) {
        this.calendarFee = calendarFee;
    }

    public void setCalendarFeeCurency(String calendarFeeCurency) {
        this.calendarFeeCurency = calendarFeeCurency;

    }

    public void setCalendarFeeEnable(int calendarFeeEnable) {
        this.calendarFeeEnable = calendarFeeEnable;

    }

    public void setCalendarId(int calendarId) {
        this.calendarId = calendarId;
    }

    public void setCalendarName(String calendarName) {
        this.calendarName = calendarName;
    }

    public void setMultiSlot(int multiSlot) {
        this.multiSlot = multiSlot;
    }

    /**
     * Only the value 1 counts as enabled; 0, 2 or any other number gives false.
     */
    public boolean isMultiSlotEnable() {
        return multiSlot == 1;
    }

    public boolean isFeeEnable() {
        return calendarFeeEnable == 1;
    }

    public int getCalendarId() {
        return calendarId;
    }

    public String getCalendarName() {
        return calendarName;
    }

    /**
     * Uses the pattern yyyy-MM-dd, so a request dated 5 March 2024 gives "2024-03-05". The
     * one-argument overload below uses whatever default format DateUtils applies.
     */
    public String getDateString() {
        return DateUtils.getDateString(date, "yyyy-MM-dd");
    }

    public String getDateFormattedString() {
        return DateUtils.getDateString(date);
    }

    /**
     * Joins the time slots with newlines for display; for example, ["10:00", "11:00"] gives
     * "10:00\n11:00".
     */
    public String getTimeListString() {
        return TextUtils.join("\n", time);
    }
    /**
     * Joins the same slots with commas for sending in a request; for example, ["10:00", "11:00"]
     * gives "10:00,11:00".
     */
    public String getTimeListPostValue(){
        return TextUtils.join(",", time);
    }

    public List<String> getTime() {
        return time;
    }

    public String getComment() {
        return comment;
    }

    /**
     * The amount is included only when it is not zero, followed by a space. For example, fee 25
     * with currency "EUR" gives "25 EUR", while fee 0 gives just "EUR".
     */
    public String getFeeString() {
        String payment = "";
        if (calendarFee != 0) {
            payment += Integer.toString(calendarFee) + " ";
        }
        payment += calendarFeeCurency;
        return payment;
    }


    public int getCalendarFee() {
        return calendarFee;
    }

    public String getCalendarFeeCurency() {
        return calendarFeeCurency;
    }

    public Date getDate() {
        return date;
    }

    public String getStripeEnable() {
        return stripeEnable;
    }

    public void setStripeEnable(String stripeEnable) {
        this.stripeEnable = stripeEnable;
    }

    public String getPayPalEnable() {
        return payPalEnable;
    }

    public void setPayPalEnable(String payPalEnable) {
        this.payPalEnable = payPalEnable;
    }

    public int getCash_payment() {
        return cash_payment;
    }

    /**
     * Defaults to 1 when the no-arg constructor is used; it goes into the parcel as the last
     * field.
     */
    public void setCash_payment(int cash_payment) {
        this.cash_payment = cash_payment;
    }
}
