/*
 * Bridges the fragment to the data layer: it passes the query to a new MaintenanceRequestMapper
 * and relays the mapper's result or error to the caller's callbacks unchanged.
 */
package com.melrerex.eastbourne.Activity.Maintenance.MaintenanceList.Fragment;

import android.content.Context;

import com.melrerex.eastbourne.Activity.Base.BaseController;
import com.melrerex.eastbourne.Data.Functional.SearchTableQueryBuilder;
import com.melrerex.eastbourne.Data.Mapper.MaintenanceRequest.MaintenanceRequestMapper;
import com.melrerex.eastbourne.Data.Model.MaintenanceRequest.MaintenanceRequest;
import com.melrerex.eastbourne.Data.Response.ScrollToLoadMoreListResponse;

public class MaintenanceListFragmentController implements BaseController {
    public void getMaintenanceList(
            Context context,
            SearchTableQueryBuilder queryBuilder,
            SuccessCallback<ScrollToLoadMoreListResponse<MaintenanceRequest>> success,
            FailureCallback failure) {
        // The method references let the caller's callbacks stand in where the mapper expects its
        // own callback types.
        new MaintenanceRequestMapper().get(context, queryBuilder, success::onSuccess, failure::onFailure);
    }
}
