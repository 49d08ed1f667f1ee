/*
 * Fetches the resident's keys and their sign-in and sign-out history, and returns them as one list
 * of keys with each key's history entries attached. get runs through BaseMapper's background path
 * and sends a GET to the resident key endpoint with the default JSON headers. It parses the
 * response object in two passes: every "keys" entry becomes a MyKeys, then every "history" entry
 * becomes a MyKeysHistory with optional signature files and is added to each key whose id equals
 * its key id. The static parseJson overloads copy the flat fields, and missing numbers fall back
 * to -1 and missing text to an empty string. Both results and errors leave only through the two
 * callbacks.
 */
package com.melrerex.eastbourne.Data.Mapper.MyKeys;

import android.content.Context;

import com.melrerex.eastbourne.Data.Base.BaseMapper;
import com.melrerex.eastbourne.Data.Mapper.MaintenanceRequest.MaintenanceRequestMapper;
import com.melrerex.eastbourne.Data.Model.Attachment.AttachmentFile;
import com.melrerex.eastbourne.Data.Model.MyKeys.MyKeys;
import com.melrerex.eastbourne.Data.Model.MyKeys.MyKeysHistory;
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

public class MyKeysMapper extends BaseMapper {
    public void get(Context context, SuccessCallback<List<MyKeys>> callback, FailureCallback failureCallback) {
        executeBackground(context, backgroundContext -> {
            // A null background context means no request can be made, so the caller gets an
            // InternalError instead of waiting on a response.
            if (backgroundContext != null) {
                String url = new VolleyUrlBuilder().parseUrl(VolleyUrlBuilder.URLPATH.keys("resident/key")).build();
                Map<String, String> headers = new VolleyHeaderBuilder().buildDefaultJson();
                VolleyRequest.shared(backgroundContext).get(url, headers, (data) -> {
                    try {
                        // Try to parse the reponse into JSONObject
                        Object json = new JSONTokener(data).nextValue();
                        if (json instanceof JSONObject) {
                            List<MyKeys> myKeys = new ArrayList<>();
                            // optJSONArray returns null when "keys" is missing or is not an array,
                            // so the result is then an empty list rather than a failure.
                            JSONArray keys = ((JSONObject) json).optJSONArray("keys");
                            if (keys != null) {
                                for (int i = 0; i < keys.length(); i++) {
                                    JSONObject keysJson = keys.optJSONObject(i);
                                    MyKeys keysItem = new MyKeys();
                                    parseJson(keysItem, keysJson);
                                    myKeys.add(keysItem);
                                }
                            }

                            // History is read only after the keys list is complete, because each
                            // entry must find its owning key in that list.
                            JSONArray history = ((JSONObject) json).optJSONArray("history");
                            if (history != null) {
                                for (int i = 0; i < history.length(); i++) {
                                    JSONObject historyJson = history.optJSONObject(i);

                                    // Parse the root
                                    MyKeysHistory historyItem = new MyKeysHistory();
                                    parseJson(historyItem, historyJson);

                                    // Parse the signature
                                    JSONObject signIn = historyJson.optJSONObject("sign_in");
                                    if (signIn != null){
                                        AttachmentFile signature = new AttachmentFile();
                                        // Signature objects have the same shape as maintenance
                                        // attachments, so the AttachmentFile parser from
                                        // MaintenanceRequestMapper fills them.
                                        MaintenanceRequestMapper.parseJson(signature, signIn);
                                        historyItem.setSignIn(signature);
                                    }

                                    JSONObject signOut = historyJson.optJSONObject("sign_out");
                                    if (signOut != null){
                                        AttachmentFile signature = new AttachmentFile();
                                        MaintenanceRequestMapper.parseJson(signature, signOut);
                                        historyItem.setSignOut(signature);
                                    }

                                    // Find the corresponding sub property and insert into the root
                                    for (MyKeys rootItem:
                                         myKeys) {
                                        // An entry whose key id matches no key is dropped without
                                        // error, and if two keys share an id the same history
                                        // object is added to both.
                                        if (rootItem.getId() == historyItem.getKeyID()) {
                                            rootItem.addHistory(historyItem);
                                        }
                                    }
                                }
                            }

                            callback.onSuccess(myKeys);
                        }
                        else
                        {
                            // A body that parses to an array or a scalar throws InvalidResponse,
                            // and the catch below sends it to the failure callback.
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
     * Missing numeric fields become -1, so a missing field can be told apart from a real 0. For
     * example, {"id":5,"status":0} gives id 5, status 0, building -1 and apartment "".
     */
    public static void parseJson(MyKeys item, JSONObject json){
        item.setId(json.optInt("id", -1));
        item.setApartment(json.optString("apartment"));
        item.setBuilding(json.optInt("building", -1));
        item.setCardNumber(json.optInt("card_no", -1));
        item.setKey(json.optString("key"));
        item.setLocation(json.optInt("location", -1));
        item.setStatus(json.optInt("status", -1));
        item.setType(json.optInt("type", -1));
        item.setOwner(json.optString("owner "));
        item.setPhoto(json.optString("photo "));
        item.setComment(json.optString("comment "));
        item.setDesc(json.optString("description "));
        item.setIsRequest(json.optInt("is_request", -1));
        item.setTypeText(json.optString("typeText"));
        item.setLocationText(json.optString("locationText"));
    }

    public static void parseJson(MyKeysHistory item, JSONObject json){
        item.setId(json.optInt("id", -1));
        // The "key" field holds the id of the owning key, and get matches it against MyKeys.getId
        // to attach this entry.
        item.setKeyID(json.optInt("key", -1));
        item.setAdded(json.optString("added"));
        item.setCompany(json.optString("company"));
        item.setContact(json.optString("contact"));
        // Unlike the other numbers in these parsers, "back" has no -1 default, so when it is
        // missing optInt gives 0.
        item.setBack(json.optInt("back"));
        item.setDue(json.optString("due"));
        item.setExpiry(json.optString("expiry"));
        item.setFinish(json.optString("finish"));
        item.setNumber(json.optString("number"));
        item.setReason(json.optString("reason"));
    }
}
