/*
 * Shows the booking confirmation that ends the new-amenity flow. The payment mode read from the
 * launch intent picks between a reserved message pair for cash and an already-paid pair. Two
 * buttons leave the screen: one returns to the dashboard alone, and the other rebuilds a back
 * stack of the dashboard with the amenity list on top, so back from the list lands on the
 * dashboard.
 */
package com.melrerex.eastbourne.Activity.Amenity.NewAmenity;

import androidx.core.app.TaskStackBuilder;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melrerex.eastbourne.Activity.Amenity.AmenityList.AmenityListActivity;
import com.melrerex.eastbourne.Activity.Dashboard.DashboardActivity;
import com.melrerex.eastbourne.R;

public class NewAmenityFinish extends AppCompatActivity {
    public static final int MODE_CASH = 0;
    public static final int MODE_PAYPAL = 1;
    public static final String PAYMENT_MODE_KEY = "NewAmenityFinish.PAYMENT_MODE_KEY";
    private int mode = MODE_PAYPAL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_new_amenity_finish);
        // A missing extra falls back to MODE_PAYPAL, so only an explicit MODE_CASH shows the
        // reservation messages; any other value, e.g. 5, gets the already-paid text.
        mode = getIntent().getIntExtra(PAYMENT_MODE_KEY, MODE_PAYPAL);
        applyMessage();
        applyAction();

        View btnBackToList = findViewById(R.id.btnbackToList);
        btnBackToList.setClipToOutline(true);
    }

    public void applyMessage() {
        if (mode == MODE_CASH) {
            TextView txtMainMessage = findViewById(R.id.txtMainMessage);
            txtMainMessage.setText(getString(R.string.new_amenity_reserve_main_message));
            TextView txtSubMessage = findViewById(R.id.txtSubMessage);
            txtSubMessage.setText(getString(R.string.new_amenity_reserve_sub_message));
        } else {
            TextView txtMainMessage = findViewById(R.id.txtMainMessage);
            txtMainMessage.setText(getString(R.string.new_amenity_already_paid_main_message));
            TextView txtSubMessage = findViewById(R.id.txtSubMessage);
            txtSubMessage.setText(getString(R.string.new_amenity_already_paid_sub_message));
        }
    }

    public void applyAction() {
        findViewById(R.id.btnBackToDashboard).setOnClickListener(view -> {
            Intent intent = new Intent(NewAmenityFinish.this, DashboardActivity.class);
            // CLEAR_TOP finishes activities above an existing dashboard instance in the task
            // rather than stacking another one on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        });

        findViewById(R.id.btnbackToList).setOnClickListener(view -> {
            Intent intent = new Intent(this, DashboardActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Intent secondIntent = new Intent(this, AmenityListActivity.class);
            // Starts both intents as one stack with the first at the bottom, so the amenity list
            // shows with the dashboard behind it; finish then removes this screen.
            TaskStackBuilder.create(this)
                    .addNextIntent(intent)
                    .addNextIntent(secondIntent).startActivities();
            finish();
        });
    }
}
