/*
 * Loads a building's notice board one page at a time, and loads the attachment list of a single
 * notice. get sends a POST to the building's notice endpoint with the search body from
 * SearchTableQueryBuilder. It accepts the reply only when its "state" field equals HTTP 200, and
 * wraps the parsed notices with "totalItems" in a ScrollToLoadMoreListResponse. getAttachment
 * sends a GET for one notice and returns only its attachments, and it treats a body without an
 * "id" as an error. In both methods the error branch turns the body's state and message into a
 * failure through processError. parseJson fills a NoticeBoard, including its HTML-decoded detail
 * and its attachments.
 */
package com.melrerex.eastbourne.Data.Mapper.NoticeBoard;

import android.content.Context;
import android.util.Log;

import com.melrerex.eastbourne.Data.Base.BaseMapper;
import com.melrerex.eastbourne.Data.Functional.SearchTableQueryBuilder;
import com.melrerex.eastbourne.Data.Model.NoticeBoard.NoticeBoard;
import com.melrerex.eastbourne.Data.Model.NoticeBoard.NoticeFileAttachment;
import com.melrerex.eastbourne.Data.Response.ScrollToLoadMoreListResponse;
import com.melrerex.eastbourne.Error.InvalidResponse;
import com.melrerex.eastbourne.Services.VolleyRequest.VolleyHeaderBuilder;
import com.melrerex.eastbourne.Services.VolleyRequest.VolleyRequest;
import com.melrerex.eastbourne.Services.VolleyRequest.VolleyUrlBuilder;
import com.melrerex.eastbourne.Utils.StringUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class NoticeBoardMapper extends BaseMapper {
    public void get(Context context, int buildingId, SearchTableQueryBuilder builder, SuccessCallback<ScrollToLoadMoreListResponse<NoticeBoard>> callback, FailureCallback failureCallback) {
        executeBackground(context, backgroundContext -> {
            if (backgroundContext != null) {
                // The path template contains an @buildingId token, and the building id is passed
                // to parseUrl as text next to it.
                String url = new VolleyUrlBuilder().parseUrl(VolleyUrlBuilder.URLPATH.noticeBoard("community/@buildingId/notice"), Integer.toString(buildingId)).build();
                Map<String, String> headers = new VolleyHeaderBuilder().buildDefaultJson();
                // Search terms and paging travel in the request body, which is why this call uses
                // POST rather than GET.
                String body = builder.buildPostBody();
                VolleyRequest.shared(backgroundContext).post(url, headers, body, (data) -> {
                    try {
                        // Try to parse the reponse into JSONObject
                        Object json = new JSONTokener(data).nextValue();
                        if (json instanceof JSONObject) {
                            // Get the state and check
                            final int state = ((JSONObject) json).optInt("state");
                            if (state == HttpURLConnection.HTTP_OK) {
                                // The reported total is passed along with this page's items, and
                                // it defaults to 0 when the field is absent.
                                int totalItem = ((JSONObject) json).optInt("totalItems", 0);
                                final List<NoticeBoard> notices = new ArrayList<>();
                                JSONArray dataArray = ((JSONObject) json).optJSONArray("data");
                                if (dataArray != null) {
                                    for (int i = 0; i < dataArray.length(); i++) {
                                        JSONObject itemJson = dataArray.optJSONObject(i);
                                        if (itemJson != null) {
                                            NoticeBoard item = new NoticeBoard();
                                            // parseJson reads attachments strictly, so one notice
                                            // without an "attachments" array makes the whole page
                                            // fail with a JSONException.
                                            parseJson(item, itemJson);
                                            notices.add(item);
                                        }
                                    }
                                }
                                callback.onSuccess(new ScrollToLoadMoreListResponse<>(totalItem, notices));
                            } else {
                                // getString throws when "message" is missing, and the catch then
                                // reports that JSONException instead of the processError result.
                                failureCallback.onFailure(processError(((JSONObject) json).optInt("state"), ((JSONObject) json).getString("message")));
                            }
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

    public void getAttachment(Context context, int buildingId, String noticeId, SuccessCallback<ArrayList<NoticeFileAttachment>> callback, FailureCallback failureCallback) {
        executeBackground(context, backgroundContext -> {
            if (backgroundContext != null) {
                // The template holds two tokens, @buildingId and @noticeId, and their values are
                // passed in that order.
                String url = new VolleyUrlBuilder().parseUrl(VolleyUrlBuilder.URLPATH.noticeBoard("community/@buildingId/notice/@noticeId"), Integer.toString(buildingId), noticeId).build();
                Map<String, String> headers = new VolleyHeaderBuilder().buildDefaultJson();
                Log.e("check_get_attachment", url);
                VolleyRequest.shared(backgroundContext).get(url, headers, (data) -> {
                    try {
                        // Try to parse the reponse into JSONObject
                        Object json = new JSONTokener(data).nextValue();
                        if (json instanceof JSONObject) {
                            Log.e("check_object", ((JSONObject) json).toString() + ((JSONObject)json).optInt("id22", -1));
                            // A notice without an id is an error response
                            if (((JSONObject) json).optInt("id", -1) != -1) {
                                // Here the attachments are read strictly: a missing array or a
                                // non-object element fails the whole call through the
                                // JSONException catch.
                                JSONArray attachments = ((JSONObject) json).getJSONArray("attachments");
                                ArrayList<NoticeFileAttachment> noticeFileAttachments = new ArrayList<>();
                                for (int i = 0; i < attachments.length(); i++) {
                                    JSONObject itemJson = attachments.getJSONObject(i);
                                    NoticeFileAttachment fileAttachment = new NoticeFileAttachment();
                                    Log.e("check_get_attachment", itemJson.optString("name"));
                                    fileAttachment.setId(itemJson.optString("id"));
                                    fileAttachment.setName(itemJson.optString("name"));
                                    fileAttachment.setUrl(itemJson.optString("url"));
                                    // Only this path copies "file_type" into the attachment type,
                                    // and attachments built by parseJson leave the type unset.
                                    fileAttachment.setType(itemJson.optString("file_type"));
                                    noticeFileAttachments.add(fileAttachment);
                                }
                                Log.e("check_object", String.valueOf(noticeFileAttachments.size()));
                                callback.onSuccess(noticeFileAttachments);
                            } else {
                                // As in get, a missing "message" turns this into a JSONException
                                // failure.
                                failureCallback.onFailure(processError(((JSONObject) json).optInt("state"), ((JSONObject) json).getString("message")));
                            }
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

    /**
     * Declares JSONException because the attachments are read with strict getters, while the flat
     * fields use opt getters with defaults of 0 or "".
     */
    public static void parseJson(NoticeBoard item, JSONObject json) throws JSONException {
        item.setId(json.optInt("id", 0));
        item.setBuilding(json.optInt("building", 0));
        item.setFrom(json.optString("from"));
        item.setTo(json.optString("to"));
        item.setSubject(json.optString("subject"));
        // A missing or JSON-null detail stays null instead of becoming the text "null"; present
        // text is passed through StringUtils.decodeHTML.
        item.setDetail(json.has("detail") && !json.isNull("detail")? StringUtils.decodeHTML(json.optString("detail")):null);
        item.setDate(json.optString("date"));
        item.setType(json.optInt("type", 0));
        item.setStatus(json.optInt("status", 0));
        item.setPause(json.optInt("pause", 0));

        // A notice must carry an "attachments" array, even an empty one. Otherwise this throws,
        // and the caller's catch fails the whole request.
        JSONArray attachments = json.getJSONArray("attachments");
        ArrayList<NoticeFileAttachment> noticeFileAttachments = new ArrayList<>();
        for (int i = 0; i < attachments.length(); i++) {
            JSONObject attachment = attachments.getJSONObject(i);
            NoticeFileAttachment fileAttachment = new NoticeFileAttachment();
            fileAttachment.setId(attachment.optString("id"));
            fileAttachment.setName(attachment.optString("name"));
            fileAttachment.setUrl(attachment.optString("url"));
            noticeFileAttachments.add(fileAttachment);
        }
        item.setFileAttachments(noticeFileAttachments);
    }
}
