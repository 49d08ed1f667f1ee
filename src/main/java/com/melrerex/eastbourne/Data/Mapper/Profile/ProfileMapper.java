/*
 * Loads, saves and replaces the avatar of the resident profile through the resident endpoints. get
 * fetches a profile and fills a new Profile through parseJson, update sends a Profile's fields
 * back as a JSON body, and uploadAvatar posts an image as multipart form data and returns its URL.
 * Each call runs inside executeBackground and reports a null context as InternalError. Results and
 * errors are delivered only through the supplied callbacks.
 */
package com.melrerex.eastbourne.Data.Mapper.Profile;

import android.content.Context;

import com.melrerex.eastbourne.Data.Base.BaseMapper;
import com.melrerex.eastbourne.Data.Functional.PhotoModel;
import com.melrerex.eastbourne.Data.Model.Profile.Profile;
import com.melrerex.eastbourne.Error.InvalidResponse;
import com.melrerex.eastbourne.Services.VolleyRequest.VolleyBodyBuilder;
import com.melrerex.eastbourne.Services.VolleyRequest.VolleyHeaderBuilder;
import com.melrerex.eastbourne.Services.VolleyRequest.VolleyMultipartBuilder;
import com.melrerex.eastbourne.Services.VolleyRequest.VolleyRequest;
import com.melrerex.eastbourne.Services.VolleyRequest.VolleyUrlBuilder;

