/*
 * Receives Firebase Cloud Messaging callbacks. A new token is stored through Settings, and the
 * "message" value of a data message is shown as a notification by Notifier in the app's selected
 * language. Deleted-message and send-error events are only logged.
 */
package jp.co.telvonia.safetyTips.android.util;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import jp.co.telvonia.safetyTips.android.model.Language;
import jp.co.telvonia.safetyTips.android.model.Settings;

public class FCMListenerService extends FirebaseMessagingService {

    private static final String TAG = "SafetyTips";

    @Override
    public void onNewToken(String registrationId) {
        super.onNewToken(registrationId);
        Log.d(TAG, "登録されているレジストレーションIDと現在のレジストレーションIDが不一致のためDBを更新します");
        // Save RegistrationID
        Settings settings = new Settings(getApplicationContext());
        settings.saveNewRegistrationId(registrationId);
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
        Log.e(TAG, "MESSAGE_TYPE_DELETED");
    }

    @Override
    public void onSendError(String messageId, Exception e) {
        super.onSendError(messageId, e);
        Log.e(TAG, "MESSAGE_TYPE_SEND_ERROR");
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            Map<String, String> messageMap = remoteMessage.getData();
            if (messageMap != null) {
                String message = messageMap.get("message");  // メッセージを取得

                // "[Safety tips]" で始まるメッセージは通知しない
                if (message == null || message.startsWith("[Safety tips]")) return;

                // The language context makes the notification use the app's selected language
                // rather than the device's.
                Notifier notifier = new Notifier(Language.createSelectedLangContext(getApplicationContext()));
                notifier.notifyMessage(message);
            } else {
                Log.e(TAG, "メッセージ：null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
