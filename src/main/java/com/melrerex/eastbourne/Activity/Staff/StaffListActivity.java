/*
 * Shows the staff of the current building in a scrolling list. Each time the screen resumes, it
 * shows a loading screen and asks StaffListController for the staff of Building.get()'s id. On
 * success it builds a fresh StaffListRecyclerAdapter; on failure it shows an error alert, but only
 * while isVisible is set. It also keeps the unread-notification badge in step with
 * PushNotificationService.showAlert, both on resume and whenever DashboardActivity.listen changes.
 */
package com.melrerex.eastbourne.Activity.Staff;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.eastbourne.Activity.Base.BaseToolbarActivity;
import com.melrerex.eastbourne.Activity.Dashboard.DashboardActivity;
import com.melrerex.eastbourne.Activity.Staff.Adapter.StaffListRecyclerAdapter;
import com.melrerex.eastbourne.Data.Model.Staff.StaffDetail;
import com.melrerex.eastbourne.Data.Model.UserInfo.Building;
import com.melrerex.eastbourne.R;
import com.melrerex.eastbourne.Services.PushNotificationService;

import java.util.List;

public class StaffListActivity extends BaseToolbarActivity {
    private StaffListController controller = new StaffListController();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_staff_list);
        setupSecondTitleBar();
        PushNotificationService.setupCardViewUnread(this,this);
        // The observer is bound to this activity's lifecycle and only ever makes the badge visible
        // when showAlert is set; hiding the badge is left to onResume.
        DashboardActivity.listen.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if(PushNotificationService.showAlert) {
                    StaffListActivity.this.findViewById(R.id.alertNotiUnread).setVisibility(View.VISIBLE);
                }
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate means the list is fetched again every time the user
        // returns to this screen.
        getStaffListDetail();
        if(PushNotificationService.showAlert) {
            findViewById(R.id.alertNotiUnread).setVisibility(View.VISIBLE);
        }
        else {
            findViewById(R.id.alertNotiUnread).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The row that asked forwards the result back here first; by then the adapter has let it go.
        // A screen made anew while the question was shown has no list yet, and no row that asked.
        StaffListRecyclerAdapter adapter = (StaffListRecyclerAdapter) ((RecyclerView) findViewById(R.id.rclStaffList)).getAdapter();
        if (adapter != null) {
            adapter.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    //region UI
    public void setupSecondTitleBar() {
        updateToolbarTitle(getString(R.string.staff_list_title));
    }
    //endregion

    //region Server Side Logic
    public void getStaffListDetail() {
        displayLoadingScreen();
        Building b = Building.get();
        this.controller.getStaffList(this, b.getId(), (succeedResult) -> {
            dismissLoadingScreen();
            setupStaffList(succeedResult);
        }, (error) -> {
            // Unlike the success branch, the error branch touches the loading screen and opens an
            // alert only while isVisible holds, so no dialog is raised for a screen that is no
            // longer shown.
            if(isVisible) {
                dismissLoadingScreen();
                displayAlert(getString(R.string.Error), error, null);
            }
        });
    }

    public void setupStaffList(List<StaffDetail> staffList) {
        RecyclerView rcl = findViewById(R.id.rclStaffList);
        rcl.setLayoutManager(new LinearLayoutManager(this));
        StaffListRecyclerAdapter adapter = new StaffListRecyclerAdapter(staffList);
        // The adapter's view holders use CurrentActivity to check the call permission and to start
        // call and email intents, so it must be set before any row can be tapped.
        adapter.CurrentActivity = this;
        rcl.setAdapter(adapter);
    }
    //endregion
}
