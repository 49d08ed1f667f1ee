/*
 * Third step of the request wizard: it takes the MaintenanceRequest passed from Step2, and on Next
 * it stores the trimmed detail text in it and forwards it to NewMaintenanceStep4 under that
 * class's key.
 */
package com.melrerex.eastbourne.Activity.Maintenance.CreateNewMaintenance;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.melrerex.eastbourne.Activity.Maintenance.Base.BaseNewMaintenanceActivity;
import com.melrerex.eastbourne.Data.Model.MaintenanceRequest.MaintenanceRequest;
import com.melrerex.eastbourne.R;

public class NewMaintenanceStep3 extends BaseNewMaintenanceActivity {
    public static final String MAINTENANCE_REQUEST_KEY = "NewMaintenanceStep3.MAINTENANCE_REQUEST_KEY";
    private MaintenanceRequest maintenanceRequest;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_new_maintenance_step3);
        Intent intent = getIntent();
        maintenanceRequest = intent.getParcelableExtra(MAINTENANCE_REQUEST_KEY);
        setupNewMaitenanceTitle();
        // ADJUST_RESIZE shrinks the window while the keyboard is shown, so the detail field and
        // the Next button are not hidden behind it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void setupNewMaitenanceTitle() {
        setTitle(getString(R.string.maintenance_new_maintenance_step2_title));
        setSubTitle(getString(R.string.maintenance_new_maintenance_step3_subtitle));
        this.findViewById(R.id.btnNext).setOnClickListener((v) -> {
            // The trimmed text is stored without any check, so blank input stores an empty string:
            // "  " becomes "".
            String detail = ((TextView) this.findViewById(R.id.txtDetail)).getText().toString().trim();
            maintenanceRequest.setDetail(detail);
            Intent intent = new Intent(this, NewMaintenanceStep4.class);
            intent.putExtra(NewMaintenanceStep4.MAINTENANCE_REQUEST_KEY, maintenanceRequest);
            startActivity(intent);
        });
    }
}
