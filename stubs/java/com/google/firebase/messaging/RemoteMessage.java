// Stand-in for Firebase's RemoteMessage (firebase-messaging): the data of one push. A run builds
// one from a map to deliver a push, as FCM would.
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> mData;

    public RemoteMessage(Map<String, String> data) {
        mData = data;
    }

    public Map<String, String> getData() {
        return mData;
    }
}
