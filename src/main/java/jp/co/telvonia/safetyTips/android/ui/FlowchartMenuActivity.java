/*
 * Shows a menu of disaster-response flowcharts: it inflates the menu layout, gives each of nine
 * buttons a click listener that passes one flowchart activity class to the inherited
 * switchActivity, and shrinks or enlarges button text by display language. The language tuning
 * runs in three separate if/else chains, each reading Language.get(this) anew and touching only
 * its own group of buttons. Sizes not set by a chain keep whatever the layout gives them. Each
 * time the screen becomes visible, onStart sends its screen name to analytics.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.model.Language;
import jp.co.telvonia.safetyTips.android.ui.flowchart.FcCpAnnouncedActivity;
import jp.co.telvonia.safetyTips.android.ui.flowchart.FcEarthquakeOccurredActivity;
import jp.co.telvonia.safetyTips.android.ui.flowchart.FcEruptionWarningAnnouncedActivity;
import jp.co.telvonia.safetyTips.android.ui.flowchart.FcEvacuationsActivity;
import jp.co.telvonia.safetyTips.android.ui.flowchart.FcHeatStrokeWarningAnnouncedActivity;
import jp.co.telvonia.safetyTips.android.ui.flowchart.FcHokkaidoSanrikuEarthquakeActivity;
import jp.co.telvonia.safetyTips.android.ui.flowchart.FcNankaiTroughEarthquakeActivity;
import jp.co.telvonia.safetyTips.android.ui.flowchart.FcTsunamiWarningAnnouncedActivity;
import jp.co.telvonia.safetyTips.android.ui.flowchart.FcWeatherWarningAnnouncedActivity;

/**
 * Menu screen whose only state is the view hierarchy; all behaviour is set up once in onCreate.
 */
