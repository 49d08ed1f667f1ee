/*
 * Fetches the announcement list for a building and hands the caller at most its first entry. get
 * waits for executeBackground to supply a context, issues a GET through the shared VolleyRequest
 * and parses the reply inside the success listener. Network errors go straight to failureCallback,
 * and JSON or shape errors are caught and forwarded the same way.
 */
package com.melrerex.eastbourne.Data.Mapper.Anouncement;

import android.content.Context;

import com.melrerex.eastbourne.Data.Base.BaseMapper;
import com.melrerex.eastbourne.Data.Model.Community.Anouncement;
import com.melrerex.eastbourne.Error.InvalidResponse;
import com.melrerex.eastbourne.Services.VolleyRequest.VolleyHeaderBuilder;
import com.melrerex.eastbourne.Services.VolleyRequest.VolleyRequest;
import com.melrerex.eastbourne.Services.VolleyRequest.VolleyUrlBuilder;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AnouncementMapper extends BaseMapper {
    public void get(Context context, int buildingId, Integer anouncementId, SuccessCallback<Anouncement> successCallback, FailureCallback failureCallback) {
        executeBackground(context, ctx -> {
            // A null context cannot build a request, so the caller gets an InternalError instead.
            if (ctx != null) {
                String url = new VolleyUrlBuilder().parseUrl(VolleyUrlBuilder.URLPATH.community("community/@buildingId/announcement"), Integer.toString(buildingId)).build();
                Map<String,String> header = new VolleyHeaderBuilder().buildDefaultJson();

                VolleyRequest.shared(ctx).get(url, header, (response) -> {
                    try {
                        Object json = new JSONTokener(response).nextValue();
                        if(json instanceof JSONArray){
                            // Only element 0 is read, and later announcements in the array are
                            // ignored; an empty array reaches success with null.
                            if(((JSONArray) json).length() > 0){
                                JSONObject anouncementJson = ((JSONArray) json).getJSONObject(0);
                                int idResponse = anouncementJson.optInt("id", 0);
                                // When the caller passes an id equal to the first item's id,
                                // success receives null instead of a model, so null means either
                                // no announcements or the same one as anouncementId. A null
                                // anouncementId always yields a parsed model. A missing "id" reads
                                // as 0, so an anouncementId of 0 would also match it.
                                if(anouncementId != null && anouncementId == idResponse){
                                    successCallback.onSuccess(null);
                                } else {
                                    Anouncement anouncement = new Anouncement(idResponse);
                                    Anouncement.parseJson(anouncement, anouncementJson);

                                    successCallback.onSuccess(anouncement);
                                }
                            } else {
                                successCallback.onSuccess(null);
                            }
                        } else {
                            // A reply that is an object or a bare value rather than an array is
                            // thrown here and caught just below, so it ends in failureCallback.
                            throw new InvalidResponse();
                        }
                    } catch (JSONException | InvalidResponse e){
                        failureCallback.onFailure(e);
                    }
                }, failureCallback::onFailure);
            } else {
                failureCallback.onFailure(new com.melrerex.eastbourne.Error.InternalError());
            }
        });
    }
}
