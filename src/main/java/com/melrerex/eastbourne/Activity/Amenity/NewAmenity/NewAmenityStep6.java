/*
 * Payment step of the amenity booking. It reads the booking token list and the request from the
 * intent, shows the fee, and shows each payment button only when the request enables it. PayPal
 * and Stripe depend on non-empty strings; cash depends on a flag equal to 1. A PayPalService is
 * started in onCreate with the static configuration and stopped in onDestroy. Cash goes straight
 * to the finish screen. PayPal and Stripe first fetch a key through controller.getCSKeyStripe with
 * the building id and a provider name. PayPal then opens a web payment page with that key, and
 * Stripe opens StripeActivity with it. The Back button and the system back both lead to the
 * amenity list.
 */
package com.melrerex.eastbourne.Activity.Amenity.NewAmenity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.TaskStackBuilder;

import com.melrerex.eastbourne.Activity.Amenity.AmenityList.AmenityListActivity;
import com.melrerex.eastbourne.Activity.Amenity.Base.BaseNewAmenity;
import com.melrerex.eastbourne.Activity.Dashboard.DashboardActivity;
import com.melrerex.eastbourne.Activity.Stripe.StripeActivity;
import com.melrerex.eastbourne.Data.Model.Amenity.AmenityBookingTokenList;
import com.melrerex.eastbourne.Data.Model.Amenity.NewAmenityRequest;
import com.melrerex.eastbourne.Data.Model.UserInfo.Building;
import com.melrerex.eastbourne.R;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentConfirmation;

public class NewAmenityStep6 extends BaseNewAmenity {

    /**
     * Step5 puts its extras under these two keys, so renaming them here also changes the sender.
     */
    public static final String AMENITY_TOKEN_LIST_KEY
            = "AMENITY_TOKEN_LIST_KEY";
    public static final String AMENITY_REQUEST_KEY
            = "AMENITY_REQUEST_KEY";

    /**
     * Local variable: Paypal configuration
     */
    private static PayPalConfiguration configuration = new PayPalConfiguration().
            environment("live")
            .acceptCreditCards(false)
            .clientId("YOUR_PAYPAL_CLIENT_ID");

    /**
     * Compared against requestCode in onActivityResult to pick out PayPal results.
     */
    private static final int PAYPAL_REQUEST_CODE = 500;

    /**
     * Global variable: New amenity booking token list passed from Step5
     */
    private AmenityBookingTokenList tokenList;

    /**
     * Global variable: Amenity booking request information
     */
    private NewAmenityRequest request;

    /**
     * Global variable: Controller for interacting with server to get csKey for PayPal and Stripe payment
     */
    private NewAmenityController controller = new NewAmenityController();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ========== INITIALIZE UI ASSETS - START ========== //
        setContentView(R.layout.a_new_amenity_step6);
        // ========== INITIALIZE UI ASSETS - END ========== //

        // ========== LOAD DATA - START ========== //
        tokenList = getIntent().getParcelableExtra(AMENITY_TOKEN_LIST_KEY);
        // setupInitUI reads request right away, so both extras must be loaded before it runs.
        request = getIntent().getParcelableExtra(AMENITY_REQUEST_KEY);
        // ========== LOAD DATA - END ========== //

        setupInitUI();

