package jp.co.telvonia.safetyTips.android.ui;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.view.View;

/**
 * Common parent of the app's dialogs: a close listener for buttons, and optionally closing the
 * host activity when the dialog goes away.
 */
public class BaseDialogFragment extends DialogFragment {

    private boolean mCloseParentWhenDismiss = false;

    /**
     * trueならダイアログを閉じた時に呼び出し元のActivityも終了する
     */
    public void setCloseParentWhenDismiss(boolean closeParent) {
        mCloseParentWhenDismiss = closeParent;
    }

    /**
     * ダイアログを閉じるリスナー
     */
    protected View.OnClickListener closeDialog() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        final Activity activity = getActivity();
        if (mCloseParentWhenDismiss && activity != null) {
            activity.finish();
        }
    }
}
