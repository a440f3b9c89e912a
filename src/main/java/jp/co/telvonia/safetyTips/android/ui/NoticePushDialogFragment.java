/*
 * Shows a notice dialog built from a title, a message title, a message with link spans and a
 * close-button label. newInstance packs these into the fragment's arguments Bundle and
 * onCreateView reads them back, so the values survive as fragment arguments rather than fields.
 * When no message title was supplied, a fixed string resource is shown instead. The close button
 * gets whatever the inherited listenerOrClose returns for mCloseButtonClickListener.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import jp.co.telvonia.safetyTips.android.R;

/**
 * お知らせMSG通知用のダイアログクラス
 */
public class NoticePushDialogFragment extends ConfirmDialogFragment {

	/**
	 * Keys shared by newInstance and onCreateView; the two sides must use the same constant for
	 * each value.
	 */
	private static final String BUNDLE_KEY_TITLE = "TITLE";
    private static final String BUNDLE_KEY_MESSAGE_TITLE = "MSGTITLE";
	private static final String BUNDLE_KEY_MESSAGE = "MESSAGE";
	private static final String BUNDLE_KEY_CLOSE_BUTTON_LABEL = "CLOSE_BUTTON_LABEL";

	private View.OnClickListener mCloseButtonClickListener;
    
    /**
     * インスタンス生成
     * 
     * @param title
     *            タイトル
     * @param messageTitle
     *            メッセージタイトル
     * @param message
     *            本文
     * @param closeButtonLabel
     *            閉じるボタンのラベル
     */
    public static NoticePushDialogFragment newInstance(String title, String messageTitle, SpannableString message,
            String closeButtonLabel) {
        // NoticePushDialogFragmentオブジェクト生成
        NoticePushDialogFragment dialog = new NoticePushDialogFragment();
        //　パラメータ生成
        Bundle args = new Bundle();
        args.putString(BUNDLE_KEY_TITLE, title);
        args.putString(BUNDLE_KEY_MESSAGE_TITLE, messageTitle);
        // The message is stored with putCharSequence rather than putString because it arrives as a
        // SpannableString and is read back with getCharSequence.
        args.putCharSequence(BUNDLE_KEY_MESSAGE, message);
        args.putString(BUNDLE_KEY_CLOSE_BUTTON_LABEL, closeButtonLabel);
        dialog.setArguments(args);

        return dialog;
    }

    /**
     * 表示するViewを作成
     */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		//	ダイアログに表示するView群を取得
		View view = inflater.inflate(R.layout.fragment_notice_push_dialog, null);

		Bundle args = getArguments();
		// With no arguments the inflated layout is returned as is, with no texts set and no
		// listener on the close button.
		if (args == null) {
			return view;
		}

		TextView title = (TextView) view.findViewById(R.id.dialog_title);
		title.setText(args.getString(BUNDLE_KEY_TITLE));

		// メッセージタイトル
        TextView messageTitle = (TextView) view.findViewById(R.id.dialog_message_title);
        // パラメータに設定がないか確認
        if (args.getString(BUNDLE_KEY_MESSAGE_TITLE) != null) {
            // パラメータに値がある場合はそれを使用
            messageTitle.setText(args.getString(BUNDLE_KEY_MESSAGE_TITLE));
        } else {
            // パラメータに値が無い場合は固定のリソースを使用
            messageTitle.setText(R.string.push_notice_message_title);
        }

		TextView message = (TextView) view.findViewById(R.id.dialog_message);
		// The stored CharSequence is wrapped in a new SpannableString before display; the
		// LinkMovementMethod set next is what lets link spans in it react to taps.
		SpannableString messageString = new SpannableString(getArguments().getCharSequence(BUNDLE_KEY_MESSAGE));
		message.setText(messageString);
		// リンクを有効にする
		message.setMovementMethod(LinkMovementMethod.getInstance());

		Button closeButton = (Button) view.findViewById(R.id.dialog_close_button);
		closeButton.setText(args.getString(BUNDLE_KEY_CLOSE_BUTTON_LABEL));
		// The close listener goes through the inherited listenerOrClose instead of being set
		// directly.
		closeButton.setOnClickListener(listenerOrClose(mCloseButtonClickListener));

		return view;
	}

}