        // ========== SETUP PAYPAL SERVICE - START ========== //
        Intent paypalServiceIntent = new Intent(NewAmenityStep6.this, PayPalService.class);
        // The service gets its configuration through this extra before it starts.
        paypalServiceIntent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, configuration);
        startService(paypalServiceIntent);
        // ========== SETUP PAYPAL SERVICE - END ========== //
        findViewById(R.id.btnPayByPaypal).setClipToOutline(true);
    }


    @Override
    protected void onDestroy() {
        // ========== STOP PAYPAL SERVICE - START ========== //
        stopService(new Intent(this, PayPalService.class));
        // ========== STOP PAYPAL SERVICE - END ========== //

        super.onDestroy();
    }

    public void setupInitUI(){
        setTitle(getString(R.string.new_amenity_step6_title));
        setSubTitle(getString(R.string.new_amenity_step6_subtitle));


        // Hide/show PayPal payment button
        if(!request.getPayPalEnable().equals("")){
            findViewById(R.id.btnPayByPaypal).setVisibility(View.VISIBLE);
        }
        else{
            findViewById(R.id.btnPayByPaypal).setVisibility(View.GONE);
        }

        // Hide/show Stripe payment button
        if(!request.getStripeEnable().equals("")){
            findViewById(R.id.btnPayByStripe).setVisibility(View.VISIBLE);
        }
        else{
            findViewById(R.id.btnPayByStripe).setVisibility(View.GONE);
        }

        // Hide/show Cash payment button
        if(request.getCash_payment() == 1){
            findViewById(R.id.btnPayByCash).setVisibility(View.VISIBLE);
        }
        else{
            findViewById(R.id.btnPayByCash).setVisibility(View.GONE);
        }

        // Finish button should not be displayed
        findViewById(R.id.btnNext).setVisibility(View.GONE);

        // ====== BACK TO LIST ACTIVITY ====
        findViewById(R.id.btnBack).setOnClickListener((view)->{
            // Opens the amenity list and closes this step rather than going back to Step5.
            startActivity(new Intent(NewAmenityStep6.this, AmenityListActivity.class));
            finish();
        });

        // PUT THE FEE
        ((TextView)findViewById(R.id.txtFee)).setText(request.getFeeString());

        // CASH PAYMENT (payment mode 0)
        findViewById(R.id.btnPayByCash).setOnClickListener((view)->{
            // Cash needs no server call, so the flow goes straight to the finish stack.
            navigateToFinish(NewAmenityFinish.MODE_CASH);
        });

        // ========== SETUP PAYMENT BUTTONS - START ========== //
        // Use PayPal
        findViewById(R.id.btnPayByPaypal).setOnClickListener((view)->{


            displayLoadingScreen();
            // The same key request is used for both providers, told apart by the provider name;
            // the loading screen stays up until one callback runs.
            controller.getCSKeyStripe(
                    this,
                    String.valueOf(Building.get().getId()),
                    "paypal",
                    data -> {
                        // Display the paypal page
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(buildURLForPayment(data))));
                        dismissLoadingScreen();
                    },
                    message -> {
                        // On failure the user gets only a short toast and stays on this screen.
                        Log.e("Failed:", "cant get key paypal");
                        Toast.makeText(NewAmenityStep6.this,"Can't connect to Paypal", Toast.LENGTH_SHORT).show();
                        dismissLoadingScreen();
                    }
            );

        });
        // Use Stripe
        findViewById(R.id.btnPayByStripe).setOnClickListener(view -> {
            displayLoadingScreen();
            controller.getCSKeyStripe(
                    this,
                    String.valueOf(Building.get().getId()),
                    "stripe",
                    data -> {

                        Intent stripeIntent = new Intent(NewAmenityStep6.this, StripeActivity.class);
                        // StripeActivity receives the fetched key under its CSKEY extra.
                        stripeIntent.putExtra(StripeActivity.CSKEY,data);
                        startActivity(stripeIntent);

                        dismissLoadingScreen();
                    },
                    message -> {
                        Log.e("Failed:", "cant get CSKey");
                        Toast.makeText(NewAmenityStep6.this,"Can't connect to Stripe", Toast.LENGTH_SHORT).show();
                        dismissLoadingScreen();
                    }
            );
        });

        // ========== SETUP PAYMENT BUTTONS - END ========== //
    }


    /**
     * Builds a new task of dashboard, amenity list and finish screen. Back from the finish screen
     * then walks the list and the dashboard instead of the payment steps.
     */
    public void navigateToFinish(int paymentMode){
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(NewAmenityStep6.this);

        // Add all parent activity to finish
        // to make sure app is back to right activity when user pressed back button
        Intent dashboardIntent = new Intent(NewAmenityStep6.this, DashboardActivity.class);
        dashboardIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Intent listIntent = new Intent(NewAmenityStep6.this, AmenityListActivity.class);

        Intent finishIntent = new Intent(NewAmenityStep6.this, NewAmenityFinish.class);
        // paymentMode comes from NewAmenityFinish's constants, such as MODE_CASH or MODE_PAYPAL.
        finishIntent.putExtra(NewAmenityFinish.PAYMENT_MODE_KEY, paymentMode);

        stackBuilder.addNextIntent(dashboardIntent);
        stackBuilder.addNextIntent(listIntent);
        stackBuilder.addNextIntent(finishIntent);

        stackBuilder.startActivities();
        // Closes this payment step after the new stack is started.
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results from other request codes are ignored here.
        if(requestCode == PAYPAL_REQUEST_CODE) {
            // Navigate to finish activity if activity result is OK
            if (resultCode == Activity.RESULT_OK) {
                // The extras are read only after RESULT_OK; with no confirmation the user stays on
                // this screen.
                PaymentConfirmation confirmation = data.getParcelableExtra("com.paypal.android.sdk.paymentConfirmation");

                if (confirmation != null) {
                    // Payment mode 1: PayPal
                    navigateToFinish(NewAmenityFinish.MODE_PAYPAL);
                }
            }
        }

    }

    // Pass the pay key from the PayPal request to the PayPal website
    private String buildURLForPayment(String payKey){
        StringBuffer buffer = new StringBuffer();
        // The pay key is appended exactly as given, so the URL ends with it.
        buffer.append("https://www.paypal.com/webscr?cmd=_ap-payment&paykey=");
        buffer.append(payKey);
        return buffer.toString();
    }

    @Override
    public void onBackPressed() {

        // Default back handling runs first; after that the amenity list is started on top and this
        // step is closed.
        super.onBackPressed();
        startActivity(new Intent(NewAmenityStep6.this, AmenityListActivity.class));
        finish();
    }
}
