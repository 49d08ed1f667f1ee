/*
 * Stand-in for com.paypal.android.sdk.payments.PayPalService (the real PayPal SDK needs PayPal's
 * servers; see PayPalConfiguration.java): the service the app starts and stops around its
 * payment screen. It takes no payment.
 */
package com.paypal.android.sdk.payments;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PayPalService extends Service {
    public static final String EXTRA_PAYPAL_CONFIGURATION = "com.paypal.android.sdk.paypalConfiguration";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
