/*
 * Stand-in for com.google.firebase.messaging.RemoteMessage (push messages need Google's servers;
 * see FirebaseMessagingService.java): a message's data payload.
 */
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }
}
