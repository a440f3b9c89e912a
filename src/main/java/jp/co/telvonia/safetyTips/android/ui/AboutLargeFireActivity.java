/*
 * Shows the large-fire explanation, restyles one caption text, and offers three links: the
 * emergency phone list, the evacuation explanation and the shelter logo info. None of the links
 * and no lifecycle step sends analytics.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.widget.TextView;

import jp.co.telvonia.safetyTips.android.R;

public class AboutLargeFireActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_large_fire);

        // 先頭の1文字以外に TextAppearance.MyTheme.TextView.Caption を適用させる
        TextView text = (TextView) findViewById(R.id.TextView07);
        SpannableStringBuilder span = new SpannableStringBuilder(text.getText());
        int length = text.getText().length();
        // The span runs from index 1 to the end of the text. For a 10-character text it covers
        // indices 1–9, and the first character keeps its layout style. The text must have at least
        // one character, because an empty text gives start 1 > end 0, which setSpan rejects with
        // an exception.
        span.setSpan(new TextAppearanceSpan(this, R.style.MyTheme_TextView_Caption), 1, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The text only shows the style once the span-carrying builder is set back on the view.
        text.setText(span);

        // 緊急電話一覧
        findViewById(R.id.toEmergencyPhoneNumberListText).setOnClickListener(v -> switchActivity(EmergencyContactListActivity.class));

        // 避難に関して
        findViewById(R.id.toEvacuationText).setOnClickListener(v -> switchActivity(AboutEvacuationsActivity.class));

        // シェルターロゴについて
        findViewById(R.id.toShelterLogoInfo).setOnClickListener(v -> switchActivity(ShelterLogoInfoActivity.class));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
