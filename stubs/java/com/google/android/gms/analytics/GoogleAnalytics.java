// Stand-in for Google Analytics' GoogleAnalytics (play-services-analytics): hands out trackers.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics sInstance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (sInstance == null) sInstance = new GoogleAnalytics();
        return sInstance;
    }

    /**
     * The ID is ignored here, unlike the library's tracker.
     */
    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }
}
