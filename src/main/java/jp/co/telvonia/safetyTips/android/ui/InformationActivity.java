/*
 * Shows the app name and the installed version, which it reads for this package from the
 * PackageManager.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import jp.co.telvonia.safetyTips.android.R;

/**
 * アプリについて（アプリ名とバージョン）
 */
public class InformationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);

        ((TextView) findViewById(R.id.information_app_name)).setText(R.string.app_name);
        // Starts empty so the version line still renders, with a blank version, if the package
        // lookup fails.
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.information_version)).setText(getString(R.string.information_version, versionName));
    }
}
