/*
 * Checks the parcel list and its detail screen after logging in as alice. The list must show two
 * parcels with the newest first, and each row's status text comes from string resources. Clicking
 * a row starts the detail activity, which is rebuilt from that intent. A collected parcel shows
 * the collector, the dates, the staff member, the comment and a signature viewer that loads the
 * file from the backend. An incoming parcel hides the collection block.
 */
package com.melrerex.eastbourne.Activity.MyParcel;

import static com.melrerex.eastbourne.Activity.ResidentTest.loginAsAlice;
import static com.melrerex.eastbourne.Activity.ResidentTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.eastbourne.Activity.MyParcel.MyParcelsDetail.MyParcelsDetailActivity;
import com.melrerex.eastbourne.Activity.MyParcel.MyParcelsList.MyParcelsListActivity;
import com.melrerex.eastbourne.AppTest;
import com.melrerex.eastbourne.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MyParcelsListActivityTest {

    @Test
    public void listsParcelsNewestFirstAndShowsWhoCollectedOneAndTheirSignature() throws Exception {
        loginAsAlice();
        MyParcelsListActivity list = Robolectric.buildActivity(MyParcelsListActivity.class).setup().get();
        RecyclerView parcels = list.findViewById(R.id.rclParcelsList);
        AppTest.waitUntil(() -> parcels.getChildCount() == 2);
        // Row 0 carries the later date, 10/05/2024, which is what shows that the list is newest
        // first.
        assertEquals("10/05/2024", text(parcels.getChildAt(0), R.id.txtReceived));
        assertEquals(list.getString(R.string.my_parcels_status_incoming), text(parcels.getChildAt(0), R.id.txtStatus));
        // Row 1 is the collected parcel, so the detail checks below use the older entry.
        View collected = parcels.getChildAt(1);
        assertEquals(list.getString(R.string.my_parcels_status_delivered), text(collected, R.id.txtStatus));

        MyParcelsDetailActivity detail = open(list, collected);
        View screen = detail.getWindow().getDecorView();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.viewCollect).getVisibility());
        assertEquals("Alice Green", text(screen, R.id.txtCollector));
        assertEquals("04/05/2024", text(screen, R.id.txtCollectDate));
        assertEquals("Sam Porter", text(screen, R.id.txtStaffName));
        assertEquals("03/05/2024", text(screen, R.id.txtSentDate));
        assertEquals("Collected at the desk", text(screen, R.id.txtComment));

        detail.findViewById(R.id.btnViewSignature).performClick();
        // Idling the main looper lets the fragment shown by the click attach before it is looked
        // up by its "TAG" tag.
        shadowOf(Looper.getMainLooper()).idle();
        WebView signature = detail.getSupportFragmentManager().findFragmentByTag("TAG").getView().findViewById(R.id.webView);
        // The expected address is built from the test server's base URL, so the viewer must load
        // the signature from that server.
        assertEquals(BackendServer.URL + "/files/signature-1.png", shadowOf(signature).getLastLoadedUrl());

        // A parcel not collected yet hides the collection.
        MyParcelsDetailActivity incoming = open(list, parcels.getChildAt(0));
        // GONE, not INVISIBLE, so the collection block takes up no space for a parcel that is not
        // yet collected.
        assertEquals(View.GONE, incoming.findViewById(R.id.viewCollect).getVisibility());
        assertEquals("Jo Banks", text(incoming.getWindow().getDecorView(), R.id.txtStaffName));
        assertEquals("", text(incoming.getWindow().getDecorView(), R.id.txtComment)); // no comment
    }

    /**
     * Unlike the key test, the list activity is passed in directly, and the clickable view in each
     * row is the one with id background.
     */
    private static MyParcelsDetailActivity open(MyParcelsListActivity list, View row) {
        row.findViewById(R.id.background).performClick();
        return Robolectric.buildActivity(MyParcelsDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }
}
