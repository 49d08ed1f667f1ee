/*
 * Screen that lists the user's keys. onCreate sets up a vertical RecyclerView once, and each
 * onResume asks MyKeysListController for the list and attaches a fresh MyKeysListRecyclerAdapter.
 * A loading screen covers the request and is dismissed on both success and failure; failures are
 * shown as an alert. The unread-notification badge follows the static
 * PushNotificationService.showAlert flag on resume and is also shown whenever
 * DashboardActivity.listen emits while this screen is started.
 */
package com.melrerex.eastbourne.Activity.MyKeys.MyKeysList;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.eastbourne.Activity.Base.BaseToolbarActivity;
import com.melrerex.eastbourne.Activity.Dashboard.DashboardActivity;
import com.melrerex.eastbourne.Activity.MyKeys.MyKeysList.Adapter.MyKeysListRecyclerAdapter;
import com.melrerex.eastbourne.R;
import com.melrerex.eastbourne.Services.PushNotificationService;

public class MyKeysListActivity extends BaseToolbarActivity
{
    /**
     * Assigned in setupRecyclerView. getKeyListInfo needs it, which holds because onResume always
     * runs after onCreate.
     */
    private RecyclerView rclMyKeys;
    MyKeysListController controller = new MyKeysListController();

    //********************************************************************************************//
    // Super Override
    //********************************************************************************************//

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_my_keys_list);
        // These setup calls come after setContentView because they look up views in the inflated
        // layout.
        setupTitle();
        setupRecyclerView();
        PushNotificationService.setupCardViewUnread(this,this);
        // This observer only turns the badge on; onResume is where it gets hidden again.
        DashboardActivity.listen.observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                if (PushNotificationService.showAlert) {
                    findViewById(R.id.alertNotiUnread).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override protected void onResume()
    {
        super.onResume();
        // Reloading here means that returning from the detail screen fetches the list again.
        getKeyListInfo();
        if (PushNotificationService.showAlert) {
            findViewById(R.id.alertNotiUnread).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.alertNotiUnread).setVisibility(View.INVISIBLE);
        }
    }

    //********************************************************************************************//
    // Native
    //********************************************************************************************//

    public void setupTitle()
    {
        updateToolbarTitle(getString(R.string.my_keys_title));
    }

                                // MARK: - API Wrapper Methods //
    //********************************************************************************************//
    // Get Key List
    //********************************************************************************************//

    public void getKeyListInfo()
    {
        displayLoadingScreen();
        controller.get(this, list -> {
            dismissLoadingScreen();
            // A new adapter for each response replaces the old one along with its rows.
            MyKeysListRecyclerAdapter adapter = new MyKeysListRecyclerAdapter(list);
            rclMyKeys.setAdapter(adapter);
        }, e -> {
            dismissLoadingScreen();
            // The failure value e becomes the alert message, and no action is attached to the
            // alert.
            displayAlert(getString(R.string.Error), e, null);
        });
    }

    //********************************************************************************************//
    // Setup Recycler
    //********************************************************************************************//

    public void setupRecyclerView()
    {
        rclMyKeys = findViewById(R.id.rclMyKeys);
        rclMyKeys.setLayoutManager(new LinearLayoutManager(this));
    }
}
