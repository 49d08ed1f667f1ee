/*
 * Stand-in for com.google.android.gms.tasks.OnSuccessListener (Play services, absent on a desktop
 * JVM; see Task.java).
 */
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
