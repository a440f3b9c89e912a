/*
 * Common parent for the app's screens: it wraps the base context for the selected language,
 * installs a custom action bar, locks portrait orientation and creates the Settings object that
 * subclasses read in their handlers. On each resume it adds a floating return-to-top button to the
 * content frame unless the screen is in the exclusion list, then calls Language.get. It also
 * offers navigation helpers, error and message dialogs, an app-or-store launcher and two Google
 * Analytics senders, which need the Application to be an AnalyticsApp.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.model.Language;
import jp.co.telvonia.safetyTips.android.model.Settings;
import jp.co.telvonia.safetyTips.android.util.AnalyticsApp;

public class BaseActivity extends Activity {
    protected static final String TAG = "SafetyTips";
    protected Activity mActivity;
    /**
     * Created in onCreate and null until then, so subclasses must call super.onCreate before
     * reading it.
     */
    protected Settings settings;
    protected MyProgressDialog progressDialog;

    @Override
    protected void attachBaseContext(Context newBase) {
        // 言語設定
        super.attachBaseContext(Language.createSelectedLangContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only DISPLAY_SHOW_CUSTOM is set, so custom_actionbar replaces the default title and
        // icon.
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getActionBar().setCustomView(R.layout.custom_actionbar);

        // 画面縦固定
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // ユーザ設定
        settings = new Settings(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on creation; setFloatingButton itself guards against
        // adding the button twice.
        setFloatingButton();
        Language.get(this);
    }

    // FloatingActionButtonを表示しないActivity
    private static final Class<?>[] FLOATING_ACTION_BUTTON_DISABLE_ACTIVITIES = {
            SplashActivity.class,
            StartTutorialActivity.class,
            TutorialSelectCountryActivity.class,
            TutorialSelectLangageActivity.class,
            TutorialSelectLocationActivity.class,
            TutorialSetGpsActivity.class,
            TutorialSelectStayPurposeActivity.class,
            MainActivity.class,
            SelectCountryActivity.class,
            SelectLandmarkActivity.class,
            SelectLanguageActivity.class,
            SelectLocationActivity.class,
    };

    /**
     * 右下FloatingActionBarボタン設定
     */
    private void setFloatingButton() {
        // Compares exact classes, so a subclass of a listed activity still gets the button.
        for (Class<?> activity : FLOATING_ACTION_BUTTON_DISABLE_ACTIVITIES) {
            if (getClass() == activity) {
                return;
            }
        }
        final FrameLayout contentView = (FrameLayout) findViewById(android.R.id.content);
        // The inflated button is tagged with its layout id; finding that tag means an earlier
        // resume already added it to this activity.
        if (contentView.findViewWithTag(R.layout.floating_action_button) != null) {
            return;
        }
        final LinearLayout floatingActionButton =
                (LinearLayout) getLayoutInflater().inflate(R.layout.floating_action_button, null);
        floatingActionButton.setTag(R.layout.floating_action_button);

        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // getDimension returns pixels as a float and the cast truncates, e.g. 16.8 becomes 16.
        final int margin = (int) getResources().getDimension(R.dimen.floating_action_button_margin);
        params.setMargins(0, 0, margin, margin);
        floatingActionButton.setLayoutParams(params);

        floatingActionButton.findViewById(R.id.returnTopButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity.this.switchActivity(MainActivity.class);
            }
        });
        contentView.addView(floatingActionButton);
    }

    protected void switchActivity(Class<? extends Activity> cls) {
        startActivity(new Intent(BaseActivity.this, cls));
    }
    protected void switchActivity(Class<? extends Activity> cls, int flags) {
        final Intent intent = new Intent(BaseActivity.this, cls);
        intent.addFlags(flags);
        startActivity(intent);
    }

    /**
     * A null pair starts the activity with no extras; otherwise the pair's first and second become
     * one string extra key and value.
     */
    protected void switchActivity(Class<? extends Activity> cls, Pair<String, String> pair) {
        final Intent intent = new Intent(BaseActivity.this, cls);
        if (pair != null) {
            intent.putExtra(pair.first, pair.second);
        }
        startActivity(intent);
    }

    protected void showErrorDialog(int messageResouceId) {
        // Both dialogs show one OK button; this one is titled with title_error and
        // showMessageDialog with the app name, and each uses its own fragment tag.
        MessageDialogFragment.newInstance(getString(R.string.title_error), getString(messageResouceId), getString(R.string.button_ok), null).show(getFragmentManager(), "error_dialog");
    }

    protected void showMessageDialog(int messageResouceId) {
        MessageDialogFragment.newInstance(getString(R.string.app_name), getString(messageResouceId), getString(R.string.button_ok), null).show(getFragmentManager(), "message_dialog");
    }

    /**
     * 他アプリの起動、またはストアのアプリページへ遷移する.
     */
    protected void openAppOrStore(String packageName, String className) {
        // Tries three targets in order: the explicit activity packageName.className, then a
        // market: URI, then the Play Store web page. className is appended after a dot, so it must
        // be relative to the package: (pkg, "MainActivity") targets pkg.MainActivity.
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName(packageName, packageName + "." + className);
            startActivity(intent);
        } catch (ActivityNotFoundException e1) {
            try {
                startActivity(new Intent(
                        Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException e2) {
                // This last start is not caught, so an ActivityNotFoundException here propagates
                // to the caller.
                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            }
        }
    }

    /**
     * Parameters are ordered label, category, action, unlike the builder calls; callers pass their
     * screen name as the label and the country as the category.
     */
    protected void sendEventGoogleAnalytics(String label, String category, String action) {
        Tracker tracker = ((AnalyticsApp) getApplication()).getTracker(AnalyticsApp.TrackerName.APP_TRACKER);
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
    }

    protected void sendScreenGoogleAnalytics(String screenName) {
        Tracker tracker = ((AnalyticsApp) getApplication()).getTracker(AnalyticsApp.TrackerName.APP_TRACKER);
        // setScreenName stays on the shared tracker, so later hits from this tracker carry this
        // name until another screen sets its own.
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
