/*
 * Thin forwarding layer between the maintenance screens and MaintenanceRequestMapper: each method
 * builds a fresh mapper, passes its arguments through unchanged and hands the mapper's success or
 * failure value to the caller's callback. It keeps no state, so its methods can be called in any
 * order and from any screen.
 */
package com.melrerex.eastbourne.Activity.Maintenance.MaintenanceDetail;

import android.content.Context;

import com.melrerex.eastbourne.Activity.Base.BaseController;
import com.melrerex.eastbourne.Data.Mapper.MaintenanceRequest.MaintenanceRequestMapper;
import com.melrerex.eastbourne.Data.Model.MaintenanceRequest.MaintenanceRequest;

public class MaintenanceDetailController implements BaseController {

    /**
     * Fetches one request by its int id; the caller receives the mapped MaintenanceRequest, or the
     * mapper's failure value unchanged.
     */
    public void getMaintenanceDetail(Context context, int id, SuccessCallback<MaintenanceRequest> successCallback,
                                     FailureCallback failureCallback) {
        MaintenanceRequestMapper maintenanceRequestMapper = new MaintenanceRequestMapper();
        maintenanceRequestMapper.get(context, id, success -> successCallback.onSuccess(success), failure -> failureCallback.onFailure(failure));
    }

    /**
     * Messages arrive as one String; this method does not parse it into separate messages.
     */
    public void getMessages(Context context, int id, SuccessCallback<String> successCallback,
                            FailureCallback failureCallback) {
        MaintenanceRequestMapper maintenanceRequestMapper = new MaintenanceRequestMapper();
        maintenanceRequestMapper.getMessages(context, id, success -> successCallback.onSuccess(success), failure -> failureCallback.onFailure(failure));
    }

    /**
     * The success String is passed on as is, so a caller that wants the updated list must fetch it
     * again, as MaintenanceMessageActivity does after sending.
     */
    public void sendMessage(Context context, int id, String message, SuccessCallback<String> successCallback,
                            FailureCallback failureCallback) {
        MaintenanceRequestMapper maintenanceRequestMapper = new MaintenanceRequestMapper();
        maintenanceRequestMapper.sendMessage(context, id, message, success -> successCallback.onSuccess(success), failure -> failureCallback.onFailure(failure));
    }

    /**
     * Deleting and editing a message take the request id and the message id, both as strings.
     */
    public void deleteMessage(Context context,String maintenanceRequestId, String messageId, SuccessCallback<String> successCallback, FailureCallback failureCallback) {
        MaintenanceRequestMapper maintenanceRequestMapper = new MaintenanceRequestMapper();
        maintenanceRequestMapper.deleteMessage(context, maintenanceRequestId, messageId, success -> successCallback.onSuccess(success), failure -> failureCallback.onFailure(failure));
    }

    /**
     * Replaces the text of one message; unlike sendMessage, the request id here is a String, so a
     * caller holding the int id must convert it first.
     */
    public void updateMessage(Context context, String maintenanceRequestId, String messageId, String message, SuccessCallback<String> successCallback,
                              FailureCallback failureCallback) {
        MaintenanceRequestMapper maintenanceRequestMapper = new MaintenanceRequestMapper();
        maintenanceRequestMapper.updateMessage(context, maintenanceRequestId, messageId, message, success -> successCallback.onSuccess(success), failure -> failureCallback.onFailure(failure));
    }


}
