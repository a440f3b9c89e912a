/*
 * Single-button dialog whose title, message, button label and optional Intent travel in the
 * fragment's argument Bundle. newInstance packs the arguments and onCreateView reads them back.
 * The button starts the Intent if one was given, otherwise it closes the dialog.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import jp.co.telvonia.safetyTips.android.R;

public class MessageDialogFragment extends BaseDialogFragment
{
    private static final String BUNDLE_KEY_TITLE = "TITLE";
    private static final String BUNDLE_KEY_MESSAGE = "MESSAGE";
    private static final String BUNDLE_KEY_BUTTON_LABEL = "BUTTON_LABEL";
    private static final String BUNDLE_KEY_INTENT = "INTENT";
    
    /**
     * Passing values through setArguments, not fields, lets the framework restore them when it
     * recreates the fragment.
     */
    public static MessageDialogFragment newInstance(String title, String message, String buttonLabel, Intent intent)
    {
        MessageDialogFragment fragment = new MessageDialogFragment();

        Bundle args = new Bundle();
        args.putString(BUNDLE_KEY_TITLE, title);
        args.putString(BUNDLE_KEY_MESSAGE, message);
        args.putString(BUNDLE_KEY_BUTTON_LABEL, buttonLabel);
        args.putParcelable(BUNDLE_KEY_INTENT, intent);
        fragment.setArguments(args);

        return fragment;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
    	View view = inflater.inflate(R.layout.fragment_message_dialog, null);

    	Bundle bundle = getArguments();
        // Without arguments, the layout is returned with its default texts and the button has no
        // listener.
        if(bundle == null)
            return view;
        
        TextView dialogTitle = (TextView) view.findViewById(R.id.dialog_title);
        dialogTitle.setText(bundle.getString(BUNDLE_KEY_TITLE));

        TextView dialogMessage = (TextView) view.findViewById(R.id.dialog_message);
        dialogMessage.setText(bundle.getString(BUNDLE_KEY_MESSAGE));

        Button dialogButton = (Button) view.findViewById(R.id.dialog_single_button);
        dialogButton.setText(bundle.getString(BUNDLE_KEY_BUTTON_LABEL));
        dialogButton.setOnClickListener(intentActionOrClose((Intent) bundle.getParcelable(BUNDLE_KEY_INTENT)));

        return view;
    }
    /**
     * When an Intent is started, this listener does not dismiss the dialog, so it is still open
     * when the user comes back.
     */
    private View.OnClickListener intentActionOrClose(final Intent intent) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(intent == null)
                    dismiss();
                else
                    startActivity(intent);
            }
        };
    }
}
