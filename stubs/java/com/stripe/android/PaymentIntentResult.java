/*
 * Stand-in for com.stripe.android.PaymentIntentResult (the real Stripe SDK needs Stripe's
 * servers; see Stripe.java): the payment intent a confirmation ended with.
 */
package com.stripe.android;

import com.stripe.android.model.PaymentIntent;

public class PaymentIntentResult {
    private final PaymentIntent intent;

    public PaymentIntentResult(PaymentIntent intent) {
        this.intent = intent;
    }

    public PaymentIntent getIntent() {
        return intent;
    }
}
