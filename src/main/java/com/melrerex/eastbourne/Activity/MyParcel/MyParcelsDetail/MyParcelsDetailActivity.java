/*
 * Detail screen for one parcel. onCreate reads a MyParcels object from the launching Intent under
 * PARCEL_KEY and writes its fields into the layout once. Delivered parcels show the delivered icon
 * and status plus a collection section with the signer's name and date. Other parcels show the
 * incoming icon and hide that section. A comment whose text is the literal string null is shown as
 * empty. A button opens SignaturePopup with the parcel's signature URL. The unread-notification
 * badge follows PushNotificationService.showAlert on resume and is also shown by
 * DashboardActivity.listen events.
 */
package com.melrerex.eastbourne.Activity.MyParcel.MyParcelsDetail;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.melrerex.eastbourne.Activity.Base.BaseToolbarActivity;
import com.melrerex.eastbourne.Activity.Dashboard.DashboardActivity;
import com.melrerex.eastbourne.Activity.MyParcel.MyParcelsDetail.Popup.SignaturePopup;
import com.melrerex.eastbourne.Data.Model.MyParcels.MyParcels;
import com.melrerex.eastbourne.R;
import com.melrerex.eastbourne.Services.PushNotificationService;

public class MyParcelsDetailActivity extends BaseToolbarActivity
{
    private MyParcels myParcels;
    /**
     * Callers must put the parcel under this extra name; getParcelableExtra requires MyParcels to
     * be Parcelable.
     */
    public static final String PARCEL_KEY = "MyParcelsDetailActivity.PARCEL_KEY";

    //********************************************************************************************//
    // Initialization
    //********************************************************************************************//

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_my_parcels_detail);
        setupSecondTitleBar();
        // If the extra is missing this is null, and applyParcelInfo then leaves the layout as
        // inflated.
        myParcels = getIntent().getParcelableExtra(PARCEL_KEY);
        // Must follow setContentView, since it looks up views in that layout.
        applyParcelInfo();
        PushNotificationService.setupCardViewUnread(this,this);
        DashboardActivity.listen.observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                // Only shows the badge; hiding is left to onResume.
                if (PushNotificationService.showAlert) {
                    findViewById(R.id.alertNotiUnread).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override protected void onResume()
    {
        super.onResume();
        // Runs on every resume, so the badge reflects the flag's current value when the user comes
        // back to this screen.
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
    // Apply Parcel Info
    //********************************************************************************************//

    public void applyParcelInfo()
    {
        if (myParcels != null)
        {
            ((TextView) findViewById(R.id.txtReceived)).setText(myParcels.getReceiveDateString());
            // This choice decides the icon, the status text and whether the collection details
            // appear.
            if (myParcels.isDilivered())
            {
                ((ImageView) findViewById(R.id.imgParcel)).setImageDrawable(getDrawable(R.drawable.ic_parcel_diliver));
                ((TextView) findViewById(R.id.txtStatus)).setText(getString(R.string.my_parcels_status_delivered));
                // The signer's name and collection date are filled only in this branch, since only
                // delivered parcels show them.
                findViewById(R.id.viewCollect).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.txtCollector)).setText(myParcels.getSigName());
                ((TextView) findViewById(R.id.txtCollectDate)).setText(myParcels.getParcelCollectedDateString());
            }
            else
            {
                ((ImageView) findViewById(R.id.imgParcel)).setImageDrawable(getDrawable(R.drawable.ic_parcel_not_diliver));
                ((TextView) findViewById(R.id.txtStatus)).setText(getString(R.string.my_parcels_status_incoming));
                // GONE rather than INVISIBLE, so the collection block takes no space for parcels
                // not yet delivered.
                findViewById(R.id.viewCollect).setVisibility(View.GONE);
            }
            ((TextView) findViewById(R.id.txtStaffName)).setText(myParcels.getStaffName());
            ((TextView) findViewById(R.id.txtSentDate)).setText(myParcels.getStaffSendTime());
            ((TextView) findViewById(R.id.txtComment)).setText(myParcels.getSigComment().equals("null") ? "" : myParcels.getSigComment());
            // Each tap creates a new popup with the current parcel's URL; "TAG" is the tag the
            // popup gets in the fragment manager.
            findViewById(R.id.btnViewSignature).setOnClickListener(view -> SignaturePopup.createInstance(myParcels.getSignatureUrl()).show(getSupportFragmentManager(), "TAG"));
        }
    }
}
