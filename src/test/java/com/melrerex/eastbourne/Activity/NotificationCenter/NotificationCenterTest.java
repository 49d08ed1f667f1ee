/*
 * Exercises the notification centre against a test backend started fresh for each test, with alice
 * logged in. The centre has a Broadcast tab and a Maintenance tab with unread badges and per-row
 * unread markers. Marking, sharing and opening a request all go through the detail activity. Read
 * state is checked in three places: the views, the lists held statically by Notification, and the
 * JSON data the server keeps. Each test waits for the centre's progressBar4 to turn INVISIBLE,
 * which marks the end of loading, and the controller is destroyed after every test.
 */
package com.melrerex.eastbourne.Activity.NotificationCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.melrerex.eastbourne.Activity.Maintenance.MaintenanceDetail.MantenanceDetailActivity;
import com.melrerex.eastbourne.AppTest;
import com.melrerex.eastbourne.Data.Model.NotificationCenter.Notification;
import com.melrerex.eastbourne.R;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class NotificationCenterTest {
    private BackendServer server;
    private ActivityController<NotificationActivity> opened;
    private NotificationActivity centre;

    @Before
    public void openTheCentre() throws Exception {
        // The server must be running before login, and the test keeps a handle on it to read its
        // data or stop it.
        server = AppTest.startServer();
        AppTest.login("alice", "alice123");
        opened = Robolectric.buildActivity(NotificationActivity.class).setup();
        centre = opened.get();
        AppTest.waitUntil(() -> centre.findViewById(R.id.progressBar4).getVisibility() == View.INVISIBLE);
    }

    @After
    public void closeTheCentre() {
        // Stops it observing the dashboard's signal in later tests.
        opened.destroy();
    }

    @Test
    public void theCentreFillsBothTabsWithUnreadMarkersAndMarksAllRead() throws Exception {
        ViewPager pager = centre.findViewById(R.id.vPager);
        assertEquals("Broadcast", pager.getAdapter().getPageTitle(0));
        assertEquals("Maintenance", pager.getAdapter().getPageTitle(1));
        assertEquals(View.VISIBLE, centre.findViewById(R.id.tvUnreadNoti1).getVisibility());
        assertEquals(View.VISIBLE, centre.findViewById(R.id.tvUnreadNoti2).getVisibility());
        View firstRow = row(pager, 0, 0);
        assertEquals("Water will be off on Friday from 9 am to noon.", ((TextView) firstRow.findViewById(R.id.tvNotiText)).getText().toString());
        assertEquals("02/05/2024", ((TextView) firstRow.findViewById(R.id.tvNotiTime)).getText().toString());
        assertEquals(View.VISIBLE, firstRow.findViewById(R.id.viewUnread).getVisibility());
        // Row 1 of the Broadcast tab has its unread marker INVISIBLE, which shows the marker
        // follows each notification's own read state.
        assertEquals(View.INVISIBLE, row(pager, 0, 1).findViewById(R.id.viewUnread).getVisibility());

        shadowOf(centre).clickMenuItem(R.id.markAllAsRead);
        // Read state is held as the literal string "null" until marked, so the test waits for the
        // shared static Broadcast list to drop that value.
        AppTest.waitUntil(() -> !"null".equals(Notification.getListNotificationB().get(0).getViewTime()));
        assertEquals(View.INVISIBLE, centre.findViewById(R.id.tvUnreadNoti1).getVisibility());
        assertEquals(View.INVISIBLE, centre.findViewById(R.id.tvUnreadNoti2).getVisibility());
        assertEquals(View.INVISIBLE, row(pager, 0, 0).findViewById(R.id.viewUnread).getVisibility());
        JSONArray all = server.data.getJSONArray("notifications");
        for (int i = 0; i < all.length(); i++) {
            // Only alice's notifications are marked read.
            assertEquals(all.getJSONObject(i).getInt("residentId") == 2, all.getJSONObject(i).isNull("viewTime"));
        }
    }

    @Test
    public void theDetailMarksReadSharesAndOpensTheRequest() throws Exception {
        ViewPager pager = centre.findViewById(R.id.vPager);
        // Moving to tab 1 selects Maintenance, so row(pager, 1, 0) opens a maintenance
        // notification.
        pager.setCurrentItem(1);
        row(pager, 1, 0).performClick();
        Intent next = shadowOf(centre).getNextStartedActivity();
        assertEquals(NotificationDetailActivity.class.getName(), next.getComponent().getClassName());

        NotificationDetailActivity detail = Robolectric.buildActivity(NotificationDetailActivity.class, next).setup().get();
        assertEquals("Your request is in progress.", ((TextView) detail.findViewById(R.id.tvTittle)).getText().toString());
        assertEquals("01/05/2024", ((TextView) detail.findViewById(R.id.tvTime)).getText().toString());
        AppTest.waitUntil(() -> !"null".equals(Notification.getListNotificationM().get(0).getViewTime()));
        // The server-side record, notification id 3, must now hold a viewTime too, not only the
        // in-memory list.
        assertFalse(server.byId("notifications", 3).isNull("viewTime"));

        shadowOf(detail).clickMenuItem(R.id.sharenoti);
        // Sharing starts a chooser, and the actual SEND intent sits inside it under EXTRA_INTENT.
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Your request is in progress.", share.getStringExtra(Intent.EXTRA_TEXT));

        detail.findViewById(R.id.btnGotoMR).performClick();
        Intent request = shadowOf(detail).getNextStartedActivity();
        assertEquals(MantenanceDetailActivity.class.getName(), request.getComponent().getClassName());
        // The id_key extra defaults to 0 if absent, so the value 1 proves the request id was
        // passed.
        assertEquals(1, request.getIntExtra("id_key", 0));
    }

    @Test
    public void aBroadcastShowsItsFullTextHasNoRequestAndIsMarkedInItsOwnList() throws Exception {
        ViewPager pager = centre.findViewById(R.id.vPager);
        row(pager, 0, 0).performClick();
        NotificationDetailActivity detail = Robolectric.buildActivity(NotificationDetailActivity.class,
                shadowOf(centre).getNextStartedActivity()).setup().get();
        assertEquals("Water will be off on Friday from 9 am to noon while the pumps are serviced.",
                ((TextView) detail.findViewById(R.id.tvTittle)).getText().toString());
        // A broadcast notification hides the go-to-request button, because it has no request
        // behind it.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.btnGotoMR).getVisibility());
        AppTest.waitUntil(() -> !"null".equals(Notification.getListNotificationB().get(0).getViewTime()));
        // The Maintenance list's first entry stays "null", which shows that opening a broadcast
        // marks only the Broadcast list.
        assertEquals("null", Notification.getListNotificationM().get(0).getViewTime());
        assertFalse(server.byId("notifications", 1).isNull("viewTime"));
    }

    @Test
    public void aListThatCannotBeHadHidesTheSpinnerAndSaysSo() throws Exception {
        // The server is stopped before the centre is rebuilt, so the new load fails. The first
        // centre is destroyed here because opened is reassigned next, and @After destroys only the
        // rebuilt one.
        server.stop();
        opened.destroy();
        opened = Robolectric.buildActivity(NotificationActivity.class).setup();
        NotificationActivity offline = opened.get();
        AppTest.waitUntil(() -> offline.findViewById(R.id.progressBar4).getVisibility() == View.INVISIBLE);
        // The failure is reported in a dialog carrying the generic alert text, read from the
        // dialog's standard message view.
        assertEquals(offline.getString(R.string.AlertMessageGeneric),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    /** The laid-out row of a tab's list. */
    private static View row(ViewPager pager, int tab, int position) {
        // instantiateItem is used to reach the tab's fragment, and the test then reads that
        // fragment's view.
        NotificationTabFragment page = (NotificationTabFragment) pager.getAdapter().instantiateItem(pager, tab);
        RecyclerView list = page.requireView().findViewById(R.id.rclNotifications);
        // The list is measured and laid out by hand at 1080 by 1920 because a RecyclerView binds
        // no holders until layout, and findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
