package com.melrerex.eastbourne.Activity.Amenity.AmenityList;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melrerex.eastbourne.Activity.Amenity.AmenityList.Adapter.AmenityListPagerAdapter;
import com.melrerex.eastbourne.Activity.Amenity.NewAmenity.NewAmenityStep1;
import com.melrerex.eastbourne.Activity.Base.BaseActivity;
import com.melrerex.eastbourne.Activity.Dashboard.DashboardActivity;
import com.melrerex.eastbourne.R;
import com.melrerex.eastbourne.Services.PushNotificationService;

/**
 * Lists the resident's amenity bookings in tabs (pending, confirmed, rejected) and starts a new
 * booking from the add menu item.
 */
public class AmenityListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_amenity_list);

        setupToolBar();
        PushNotificationService.setupCardViewUnread(this, this);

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

        // Rebuilt on every start, so the tab lists reload when the user returns.
        setupViewPage();
    }

    public void setupToolBar() {
        View btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(view -> finish());

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * Gives the pager a new adapter, so every tab loads its bookings again from the first page.
     */
    public void setupViewPage() {
        ViewPager viewPager = findViewById(R.id.viewPager);
        AmenityListPagerAdapter pagerAdapter = new AmenityListPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        TabLayout tabLayout = findViewById(R.id.topTabBar);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_add) {
            startActivity(new Intent(AmenityListActivity.this, NewAmenityStep1.class));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (PushNotificationService.showAlert) {
            findViewById(R.id.alertNotiUnread).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.alertNotiUnread).setVisibility(View.INVISIBLE);
        }
    }
}
