/*
 * Stand-in for com.stripe.android.model.PaymentIntent (the real Stripe SDK needs Stripe's
 * servers; see com/stripe/android/Stripe.java).
 */
package com.stripe.android.model;

public class PaymentIntent implements StripeIntent {
    private final Status status;

    public PaymentIntent(Status status) {
        this.status = status;
    }

    @Override
    public Status getStatus() {
        return status;
    }
}
