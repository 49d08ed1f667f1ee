/*
 * Robolectric tests of the resident's amenity booking list, each starting the backend server,
 * logging in and building the list activity, whose tabs are fragments that each hold a
 * RecyclerView for one booking status. The first test adds enough confirmed bookings to make the
 * confirmed tab load a second page, checks the first row of each tab, and checks that the add menu
 * item opens the new-booking flow. The other two tap a pending booking and confirm the dialog: one
 * cancel succeeds, and in the other the booking is gone from the server first, so it fails. The
 * static helpers here are reused by NewAmenityTest.
 */
package com.melrerex.eastbourne.Activity.Amenity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.melrerex.eastbourne.Activity.Amenity.AmenityList.AmenityListActivity;
import com.melrerex.eastbourne.Activity.Amenity.NewAmenity.NewAmenityStep1;
import com.melrerex.eastbourne.AppTest;
import com.melrerex.eastbourne.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AmenityListActivityTest {

    @Test
    public void eachTabPagesThroughMyBookingsOfItsStatus() throws Exception {
        BackendServer server = AppTest.startServer();
        loginAlice();
        JSONArray bookings = server.data.getJSONArray("amenityBookings");
        // Eleven confirmed bookings for resident 1, ids 101 to 111 on consecutive days, give the
        // confirmed tab more than one page.
        for (int day = 1; day <= 11; day++) {
            bookings.put(new JSONObject().put("id", 100 + day).put("residentId", 1).put("calendar", 1)
                    .put("calendarName", "BBQ Area").put("date", String.format("2031-01-%02d", day)).put("time", "10:00-12:00")
                    .put("slots", new JSONArray().put("10:00-12:00")).put("status", "confirm").put("statusText", "Confirmed").put("token", "t" + day));
        }
        AmenityListActivity activity = Robolectric.buildActivity(AmenityListActivity.class).setup().get();

        RecyclerView pending = list(activity, "pending");
        waitForRows(pending, 1);
        assertRow(pending, 0, "Function Room", "10/05/2030", "18:00-23:00", "Pending");

        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        RecyclerView confirmed = list(activity, "confirm");
        waitForRows(confirmed, 11); // page 1 and the loading row
        // Rows are ordered newest date first, so row 0 is the booking added last by the loop,
        // shown as day/month/year.
        assertRow(confirmed, 0, "BBQ Area", "11/01/2031", "10:00-12:00", "Confirmed");
        // With eleven items, position 10 is the loading row, and bringing it on screen asks for
        // the next page.
        confirmed.scrollToPosition(10);
        AppTest.waitUntil(() -> confirmed.getAdapter().getItemCount() == 12); // page 2: all 12, bob's not among them

        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2);
        RecyclerView rejected = list(activity, "reject");
        waitForRows(rejected, 1);
        assertRow(rejected, 0, "Tennis Court", "02/03/2030", "07:00-08:00", "Rejected");

        shadowOf(activity).clickMenuItem(R.id.menu_add);
        assertEquals(NewAmenityStep1.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void yesCancelsTheBookingAndTheListReloadsWithoutIt() throws Exception {
        BackendServer server = AppTest.startServer();
        loginAlice();
        AmenityListActivity activity = Robolectric.buildActivity(AmenityListActivity.class).setup().get();
        RecyclerView pending = list(activity, "pending");
        waitForRows(pending, 1);

        // Tapping the card of the first pending row opens a confirmation AlertDialog, and its
        // positive button sends the cancel.
        pending.getChildAt(0).findViewById(R.id.cardView).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTest.waitUntil(() -> "The booking has been canceled!".equals(ShadowToast.getTextOfLatestToast()));

        RecyclerView reloaded = list(activity, "pending");
        // The old list is not checked again: after a cancel the tab is rebuilt, so the test waits
        // for a different RecyclerView instance that has no rows.
        AppTest.waitUntil(() -> reloaded != pending && reloaded.getAdapter().getItemCount() == 0);
        assertNull(server.byId("amenityBookings", 1));
    }

    @Test
    public void aCancelThatFailsIsToldAndTheLoadingScreenGoes() throws Exception {
        BackendServer server = AppTest.startServer();
        loginAlice();
        AmenityListActivity activity = Robolectric.buildActivity(AmenityListActivity.class).setup().get();
        RecyclerView pending = list(activity, "pending");
        waitForRows(pending, 1);
        server.data.getJSONArray("amenityBookings").remove(0); // cancelled meanwhile on another device

        // The confirm tap now hits a booking the server no longer has, so the request fails.
        pending.getChildAt(0).findViewById(R.id.cardView).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The failure alert is an androidx AlertDialog, which tells it apart from the loading
        // dialog shown while the request runs.
        AppTest.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        Dialog told = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.AlertMessageGeneric), ((TextView) told.findViewById(android.R.id.message)).getText().toString());
        for (Dialog shown : ShadowDialog.getShownDialogs()) assertTrue(shown == told || !shown.isShowing()); // the loading screen went
    }

    /** Logs in as alice and takes the dashboard the login opens off the started screens. */
    static void loginAlice() throws Exception {
        // Waiting for the started dashboard proves the login finished before the test goes on.
        Activity login = AppTest.login("alice", "alice123");
        AppTest.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        shadowOf(login).getNextStartedActivity();
    }

    /** The list of the tab with this section, once its fragment is there. */
    static RecyclerView list(AmenityListActivity activity, String section) {
        // A one-element array lets the lambda store the view it finds, since a lambda cannot
        // assign a local variable.
        RecyclerView[] found = {null};
        AppTest.waitUntil(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // A fragment only counts once its view exists; until then the wait keeps polling.
                if (section.equals(f.getArguments().getString("AmenityListFragment.SECTION_KEY")) && f.getView() != null) {
                    found[0] = f.getView().findViewById(R.id.rclAmenityList);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Waits until the list has this many rows (with the loading row, if any) and shows the first booking. */
    static void waitForRows(RecyclerView list, int count) {
        // Requiring child 0 to be a booking card, not just any row, means the rows are laid out
        // and the first one holds a booking.
        AppTest.waitUntil(() -> list.getAdapter().getItemCount() == count && list.getChildCount() > 0
                && list.getChildAt(0).getId() == R.id.cardView);
    }

    /**
     * Positions are child indexes among the laid-out views, which match adapter positions only
     * while the list is at its top.
     */
    static void assertRow(RecyclerView list, int position, String name, String date, String time, String status) {
        View row = list.getChildAt(position);
        assertEquals(name, ((TextView) row.findViewById(R.id.lblTitle)).getText().toString());
        assertEquals(date, ((TextView) row.findViewById(R.id.lblDate)).getText().toString());
        assertEquals(time, ((TextView) row.findViewById(R.id.lblTime)).getText().toString());
        assertEquals(status, ((TextView) row.findViewById(R.id.lblSubTitle)).getText().toString());
    }
}
