// Stand-in for Google Analytics' Tracker (play-services-analytics): keeps every hit it is sent,
// with the screen name set at that time ("&cd"), instead of sending it anywhere.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final List<Map<String, String>> mHits = new ArrayList<>();
    private String mScreenName;

    Tracker() {
    }

    public void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        if (mScreenName != null) hit.put("&cd", mScreenName);
        mHits.add(hit);
    }

    public String getScreenName() {
        return mScreenName;
    }

    /** The hits sent so far, oldest first. */
    public List<Map<String, String>> getHits() {
        return mHits;
    }
}
