/*
 * Shows a settings dialog whose buttons run click listeners supplied by the host. The setters
 * store each listener in a five-slot array indexed by ListenerId. onCreateView reads those slots
 * only when it inflates the layout, so the setters must be called before the view is created;
 * later calls do not reach buttons already built. The cancel button gets closeDialog() from the
 * base class instead.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import jp.co.telvonia.safetyTips.android.R;

/**
 * 設定のダイアログです。
 */
public class SettingDialogFragment extends BaseDialogFragment {
    /**
     * Slot indices into mListeners; every value must stay below the array length of 5.
     */
    private static class ListenerId {
        private static final int GPS = 0;
        private static final int SELECT_LANDMARK = 1;
        private static final int SELECT_MUNICIPALITY = 2;
        private static final int GPS_AUTO = 3;
        private static final int DELETE = 4;
    }
    
    /**
     * A slot left unset stays null, and passing null to setOnClickListener leaves that button with
     * no click action.
     */
    private View.OnClickListener[] mListeners = new View.OnClickListener[5];

    public static SettingDialogFragment newInstance() {
        return new SettingDialogFragment();
    }

    public void setOnClickListenerGps(View.OnClickListener listener) {
        this.mListeners[ListenerId.GPS] = listener;
    }

    public void setOnClickListenerLandmark(View.OnClickListener listener) {
        this.mListeners[ListenerId.SELECT_LANDMARK] = listener;
    }

    public void setOnClickListenerMunicipality(View.OnClickListener listener) {
        this.mListeners[ListenerId.SELECT_MUNICIPALITY] = listener;
    }

    public void setOnClickListenerGpsAuto(View.OnClickListener listener) {
        this.mListeners[ListenerId.GPS_AUTO] = listener;
    }

    public void setOnClickListenerDelete(View.OnClickListener listener) {
        this.mListeners[ListenerId.DELETE] = listener;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_dialog, null);

        ((Button) view.findViewById(R.id.dialog_list_gps)).setOnClickListener(mListeners[ListenerId.GPS]);
        ((Button) view.findViewById(R.id.dialog_list_landmark)).setOnClickListener(mListeners[ListenerId.SELECT_LANDMARK]);
        ((Button) view.findViewById(R.id.dialog_list_municipality)).setOnClickListener(mListeners[ListenerId.SELECT_MUNICIPALITY]);
        ((Button) view.findViewById(R.id.dialog_list_delete)).setOnClickListener(mListeners[ListenerId.DELETE]);
        ((Button) view.findViewById(R.id.dialog_cancel)).setOnClickListener(closeDialog());

        return view;
    }
}
