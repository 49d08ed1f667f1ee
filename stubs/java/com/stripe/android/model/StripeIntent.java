/*
 * Stand-in for com.stripe.android.model.StripeIntent (the real Stripe SDK needs Stripe's servers;
 * see com/stripe/android/Stripe.java), with the statuses the app tells apart.
 */
package com.stripe.android.model;

public interface StripeIntent {
    Status getStatus();

    enum Status {
        RequiresPaymentMethod,
        Succeeded
    }
}
