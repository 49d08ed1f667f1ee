/*
 * Loads the documents a resident can see for an apartment, either forms or apartment documents
 * depending on type, and returns them as one ordered list. get picks the path, sends a GET, reads
 * the "data" array from the JSON object reply and builds a Document for each object entry. Entries
 * whose own "type" is "0" come before all others, and each group is sorted by Document's natural
 * ordering, so Document must implement Comparable for Collections.sort to compile.
 */
package com.melrerex.eastbourne.Data.Mapper.DocumentsForms;

import android.content.Context;
import android.util.Log;

import com.melrerex.eastbourne.Data.Base.BaseMapper;
import com.melrerex.eastbourne.Data.Model.DocumentsAndForms.Document;
import com.melrerex.eastbourne.Error.InvalidResponse;
import com.melrerex.eastbourne.Services.VolleyRequest.VolleyHeaderBuilder;
import com.melrerex.eastbourne.Services.VolleyRequest.VolleyRequest;
import com.melrerex.eastbourne.Services.VolleyRequest.VolleyUrlBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DocumentsFormsMapper extends BaseMapper {
    public void get(Context context, int type, int idApartment, SuccessCallback<ArrayList<Document>> successCallback, FailureCallback failureCallback) {
        executeBackground(context, ctx -> {
            if (ctx != null) {
                // The form path is the default, and any type other than 1 keeps it, so type 0 and
                // type 5 both request resident/document/form.
                String url = new VolleyUrlBuilder(2).parseUrl(VolleyUrlBuilder.URLPATH.community("resident/document/form/@id"), String.valueOf(idApartment)).build();

                if(type == 1){
                    url = new VolleyUrlBuilder(2).parseUrl(VolleyUrlBuilder.URLPATH.community("resident/document/apartment/@id"), String.valueOf(idApartment)).build();
                }
                Log.e("check_url_doc", url);
                Map<String,String> header = new VolleyHeaderBuilder().buildDefaultJson();

                VolleyRequest.shared(ctx).get(url, header, (response) -> {
                    try {
                        Object json = new JSONTokener(response).nextValue();
                        if(json instanceof JSONObject){
                            // getJSONArray throws JSONException when "data" is missing or not an
                            // array, which the catch below turns into a failure callback.
                            JSONArray jsonArray = ((JSONObject) json).getJSONArray("data");
                            ArrayList<Document> docs = new ArrayList<>();
                            ArrayList<Document> docsHis = new ArrayList<>();
                            ArrayList<Document> docsOther = new ArrayList<>();

                            for(int i =0; i < jsonArray.length(); i++){
                                JSONObject item = jsonArray.optJSONObject(i);
                                if(item != null){
                                    Document document = new Document();
                                    document.setName(item.optString("name"));
                                    document.setId(item.optString("id"));
                                    document.setAdded(item.optString("added"));
                                    document.setInside(item.optString("inside"));
                                    document.setUrl(item.optString("url"));
                                    // The model records the requested type, not the item's own
                                    // "type" field, which is used only for grouping below.
                                    document.setType(String.valueOf(type));

                                    // optString yields "" for a missing field, so items without
                                    // "type" fall into the other group.
                                    if(item.optString("type").equals("0")) {
                                        docsHis.add(document);
                                    }
                                    else {
                                        docsOther.add(document);
                                    }
                                }
                            }

                            Collections.sort(docsHis);
                            Collections.sort(docsOther);

                            // Example: items A, B and C with types "1", "0" and "1" give docsHis
                            // [B] and docsOther [A, C] after sorting, so the final order is B, A,
                            // C. Appending at size() is the same as a plain addAll, and docs then
                            // receives the combined entries.
                            docsHis.addAll(docsHis.size(), docsOther);
                            docs.addAll(docsHis);

                            successCallback.onSuccess(docs);
                        } else {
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
}
