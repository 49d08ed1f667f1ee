/*
 * Fetches the resident's parcels, with each parcel's notification contacts and optional collection
 * signature, and returns them as a list. get runs through BaseMapper's background path, sends a
 * GET to the resident parcel endpoint and requires the body to be a top-level JSON array. Each
 * object element is turned into a MyParcels by the parcel parseJson, gets its "contacts" entries
 * through the contact overload, and gets a "sig" AttachmentFile if one is present. Elements that
 * are not objects are skipped. Missing numbers here default to 0 and missing text to an empty
 * string.
 */
package com.melrerex.eastbourne.Data.Mapper.MyParcels;

import android.content.Context;

import com.melrerex.eastbourne.Data.Base.BaseMapper;
import com.melrerex.eastbourne.Data.Mapper.MaintenanceRequest.MaintenanceRequestMapper;
import com.melrerex.eastbourne.Data.Model.Attachment.AttachmentFile;
import com.melrerex.eastbourne.Data.Model.MyParcels.MyParcelContact;
import com.melrerex.eastbourne.Data.Model.MyParcels.MyParcels;
import com.melrerex.eastbourne.Error.InvalidResponse;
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

public class MyParcelsMapper extends BaseMapper {
    public void get(Context context, SuccessCallback<List<MyParcels>> callback, FailureCallback failureCallback) {
        executeBackground(context, backgroundContext -> {
            if (backgroundContext != null) {
                String url = new VolleyUrlBuilder().parseUrl(VolleyUrlBuilder.URLPATH.parcel("resident/parcel")).build();
                Map<String, String> headers = new VolleyHeaderBuilder().buildDefaultJson();
                VolleyRequest.shared(backgroundContext).get(url, headers, (data) -> {
                    try {
                        // Try to parse the reponse into JSONArray
                        Object json = new JSONTokener(data).nextValue();
                        // This endpoint answers with a bare array, so a JSON object here is
                        // treated as an invalid response.
                        if (json instanceof JSONArray) {
                            List<MyParcels> list = new ArrayList<>();
                            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                                JSONObject jsonObject = ((JSONArray) json).optJSONObject(i);
                                // optJSONObject returns null for elements that are not objects, so
                                // these are skipped. For example, [{"id":1}, 7] yields one parcel.
                                if (jsonObject != null) {
                                    MyParcels parcel = new MyParcels();
                                    parseJson(parcel, jsonObject);

                                    // A missing or non-array "contacts" leaves the parcel with no
                                    // contacts, and contact entries that are not objects are
                                    // skipped the same way as parcels.
                                    JSONArray contacts = jsonObject.optJSONArray("contacts");
                                    if (contacts != null) {
                                        for (int j = 0; j < contacts.length(); j++) {
                                            JSONObject contact = contacts.optJSONObject(j);
                                            if (contact != null) {
                                                MyParcelContact item = new MyParcelContact();
                                                parseJson(item, contact);
                                                parcel.addContact(item);
                                            }
                                        }
                                    }

                                    // The signature uses the maintenance attachment shape, so
                                    // MaintenanceRequestMapper's parser fills it. Without "sig"
                                    // the parcel keeps no signature.
                                    JSONObject signature = jsonObject.optJSONObject("sig");
                                    if (signature != null) {
                                        AttachmentFile file = new AttachmentFile();
                                        MaintenanceRequestMapper.parseJson(file, signature);
                                        parcel.setSignature(file);
                                    }
                                    // The parcel is added only after its contacts and signature
                                    // are attached, so the list handed to the caller holds
                                    // complete items.
                                    list.add(parcel);
                                }
                            }

                            // An empty array still succeeds, with an empty list.
                            callback.onSuccess(list);
                        }
                        else
                        {
                            throw new InvalidResponse();
                        }
                    } catch (JSONException | InvalidResponse e) {
                        failureCallback.onFailure(e);
                    }
                }, failureCallback::onFailure);
            } else {
                failureCallback.onFailure(new com.melrerex.eastbourne.Error.InternalError());
            }
        });
    }

    /**
     * Numbers default to 0 here, so a missing id, status or category reads the same as an explicit
     * 0.
     */
    public static void parseJson(MyParcels item, JSONObject jsonObject) {
        item.setId(jsonObject.optInt("id", 0));
        item.setBuilding(jsonObject.optInt("building", 0));
        item.setApartment(jsonObject.optString("apartment"));
        item.setCode(jsonObject.optString("code"));
        item.setAddressed(jsonObject.optString("addressed"));
        item.setResident(jsonObject.optString("resident"));
        item.setMobile(jsonObject.optString("mobile"));
        item.setReceive(jsonObject.optString("receive"));
        item.setCollected(jsonObject.optString("collected"));
        item.setFinish(jsonObject.optString("finish"));
        item.setCategory(jsonObject.optInt("category", 0));
        item.setLocation(jsonObject.optString("location"));
        item.setStatus(jsonObject.optInt("status", 0));
        // "comment" is the only text field here read through JsonUtils.getNullableString instead
        // of optString.
        item.setComment(JsonUtils.getNullableString("comment", jsonObject));
        item.setSigName(jsonObject.optString("sig_name"));
        item.setSigNumber(jsonObject.optString("sig_number"));
        item.setSigComment(jsonObject.optString("sig_comment"));
        item.setNotified(jsonObject.optString("notified"));
        item.setVerified(jsonObject.optInt("verified", 0));
        item.setArchived(jsonObject.optInt("archived", 0));
        item.setTypeText(jsonObject.optString("typeText"));
        item.setType(jsonObject.optInt("type", 0));
    }

    /**
     * Fills one notification contact. "parcel" links it back to its parcel by id, and the two
     * channel flags default to false when absent.
     */
    public static void parseJson(MyParcelContact item, JSONObject jsonObject) {
        item.setId(jsonObject.optInt("id", 0));
        item.setParcelId(jsonObject.optInt("parcel", 0));
        item.setName(jsonObject.optString("name"));
        item.setEmail(jsonObject.optString("email"));
        item.setMobile(jsonObject.optString("mobile"));
        item.setSms(jsonObject.optBoolean("is_sms", false));
        item.setEmail(jsonObject.optBoolean("is_email", false));
        item.setStaff(jsonObject.optString("staff"));
        item.setStaffEmail(jsonObject.optString("staff_email"));
        item.setSent(jsonObject.optString("sent"));
    }
}
