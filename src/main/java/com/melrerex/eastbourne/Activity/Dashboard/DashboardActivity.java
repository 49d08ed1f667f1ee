/*
 * Builds the home screen shown after login. It registers this device's push token with the server,
 * checks the store for a newer app version, loads the weather and the current announcement for the
 * building returned by Building.get(), shows the unread notification count, and lays out a grid of
 * feature tiles. Network work goes through DashboardController callbacks, which update the views
 * when they answer. Static fields carry state across the many recreated instances: the last
 * announcement shown, the unread count, the push token used on logout, and the rebuild flag that
 * stops redirectToDashboard once a logout has begun. Tile and profile moves rebuild the task with
 * a dashboard underneath the target screen and finish this instance.
 */
package com.melrerex.eastbourne.Activity.Dashboard;

import androidx.core.app.TaskStackBuilder;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.iid.FirebaseInstanceId;
import com.melrerex.eastbourne.Activity.Amenity.AmenityList.AmenityListActivity;
import com.melrerex.eastbourne.Activity.Base.BaseDrawerNoActionBar;
import com.melrerex.eastbourne.Activity.BusinessDirectory.BusinessDirectoryCategory.BusinessDirectoryCategoryActivity;
import com.melrerex.eastbourne.Activity.Dashboard.Adapter.DashboardFunctionalAdapter;
import com.melrerex.eastbourne.Activity.Dashboard.Popup.AnouncementPopup;
import com.melrerex.eastbourne.Activity.DocumentsAndForms.DocumentsAndFormsActivity;
import com.melrerex.eastbourne.Activity.Login.LoginActivity;
import com.melrerex.eastbourne.Activity.Maintenance.MaintenanceList.MaintenanceListActivity;
import com.melrerex.eastbourne.Activity.MyKeys.MyKeysList.MyKeysListActivity;
import com.melrerex.eastbourne.Activity.MyParcel.MyParcelsList.MyParcelsListActivity;
import com.melrerex.eastbourne.Activity.MyServices.MyServicesActivity;
import com.melrerex.eastbourne.Activity.NoticeBoard.NoticeBoardList.NoticeBoardListActivity;
import com.melrerex.eastbourne.Activity.NotificationCenter.NotificationActivity;
import com.melrerex.eastbourne.Activity.NotificationCenter.NotificationController;
import com.melrerex.eastbourne.Activity.Profile.ProfileActivity;
import com.melrerex.eastbourne.Activity.Staff.StaffListActivity;
import com.melrerex.eastbourne.Data.Menu.DashboardFunctionalList.ItemId;
import com.melrerex.eastbourne.Data.Model.NotificationCenter.Notification;
import com.melrerex.eastbourne.Data.Model.UserInfo.Building;
import com.melrerex.eastbourne.Data.Model.UserInfo.BuildingInfoCollector;
import com.melrerex.eastbourne.Data.Model.UserInfo.Resident;
import com.melrerex.eastbourne.Data.Model.UserInfo.Version;
import com.melrerex.eastbourne.Data.Response.WeatherResponse;
import com.melrerex.eastbourne.R;
import com.melrerex.eastbourne.Services.PreferenceManager;
import com.melrerex.eastbourne.Services.PushNotificationService;
import com.melrerex.eastbourne.Utils.AppInfoCollector;
import com.melrerex.eastbourne.Utils.StringUtils;

import java.util.Calendar;

public class DashboardActivity extends BaseDrawerNoActionBar {

