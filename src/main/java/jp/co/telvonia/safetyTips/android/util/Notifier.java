/*
 * Turns a push payload into a user-facing alert. notifyMessage parses the JSON with PushParser and
 * does nothing if that yields null. Otherwise it first starts NotificationActivity directly with
 * the raw JSON, then posts a status-bar notification whose tap opens the same activity with the
 * same JSON. makeNotificationText picks the text by message type, and for eruption and
 * earthquake-warning messages it also records the receipt time, and for the latter the intensity,
 * in Settings. From API 26 up a channel is chosen from the payload prefix; below that the builder
 * sets a sound URI taken from the message.
 */
package jp.co.telvonia.safetyTips.android.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import java.util.Calendar;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.model.CivilProtectionPush;
import jp.co.telvonia.safetyTips.android.model.EruptionPush;
import jp.co.telvonia.safetyTips.android.model.EvacuationOrderPush;
import jp.co.telvonia.safetyTips.android.model.HeatstrokePush;
import jp.co.telvonia.safetyTips.android.model.HugeEarthquakePush;
import jp.co.telvonia.safetyTips.android.model.IPushMessage;
import jp.co.telvonia.safetyTips.android.model.MessagePush;
import jp.co.telvonia.safetyTips.android.model.NoticePush;
import jp.co.telvonia.safetyTips.android.model.PushParser;
import jp.co.telvonia.safetyTips.android.model.Settings;
import jp.co.telvonia.safetyTips.android.model.TsunamiPush;
import jp.co.telvonia.safetyTips.android.model.TyphoonPush;
import jp.co.telvonia.safetyTips.android.model.WeatherPush;
import jp.co.telvonia.safetyTips.android.model.YurekuruPush;
import jp.co.telvonia.safetyTips.android.ui.NotificationActivity;

/**
 * プッシュメッセージの通知を行うためのクラス.
 *
 */
public class Notifier {

    private Context mContext;

    public Notifier(Context context) {
        mContext = context;
    }

    /**
     * プッシュメッセージを通知（ステータスバーへの表示）する.
     */
    public void notifyMessage(String json) {
        IPushMessage message = new PushParser().parse(json);
        if (message != null) {
            // The activity is started before the notification is built, so the activity opens even
            // if posting the notification then fails.
            showActivity(message, json);
            createNotification(message, json);
        }
    }

    private void createNotification(IPushMessage message, String json) {
        // 通知タッチ時開くActivity指定
        Intent intent = new Intent(mContext, NotificationActivity.class);
        intent.putExtra(mContext.getString(R.string.key_push_msg), json);
        // Required because mContext need not be an Activity, and starting an activity from a
        // non-Activity context needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The cast keeps the low 32 bits of the current milliseconds; this ID is used both as the
        // notification ID and as the PendingIntent request code, so each push gets its own entry
        // and intent, while two pushes in the same millisecond would share one.
        int notifyId = (int) Calendar.getInstance().getTimeInMillis();
        NotificationManager notificationManager =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationCompat.Builder builder;
            // indexOf == 0 means the raw JSON text itself starts with "[EEW]"; any other payload
            // goes to the default channel.
            if (json.indexOf("[EEW]") == 0) {
                builder = new NotificationCompat.Builder(mContext, "eew_channel");
            } else {
                builder = new NotificationCompat.Builder(mContext, "def_channel");
            }
            //PendingIntentの生成
            int flags = PendingIntent.FLAG_CANCEL_CURRENT;
            // This branch runs only from API 26 up, so the check always passes and flags always
            // include FLAG_IMMUTABLE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE;
            }

