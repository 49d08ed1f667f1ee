/*
 * Stand-in for com.stripe.android.model.PaymentMethodCreateParams (the real Stripe SDK needs
 * Stripe's servers; see com/stripe/android/Stripe.java): made by CardInputWidget once a card is
 * filled in. No card goes anywhere, so it carries nothing.
 */
package com.stripe.android.model;

public class PaymentMethodCreateParams {
}
