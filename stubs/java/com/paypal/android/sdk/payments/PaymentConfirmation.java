/*
 * Stand-in for com.paypal.android.sdk.payments.PaymentConfirmation (the real PayPal SDK needs
 * PayPal's servers; see PayPalConfiguration.java): the proof of a PayPal payment. The stand-in
 * never makes one, so nothing is ever paid through it.
 */
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentConfirmation implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
