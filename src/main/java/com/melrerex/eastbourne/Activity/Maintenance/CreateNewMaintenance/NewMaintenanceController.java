/*
 * Forwards the new-request screens' three operations (category list, submission and attachment
 * list) to MaintenanceRequestMapper, adapting the caller's SuccessCallback and FailureCallback
 * through method references. It holds no state: each call builds a fresh mapper, and results come
 * back only through the callbacks.
 */
package com.melrerex.eastbourne.Activity.Maintenance.CreateNewMaintenance;

import android.content.Context;

import com.melrerex.eastbourne.Activity.Base.BaseController;
import com.melrerex.eastbourne.Data.Mapper.MaintenanceRequest.MaintenanceRequestMapper;
import com.melrerex.eastbourne.Data.Model.MaintenanceRequest.MaintenanceFileAttachment;
import com.melrerex.eastbourne.Data.Model.MaintenanceRequest.MaintenanceRequest;
import com.melrerex.eastbourne.Data.Model.MaintenanceRequest.MaintenanceRequestCategoryList;
import com.melrerex.eastbourne.Data.Model.UserInfo.Resident;

import java.util.ArrayList;

public class NewMaintenanceController implements BaseController {
    /**
     * The category list reaches success.onSuccess, and a failure reaches failure.onFailure;
     * NewMaintenanceStep2 shows that failure value as an alert message.
     */
    public void getCategoryList(Context context, int buildingId,
                                SuccessCallback<MaintenanceRequestCategoryList> success,
                                FailureCallback failure) {
        new MaintenanceRequestMapper().getMaintenanceCategory(
                context,
                buildingId,
                success::onSuccess,
                failure::onFailure
        );
    }

    /**
     * SuccessCallback<Void> carries no data, so success only signals that the mapper reported
     * completion.
     */
    public void submitMaintenance(Context context,
                                  int buildingId,
                                  Resident resident,
                                  MaintenanceRequest maintenanceRequest,
                                  SuccessCallback<Void> success,
                                  FailureCallback failure) {
        new MaintenanceRequestMapper().submit(
                context,
                buildingId,
                resident,
                maintenanceRequest,
                success::onSuccess,
                failure::onFailure
        );
    }

    /**
     * Fetches the attachment list of one request category, identified by its ID string.
     */
    public void getMaintenanceAttachment(Context context, int buildingId, String categoryId, SuccessCallback<ArrayList<MaintenanceFileAttachment>> success, FailureCallback failure) {
        // Passes the category ID string through unchanged, along with the building id.
        new MaintenanceRequestMapper().getMaintenanceAttachment(
                context,
                buildingId,
                categoryId,
                success::onSuccess,
                failure::onFailure
                );
    }
}
