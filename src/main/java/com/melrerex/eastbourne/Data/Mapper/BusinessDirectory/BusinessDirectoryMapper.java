/*
 * Looks up the businesses listed for a building, filtered by industry and name, and turns the
 * reply into BusinessDirectory models. get sends the filters as the body of a POST, parses the
 * JSON array in the Volley success listener and fills each entry through the static parseJson.
 * Transport errors, malformed JSON and replies that are not arrays all end in failureCallback.
 * Every success path yields a list, which is empty when the array is.
 */
package com.melrerex.eastbourne.Data.Mapper.BusinessDirectory;

import android.content.Context;

import com.melrerex.eastbourne.Data.Base.BaseMapper;
import com.melrerex.eastbourne.Data.Model.BusinessDirectory.BusinessDirectory;
import com.melrerex.eastbourne.Error.InvalidResponse;
import com.melrerex.eastbourne.Services.VolleyRequest.VolleyBodyBuilder;
import com.melrerex.eastbourne.Services.VolleyRequest.VolleyHeaderBuilder;
import com.melrerex.eastbourne.Services.VolleyRequest.VolleyRequest;
import com.melrerex.eastbourne.Services.VolleyRequest.VolleyUrlBuilder;
import com.melrerex.eastbourne.Utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BusinessDirectoryMapper extends BaseMapper {
    public void get(Context _ctx, int buildingId, String industry, String name, SuccessCallback<List<BusinessDirectory>> successCallback, FailureCallback failureCallback){
        executeBackground(_ctx, ctx -> {
            if(ctx != null){
                // The building id is passed as the value for the @buildingId segment of the path.
                String url = new VolleyUrlBuilder().parseUrl(VolleyUrlBuilder.URLPATH.business("community/@buildingId/directory"), Integer.toString(buildingId)).build();
                Map<String,String> header = new VolleyHeaderBuilder().buildDefaultJson();
                // industry is sent under the key "type" and name under "name"; how null filters
                // are encoded is left to VolleyBodyBuilder.
                String body = new VolleyBodyBuilder().setParameter("type", industry).setParameter("name", name).build();

                VolleyRequest.shared(ctx).post(url, header, body, (response) -> {
                    try {
                        Object json = new JSONTokener(response).nextValue();
                        if(json instanceof JSONArray){
                            List<BusinessDirectory> businesses = new ArrayList<>();

                            for(int i = 0; i < ((JSONArray) json).length(); i++) {
                                // optJSONObject returns null for elements that are not objects, so
                                // those entries are skipped rather than failing the whole request;
                                // an array like [{...}, 5, {...}] yields two models.
                                JSONObject item = ((JSONArray) json).optJSONObject(i);
                                if (item != null){
                                    BusinessDirectory businessDirectory = new BusinessDirectory();
                                    parseJson(businessDirectory, item);
                                    businesses.add(businessDirectory);
                                }
                            }

                            successCallback.onSuccess(businesses);
                        } else {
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

    /**
     * Copies fields from one JSON object onto an existing model and never throws, since every read
     * has a fallback. Numeric fields become 0 when absent or unparsable, and name becomes
     * optString's empty string. The other text fields go through JsonUtils.getNullableString, so a
     * missing value keeps whatever that helper returns rather than being forced to "".
     */
    public static void parseJson(BusinessDirectory businessDirectory, JSONObject json){
        businessDirectory.setId(json.optInt("id", 0));
        businessDirectory.setBuilding(json.optInt("building", 0));
        businessDirectory.setType(json.optInt("type", 0));
        businessDirectory.setName(json.optString("name"));
        businessDirectory.setContact(JsonUtils.getNullableString("contact", json));
        businessDirectory.setEmail(JsonUtils.getNullableString("email", json));
        businessDirectory.setPhone(JsonUtils.getNullableString("phone", json));
        businessDirectory.setMobile(JsonUtils.getNullableString("mobile", json));
        businessDirectory.setAddress(JsonUtils.getNullableString("address", json));
        businessDirectory.setSuburb(JsonUtils.getNullableString("suburb", json));
        businessDirectory.setState(JsonUtils.getNullableString("state", json));
        // The JSON key is lowercase "postcode" even though the setter is camel case.
        businessDirectory. setPostCode(JsonUtils.getNullableString("postcode", json));
        businessDirectory.setDetail(JsonUtils.getNullableString("detail", json));
        businessDirectory.setWebsite(JsonUtils.getNullableString("website", json));
    }
}
