package com.melrerex.eastbourne.Activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.melrerex.eastbourne.AppTest;

/**
 * Helpers for the tests of the resident's screens (documents, businesses, keys, parcels, notices, staff).
 */
public class ResidentTest {

    /** Logs Alice in and drops the dashboard the login screen opens, so the next started screen is the test's. */
    public static void loginAsAlice() throws Exception {
        Activity login = AppTest.login("alice", "alice123");
        AppTest.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        shadowOf(login).getNextStartedActivity();
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
