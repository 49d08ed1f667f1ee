/*
 * Second step of the request wizard. It receives the MaintenanceRequest parcelled under its own
 * key and loads the category list for the stored building on every resume. On Next it copies the
 * selected category's name and id into the request and forwards it to NewMaintenanceStep3 under
 * that class's key. setupRecycler prepares the list in onCreate, and onResume later fills it with
 * a new adapter.
 */
package com.melrerex.eastbourne.Activity.Maintenance.CreateNewMaintenance;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.eastbourne.Activity.Maintenance.Base.BaseNewMaintenanceActivity;
import com.melrerex.eastbourne.Activity.Maintenance.CreateNewMaintenance.Adapter.MaintenanceCategoryRecyclerAdapter;
import com.melrerex.eastbourne.Data.Model.MaintenanceRequest.MaintenanceRequest;
import com.melrerex.eastbourne.Data.Model.MaintenanceRequest.MaintenanceRequestCategory;
import com.melrerex.eastbourne.Data.Model.UserInfo.Building;
import com.melrerex.eastbourne.R;

public class NewMaintenanceStep2
        extends BaseNewMaintenanceActivity {
    public static final String MAINTENANCE_REQUEST_KEY = "NewMaintenanceStep2.MAINTENANCE_REQUEST_KEY";

    private NewMaintenanceController controller;

    private MaintenanceRequest maintenanceRequest;
    /**
     * Each screen instance gets its own controller, which in turn builds a fresh mapper per
     * request.
     */
    public NewMaintenanceStep2() {
        this.controller = new NewMaintenanceController();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_new_maintenance_step2);

        Intent intent = getIntent();
        // The request built in the previous step; this screen changes it and passes the same
        // object on.
        this.maintenanceRequest = intent.getParcelableExtra(MAINTENANCE_REQUEST_KEY);

        setupNewMaitenanceTitle();
        setupRecycler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched on every resume, so coming back from Step3 reloads the list and a new adapter
        // replaces the old one, dropping the earlier selection.
        Building building = Building.get();
        controller.getCategoryList(
                this,
                building.getId(),
                (res) -> {
                    ((RecyclerView) findViewById(R.id.rclMaintenanceCategory)).setAdapter(
                            new MaintenanceCategoryRecyclerAdapter(res));
                },
                (message) -> {
                    // The failure alert is suppressed when the screen is no longer visible, for
                    // example after the user has moved on before the reply.
                    if (isVisible) {
                        displayAlert(getString(R.string.Error), message, null);
                    }
                }
        );
    }

    public void setupNewMaitenanceTitle() {
        setTitle(getString(R.string.maintenance_new_maintenance_step1_title));
        setSubTitle(getString(R.string.maintenance_new_maintenance_step2_subtitle));
        this.findViewById(R.id.btnNext)
                .setOnClickListener((v) -> {
                    // The adapter is null until the first category fetch succeeds, and the
                    // selection may also be null; both cases show the same warning and stay on
                    // this screen.
                    MaintenanceCategoryRecyclerAdapter adapter = (MaintenanceCategoryRecyclerAdapter) ((RecyclerView) this.findViewById(R.id.rclMaintenanceCategory)).getAdapter();
                    if (adapter != null) {
                        MaintenanceRequestCategory category = adapter.getSelectedCategory();
                        if (category != null) {
                            // Name and id are both copied before the request is parcelled, so
                            // Step3 receives the chosen category; choosing again after going back
                            // overwrites both fields.
                            this.maintenanceRequest.setService(category.getName());
                            this.maintenanceRequest.setServiceId(category.getId());
                            Intent intent = new Intent(this, NewMaintenanceStep3.class);
                            // Step3 reads the request under its own key constant, not this
                            // class's.
                            intent.putExtra(NewMaintenanceStep3.MAINTENANCE_REQUEST_KEY, maintenanceRequest);
                            startActivity(intent);
                        } else {
                            displayAlert(getString(R.string.Error), getString(R.string.maintenance_new_maintenance_step2_warning_message), null);
                        }
                    } else {
                        displayAlert(getString(R.string.Error), getString(R.string.maintenance_new_maintenance_step2_warning_message), null);
                    }
                });
    }

    /**
     * Only the layout manager is set here; the adapter comes later from the fetch started in
     * onResume.
     */
    public void setupRecycler() {
        RecyclerView recyclerView = findViewById(R.id.rclMaintenanceCategory);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

    }
}
