/*
 * Shows the user's maintenance requests as tabs in a ViewPager, with a back button in the toolbar
 * and an add menu item. The add item starts NewMaintenanceStep2 with a request already dated
 * today. An unread-notification alert is shown while PushNotificationService.showAlert is set. The
 * flag is checked on every onResume and on every change of DashboardActivity.listen. The pager
 * adapter is rebuilt in onStart, so the tabs are set up afresh each time the activity becomes
 * visible.
 */
package com.melrerex.eastbourne.Activity.Maintenance.MaintenanceList;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melrerex.eastbourne.Activity.Base.BaseActivity;
import com.melrerex.eastbourne.Activity.Dashboard.DashboardActivity;
import com.melrerex.eastbourne.Activity.Maintenance.CreateNewMaintenance.NewMaintenanceStep2;
import com.melrerex.eastbourne.Activity.Maintenance.MaintenanceList.Adapter.MaintenanceListPagerAdapter;
import com.melrerex.eastbourne.Data.Model.MaintenanceRequest.MaintenanceRequest;
import com.melrerex.eastbourne.R;
import com.melrerex.eastbourne.Services.PushNotificationService;
import com.melrerex.eastbourne.Utils.DateUtils;

import java.util.Calendar;
import java.util.Date;

public class MaintenanceListActivity extends BaseActivity {

    /**
     * One request object serves every add tap; each tap overwrites its dates before the object
     * goes into the intent.
     */
    private MaintenanceRequest maintenanceRequest = new MaintenanceRequest();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_maintenance_list);

        setupToolBar();
        PushNotificationService.setupCardViewUnread(this, this);

        // Observed for this activity's lifecycle; the observer only shows the alert, and hiding is
        // left to onResume.
        DashboardActivity.listen.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {

                if (PushNotificationService.showAlert) {
                    findViewById(R.id.alertNotiUnread).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // A new pager adapter is created each time the activity returns to view, not just once in
        // onCreate.
        setupViewPage();
    }

    public void setupToolBar() {

        View btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(view -> finish());

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title is hidden only when the support action bar was set up.
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    public void setupViewPage() {

        ViewPager viewPager = findViewById(R.id.viewPager);
        // Built on the activity's fragment manager, with this activity passed as its context.
        MaintenanceListPagerAdapter pagerAdapter = new MaintenanceListPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        TabLayout tabLayout = findViewById(R.id.topTabBar);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.add_menu, menu);
        // Returning true makes the inflated menu appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.menu_add) {
            // Today's date is stored both as a Date and as text in the "yyyy/MM/dd" form.
            Date todayDate = Calendar.getInstance().getTime();

            maintenanceRequest.setTempDate(todayDate);
            maintenanceRequest.setDate(DateUtils.getDateString(todayDate, "yyyy/MM/dd"));

            Intent intent = new Intent(MaintenanceListActivity.this, NewMaintenanceStep2.class);
            // Passed as an intent extra, so MaintenanceRequest must be Serializable or Parcelable
            // for putExtra to accept it.
            intent.putExtra(NewMaintenanceStep2.MAINTENANCE_REQUEST_KEY, maintenanceRequest);
            startActivity(intent);
        }

        // Every item, menu_add included, still goes on to the superclass handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // INVISIBLE hides the alert but keeps its space in the layout.
        if (PushNotificationService.showAlert) {
            findViewById(R.id.alertNotiUnread).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.alertNotiUnread).setVisibility(View.INVISIBLE);
        }
    }
}
