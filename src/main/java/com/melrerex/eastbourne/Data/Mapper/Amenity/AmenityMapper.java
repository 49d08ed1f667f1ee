/*
 * Calls the server's amenity booking endpoints to list a resident's bookings, list a building's
 * bookable calendars, list the open dates of a month and the times of a day, create a booking,
 * fetch a payment key, and cancel. Each public method runs on a BaseMapper background thread,
 * builds a URL with VolleyUrlBuilder and sends it through the shared VolleyRequest. Except for the
 * cancel calls, the reply is parsed with JSONTokener before one of the two callbacks is invoked.
 * Except for get and the cancel calls, success also needs a "state" of 200; any other state's
 * "message" goes through processError. insert stores the email, calendar id and slots in
 * InfoGetCSKey.currentBooking, and getCSKey reads them back, so a booking must succeed before the
 * key is requested.
 */
package com.melrerex.eastbourne.Data.Mapper.Amenity;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.melrerex.eastbourne.Data.Base.BaseMapper;
import com.melrerex.eastbourne.Data.Functional.SearchTableQueryBuilder;
import com.melrerex.eastbourne.Data.Model.Amenity.AmenityBooking;
import com.melrerex.eastbourne.Data.Model.Amenity.AmenityBookingToken;
import com.melrerex.eastbourne.Data.Model.Amenity.AmenityBookingTokenList;
import com.melrerex.eastbourne.Data.Model.Amenity.AmenityCategory;
import com.melrerex.eastbourne.Data.Model.Amenity.AttachmentAmenity;
import com.melrerex.eastbourne.Data.Model.Amenity.InfoGetCSKey;
import com.melrerex.eastbourne.Data.Model.Amenity.NewAmenityRequest;
import com.melrerex.eastbourne.Data.Model.UserInfo.Resident;
import com.melrerex.eastbourne.Data.Response.ScrollToLoadMoreListResponse;
import com.melrerex.eastbourne.Error.InvalidResponse;
import com.melrerex.eastbourne.Services.VolleyRequest.VolleyBodyBuilder;
import com.melrerex.eastbourne.Services.VolleyRequest.VolleyHeaderBuilder;
import com.melrerex.eastbourne.Services.VolleyRequest.VolleyRequest;
import com.melrerex.eastbourne.Services.VolleyRequest.VolleyUrlBuilder;
import com.melrerex.eastbourne.Utils.DateUtils;
import com.melrerex.eastbourne.Utils.JsonUtils;
import com.melrerex.eastbourne.Utils.StringUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AmenityMapper extends BaseMapper {
    /**
     * Posts the filter from queryBuilder to resident/booking and answers with the parsed bookings
     * plus the server's "items" total, which defaults to 0 when absent.
     */
    public void get(
            Context context,
            SearchTableQueryBuilder queryBuilder,
            SuccessCallback<ScrollToLoadMoreListResponse<AmenityBooking>> successCallback,
            FailureCallback failureCallback
    ) {
        // The lambda is the BackgroundJob; appContext is whatever the weak reference still held
        // when the background thread ran.
        this.executeBackground(context, appContext -> {
            // A null context means the Context was reclaimed before the thread ran; the caller
            // then gets an InternalError and no request is sent.
            if (appContext != null) {
                String url = new VolleyUrlBuilder()
                        .parseUrl(VolleyUrlBuilder.URLPATH.amenity("resident/booking"))
                        .build();

                // Every call in this class uses these same default JSON headers.
                Map<String, String> headers = new VolleyHeaderBuilder().buildDefaultJson();

                // The body is exactly what buildPostBody returns; this method adds nothing to it.
                String body = queryBuilder.buildPostBody();

                VolleyRequest.shared(appContext).post(
                        url,
                        headers,
                        body,
                        response -> {
                            try {
                                // nextValue reads the first JSON value of the reply; an array or
                                // bare string is rejected as InvalidResponse below.
                                Object json = new JSONTokener(response).nextValue();

                                if (json instanceof JSONObject) {
                                    // Unlike the other endpoints this reply has no "state" check;
                                    // success is judged only by the shape of the object.
                                    int totalItems = ((JSONObject) json).optInt("items", 0);

                                    List<AmenityBooking> bookings = new ArrayList<>();

                                    JSONArray arrayData = ((JSONObject) json).optJSONArray("data");

                                    // A missing "data" array leaves arrayData null, and the
                                    // NullPointerException from length() is caught below and
                                    // reported as a failure.
                                    for (int i = 0; i < arrayData.length(); i++) {
                                        AmenityBooking amenityBooking = new AmenityBooking();
                                        // A non-object element comes back null from optJSONObject
                                        // and ends in the same NullPointerException path inside
                                        // parseJson.
                                        parseJson(amenityBooking, arrayData.optJSONObject(i));
                                        bookings.add(amenityBooking);
                                    }

                                    // totalItems comes from "items" and not from the array length,
                                    // so the two can differ.
                                    successCallback.onSuccess(new ScrollToLoadMoreListResponse<>(totalItems, bookings));
                                } else {
                                    throw new InvalidResponse();
                                }
                            } catch (JSONException | InvalidResponse | NullPointerException error) {
                                // JSON errors, a non-object reply and NullPointerException all go
                                // to failureCallback; errors from the request itself go to the
                                // method reference passed last.
                                failureCallback.onFailure(error);
                            }
                        },
                        failureCallback::onFailure
                );

            } else {
                failureCallback.onFailure(new com.melrerex.eastbourne.Error.InternalError());
            }
        });
    }

    /**
     * Fetches the bookable calendars of a building for the given apartment, each with its optional
     * attributes and its attachment list.
     */
    public void getCategory(
            Context context,
            int buildingId,
            String apartment,
            SuccessCallback<List<AmenityCategory>> successCallback,
            FailureCallback failureCallback
    ) {
        this.executeBackground(context, appContext -> {
            if (appContext != null) {
                // Path arguments follow the order of the @ segments in the template; the apartment
                // is added as a query parameter.
                String url = new VolleyUrlBuilder().parseUrl(
                        VolleyUrlBuilder.URLPATH.amenity("community/@buildingId/booking/calendar"),
                        Integer.toString(buildingId)
                ).addQuery("apartment", apartment).build();

                Map<String, String> headers = new VolleyHeaderBuilder().buildDefaultJson();

                VolleyRequest.shared(appContext).get(
                        url,
                        headers,
                        response -> {
                            try {
                                Object json = new JSONTokener(response).nextValue();

                                if (json instanceof JSONObject) {

                                    // HTTP_OK is 200. A missing "state" reads as 0 and takes the
                                    // error branch. There, getString("message") throws
                                    // JSONException if "message" is also absent, and the catch
                                    // below reports that instead.
                                    if (((JSONObject) json).optInt("state") == HttpURLConnection.HTTP_OK) {
                                        JSONArray arrJSON = ((JSONObject) json).optJSONArray("data");

                                        List<AmenityCategory> categories = new ArrayList<>();

                                        for (int i = 0; i < arrJSON.length(); i++) {
                                            JSONObject categoryJson = arrJSON.optJSONObject(i);

                                            AmenityCategory category = new AmenityCategory();
                                            parseJson(category, categoryJson);

                                            // Attributes are optional: a missing key or a
                                            // non-object value leaves them unset on the category.
                                            if (categoryJson.has("attributes")) {
                                                JSONObject attributesJson = categoryJson.optJSONObject("attributes");

                                                if (attributesJson != null) {
                                                    // The attributes object is read twice: once here for
                                                    // the category's stripe account id, and once into an
                                                    // Attributes instance by the overload below.
                                                    category.setStripeAccountId(attributesJson.optString("stripe"));

                                                    AmenityCategory.Attributes attributes = new AmenityCategory.Attributes();
                                                    parseJson(attributes, attributesJson);
                                                    category.setAttributes(attributes);
                                                }
                                            }
                                            // get info attachment
                                            ArrayList<AttachmentAmenity> amenityAttachmentArrayList = new ArrayList<>();
                                            // Unlike attributes, "attachments" is required:
                                            // getJSONArray throws JSONException when it is
                                            // missing, which fails the whole list rather than
                                            // skipping one category.
                                            JSONArray jsonArray = categoryJson.getJSONArray("attachments");

                                            for (int j = 0; j < jsonArray.length(); j++) {
                                                JSONObject jsonObject = jsonArray.getJSONObject(j);

                                                AttachmentAmenity attachmentAmenity = new AttachmentAmenity();
                                                // Attachment fields use opt getters, so absent
                                                // names, sizes and urls become empty strings, and
                                                // absent ids and types become 0.
                                                attachmentAmenity.setName(jsonObject.optString("name"));
                                                attachmentAmenity.setFile_name(jsonObject.optString("file_name"));
                                                attachmentAmenity.setId(jsonObject.optInt("id"));
                                                attachmentAmenity.setType(jsonObject.optInt("type"));
                                                attachmentAmenity.setSize(jsonObject.optString("size"));
                                                attachmentAmenity.setUrl(jsonObject.optString("url"));

                                                amenityAttachmentArrayList.add(attachmentAmenity);
                                            }

                                            category.setAttachmentAmenities(amenityAttachmentArrayList);

                                            categories.add(category);
                                        }

                                        // The list keeps the order of the reply's "data" array.
                                        successCallback.onSuccess(categories);

                                    } else {
                                        int state = ((JSONObject) json).optInt("state");
                                        String message = ((JSONObject) json).getString("message");
                                        failureCallback.onFailure(processError(state, message));
                                    }
                                } else {
                                    throw new InvalidResponse();
                                }
                            } catch (JSONException | InvalidResponse error) {
                                failureCallback.onFailure(error);
                            }
                        },
                        failureCallback::onFailure
                );

            } else {
                failureCallback.onFailure(new com.melrerex.eastbourne.Error.InternalError());
            }
        });
    }

    /**
     * Asks on which days of the given month and year the calendar can be booked; the reply's
     * "data" object maps each day key to a flag.
     */
    public void getValidDate(
            Context context,
            int buildingId,
            int calendarId,
            String month,
            String year,
            SuccessCallback<Map<String, Boolean>> successCallback,
            FailureCallback failureCallback
    ) {
        this.executeBackground(context, appContext -> {
            if (appContext != null) {
                // month and year are passed through unchanged under the query names m and y.
                String url = new VolleyUrlBuilder().parseUrl(
                        VolleyUrlBuilder.URLPATH.amenity("community/@buildingId/booking/calendar/@calendarId"),
                        Integer.toString(buildingId),
                        Integer.toString(calendarId)
                ).addQuery("m", month).addQuery("y", year).build();

                Map<String, String> headers = new VolleyHeaderBuilder().buildDefaultJson();

                VolleyRequest.shared(appContext).get(
                        url,
                        headers,
                        response -> {
                            try {
                                Object json = new JSONTokener(response).nextValue();

                                // Here the reply must also contain "state"; without it the reply
                                // is treated as invalid rather than as an error with a message.
                                if (json instanceof JSONObject && ((JSONObject) json).has("state")) {
                                    if (((JSONObject) json).optInt("state") == HttpURLConnection.HTTP_OK) {
                                        JSONObject jsonObject = ((JSONObject) json).optJSONObject("data");

                                        // A missing "data" object is an invalid response.
                                        if (jsonObject == null) throw new InvalidResponse();
                                        Iterator<String> keys = jsonObject.keys();

                                        // A HashMap is used, so the key order of the reply is not
                                        // kept.
                                        Map<String, Boolean> validDates = new HashMap<>();

                                        while (keys.hasNext()) {
                                            String key = keys.next();
                                            // Values that are neither booleans nor the strings
                                            // "true"/"false" become false; e.g. {"a": true, "b":
                                            // 1, "c": "true"} yields a=true, b=false, c=true.
                                            validDates.put(key, jsonObject.optBoolean(key, false));
                                        }

                                        // An empty "data" object gives an empty map, which still
                                        // counts as success.
                                        successCallback.onSuccess(validDates);

                                    } else {
                                        int state = ((JSONObject) json).optInt("state");
                                        String message = ((JSONObject) json).getString("message");
                                        failureCallback.onFailure(processError(state, message));
                                    }
                                } else {
                                    throw new InvalidResponse();
                                }
                            } catch (JSONException | InvalidResponse error) {
                                failureCallback.onFailure(error);
                            }
                        },
                        failureCallback::onFailure
                );
            } else {
                failureCallback.onFailure(new com.melrerex.eastbourne.Error.InternalError());
            }
        });
    }

    /**
     * Lists the bookable time slots of one calendar day; each slot comes back as a plain string.
     */
    public void getValidTime(
            Context context,
            int buildingId,
            int calendarId,
            String dateString,
            SuccessCallback<List<String>> successCallback,
            FailureCallback failureCallback
    ) {
        executeBackground(context, appContext -> {
            if (appContext != null) {
                // dateString goes into the path as given, so it must already be in the form the
                // server expects.
                String url = new VolleyUrlBuilder().parseUrl(
                        VolleyUrlBuilder.URLPATH.amenity("community/@buildingId/booking/calendar/@calendarId/@dateString"),
                        Integer.toString(buildingId),
                        Integer.toString(calendarId),
                        dateString
                ).build();

                Map<String, String> headers = new VolleyHeaderBuilder().buildDefaultJson();

                VolleyRequest.shared(appContext).get(
                        url,
                        headers,
                        response -> {
                            try {
                                Object json = new JSONTokener(response).nextValue();

                                if (json instanceof JSONObject) {
                                    if (((JSONObject) json).optInt("state") == HttpURLConnection.HTTP_OK) {
                                        List<String> ret = new ArrayList<>();
                                        // A missing "data" key, or one that is not an array, yields
                                        // an empty list.
                                        if (((JSONObject) json).has("data")) {
                                            JSONArray values = ((JSONObject) json).optJSONArray("data");
                                            // optString turns non-string elements into their
                                            // string form, so a number 9 in the array becomes "9".
                                            for (int i = 0; values != null && i < values.length(); i++) {
                                                ret.add(values.optString(i));
                                            }
                                        }
                                        // An empty list is reported as success, not failure.
                                        successCallback.onSuccess(ret);
                                    } else {
                                        int state = ((JSONObject) json).optInt("state");
                                        String message = ((JSONObject) json).getString("message");
                                        failureCallback.onFailure(processError(state, message));
                                    }
                                } else {
                                    throw new InvalidResponse();
                                }
                            } catch (JSONException | InvalidResponse error) {
                                failureCallback.onFailure(error);
                            }
                        },
                        failureCallback::onFailure
                );
            } else {
                failureCallback.onFailure(new com.melrerex.eastbourne.Error.InternalError());
            }
        });
    }

    /**
     * Creates a booking on the calendar of newAmenityRequest. The body carries the resident's
     * contact details plus the chosen date, the time texts, the comment and the time list.
     */
    public void insert(
            Context context,
            int buildingId,
            Resident resident,
            Date currentDate,
            NewAmenityRequest newAmenityRequest,
            SuccessCallback<AmenityBookingTokenList> successCallback,
            FailureCallback failureCallback
    ) {
        executeBackground(context, appContext -> {
            if (appContext != null) {
                // The path date is currentDate formatted as yyyy-MM-dd, which is separate from the
                // booking date sent in the body.
                String url = new VolleyUrlBuilder().parseUrl(
                        VolleyUrlBuilder.URLPATH.amenity("community/@buildingId/booking/calendar/@calendarId/@currentDateString"),
                        Integer.toString(buildingId),
                        Integer.toString(newAmenityRequest.getCalendarId()),
                        DateUtils.getDateString(currentDate, "yyyy-MM-dd")
                ).build();

                Map<String, String> headers = new VolleyHeaderBuilder().buildDefaultJson();

                // Contact details are copied from resident at call time. The calendar id is sent
                // both in the path and as "calendar" in the body.
                String body = new VolleyBodyBuilder()
                        .setParameter("apartment", resident.getApartment())
                        .setParameter("email", resident.getEmail())
                        .setParameter("first_name", resident.getFirstName())
                        .setParameter("last_name", resident.getLastName())
                        .setParameter("mobile", resident.getMobile())
                        .setParameter("phone", resident.getPhone())

                        .setParameter("calendar", newAmenityRequest.getCalendarId())
                        .setParameter("calendarName", newAmenityRequest.getCalendarName())

                        .setParameter("date", newAmenityRequest.getDateString())
                        .setParameter("dateText", newAmenityRequest.getDateFormattedString())
                        .setParameter("timeText", newAmenityRequest.getTimeListPostValue())
                        .setParameter("comment", newAmenityRequest.getComment())
                        .setStringList("time", newAmenityRequest.getTime())
                        .build();

                VolleyRequest.shared(appContext).post(
                        url,
                        headers,
                        body,
                        response -> {
                            try {
                                Object json = new JSONTokener(response).nextValue();

                                if (json instanceof JSONObject) {
                                    // Only a successful booking updates
                                    // InfoGetCSKey.currentBooking. getCSKey builds its query from
                                    // these values, so it must run after this callback.
                                    if (((JSONObject) json).optInt("state") == HttpURLConnection.HTTP_OK) {
                                        AmenityBookingTokenList tokens = new AmenityBookingTokenList();

                                        InfoGetCSKey.currentBooking.setEmail(resident.getEmail());
                                        // The calendar id is stored as a string because getCSKey
                                        // appends it straight into its query.
                                        InfoGetCSKey.currentBooking.setCalendarId(String.valueOf(newAmenityRequest.getCalendarId()));

                                        JSONArray slotsJson = ((JSONObject) json).optJSONArray("slots");

                                        ArrayList<String> slots = new ArrayList<>();

                                        for(int i=0; i<slotsJson.length(); i++){
                                            slots.add(slotsJson.getString(i));
                                        }

                                        // currentBooking is reached through the class, so every
                                        // AmenityMapper instance reads and writes the same booking
                                        // values.
                                        InfoGetCSKey.currentBooking.setSlots(slots);
                                        // getCSKey sends this stored url URL-encoded as its url
                                        // parameter.
                                        InfoGetCSKey.currentBooking.setUrl("https://app.booking-portal.example/resident");
                                        successCallback.onSuccess(tokens);

                                    } else {
                                        int state = ((JSONObject) json).optInt("state");
                                        String message = ((JSONObject) json).getString("message");
                                        failureCallback.onFailure(processError(state, message));
                                    }
                                } else {
                                    throw new InvalidResponse();
                                }
                            } catch (JSONException | InvalidResponse error) {
                                failureCallback.onFailure(error);
                            }
                        },
                        failureCallback::onFailure
                );
            } else {
                failureCallback.onFailure(new com.melrerex.eastbourne.Error.InternalError());
            }
        });
    }

    /**
     * Requests a payment key for the building and payment type, using the booking that insert
     * stored. The reply's "key" string is passed on, and it is empty if absent.
     */
    public void getCSKey(
            Context context,
            String buildingId,
            String paymentType,
            SuccessCallback<String> successCallback,
            FailureCallback failureCallback
    ) {
        executeBackground(context, appContext -> {
            if (appContext != null) {
                // buildingId arrives here as a String, unlike the int taken by the other building
                // calls.
                String baseUrl = new VolleyUrlBuilder(2).parseUrl(
                        VolleyUrlBuilder.URLPATH.amenity("community/@buildingId/booking/payment/@typePayment"),
                        buildingId,
                        paymentType
                ).build();

                // The email and URL are URL-encoded; slots ["a","b"] go as s=[a,b].
                String url = baseUrl + "?c=" + InfoGetCSKey.currentBooking.getCalendarId() + "&s=" + ArrayListConvertToString(InfoGetCSKey.currentBooking.getSlots()) + "&email=" + Uri.encode(InfoGetCSKey.currentBooking.getEmail()) + "&url=" + Uri.encode(InfoGetCSKey.currentBooking.getUrl()) + "&intent=true";

                Log.e("check_url", url);

                Map<String, String> headers = new VolleyHeaderBuilder().buildDefaultJson();

                // The reply is checked like the other state-based calls; only its "key" field is
                // used.
                VolleyRequest.shared(appContext).get(
                        url,
                        headers,
                        response -> {
                            try {
                                Object json = new JSONTokener(response).nextValue();

                                if (json instanceof JSONObject) {
                                    if (((JSONObject) json).optInt("state") == HttpURLConnection.HTTP_OK) {
                                        String key = ((JSONObject) json).optString("key");

                                        successCallback.onSuccess(key);

                                    } else {
                                        int state = ((JSONObject) json).optInt("state");
                                        String message = ((JSONObject) json).getString("message");
                                        failureCallback.onFailure(processError(state, message));
                                    }
                                } else {
                                    throw new InvalidResponse();
                                }
                            } catch (JSONException | InvalidResponse error) {
                                failureCallback.onFailure(error);
                            }
                        },
                        failureCallback::onFailure
                );
            } else {
                failureCallback.onFailure(new com.melrerex.eastbourne.Error.InternalError());
            }
        });
    }

    /**
     * Cancels a booking by posting its id and token. Any delivered response counts as success and
     * its body is ignored, so the callback receives null.
     */
    public void cancelBooking(
            Context context,
            AmenityBookingToken token,
            SuccessCallback<Void> successCallback,
            FailureCallback failureCallback
    ) {
        executeBackground(context, appContext -> {
            if (appContext != null) {
                // No building or booking id goes in the path; the booking is identified only by
                // the body.
                String url = new VolleyUrlBuilder().parseUrl(VolleyUrlBuilder.URLPATH.amenity("community/booking/cancel")).build();
                Map<String, String> headers = new VolleyHeaderBuilder().buildDefaultJson();

                String body = new VolleyBodyBuilder()
                        .setParameter("id", token.getId())
                        .setParameter("token", token.getToken())
                        .build();

                VolleyRequest.shared(appContext).post(
                        url,
                        headers,
                        body,
                        response -> successCallback.onSuccess(null),
                        failureCallback::onFailure
                );
            } else {
                failureCallback.onFailure(new com.melrerex.eastbourne.Error.InternalError());
            }
        });
    }

    public void cancelBookingStatus(
            Context context,
            String token,
            String bookingId,
            SuccessCallback<Void> successCallback,
            FailureCallback failureCallback
    ) {
        executeBackground(context, appContext -> {
            if (appContext != null) {
                String baseUrl = new VolleyUrlBuilder(2).parseUrl(
                        VolleyUrlBuilder.URLPATH.amenity("resident/booking/@bookingId"),
                        bookingId
                ).build();

                Map<String, String> headers = new VolleyHeaderBuilder().buildDefaultJson();

                String body = new VolleyBodyBuilder().build();

                String url = baseUrl + "?token=" + token;

                VolleyRequest.shared(appContext).delete(
                        url,
                        headers,
                        body,
                        response -> {
                            // The reply is not parsed; any delivered response counts as success
                            // and passes null.
                            successCallback.onSuccess(null);
                        },
                        failureCallback::onFailure
                );
            } else {
                failureCallback.onFailure(new com.melrerex.eastbourne.Error.InternalError());
            }
        });
    }

    /**
     * Maps one booking object. Missing strings become empty, a missing calendar becomes -1, and
     * the date is parsed by DateUtils.
     */
    public static void parseJson(AmenityBooking amenityBooking, JSONObject json) {
        amenityBooking.setId(json.optString("id"));
        // The booking's name comes from the "calendarName" key, not from "name".
        amenityBooking.setName(json.optString("calendarName"));
        amenityBooking.setCalendar(json.optInt("calendar", -1));
        // This uses the same yyyy-MM-dd pattern that insert uses for its path date.
        amenityBooking.setDate(DateUtils.parseDate(json.optString("date"), "yyyy-MM-dd"));
        amenityBooking.setTime(json.optString("time"));
        amenityBooking.setStatusText(json.optString("statusText"));
        amenityBooking.setToken(json.optString("token"));
    }

    /**
     * Copies the category's fields. Absent id, terms, manual, multislot and status default to -1;
     * absent building, fee and mail fields default to 0; an absent cash_payment defaults to 1.
     */
    public static void parseJson(AmenityCategory amenityCategory, JSONObject json) {
        amenityCategory.setId(json.optInt("id", -1));
        amenityCategory.setBuilding(json.optInt("building", 0));
        amenityCategory.setName(json.optString("name"));
        amenityCategory.setTerms(json.optInt("terms", -1));
        amenityCategory.setManual(json.optInt("manual", -1));
        amenityCategory.setMultislot(json.optInt("multislot", -1));
        amenityCategory.setStatus(json.optInt("status", -1));
        amenityCategory.setStatusBooking(json.optInt("status_booking"));
        // The JSON key is "fee_enable", not "fee_enabled".
        amenityCategory.setFeeEnabled(json.optInt("fee_enable"));
        amenityCategory.setFee(json.optInt("fee"));
        amenityCategory.setFeeCurrency(json.optString("fee_currency"));
        amenityCategory.setCfmMail(json.optInt("cfm_mail"));
        amenityCategory.setCfmMailManager(json.optInt("cfm_mail_manager"));
        // cash_payment is the only field here that defaults to 1 when absent.
        amenityCategory.setCash_payment(json.optInt("cash_payment", 1));
    }

    /**
     * Terms pass through StringUtils.decodeHTML. fix stays null when the key is absent, which
     * keeps "not set" apart from an explicit 0.
     */
    public static void parseJson(AmenityCategory.Attributes attributes, JSONObject json) {
        attributes.setTerms(StringUtils.decodeHTML(JsonUtils.getNullableString("terms", json)));
        attributes.setFix(json.has("fix") ? json.optInt("fix") : null);
        attributes.setPaypal(json.optString("paypal"));
        attributes.setStripe(json.optString("stripe"));
    }

    /**
     * Joins the list inside brackets with commas and no spaces or quotes; e.g. [x, y, z] becomes
     * "[x,y,z]", [x] becomes "[x]", and an empty list becomes "[]".
     */
    private static String ArrayListConvertToString(ArrayList arrayList) {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (int i = 0; i < arrayList.size(); i++) {
            // Every element except the last is followed by a comma, so there is no trailing comma
            // before the closing bracket.
            if (i != arrayList.size() - 1)
                sb.append(arrayList.get(i) + ",");
            else sb.append(arrayList.get(i));
        }
        sb.append("]");
        return sb.toString();
    }
}
