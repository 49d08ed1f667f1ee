/*
 * Wraps the notification endpoints: fetching the list, marking all notifications read, and marking
 * one read. Each method hands its work to executeBackground, which supplies a context that may be
 * null, then issues a request through the shared VolleyRequest and reports through the two
 * callbacks. The list fetch stores its results through static setters on Notification rather than
 * passing them to onSuccess. Callers must therefore read them from Notification after
 * onSuccess(null) fires, and each successful fetch overwrites the previous lists and unread
 * counts.
 */
package com.melrerex.eastbourne.Data.Mapper.Notification;

import android.content.Context;
import android.util.Log;

import com.melrerex.eastbourne.Data.Base.BaseMapper;
import com.melrerex.eastbourne.Data.Model.NotificationCenter.Notification;
import com.melrerex.eastbourne.Error.InvalidResponse;
import com.melrerex.eastbourne.Services.VolleyRequest.VolleyBodyBuilder;
import com.melrerex.eastbourne.Services.VolleyRequest.VolleyHeaderBuilder;
import com.melrerex.eastbourne.Services.VolleyRequest.VolleyRequest;
import com.melrerex.eastbourne.Services.VolleyRequest.VolleyUrlBuilder;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class NotificationMapper extends BaseMapper {
    /**
     * buildingId is only written to the log; the request itself carries no building parameter.
     */
    public void getNotificationList(Context ctx, String buildingId, SuccessCallback<Void> onSuccess, FailureCallback onFailure) {
        this.executeBackground(ctx, context -> {
            // A null context is reported as InternalError and no request is made.
            if (context != null) {
                var url = new VolleyUrlBuilder(2).parseUrl(VolleyUrlBuilder.URLPATH.notification("notification")).build();
                var headers = new VolleyHeaderBuilder().buildDefaultJson();
                VolleyRequest.shared(context).get(url, headers, data -> {
                    try {
                        // nextValue returns whatever the body starts with, so an array or bare
                        // value falls to InvalidResponse below. Malformed text throws
                        // JSONException, and both go to onFailure.
                        var json = new JSONTokener(data).nextValue();
                        if (json instanceof JSONObject) {
                            // Success needs a state field of 200 inside the body, not just a
                            // successful HTTP exchange. A missing state reads as 0 and takes the
                            // error branch.
                            if (((JSONObject) json).optInt("state") == HttpURLConnection.HTTP_OK) {
                                Log.e("check_getListNoti", "ok");
                                // getJSONObject and getJSONArray throw on a missing key, so a body
                                // lacking data, unread, items or either array fails the whole
                                // fetch with a JSONException rather than yielding empty lists.
                                JSONObject dataGet = ((JSONObject) json).getJSONObject("data");
                                JSONObject unRead = dataGet.getJSONObject("unread");
                                JSONObject items = dataGet.getJSONObject("items");
                                JSONArray listSubNotiM = items.getJSONArray("maintenance");
                                JSONArray listSubNotiB = items.getJSONArray("broadcast");

                                Log.e("buildingId", buildingId);
                                ArrayList<Notification> listMNoti = new ArrayList<>();
                                // Each maintenance entry carries a nested data object, and its
                                // itemId and added go onto the notification. id, text, textFull
                                // and viewTime come from the entry itself and default to 0 or ""
                                // when absent. An entry without data throws and aborts the parse.
                                for (int i = 0; i < listSubNotiM.length(); i++) {
                                    JSONObject itemNoti = listSubNotiM.getJSONObject(i);
                                    JSONObject itemNotiSub = itemNoti.getJSONObject("data");
                                    Log.e("check_in", buildingId);
                                    Notification notification = new Notification();
                                    notification.setId(itemNoti.optInt("id"));
                                    notification.setText(itemNoti.optString("text"));
                                    notification.setTextFull(itemNoti.optString("textFull"));
                                    notification.setViewTime(itemNoti.optString("viewTime"));
                                    notification.setIdItem(itemNotiSub.optString("itemId"));
                                    notification.setAdded(itemNotiSub.optString("added"));
                                    listMNoti.add(notification);

                                }

                                ArrayList<Notification> listBNoti = new ArrayList<>();
                                // Broadcast entries are parsed the same way except that no itemId
                                // is read, so idItem keeps whatever value a new Notification
                                // starts with.
                                for (int i = 0; i < listSubNotiB.length(); i++) {
                                    JSONObject itemNotiB = listSubNotiB.getJSONObject(i);
                                    JSONObject itemNotiBSub = itemNotiB.getJSONObject("data");
                                    Log.e("check_in", buildingId);
                                    Notification notification = new Notification();
                                    notification.setId(itemNotiB.optInt("id"));
                                    notification.setText(itemNotiB.optString("text"));
                                    notification.setTextFull(itemNotiB.optString("textFull"));
                                    notification.setViewTime(itemNotiB.optString("viewTime"));
                                    notification.setAdded(itemNotiBSub.optString("added"));
                                    listBNoti.add(notification);
                                }
                                // Nothing is stored until every entry of both lists has parsed.
                                // Unread counts are kept as strings. optString yields "" when a
                                // key is absent.
                                Notification.setUreadB(unRead.optString("broadcast"));
                                Notification.setUreadM(unRead.optString("maintenance"));
                                Notification.setListNotificationM(listMNoti);
                                Notification.setListNotificationB(listBNoti);

                                // The combined list keeps maintenance entries first, then
                                // broadcast, each in server order; for example, 2 maintenance and
                                // 3 broadcast entries land at indices 0-1 and 2-4.
                                ArrayList<Notification> listAllNoti = new ArrayList<>();
                                listAllNoti.addAll(listMNoti);
                                listAllNoti.addAll(listBNoti);
                                Notification.setListAllNotification(listAllNoti);
                                // Null is passed because the data already lives in Notification's
                                // static state.
                                onSuccess.onSuccess(null);

                            } else {
                                // processError receives the body's state and message. getString
                                // throws if message is missing, and that case lands in the catch
                                // below as a JSONException instead.
                                onFailure.onFailure(processError(((JSONObject) json).optInt("state"), ((JSONObject) json).getString("message")));
                            }

                        } else throw new InvalidResponse();
                    } catch (JSONException | InvalidResponse e) {
                        onFailure.onFailure(e);
                    }
                }, onFailure::onFailure);
            } else onFailure.onFailure(new com.melrerex.eastbourne.Error.InternalError());
        });
    }

    /**
     * Marks all notifications read by POSTing a body with no parameters set to the same URL the
     * list is fetched from. The reply text is ignored, so any response the request layer treats as
     * success counts. The static unread counts on Notification are not changed here; a new list
     * fetch is needed to refresh them.
     */
    public void checkReadAll(Context ctx, SuccessCallback<Void> onSuccess, FailureCallback onFailure) {
        this.executeBackground(ctx, context -> {
            if (context != null) {
                var url = new VolleyUrlBuilder(2).parseUrl(VolleyUrlBuilder.URLPATH.notification("notification")).build();
                var headers = new VolleyHeaderBuilder().buildDefaultJson();
                var body = new VolleyBodyBuilder().build();
                VolleyRequest.shared(context).post(url, headers, body, stringResponse -> {
                    onSuccess.onSuccess(null);
                }, onFailure::onFailure);
            } else onFailure.onFailure(new com.melrerex.eastbourne.Error.InternalError());
        });
    }

    /**
     * Marks one notification read with a PUT to the list URL plus "/" and idNotify. The id is
     * appended as is, and a null id becomes the text "null" in the path. As with checkReadAll, the
     * reply body is not inspected.
     */
    public void checkReadNoti(Context ctx, String idNotify, SuccessCallback<Void> onSuccess, FailureCallback onFailure) {
        this.executeBackground(ctx, context -> {
            if (context != null) {
                var url = new VolleyUrlBuilder(2).parseUrl(VolleyUrlBuilder.URLPATH.notification("notification")).build() + "/" + idNotify;
                Log.e("check_read1", url);
                var headers = new VolleyHeaderBuilder().buildDefaultJson();
                var body = new VolleyBodyBuilder().build();
                VolleyRequest.shared(context).put(url, headers, body, stringResponse -> {
                    onSuccess.onSuccess(null);
                }, onFailure::onFailure);
            } else onFailure.onFailure(new com.melrerex.eastbourne.Error.InternalError());
        });
    }

}
