package com.melrerex.eastbourne.Activity.BusinessDirectory.BusinessDirectoryCategoryDetail;

import android.content.Context;

import com.melrerex.eastbourne.Activity.Base.BaseController;
import com.melrerex.eastbourne.Data.Mapper.BusinessDirectory.BusinessDirectoryMapper;
import com.melrerex.eastbourne.Data.Model.BusinessDirectory.BusinessDirectory;

import java.util.List;

/**
 * Passes requests through to BusinessDirectoryMapper, adapting the controller callback types to
 * the mapper's own.
 */
public class BusinessCategoryDetailController implements BaseController {
    /**
     * It searches for business via keyword
     *
     * @param context context for the request
     * @param buildingID the ID of building that you want to search for business
     * @param businessType the type of business that you want to limit search result
     * @param keyword the keyword that you want to search for business
     * @param successCallback a callback to be called when business directory has been search successfully
     * @param failureCallback a callback to be called when there is an error while searching for business directory
     */
    public void searchBusiness(Context context, int buildingID, String businessType, String keyword, SuccessCallback<List<BusinessDirectory>> successCallback, FailureCallback failureCallback) {
        BusinessDirectoryMapper mapper = new BusinessDirectoryMapper();

        // A new mapper is created for every search; both callbacks are forwarded unchanged, so
        // results come back on whatever thread the mapper uses.
        mapper.get(context, buildingID, businessType, keyword, successCallback::onSuccess, failureCallback::onFailure);
    }
}