            // Android Ver. 8.0
            builder
                    .setContentTitle(mContext.getString(R.string.app_name))
                    .setContentText(makeNotificationText(message))
                    .setSmallIcon(R.drawable.safety_tips_small_icon)
                    .setContentIntent(PendingIntent.getActivity(mContext, notifyId, intent, flags));
            notificationManager.notify(notifyId, builder.build());
        } else {
            // Below API 26 there are no channels, so the sound is set on the notification itself.
            Notification.Builder builder = new Notification.Builder(mContext);
            // Android Ver. 8.0未満
            builder.setContentTitle(mContext.getString(R.string.app_name))
                    .setContentText(makeNotificationText(message))
                    .setSmallIcon(R.drawable.safety_tips_small_icon)
                    .setContentIntent(PendingIntent.getActivity(
                            mContext,
                            notifyId,
                            intent,
                            PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE
                    ))
                    .setSound(makeSoundResourceUri(message));
            notificationManager.notify(notifyId, builder.build());
        }
    }

    private void showActivity(IPushMessage message, String json) {
        // 通知タッチ時開くActivity指定
        Intent intent = new Intent(mContext, NotificationActivity.class);
        intent.putExtra(mContext.getString(R.string.key_push_msg), json);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // activity
        mContext.startActivity(intent);

    }

    /**
     * Tests each message type in turn and returns "" when no branch assigns text.
     */
    private String makeNotificationText(IPushMessage message) {
        Settings settings;
        // プッシュを受信した時刻を保存
        settings = new Settings(mContext);
        String text = "";

        if (message instanceof TsunamiPush) {
            text = ((TsunamiPush) message).getMessage();
        } else if (message instanceof WeatherPush) {
            text = ((WeatherPush) message).getMessage();
        } else if (message instanceof EruptionPush) {
            // 受信時刻
            settings.storePushDate(
                    System.currentTimeMillis(),
                    R.string.key_recieved_eruption_push
            );
            text = ((EruptionPush) message).getMessage();
        } else if (message instanceof HeatstrokePush) {
            // Type 2 gets the special-alert text; every other type gets the normal one.
            if (((HeatstrokePush) message).getType() == 2) {
                // 特別警戒
                text = mContext
                        .getString(R.string.push_special_heat_stroke_alert_notification);
            } else {
                // 通常警戒
                text = mContext.getString(R.string.push_heat_stroke_alert_notification);
            }

        } else if (message instanceof CivilProtectionPush) {
            text = ((CivilProtectionPush) message).getMessage();
        } else if (message instanceof EvacuationOrderPush) {
            text = ((EvacuationOrderPush) message).getMessage();
        } else if (message instanceof TyphoonPush) {
            text = ((TyphoonPush) message).getMessage();
        } else if (message instanceof MessagePush) {
            // The fields between the first and the last, joined as NotificationActivity's dialog does.
            String[] fields = ((MessagePush) message).getMessage().split(",");
            for (int i = 1; i < fields.length - 1; i++) {
                text += (i > 1 ? "," : "") + fields[i];
            }
        } else if (message instanceof NoticePush) {
            text = mContext.getString(R.string.push_notice_message_notification);
        } else if (message instanceof HugeEarthquakePush) {
            // Types outside 0 to 2 leave the text empty.
            switch (((HugeEarthquakePush) message).getType()) {
                case 0:
                    text = mContext.getString(R.string.push_nankai_earthquake_alert);
                    break;
                case 1:
                    text = mContext.getString(R.string.push_nankai_earthquake_attention);
                    break;
                case 2:
                    text = mContext.getString(R.string.push_hokkaido_sanriku_advisory);
                    break;
                default:
                    break;
            }
        } else {
            // 緊急地震速報
            settings
                    .storeIntensity(((YurekuruPush) message).getComingIntensity());
            settings.storePushDate(System.currentTimeMillis(), R.string.key_recieved_eew_push);
            text = mContext.getString(R.string.push_message);
        }

        return text;
    }

    private Uri makeSoundResourceUri(IPushMessage message) {
        // Builds an android.resource URI from this package name and the message's numeric resource
        // ID.
        return Uri.parse("android.resource://jp.co.telvonia.safetyTips.android/" + message.getSoundResId());
    }
}
