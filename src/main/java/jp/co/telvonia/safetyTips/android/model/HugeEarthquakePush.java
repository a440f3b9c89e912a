/*
 * Push message for large-earthquake notifications: it opens HugeEarthquakeListActivity, plays the
 * bell sound resource and carries an integer type given at construction, which the class itself
 * never interprets.
 */
package jp.co.telvonia.safetyTips.android.model;

import android.app.Activity;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.ui.HugeEarthquakeListActivity;

public class HugeEarthquakePush implements IPushMessage {
    private int type;

    public HugeEarthquakePush(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    public Class<? extends Activity> getActivityClass() {
        return HugeEarthquakeListActivity.class;
    }

    @Override
    public int getSoundResId() {
        return R.raw.bell;
    }
}
