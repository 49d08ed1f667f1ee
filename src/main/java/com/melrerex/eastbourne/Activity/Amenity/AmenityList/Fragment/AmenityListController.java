/*
 * Fetches one page of amenity bookings through AmenityMapper and passes the result or the error to
 * the caller's callbacks.
 */
package com.melrerex.eastbourne.Activity.Amenity.AmenityList.Fragment;

import android.content.Context;

import com.melrerex.eastbourne.Activity.Base.BaseController;
import com.melrerex.eastbourne.Data.Functional.SearchTableQueryBuilder;
import com.melrerex.eastbourne.Data.Mapper.Amenity.AmenityMapper;
import com.melrerex.eastbourne.Data.Model.Amenity.AmenityBooking;
import com.melrerex.eastbourne.Data.Response.ScrollToLoadMoreListResponse;

public class AmenityListController implements BaseController {
    /**
     * The method references adapt the BaseController callbacks to the callback types
     * AmenityMapper.get expects; a new mapper is made on every call, so no state carries over
     * between requests.
     */
    public void get(Context context, SearchTableQueryBuilder searchTableQueryBuilder, final BaseController.SuccessCallback<ScrollToLoadMoreListResponse<AmenityBooking>> successCallback, final BaseController.FailureCallback failureCallback) {
        (new AmenityMapper())
                .get(
                        context,
                        searchTableQueryBuilder,
                        successCallback::onSuccess,
                        failureCallback::onFailure
                );
    }
}
