/*
 * Builds a confirmation dialog that shows the details of one YurekuruPush. newInstance stores the
 * push in the fragment arguments. onCreateView reads it back and fills five text views from its
 * getters. It then hands the left and right listeners, which the overridden setters keep in
 * fields, to the inherited listenerOrClose for the two buttons.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.model.YurekuruPush;

/**
 * Dialog for one YurekuruPush. Both button listeners are only read in onCreateView, so they must
 * be set before the view is built.
 */
public class YurekuruPushDialogFragment extends ConfirmDialogFragment {

    private YurekuruPush mPush;
    /**
     * Held only in this instance and not in the arguments bundle, so a fragment the system
     * recreates starts with null listeners until they are set again.
     */
    private View.OnClickListener mLeftButtonClickListener;
    private View.OnClickListener mRightButtonClickListener;

    /**
     * The same key is used to write the push in setYurekuruPushData and to read it back in
     * onCreateView.
     */
    private static final String BUNDLE_KEY_PUSH = "PUSH";

    /**
     * The push is kept in the fragment arguments, so a recreated dialog shows it too.
     */
    public static YurekuruPushDialogFragment newInstance(YurekuruPush push) {
        YurekuruPushDialogFragment dialog = new YurekuruPushDialogFragment();
        dialog.setYurekuruPushData(push);
        return dialog;
    }
    /**
     * Replaces any arguments already set with a new Bundle that holds only the push.
     */
    private void setYurekuruPushData(YurekuruPush push) {
        Bundle args = new Bundle();
        args.putSerializable(BUNDLE_KEY_PUSH, push);
        setArguments(args);
    }
    @Override
    public void setLeftButtonOnClickListener(View.OnClickListener listener) {
        mLeftButtonClickListener = listener;
    }
    @Override
    public void setRightButtonOnClickListener(View.OnClickListener listener) {
        mRightButtonClickListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so layout parameters on the root element are not resolved
        // against a container.
        View view = inflater.inflate(R.layout.fragment_yurekuru_push_dialog, null);
        // Read from the arguments on each view creation rather than kept from newInstance, so a
        // recreated dialog shows the same push.
        mPush = (YurekuruPush) getArguments().getSerializable(BUNDLE_KEY_PUSH);
        TextView comingIntensityView = (TextView) view.findViewById(R.id.dialog_yurekuru_coming_intensity);
        comingIntensityView.setText(mPush.getComingIntensity());
        TextView comingTimeSecView = (TextView) view.findViewById(R.id.dialog_yurekuru_coming_sec);
        int sec = mPush.getComingTimeSec();
        // The integer seconds are substituted into the localized push_coming_sec_format string
        // with String.format, which uses the default locale.
        comingTimeSecView.setText(String.format(getString(R.string.push_coming_sec_format),sec));
        TextView occuredTimeView = (TextView) view.findViewById(R.id.dialog_yurekuru_occurred_time);
        occuredTimeView.setText(mPush.getOccurredDateTime());
        TextView epicenterView = (TextView) view.findViewById(R.id.dialog_yurekuru_epicenter_name);
        epicenterView.setText(mPush.getEpicenterName());
        TextView maxIntensityView = (TextView) view.findViewById(R.id.dialog_yurekuru_max_intensity);
        maxIntensityView.setText(mPush.getMaxIntensity());

        Button left = (Button) view.findViewById(R.id.dialog_left_button);
        // A listener that was never set reaches listenerOrClose as null, and that method decides
        // what the button does.
        left.setOnClickListener(listenerOrClose(mLeftButtonClickListener));
        Button right = (Button) view.findViewById(R.id.dialog_right_button);
        right.setOnClickListener(listenerOrClose(mRightButtonClickListener));
        return view;
    }

}
