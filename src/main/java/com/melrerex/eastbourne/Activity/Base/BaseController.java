package com.melrerex.eastbourne.Activity.Base;

/**
 * Callback types of the screens' controllers.
 */
public interface BaseController {
    interface SuccessCallback<T> {
        void onSuccess(T body);
    }

    interface FailureCallback {
        void onFailure(Exception error);
    }
}
