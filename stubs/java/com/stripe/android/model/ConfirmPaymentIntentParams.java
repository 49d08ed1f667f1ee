/*
 * Stand-in for com.stripe.android.model.ConfirmPaymentIntentParams (the real Stripe SDK needs
 * Stripe's servers; see com/stripe/android/Stripe.java). Nothing is sent, so it carries nothing.
 */
package com.stripe.android.model;

public class ConfirmPaymentIntentParams {
    public static ConfirmPaymentIntentParams createWithPaymentMethodCreateParams(
            PaymentMethodCreateParams paymentMethodCreateParams, String clientSecret) {
        return new ConfirmPaymentIntentParams();
    }
}
