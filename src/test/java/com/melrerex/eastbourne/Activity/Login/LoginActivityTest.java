/*
 * Checks the login screen. Correct credentials store the user, resident and building, start the
 * dashboard as a new task that clears the old one, and finish the login screen. A stored login
 * sends a freshly created login screen straight on to the dashboard. An empty password and a wrong
 * password both show the same alert, and neither stores a token, starts a screen or finishes the
 * screen.
 */
package com.melrerex.eastbourne.Activity.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.melrerex.eastbourne.Activity.Dashboard.DashboardActivity;
import com.melrerex.eastbourne.AppTest;
import com.melrerex.eastbourne.Data.Model.UserInfo.Building;
import com.melrerex.eastbourne.Data.Model.UserInfo.Resident;
import com.melrerex.eastbourne.Data.Model.UserInfo.User;
import com.melrerex.eastbourne.R;
import com.melrerex.eastbourne.Services.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Masking the launch flags with both bits and comparing the result shows that both are set,
     * whatever other flags the launch carries.
     */
    private static final int NEW_CLEAR_TASK = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;

    @Test
    public void goodCredentialsStoreTheLoginAndOpenTheDashboard() throws Exception {
        Activity login = AppTest.login("alice", "alice123");
        // Peeking leaves the launch in the queue for the read below.
        AppTest.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(NEW_CLEAR_TASK, next.getFlags() & NEW_CLEAR_TASK);
        assertTrue(login.isFinishing());
        assertEquals(1, User.get().getId());
        assertEquals("4B", Resident.get().getApartment());
        assertEquals(1, Building.get().getId());

        // A stored login skips the login screen.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).create().get();
        assertEquals(DashboardActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void anEmptyFieldOrAWrongPasswordShowsTheAlert() {
        AppTest.startServer();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.txtUsername)).setText("alice");
        login.findViewById(R.id.btnLogin).performClick();
        // Read straight after the click with no wait, so the empty-field alert is shown at once.
        Dialog empty = ShadowDialog.getLatestDialog();
        assertEquals(login.getString(R.string.AlertMessageInvalidUserNameOrPassword), messageOf(empty));

        ((EditText) login.findViewById(R.id.txtPassword)).setText("wrong");
        login.findViewById(R.id.btnLogin).performClick();
        // The second alert has the same text, so the wait looks for a different dialog object
        // instead.
        AppTest.waitUntil(() -> ShadowDialog.getLatestDialog() != empty);
        assertEquals(login.getString(R.string.AlertMessageInvalidUserNameOrPassword), messageOf(ShadowDialog.getLatestDialog()));
        assertNull(PreferenceManager.getAccessToken(login));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    private static String messageOf(Dialog dialog) {
        // Reads the alert's standard message view.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