import java.net.HttpURLConnection;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ProfileMapper extends BaseMapper {
    /**
     * No state field is checked here, unlike uploadAvatar. Any JSON object in the reply is parsed
     * as a profile, and missing fields are left at their parseJson defaults.
     */
    public void get(Context ctx, SuccessCallback<Profile> onSuccess, FailureCallback onFailure) {
        executeBackground(ctx, context -> {
            if (context != null) {
                var url = new VolleyUrlBuilder().parseUrl(VolleyUrlBuilder.URLPATH.profile("resident")).build();
                var headers = new VolleyHeaderBuilder().buildDefaultJson();

                VolleyRequest.shared(context).get(url, headers, data -> {
                    try {
                        var json = new JSONTokener(data).nextValue();
                        if (json instanceof JSONObject) {
                            var profile = new Profile();
                            parseJson(profile, (JSONObject) json);
                            onSuccess.onSuccess(profile);
                        } else {
                            throw new InvalidResponse();
                        }
                    } catch (JSONException | InvalidResponse e) {
                        onFailure.onFailure(e);
                    }
                }, onFailure::onFailure);
            }
            else onFailure.onFailure(new com.melrerex.eastbourne.Error.InternalError());
        });
    }


    /**
     * Every field is sent, including ones the caller may never have set, so a Profile filled by
     * parseJson sends back the values it received. photo holds the URL that parseJson took from
     * photo.url. typeText and username are read by parseJson but never sent. The reply is not
     * parsed, so success depends only on the request layer.
     */
    public void update(Context ctx, Profile profile, SuccessCallback<Void> onSuccess, FailureCallback onFailure) {
        executeBackground(ctx, context -> {
            if (context != null) {
                var url = new VolleyUrlBuilder().parseUrl(VolleyUrlBuilder.URLPATH.profile("resident")).build();
                var headers = new VolleyHeaderBuilder().buildDefaultJson();
                var body = new VolleyBodyBuilder()
                        .setParameter("id",profile.getId())
                        .setParameter("login",profile.getLogin())
                        .setParameter("building",profile.getBuilding())
                        .setParameter("apartment",profile.getApartment())
                        .setParameter("first_name",profile.getFirstName())
                        .setParameter("last_name",profile.getLastName())
                        .setParameter("phone",profile.getPhone())
                        .setParameter("mobile",profile.getMobile())
                        .setParameter("fax",profile.getFax())
                        .setParameter("second_number",profile.getSecondNumber())
                        .setParameter("email",profile.getEmail())
                        .setParameter("type",profile.getType())
                        .setParameter("photo",profile.getPhoto())
                        .setParameter("member",profile.getMember())
                        .setParameter("main",profile.getMain())
                        .setParameter("emergency",profile.getEmergency())
                        .setParameter("emergency_phone",profile.getEmergencyPhone()).build();
                VolleyRequest.shared(context).post(url, headers, body, data -> {
                    onSuccess.onSuccess(null);
                }, onFailure::onFailure);
            } else onFailure.onFailure(new com.melrerex.eastbourne.Error.InternalError());
        });
    }

    public void uploadAvatar(Context ctx, PhotoModel photo, SuccessCallback<String> onSuccess, FailureCallback onFailure) {
        executeBackground(ctx, context -> {
            if (context != null) {
                // The avatar path is separate from the profile path. The headers come from build()
                // rather than buildDefaultJson, matching a multipart body instead of JSON.
                var url = new VolleyUrlBuilder().parseUrl(VolleyUrlBuilder.URLPATH.profile("resident/avatar")).build();
                var headers = new VolleyHeaderBuilder().build();
                // The request carries a fixed text part alongside a part named file, which holds
                // what photo.createMultipartFile() returns.
                var fileMultiPart = new VolleyMultipartBuilder()
                        .addString("textfied", "nothing special")
                        .addFile("file", photo.createMultipartFile());

                VolleyRequest.shared(context).postForm(url, headers, fileMultiPart,
                        data -> {
                            try {
                                var json = new JSONTokener(data).nextValue();
                                if (json instanceof JSONObject) {
                                    // Success needs state 200 in the body. The new URL is
                                    // data.url, which is "" if data has no url key. Null is passed
                                    // when data is absent or not an object.
                                    if (((JSONObject) json).optInt("state") == HttpURLConnection.HTTP_OK) {
                                        var body = ((JSONObject) json).optJSONObject("data");
                                       if(body != null) onSuccess.onSuccess(body.optString("url"));
                                        else onSuccess.onSuccess(null);
                                    } else {
                                        // A missing message makes getString throw, so the error
                                        // then reaches onFailure as a JSONException from the catch
                                        // below.
                                        onFailure.onFailure(processError(((JSONObject) json).optInt("state"), ((JSONObject) json).getString("message")));
                                    }
                                } else {
                                    throw new InvalidResponse();
                                }
                            } catch (JSONException | InvalidResponse e) {
                                onFailure.onFailure(e);
                            }
                        },
                        e -> {
                            onFailure.onFailure(e);
                        }
                );
            } else onFailure.onFailure(new com.melrerex.eastbourne.Error.InternalError());
        });
    }

    /**
     * Fills an existing Profile from a resident JSON object using opt lookups, so absent keys give
     * "" for strings and 0 for ints instead of throwing. The photo URL is read from a nested photo
     * object and is set only when that object exists. Otherwise the profile's current photo is
     * left as it was. Being static, the method needs no mapper instance.
     */
    public static void parseJson(Profile profile, JSONObject json) {
        profile.setFirstName(json.optString("first_name"));
        profile.setLastName(json.optString("last_name"));
        profile.setApartment(json.optString("apartment"));
        profile.setPhone(json.optString("phone"));
        profile.setMobile(json.optString("mobile"));
        profile.setEmail(json.optString("email"));
        profile.setTypeText(json.optString("typeText"));

        profile.setUsername(json.optString("username"));
        JSONObject photo = json.optJSONObject("photo");
        if (photo != null) {
            profile.setPhoto(photo.optString("url"));
        }
        // Numeric fields default to 0, so a missing id, login or building cannot be told apart
        // from a real 0.
        profile.setId(json.optInt("id", 0));
        profile.setLogin(json.optInt("login", 0));
        profile.setBuilding(json.optInt("building", 0));
        profile.setFax(json.optString("fax"));
        profile.setSecondNumber(json.optString("second_number"));
        profile.setType(json.optInt("type", 0));
        profile.setMember(json.optInt("member", 0));
        profile.setMain(json.optString("main"));
        profile.setEmergency(json.optString("emergency"));
        profile.setEmergencyPhone(json.optString("emergency_phone"));

    }


}
