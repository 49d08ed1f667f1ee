/*
 * Shows the businesses of one category passed in through the intent. It fetches them through the
 * controller on every resume and again when the user submits a search, and rebuilds the list
 * adapter from each result. Call and map taps in the list come back into callNumber and openMap. A
 * call made without the CALL_PHONE permission is kept in savedNumber until
 * onRequestPermissionsResult reports the grant and retries it. The unread-notification badge is
 * refreshed on resume and whenever DashboardActivity.listen changes.
 */
package com.melrerex.eastbourne.Activity.BusinessDirectory.BusinessDirectoryCategoryDetail;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.eastbourne.Activity.Base.BaseActivity;
import com.melrerex.eastbourne.Activity.BusinessDirectory.BusinessDirectoryCategoryDetail.Adapter.BusinesssListRecyclerAdapter;
import com.melrerex.eastbourne.Activity.Dashboard.DashboardActivity;
import com.melrerex.eastbourne.Data.Model.BusinessDirectory.BusinessDirectory;
import com.melrerex.eastbourne.Data.Model.UserInfo.Building;
import com.melrerex.eastbourne.R;
import com.melrerex.eastbourne.Services.PushNotificationService;

import java.util.List;

/**
 * An activity that displays the result of business directory depend on selected category
 */
public class BusinessCategoryDetailActivity extends BaseActivity {
    /**
     * Intent extra key read in onCreate; the category screen puts "0", "1", "2" or "all" under it.
     */
    public static final String BUSINESS_KEY = "BUSINESS_KEY";

    /**
     * Request code checked in onRequestPermissionsResult to pick out the reply to the call
     * permission request.
     */
    private static final int CALL_PHONE_PERMISSION = 200;

    private BusinessCategoryDetailController controller = new BusinessCategoryDetailController();

    /**
     * Category taken from the intent and passed unchanged to every search, so a missing extra
     * sends a null type.
     */
    private String type;
    private RecyclerView rclBusiness;
    /**
     * Number kept across the permission dialog so the call can be retried once permission is
     * granted.
     */
    private String savedNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_business_category_detail);

        type = getIntent().getStringExtra(BUSINESS_KEY);

        TextView txtTitle = findViewById(R.id.txtEmail);

        txtTitle.setText(BusinessDirectory.getTitleForType(BusinessCategoryDetailActivity.this, type));

        // RecycleView setup
        setupRecyclerView();

        // Search filter setup
        setupSearchView();

        // Navigate back
        findViewById(R.id.btnBack).setOnClickListener(view -> finish());

        PushNotificationService.setupCardViewUnread(this, this);
        DashboardActivity.listen.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (PushNotificationService.showAlert) {
                    findViewById(R.id.alertNotiUnread).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Loads with no keyword on every resume, so after coming back from the dialer or maps the
        // list shows the whole category again, even if the search box still holds text.
        getBusinessResult(null);

        if (PushNotificationService.showAlert) {
            findViewById(R.id.alertNotiUnread).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.alertNotiUnread).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * It gets business result
     *
     * @param keyword the keyword that need to search
     */
    public void getBusinessResult(String keyword) {
        // Get building
        Building building = Building.get();

        // The count picks the wording: 2 or more uses the plural string, while 0 and 1 both use
        // the singular string.
        controller.searchBusiness(this, building.getId(), type, keyword, businessDirectories -> {
            if (businessDirectories.size() > 1) {
                TextView textView = findViewById(R.id.txtResult);
                textView.setText(String.format(getString(R.string.business_directory_results), businessDirectories.size()));
            } else {
                TextView textView = findViewById(R.id.txtResult);
                textView.setText(String.format(getString(R.string.business_directory_result), businessDirectories.size()));
            }
            updateRecyclerSource(businessDirectories);
        }, error -> {
            // An error is shown only while the screen is visible, so a failure that arrives after
            // the user has left is dropped without notice.
            if (isVisible) {
                displayAlert(getString(R.string.Error), error, null);
            }
        });
    }

    /**
     * It updates data source of recycler view
     *
     * @param businessDirectories the list of business directory
     */
    public void updateRecyclerSource(List<BusinessDirectory> businessDirectories) {
        // Each result gets a new adapter and listener rather than an update to the old list, so
        // the old adapter is replaced on every search.
        BusinesssListRecyclerAdapter adapter = new BusinesssListRecyclerAdapter(businessDirectories);

        adapter.setListener(new BusinesssListRecyclerAdapter.BusinessRecyclerAdapterListener() {
            @Override
            public void callPhone(String phone) {
                callNumber(phone);
            }

            @Override
            public void openMap(String address) {
                BusinessCategoryDetailActivity.this.openMap(address);
            }
        });

        rclBusiness.setAdapter(adapter);
    }

    /**
     * It setups recycler view for business directory list
     */
    public void setupRecyclerView() {
        rclBusiness = findViewById(R.id.rclBusiness);
        rclBusiness.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * It setups search view to search business directory result
     */
    public void setupSearchView() {
        EditText editText = findViewById(R.id.etSearchView);

        // Only the search action key runs a query; returning true consumes it, and returning false
        // leaves any other action to default handling.
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                v.clearFocus();

                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }

                // An empty box sends an empty string here, not the null used on resume.
                String key = v.getText().toString().trim();

                getBusinessResult(key);

                return true;
            }
            return false;
        });
    }

    /**
     * It make call to phone number
     *
     * @param number the phone number that user want to call
     */
    public void callNumber(String number) {

        // Also covers a permission reply that arrives when no number was saved.
        if (number == null) return;

        // Whitespace is stripped before building the URI, for example "01323 123 456" becomes
        // "tel:01323123456".
        String phoneUri = "tel:" + number.replaceAll("\\s+", "");
        Intent intent = new Intent(Intent.ACTION_CALL);


        intent.setData(Uri.parse(phoneUri));

        // ACTION_CALL needs CALL_PHONE. Without it the intent built above is dropped, and the
        // retry after the grant builds a new one from savedNumber.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            savedNumber = number;

            // Ask for the permission
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, CALL_PHONE_PERMISSION);
        } else {
            // Start dialer
            startActivity(intent);
        }
    }

    /**
     * It make a map navigation
     *
     * @param address the address that user want to navigate
     */
    public void openMap(String address) {
        if (address == null) {
            return;
        }
        // A geo URI with 0,0 coordinates and a q parameter searches the encoded address rather
        // than a fixed point.
        Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + Uri.encode(address));
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        mapIntent.setPackage("com.google.android.apps.maps");
        // The intent is bound to the Google Maps package, so if that app is not installed nothing
        // happens and no message is shown.
        if (mapIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(mapIntent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == CALL_PHONE_PERMISSION) {
            // An empty grantResults array, as returned when the request is interrupted, is treated
            // as a denial and shows the alert.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callNumber(savedNumber);
            } else {
                displayAlert(getString(R.string.Error), getString(R.string.AlertPermissionGrantFailure), null);
            }
        }
    }
}
