/*
 * Drives the profile screen under Robolectric against the local BackendServer. Each test starts
 * the server, logs Alice in, builds ProfileActivity and waits for her name to appear, because the
 * profile fills in only after the server answers. The first test edits two fields, saves, and
 * checks the screen, the server's resident record and the dashboard drawer. The second test
 * answers a camera request with a bitmap. It then follows the new photo URL from the locally
 * stored Resident to the server record and the downloadable file.
 */
package com.melrerex.eastbourne.Activity.Profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.melrerex.eastbourne.Activity.Dashboard.DashboardActivity;
import com.melrerex.eastbourne.AppTest;
import com.melrerex.eastbourne.Data.Model.UserInfo.Resident;
import com.melrerex.eastbourne.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    @Test
    public void showsAndSavesTheProfile() throws Exception {
        BackendServer server = AppTest.startServer();
        AppTest.login("alice", "alice123");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // waitUntil idles the main looper every 20 ms so queued network callbacks run; reading the
        // views straight after setup would find them still empty.
        AppTest.waitUntil(() -> text(profile, R.id.txtName).equals("Alice Green"));
        assertEquals("4B", text(profile, R.id.txtApartment));
        assertEquals("Owner", text(profile, R.id.txtStatus));
        // The mobile number is shown in an editable field; the text helper still reads it because
        // EditText extends TextView.
        assertEquals("0400 111 222", text(profile, R.id.edtMobile));

        ((EditText) profile.findViewById(R.id.edtFirstName)).setText("Alicia");
        ((EditText) profile.findViewById(R.id.edtMobile)).setText("0400 999 888");
        // Saving is asynchronous, so the name only changes once the server replies, which is why
        // the next line waits rather than asserting.
        profile.findViewById(R.id.btnSave).performClick();
        AppTest.waitUntil(() -> text(profile, R.id.txtName).equals("Alicia Green"));
        // Resident id 1 is the record Alice logs in as; reading it from the server proves both
        // edits were sent, not just shown.
        JSONObject alice = server.byId("residents", 1);
        assertEquals("Alicia 0400 999 888", alice.getString("first_name") + " " + alice.getString("mobile"));
        // The dashboard under the profile shows the saved name in its drawer.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // A dashboard built after the save reads the stored resident, so it already carries the
        // new first name.
        assertEquals("Alicia Green", text(dashboard, R.id.txtDrawerUserName));
    }

    @Test
    public void aNewPhotoIsUploadedAndKeptOnTheResident() throws Exception {
        BackendServer server = AppTest.startServer();
        AppTest.login("alice", "alice123");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        AppTest.waitUntil(() -> text(profile, R.id.txtName).equals("Alice Green"));

        // A camera app is there and may be used.
        ResolveInfo camera = new ResolveInfo();
        // Robolectric's package manager resolves no intents by default; registering this entry
        // makes an ACTION_IMAGE_CAPTURE intent resolvable, as the next lines require.
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // With CAMERA already granted, no permission prompt comes first, so the next started
        // activity is the capture intent itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        profile.findViewById(R.id.btnCamera).performClick();
        Intent capture = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // receiveResult matches the intent to its request code and delivers the result; the "data"
        // extra carries an 8 by 8 bitmap as the captured thumbnail.
        shadowOf(profile).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));

        // Waits until the stored resident's photo no longer ends with Alice's original
        // /files/alice.png, meaning the upload finished and the resident was updated.
        AppTest.waitUntil(() -> !Resident.get().getPhoto().endsWith("/files/alice.png"));
        String url = Resident.get().getPhoto();
        assertEquals(url, server.byId("residents", 1).getJSONObject("photo").getString("url"));
        assertTrue(url.startsWith(BackendServer.URL + "/files/"));
        // Fetching the URL proves the server actually stored a non-empty file, not just a record.
        try (var in = new URL(url).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
    }

    /**
     * Works for any TextView subclass, including the EditText fields above.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
