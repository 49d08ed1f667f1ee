package com.melrerex.eastbourne.Activity.BusinessDirectory.BusinessDirectoryCategory;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;

import com.melrerex.eastbourne.Activity.Base.BaseToolbarActivity;
import com.melrerex.eastbourne.Activity.BusinessDirectory.BusinessDirectoryCategoryDetail.BusinessCategoryDetailActivity;
import com.melrerex.eastbourne.Activity.Dashboard.DashboardActivity;
import com.melrerex.eastbourne.R;
import com.melrerex.eastbourne.Services.PushNotificationService;

/**
 * An activity that displays a screen for user to select business directory
 */
public class BusinessDirectoryCategoryActivity extends BaseToolbarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_business_directory_category);

        // Update title bar of second level
        setupSecondTitleBar();

        // Category selection action setup
        setupAction();

        PushNotificationService.setupCardViewUnread(this, this);
        // The observer only ever turns the unread badge on; hiding it again is left to onResume,
        // so the badge can stay visible until the screen is resumed.
        DashboardActivity.listen.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (PushNotificationService.showAlert) {
                    findViewById(R.id.alertNotiUnread).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * It sets up second level title bar
     */
    public void setupSecondTitleBar() {
        updateToolbarTitle(getString(R.string.business_directory_title));
    }

    /**
     * It sets up category selection action
     */
    public void setupAction() {
        // The keys are passed through unchanged as the business type; "2", "0", "1" and "all" must
        // match what BusinessDirectory.getTitleForType and the search request expect, and the
        // button order does not follow the key order.
        findViewById(R.id.btnShop).setOnClickListener(view -> makeNavigateToBusinessList("2"));
        findViewById(R.id.btnFood).setOnClickListener(view -> makeNavigateToBusinessList("0"));
        findViewById(R.id.btnTrade).setOnClickListener(view -> makeNavigateToBusinessList("1"));
        findViewById(R.id.btnOther).setOnClickListener(view -> makeNavigateToBusinessList("all"));
    }

    /**
     * It navigates to business list screen to display the result
     *
     * @param key the key of category
     */
    public void makeNavigateToBusinessList(String key) {
        Intent intent = new Intent(this, BusinessCategoryDetailActivity.class);

        intent.putExtra(BusinessCategoryDetailActivity.BUSINESS_KEY, key);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked on every resume because the flag may change while another screen is in front.
        if (PushNotificationService.showAlert) {
            findViewById(R.id.alertNotiUnread).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.alertNotiUnread).setVisibility(View.INVISIBLE);
        }
    }
}
