/*
 * Wraps the full push text unchanged, plays the bell sound and names no activity class to open.
 */
package jp.co.telvonia.safetyTips.android.model;

import android.app.Activity;

import jp.co.telvonia.safetyTips.android.R;

public class MessagePush implements IPushMessage {

    private String message;

    public MessagePush(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public Class<? extends Activity> getActivityClass() {
        // Returns null, unlike NoticePush, which names MainActivity.
        return null;
    }

    @Override
    public int getSoundResId() {
        return R.raw.bell;
    }

}
