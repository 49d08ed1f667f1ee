/*
 * Forwards the list, mark-all-read and mark-one-read requests, each to a new NotificationMapper,
 * and relays outcomes to the caller's callbacks unchanged. It declares its own callback
 * interfaces. Nothing is kept between calls.
 */
package com.melrerex.eastbourne.Activity.NotificationCenter;

import android.content.Context;

import com.melrerex.eastbourne.Data.Mapper.Notification.NotificationMapper;

public class NotificationController {
    /**
     * buildingId is the building id as a string; success carries no value.
     */
    public void getNotiList(Context context, String buildingId, SuccessCallback<Void> success, FailureCallback failure){
        NotificationMapper mapper = new NotificationMapper();
        mapper.getNotificationList(context, buildingId,
                response->{
                    success.onSuccess(response);
                },
                error -> {
                    failure.onFailure(error);
                });
    }
    /**
     * Takes no building or item id; the mapper marks all notifications read.
     */
    public void checkReadAll(Context context, SuccessCallback<Void> success, FailureCallback failure){
        NotificationMapper mapper = new NotificationMapper();
        mapper.checkReadAll(context,
                response->{
                    success.onSuccess(response);
                },
                error ->{
                    failure.onFailure(error);
                });
    }
    /**
     * id is the notification id as a string.
     */
    public void checkReadNoti(Context context, String id, SuccessCallback<Void> success, FailureCallback failure){
        NotificationMapper mapper = new NotificationMapper();
        mapper.checkReadNoti(context,id,
                response -> {
                    success.onSuccess(response);
                },
                error -> {
                    failure.onFailure(error);
                }
        );
    }

    //
    //
    //  Functional interface
    public interface FailureCallback {
        void onFailure(Exception e);
    }

    /**
     * T is the result type; all three requests here use Void, so success carries no data.
     */
    public interface SuccessCallback<T> {
        void onSuccess(T result);
    }
}
