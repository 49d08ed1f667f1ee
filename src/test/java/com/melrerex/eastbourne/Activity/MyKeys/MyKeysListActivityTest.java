/*
 * Drives the resident's key screens under Robolectric from login to detail. The test logs in as
 * alice, builds the list activity and waits for its two rows. It clicks each row, takes the intent
 * the list fired and builds the detail activity from it. The detail screen's status drawable and
 * its single history row then show the key's state: a returned key has both dates, a contact, a
 * company and a reason, and a key still out has empty sign-in and reason fields.
 */
package com.melrerex.eastbourne.Activity.MyKeys;

import static com.melrerex.eastbourne.Activity.ResidentTest.loginAsAlice;
import static com.melrerex.eastbourne.Activity.ResidentTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.eastbourne.Activity.MyKeys.MyKeysDetail.MyKeysDetailActivity;
import com.melrerex.eastbourne.Activity.MyKeys.MyKeysList.MyKeysListActivity;
import com.melrerex.eastbourne.AppTest;
import com.melrerex.eastbourne.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyKeysListActivityTest {

    @Test
    public void listsTheApartmentsKeysAndOpensOneWithItsStatusAndHistory() throws Exception {
        loginAsAlice();
        // setup() takes the activity through create, start and resume, so its views exist before
        // findViewById is called.
        MyKeysListActivity list = Robolectric.buildActivity(MyKeysListActivity.class).setup().get();
        RecyclerView keys = list.findViewById(R.id.rclMyKeys);
        // The test waits instead of asserting at once because the rows only appear after the list
        // has loaded.
        AppTest.waitUntil(() -> keys.getChildCount() == 2); // the resident's apartment has two keys
        View row = keys.getChildAt(0);
        assertEquals("Front door 4B", text(row, R.id.txtKey));
        assertEquals("Apartment key", text(row, R.id.txtReceived));
        assertEquals("Concierge desk", text(row, R.id.txtLocation));

        MyKeysDetailActivity detail = open(row);
        assertEquals("Front door 4B", text(detail.getWindow().getDecorView(), R.id.txtKey));
        // The background is compared by the drawable resource it was created from, so the status
        // colour is checked without any pixels.
        assertEquals(R.drawable.bg_status_mykey_green, shadowOf(detail.findViewById(R.id.imgKey).getBackground()).getCreatedFromResId());
        View history = historyRow(detail);
        assertEquals("01/05/2024", text(history, R.id.txtSignOutDate));
        assertEquals("02/05/2024", text(history, R.id.txtSignInDate));
        assertEquals("Tom Reed", text(history, R.id.txtContact));
        assertEquals("Bright Sparks Electrical", text(history, R.id.txtCompany));
        assertEquals("Switchboard repair", text(history, R.id.txtReason));

        // A key still out is red, with no sign-in and no reason.
        MyKeysDetailActivity out = open(keys.getChildAt(1));
        assertEquals(R.drawable.bg_status_mykey_red, shadowOf(out.findViewById(R.id.imgKey).getBackground()).getCreatedFromResId());
        history = historyRow(out);
        assertEquals("06/05/2024", text(history, R.id.txtSignOutDate));
        assertEquals("", text(history, R.id.txtSignInDate));
        assertEquals("", text(history, R.id.txtReason));
    }

    /**
     * This clicks the row's viewBackground and builds the detail activity from the intent that
     * click started. The cast assumes the row's context is the list activity.
     * getNextStartedActivity consumes the intent, so each click must be paired with exactly one
     * call.
     */
    private static MyKeysDetailActivity open(View row) {
        row.findViewById(R.id.viewBackground).performClick();
        Activity list = (Activity) row.getContext();
        return Robolectric.buildActivity(MyKeysDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    private static View historyRow(MyKeysDetailActivity detail) {
        RecyclerView history = detail.findViewById(R.id.rclKeyHistory);
        // The wait ends only at exactly one history row, so a key with no history or with several
        // entries would never satisfy it.
        AppTest.waitUntil(() -> history.getChildCount() == 1);
        return history.getChildAt(0);
    }
}
