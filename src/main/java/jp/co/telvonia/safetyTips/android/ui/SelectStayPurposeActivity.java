/*
 * Lets the user pick a purpose of stay from a fixed list, saves it through Settings and returns
 * RESULT_OK to the screen that started this one. onCreate builds the list of PurposeOfStay values,
 * maps each to its localized string for IndexListAdapter, and routes item clicks to
 * saveStayPurposeInSetting. That method shows a progress dialog while the asynchronous save runs.
 * On success the callback closes the dialog and finishes through returnSettingActivity; on error
 * it shows a failure dialog and the screen stays open.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ListView;

import java.util.List;
import java.util.stream.Collectors;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.model.PurposeOfStay;
import jp.co.telvonia.safetyTips.android.model.Settings;
import jp.co.telvonia.safetyTips.android.util.IAsyncCommunicationCallback;

public class SelectStayPurposeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // 背景に不要なSoftKeyboardの展開を抑制する
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
        // 画面の初期表示を行う
        setContentView(R.layout.activity_select_stay_purpose);
        
        // 初期表示として、選択可能なアイテムをListViewに設定する
        List<PurposeOfStay> list = List.of(
                PurposeOfStay.TRAVEL,
                PurposeOfStay.OTHER
        );
        
        // Labels are built in the same order as list, so a click position indexes straight back
        // into list. For example, position 1 saves OTHER; reordering one without the other would
        // save the wrong purpose.
        IndexListAdapter adapter =
                new IndexListAdapter(this,
                        android.R.layout.simple_list_item_1,
                        list.stream().map(stay -> getString(stay.getStringId())).collect(Collectors.toList()));
        ListView sertListView = (ListView)findViewById(R.id.select_stay_purpose_list_view);
        sertListView.setAdapter(adapter);
        
        // ListViewのアイテムクリック処理を設定
        // （選択された旅行目的の保存と設定画面の表示切替）
        sertListView.setOnItemClickListener((parent, view, position, id) -> saveStayPurposeInSetting(list.get(position)));
        
        sertListView.setFastScrollEnabled(true);
    }

    @SuppressWarnings("deprecation")
    private void saveStayPurposeInSetting(PurposeOfStay stay) {
        // ProgressDialogの設定
        final MyProgressDialog progressDialog = new MyProgressDialog(this);
        // The dialog is not cancelable, so the user cannot leave or tap another row while the save
        // is pending; only the two callbacks below dismiss it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        // 滞在目的を保存する
        Settings settings = new Settings(this);
        settings.saveStayPurpose(stay, new IAsyncCommunicationCallback() {
            @Override
            public void onLoad(String apiResponseData) {
                progressDialog.dismiss();
                returnSettingActivity();
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
                showErrorDialog(R.string.message_setting_failed);
            }
        });
    };

    private void returnSettingActivity() {
        Intent intent = new Intent();
        // The Intent is empty, so the caller gets no data back, only RESULT_OK as the sign that
        // the save succeeded.
        setResult(RESULT_OK, intent);
        finish();
    }
}
