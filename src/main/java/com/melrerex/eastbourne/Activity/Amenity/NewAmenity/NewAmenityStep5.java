/*
 * Last review step of the amenity booking flow. It reads a NewAmenityRequest from the intent and
 * shows its category, date, times and the accepted-terms text. On Next it stores the trimmed
 * comment and submits the booking through NewAmenityController. When the request has a fee, a
 * successful insert moves to NewAmenityStep6 with the returned token list and the request.
 * Otherwise it builds a back stack of dashboard, amenity list and finish screen, then closes. A
 * failed insert shows an error alert.
 */
package com.melrerex.eastbourne.Activity.Amenity.NewAmenity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.core.app.TaskStackBuilder;

import com.melrerex.eastbourne.Activity.Amenity.AmenityList.AmenityListActivity;
import com.melrerex.eastbourne.Activity.Amenity.Base.BaseNewAmenity;
import com.melrerex.eastbourne.Activity.Dashboard.DashboardActivity;
import com.melrerex.eastbourne.Data.Model.Amenity.NewAmenityRequest;
import com.melrerex.eastbourne.Data.Model.UserInfo.Building;
import com.melrerex.eastbourne.Data.Model.UserInfo.Resident;
import com.melrerex.eastbourne.R;

public class NewAmenityStep5 extends BaseNewAmenity {

    /**
     * Extra key under which the caller must supply the parcelable NewAmenityRequest.
     */
    public static final String AMENITY_REQUEST_KEY = "NewAmenityStep4.AMENITY_REQUEST_KEY";
    /**
     * Null when the extra is missing; applyUIInfo would then throw on its first read.
     */
    private NewAmenityRequest request;

    /**
     * Global variable: Controller to interact with server and insert amenity booking
     */
    public NewAmenityController controller = new NewAmenityController();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ========== INITIALIZE UI ASSETS - START ========== //
        setContentView(R.layout.a_new_amenity_step5);
        // ========== INITIALIZE UI ASSETS - END ========== //

        // ========== LOAD DATA - START ========== //
        request = getIntent().getParcelableExtra(
                AMENITY_REQUEST_KEY);
        // ========== LOAD DATA - END ========== //

        setupInitUI();

        // Must run after setContentView and after request is loaded, since it looks up views and
        // reads request.
        applyUIInfo();

        setupTapOutsideToDismiss(findViewById(R.id.content));
    }

    public void setupInitUI(){
        setTitle(getString(R.string.new_amenity_step5_title));
        setSubTitle(getString(R.string.new_amenity_step5_subtitle));

        // ========== SETUP BUTTONS - START ========== //
        findViewById(R.id.btnNext).setOnClickListener((view)->{
            TextView txtComment = findViewById(R.id.txtComment);
            // Trimming turns a comment of only whitespace into an empty string.
            request.setComment(txtComment.getText().toString().trim());
            insertNewAmenityBooking();

        });
        // ========== SETUP BUTTONS - END ========== //
    }

    public void applyUIInfo(){
        // ========== APPLY REQUEST INFO TO UI - START ========== //

        ((TextView)findViewById(R.id.txtCategory)).setText(request.getCalendarName());

        ((TextView)findViewById(R.id.txtTermCondition)).setText(
                getString(R.string.new_amenity_step5_terms_condition_accepted));

        ((TextView)findViewById(R.id.txtDate)).setText(request.getDateFormattedString());

        ((TextView)findViewById(R.id.txtTime)).setText(
                request.getTimeListString());


        // ========== APPLY REQUEST INFO TO UI - END ========== //
    }

    /**
     * Insert a new amenity booking to server
     */
    public void insertNewAmenityBooking(){
        // Shown before the asynchronous insert; the success and failure callbacks each dismiss it.
        displayLoadingScreen();

        Building building = Building.get();
        Resident resident = Resident.get();
        // Realm's copyFromRealm makes an unmanaged copy, detached from the Realm, which is what
        // gets passed to the controller.
        Resident unManaged_resident = realm.copyFromRealm(resident);


        // Sends the building id, the resident copy, the booking date and the full request; exactly
        // one of the two callbacks below handles the outcome.
        controller.insert(
                this,
                building.getId(),
                unManaged_resident,
                request.getDate(),
                request,
                tokenList -> {
                    dismissLoadingScreen();

                    // Insert data success and token list is ready
                    // Check payment mode

                    // PAYMENT REQUIRED ======
                    if(request.isFeeEnable()) {
                        // Step6 needs both the token list and the request, so both travel as
                        // extras.
                        Intent intent = new Intent(NewAmenityStep5.this, NewAmenityStep6.class);
                        intent.putExtra(NewAmenityStep6.AMENITY_TOKEN_LIST_KEY, tokenList);
                        intent.putExtra(NewAmenityStep6.AMENITY_REQUEST_KEY, request);
                        startActivity(intent);
                    }
                    // NO PAYMENT ======
                    else {
                        // Building the stack means Back from the finish screen goes to the amenity
                        // list and then to the dashboard, not into the booking steps.
                        TaskStackBuilder stackBuilder = TaskStackBuilder.create(NewAmenityStep5.this);

                        //Add all parent activity to make sure the system will back to the right activity when user press back button
                        Intent dashboardIntent = new Intent(NewAmenityStep5.this, DashboardActivity.class);
                        dashboardIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        Intent listIntent = new Intent(NewAmenityStep5.this, AmenityListActivity.class);

                        Intent finishIntent = new Intent(NewAmenityStep5.this, NewAmenityFinish.class);
                        // Payment mode 1: booking without payment
                        finishIntent.putExtra(NewAmenityFinish.PAYMENT_MODE_KEY, 1);

                        stackBuilder.addNextIntent(dashboardIntent);
                        stackBuilder.addNextIntent(listIntent);
                        stackBuilder.addNextIntent(finishIntent);

                        stackBuilder.startActivities();
                        // Closes this step so it is not kept behind the new stack.
                        finish();
                    }
                },
                message -> {
                    // The server's message is shown as is, under the generic error title.
                    dismissLoadingScreen();

                    // Display error
                    displayAlert(getString(R.string.Error), message, null);
                }
        );

    }
}
