/*
 * Logs Alice in, opens the staff list and checks its two rows, then exercises the call and email
 * buttons of the first row. A call goes through a runtime permission request with code 1000; the
 * test answers it by hand through answer(), first refusing and then granting. Email depends on
 * whether any app resolves a mailto ACTION_SENDTO intent. Robolectric queues started activities,
 * so each getNextStartedActivity consumes one, and null means nothing further was started.
 */
package com.melrerex.eastbourne.Activity.Staff;

import static org.junit.Assert.assertArrayEquals;
import static com.melrerex.eastbourne.Activity.ResidentTest.loginAsAlice;
import static com.melrerex.eastbourne.Activity.ResidentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.eastbourne.AppTest;
import com.melrerex.eastbourne.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StaffListActivityTest {

    @Test
    public void listsTheStaffAndCallsOrEmailsThem() throws Exception {
        loginAsAlice();
        StaffListActivity activity = Robolectric.buildActivity(StaffListActivity.class).setup().get();
        RecyclerView staff = activity.findViewById(R.id.rclStaffList);
        // Rows are bound only after the server's answer arrives, so the test waits for both
        // children before reading them.
        AppTest.waitUntil(() -> staff.getChildCount() == 2);
        View sam = staff.getChildAt(0);
        // The row's name view reuses the id txtDrawerUserName.
        assertEquals("Sam Porter", text(sam, R.id.txtDrawerUserName));
        assertEquals("Concierge", text(sam, R.id.txtPosition));
        assertEquals("0411 222 333", text(sam, R.id.txtPhone));
        assertEquals("02 9000 2001", text(staff.getChildAt(1), R.id.txtPhone)); // no mobile: the phone
        // The avatar loads asynchronously, so the test waits for its drawable instead of asserting
        // it at once.
        AppTest.waitUntil(() -> ((ImageView) sam.findViewById(R.id.imgAvatar)).getDrawable() != null);

        // Call asks for CALL_PHONE first: refused, it tells so; granted, it dials, once.
        sam.findViewById(R.id.btnStaffPhone).performClick();
        // Robolectric records the request and also starts the system's permission screen; that
        // intent is consumed here so later null checks see only intents the screen starts itself.
        assertEquals(1000, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        answer(activity, PackageManager.PERMISSION_DENIED);
        assertEquals(activity.getString(R.string.AlertPermissionGrantFailure), ShadowToast.getTextOfLatestToast());
        // A refusal must not start a call.
        assertNull(shadowOf(activity).getNextStartedActivity());
        sam.findViewById(R.id.btnStaffPhone).performClick();
        shadowOf(activity).getNextStartedActivity(); // asked again
        // Granting CALL_PHONE on the application as well makes a later permission check agree with
        // the granted answer given next.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        answer(activity, PackageManager.PERMISSION_GRANTED);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The shown number "0411 222 333" is dialled without its spaces.
        assertEquals("tel:0411222333", call.getDataString());
        // The grant starts exactly one call.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Email tells there is no mail app, or opens the one there is.
        sam.findViewById(R.id.btnStaffEmail).performClick();
        // No mail app is registered yet, so the screen shows a toast and starts nothing.
        assertEquals(activity.getString(R.string.ALertNoEmailApp), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "mail.app";
        mailApp.activityInfo.name = "mail.app.Compose";
        // The mail app must be registered for exactly ACTION_SENDTO with a mailto: URI for the
        // screen's lookup to find it.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mailApp);
        sam.findViewById(R.id.btnStaffEmail).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertArrayEquals(new String[]{"sam@harbourview.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    /** Answers the CALL_PHONE question the way the system hands the answer to the screen. */
    private static void answer(StaffListActivity activity, int result) {
        // Activity routes a result whose who starts with "@android:requestPermissions:" to
        // onRequestPermissionsResult, reading the names and results extras, with 1000 as the
        // request code.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", 1000, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.CALL_PHONE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
    }
}