public class FlowchartMenuActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById below, or those lookups find no
        // views.
        setContentView(R.layout.activity_flowchart_menu);

		// Each listener only maps one button to one target activity class; navigation itself is
		// left to switchActivity in BaseActivity.
		findViewById(R.id.flowchartMenuEarthQuakeButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchActivity(FcEarthquakeOccurredActivity.class);
			}
		});

		findViewById(R.id.flowchartMenuNankaiTroughButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchActivity(FcNankaiTroughEarthquakeActivity.class);
			}
		});

		findViewById(R.id.flowchartMenuHokkaidoSanrikuButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchActivity(FcHokkaidoSanrikuEarthquakeActivity.class);
			}
		});

		// These lookups return the same views that just got listeners; the cast to Button is
		// needed only for setTextSize.
		Button flowchartMenuNankaiTroughButton = (Button) findViewById(R.id.flowchartMenuNankaiTroughButton);
		Button flowchartMenuHokkaidoSanrikuButton = (Button) findViewById(R.id.flowchartMenuHokkaidoSanrikuButton);

		//特定言語でのボタンサイズ調整
		String lang = Language.get(this);
		// Language codes are compared as strings against each enum's getLang(), and the first
		// match wins. For example, Vietnamese sets the Nankai Trough button to 17 sp and the
		// Hokkaido-Sanriku button to 13 sp. English and Korean set only the Hokkaido-Sanriku
		// button and leave the Nankai Trough button at its layout size.
		if (lang.equals(Language.English.getLang())) {
			flowchartMenuHokkaidoSanrikuButton.setTextSize(14);
		}  else if (lang.equals(Language.Korean.getLang())) {
			flowchartMenuHokkaidoSanrikuButton.setTextSize(15);
		} else if (lang.equals(Language.Vietnamese.getLang())) {
			flowchartMenuNankaiTroughButton.setTextSize(17);
			flowchartMenuHokkaidoSanrikuButton.setTextSize(13);
		} else if (lang.equals(Language.Spanish.getLang())) {
			flowchartMenuNankaiTroughButton.setTextSize(16);
			flowchartMenuHokkaidoSanrikuButton.setTextSize(14);
		} else if (lang.equals(Language.Portuguese.getLang())) {
			flowchartMenuNankaiTroughButton.setTextSize(16);
			flowchartMenuHokkaidoSanrikuButton.setTextSize(14);
		} else if (lang.equals(Language.Thai.getLang())) {
			flowchartMenuNankaiTroughButton.setTextSize(17);
			flowchartMenuHokkaidoSanrikuButton.setTextSize(15);
		} else if (lang.equals(Language.Indonesian.getLang())) {
			flowchartMenuHokkaidoSanrikuButton.setTextSize(15);
		} else if (lang.equals(Language.Tagalog.getLang())) {
			flowchartMenuNankaiTroughButton.setTextSize(16);
			flowchartMenuHokkaidoSanrikuButton.setTextSize(12);
		} else if (lang.equals(Language.Nepali.getLang())) {
			flowchartMenuHokkaidoSanrikuButton.setTextSize(17);
		} else if (lang.equals(Language.Khmer.getLang())) {
			flowchartMenuNankaiTroughButton.setTextSize(15);
			flowchartMenuHokkaidoSanrikuButton.setTextSize(15);
		} else if (lang.equals(Language.Burmese.getLang())) {
			flowchartMenuNankaiTroughButton.setTextSize(15);
			flowchartMenuHokkaidoSanrikuButton.setTextSize(15);
		} else if (lang.equals(Language.Mongolian.getLang())) {
			flowchartMenuNankaiTroughButton.setTextSize(15);
			flowchartMenuHokkaidoSanrikuButton.setTextSize(15);
		} else {
			flowchartMenuNankaiTroughButton.setTextSize(18);
			flowchartMenuHokkaidoSanrikuButton.setTextSize(18);
		}

        findViewById(R.id.flowchartMenuTsunamiButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchActivity(FcTsunamiWarningAnnouncedActivity.class);
            }
        });

		findViewById(R.id.flowchartMenuCivilProtectionButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchActivity(FcCpAnnouncedActivity.class);
			}
		});

        // The tsunami, weather warning and eruption warning buttons are changed only in the Khmer
        // and Burmese branches below; otherwise they keep their layout text size.
        Button flowchartMenuTsunamiButton = (Button) findViewById(R.id.flowchartMenuTsunamiButton);
        Button flowchartMenuCivilProtectionButton = (Button) findViewById(R.id.flowchartMenuCivilProtectionButton);
        Button flowchartMenuWeatherWarningButton = (Button) findViewById(R.id.flowchartMenuWeatherWarningButton);
        Button flowchartMenuEruptionWarningButton = (Button) findViewById(R.id.flowchartMenuEruptionWarningButton);

        //特定言語でのボタンサイズ調整
        String langTsunami = Language.get(this);
        // This second chain starts again from the language string, so a language can match here
        // regardless of what it matched above.
        if (langTsunami.equals(Language.Khmer.getLang())) {
            flowchartMenuTsunamiButton.setTextSize(15);
            flowchartMenuCivilProtectionButton.setTextSize(15);
        } else if (langTsunami.equals(Language.Burmese.getLang())) {
            flowchartMenuCivilProtectionButton.setTextSize(15);
            flowchartMenuWeatherWarningButton.setTextSize(15);
            flowchartMenuEruptionWarningButton.setTextSize(15);
            // setPadding takes raw pixels, not sp or dp, and replaces all four sides at once. Here
            // that is 22 px left and right and 0 top and bottom, so any vertical padding from the
            // layout is dropped for these two Burmese buttons.
            flowchartMenuCivilProtectionButton.setPadding(22, 0, 22, 0);
            flowchartMenuEruptionWarningButton.setPadding(22, 0, 22, 0);
        } else if (langTsunami.equals(Language.Spanish.getLang())) {
            flowchartMenuCivilProtectionButton.setTextSize(17);
        } else if (langTsunami.equals(Language.Tagalog.getLang())) {
            flowchartMenuCivilProtectionButton.setTextSize(16);
        } else {
            flowchartMenuCivilProtectionButton.setTextSize(18);
        }

        findViewById(R.id.flowchartMenuEvacuationsButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchActivity(FcEvacuationsActivity.class);
            }
        });

        findViewById(R.id.flowchartMenuWeatherWarningButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchActivity(FcWeatherWarningAnnouncedActivity.class);
            }
        });

        findViewById(R.id.flowchartMenuEruptionWarningButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchActivity(FcEruptionWarningAnnouncedActivity.class);
            }
        });

        findViewById(R.id.flowchartMenuHeatStrokeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchActivity(FcHeatStrokeWarningAnnouncedActivity.class);
            }
        });

        // Looked up after its listener is set; the order does not matter, because both calls reach
        // the same view.
        Button flowchartMenuHeatStrokeButton = (Button) findViewById(R.id.flowchartMenuHeatStrokeButton);

        //特定言語でのボタンサイズ調整
        String langHeatStroke = Language.get(this);
        // The third chain covers only the heat stroke button. Khmer and Burmese both use 15 sp
        // with the same 22 px side padding; Tagalog uses 17 sp, Nepali 14 sp, and every other
        // language 18 sp.
        if (langHeatStroke.equals(Language.Khmer.getLang())) {
            flowchartMenuHeatStrokeButton.setTextSize(15);
            flowchartMenuHeatStrokeButton.setPadding(22, 0, 22, 0);
        } else if (langHeatStroke.equals(Language.Burmese.getLang())) {
            flowchartMenuHeatStrokeButton.setTextSize(15);
            flowchartMenuHeatStrokeButton.setPadding(22, 0, 22, 0);
        } else if (langHeatStroke.equals(Language.Tagalog.getLang())) {
            flowchartMenuHeatStrokeButton.setTextSize(17);
        } else if (langHeatStroke.equals(Language.Nepali.getLang())) {
            flowchartMenuHeatStrokeButton.setTextSize(14);
        } else {
            flowchartMenuHeatStrokeButton.setTextSize(18);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Placed in onStart rather than onCreate, so the screen view is reported each time the
        // menu becomes visible again, for example when returning from a flowchart, not only on
        // first creation.
        sendScreenGoogleAnalytics(getString(R.string.ga_flowchart));
    }

}
