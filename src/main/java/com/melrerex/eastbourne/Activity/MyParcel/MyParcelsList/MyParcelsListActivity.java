/*
 * Screen that lists the user's parcels. Each onResume shows a loading screen and asks
 * MyParcelsListController for the list. On success it finds the RecyclerView and gives it a
 * vertical LinearLayoutManager and a new MyParcelListRecyclerAdapter. Both outcomes dismiss the
 * loading screen, and a failure becomes an alert with the error as its message. The
 * unread-notification badge follows PushNotificationService.showAlert on resume and is also shown
 * by DashboardActivity.listen events while the screen is started.
 */
package com.melrerex.eastbourne.Activity.MyParcel.MyParcelsList;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.eastbourne.Activity.Base.BaseToolbarActivity;
import com.melrerex.eastbourne.Activity.Dashboard.DashboardActivity;
import com.melrerex.eastbourne.Activity.MyParcel.MyParcelsList.Adapter.MyParcelListRecyclerAdapter;
import com.melrerex.eastbourne.R;
import com.melrerex.eastbourne.Services.PushNotificationService;

public class MyParcelsListActivity extends BaseToolbarActivity
{
    /**
     * Created as a field initializer, so one controller serves every refresh during this
     * activity's lifetime.
     */
    private MyParcelsListController controller = new MyParcelsListController();

    //********************************************************************************************//
    // Initialization
    //********************************************************************************************//

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_my_parcels_list);
        setupSecondTitleBar();
        PushNotificationService.setupCardViewUnread(this,this);
        DashboardActivity.listen.observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                // Only shows the badge; onResume is where it gets hidden.
                if (PushNotificationService.showAlert) {
                    findViewById(R.id.alertNotiUnread).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    //********************************************************************************************//
    // Super Override
    //********************************************************************************************//

    @Override protected void onResume()
    {
        super.onResume();
        // Runs on every resume, so returning from a parcel's detail screen fetches the list again.
        getParcelList();
        if (PushNotificationService.showAlert) {
            findViewById(R.id.alertNotiUnread).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.alertNotiUnread).setVisibility(View.INVISIBLE);
        }
    }

    //********************************************************************************************//
    // Native Methods
    //********************************************************************************************//

    public void setupSecondTitleBar()
    {
        updateToolbarTitle(getString(R.string.my_parcels_title));
    }

    //********************************************************************************************//
    // Get Parcel List
    //********************************************************************************************//

    public void getParcelList()
    {
        displayLoadingScreen();
        controller.getParCelsList(this, list -> {
            dismissLoadingScreen();

            // The view is looked up, and its layout manager set, on every successful load rather
            // than once in onCreate.
            RecyclerView recyclerView = findViewById(R.id.rclParcelsList);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));

            // A new adapter for each response replaces the previous rows.
            MyParcelListRecyclerAdapter adapter = new MyParcelListRecyclerAdapter(list);
            recyclerView.setAdapter(adapter);
        }, e -> {
            dismissLoadingScreen();
            // The failure value e becomes the alert message, and no action is attached to the
            // alert.
            displayAlert(getString(R.string.Error), e, null);
        });
    }
}
