/*
 * Hosts the two document tabs in a ViewPager linked to a TabLayout, and shows an
 * unread-notification marker from the PushNotificationService.showAlert flag. onResume sets the
 * marker from the flag, and DashboardActivity.listen can make it visible while the screen's
 * lifecycle is active.
 */
package com.melrerex.eastbourne.Activity.DocumentsAndForms;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melrerex.eastbourne.Activity.Base.BaseActivity;
import com.melrerex.eastbourne.Activity.Dashboard.DashboardActivity;
import com.melrerex.eastbourne.Activity.DocumentsAndForms.Adapter.DocumentTabPaperAdapter;
import com.melrerex.eastbourne.R;
import com.melrerex.eastbourne.Services.PushNotificationService;

public class DocumentsAndFormsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_documents_and_forms);

        setupPage();

        PushNotificationService.setupCardViewUnread(this, this);

        // The observer only shows the marker and never hides it. Hiding happens in onResume when
        // the flag is false.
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
    protected void onResume() {
        super.onResume();
        // The flag is checked again on every resume, which covers changes made while this screen
        // was not active and the observer was not receiving updates.
        if ( PushNotificationService.showAlert) {
            findViewById(R.id.alertNotiUnread).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.alertNotiUnread).setVisibility(View.INVISIBLE);
        }


    }

    public void setupPage() {
        findViewById(R.id.btnBack).setOnClickListener(v -> finish());
        ViewPager vPager = findViewById(R.id.vPager);
        DocumentTabPaperAdapter paperAdapter = new DocumentTabPaperAdapter(this, getSupportFragmentManager());
        vPager.setAdapter(paperAdapter);
        TabLayout topTabBar = findViewById(R.id.topTabBar);
        // The tab labels come from DocumentTabPaperAdapter.getPageTitle.
        topTabBar.setupWithViewPager(vPager);
    }
}
