/*
 * Takes card details and confirms a Stripe payment intent whose client secret arrives in the
 * launching intent under "CSKEY". Pressing pay builds confirm parameters from the card widget and
 * creates a Stripe client from the configured publishable key and the account id in
 * NewAmenityRequest. It then calls confirmPayment. The result comes back through onActivityResult,
 * which hides the loading screen and passes the result to PaymentResultCallback. That callback
 * either opens the amenity list with a confirmation toast and closes this screen, or shows a dialog
 * describing the failure or error.
 */
package com.melrerex.eastbourne.Activity.Stripe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.melrerex.eastbourne.Activity.Amenity.AmenityList.AmenityListActivity;
import com.melrerex.eastbourne.Activity.Base.BaseActivity;
import com.melrerex.eastbourne.Data.Model.Amenity.NewAmenityRequest;
import com.melrerex.eastbourne.R;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.PaymentConfiguration;
import com.stripe.android.PaymentIntentResult;
import com.stripe.android.Stripe;
import com.stripe.android.model.ConfirmPaymentIntentParams;
import com.stripe.android.model.PaymentMethodCreateParams;
import com.stripe.android.model.StripeIntent;
import com.stripe.android.view.CardInputWidget;

import java.lang.ref.WeakReference;

public class StripeActivity extends BaseActivity {
    public static final String CSKEY = "CSKEY";
    private Stripe stripe;
    Context context;
    private String paymentIntentClientSecret;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stripe);
        paymentIntentClientSecret = getIntent().getStringExtra(CSKEY);
        context = StripeActivity.this;
        // PaymentConfiguration must be initialised before the pay button is used, because the
        // Stripe client built there reads its publishable key from it.
        PaymentConfiguration.init(
                getApplicationContext(), "YOUR_STRIPE_PUBLISHABLE_KEY");
        // Built here too, so a screen made again while a card is authenticated can read the result.
        stripe = new Stripe(getApplicationContext(),
                PaymentConfiguration.getInstance(getApplicationContext()).getPublishableKey(),
                NewAmenityRequest.getStripeAccountId());
        startCheckout();
    }
    private void startCheckout() {
        final Button payButton = findViewById(R.id.payButton);
        final Button backButton = findViewById(R.id.backButton);
        final Button cancelButton = findViewById(R.id.cancelButton);
        backButton.setOnClickListener((View view) -> {
                    finish();
        });
        // Cancel opens the amenity list and closes this screen, whereas back only closes it.
        cancelButton.setOnClickListener((View view) -> {
                    startActivity(new Intent(this, AmenityListActivity.class));
                    finish();
        });

        final CardInputWidget cardInputWidget =
                findViewById(R.id.cardInputWidget);
        payButton.setOnClickListener((View view) -> {
            final PaymentMethodCreateParams params = cardInputWidget.getPaymentMethodCreateParams();
            // getPaymentMethodCreateParams returns null when the card entry is incomplete or
            // invalid, and pressing pay then does nothing.
            if (params != null) {
                displayLoadingScreen();
                final ConfirmPaymentIntentParams confirmParams = ConfirmPaymentIntentParams
                        .createWithPaymentMethodCreateParams(params, paymentIntentClientSecret);
                final String stripeAccountId = NewAmenityRequest.getStripeAccountId();
                // A new client is built on every press using the current account id;
                // onActivityResult later reads this stripe field (first set in onCreate) to parse
                // the result.
                stripe = new Stripe(
                        getApplicationContext(),
                        PaymentConfiguration.getInstance(getApplicationContext()).getPublishableKey(),
                        stripeAccountId
                );
                stripe.confirmPayment(this, confirmParams);
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The loading screen is dismissed before the result is parsed, whatever the outcome.
        // onPaymentResult then matches the result of confirmPayment and reports it to the
        // callback.
        dismissLoadingScreen();
        stripe.onPaymentResult(requestCode, data, new PaymentResultCallback(this));
    }

    /**
     * Because the callback is static and holds only a weak reference, it does not keep the
     * activity alive. If the activity has already been collected, both methods return without
     * doing anything.
     */
    private static final class PaymentResultCallback
            implements ApiResultCallback<PaymentIntentResult> {
        @NonNull
        private final WeakReference<StripeActivity> activityRef;

        PaymentResultCallback(@NonNull StripeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(@NonNull PaymentIntentResult result) {
            final StripeActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            final com.stripe.android.model.PaymentIntent paymentIntent = result.getIntent();
            final StripeIntent.Status status = paymentIntent.getStatus();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // On Succeeded, the amenity list is opened through the activity's saved context, a
            // confirmation toast is shown and this screen closes. Any other status gets a failure
            // title and message.
            if (status == StripeIntent.Status.Succeeded) {
                Intent intent = new Intent(activity.context, AmenityListActivity.class);
                activity.context.startActivity(intent);
                Toast toast = Toast.makeText(activity.context, "Your booking has been confirmed", Toast.LENGTH_LONG);
                toast.show();
                activity.finish();
                return;
            } else if(status == StripeIntent.Status.RequiresPaymentMethod){
                builder.setMessage("Please! check your network!")
                        .setTitle("Payment failed");
            } else {
                builder.setMessage("The payment ended as " + status + ".")
                        .setTitle("Payment failed");
            }
            final AlertDialog dialog = builder.create();
            dialog.show();
        }

        @Override
        public void onError(@NonNull Exception e) {
            final StripeActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // The exception text is logged under the tag "error" and also shown as the dialog
            // message.
            Log.e("error", e.toString());
            builder.setMessage(e.toString())
                    .setTitle("Error");
            final AlertDialog dialog = builder.create();
            dialog.show();
        }
    }
}
