/*
 * Stand-in for com.google.firebase.iid.InstanceIdResult (Firebase needs Google's servers; see
 * FirebaseInstanceId.java).
 */
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
