/*
 * First wizard step: fetches the amenity categories for the current building and apartment each
 * time the screen resumes and lists them. On Next it copies the chosen category's calendar, fee,
 * payment and multislot settings into a NewAmenityRequest, which goes to Step2 along with the
 * category. The list view field stays null until the first fetch succeeds, and the Next handler
 * uses that null to tell a missing list from a missing selection.
 */
package com.melrerex.eastbourne.Activity.Amenity.NewAmenity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.eastbourne.Activity.Amenity.Base.BaseNewAmenity;
import com.melrerex.eastbourne.Activity.Amenity.NewAmenity.Adapter.AmenityCategoryListAdapter;
import com.melrerex.eastbourne.Data.Model.Amenity.AmenityCategory;
import com.melrerex.eastbourne.Data.Model.Amenity.NewAmenityRequest;
import com.melrerex.eastbourne.Data.Model.UserInfo.Building;
import com.melrerex.eastbourne.Data.Model.UserInfo.Resident;
import com.melrerex.eastbourne.R;

import java.util.ArrayList;
import java.util.List;

public class NewAmenityStep1 extends BaseNewAmenity {
    NewAmenityController controller = new NewAmenityController();
    private RecyclerView rclAmenityCategory;
    /**
     * One request per screen instance, refilled on every Next press, so going back and choosing
     * another category overwrites the earlier fields.
     */
    private NewAmenityRequest request = new NewAmenityRequest();
    /**
     * Replaced by each fetched list; used only to look up the Stripe account of the chosen
     * category.
     */
    private List<AmenityCategory> categories = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_new_amenity_step1);
        setupInitUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate reloads the categories whenever the user returns
        // from a later step, and rebuilds the adapter with no selection.
        getInitData();
    }

    public void setupInitUI() {
        setTitle(getString(R.string.new_amenity_step1_title));
        setSubTitle(getString(R.string.new_amenity_step1_subtitle));
        findViewById(R.id.btnNext).setOnClickListener(view -> {
            if (rclAmenityCategory != null) {
                AmenityCategoryListAdapter adapter = (AmenityCategoryListAdapter) rclAmenityCategory.getAdapter();
                if (adapter.getSelectedCategory() == null) {
                    displayAlert(getString(R.string.Error), getString(R.string.new_amenity_step1_no_amenity_selected_error), null);
                } else {
                    AmenityCategory category = adapter.getSelectedCategory();
                    request.setCalendarId(category.getId());
                    // Matches by id against the fetched list; the account id is stored in a static
                    // on NewAmenityRequest rather than in this request object.
                    for (AmenityCategory item : categories) {
                        if (item.getId() == category.getId()) {
                            NewAmenityRequest.setStripeAccountId(item.getStripeAccountId());

                        }
                    }
                    request.setCalendarName(category.getName());
                    request.setCalendarFee(category.getFee());
                    request.setCalendarFeeEnable(category.getFeeEnabled());
                    request.setCalendarFeeCurency(category.getFeeCurrency());
                    request.setMultiSlot(category.getMultislot());
                    request.setStripeEnable(category.getAttributes().getStripe());
                    request.setPayPalEnable(category.getAttributes().getPaypal());
                    request.setCash_payment(category.getCash_payment());
                    Intent intent = new Intent(this, NewAmenityStep2.class);
                    intent.putExtra(NewAmenityStep2.AMENITY_CATEGORY_KEY, adapter.getSelectedCategory());
                    // The category is also stored in a static on Step2, which Step2 reads first;
                    // the extra serves when the static was lost with the process.
                    NewAmenityStep2.setSelectedCategory(adapter.getSelectedCategory());
                    intent.putExtra(NewAmenityStep2.AMENITY_REQUEST_KEY, request);
                    startActivity(intent);
                }
            } else {
                displayAlert(getString(R.string.Error), getString(R.string.new_amenity_step1_cannot_get_data_amenity), null);
            }

        });
    }

    public void getInitData() {
        displayLoadingScreen();
        Building building = Building.get();
        Resident resident = Resident.get();
        controller.getCategory(this, building.getId(), resident.getApartment(), categoryList -> {
            dismissLoadingScreen();
            categories = categoryList;
            // Looked up here and not in setupInitUI, so the field is non-null only after data has
            // arrived.
            rclAmenityCategory = findViewById(R.id.rclAmenityCategory);
            rclAmenityCategory.setLayoutManager(new LinearLayoutManager(this));
            AmenityCategoryListAdapter adapter = new AmenityCategoryListAdapter(categoryList);
            rclAmenityCategory.setAdapter(adapter);
        }, error -> {
            // isVisible comes from the base activity; when it is false neither the dismissal nor
            // the alert runs.
            if (isVisible) {
                dismissLoadingScreen();
                displayAlert(getString(R.string.Error), error, null);
            }
        });
    }
}
