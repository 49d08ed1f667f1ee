/*
 * Exercises the dashboard screen under Robolectric against a local backend whose JSON data a test
 * may edit before it builds the screen. The @Before method starts the server, logs in, takes the
 * login's dashboard launch off the started-activity queue, and resets static fields of
 * DashboardActivity by reflection, so each test begins from first-launch state. Tests then build
 * screens, wait for replies, and read views, shown dialogs and the started-activity queue. The
 * helpers started() and waitForStart() consume that queue, so a test drains it before a click
 * whose launch it checks. After each test the main looper is run repeatedly, so late replies land
 * before the next test.
 */
package com.melrerex.eastbourne.Activity.Dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.eastbourne.Activity.Dashboard.Popup.AnouncementPopup;
import com.melrerex.eastbourne.Activity.Login.LoginActivity;
import com.melrerex.eastbourne.Activity.NotificationCenter.NotificationActivity;
import com.melrerex.eastbourne.Activity.Profile.ProfileActivity;
import com.melrerex.eastbourne.AppTest;
import com.melrerex.eastbourne.Data.Model.UserInfo.Building;
import com.melrerex.eastbourne.Data.Model.UserInfo.Setting;
import com.melrerex.eastbourne.Data.Model.UserInfo.Version;
import com.melrerex.eastbourne.R;
import com.melrerex.eastbourne.Services.PreferenceManager;
import com.melrerex.eastbourne.Services.PushNotificationService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import io.realm.Realm;
import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {
    /**
     * The backend for this test; tests change its data object before building a screen, and that
     * changes what it answers.
     */
    private BackendServer server;

    @Before
    public void freshStartAndLogin() throws Exception {
        // Kept in a field so tests can reach the server's data and stored devices.
        server = AppTest.startServer();
        AppTest.login("alice", "alice123");
        // Logging in launches the dashboard; waiting for that launch also takes it off the queue,
        // so later started() calls see only what the test itself opens.
        waitForStart(DashboardActivity.class);
        // Runs after login, so any static state the login's own launch set is cleared before the
        // test body starts.
        freshStart();
    }

    /** Takes the answers still on their way (half a second); after each test, so they come while the login is stored, not in the next test. */
    @After
    public void letAnswersArrive() throws InterruptedException {
        // Idling between sleeps runs the callbacks that replies posted to the main thread while
        // this thread slept; a single idle would miss replies still in flight.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void headerShowsBuildingDateWeatherAndOpensTheProfile() {
        DashboardActivity dashboard = dashboard();
        // Waiting on the temperature ensures the weather reply has been applied before the other
        // header fields are read.
        AppTest.waitUntil(() -> text(dashboard, R.id.tvTemp).equals("21℃"));
        assertEquals("Harbour View", text(dashboard, R.id.tvBuilding));
        assertEquals("PYRMONT", text(dashboard, R.id.tvPlace));
        assertEquals("Scattered clouds", text(dashboard, R.id.tvStatus));
        // The expected date is formatted with the same pattern and clock, so it matches on
        // whatever day the test runs.
        assertEquals(DateFormat.format("dd MMMM", Calendar.getInstance()).toString(), text(dashboard, R.id.tvMonth));

        dashboard.findViewById(R.id.imgUserProfile).performClick();
        // Checked with contains, because other launches may be queued alongside the profile
        // screen.
        assertTrue(started().contains(ProfileActivity.class.getName()));
    }

    @Test
    public void anUnknownCityIsRefusedAndTheHeaderShowsNoWeather() throws Exception {
        // With the city key gone, the weather lookup for this building has no entry to return.
        server.data.getJSONObject("weather").remove("Sydney");
        DashboardActivity dashboard = dashboard();
        // The building name arrives without the weather, so waiting on it lets the test check that
        // the weather fields stay empty.
        AppTest.waitUntil(() -> text(dashboard, R.id.tvBuilding).equals("Harbour View"));
        assertEquals("", text(dashboard, R.id.tvStatus));
        // Only the unit remains, after a space, when there is no temperature.
        assertEquals(" ℃", text(dashboard, R.id.tvTemp));
    }

    @Test
    public void aPlaceNameWithASpaceGetsItsWeather() throws Exception {
        // A place name with a space, and a temperature with a fraction: 18.4 in the data is
        // expected to show as 18℃.
        server.data.getJSONObject("weather").put("North Sydney", new JSONObject().put("description", "light rain").put("temp", 18.4));
        // copyFromRealm gives an unmanaged copy that can be changed outside a write transaction;
        // Building.save then stores the changed copy.
        Building building = Realm.getDefaultInstance().copyFromRealm(Building.get());
        building.setIdentify("North Sydney");
        Building.save(building);

        DashboardActivity dashboard = dashboard();
        AppTest.waitUntil(() -> text(dashboard, R.id.tvTemp).equals("18℃"));
        // The lower-case description in the data comes back with its first letter capitalised.
        assertEquals("Light rain", text(dashboard, R.id.tvStatus));
    }

    @Test
    public void aNewerStoreVersionAsksToUpdateUntilCancelled() throws Exception {
        // The store's version is the app's (1.6.7): nothing is asked.
        Robolectric.buildActivity(DashboardActivity.class).setup();
        // freshStart sets versionOnStore to "--", so a change from that value shows the store
        // reply has been read.
        AppTest.waitUntil(() -> !"--".equals(field("versionOnStore")));
        // Runs queued main-thread work, so any prompt would already be showing when checked.
        idle(0);
        assertNull(updateDialog());

        // The screen comes up while the store's answer is on its way, and asks once it has come.
        AtomicBoolean answered = new AtomicBoolean();
        CountDownLatch storeAnswers = new CountDownLatch(1);
        // The data is replaced by a copy, with storeVersion set, whose getString blocks on the
        // latch when asked for storeVersion; this holds the store reply back until the screen is
        // up, and answered records when the reply was read.
        server.data = new JSONObject(server.data.put("storeVersion", "1.7.0").toString()) {
            @Override
            public String getString(String name) throws JSONException {
                if (name.equals("storeVersion")) {
                    try {
                        storeAnswers.await(5, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        // getString may only throw JSONException, so an interrupt is wrapped in
                        // one.
                        throw new JSONException(e.toString());
                    }
                    answered.set(true);
                }
                return super.getString(name);
            }
        };
        // Clears versionOnStore and the rest of the statics, so the next build asks the store
        // again.
        freshStart();
        Robolectric.buildActivity(DashboardActivity.class).setup();
        // The store value was still unread when setup() returned, so the screen was built without
        // waiting for it.
        assertFalse(answered.get());
        storeAnswers.countDown();
        AppTest.waitUntil(() -> updateDialog() != null);
        AlertDialog dialog = updateDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().startsWith("Update 1.7.0 is available"));
        // The negative button is the cancel choice.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        // A stored Version record shows that cancelling was saved.
        assertNotNull(Version.get());

        // The cancelled day is kept, so the next start does not ask again.
        freshStart();
        Robolectric.buildActivity(DashboardActivity.class).setup();
        // Checked straight after setup with no wait, against the record kept by the cancel.
        assertNull(updateDialog());
    }

    @Test
    public void aNewAnnouncementOpensItsPopupOnce() throws Exception {
        DashboardActivity dashboard = dashboard();
        // The new announcement launches the popup; its intent carries what the popup is built
        // from.
        Intent intent = waitForStart(AnouncementPopup.class);

        AnouncementPopup popup = Robolectric.buildActivity(AnouncementPopup.class, intent).setup().get();
        assertEquals("Lift maintenance", text(popup, R.id.txtSubject));
        popup.findViewById(R.id.btnTapToView).performClick();
        // 600 ms of looper time lets the expand after the tap finish before visibility and width
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, popup.findViewById(R.id.btnTapToView).getVisibility());
        // Once expanded, the background is as wide as the display.
        assertEquals(Resources.getSystem().getDisplayMetrics().widthPixels, popup.findViewById(R.id.background).getLayoutParams().width);
        popup.findViewById(R.id.btnTapClose).performClick();
        assertTrue(popup.isFinishing());

        // The same announcement is not shown again when the dashboard is built anew.
        started();
        DashboardActivity again = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        AppTest.waitUntil(() -> text(again, R.id.tvTemp).equals("21℃"));
        // Waiting for the weather and then for late answers gives the announcement reply time to
        // launch a popup, if it were going to.
        letAnswersArrive();
        assertFalse(started().contains(AnouncementPopup.class.getName()));
    }

    @Test
    public void eachTileOpensItsScreen() {
        DashboardActivity dashboard = dashboard();
        String[] screens = {"Staff.StaffListActivity", "Amenity.AmenityList.AmenityListActivity",
                "MyKeys.MyKeysList.MyKeysListActivity", "MyParcel.MyParcelsList.MyParcelsListActivity",
                "MyServices.MyServicesActivity", "NoticeBoard.NoticeBoardList.NoticeBoardListActivity",
                "DocumentsAndForms.DocumentsAndFormsActivity",
                "BusinessDirectory.BusinessDirectoryCategory.BusinessDirectoryCategoryActivity",
                "Maintenance.MaintenanceList.MaintenanceListActivity"};
        // Drains the queue, so each click's launch is found by the next started().
        started();
        RecyclerView grid = dashboard.findViewById(R.id.functionalGridView);
        for (int i = 0; i < screens.length; i++) {
            // All nine positions must be laid out; a position that is not laid out gives a null
            // holder here.
            grid.findViewHolderForAdapterPosition(i).itemView.performClick();
            // The screen's name is the assertion message, so a failure shows which tile went
            // wrong.
            assertTrue(screens[i], started().contains("com.melrerex.eastbourne.Activity." + screens[i]));
        }
    }

    @Test
    public void eachTileFollowsItsOwnFlag() throws Exception {
        // Switches off three flags in the feature set stored under key "1".
        server.data.getJSONObject("features").getJSONObject("1").put("maintenance", false).put("staff", false).put("around", false);
        DashboardActivity dashboard = dashboard();
        RecyclerView grid = dashboard.findViewById(R.id.functionalGridView);
        List<String> titles = new ArrayList<>();
        // Reads all nine positions, including the ones with no title.
        for (int i = 0; i < 9; i++) {
            titles.add(((TextView) grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvTitle)).getText().toString());
        }
        // Six titled tiles come first, in this order, and the three positions after them have
        // empty titles.
        assertEquals(Arrays.asList("Amenity Booking", "My Keys", "My Parcels", "Notice Board", "Documents & Forms", "Maintenance", "", "", ""), titles);
    }

    @Test
    public void unreadCountsShowOnTheBadgeAndTheBellOpensNotifications() throws Exception {
        DashboardActivity dashboard = dashboard();
        TextView badge = dashboard.findViewById(R.id.badgeNoti);
        // The badge text changes only once the unread-count reply has been applied.
        AppTest.waitUntil(() -> badge.getText().toString().equals("2"));
        assertEquals(View.VISIBLE, badge.getVisibility());
        dashboard.findViewById(R.id.btnNoti).performClick();
        assertTrue(started().contains(NotificationActivity.class.getName()));

        // A push message shows the unread card, whose View button opens the notifications.
        PushNotificationService.showAlert = true;
        // Setting a value on the static listen field delivers the message as a push would; the
        // check right after it shows the card is shown at once.
        DashboardActivity.listen.setValue("receive mess");
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.alertNotiUnread).getVisibility());
        dashboard.findViewById(R.id.btnViewNoti).performClick();
        // Tapping View hides the card again as well as opening the notifications.
        assertEquals(View.INVISIBLE, dashboard.findViewById(R.id.alertNotiUnread).getVisibility());
        assertTrue(started().contains(NotificationActivity.class.getName()));

        // With everything read the badge hides.
        JSONArray mine = server.data.getJSONArray("notifications");
        // Giving every notification a viewTime marks it read, so the next count is zero.
        for (int i = 0; i < mine.length(); i++) mine.getJSONObject(i).put("viewTime", "2024-06-01 10:00:00");
        DashboardActivity again = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        AppTest.waitUntil(() -> ((TextView) again.findViewById(R.id.badgeNoti)).getText().toString().equals("0"));
        // A zero count hides the badge as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, again.findViewById(R.id.badgeNoti).getVisibility());
    }

    @Test
    public void eachStartRegistersTheDeviceToken() throws Exception {
        dashboard();
        JSONArray devices = server.data.getJSONArray("devices");
        // Registration is asynchronous, so the test waits for the entry to reach the server's
        // devices array.
        AppTest.waitUntil(() -> devices.length() == 1);
        // The entry carries resident id 1 and the "android" OS label.
        assertEquals(1, devices.getJSONObject(0).getInt("residentId"));
        assertEquals("android", devices.getJSONObject(0).getString("os"));

        // Removing the entry and building again shows that each build registers again, not only
        // the first.
        devices.remove(0);
        Robolectric.buildActivity(DashboardActivity.class).setup();
        AppTest.waitUntil(() -> devices.length() == 1);
    }

    @Test
    public void aRefusedRegistrationLogsOut() {
        AppTest.startServer(); // a fresh start of the server forgets the session
        // The registration is refused, so the screen should clear the access token, open the login
        // screen and finish itself.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        waitForStart(LoginActivity.class);
        assertTrue(dashboard.isFinishing());
        assertNull(PreferenceManager.getAccessToken(dashboard));
    }

    @Test
    public void theDrawerShowsTheResidentAndLogsOutTheDevice() throws Exception {
        DashboardActivity dashboard = dashboard();
        JSONArray devices = server.data.getJSONArray("devices");
        // Both the registration and the weather must be in before opening the drawer, so logout
        // does not race with them.
        AppTest.waitUntil(() -> devices.length() == 1 && text(dashboard, R.id.tvTemp).equals("21℃"));
        DrawerLayout drawer = dashboard.findViewById(R.id.drawer);
        dashboard.findViewById(R.id.icHamburger).performClick();
        // Advances the drawer's slide animation before the final frame is forced.
        idle(500);
        drawer.computeScroll(); // the frame that ends the slide
        AppTest.waitUntil(() -> drawer.isDrawerOpen(Gravity.LEFT));
        assertEquals("Alice Green", text(dashboard, R.id.txtDrawerUserName));
        assertEquals("12 Wharf Road, Pyrmont NSW 2009", text(dashboard, R.id.txtDrawerAddress));

        // Drains the queue, leaving only the logout's own launches.
        started();
        dashboard.findViewById(R.id.btnLogout).performClick();
        waitForStart(LoginActivity.class);
        // Logout removes this device's entry from the server.
        assertEquals(0, devices.length());
        assertNull(PreferenceManager.getAccessToken(dashboard));
        assertTrue(dashboard.isFinishing());
    }

    /**
     * Builds the dashboard as the app does: the first build fails until the feature flags have
     * come (it then rebuilds itself), so a second one shows the tiles.
     */
    private static DashboardActivity dashboard() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // A null adapter marks the first build, made before the feature flags were stored.
        if (((RecyclerView) dashboard.findViewById(R.id.functionalGridView)).getAdapter() == null) {
            // A feature list of size 8 is the sign that the flags have been stored.
            AppTest.waitUntil(() -> Setting.getFeatureList().size() == 8);
            dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        }
        return dashboard;
    }

    /** Robolectric keeps static fields between tests; a real start of the app has them fresh. */
    private static void freshStart() throws Exception {
        // An empty feature list makes dashboard() see a first build again.
        Setting.clearFeatureList();
        set("versionOnStore", "--");
        set("trackingAnouncementId", null);
        // Without this, a value set by the push test would still hold in later tests.
        PushNotificationService.showAlert = false;
    }

    /**
     * Reads a private static field of DashboardActivity; any reflection failure fails the test as
     * an AssertionError.
     */
    private static Object field(String name) {
        try {
            Field f = DashboardActivity.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Writes a private static field, passing null as the instance because the field is static.
     */
    private static void set(String field, Object value) throws Exception {
        Field f = DashboardActivity.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * Finds the update prompt among every dialog Robolectric has recorded, skipping dismissed
     * dialogs and alerts with other text; null means no prompt is showing.
     */
    private static AlertDialog updateDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()) {
                TextView message = d.findViewById(android.R.id.message);
                // A message view may be missing on some dialogs, hence the null check before its
                // text is read.
                if (message != null && message.getText().toString().contains("is available to download")) return (AlertDialog) d;
            }
        }
        return null;
    }

    /** Waits until the screen is started; the intents started before it are passed over. */
    private static Intent waitForStart(Class<?> screen) {
        // A one-element array so the lambda can keep its find across repeated checks.
        Intent[] found = new Intent[1];
        AppTest.waitUntil(() -> {
            // Stops pulling as soon as a match is found, so launches queued after it stay for the
            // next call.
            for (Intent next; found[0] == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (next.getComponent().getClassName().equals(screen.getName())) found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The activities started since the last call, drained. */
    private static List<String> started() {
        List<String> names = new ArrayList<>();
        Intent next;
        // Each call empties the queue, so a second call straight after returns an empty list.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            names.add(next.getComponent().getClassName());
        }
        return names;
    }

    private static String text(android.app.Activity activity, int id) {
        // The view must be a TextView, or the cast fails the test.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
