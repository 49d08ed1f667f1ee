/*
 * Stand-in for PayPal's com.paypal.android.sdk.payments.PayPalConfiguration: the real PayPal SDK
 * takes payments through PayPal's servers with these settings. The stand-in's PayPalService takes
 * none, so the settings the app chains are not kept.
 */
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

public class PayPalConfiguration implements Parcelable {

    public PayPalConfiguration environment(String environment) {
        return this;
    }

    public PayPalConfiguration acceptCreditCards(boolean acceptCreditCards) {
        return this;
    }

    public PayPalConfiguration clientId(String clientId) {
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
