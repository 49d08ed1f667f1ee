/*
 * Wraps AmenityMapper calls for the new-amenity flow, creating a fresh mapper per call and
 * forwarding each mapper result to the caller's success callback and each error to the failure
 * callback. The one method with its own logic cancels a list of bookings. It issues one
 * single-token cancel per item and merges the replies into a single outcome: success once every
 * booking reports cancelled, or failure on the first error.
 */
package com.melrerex.eastbourne.Activity.Amenity.NewAmenity;

import android.content.Context;

import com.melrerex.eastbourne.Activity.Base.BaseController;
import com.melrerex.eastbourne.Data.Mapper.Amenity.AmenityMapper;
import com.melrerex.eastbourne.Data.Model.Amenity.AmenityBookingToken;
import com.melrerex.eastbourne.Data.Model.Amenity.AmenityBookingTokenList;
import com.melrerex.eastbourne.Data.Model.Amenity.AmenityCategory;
import com.melrerex.eastbourne.Data.Model.Amenity.NewAmenityRequest;
import com.melrerex.eastbourne.Data.Model.UserInfo.Resident;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class NewAmenityController implements BaseController {

    public void getCategory(Context context, int buildingId, String apartment, SuccessCallback<List<AmenityCategory>> success, FailureCallback failure) {
       AmenityMapper mapper = new AmenityMapper();
       mapper.getCategory(context, buildingId, apartment, category -> success.onSuccess(category), error -> failure.onFailure(error));
    }


    public void getValidDate(Context context, int buildingId, int calendarID, String month, String year, SuccessCallback<Map<String, Boolean>> success, FailureCallback failure) {
        AmenityMapper mapper = new AmenityMapper();
        mapper.getValidDate(context, buildingId, calendarID, month, year, monthdate -> success.onSuccess(monthdate), error -> failure.onFailure(error));
    }


    public void getValidTime(Context context, int buildingId, int calendarID, String date, SuccessCallback<List<String>> success, FailureCallback failure) {
        AmenityMapper mapper = new AmenityMapper();
        mapper.getValidTime(context, buildingId, calendarID, date, timelist -> {
            success.onSuccess(timelist);
        }, error -> failure.onFailure(error));
    }

    public void insert(Context context, int buildingId, Resident resident, Date date, NewAmenityRequest request, SuccessCallback<AmenityBookingTokenList> success, FailureCallback failure) {
        AmenityMapper mapper = new AmenityMapper();
        mapper.insert(context, buildingId, resident, date, request, result -> success.onSuccess(result), error -> failure.onFailure(error));
    }

    public void getCSKeyStripe(Context context, String buildingId, String paymentType, SuccessCallback<String> success, FailureCallback failure) {
        AmenityMapper mapper = new AmenityMapper();
        mapper.getCSKey(context, buildingId, paymentType, csKey -> success.onSuccess(csKey), error -> failure.onFailure(error));
    }

    public void cancelBooking(Context context, AmenityBookingToken token, SuccessCallback<Void> success, FailureCallback failure) {
        AmenityMapper mapper = new AmenityMapper();
        mapper.cancelBooking(context, token, result -> success.onSuccess(result), error -> failure.onFailure(error));
    }


    public void cancelBooking(Context context, AmenityBookingTokenList tokenList, SuccessCallback<Void> success, FailureCallback failure) {
        // Fixed-size list with one flag per token, all false at the start, set to true as each
        // cancel succeeds; as a final holder it can be updated from inside the callbacks.
        List<Boolean> cancelledList = Arrays.asList(new Boolean[tokenList.count()]);
        for (int i = 0; i < cancelledList.size(); i++) {
            cancelledList.set(i, false);
        }
        // Single-element holder shared by every callback, so that after the first failure all
        // later successes and errors are ignored.
        List<Boolean> hasError = Arrays.asList(false);
        List<AmenityBookingToken> list = tokenList.getList();
        // When getList is empty the loop issues no request and neither callback runs.
        for (int i = 0; i < list.size(); i++) {
            // idx copies i because the lambda can only capture an effectively final local.
            int idx = i;
            cancelBooking(context, list.get(i), payload -> {
                if (!hasError.get(0)) {
                    cancelledList.set(idx, true);
                    // Success is reported only when no flag is still false; e.g. with three
                    // tokens, replies for 0 and 2 leave flag 1 false, and the reply for 1
                    // completes the scan and fires success once.
                    boolean cancelInProcess = false;
                    for (int j = 0; j < cancelledList.size(); j++) {
                        if (!cancelledList.get(j)) {
                            cancelInProcess = true;
                            break;
                        }
                    }
                    if (!cancelInProcess) {
                        success.onSuccess(null);
                    }
                }

            }, error -> {
                // The flag is checked and set before reporting, so only the first error reaches
                // failure.
                if (!hasError.get(0)) {
                    hasError.set(0, true);
                    failure.onFailure(error);
                }
            });

        }

    }

    public void cancelBookingStatus(Context context, String token, String bookingId, SuccessCallback<Void> success, FailureCallback failure) {
        AmenityMapper mapper = new AmenityMapper();
        mapper.cancelBookingStatus(context, token, bookingId, result -> success.onSuccess(result), error -> failure.onFailure(error));
    }
}
