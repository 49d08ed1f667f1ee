/*
 * Shows one status section of amenity bookings as a list that loads page after page.
 * createInstance stores the section in the fragment arguments, onCreate reads it back, and
 * onCreateView wires up a RecyclerView whose load-more listener calls getAmenityList. Each
 * successful response sets the adapter's maximum, adds the new bookings and advances currentPage,
 * so the next request asks for the following page.
 */
package com.melrerex.eastbourne.Activity.Amenity.AmenityList.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.eastbourne.Activity.Amenity.AmenityList.Adapter.AmenityListRecyclerAdapter;
import com.melrerex.eastbourne.Activity.Base.BaseFragment;
import com.melrerex.eastbourne.Data.Functional.SearchTableQueryBuilder;
import com.melrerex.eastbourne.R;

public class AmenityListFragment extends BaseFragment {
    /**
     * Argument key; createInstance writes it and onCreate reads it, so both must use this
     * constant.
     */
    private static final String SECTION_KEY = "AmenityListFragment.SECTION_KEY";

    /**
     * Next page to request, starting at 1; it grows by one only after a successful load, so a
     * failed page is requested again on the next trigger.
     */
    private int currentPage = 1;
    private RecyclerView rclAmenity;
    private String section;

    AmenityListController controller = new AmenityListController();

    public static AmenityListFragment createInstance(String section) {
        AmenityListFragment fragment = new AmenityListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(SECTION_KEY, section);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, section stays null and is passed as null to setSection.
        if (getArguments() != null) {
            section = getArguments().getString(SECTION_KEY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.a_amenity_list_f_amenity_list, container, false);

        setupRecyclerView(rootView);

        return rootView;
    }

    public void setupRecyclerView(View rootView) {
        rclAmenity = rootView.findViewById(R.id.rclAmenityList);
        rclAmenity.setLayoutManager(new LinearLayoutManager(this.getContext()));

        AmenityListRecyclerAdapter recyclerAdapter = new AmenityListRecyclerAdapter();
        recyclerAdapter.setup(rclAmenity);
        rclAmenity.setAdapter(recyclerAdapter);

        // Fetches are started only when the adapter asks for more rows; nothing in this fragment
        // loads the first page directly.
        recyclerAdapter.setOnNeedLoadMoreListener(this::getAmenityList);
    }

    public void getAmenityList() {
        SearchTableQueryBuilder searchTableQueryBuilder = new SearchTableQueryBuilder();
        searchTableQueryBuilder.setCurrentPage(currentPage);
        searchTableQueryBuilder.setSection(section);
        searchTableQueryBuilder.setOrderBy("date");
        searchTableQueryBuilder.setOrderType("desc");

        controller.get(
                getContext(),
                searchTableQueryBuilder, response -> {
                    AmenityListRecyclerAdapter recyclerViewAdapter = (AmenityListRecyclerAdapter) rclAmenity.getAdapter();
                    recyclerViewAdapter.setMaximum(response.getMaximumCounter());
                    recyclerViewAdapter.updateModel(response.getModel());
                    rclAmenity.getAdapter().notifyDataSetChanged();

                    // Example: after pages 1 and 2 load successfully, currentPage is 3.
                    currentPage++;
                }, e -> {
                    // The alert is skipped only when state is already saved and the fragment is
                    // also being removed; the catch still absorbs the IllegalStateException that
                    // showing it after state loss can raise.
                    if (!isStateSaved() || !isRemoving()) {
                        try {
                            displayAlert(getString(R.string.Error), e, null);

                        } catch (IllegalStateException ex) {
                            // state loss
                        }
                    }
                }
        );
    }
}
