/*
 * Covers the maintenance feature under Robolectric against the local backend. It tests the paged
 * list with its three tabs, the wizard from step 2 through step 5 and the finish screen, the
 * detail screen with its photos, and the comment thread with edit and delete. It also tests the
 * photo limit, view recycling, parcelling, recreation, and a submit that fails while the screen is
 * stopped. Each test starts logged in, with the dashboard launch taken off the queue. Screens are
 * chained by building each next activity from the intent the previous one started. Row helpers
 * return null until a row is laid out, so they can serve as wait conditions.
 */
package com.melrerex.eastbourne.Activity.Maintenance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.melrerex.eastbourne.Activity.Maintenance.CreateNewMaintenance.NewMaintenanceFinish;
import com.melrerex.eastbourne.Activity.Maintenance.CreateNewMaintenance.NewMaintenanceStep2;
import com.melrerex.eastbourne.Activity.Maintenance.CreateNewMaintenance.NewMaintenanceStep3;
import com.melrerex.eastbourne.Activity.Maintenance.CreateNewMaintenance.NewMaintenanceStep4;
import com.melrerex.eastbourne.Activity.Maintenance.CreateNewMaintenance.NewMaintenanceStep5;
import com.melrerex.eastbourne.Activity.Maintenance.MaintenanceDetail.MaintenanceMessageActivity;
import com.melrerex.eastbourne.Activity.Maintenance.MaintenanceDetail.MantenanceDetailActivity;
import com.melrerex.eastbourne.Activity.Maintenance.MaintenanceList.MaintenanceListActivity;
import com.melrerex.eastbourne.AppTest;
import com.melrerex.eastbourne.Data.Model.Attachment.AttachmentFile;
import com.melrerex.eastbourne.Data.Model.MaintenanceRequest.MaintenanceRequest;
import com.melrerex.eastbourne.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MaintenanceTest {
    /**
     * The backend for this test, used to read what was submitted, to plant a photo, and to stop
     * the network.
     */
    private BackendServer server;

    @Before
    public void logIn() throws Exception {
        server = AppTest.startServer();
        Activity login = AppTest.login("alice", "alice123");
        AppTest.waitUntil(() -> shadowOf(login).getNextStartedActivity() != null); // the dashboard
    }

    @Test
    public void theListPagesEachSectionAndARowOpensItsRequest() {
        MaintenanceListActivity list = Robolectric.buildActivity(MaintenanceListActivity.class).setup().get();
        // The pending tab's list exists from the start, since its fragment is created with the
        // screen.
        RecyclerView pending = section(list, "pending");
        AppTest.waitUntil(() -> pending.getAdapter().getItemCount() == 11); // 10 rows and the loading row
        // Scrolling to the loading row asks for the next page.
        pending.scrollToPosition(10);
        AppTest.waitUntil(() -> pending.getAdapter().getItemCount() == 12); // the second page, no loading row
        pending.scrollToPosition(0);
        // After scrolling back, the test waits for row 0 to be laid out again before reading it.
        AppTest.waitUntil(() -> text(pending, 0, R.id.lblTitle) != null);
        assertEquals("Plumbing", text(pending, 0, R.id.lblTitle));
        assertEquals("12/05/2024", text(pending, 0, R.id.lblDate));
        assertEquals("Pending", text(pending, 0, R.id.lblSubTitle));

        // This list is found by the section key "anything else", and it holds the single
        // in-progress request.
        RecyclerView current = section(list, "anything else");
        AppTest.waitUntil(() -> text(current, 0, R.id.lblSubTitle) != null);
        assertEquals(1, current.getAdapter().getItemCount());
        assertEquals("In progress", text(current, 0, R.id.lblSubTitle));
        ((ViewPager) list.findViewById(R.id.viewPager)).setCurrentItem(2);
        // The completed tab's fragment and view appear only after the pager moves to it, so the
        // wait covers both.
        AppTest.waitUntil(() -> section(list, "completed") != null && text(section(list, "completed"), 0, R.id.lblSubTitle) != null);
        assertEquals("Completed", text(section(list, "completed"), 0, R.id.lblSubTitle));

        row(pending, 0).findViewById(R.id.cardView).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(MantenanceDetailActivity.class.getName(), open.getComponent().getClassName());
        // The row's request id is passed in the "id_key" extra.
        assertEquals(1, open.getIntExtra("id_key", 0));
    }

    @Test
    public void aNewRequestWithAPhotoIsSubmittedAndShownAmongThePending() throws Exception {
        MaintenanceListActivity list = Robolectric.buildActivity(MaintenanceListActivity.class).setup().get();
        // The add menu item starts step 2.
        shadowOf(list).clickMenuItem(R.id.menu_add);
        NewMaintenanceStep2 step2 = Robolectric.buildActivity(NewMaintenanceStep2.class, shadowOf(list).getNextStartedActivity()).setup().get();
        RecyclerView categories = step2.findViewById(R.id.rclMaintenanceCategory);
        AppTest.waitUntil(() -> row(categories, 2) != null);
        View plumbing = row(categories, 2); // sorted by name: Appliances, Electrical, Plumbing
        // The category name is shown in the view with id txtEmail.
        assertEquals("Plumbing", text(categories, 2, R.id.txtEmail));
        plumbing.findViewById(R.id.background).performClick();
        // The background click ticks the category, and btnShowDes unfolds its file list.
        plumbing.findViewById(R.id.btnShowDes).performClick();
        RecyclerView files = plumbing.findViewById(R.id.listFile);
        AppTest.waitUntil(() -> row(files, 0) != null);
        row(files, 0).performClick();
        // A guide file opens as ACTION_VIEW on its server URL.
        Intent file = shadowOf(step2).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, file.getAction());
        assertEquals(BackendServer.URL + "/files/plumbing-guide.png", file.getDataString());

        step2.findViewById(R.id.btnNext).performClick();
        NewMaintenanceStep3 step3 = Robolectric.buildActivity(NewMaintenanceStep3.class, shadowOf(step2).getNextStartedActivity()).setup().get();
        ((TextView) step3.findViewById(R.id.txtDetail)).setText("Water under the sink");
        step3.findViewById(R.id.btnNext).performClick();
        NewMaintenanceStep4 step4 = Robolectric.buildActivity(NewMaintenanceStep4.class, shadowOf(step3).getNextStartedActivity()).setup().get();
        takePhoto(step4);
        step4.findViewById(R.id.btnNext).performClick();
        NewMaintenanceStep5 step5 = Robolectric.buildActivity(NewMaintenanceStep5.class, shadowOf(step4).getNextStartedActivity()).setup().get();
        assertEquals("Plumbing", text(step5, R.id.txtMaintenanceType));
        step5.findViewById(R.id.btnNext).performClick();
        // The submit is asynchronous; the step finishes once it is done.
        AppTest.waitUntil(step5::isFinishing);
        // Latest first: the finish screen over the list over the dashboard.
        Intent shown = shadowOf(step5).getNextStartedActivity();
        assertEquals(NewMaintenanceFinish.class.getName(), shown.getComponent().getClassName());
        // The list launch comes next in the queue.
        assertEquals(MaintenanceListActivity.class.getName(), shadowOf(step5).getNextStartedActivity().getComponent().getClassName());
        NewMaintenanceFinish finish = Robolectric.buildActivity(NewMaintenanceFinish.class, shown).setup().get();
        finish.findViewById(R.id.btnbackToList).performClick();
        assertEquals(MaintenanceListActivity.class.getName(), shadowOf(finish).getNextStartedActivity().getComponent().getClassName());

        // The photo went out as JPEG bytes labelled image/jpeg, and is served back at its URL.
        JSONArray all = server.data.getJSONArray("maintenanceRequests");
        // The newest request is the last entry in the array.
        JSONObject sent = all.getJSONObject(all.length() - 1);
        assertEquals("Water under the sink", sent.getString("detail"));
        JSONObject photo = sent.getJSONArray("photos").getJSONObject(0);
        assertEquals("image/jpeg", photo.getString("file_type"));
        try (InputStream in = new URL(photo.getString("url")).openStream()) {
            // 0xFF followed by 0xD8 is the start-of-image marker that opens every JPEG file.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }

        MaintenanceListActivity again = Robolectric.buildActivity(MaintenanceListActivity.class).setup().get();
        RecyclerView pending = section(again, "pending");
        AppTest.waitUntil(() -> text(pending, 0, R.id.lblDate) != null);
        // The new request's date is today, in day/month/year form.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), text(pending, 0, R.id.lblDate));
        row(pending, 0).findViewById(R.id.cardView).performClick();
        Intent open = shadowOf(again).getNextStartedActivity();
        MantenanceDetailActivity detail = Robolectric.buildActivity(MantenanceDetailActivity.class, open).setup().get();
        AppTest.waitUntil(() -> detail.findViewById(R.id.mainView).getVisibility() == View.VISIBLE);
        assertEquals("Water under the sink", text(detail, R.id.TvContentDes));
        // With one photo, the middle slot imageView2 holds it.
        assertNotNull(((ImageView) detail.findViewById(R.id.imageView2)).getDrawable());
    }

    @Test
    public void theDetailShowsTheRequestAndItsPhotosOpenLarger() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MantenanceDetailActivity.class).putExtra("id_key", 1);
        MantenanceDetailActivity detail = Robolectric.buildActivity(MantenanceDetailActivity.class, open).setup().get();
        AppTest.waitUntil(() -> detail.findViewById(R.id.mainView).getVisibility() == View.VISIBLE);
        // The detail shows request 1's date, type, status, id and description as the server sent
        // them.
        assertEquals("12/05/2024", text(detail, R.id.tvDateValue));
        assertEquals("Plumbing", text(detail, R.id.tvTypeOMValue));
        assertEquals("Pending", text(detail, R.id.tvStatusValue));
        assertEquals("1", text(detail, R.id.tvRequestIdValue));
        assertEquals("The kitchen sink leaks under the cabinet.", text(detail, R.id.TvContentDes));
        ImageView left = detail.findViewById(R.id.imageView1);
        ImageView right = detail.findViewById(R.id.imageView3); // two photos take the outer slots
        assertEquals(View.VISIBLE, right.getVisibility());
        assertNotNull(left.getDrawable());
        assertNotNull(right.getDrawable());
        left.performClick();
        // Tapping a photo opens it in a dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        detail.findViewById(R.id.btnMessage).performClick();
        Intent messages = shadowOf(detail).getNextStartedActivity();
        assertEquals(MaintenanceMessageActivity.class.getName(), messages.getComponent().getClassName());
        // The message screen gets the same request id.
        assertEquals(1, messages.getIntExtra("id_key", 0));
    }

    @Test
    public void commentsAreListedSentAndTheWritersOwnEditedAndDeleted() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MaintenanceMessageActivity.class).putExtra("id_key", 1);
        MaintenanceMessageActivity thread = Robolectric.buildActivity(MaintenanceMessageActivity.class, open).setup().get();
        RecyclerView rows = thread.findViewById(R.id.RCView);
        // Waiting for row 1 means at least two comments are laid out.
        AppTest.waitUntil(() -> row(rows, 1) != null);
        // Row 0 is a comment written by someone else.
        assertEquals("Building Manager", text(rows, 0, R.id.tvUserName));
        // Someone else's comment offers no edit.
        assertFalse(row(rows, 0).findViewById(R.id.cardViewMessage).hasOnClickListeners());

        ((EditText) thread.findViewById(R.id.edtMessage)).setText("See you then");
        thread.findViewById(R.id.btnSend).performClick();
        // The sent comment appears as row 2, under the resident's name.
        AppTest.waitUntil(() -> "See you then".equals(text(rows, 2, R.id.tvComment)));
        assertEquals("Alice Green", text(rows, 2, R.id.tvUserName));

        // Row 1 is the resident's own comment, so its card opens the edit dialog.
        row(rows, 1).findViewById(R.id.cardViewMessage).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.edtMessage)).setText("Thanks, I will be home after nine.");
        edit.findViewById(R.id.btnUpdate).performClick();
        AppTest.waitUntil(() -> "Thanks, I will be home after nine.".equals(text(rows, 1, R.id.tvComment)));

        row(rows, 2).findViewById(R.id.cardViewMessage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDelete).performClick();
        // A deleted comment keeps its row but loses its click listener.
        AppTest.waitUntil(() -> row(rows, 2) != null && !row(rows, 2).findViewById(R.id.cardViewMessage).hasOnClickListeners());
        TextView deleted = row(rows, 2).findViewById(R.id.tvComment);
        // The deleted comment's text is struck through.
        assertTrue((deleted.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

        // One holder reused for the deleted comment, the writer's own, then someone else's.
        RecyclerView.ViewHolder reused = rows.getAdapter().createViewHolder(rows, 0);
        rows.getAdapter().bindViewHolder(reused, 2);
        rows.getAdapter().bindViewHolder(reused, 1);
        TextView own = reused.itemView.findViewById(R.id.tvComment);
        // Binding the resident's comment after the deleted one must clear the strike-through and
        // the (225, 225, 225) grey.
        assertEquals(0, own.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        assertTrue(own.getCurrentTextColor() != Color.rgb(225, 225, 225));
        rows.getAdapter().bindViewHolder(reused, 0);
        // Binding someone else's comment after the resident's must drop the click listener.
        assertFalse(reused.itemView.findViewById(R.id.cardViewMessage).hasOnClickListeners());
    }

    @Test
    public void nextWithoutACategoryWarnsAndAtMostThreePhotosAreKept() {
        NewMaintenanceStep2 step2 = Robolectric.buildActivity(NewMaintenanceStep2.class).setup().get();
        AppTest.waitUntil(() -> ((RecyclerView) step2.findViewById(R.id.rclMaintenanceCategory)).getAdapter() != null);
        // With no category ticked, Next shows a warning and starts nothing.
        step2.findViewById(R.id.btnNext).performClick();
        assertEquals(step2.getString(R.string.maintenance_new_maintenance_step2_warning_message), message(ShadowDialog.getLatestDialog()));
        assertNull(shadowOf(step2).getNextStartedActivity());

        NewMaintenanceStep4 step4 = Robolectric.buildActivity(NewMaintenanceStep4.class).setup().get();
        takePhoto(step4);
        takePhoto(step4);
        takePhoto(step4);
        // A fourth camera tap shows the limit alert, and the list stays at three photos.
        step4.findViewById(R.id.btnCamera).performClick();
        assertEquals(step4.getString(R.string.maintenance_new_maximum_photo_allow), message(ShadowDialog.getLatestDialog()));
        assertEquals(3, ((RecyclerView) step4.findViewById(R.id.rclPhoto)).getAdapter().getItemCount());

        RecyclerView photos = step4.findViewById(R.id.rclPhoto);
        AppTest.waitUntil(() -> row(photos, 0) != null);
        // Tapping a photo adds a popup fragment tagged "TAG".
        row(photos, 0).performClick();
        AppTest.waitUntil(() -> step4.getSupportFragmentManager().findFragmentByTag("TAG") != null);
        Fragment popup = step4.getSupportFragmentManager().findFragmentByTag("TAG");
        // The popup must have its view and be resumed before its Remove button is clicked.
        AppTest.waitUntil(() -> popup.getView() != null && popup.isResumed());
        popup.getView().findViewById(R.id.btnRemove).performClick();
        // Remove takes the photo out of the list, leaving two.
        assertEquals(2, photos.getAdapter().getItemCount());
    }

    @Test
    public void aReusedCategoryRowShowsItsOwnTickAndIsFolded() {
        NewMaintenanceStep2 step2 = Robolectric.buildActivity(NewMaintenanceStep2.class).setup().get();
        RecyclerView categories = step2.findViewById(R.id.rclMaintenanceCategory);
        AppTest.waitUntil(() -> row(categories, 2) != null);
        RecyclerView.ViewHolder reused = categories.getAdapter().createViewHolder(categories, 0);
        categories.getAdapter().bindViewHolder(reused, 2); // Plumbing, ticked and unfolded
        // Ticks and unfolds Plumbing through the reused holder.
        reused.itemView.findViewById(R.id.background).performClick();
        reused.itemView.findViewById(R.id.btnShowDes).performClick();
        categories.getAdapter().bindViewHolder(reused, 0); // Appliances
        // Binding another category must reset the tick to INVISIBLE and fold the description to
        // GONE, rather than keep the last row's state.
        assertEquals(View.INVISIBLE, reused.itemView.findViewById(R.id.icCheck).getVisibility());
        assertEquals(View.GONE, reused.itemView.findViewById(R.id.txtContent).getVisibility());
        categories.getAdapter().bindViewHolder(reused, 2);
        // Binding Plumbing again shows its tick, so the tick is stored for each category and not
        // in the view.
        assertEquals(View.VISIBLE, reused.itemView.findViewById(R.id.icCheck).getVisibility());
    }

    @Test
    public void aSectionWhoseViewIsMadeAgainStartsFromTheFirstPage() {
        MaintenanceListActivity list = Robolectric.buildActivity(MaintenanceListActivity.class).setup().get();
        // Eleven items means the first page and its loading row are in.
        AppTest.waitUntil(() -> section(list, "pending").getAdapter().getItemCount() == 11);
        Fragment pending = null;
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            // requireArguments throws if a fragment has no arguments, so every fragment here is
            // expected to carry a section key.
            if ("pending".equals(f.requireArguments().getString("MaintenanceListFragment.SECTION_KEY"))) pending = f;
        }
        // Detaching and then attaching destroys and rebuilds the fragment's view while the
        // fragment instance stays.
        list.getSupportFragmentManager().beginTransaction().detach(pending).commitNow();
        list.getSupportFragmentManager().beginTransaction().attach(pending).commitNow();
        // Row 0's date shows the rebuilt view loaded the first page again.
        AppTest.waitUntil(() -> "12/05/2024".equals(text(section(list, "pending"), 0, R.id.lblDate)));
    }

    @Test
    public void aRequestKeepsItsPhotosThroughAParcel() {
        MaintenanceRequest request = new MaintenanceRequest();
        AttachmentFile photo = new AttachmentFile();
        photo.setUrl(BackendServer.URL + "/files/leak-sink.png");
        request.addAttachmentFiles(photo);
        Parcel parcel = Parcel.obtain();
        request.writeToParcel(parcel, 0);
        // The parcel must be rewound to its start before it is read back.
        parcel.setDataPosition(0);
        // The photo URL that comes out of the parcel matches the one that went in.
        assertEquals(photo.getUrl(), MaintenanceRequest.CREATOR.createFromParcel(parcel).getFiles().get(0).getUrl());
    }

    @Test
    public void thePhotoPopupClosesWhenTheScreenIsMadeAgain() {
        ActivityController<NewMaintenanceStep4> screen = Robolectric.buildActivity(NewMaintenanceStep4.class).setup();
        takePhoto(screen.get());
        RecyclerView photos = screen.get().findViewById(R.id.rclPhoto);
        AppTest.waitUntil(() -> row(photos, 0) != null);
        row(photos, 0).performClick();
        AppTest.waitUntil(() -> screen.get().getSupportFragmentManager().findFragmentByTag("TAG") != null);
        screen.recreate(); // e.g. rotated
        // The popup fragment is gone after recreation.
        AppTest.waitUntil(() -> screen.get().getSupportFragmentManager().findFragmentByTag("TAG") == null);
    }

    @Test
    public void aSubmitFailingInTheBackgroundClosesTheLoadingAndTells() {
        MaintenanceRequest request = new MaintenanceRequest();
        // The request is given a date and a detail before it is passed to step 5 in the extra.
        request.setTempDate(new Date());
        request.setDetail("Water under the sink");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NewMaintenanceStep5.class).putExtra(NewMaintenanceStep5.MAINTENANCE_REQUEST_KEY, request);
        ActivityController<NewMaintenanceStep5> screen = Robolectric.buildActivity(NewMaintenanceStep5.class, open).setup();
        server.stop(); // no network
        screen.get().findViewById(R.id.btnNext).performClick();
        // The latest dialog right after the click is the loading dialog.
        Dialog loading = ShadowDialog.getLatestDialog();
        // The screen is paused and stopped while the request fails in the background.
        screen.pause().stop();
        // The loading dialog closes even while the screen is stopped.
        AppTest.waitUntil(() -> !loading.isShowing());
        screen.start().resume();
        // After resuming, a different dialog is showing, which tells that the submit failed.
        assertTrue(ShadowDialog.getLatestDialog() != loading && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    @Config(qualifiers = "w320dp-h800dp")
    public void aTallPhotoOpensWithinTheScreenAtItsShape() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 95 by 100 PNG, taller than it is wide, is stored on the server and becomes request 1's
        // first photo.
        ImageIO.write(new BufferedImage(95, 100, BufferedImage.TYPE_INT_RGB), "png", png);
        server.byId("maintenanceRequests", 1).getJSONArray("photos").getJSONObject(0).put("url", server.storeFile(png.toByteArray(), "image/png"));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MantenanceDetailActivity.class).putExtra("id_key", 1);
        MantenanceDetailActivity detail = Robolectric.buildActivity(MantenanceDetailActivity.class, open).setup().get();
        AppTest.waitUntil(() -> detail.findViewById(R.id.mainView).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.imageView1).performClick();
        WindowManager.LayoutParams shown = ShadowDialog.getLatestDialog().getWindow().getAttributes();
        // The Config qualifier gives a screen 320dp wide, and the dialog stays within that width.
        assertTrue(shown.width <= 320);
        // The height keeps the 95:100 shape in integer arithmetic; for example, a width of 304
        // gives 304 * 100 / 95 = 320.
        assertEquals(shown.width * 100 / 95, shown.height);
    }

    /** Taps Camera (permission granted, a camera app present) and hands back a small bitmap as the camera would. */
    private static void takePhoto(NewMaintenanceStep4 step4) {
        // The photo list's adapter must exist before the camera tap.
        AppTest.waitUntil(() -> ((RecyclerView) step4.findViewById(R.id.rclPhoto)).getAdapter() != null);
        shadowOf(step4.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        // Registers an activity for the image-capture intent, so the screen finds a camera app to
        // start.
        shadowOf(step4.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        step4.findViewById(R.id.btnCamera).performClick();
        // The capture is started for a result, and its intent is answered with RESULT_OK.
        Intent capture = shadowOf(step4).getNextStartedActivityForResult().intent;
        // A small bitmap is put in the "data" extra, the thumbnail form a capture returns when no
        // output file is given.
        Bitmap thumbnail = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
        shadowOf(step4).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));
    }

    /** The list of the tab with this section, once its fragment exists. */
    private static RecyclerView section(MaintenanceListActivity list, String section) {
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            // Fragments without a view are skipped, so null also means the view is not made yet.
            if (section.equals(f.requireArguments().getString("MaintenanceListFragment.SECTION_KEY")) && f.getView() != null) {
                return f.getView().findViewById(R.id.rclMaintenance);
            }
        }
        return null;
    }

    private static View row(RecyclerView list, int position) {
        // A position that is not laid out has no holder, and the helper returns null for it.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The text of a view in a row of the list, or null while that row (or that view in it) is not shown. */
    private static String text(RecyclerView list, int position, int id) {
        View row = row(list, position);
        TextView view = row == null ? null : row.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    private static String message(Dialog dialog) {
        // Reads the alert's standard message view.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
