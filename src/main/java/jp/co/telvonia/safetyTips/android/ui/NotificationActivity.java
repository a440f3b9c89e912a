/*
 * Receives a raw push string in an Intent extra, parses it into a typed push, and shows a matching
 * dialog over the lock screen. onCreate sends the first Intent through onNewIntent, so a first
 * launch and any later delivery take the same path: start a 15-second timer, turn the screen on,
 * then build the dialog. The dialog's right button either opens a URL for message pushes or starts
 * the push's own screen and finishes. The timer, onDestroy and setUnLockDisplay share the window
 * flags and mTimer, and only the newest timer is kept.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import java.util.Timer;
import java.util.TimerTask;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.model.CivilProtectionPush;
import jp.co.telvonia.safetyTips.android.model.EruptionPush;
import jp.co.telvonia.safetyTips.android.model.EvacuationOrderPush;
import jp.co.telvonia.safetyTips.android.model.HeatstrokePush;
import jp.co.telvonia.safetyTips.android.model.HugeEarthquakePush;
import jp.co.telvonia.safetyTips.android.model.IPushMessage;
import jp.co.telvonia.safetyTips.android.model.IntensityExplanation;
import jp.co.telvonia.safetyTips.android.model.Language;
import jp.co.telvonia.safetyTips.android.model.MessagePush;
import jp.co.telvonia.safetyTips.android.model.NoticePush;
import jp.co.telvonia.safetyTips.android.model.PushParser;
import jp.co.telvonia.safetyTips.android.model.TsunamiPush;
import jp.co.telvonia.safetyTips.android.model.TyphoonPush;
import jp.co.telvonia.safetyTips.android.model.WeatherPush;
import jp.co.telvonia.safetyTips.android.model.YurekuruPush;

/**
 * プッシュ通知受け送り用の画面クラス
 * 
 */
public class NotificationActivity extends Activity {

    /**
     * 15 * 1000 = 15000 ms, the time the show-when-locked and screen-on flags stay set after a
     * push arrives.
     */
    private static final long SCREEN_LOCK_TIME = 15 * 1000;
    	
	/** タイマー */
    private Timer mTimer;
    
