package com.melrerex.eastbourne.Services.VolleyRequest;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.melrerex.eastbourne.Error.UnauthorizeException;
import com.melrerex.eastbourne.R;
import com.melrerex.eastbourne.Services.PreferenceManager;

import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends the app's HTTP requests through one Volley queue. Callbacks run on the main thread; the
 * success callback gets the response body, the failure callback the error (an HTTP 401 arrives as
 * UnauthorizeException, anything else as Volley's error).
 */
public class VolleyRequest {
    public interface SuccessListener {
        void onResponse(String response);
    }

    public interface FailureListener {
        void onFailure(Exception error);
    }

    private static VolleyRequest instance;

    private final Context context;
    private final RequestQueue queue;

    private VolleyRequest(Context context) {
        this.context = context;
        this.queue = Volley.newRequestQueue(context);
    }

    /**
     * Keeps only the application context, so it may be called with an activity, from any thread.
     */
    public static synchronized VolleyRequest shared(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new VolleyRequest(application);
        }
        return instance;
    }

    public void get(String url, Map<String, String> headers, SuccessListener success, FailureListener failure) {
        send(Request.Method.GET, url, headers, null, success, failure);
    }

    public void post(String url, Map<String, String> headers, String body, SuccessListener success, FailureListener failure) {
        send(Request.Method.POST, url, headers, body.getBytes(StandardCharsets.UTF_8), success, failure);
    }

    public void put(String url, Map<String, String> headers, String body, SuccessListener success, FailureListener failure) {
        send(Request.Method.PUT, url, headers, body.getBytes(StandardCharsets.UTF_8), success, failure);
    }

    /**
     * Volley sends no body with DELETE, so the body is dropped.
     */
    public void delete(String url, Map<String, String> headers, String body, SuccessListener success, FailureListener failure) {
        send(Request.Method.DELETE, url, headers, body.getBytes(StandardCharsets.UTF_8), success, failure);
    }

    /**
     * Sends the form as multipart/form-data with its boundary, in place of any Content-Type the
     * caller put in the headers.
     */
    public void postForm(String url, Map<String, String> headers, VolleyMultipartBuilder form, SuccessListener success, FailureListener failure) {
        Map<String, String> formHeaders = new HashMap<>(headers);
        formHeaders.put("Content-Type", form.getContentType());
        send(Request.Method.POST, url, formHeaders, form.build(), success, failure);
    }

    private void send(int method, String url, Map<String, String> headers, byte[] body, SuccessListener success, FailureListener failure) {
        Map<String, String> allHeaders = new HashMap<>(headers);
        String token = PreferenceManager.getAccessToken(context);
        // The token goes only to the app's own server, never to another host such as the weather service.
        if (token != null && url.startsWith(context.getString(R.string.api_url) + "/")) {
            allHeaders.put("Authorization", "Bearer " + token);
        }
        queue.add(new StringRequest(method, url, success::onResponse, error -> {
            boolean unauthorized = error.networkResponse != null && error.networkResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED;
            failure.onFailure(unauthorized ? new UnauthorizeException() : error);
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return allHeaders;
            }

            @Override
            public byte[] getBody() {
                return body;
            }
        });
    }
}
