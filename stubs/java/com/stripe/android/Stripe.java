/*
 * Stand-in for Stripe's com.stripe.android.Stripe client: the real one confirms payments on
 * Stripe's servers. Here no money moves: a confirmed payment answers unpaid (the payment needs
 * another method), handed back to the activity's onActivityResult on the main thread, where the
 * app passes it to onPaymentResult.
 */
package com.stripe.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.stripe.android.model.ConfirmPaymentIntentParams;
import com.stripe.android.model.PaymentIntent;
import com.stripe.android.model.StripeIntent;

public class Stripe {
    private static final int PAYMENT_REQUEST_CODE = 50000;
    private static final String STATUS = "com.stripe.android.status";

    /** What a payment answers. Only tests assign it; the app never does. */
    public static StripeIntent.Status testOutcome = StripeIntent.Status.RequiresPaymentMethod;

    public Stripe(Context context, String publishableKey, String stripeAccountId) {
    }

    public void confirmPayment(Activity activity, ConfirmPaymentIntentParams params) {
        Intent data = new Intent().putExtra(STATUS, testOutcome.name());
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                var onActivityResult = Activity.class.getDeclaredMethod(
                        "onActivityResult", int.class, int.class, Intent.class);
                onActivityResult.setAccessible(true);
                onActivityResult.invoke(activity, PAYMENT_REQUEST_CODE, Activity.RESULT_OK, data);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** False when the result is not one of confirmPayment's; otherwise tells the callback. */
    public boolean onPaymentResult(int requestCode, Intent data, ApiResultCallback<PaymentIntentResult> callback) {
        if (requestCode != PAYMENT_REQUEST_CODE || data == null || !data.hasExtra(STATUS)) {
            return false;
        }
        StripeIntent.Status status = StripeIntent.Status.valueOf(data.getStringExtra(STATUS));
        callback.onSuccess(new PaymentIntentResult(new PaymentIntent(status)));
        return true;
    }
}
