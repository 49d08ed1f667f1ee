/*
 * Shows one section of maintenance requests as a list that loads more pages on demand. The section
 * key comes in through the arguments that createInstance builds. onCreateView sets up the recycler
 * with a fresh adapter. When that adapter asks for more, getMaintenanceList requests page
 * currentPage through the controller, adds the result to the adapter and advances the page.
 * Tapping a row opens the detail activity with the request's id.
 */
package com.melrerex.eastbourne.Activity.Maintenance.MaintenanceList.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.eastbourne.Activity.Base.BaseFragment;
import com.melrerex.eastbourne.Activity.Maintenance.MaintenanceDetail.MantenanceDetailActivity;
import com.melrerex.eastbourne.Activity.Maintenance.MaintenanceList.Adapter.MaintenanceListRecyclerAdapter;
import com.melrerex.eastbourne.Data.Functional.SearchTableQueryBuilder;
import com.melrerex.eastbourne.R;

public class MaintenanceListFragment extends BaseFragment {
    private static final String SECTION_KEY = "MaintenanceListFragment.SECTION_KEY";

    private RecyclerView rclMaintenance;

    private MaintenanceListFragmentController controller = new MaintenanceListFragmentController();
    /**
     * Next page to request. It starts at 1 and rises by one only after a successful load, so a
     * failed load asks for the same page again.
     */
    private int currentPage = 1;

    private String section;

    /**
     * Passing the section through arguments rather than a constructor lets the framework restore
     * it when it re-creates the fragment.
     */
    public static MaintenanceListFragment createInstance(String section) {
        MaintenanceListFragment fragment = new MaintenanceListFragment();
        Bundle args = new Bundle();

        args.putString(SECTION_KEY, section);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, section stays null and goes into the query as null.
        if (getArguments() != null) {
            section = getArguments().getString(SECTION_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.a_maintenance_list_f_maintenance_list, container, false);

        setupRecycler(view);
        return view;
    }

    public void setupRecycler(View view){
        rclMaintenance = view.findViewById(R.id.rclMaintenance);

        rclMaintenance.setLayoutManager(new LinearLayoutManager(getContext()));

        // A new view gets a new, empty adapter, so loading starts again from the first page.
        currentPage = 1;
        MaintenanceListRecyclerAdapter adapter = new MaintenanceListRecyclerAdapter();
        adapter.setup(rclMaintenance);
        rclMaintenance.setAdapter(adapter);
        // In this fragment, pages are only ever requested through this callback.
        adapter.setOnNeedLoadMoreListener(() -> this.getMaintenanceList());
        adapter.setListener(id ->{
            // The request id goes to the detail activity under that activity's own key.
            Intent intent = new Intent(getContext(), MantenanceDetailActivity.class);
            intent.putExtra(MantenanceDetailActivity.MAINTENANCE_ID_KEY, id);
            startActivity(intent);
        });

    }

    /**
     * Builds a query for the current page of this section, newest date first, and hands it to the
     * controller.
     */
    public void getMaintenanceList() {
        SearchTableQueryBuilder queryBuilder = new SearchTableQueryBuilder();

        queryBuilder.setCurrentPage(currentPage);
        queryBuilder.setSection(section);
        queryBuilder.setOrderBy("date");
        queryBuilder.setOrderType("desc");

        // The adapter gets the total count and the new items before currentPage advances. For
        // example, once pages 1 and 2 have loaded, currentPage is 3.
        controller.getMaintenanceList(getContext(), queryBuilder, response -> {
            ((MaintenanceListRecyclerAdapter)rclMaintenance.getAdapter()).setMaximum(response.getMaximumCounter());
            ((MaintenanceListRecyclerAdapter)rclMaintenance.getAdapter()).updateModel(response.getModel());
            // Redraws every row, not just the newly added ones.
            rclMaintenance.getAdapter().notifyDataSetChanged();
            currentPage++;
        }, error -> {
            // The alert is shown only while the state is not saved and the fragment is neither
            // being removed nor detached. The catch below absorbs the IllegalStateException raised
            // when the fragment can no longer show a dialog.
            if (!isStateSaved() && !isRemoving() && !isDetached()) {
                try {
                    displayAlert(getString(R.string.Error), error, null);
                } catch (IllegalStateException ex) {}
            }
        });
    }
}