	@Override
	protected void attachBaseContext(Context newBase) {
          // Wraps the base context with the selected language so that getString calls below, such
          // as the dialog title and button labels, resolve through the returned context.
          super.attachBaseContext(Language.createSelectedLangContext(newBase));
	}
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Reuses onNewIntent so the launching Intent is handled the same way as Intents delivered
        // later.
        onNewIntent(getIntent());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        // Cancels a pending timer so its task cannot clear the flags after the activity is gone.
        if (mTimer != null) {
            mTimer.cancel();
        }
        setUnLockDisplay(false);
	}

    /**
     * onNewIntentイベント
     * 
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
 
        Bundle extras = intent.getExtras();
        // Without extras nothing happens: no timer, no flag change and no dialog. With extras, the
        // timer and flags are set even if the push later turns out to be of an unhandled type.
        if (extras != null) {
            setMyTimer();
            setUnLockDisplay(true);
            // The extra key is itself a string resource, so sender and receiver must use the same
            // resource.
            String pushMsg = extras.getString(getString(R.string.key_push_msg));
            showPushDialog(pushMsg);
        }
    }

    /**
     * 通知ダイアログ表示
     * 
     * @param pushMessage
     *            通知メッセージ
     */
    private void showPushDialog(final String pushMessage) {
        
        final IPushMessage push = new PushParser().parse(pushMessage);
        
        View.OnClickListener clickListner = new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                // Message pushes open a URL and leave this activity running; every other type
                // navigates to its own screen and finishes this one.
                if (push instanceof MessagePush) {
                    // メッセージの場合（クリックアクション:URLを開く）
                    String[] separateMsg = pushMessage.split(",");
                    // The URL is the last comma-separated field, but only when there are at least
                    // three fields. For example, "p,q,r,s" gives "s", while "p,q" gives an empty
                    // string.
                    String url = (separateMsg.length >= 3) ? (separateMsg[separateMsg.length - 1]) : ("");
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else {
                    // メッセージ以外の場合（クリックアクション:画面遷移）
                    Intent intent = new Intent(getApplicationContext(), push.getActivityClass());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // For an EEW push the intensity is turned into an index and passed as an
                    // extra; PushEewActivity reads the same key and shows nothing if the index is
                    // out of range.
                    if (push instanceof YurekuruPush) {
                        YurekuruPush yPush = (YurekuruPush) push;
                        int comingIntensityIndex = IntensityExplanation.getIndexFromIntensity(yPush.getComingIntensity());
                        intent.putExtra(getString(R.string.key_extra_intensity_index), comingIntensityIndex);
                    }
                    startActivity(intent);
                    // 本画面でダイアログでの通知は終了のためfinish
                    finish();
                }
            }
        };
        
        ConfirmDialogFragment dialog;
         // The EEW push gets its own dialog type. All other handled types share the app-name title
         // and the close/view button labels read just below.
         if (push instanceof YurekuruPush) {
            dialog = YurekuruPushDialogFragment.newInstance((YurekuruPush) push);
        } else {
            String title = getString(R.string.app_name);
            String closeButtonLabel = getString(R.string.button_close);
            String viewButtonLabel = getString(R.string.button_view);
            if (push instanceof WeatherPush) {
                WeatherPush w = (WeatherPush) push;
                dialog = ConfirmDialogFragment.newInstance(title, w.getDetailMessage(), closeButtonLabel, viewButtonLabel);
            } else if (push instanceof MessagePush) {
                String message = "";

                String[] fields = pushMessage.split(",");
                // The fields between the first and the last are joined with their commas. For
                // example, "p,q,r,s" gives "q,r", so commas inside the text stay. The last field
                // is the URL used on click.
                for(int i=1; i< fields.length - 1; i++) {
                    // The separator is added only from the second joined field on, so there is no
                    // leading comma. With only two fields the loop does not run and the message
                    // stays empty.
                    message += (i > 1 ? "," : "") + fields[i];
                }
                dialog = ConfirmDialogFragment.newInstance(title, message, closeButtonLabel, viewButtonLabel);
            } else if (push instanceof EruptionPush) {
                EruptionPush eruption = (EruptionPush) push;
                dialog = ConfirmDialogFragment.newInstance(title, eruption.getMessage(), closeButtonLabel, viewButtonLabel);
            } else if (push instanceof HeatstrokePush) {
                HeatstrokePush vo = (HeatstrokePush) push;
                // Type 2 selects the special heat-stroke alert text; any other type value gets the
                // normal alert text.
                int resId = (vo.getType() == 2) ? R.string.push_special_heat_stroke_alert_notification : R.string.push_heat_stroke_alert_notification;
                dialog = ConfirmDialogFragment.newInstance(title, getString(resId), closeButtonLabel, viewButtonLabel);
            } else if (push instanceof CivilProtectionPush) {
                CivilProtectionPush vo = (CivilProtectionPush)push;
                dialog = ConfirmDialogFragment.newInstance(title, vo.getMessage(), closeButtonLabel, viewButtonLabel); 
            } else if (push instanceof EvacuationOrderPush) {
                // 避難指示
                EvacuationOrderPush o = (EvacuationOrderPush) push;
                dialog = ConfirmDialogFragment.newInstance(title, o.getMessage(), closeButtonLabel, viewButtonLabel);
            } else if (push instanceof TyphoonPush) {
                // 台風接近通知
                TyphoonPush typhoon = (TyphoonPush)push;
                dialog = ConfirmDialogFragment.newInstance(title, typhoon.getMessage(), closeButtonLabel, viewButtonLabel);
            } else if (push instanceof TsunamiPush) {
                // 津波接近通知
                TsunamiPush t = (TsunamiPush)push;
                dialog = ConfirmDialogFragment.newInstance(title, t.getMessage(), closeButtonLabel, viewButtonLabel);
            } else if (push instanceof HugeEarthquakePush) {
                // 大規模地震の可能性
                HugeEarthquakePush vo = (HugeEarthquakePush)push;
                int resId;
                // Types 0, 1 and 2 each pick a fixed text. Any other type leaves resId at 0, and
                // the dialog is then shown with an empty message rather than being skipped.
                switch(vo.getType()) {
                case 0:
                    // 南海トラフ地震臨時情報（巨大地震警戒）
                    resId = R.string.push_nankai_earthquake_alert;
                    break;
                case 1:
                    // 南海トラフ地震臨時情報（巨大地震注意）
                    resId = R.string.push_nankai_earthquake_attention;
                    break;
                case 2:
                    // 北海道・三陸沖後発地震注意情報
                    resId = R.string.push_hokkaido_sanriku_advisory;
                    break;
                default:
                    resId = 0;
                    break;
                }
                dialog = ConfirmDialogFragment.newInstance(title, (resId != 0) ? getString(resId) : "", closeButtonLabel, viewButtonLabel);
            } else if (push instanceof NoticePush) {
                // お知らせ通知
                NoticePush n = (NoticePush)push;
                // Notice pushes use NoticePushDialogFragment, which has a close button and a
                // linkable message instead of the shared confirm layout.
                dialog = NoticePushDialogFragment.newInstance(title, n.getMsgTitle(), n.getMessage(), closeButtonLabel);
            } else {
                // 何もしない
                return;
            }
        }
          
        // The same listener is set on every dialog type built above; an unhandled push type has
        // already returned before this point, so no dialog appears for it.
        dialog.setRightButtonOnClickListener(clickListner);
        dialog.setCloseParentWhenDismiss(true);
        
        // ダイアログ表示
        dialog.show(getFragmentManager(), "push_dialog");
    }

    /**
     * ロック解除
     * 
     * @param isUnlock
     *            true:ロック解除
     */
    private void setUnLockDisplay(boolean isUnlock) {

        // Both flags are always handled together: show the window above the lock screen and turn
        // the screen on.
        int flag = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;

        if (isUnlock) {
            //　ロック解除
            getWindow().clearFlags(flag);
            // The flags are cleared first and then added again each time a push arrives.
            getWindow().addFlags(flag);
        } else {
            //　ロック
            getWindow().clearFlags(flag);
        }
    }
    
    /**
     * タイマーの設定
     */
    private void setMyTimer() {
        // Only one timer is active: a new push cancels the previous countdown and restarts the
        // full 15 seconds.
        if (mTimer != null) {
            mTimer.cancel();
        }
        // The true argument makes the timer thread a daemon, so it does not keep the process
        // alive.
        mTimer = new Timer(true);
        mTimer.schedule(new TimerTask() {
            // The Handler is created while setMyTimer runs on the calling thread, so the posted
            // Runnable changes window flags on that thread instead of on the timer thread.
            Handler mHandler = new Handler();
            @Override
            public void run() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setUnLockDisplay(false);
                    }
                    
                });
                
            }
            
        }, SCREEN_LOCK_TIME);
    }
}
