/*
 * Wraps the resident maintenance-request endpoints: listing requests page by page, fetching one
 * request with its photos, reading, posting, editing and deleting its comments, loading categories
 * and category attachments, and submitting a new request as a multipart form. Each network method
 * runs inside the inherited executeBackground, builds its URL with VolleyUrlBuilder and its
 * headers with VolleyHeaderBuilder, and sends through the shared VolleyRequest. The response
 * lambda parses the body with JSONTokener and passes model objects to the success callback, or an
 * exception to the failure callback. The static parseJson overloads copy JSON fields into models
 * and are reused by the fetch methods. getMessages stores its parsed list in Message's static
 * store, so callers read the messages from there after the callback fires.
 */
package com.melrerex.eastbourne.Data.Mapper.MaintenanceRequest;

import android.content.Context;

import com.melrerex.eastbourne.Data.Base.BaseMapper;
import com.melrerex.eastbourne.Data.Functional.PhotoModel;
import com.melrerex.eastbourne.Data.Functional.SearchTableQueryBuilder;
import com.melrerex.eastbourne.Data.Model.Attachment.AttachmentFile;
import com.melrerex.eastbourne.Data.Model.MaintenanceRequest.MaintenanceFileAttachment;
import com.melrerex.eastbourne.Data.Model.MaintenanceRequest.MaintenanceRequest;
import com.melrerex.eastbourne.Data.Model.MaintenanceRequest.MaintenanceRequestCategory;
import com.melrerex.eastbourne.Data.Model.MaintenanceRequest.MaintenanceRequestCategoryList;
import com.melrerex.eastbourne.Data.Model.MaintenanceRequest.Message;
import com.melrerex.eastbourne.Data.Model.UserInfo.Resident;
import com.melrerex.eastbourne.Data.Response.ScrollToLoadMoreListResponse;
import com.melrerex.eastbourne.Error.InternalError;
import com.melrerex.eastbourne.Error.InvalidResponse;
import com.melrerex.eastbourne.Services.VolleyRequest.VolleyBodyBuilder;
import com.melrerex.eastbourne.Services.VolleyRequest.VolleyHeaderBuilder;
import com.melrerex.eastbourne.Services.VolleyRequest.VolleyMultipartBuilder;
import com.melrerex.eastbourne.Services.VolleyRequest.VolleyRequest;
import com.melrerex.eastbourne.Services.VolleyRequest.VolleyUrlBuilder;
import com.melrerex.eastbourne.Utils.DateUtils;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MaintenanceRequestMapper extends BaseMapper {
    public void get(Context context, SearchTableQueryBuilder queryBuilder,
                    SuccessCallback<ScrollToLoadMoreListResponse<MaintenanceRequest>> onSucceded,
                    FailureCallback onFailure){

        // A null application context means no request can be built, so the caller gets an
        // InternalError through onFailure and no network call is made.
        executeBackground(context, (applicationContext) -> {
            if (applicationContext != null) {
                // Requests a page of maintenance requests by POSTing the body that queryBuilder
                // produces for its search, paging and sorting settings.
                String requestUrl = new VolleyUrlBuilder().parseUrl(VolleyUrlBuilder.URLPATH.maintenance("resident/maintenance/mobile")).build();
                Map<String, String> headers = new VolleyHeaderBuilder().buildDefaultJson();
                String postBody = queryBuilder.buildPostBody();
                VolleyRequest.shared(applicationContext).post(requestUrl, headers, postBody, (response) -> {
                    try {
                        Object json = new JSONTokener(response).nextValue();
                        if(json instanceof JSONObject){
                            // The reply must be a JSON object carrying "state". A state of 200
                            // means success, any other state is turned into an error by
                            // processError, and a missing state or a non-object reply ends as
                            // InvalidResponse.
                            if(((JSONObject) json).has("state")){
                                if(((JSONObject) json).optInt("state") == HttpURLConnection.HTTP_OK){
                                    // totalItems defaults to 0 when absent and travels with the
                                    // page list, whose size comes only from the "data" array, so
                                    // the two numbers can differ.
                                    int totalItem = ((JSONObject) json).optInt("totalItems", 0);
                                    List<MaintenanceRequest> arrMaintenance = new ArrayList<>();

                                    JSONArray array = ((JSONObject) json).optJSONArray("data");
                                    // A missing or non-array "data" still counts as success and
                                    // yields an empty list with the reported total.
                                    if(array != null){
                                        for(int i=0; i< array.length(); i++){
                                            MaintenanceRequest maintenanceRequest = new MaintenanceRequest();
                                            // getJSONObject throws JSONException when an element
                                            // is not an object; the catch below then fails the
                                            // whole page rather than skipping that one element.
                                            parseJson(maintenanceRequest, array.getJSONObject(i));
                                            arrMaintenance.add(maintenanceRequest);
                                        }
                                    }

                                    onSucceded.onSuccess(new ScrollToLoadMoreListResponse<>(totalItem, arrMaintenance));
                                }
                                else{
                                    // getString throws when "message" is absent, so a non-200
                                    // reply without a message reaches onFailure as a JSONException
                                    // instead of the processError result.
                                    onFailure.onFailure(processError(((JSONObject) json).optInt("state"), ((JSONObject) json).getString("message")));
                                }
                            }else{
                                // Both InvalidResponse throws are caught by the multi-catch at the
                                // end of this lambda and reported through onFailure, so the caller
                                // never sees a raw exception.
                                throw new InvalidResponse();
                            }
                        }
                        else {
                            throw new InvalidResponse();
                        }
                    }catch (JSONException | InvalidResponse e){
                        onFailure.onFailure(e);
                    }
                }, onFailure::onFailure);
            }
            else {
                onFailure.onFailure(new InternalError());
            }
        });
    }

    public void get(Context context, int idMaintenanceRequest, SuccessCallback<MaintenanceRequest> onSuccess, FailureCallback onFailure) {
        executeBackground(context, (applicationContext) -> {
            if (applicationContext != null) {
                // The request id is turned into decimal text and substituted for the @id
                // placeholder in the path.
                String requestUrl = new VolleyUrlBuilder().parseUrl(VolleyUrlBuilder.URLPATH.maintenance("resident/maintenance/@id"), Integer.toString(idMaintenanceRequest)).build();
                Map<String, String> headers = new VolleyHeaderBuilder().buildDefaultJson();
                VolleyRequest.shared(applicationContext).get(requestUrl, headers, (response) -> {
                    try {
                        Object json = new JSONTokener(response).nextValue();
                        if (json instanceof JSONObject) {
                            MaintenanceRequest request = new MaintenanceRequest();
                            // The detail endpoint returns the request object at the top level with
                            // no "state" wrapper, so it is parsed directly with the same mapping
                            // as the list items.
                            parseJson(request, (JSONObject)json);

                            // Each element of "photos" becomes an AttachmentFile, appended in
                            // array order; a missing or non-array "photos" leaves the request
                            // without attachments.
                            if(((JSONObject) json).has("photos")){
                                JSONArray array = ((JSONObject) json).optJSONArray("photos");
                                if(array != null){
                                    for(int i = 0; i < array.length(); i++){
                                        AttachmentFile attachmentFile = new AttachmentFile();
                                        parseJson(attachmentFile, array.optJSONObject(i));
                                        request.addAttachmentFiles(attachmentFile);
                                    }
                                }
                            }

                            // Unlike the list call, no state code is checked here; any JSON object
                            // reply counts as success.
                            onSuccess.onSuccess(request);
                        }
                        else {
                            throw new InvalidResponse();
                        }
                    }catch (JSONException | InvalidResponse e){
                        onFailure.onFailure(e);
                    }
                }, onFailure::onFailure);
            }
            else {
                onFailure.onFailure(new InternalError());
            }
        });
    }

    public void getMessages(Context context, int idMaintenanceRequest, SuccessCallback<String> onSuccess, FailureCallback onFailure) {
        executeBackground(context, (applicationContext) -> {
            if (applicationContext != null) {
                // The comment endpoints build their URL with VolleyUrlBuilder(2), while the other
                // endpoints use the no-argument builder.
                String requestUrl = new VolleyUrlBuilder(2).parseUrl(VolleyUrlBuilder.URLPATH.maintenance("resident/maintenance/@id/comment"), Integer.toString(idMaintenanceRequest)).build();
                Map<String, String> headers = new VolleyHeaderBuilder().buildDefaultJson();
                VolleyRequest.shared(applicationContext).get(requestUrl, headers, (response) -> {
                    try {
                        Object json = new JSONTokener(response).nextValue();
                        if (json instanceof JSONObject) {
                            // optString returns an empty string when "state" is absent, and this
                            // text, not the message list, is what the success callback receives.
                            String state = ((JSONObject) json).optString("state");

                            List<Message> messages = new ArrayList<>();

                            // getJSONArray throws when "data" is missing, so unlike the list call
                            // a reply without "data" is reported as a failure.
                            JSONArray messagesJson = ((JSONObject) json).getJSONArray("data");

                            for (int i = 0; i< messagesJson.length(); i++) {

                                JSONObject messageJson = messagesJson.getJSONObject(i);
                                Message message = new Message();
                                // Every field is read with optString, so missing keys become empty
                                // strings, and ids stay as text, which deleteMessage and
                                // updateMessage take unchanged.
                                message.setId(messageJson.optString("id"));
                                message.setState(messageJson.optString("state"));
                                message.setComment(messageJson.optString("comment"));
                                message.setTime(messageJson.optString("time"));
                                message.setWriter(messageJson.optString("writer"));
                                message.setRequestId(messageJson.optString("requestId"));
                                message.setWriterName(messageJson.optString("writerName"));

                                messages.add(message);
                            }

                            // A copy of the parsed list replaces whatever Message held before, and
                            // this happens before onSuccess, so the callback can read the new
                            // list.
                            Message.setMessages(new ArrayList<>(messages));

                            onSuccess.onSuccess(state);
                        }
                        else {
                            throw new InvalidResponse();
                        }
                    }catch (JSONException | InvalidResponse e){
                        onFailure.onFailure(e);
                    }
                }, onFailure::onFailure);
            }
            else {
                onFailure.onFailure(new InternalError());
            }
        });
    }

    public void sendMessage(Context context, int idMaintenanceRequest, String comment, SuccessCallback<String> onSuccess, FailureCallback onFailure) {
        executeBackground(context, (applicationContext) -> {
            if (applicationContext != null) {
                String requestUrl = new VolleyUrlBuilder(2).parseUrl(VolleyUrlBuilder.URLPATH.maintenance("resident/maintenance/@id/comment"), Integer.toString(idMaintenanceRequest)).build();
                Map<String, String> headers = new VolleyHeaderBuilder().buildDefaultJson();
                // The body carries only the "comment" parameter; the request id travels in the
                // URL.
                String body = new VolleyBodyBuilder().setParameter("comment", comment).build();
                VolleyRequest.shared(applicationContext).post(requestUrl, headers, body, (response) -> {
                    // The reply body is ignored: any response Volley delivers as successful is
                    // reported as the fixed text "Success".
                    onSuccess.onSuccess("Success");
                }, onFailure::onFailure);
            }
            else {
                onFailure.onFailure(new InternalError());
            }
        });
    }

    public void deleteMessage(Context context, String idMaintenanceRequest, String idMessage, SuccessCallback<String> onSuccess, FailureCallback onFailure) {
        executeBackground(context, (applicationContext) -> {
            if (applicationContext != null) {
                // Both ids are passed as strings and fill @id and then @idComment in the order
                // given.
                String requestUrl = new VolleyUrlBuilder(2).parseUrl(VolleyUrlBuilder.URLPATH.maintenance("resident/maintenance/@id/comment/@idComment"), idMaintenanceRequest, idMessage).build();
                Map<String, String> headers = new VolleyHeaderBuilder().buildDefaultJson();
                // The delete call sends an empty body built with no parameters.
                String body = new VolleyBodyBuilder().build();
                VolleyRequest.shared(applicationContext).delete(requestUrl, headers, body, (response) -> {
                    onSuccess.onSuccess("Success");
                }, onFailure::onFailure);
            }
            else {
                onFailure.onFailure(new InternalError());
            }
        });
    }

    public void updateMessage(Context context, String idMaintenance,String idMessage, String newComment, SuccessCallback<String> onSuccess, FailureCallback onFailure) {
        executeBackground(context, (applicationContext) -> {
            if (applicationContext != null) {
                // Editing uses POST on the same per-comment URL that deleteMessage targets with
                // DELETE, sending the replacement text as "comment".
                String requestUrl = new VolleyUrlBuilder(2).parseUrl(VolleyUrlBuilder.URLPATH.maintenance("resident/maintenance/@id/comment/@idComment"), idMaintenance, idMessage).build();
                Map<String, String> headers = new VolleyHeaderBuilder().buildDefaultJson();
                String body = new VolleyBodyBuilder().setParameter("comment", newComment).build();
                VolleyRequest.shared(applicationContext).post(requestUrl, headers, body, (response) -> {
                    onSuccess.onSuccess("Success");
                }, onFailure::onFailure);
            }
            else {
                onFailure.onFailure(new InternalError());
            }
        });
    }

    public void getMaintenanceCategory(Context context, int buildingId, SuccessCallback<MaintenanceRequestCategoryList> onSuccess, FailureCallback onFailure) {
        executeBackground(context, (applicationContext) -> {
            if (applicationContext != null) {
                // Categories are scoped to a building, whose id fills the @buildingId placeholder.
                String requestUrl = new VolleyUrlBuilder().parseUrl(VolleyUrlBuilder.URLPATH.maintenance("community/@buildingId/category/maintenance"), Integer.toString(buildingId)).build();
                Map<String, String> headers = new VolleyHeaderBuilder().buildDefaultJson();
                VolleyRequest.shared(applicationContext).get(requestUrl, headers, (response) -> {
                    try {
                        Object json = new JSONTokener(response).nextValue();
                        // This endpoint answers with a bare JSON array, not an object, so any
                        // other top-level value is an InvalidResponse.
                        if (json instanceof JSONArray) {
                            MaintenanceRequestCategoryList maintenanceRequestCategoryList = new MaintenanceRequestCategoryList();

                            for(int i = 0; i < ((JSONArray) json).length(); i++){
                                JSONObject object = ((JSONArray) json).optJSONObject(i);
                                // optJSONObject returns null for elements that are not objects;
                                // these are skipped, so the list may be shorter than the array.
                                if(object != null){
                                    MaintenanceRequestCategory maintenanceRequestCategory = new MaintenanceRequestCategory();
                                    parseJson(maintenanceRequestCategory, object);
                                    maintenanceRequestCategoryList.addCategory(maintenanceRequestCategory);
                                }
                            }

                            onSuccess.onSuccess(maintenanceRequestCategoryList);
                        }
                        else {
                            throw new InvalidResponse();
                        }
                    }catch (JSONException | InvalidResponse e){
                        onFailure.onFailure(e);
                    }
                }, onFailure::onFailure);
            }
            else {
                onFailure.onFailure(new InternalError());
            }
        });
    }

    public void getMaintenanceAttachment(Context context, int idBuilding, String typeMaintenanceRequest, SuccessCallback<ArrayList<MaintenanceFileAttachment>> onSuccess, FailureCallback onFailure) {
        executeBackground(context, (applicationContext) -> {
            if (applicationContext != null) {
                // The building id and the request-type string fill @buildingId and @maintenanceId
                // in that order; the type string is inserted as given.
                String requestUrl = new VolleyUrlBuilder().parseUrl(VolleyUrlBuilder.URLPATH.maintenance("community/@buildingId/category/attachments/@maintenanceId"), Integer.toString(idBuilding), typeMaintenanceRequest).build();
                Map<String, String> headers = new VolleyHeaderBuilder().buildDefaultJson();
                VolleyRequest.shared(applicationContext).get(requestUrl, headers, (response) -> {
                    try {
                        Object json = new JSONTokener(response).nextValue();
                        if (json instanceof JSONObject) {
                            // "files" is required: getJSONArray throws when it is absent, which
                            // reaches onFailure through the catch below.
                            JSONArray files = ((JSONObject) json).getJSONArray("files");

                            ArrayList<MaintenanceFileAttachment> maintenanceFileAttachments = new ArrayList<>();

                            // An empty "files" array skips the loop and still reports success with
                            // an empty list.
                            if (files.length() > 0) {

                                for (int i = 0; i < files.length(); i++) {
                                    MaintenanceFileAttachment maintenanceFileAttachment = new MaintenanceFileAttachment();
                                    // Missing "name" or "url" keys become empty strings; an
                                    // element that is not an object makes getJSONObject throw and
                                    // fails the whole call.
                                    maintenanceFileAttachment.setName(files.getJSONObject(i).optString("name"));
                                    maintenanceFileAttachment.setUrl(files.getJSONObject(i).optString("url"));
                                    maintenanceFileAttachments.add(maintenanceFileAttachment);
                                }

                            }
                            onSuccess.onSuccess(maintenanceFileAttachments);
                        }
                        else {
                            throw new InvalidResponse();
                        }
                    }catch (JSONException | InvalidResponse e){
                        onFailure.onFailure(e);
                    }
                }, onFailure::onFailure);
            }
            else {
                onFailure.onFailure(new InternalError());
            }
        });
    }

    public void submit(Context context, int buildingId, Resident user, MaintenanceRequest maintenanceRequest, SuccessCallback<Void> onSuccess, FailureCallback onFailure) {
        executeBackground(context, (applicationContext) -> {
            if (applicationContext != null) {
                String requestUrl = new VolleyUrlBuilder().parseUrl(VolleyUrlBuilder.URLPATH.maintenance("community/@buildingId/maintenance"), Integer.toString(buildingId)).build();
                // Plain build() is used instead of buildDefaultJson because the body is multipart,
                // and the two puts then set the form content type and accept any reply type.
                Map<String, String> headers = new VolleyHeaderBuilder().build();
                headers.put("Content-Type", "multipart/form-data; charset=UTF-8");
                headers.put("Accept", "*/*");

                VolleyMultipartBuilder body = new VolleyMultipartBuilder();
                // Contact fields are copied from the resident as passed in, so the submission
                // reflects the caller's user object, not data fetched from the server.
                body.addString("apartment", user.getApartment());

                // tempDate is formatted as yyyy-MM-dd, so a date of the fifth of March in year
                // 2024 is sent as "2024-03-05".
                body.addString("date", DateUtils.getDateString(maintenanceRequest.getTempDate(), "yyyy-MM-dd"));
                body.addString("first_name", user.getFirstName());
                body.addString("last_name", user.getLastName());
                body.addString("phone", user.getPhone());
                body.addString("mobile", user.getMobile());
                // "fax" is always sent as an empty string.
                body.addString("fax", "");
                body.addString("email", user.getEmail());
                // The resident id and the selected service id are sent as decimal text, alongside
                // the service's display text under "typeText".
                body.addString("resident", Integer.toString(user.getId()));
                body.addString("service", Integer.toString(maintenanceRequest.getServiceId()));
                body.addString("typeText", maintenanceRequest.getService());

                try {
                    // The detail is URL-encoded before it goes into the form, so "Leak in bath" is
                    // sent as "Leak+in+bath" and non-ASCII characters as %XX UTF-8 bytes. If
                    // encoding throws, the detail part is left out and the request is still sent.
                    body.addString("detail", URLEncoder.encode(maintenanceRequest.getDetail(), "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // Each photo becomes its own file part, all under the same "attachments" name, in
                // list order.
                for (PhotoModel photoModel: maintenanceRequest.getPhotoList()) {
                    body.addFile("attachments", photoModel.createMultipartFile());
                }

                VolleyRequest.shared(applicationContext).postForm(requestUrl, headers, body, (response) -> {
                    try {
                        Object json = new JSONTokener(response).nextValue();
                        if (json instanceof JSONObject) {

                            // A state other than 200 is reported as a plain InvalidResponse
                            // without the server message, unlike the list call, which passes the
                            // state and message to processError.
                            if(((JSONObject) json).optInt("state") == HttpURLConnection.HTTP_OK){
                                // The callback is typed Void, so null is the only value it can
                                // receive.
                                onSuccess.onSuccess(null);
                            }
                            else {
                                onFailure.onFailure(new InvalidResponse());
                            }
                        }
                        else {
                            throw new InvalidResponse();
                        }
                    }catch (JSONException | InvalidResponse e){
                        onFailure.onFailure(e);
                    }
                }, onFailure::onFailure);
            }
            else {
                onFailure.onFailure(new InternalError());
            }
        });
    }

    //region Mapping
    public static void parseJson(MaintenanceRequest self, JSONObject json) {
        // Missing "id" or "status" default to 0, and a missing "case" also yields 0 through
        // optInt. The JSON key "serviceText" fills the service field, and tempDate starts out
        // equal to the parsed date.
        self.setId(json.optInt("id", 0));
        self.setDate(json.optString("date"));
        self.setTempDate(self.getDate());
        self.setStatus(json.optInt("status", 0));
        self.setStatusText(json.optString("statusText"));
        self.setService(json.optString("serviceText"));
        self.setDetail(json.optString("detail"));
        self.setCaseNo(json.optInt("case"));
    }

    public static void parseJson(MaintenanceRequestCategory self, JSONObject json) {
        // Numeric fields fall back to 0 when absent or unparseable, and text fields fall back to
        // an empty string. "parent" is stored as an int id, so a category with no parent key reads
        // as parent 0.
        self.setId(json.optInt("id", 0));
        self.setBuilding(json.optInt("building", 0));
        self.setName(json.optString("name"));
        self.setType(json.optString("type"));
        self.setParent(json.optInt("parent"));
        self.setOrder(json.optInt("order", 0));
        self.setNote(json.optString("note"));
        self.setDescription(json.optString("description"));
    }

    public static void parseJson(AttachmentFile self, JSONObject json) {
        // Every key is optional: text fields become empty strings and numbers become 0 when
        // absent. The snake-case keys "file_name" and "file_type" feed the camel-case setters.
        self.setUrl(json.optString("url"));
        self.setSized(json.optString("sized"));
        self.setAdded(json.optString("added"));
        self.setName(json.optString("name"));
        self.setId(json.optInt("id"));
        self.setExpire(json.optString("expire"));
        self.setSize(json.optInt("size"));
        self.setDetail(json.optString("detail"));
        self.setFileName(json.optString("file_name"));
        self.setType(json.optInt("type"));
        self.setFileType(json.optString("file_type"));
        self.setSubject(json.optString("subject"));
    }

    //endregion


}
