/*
 * An Application subclass that caches analytics trackers in a map keyed by TrackerName and creates
 * each one on first request.
 */
package jp.co.telvonia.safetyTips.android.util;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

import jp.co.telvonia.safetyTips.android.R;

/**
 * The Application. It hands out the analytics trackers, one per kind, made on first use.
 */
public class AnalyticsApp extends Application {

    public enum TrackerName {
        /** アプリ用トラッカー */
        APP_TRACKER,
    }

    private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<>();

    public synchronized Tracker getTracker(TrackerName trackerId) {
        // The method is synchronized so two threads asking at once cannot both create a tracker
        // for the same key; every key's tracker is built from the same tracking id string.
        if (!mTrackers.containsKey(trackerId)) {
            Tracker tracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_tracking_id));
            mTrackers.put(trackerId, tracker);
        }
        return mTrackers.get(trackerId);
    }
}
