/*
 * Stand-in for com.stripe.android.ApiResultCallback (the real Stripe SDK needs Stripe's servers;
 * see Stripe.java).
 */
package com.stripe.android;

public interface ApiResultCallback<ResultType> {
    void onSuccess(ResultType result);

    void onError(Exception e);
}
