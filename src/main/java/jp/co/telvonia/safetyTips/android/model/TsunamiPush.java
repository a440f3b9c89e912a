/*
 * Push message for tsunami alerts: it stores the message text and names PushTsunamiActivity as its
 * screen and R.raw.bell as its sound.
 */
package jp.co.telvonia.safetyTips.android.model;

import android.app.Activity;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.ui.PushTsunamiActivity;

public class TsunamiPush implements IPushMessage {

    private String message;

    public TsunamiPush(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public Class<? extends Activity> getActivityClass() {
        return PushTsunamiActivity.class;
    }

    @Override
    public int getSoundResId() {
        return R.raw.bell;
    }
}
