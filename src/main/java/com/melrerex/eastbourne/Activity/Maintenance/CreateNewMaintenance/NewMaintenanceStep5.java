/*
 * Shows a read-only summary of the new maintenance request (date, service, description and the
 * chosen photos) and submits it. The request arrives as a parcelable extra, and its photos arrive
 * through SingletonObjectHolder. onCreate attaches the photos to the request and clears the holder
 * before the views are built, because the photo list is only read later, when the list is laid
 * out. Submit passes detached copies of the stored resident and building, together with the
 * request, to NewMaintenanceController, and a loading screen stays up until a callback returns. On
 * success a new task stack ends on the finish screen; on failure the error is shown on this
 * screen.
 */
package com.melrerex.eastbourne.Activity.Maintenance.CreateNewMaintenance;

import androidx.core.app.TaskStackBuilder;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.eastbourne.Activity.Dashboard.DashboardActivity;
import com.melrerex.eastbourne.Activity.Maintenance.Base.BaseNewMaintenanceActivity;
import com.melrerex.eastbourne.Activity.Maintenance.CreateNewMaintenance.Adapter.MaintenancePhotoListRecyclerAdapter;
import com.melrerex.eastbourne.Activity.Maintenance.MaintenanceList.MaintenanceListActivity;
import com.melrerex.eastbourne.Data.Functional.PhotoModel;
import com.melrerex.eastbourne.Data.Model.MaintenanceRequest.MaintenanceRequest;
import com.melrerex.eastbourne.Data.Model.UserInfo.Building;
import com.melrerex.eastbourne.Data.Model.UserInfo.Resident;
import com.melrerex.eastbourne.R;
import com.melrerex.eastbourne.Services.SingletonObjectHolder;
import com.melrerex.eastbourne.Utils.DateUtils;

public class NewMaintenanceStep5 extends BaseNewMaintenanceActivity {
    /**
     * This is the same string as NewMaintenanceStep4's key, and step 4 writes its extra under this
     * constant.
     */
    public static final String MAINTENANCE_REQUEST_KEY = "NewMaintenanceStep4.MAINTENANCE_REQUEST_KEY";

    private MaintenanceRequest maintenanceRequest;
    /**
     * Performs the submission; its success and error callbacks below drive navigation and error
     * display.
     */
    private NewMaintenanceController controller = new NewMaintenanceController();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_new_maintenance_step5);

        // get created maintenance request
        Intent intent = getIntent();
        maintenanceRequest = intent.getParcelableExtra(MAINTENANCE_REQUEST_KEY);
        // This must run before setupRecyclerView's layout callback, which iterates getPhotoList.
        maintenanceRequest.setPhotoList(SingletonObjectHolder.shared().getModels());
        // The holder is cleared once its photos are on the request.
        SingletonObjectHolder.shared().clear();

        setupNewMaitenanceTitle();
        setupRecyclerView();
    }

    /**
     * Fills the summary fields from the request and relabels the Next button as Submit.
     */
    public void setupNewMaitenanceTitle() {
        this.setTitle(this.getString(R.string.maintenance_new_maintenance_step4_title));
        this.setSubTitle(this.getString(R.string.maintenance_new_maintenance_step5_subtitle));

        // hide the next button drawable
        findViewById(R.id.btnNextDrawable).setVisibility(View.GONE);

        TextView txtDate = findViewById(R.id.txtDate);
        // getTempDate is formatted for display by DateUtils.
        txtDate.setText(DateUtils.getDateString(this.maintenanceRequest.getTempDate()));

        TextView txtMaintenanceType = findViewById(R.id.txtMaintenanceType);
        txtMaintenanceType.setText(this.maintenanceRequest.getService());

        TextView txtDescription = findViewById(R.id.txtDescription);
        txtDescription.setText(this.maintenanceRequest.getDetail());

        TextView txtNextTitle = findViewById(R.id.btnNextTitle);
        txtNextTitle.setText(this.getString(R.string.Submit));

        findViewById(R.id.btnNext).setOnClickListener(view -> {

            Resident resident = Resident.get();
            Building building = Building.get();

            // Detached copies, rather than the live Realm-managed objects, are handed to the
            // controller.
            Resident copyResident = realm.copyFromRealm(resident);
            Building copyBuilding = realm.copyFromRealm(building);

            // The loading screen stays up until one of the two callbacks below dismisses it.
            displayLoadingScreen();
            controller.submitMaintenance(this, copyBuilding.getId(),
                    copyResident, this.maintenanceRequest,
                    v -> {
                        dismissLoadingScreen();

                        Intent dashboardIntent = new Intent(NewMaintenanceStep5.this, DashboardActivity.class);
                        dashboardIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        Intent maintenanceListIntent = new Intent(NewMaintenanceStep5.this, MaintenanceListActivity.class);
                        Intent finishIntent = new Intent(NewMaintenanceStep5.this, NewMaintenanceFinish.class);

                        // Builds the back stack as dashboard, maintenance list and finish screen,
                        // in that order, so the finish screen shows on top and Back walks down
                        // through the list to the dashboard.
                        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                        stackBuilder.addNextIntent(dashboardIntent);
                        stackBuilder.addNextIntent(maintenanceListIntent);
                        stackBuilder.addNextIntent(finishIntent);
                        stackBuilder.startActivities();
                        // Step 5 closes itself once the new stack has been started.
                        finish();
                    },
                    errorMessage -> {
                        // The loading screen closes and the error is shown even while the screen
                        // is in the background, where the alert waits for the user; a destroyed
                        // screen can show neither.
                        if (!isDestroyed()) {
                            dismissLoadingScreen();
                            displayAlert(this.getString(R.string.Error), errorMessage, null);
                        }
                    });
        });
    }

    /**
     * Here the layout manager is set before the listener, which is added without an isAlive check.
     * After the first layout supplies the list's height, the adapter is filled once from the
     * request's photo list.
     */
    public void setupRecyclerView() {
        final RecyclerView rclDetail = findViewById(R.id.rclPhoto);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rclDetail.setLayoutManager(layoutManager);

        ViewTreeObserver vto = rclDetail.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rclDetail.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                MaintenancePhotoListRecyclerAdapter adapter = new MaintenancePhotoListRecyclerAdapter();
                adapter.setMaxHeight(rclDetail.getHeight());

                // add photo into adapter
                for (PhotoModel m : maintenanceRequest.getPhotoList()) {
                    adapter.addPhoto(m);
                }
                rclDetail.setAdapter(adapter);
            }
        });
    }
}
