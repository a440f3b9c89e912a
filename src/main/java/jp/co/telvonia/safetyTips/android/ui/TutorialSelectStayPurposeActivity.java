/*
 * Lets the user pick a purpose of stay as the tutorial's last step, saves it, and restarts the app
 * at the splash screen. onCreate lists the two purposes by their localized labels and keeps the
 * Next button disabled until a row is tapped, which stores the matching purpose in
 * selectedPurposeOfStay. The button passes that purpose to saveStayPurposeInTutorial. Its async
 * callback either clears the first-boot flag and relaunches, or shows an error and leaves the user
 * here to try again.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;
import java.util.stream.Collectors;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.model.PurposeOfStay;
import jp.co.telvonia.safetyTips.android.model.Settings;
import jp.co.telvonia.safetyTips.android.util.IAsyncCommunicationCallback;

public class TutorialSelectStayPurposeActivity extends BaseActivity {
    /**
     * Stays null until a row is tapped; the button handler checks it so no save starts without a
     * choice.
     */
    private PurposeOfStay selectedPurposeOfStay = null;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_tutorial_stay_purpose);

        List<PurposeOfStay> stayPurposes = List.of(
                PurposeOfStay.TRAVEL,
                PurposeOfStay.OTHER
        );
        ListView listView = findViewById(R.id.tutorial_select_stay_purpose_list);
        listView.setAdapter(new ArrayAdapter<>(
                this,
                android.R.layout.simple_list_item_1,
                stayPurposes.stream().map(p -> getString(p.getStringId())).collect(Collectors.toList())
        ));
        listView.setSelector(R.color.orange_bright);
        View btnNext = findViewById(R.id.tutorial_finish_button);
        btnNext.setEnabled(false);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Row positions match stayPurposes because the adapter labels were mapped from that
            // same list in order.
            selectedPurposeOfStay = stayPurposes.get(position);
            btnNext.setEnabled(true);
        });
        btnNext.setOnClickListener((view) -> {
            if (selectedPurposeOfStay != null) {
                saveStayPurposeInTutorial(selectedPurposeOfStay);
            }
        });
    }


    private void saveStayPurposeInTutorial(PurposeOfStay stayPurpose) {
        // Non-cancelable, so the user cannot leave or tap again while the save is in flight.
        progressDialog = new MyProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.show();
        Settings settings = new Settings(this);
        settings.saveStayPurpose(stayPurpose, new IAsyncCommunicationCallback() {
            @Override
            public void onLoad(String response) {
                progressDialog.dismiss();
                saveAlreadyBootedFlag();
                // Clearing the task drops the tutorial screens from the back stack, so Back cannot
                // return into the tutorial.
                switchActivity(SplashActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
                showErrorDialog(R.string.message_setting_failed);
            }
        });
    }

    public void saveAlreadyBootedFlag() {
        SharedPreferences pref = getSharedPreferences(getString(R.string.key_shared_pref), MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Stored as false so later launches treat the first boot as done; commit writes
        // synchronously, before the splash screen starts.
        editor.putBoolean(getString(R.string.key_first_booted), false);
        editor.commit();
    }
}
