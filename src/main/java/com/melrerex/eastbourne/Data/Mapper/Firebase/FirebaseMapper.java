/*
 * Tells the backend about a device's push token, removing it at logout or registering it with
 * device details. Each method waits for executeBackground to hand over a context and sends one
 * request through the shared VolleyRequest. The reply is read as a JSON object whose "state"
 * field, not the HTTP status, decides the outcome. A state of 200 ends in successCallback, and any
 * other state becomes an error built by processError from that state and the reply's "message".
 */
package com.melrerex.eastbourne.Data.Mapper.Firebase;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.melrerex.eastbourne.Data.Base.BaseMapper;
import com.melrerex.eastbourne.Error.InvalidResponse;
import com.melrerex.eastbourne.Services.VolleyRequest.VolleyBodyBuilder;
import com.melrerex.eastbourne.Services.VolleyRequest.VolleyHeaderBuilder;
import com.melrerex.eastbourne.Services.VolleyRequest.VolleyRequest;
import com.melrerex.eastbourne.Services.VolleyRequest.VolleyUrlBuilder;

import java.net.HttpURLConnection;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class FirebaseMapper extends BaseMapper {
    public void dologOutNRemoveToken(Context ctx, String token, SuccessCallback<Void> successCallback, FailureCallback failureCallback) {
        executeBackground(ctx, context -> {
            if (context != null) {
                // Logout uses the default URL builder and a POST, while activeDevice uses the
                // builder constructed with 2 and a PUT.
                String url = new VolleyUrlBuilder().parseUrl(VolleyUrlBuilder.URLPATH.auth("auth/logout")).build();
                Map<String,String> header = new VolleyHeaderBuilder().buildDefaultJson();
                String body = new VolleyBodyBuilder().setParameter("token", token).build();

                VolleyRequest.shared(context).post(url, header, body, (response -> {
                    try {
                        Object json = new JSONTokener(response).nextValue();
                        if(json instanceof JSONObject){
                            // optInt returns 0 when "state" is missing, and since 0 is not 200
                            // such a reply takes the failure branch.
                            int status = ((JSONObject) json).optInt("state");
                            if(status == HttpURLConnection.HTTP_OK){
                                Log.e("check_logout", "ok");
                                successCallback.onSuccess(null);
                            } else {
                                // getString throws JSONException if "message" is absent; the catch
                                // below then reports that exception instead of the processError
                                // result.
                                failureCallback.onFailure(processError(((JSONObject) json).optInt("state"), ((JSONObject)json).getString("message")));
                            }
                        } else {
                            // A reply that is an array or a bare value is thrown here and caught
                            // just below, so it ends in failureCallback like a parse error.
                            throw new InvalidResponse();
                        }
                    } catch (JSONException | InvalidResponse e){
                        failureCallback.onFailure(e);
                    }
                }), failureCallback::onFailure);
            } else {
                failureCallback.onFailure(new com.melrerex.eastbourne.Error.InternalError());
            }
        });
    }

    public void activeDevice(Context ctx, String token, SuccessCallback<Void> successCallback, FailureCallback failureCallback) {
        executeBackground(ctx, context -> {
            if(context != null) {
                String url = new VolleyUrlBuilder(2).parseUrl(VolleyUrlBuilder.URLPATH.auth("notification")).build();
                Map<String,String> header = new VolleyHeaderBuilder().buildDefaultJson();
                // The device fields come from android.os.Build: the model name, and the SDK level
                // as a decimal string such as "33"; os is always the fixed string "android".
                String body = new VolleyBodyBuilder()
                        .setParameter("token", token)
                        .setParameter("device", Build.MODEL)
                        .setParameter("os", "android")
                        .setParameter("version", String.valueOf(Build.VERSION.SDK_INT))
                        .build();

                VolleyRequest.shared(context).put(url, header, body, (response -> {
                    try {
                        Object json = new JSONTokener(response).nextValue();
                        if (json instanceof JSONObject) {
                            int status = ((JSONObject) json).optInt("state");
                            if (status == HttpURLConnection.HTTP_OK) {
                                successCallback.onSuccess(null);
                            } else {
                                // As in logout, a missing "message" makes getString throw, so the
                                // JSONException reaches failureCallback instead of the
                                // processError result.
                                failureCallback.onFailure(processError(((JSONObject) json).optInt("state"), ((JSONObject) json).getString("message")));
                            }
                        } else {
                            throw new InvalidResponse();
                        }
                    } catch (JSONException | InvalidResponse e) {
                        failureCallback.onFailure(e);
                    }
                }), failureCallback::onFailure);
            } else {
                // Without a context no request is sent, and the caller gets an InternalError
                // instead.
                failureCallback.onFailure(new com.melrerex.eastbourne.Error.InternalError());
            }
        });
    }
}