    /**
     * Handles the weather, announcement, store version, device activation and logout calls; each
     * call builds a fresh mapper, so the controller holds no state of its own.
     */
    private DashboardController controller = new DashboardController();
    /**
     * Used only by setUpNotificationBtn to fetch the list that refreshes the unread counts.
     */
    private NotificationController controllerNoti = new NotificationController();
    /**
     * Id of the last announcement shown as a popup. It is static, so it survives the restarts done
     * by redirectToDashboard, and it is sent with every announcement request.
     */
    private static Integer trackingAnouncementId;
    /**
     * Sum of the two unread counts, set in setUpNotificationBtn and read by listenReceiveNoti.
     * Being public and static, it is shared by every instance and by any other class.
     */
    public static int countShow = 0;
    /**
     * Set true by each onCreate and set false only just before a logout caused by a failed device
     * activation while online; while false, redirectToDashboard does nothing.
     */
    private static boolean rebuild = true;
    /**
     * Empty until the instance id arrives, and doLogout sends whatever value it holds at that
     * moment.
     */
    private static String firebaseToken = "";
    /**
     * Falls back to "0" when the package has no versionName; it keeps its last value if the
     * package lookup throws.
     */
    private static String currentAppVersion = "0";
    /**
     * "--" means no store answer has been received yet, and setUpDialogUpdate shows nothing while
     * it holds that value.
     */
    private static String versionOnStore = "--";

