/*
 * Wraps push message text as an IPushMessage that opens TyphoonListActivity and plays the bell
 * sound resource; the message is fixed at construction and has no setter.
 */
package jp.co.telvonia.safetyTips.android.model;

import android.app.Activity;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.ui.TyphoonListActivity;

public class TyphoonPush implements IPushMessage {

    private String message;

    public TyphoonPush(String message){
        this.message = message;
    }

    public String getMessage(){
        return this.message;
    }

    @Override
    public Class<? extends Activity> getActivityClass(){
        return TyphoonListActivity.class;
    }

    @Override
    public int getSoundResId() {
        return R.raw.bell;
    }
}
