// Stand-in for Firebase's InstanceIdResult (firebase-iid): only what the app calls.
package com.google.firebase.iid;

public class InstanceIdResult {

    private final String mToken;

    InstanceIdResult(String token) {
        mToken = token;
    }

    public String getToken() {
        return mToken;
    }
}
