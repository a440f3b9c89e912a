/*
 * Contract for a push message: the screen it opens and its notification sound.
 */
package jp.co.telvonia.safetyTips.android.model;

import android.app.Activity;

public interface IPushMessage {
    Class<? extends Activity> getActivityClass();

    int getSoundResId();
}
