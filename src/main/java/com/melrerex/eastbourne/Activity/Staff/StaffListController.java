/*
 * Passes a staff-list request for one building to StaffMapper and relays its result list or error
 * unchanged to the caller's success or failure callback, keeping no state of its own.
 */
package com.melrerex.eastbourne.Activity.Staff;

import android.content.Context;

import com.melrerex.eastbourne.Activity.Base.BaseController;
import com.melrerex.eastbourne.Data.Mapper.Staff.StaffMapper;
import com.melrerex.eastbourne.Data.Model.Staff.StaffDetail;

import java.util.List;

public class StaffListController implements BaseController {
    public void getStaffList(Context context, int buildingId, BaseController.SuccessCallback<List<StaffDetail>> success, BaseController.FailureCallback failure) {
        new StaffMapper().get(context, buildingId, (List<StaffDetail> succeedResult) -> {
            success.onSuccess(succeedResult);
        }, failure::onFailure);
    }
}
