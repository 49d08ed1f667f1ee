/*
 * Stand-in for Google Play services' com.google.android.gms.tasks.Task, as returned by the
 * Firebase stand-in: Firebase needs Google's servers and Play services, which a desktop JVM does
 * not have. This task already holds its result.
 */
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {
    private final TResult result;

    public Task(TResult result) {
        this.result = result;
    }

    /** Hands the result to the listener on the main thread, as the real one does. */
    public Task<TResult> addOnSuccessListener(Activity activity, OnSuccessListener<? super TResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(result));
        return this;
    }
}
