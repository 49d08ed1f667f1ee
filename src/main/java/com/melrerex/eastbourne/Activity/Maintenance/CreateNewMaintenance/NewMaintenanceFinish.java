/*
 * Final screen of the new-request flow; it offers a return either to the maintenance list or to
 * the dashboard.
 */
package com.melrerex.eastbourne.Activity.Maintenance.CreateNewMaintenance;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.melrerex.eastbourne.Activity.Dashboard.DashboardActivity;
import com.melrerex.eastbourne.Activity.Maintenance.MaintenanceList.MaintenanceListActivity;
import com.melrerex.eastbourne.R;

public class NewMaintenanceFinish extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_new_maintenance_finish);
        findViewById(R.id.btnbackToList).setOnClickListener((v) -> {
            Intent intent = new Intent((this), MaintenanceListActivity.class);
            // CLEAR_TOP closes any activities above an existing instance of the target in the
            // task, so the step screens stacked over it are removed; finish() also ends this
            // screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        });
        findViewById(R.id.btnBackToDashboard).setOnClickListener((v) -> {
            Intent intent = new Intent((this), DashboardActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        });
    }

}
