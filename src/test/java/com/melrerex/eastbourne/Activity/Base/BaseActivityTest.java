/*
 * Checks that displayAlert on a screen based on BaseActivity shows the failure's message and also
 * sends a bug report to the backend server.
 */
package com.melrerex.eastbourne.Activity.Base;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import com.melrerex.eastbourne.Activity.MyServices.MyServicesActivity;
import com.melrerex.eastbourne.AppTest;
import com.melrerex.eastbourne.Error.ServerFailure;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void anErrorAlertShowsItsMessageAndIsReported() throws Exception {
        BackendServer server = AppTest.startServer();
        AppTest.login("alice", "alice123");
        JSONArray reports = server.data.getJSONArray("bugReports");
        BaseActivity screen = Robolectric.buildActivity(MyServicesActivity.class).setup().get();

        // The third argument is null, and the alert still shows and reports.
        screen.displayAlert("Error", new ServerFailure("The room is taken."), null);

        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("The room is taken.", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // The report is sent asynchronously, so the test waits for it to reach the server's list.
        AppTest.waitUntil(() -> reports.length() == 1);
        JSONObject report = reports.getJSONObject(0);
        // The report carries the failure's code as a string and the simple class name of the
        // failure.
        assertEquals("3", report.getString("code"));
        assertEquals("ServerFailure", report.getString("exceptionName"));
    }
}
