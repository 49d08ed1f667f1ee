/*
 * Notification center with tabs in a ViewPager. The list for the current building is loaded
 * through the controller on create, on every start and whenever DashboardActivity.listen changes.
 * Each success rebuilds the pager, sets both unread badges from the static counts in Notification
 * and hides the spinner. Opening the screen clears PushNotificationService.showAlert. The
 * mark-all-read menu item calls the controller, zeroes both local counts and reloads.
 */
package com.melrerex.eastbourne.Activity.NotificationCenter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melrerex.eastbourne.Activity.Base.BaseActivity;
import com.melrerex.eastbourne.Activity.Dashboard.DashboardActivity;
import com.melrerex.eastbourne.Activity.NotificationCenter.Adapter.NotificationListPaperAdapter;
import com.melrerex.eastbourne.Data.Model.NotificationCenter.Notification;
import com.melrerex.eastbourne.Data.Model.UserInfo.Building;
import com.melrerex.eastbourne.R;
import com.melrerex.eastbourne.Services.PushNotificationService;

public class NotificationActivity extends BaseActivity {
    /**
     * Stateless; one instance serves every request from this screen.
     */
    NotificationController controller = new NotificationController();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        this.setupToolbar();
        // Together with the call in onStart, opening the screen sends two list requests; each
        // success rebuilds the pager.
        this.getNotiList();
        // Clears the shared flag that other screens read to show their unread badge, such as the
        // notice board list.
        PushNotificationService.showAlert = false;

        DashboardActivity.listen.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                Log.e("check_call","when NotificationAc receive new noti");
                // Every change reloads the whole list and rebuilds the pager.
                getNotiList();
            }
        });
    }

    //
    //
    //  Functional method

    private void getNotiList() {
        Building building = Building.get();
        // copyFromRealm returns an unmanaged copy, so the id is read from a plain object rather
        // than a live Realm result.
        Building detachedBuilding = realm.copyFromRealm(building);
        controller.getNotiList(this,String.valueOf(detachedBuilding.getId()),
                results -> {
                    // A new pager adapter replaces the previous one on each success.
                    this.setupViewPage();
                    this.setupCheckReadNoti();
                    this.findViewById(R.id.progressBar4).setVisibility(View.INVISIBLE);
                }, error->{
                    Log.e("check_logout_error",error.toString());
                    // A failed load while the spinner shows hides it and tells the user, once for
                    // the two requests of opening the screen; out of view, the spinner waits for onStart.
                    if (isVisible && this.findViewById(R.id.progressBar4).getVisibility() == View.VISIBLE) {
                        this.findViewById(R.id.progressBar4).setVisibility(View.INVISIBLE);
                        displayAlert(getString(R.string.Error), error, null);
                    }
                }
        );
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the screen, so the list is refreshed whenever it comes back into
        // view.
        this.getNotiList();
        }

    //
    //
    //  Setup method

    public void setupToolbar() {
        View btnBack = this.findViewById(R.id.btnBack);
        btnBack.setOnClickListener( view -> {
            // Back always starts the dashboard with a new intent and finishes this screen, instead
            // of popping the back stack.
            startActivity(new Intent(this,DashboardActivity.class));
            finish();
        });

        // Customize Toolbar
        Toolbar toolbar = this.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Get the support ActionBar
        ActionBar actionBar = getSupportActionBar();

        // Hide the default title
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);

        }

    }

    public void setupViewPage() {
        ViewPager viewPager = findViewById(R.id.vPager);
        NotificationListPaperAdapter adapter = new NotificationListPaperAdapter(this,getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        // Give the Pager into TabLayout
        TabLayout tabLayout = findViewById(R.id.topTabBar);
        // The tabs take their count and titles from the pager adapter.
        tabLayout.setupWithViewPager(viewPager);
    }
    public void setupCheckReadNoti(){
        // Counts are strings; a badge shows unless its count is exactly "0". For example, "3"
        // shows the badge and "0" hides it. Count B drives tvUnreadNoti1 and count M drives
        // tvUnreadNoti2.
        if(!Notification.getUreadB().equals("0")){
            this.findViewById(R.id.tvUnreadNoti1).setVisibility(View.VISIBLE);
        }
        else
            this.findViewById(R.id.tvUnreadNoti1).setVisibility(View.INVISIBLE);
        if(!Notification.getUreadM().equals("0")){
            this.findViewById(R.id.tvUnreadNoti2).setVisibility(View.VISIBLE);
        }
        else
            this.findViewById(R.id.tvUnreadNoti2).setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.notification_list_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.markAllAsRead) {
            //call_api mark all as read
            displayLoadingScreen();
            controller.checkReadAll(this,
                    success ->{
                        Log.e("check_read_all","ok");
                        // Both local counts are zeroed before the reload, so the badges read "0"
                        // when setupCheckReadNoti runs, unless the reload changes these counts.
                        Notification.setUreadM("0");
                        Notification.setUreadB("0");
                        getNotiList();
                        dismissLoadingScreen();
                    },
                    fails ->{
                        this.dismissLoadingScreen();
                        displayAlert(getString(R.string.Error), fails, null);
                    });
        }
        // The base handling runs for every item, including the one handled above.
        return super.onOptionsItemSelected(item);
    }
}
