/*
 * Fourth wizard step: fetches the free time slots for the request's calendar and date each time
 * the screen resumes and shows them in a two-column grid. On Next it stores the selected slots in
 * the request and opens Step5. Whether more than one slot may be picked is passed to the adapter
 * from the multislot setting chosen in Step1.
 */
package com.melrerex.eastbourne.Activity.Amenity.NewAmenity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.eastbourne.Activity.Amenity.Base.BaseNewAmenity;
import com.melrerex.eastbourne.Activity.Amenity.NewAmenity.Adapter.AmenityTimeListRecyclerAdapter;
import com.melrerex.eastbourne.Data.Model.Amenity.NewAmenityRequest;
import com.melrerex.eastbourne.Data.Model.UserInfo.Building;
import com.melrerex.eastbourne.R;

import java.util.List;

public class NewAmenityStep4 extends BaseNewAmenity {

    /**
     * The request is also sent on to Step5 under this key rather than one of Step5's own.
     */
    public static final String AMENITY_REQUEST_KEY = "NewAmenityStep4.AMENITY_REQUEST_KEY";
    private RecyclerView rclTimeList;
    private NewAmenityRequest request;
    public NewAmenityController controller = new NewAmenityController();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_new_amenity_step4);
        request = getIntent().getParcelableExtra(AMENITY_REQUEST_KEY);
        setupInitUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on resume rebuilds the grid with a fresh adapter, so slots picked before
        // leaving are cleared on return.
        getValidTime();
    }

    public void setupInitUI() {

        setTitle(getString(R.string.new_amenity_step4_title));
        setSubTitle(getString(R.string.new_amenity_step4_subtitle));
        findViewById(R.id.btnNext).setOnClickListener(view -> {
            // rclTimeList is null until a fetch succeeds, and that case gets the same alert as
            // having no slot selected.
            if (rclTimeList != null) {
                AmenityTimeListRecyclerAdapter adapter = (AmenityTimeListRecyclerAdapter) rclTimeList.getAdapter();
                List<String> selectedItems = adapter.getSelectedItems();
                if (selectedItems.size() > 0) {
                    request.setTime(selectedItems);
                    Intent intent = new Intent(this, NewAmenityStep5.class);
                    intent.putExtra(AMENITY_REQUEST_KEY, request);
                    startActivity(intent);
                } else {
                    displayAlert(getString(R.string.Error), getString(R.string.new_amenity_step4_select_time_error), null);
                }
            } else {
                displayAlert(getString(R.string.Error), getString(R.string.new_amenity_step4_select_time_error),null);
            }
        });
    }

    public void setupRecyclerView(List<String> list) {
        rclTimeList = findViewById(R.id.rclTimeList);
        rclTimeList.setLayoutManager(new GridLayoutManager(this, 2));
        AmenityTimeListRecyclerAdapter adapter = new AmenityTimeListRecyclerAdapter(list, request.isMultiSlotEnable());
        rclTimeList.setAdapter(adapter);
    }

    public void getValidTime() {
        displayLoadingScreen();
        Building building = Building.get();
        // The date is sent as the request's own date string, built from the date Step3 set.
        controller.getValidTime(this, building.getId(), request.getCalendarId(), request.getDateString(), list -> {
            dismissLoadingScreen();
            setupRecyclerView(list);
        }, error -> {
            dismissLoadingScreen();
            displayAlert(this.getString(R.string.Error), error, null);
        });
    }

}