    /**
     * Each value posted here calls listenReceiveNoti while this activity is at least started. The
     * string itself is ignored; the badge reads countShow and PushNotificationService.showAlert
     * instead.
     */
    public static MutableLiveData<String> listen  = new MutableLiveData<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_dashboard);

        // Reset on every creation so that a false value left by an earlier instance's logout does
        // not block the redirects of this one.
        rebuild = true;

        // The token arrives asynchronously. The listener is bound to this activity, so the Tasks
        // API drops it once the activity stops, and the token is then never registered for that
        // instance.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(DashboardActivity.this, instanceIdResult -> {
            String deviceToken = instanceIdResult.getToken();
            Log.e("Firebase_token", deviceToken);
            firebaseToken =  deviceToken;
            controller.activeDevice(
                    this,
                    deviceToken,
                    aVoid -> {
                        Log.e("Firebase_connect", "ok");
                    },
                    e -> {
                        // The alert always shows. Only when a network connection is up is the
                        // failure treated as a rejection: rebuild is cleared first so no pending
                        // redirect restarts the dashboard, and then the device logs out. When
                        // offline, the alert is all that happens.
                        this.displayAlert("Connect to Firebase Failed", e, null);
                        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
                        if(cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected()){
                            rebuild = false;
                            doLogout();
                        }
                    }
            );
        });
        // Returns at once; the store version and any update dialog come later through callbacks.
        checkingShowDialogUpdate();
        this.displayLoadingScreen();
        // Only exceptions thrown while these calls start are caught here, not those thrown later
        // in callbacks. A failure retries the whole screen after four seconds, up to
        // AppInfoCollector.MaxReloadAllowed times in a row, and a success resets the counter to 0.
        // With a limit of 3, counts 0, 1 and 2 retry, and the fourth failure shows the error
        // instead.
        try {
            getWeatherForecast();
            setupDashboardFunctionalBox();
            View view = this.findViewById(R.id.functionalGridView);
            // Posted to the grid view, so the announcement request runs in a later pass of the UI
            // thread, after onCreate has finished setting up.
            view.post(this::getAnouncement);
            AppInfoCollector.setReloadCount(0);
            this.dismissLoadingScreen();
        } catch (Exception ex) {
            if (AppInfoCollector.getReloadCount() < AppInfoCollector.MaxReloadAllowed) {
                AppInfoCollector.setReloadCount(AppInfoCollector.getReloadCount() + 1);
                // The ticks do nothing; only onFinish matters, after 4000 ms.
                CountDownTimer timer = new CountDownTimer(4000, 1000) {
                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        dismissLoadingScreen();
                        redirectToDashboard();
                    }
                };
                timer.start();
            } else {
                this.dismissLoadingScreen();
                this.displayAlert("Error", ex.getMessage(), null);
            }
        }
        listen.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String msg) {
                listenReceiveNoti(msg);
            }
        });

        PushNotificationService.setupCardViewUnread(this, this);

    }

    /**
     * Redraws the unread badge from countShow. A value of 150 shows "99+", 7 shows "7", and 0
     * hides the badge (INVISIBLE keeps its space in the layout). This method can only show the
     * unread marker; onResume is where it is hidden again.
     */
    public void listenReceiveNoti(String msg){
        if(PushNotificationService.showAlert){
            findViewById(R.id.alertNotiUnread).setVisibility(View.VISIBLE);
        }
        String c = String.valueOf(countShow);
        if(countShow > 99){
            c = "99+";
        }
        ((TextView)findViewById(R.id.badgeNoti)).setText(c);
        if(countShow == 0){
            findViewById(R.id.badgeNoti).setVisibility(View.INVISIBLE);
        }else{
            findViewById(R.id.badgeNoti).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Syncs the unread marker both ways every time the screen comes back to the foreground.
        if(PushNotificationService.showAlert){
            findViewById(R.id.alertNotiUnread).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.alertNotiUnread).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads the notification counts every time the screen becomes visible, not only when it
        // is created.
        setUpNotificationBtn();
    }

    private void showAlert() {
        Toast.makeText(this, this.getString(R.string.login_section_expired), Toast.LENGTH_LONG).show();
    }


    /**
     * The server first drops this device's push token (while the access token is still stored),
     * then the logout goes on whatever it answers.
     */
    @Override
    public void doLogout() {
        controller.LogoutDevice(this, firebaseToken, aVoid -> logout(), e -> logout());
    }

    /**
     * The order is toast, then clearing the stored preferences, then the login screen, then
     * finishing. The preferences are cleared only here, after the server call in doLogout has
     * answered.
     */
    private void logout() {
        this.showAlert();
        PreferenceManager.clearPreference(DashboardActivity.this);
        startActivity(new Intent(this, LoginActivity.class));
        this.finish();
    }

    /**
     * The update check runs when no Version record is stored or its dayShow is not earlier than
     * now. Cancelling stores the current time, which makes later checks skip. The dialog is set up
     * when the store version arrives (see checkVersion), so the screen does not wait for it.
     */
    private void checkingShowDialogUpdate() {
        Version version = Version.get();
        if (version == null) {
            checkVersion();
        } else {
            // For example, with dayShow stored at 10:00 and the time now 11:00, compareTo returns
            // a negative value and the store check is skipped.
            if (version.getDayShow().compareTo(Calendar.getInstance().getTime()) >= 0) {
                checkVersion();
            }
        }
    }

    /**
     * Tile ids 0 to 8 map to the feature screens in the order below; any other id shows the
     * unauthorised alert.
     */
    private void setupDashboardFunctionalBox() {
        RecyclerView functionalBoxGridView = findViewById(R.id.functionalGridView);
        // The adapter calls this listener with the tapped tile's id. Each known id leads to a
        // navigateTo method, which rebuilds the task and finishes this activity.
        DashboardFunctionalAdapter adapter = new DashboardFunctionalAdapter(this, itemId -> {
            switch (itemId) {
                case ItemId.MaintenanceRequest:
                    navigateToMaitenanceList();
                    break;
                case ItemId.AmenityBooking:
                    navigateToAmenityList();
                    break;
                case ItemId.DocumentForm:
                    navigateToDocumentsAndForms();
                    break;
                case ItemId.MyKey:
                    navigateToMyKeysList();
                    break;
                case ItemId.MyParcel:
                    navigateToMyParcelList();
                    break;
                case ItemId.NoticeBoard:
                    navigateToNoticeBoardList();
                    break;
                case ItemId.BusinessDirectory:
                    navigateToBusinessDirectory();
                    break;
                case ItemId.StaffMenber:
                    navigateToStaffList();
                    break;
                case ItemId.MyService:
                    navigateToMyServices();
                    break;
                default:
                    this.displayAlert(this.getString(R.string.Error), this.getString(R.string.AlertMessageUnathorizeException), null);
            }
        });
        functionalBoxGridView.setAdapter(adapter);
        // Three columns, so the nine items fill three rows.
        functionalBoxGridView.setLayoutManager(new GridLayoutManager(this, 3));
    }

    /**
     * First reads the installed versionName, then asks for the store version. The answer is
     * handled on the UI thread, and the dialog is skipped if the activity is already finishing.
     */
    public void checkVersion() {
        // GET CURRENT VERSION APP
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            if (packageInfo.versionName == null)
                currentAppVersion = "0";
            else
                currentAppVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // GET FROM STORE
        controller.getVersionFromStore(this, s -> {
            if(s!=null) {
                versionOnStore = s;
            } else {
                versionOnStore = "1.0.1";
            }
            Log.e("check_version", currentAppVersion + "-" + s);
            runOnUiThread(() -> {
                if (!isFinishing()) setUpDialogUpdate();
            });
        }, e -> {
            Log.e("get version failed", "");
        });
    }

    public void setUpDialogUpdate() {
        // Setup Dialog
        Log.e("on setup", currentAppVersion + "-" + versionOnStore);
        // The versions are compared only as strings for inequality, so "1.0.1" against "1.0.2"
        // shows the dialog whichever of the two is higher, and equal strings never do.
        if(!versionOnStore.equals(currentAppVersion) && !versionOnStore.equals("--")) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.DialogTheme);
            String updateMessage = "Update " + versionOnStore + " is available to download. Downloading " +
                    "the latest update you will get the latest feature, improvements and bug " +
                    "fixes of The Eastbourne.";
            alertDialogBuilder.setTitle("New update available!");
            // Tạo Message
            alertDialogBuilder.setMessage(updateMessage);
            // Not cancelable, so the back key and outside taps leave it open, and only the two
            // buttons close it.
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setPositiveButton("UPDATE", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    try {
                        // Tries the store app's market link first. If no activity can handle it,
                        // the same listing opens as a web page.
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=com.melrerex.eastbourne")));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=com.melrerex.eastbourne")));
                    }
                }
            });
            alertDialogBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Version version = new Version();
                    version.setDayShow(Calendar.getInstance().getTime());
                    Version.save(version);
                    dialog.cancel();
                }
            });
            // Tạo Dialog với Alert
            AlertDialog alertDialogUpdate = alertDialogBuilder.create();
            alertDialogUpdate.show();
        }
    }


    /**
     * Called inside onCreate's try block, so a null Building here throws there and leads to the
     * delayed retry.
     */
    public void getWeatherForecast() {
        Building building = Building.get();
        // The building id is stored in BuildingInfoCollector before any request goes out.
        BuildingInfoCollector.setBuildingId(building.getId()); // Update buildingId
        // copyFromRealm gives an unmanaged copy, so the controller works with a plain object that
        // is not tied to this thread's Realm instance.
        Building rBuilding = realm.copyFromRealm(building); // Detach with Realm
        // A failure still calls updateBuildingUI with an empty WeatherResponse, so the date,
        // building name, avatar and drawer button are set up either way.
        controller.getWeatherInfo(this, rBuilding, this::updateBuildingUI, e -> {
            updateBuildingUI(new WeatherResponse());
            Log.e("Can't get weather", "!");
        });
    }

    public void updateBuildingUI(WeatherResponse weatherResponse) {
        // isVisible comes from the base class. If the weather answers while the screen is hidden,
        // the whole dashboard restarts instead of updating views; while rebuild is false, this
        // does nothing.
        if(!isVisible) redirectToDashboard();
        else {
            Calendar calendar = Calendar.getInstance();
            Building building = Building.get();
            Resident resident = Resident.get();

            this.findViewById(R.id.tvWelcome).setAlpha(0.8f);
            ((TextView) this.findViewById(R.id.tvMonth)).setText(DateFormat.format("dd MMMM", calendar));
            this.findViewById(R.id.tvMonth).setAlpha(0.6f);
            ((TextView) this.findViewById(R.id.tvPlace)).setText(building.getSuburb().toUpperCase());
            ((TextView) this.findViewById(R.id.tvBuilding)).setText(building.getName());
            // The weather fields sit in their own try block, so a bad response leaves the status
            // and temperature as they were while the rest of the header is still filled.
            try {
                ((TextView) this.findViewById(R.id.tvStatus)).setText(weatherResponse.status);
                this.findViewById(R.id.tvStatus).setAlpha(0.6f);
                String temp = weatherResponse.temp + "℃";
                ((TextView) this.findViewById(R.id.tvTemp)).setText(temp);
            } catch (Exception e) {

            }
            ImageView imgUserProfile = this.findViewById(R.id.imgUserProfile);
            // Any exception from Glide here is swallowed; if one is thrown, the profile click
            // listener below is never attached.
            try {
                Glide.with(this).load(resident.getPhoto()).into(imgUserProfile);
                imgUserProfile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        navigateToUserProfile();
                    }
                });
            } catch (Exception e) {
            }
            // Wired only once the weather call has answered, either way, so the button does not
            // respond before that. drawer comes from the base class.
            this.findViewById(R.id.icHamburger).setOnClickListener( v -> {
                if(drawer.isDrawerVisible(Gravity.LEFT)){
                    drawer.closeDrawer(Gravity.LEFT);
                }else{
                    drawer.openDrawer(Gravity.LEFT);
                }
            });
        }
    }

    /**
     * Asks for the building's current announcement and shows it at most once per id across
     * dashboard instances. With trackingAnouncementId at 12, an answer of 12 does nothing, while
     * 13 opens the popup and stores 13.
     */
    public void getAnouncement() {
        Building building = Building.get();
        Building rBuilding = realm.copyFromRealm(building); // Detach with Realm
        controller.getAnouncement(this, rBuilding.getId(), trackingAnouncementId, anouncement -> {
            // An answer that arrives while the screen is hidden is dropped, and the id stays
            // untracked, so it can show on the next request.
            if(isVisible) {
                if (anouncement == null) return;
                if (trackingAnouncementId != null && trackingAnouncementId.equals(anouncement.getId()))
                    return;
                trackingAnouncementId = anouncement.getId();

                Intent intent = new Intent(this, AnouncementPopup.class);
                intent.putExtra(AnouncementPopup.ANOUNCEMENT_TITLE, anouncement.getSubject());
                intent.putExtra(AnouncementPopup.ANOUNCEMENT_DATE, anouncement.getDateParseWithFormat());
                // The detail arrives as HTML and is decoded before it is passed to the popup.
                intent.putExtra(AnouncementPopup.ANOUNCEMENT_DETAIL, StringUtils.decodeHTML(anouncement.getDetail()));
                startActivityForResult(intent, 0);
            }
        }, e -> {
            // A failure while hidden restarts the dashboard instead of alerting.
            if(isVisible) {
                this.displayAlert(this.getString(R.string.Error), e, null);
            } else {
                redirectToDashboard();
            }
        });
    }

    /**
     * Restarts the dashboard by starting two dashboard intents, the first with CLEAR_TOP and
     * NEW_TASK and a plain one on top, and then finishes this instance. Once rebuild has been
     * cleared for logout, it returns without doing anything.
     */
    public void redirectToDashboard() {
        if(!rebuild) return;
        Intent intent1 = new Intent(this, DashboardActivity.class);
        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent intent2 = new Intent(this, DashboardActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntent(intent1);
        stackBuilder.addNextIntent(intent2);
        stackBuilder.startActivities();
        this.finish();
    }

    /**
     * Each navigateTo method uses the same two-intent stack: a dashboard intent as the base and
     * the target screen above it, so Back from the target lands on a new dashboard. This instance
     * finishes in every case.
     */
    public void navigateToUserProfile() {
        Intent intent1 = new Intent(this, DashboardActivity.class);
        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent intent2 = new Intent(this, ProfileActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntent(intent1);
        stackBuilder.addNextIntent(intent2);
        stackBuilder.startActivities();
        this.finish();
    }

    public void navigateToMaitenanceList() {
        Intent intent1 = new Intent(this, DashboardActivity.class);
        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent intent2 = new Intent(this, MaintenanceListActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntent(intent1);
        stackBuilder.addNextIntent(intent2);
        stackBuilder.startActivities();
        this.finish();
    }

    public void navigateToAmenityList() {
        Intent intent1 = new Intent(this, DashboardActivity.class);
        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent intent2 = new Intent(this, AmenityListActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntent(intent1);
        stackBuilder.addNextIntent(intent2);
        stackBuilder.startActivities();
        this.finish();
    }

    public void navigateToDocumentsAndForms() {
        Intent intent1 = new Intent(this, DashboardActivity.class);
        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent intent2 = new Intent(this, DocumentsAndFormsActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntent(intent1);
        stackBuilder.addNextIntent(intent2);
        stackBuilder.startActivities();
        this.finish();
    }

    public void navigateToMyKeysList() {
        Intent intent1 = new Intent(this, DashboardActivity.class);
        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent intent2 = new Intent(this, MyKeysListActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntent(intent1);
        stackBuilder.addNextIntent(intent2);
        stackBuilder.startActivities();
        this.finish();
    }

    public void navigateToMyParcelList() {
        Intent intent1 = new Intent(this, DashboardActivity.class);
        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent intent2 = new Intent(this, MyParcelsListActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntent(intent1);
        stackBuilder.addNextIntent(intent2);
        stackBuilder.startActivities();
        this.finish();
    }

    public void navigateToNoticeBoardList() {
        Intent intent1 = new Intent(this, DashboardActivity.class);
        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent intent2 = new Intent(this, NoticeBoardListActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntent(intent1);
        stackBuilder.addNextIntent(intent2);
        stackBuilder.startActivities();
        this.finish();
    }

    public void navigateToBusinessDirectory() {
        Intent intent1 = new Intent(this, DashboardActivity.class);
        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent intent2 = new Intent(this, BusinessDirectoryCategoryActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntent(intent1);
        stackBuilder.addNextIntent(intent2);
        stackBuilder.startActivities();
        this.finish();
    }

    public void navigateToStaffList() {
        Intent intent1 = new Intent(this, DashboardActivity.class);
        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent intent2 = new Intent(this, StaffListActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntent(intent1);
        stackBuilder.addNextIntent(intent2);
        stackBuilder.startActivities();
        this.finish();
    }

    public void navigateToMyServices() {
        Intent intent1 = new Intent(this, DashboardActivity.class);
        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent intent2 = new Intent(this, MyServicesActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntent(intent1);
        stackBuilder.addNextIntent(intent2);
        stackBuilder.startActivities();
        this.finish();
    }

    /**
     * Fetches the notification list for the building. When it answers, the badge shows the sum of
     * the two unread counts, under the same "99+" and hide-at-zero rules as listenReceiveNoti, and
     * the sum is kept in countShow for later refreshes.
     */
    public void setUpNotificationBtn(){
        Building building = Building.get();
        Building rBuilding = realm.copyFromRealm(building);
        controllerNoti.getNotiList(
                this,
                String.valueOf(rBuilding.getId()),
                s -> {
                    TextView tv = findViewById(R.id.badgeNoti);
                    // For example, 60 + 45 = 105 shows "99+", and 0 + 0 hides the badge.
                    countShow = Integer.valueOf(Notification.getUreadB()) + Integer.valueOf(Notification.getUreadM());
                    String c = String.valueOf(countShow);
                    if(countShow > 99){
                        c = "99+";
                    }
                    tv.setText(c);
                    if(countShow == 0){
                        findViewById(R.id.badgeNoti).setVisibility(View.INVISIBLE);
                    }else{
                        findViewById(R.id.badgeNoti).setVisibility(View.VISIBLE);
                    }
            },e -> Log.e("check_logout_error", e.toString())
        );
        // Opens the notification list on top of the dashboard without finishing it, unlike the
        // tile navigation.
        findViewById(R.id.btnNoti).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DashboardActivity.this, NotificationActivity.class);
                startActivity(intent);
            }
        });
    }

}
