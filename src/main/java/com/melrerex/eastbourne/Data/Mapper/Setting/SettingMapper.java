/*
 * Fetches which features are enabled for a building and hands them to the caller as a positional
 * list of flags. The request runs inside executeBackground, a null context is turned into an
 * InternalError, and parsing problems go to onFailure.
 */
package com.melrerex.eastbourne.Data.Mapper.Setting;

import android.content.Context;

import com.melrerex.eastbourne.Data.Base.BaseMapper;
import com.melrerex.eastbourne.Error.InvalidResponse;
import com.melrerex.eastbourne.Services.VolleyRequest.VolleyHeaderBuilder;
import com.melrerex.eastbourne.Services.VolleyRequest.VolleyRequest;
import com.melrerex.eastbourne.Services.VolleyRequest.VolleyUrlBuilder;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SettingMapper extends BaseMapper {
    /**
     * On success the list always has eight entries in this order: maintenance, booking, library,
     * key, parcel, notice, around, staff. Callers read it by index, so reordering the adds changes
     * which feature each index means. For example, index 5 is the notice flag and index 7 the
     * staff flag.
     */
    public void getSetting(Context ctx, int buildingId, SuccessCallback<ArrayList<Boolean>> onSuccess, FailureCallback onFailure) {
        this.executeBackground(ctx, context -> {
            try {
                if (context != null) {
                    // buildingId is passed to parseUrl together with a path containing the
                    // @buildingID token. The ?app=true query is appended after the URL is built.
                    var url = new VolleyUrlBuilder().parseUrl(VolleyUrlBuilder.URLPATH.setting("auth/feature/@buildingID"), Integer.toString(buildingId)).build()+"?app=true";
                    var headers = new VolleyHeaderBuilder().buildDefaultJson();
                    VolleyRequest.shared(context).get(url, headers, data -> {
                        try {
                            var json = new JSONTokener(data).nextValue();
                            if (json instanceof JSONObject) {
                                final ArrayList<Boolean> listSetting = new ArrayList<>();

                                // optBoolean gives false for a missing key, so an empty object
                                // yields eight false flags. No state field is checked.
                                boolean maintenance = ((JSONObject) json).optBoolean("maintenance");
                                boolean booking = ((JSONObject) json).optBoolean("booking");
                                boolean library = ((JSONObject) json).optBoolean("library");
                                boolean key = ((JSONObject) json).optBoolean("key");
                                boolean parcelService = ((JSONObject) json).optBoolean("parcel");
                                boolean notification = ((JSONObject) json).optBoolean("notice");
                                boolean around = ((JSONObject) json).optBoolean("around");
                                boolean contact = ((JSONObject) json).optBoolean("staff");

                                listSetting.add(maintenance);
                                listSetting.add(booking);
                                listSetting.add(library);
                                listSetting.add(key);
                                listSetting.add(parcelService);
                                listSetting.add(notification);
                                listSetting.add(around);
                                listSetting.add(contact);
                                onSuccess.onSuccess(listSetting);
                            } else throw new InvalidResponse();
                        } catch (JSONException | InvalidResponse e) {
                            onFailure.onFailure(e);
                        }
                    }, onFailure::onFailure);
                } else {
                    // The null-context case is thrown and then caught just below, where a fresh
                    // InternalError is passed to onFailure.
                    throw new com.melrerex.eastbourne.Error.InternalError();
                }
            } catch (com.melrerex.eastbourne.Error.InternalError e) {
                onFailure.onFailure(new com.melrerex.eastbourne.Error.InternalError());
            }

        });
    }
}
