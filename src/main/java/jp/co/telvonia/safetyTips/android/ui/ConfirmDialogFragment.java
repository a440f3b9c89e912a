/*
 * Builds a two-button confirmation dialog whose title, message and button labels travel in the
 * fragment arguments, while click listeners are held only in fields. newInstance packs the strings
 * into a Bundle, the setters store the listeners, and onCreateView reads both, so listeners must
 * be set before the view is created. A button without a listener falls back to closeDialog() from
 * the base class. A message containing both 津波 and 解除 reduces the dialog to its left button alone.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import jp.co.telvonia.safetyTips.android.R;

public class ConfirmDialogFragment extends BaseDialogFragment {

	private static final String BUNDLE_KEY_TITLE = "TITLE";
	private static final String BUNDLE_KEY_MESSAGE = "MESSAGE";
	private static final String BUNDLE_KEY_LEFT_BUTTON_LABEL = "LEFT_BUTTON_LABEL";
	private static final String BUNDLE_KEY_RIGHT_BUTTON_LABEL = "RIGHT_BUTTON_LABEL";

	/**
	 * Read only once, in onCreateView; setting a listener after the view exists does not change
	 * the already built button.
	 */
	private OnClickListener mLeftButtonClickListener;
	private OnClickListener mRightButtonClickListener;

	public static ConfirmDialogFragment newInstance(String title,
			String message, String leftButtonLabel, String rightButtonLabel) {
		ConfirmDialogFragment instance = new ConfirmDialogFragment();

		Bundle args = new Bundle();
		args.putString(BUNDLE_KEY_TITLE, title);
		args.putString(BUNDLE_KEY_MESSAGE, message);
		args.putString(BUNDLE_KEY_LEFT_BUTTON_LABEL, leftButtonLabel);
		args.putString(BUNDLE_KEY_RIGHT_BUTTON_LABEL, rightButtonLabel);
		instance.setArguments(args);

		return instance;
	}

	public void setLeftButtonOnClickListener(OnClickListener listener) {
		mLeftButtonClickListener = listener;
	}

	public void setRightButtonOnClickListener(OnClickListener listener) {
		mRightButtonClickListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_confirm_dialog, null);

		// Without arguments the inflated layout is returned with its default texts and no
		// listeners attached.
		Bundle args = getArguments();
		if (args == null) {
			return view;
		}
		TextView titleView = (TextView) view.findViewById(R.id.dialog_title);
		titleView.setText(args.getString(BUNDLE_KEY_TITLE));
		TextView messageView = (TextView) view
				.findViewById(R.id.dialog_message);
		String message = args.getString(BUNDLE_KEY_MESSAGE);
		messageView.setText(message);

		Button leftButton = (Button) view.findViewById(R.id.dialog_left_button);
		leftButton.setText(args.getString(BUNDLE_KEY_LEFT_BUTTON_LABEL));
		leftButton.setOnClickListener(listenerOrClose(mLeftButtonClickListener));
		Button rightButton = (Button) view
				.findViewById(R.id.dialog_right_button);
		// For such a message the right button is hidden and never gets a label or listener, and
		// the left button takes the background_button_dialog drawable.
		if (message.contains("津波") && message.contains("解除")) {
			rightButton.setVisibility(View.GONE);
			leftButton.setBackground(ResourcesCompat.getDrawable(getResources(),
					R.drawable.background_button_dialog, null));
		} else {
			rightButton.setText(args.getString(BUNDLE_KEY_RIGHT_BUTTON_LABEL));
			rightButton
					.setOnClickListener(listenerOrClose(mRightButtonClickListener));
		}
		return view;
	}

	/**
	 * Returns the given listener, or closeDialog() when it is null, so each button that is wired
	 * up responds to a tap.
	 */
	protected View.OnClickListener listenerOrClose(View.OnClickListener listener) {
		return null == listener ? closeDialog() : listener;
	}

}
