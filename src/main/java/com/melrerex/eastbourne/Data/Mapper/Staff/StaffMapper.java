/*
 * Fetches the staff list for one building and turns it into StaffDetail objects. get runs inside
 * BaseMapper's background helper, builds the staff URL and default JSON headers, and sends a GET
 * through the shared VolleyRequest. Each array element of the reply goes through parseJson, and
 * the whole list is then reported to callback. Network errors, a non-array body and malformed JSON
 * all end in failure.
 */
package com.melrerex.eastbourne.Data.Mapper.Staff;

import android.content.Context;

import com.melrerex.eastbourne.Data.Base.BaseMapper;
import com.melrerex.eastbourne.Data.Model.Staff.StaffDetail;
import com.melrerex.eastbourne.Error.InvalidResponse;
import com.melrerex.eastbourne.Services.VolleyRequest.VolleyHeaderBuilder;
import com.melrerex.eastbourne.Services.VolleyRequest.VolleyRequest;
import com.melrerex.eastbourne.Services.VolleyRequest.VolleyUrlBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class StaffMapper extends BaseMapper {

    /**
     * Results arrive only through callback or failure, from inside the background task. buildingId
     * is passed to the URL builder as a decimal string, so 42 becomes "42".
     */
    public void get(final Context context, int buildingId, final BaseMapper.SuccessCallback<List<StaffDetail>> callback, final BaseMapper.FailureCallback failure) {
        // A null background context means no usable background context, so the request is never sent and
        // failure gets an InternalError.
        executeBackground(context, backgroundContext -> {
            if (backgroundContext != null) {
                String url = new VolleyUrlBuilder().parseUrl(VolleyUrlBuilder.URLPATH.staff("community/@buildingId/staff"), Integer.toString(buildingId)).build();
                Map<String, String> header = new VolleyHeaderBuilder().buildDefaultJson();

                VolleyRequest.shared(backgroundContext).get(url, header,

                        res -> {
                            try {
                                Object json = new JSONTokener(res).nextValue();

                                // The top-level body must be a JSON array. An object or a scalar
                                // raises InvalidResponse, which the catch below routes to failure.
                                if (!(json instanceof JSONArray)) throw new InvalidResponse();

                                List<StaffDetail> list = new ArrayList<>();
                                for (int i = 0; i < ((JSONArray) json).length(); i++) {
                                    JSONObject o = ((JSONArray) json).optJSONObject(i);
                                    // Elements that are not JSON objects, such as numbers, strings
                                    // or nulls, are skipped rather than failing the call. An array
                                    // like [ {...}, 5 ] gives a one-element list, and an empty
                                    // array gives an empty list.
                                    if (o != null) {
                                        StaffDetail staff = new StaffDetail();
                                        parseJson(staff, o);
                                        list.add(staff);
                                    }
                                }

                                // callback is called once, with the complete list, after the loop
                                // has visited every element.
                                callback.onSuccess(list);
                            } catch (JSONException | InvalidResponse e) {
                                failure.onFailure(e);
                            }

                        },

                        failure::onFailure);

            } else {
                failure.onFailure(new com.melrerex.eastbourne.Error.InternalError());
            }
        });
    }

    /**
     * Copies the fields of one staff JSON object using opt* getters, so a missing or mistyped key
     * never throws. Integer fields fall back to 0 and text fields to optString's default.
     */
    public static void parseJson(StaffDetail staff, JSONObject object) {
        staff.setId(object.optInt("id", 0));
        staff.setBuilding(object.optInt("building", 0));
        staff.setFirstName(object.optString("fname"));
        staff.setLastName(object.optString("lname"));
        staff.setEmail(object.optString("email"));
        staff.setPhone(object.optString("phone"));
        staff.setMobile(object.optString("mobile"));
        // The photo URL is nested as "photo" then "url". When "photo" is absent or not an object,
        // setPhoto is not called and the field keeps whatever StaffDetail starts with.
        JSONObject photoObject = object.optJSONObject("photo");
        if (photoObject != null) {
            staff.setPhoto(photoObject.optString("url"));
        }
        staff.setType(object.optInt("type", 0));
        staff.setPosition(object.optString("position"));
        staff.setWebsite(object.optString("website"));
        staff.setStatus(object.optInt("status", 0));
        staff.setName(object.optString("name"));
        staff.setTypeText(object.optString("typeText"));
    }
}
