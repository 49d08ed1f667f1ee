/*
 * Stand-in for Stripe's com.stripe.android.view.CardInputWidget (the real Stripe SDK needs
 * Stripe's servers; see com/stripe/android/Stripe.java): three plain fields for card number,
 * expiry and CVC, usable from a layout.
 */
package com.stripe.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.stripe.android.model.PaymentMethodCreateParams;

public class CardInputWidget extends LinearLayout {
    private final EditText number;
    private final EditText expiry;
    private final EditText cvc;

    public CardInputWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        number = field(context, "Card number");
        expiry = field(context, "MM/YY");
        cvc = field(context, "CVC");
    }

    private EditText field(Context context, String hint) {
        EditText field = new EditText(context);
        field.setHint(hint);
        addView(field, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return field;
    }

    /** Null until number, expiry and CVC are all filled in. */
    public PaymentMethodCreateParams getPaymentMethodCreateParams() {
        if (number.length() == 0 || expiry.length() == 0 || cvc.length() == 0) {
            return null;
        }
        return new PaymentMethodCreateParams();
    }
}
