/*
 * Lists every Preparation entry by its title and opens the entry's screen when a row is tapped.
 * Rows are added in Preparation.values() order, so a row position is the same as the enum ordinal,
 * and the click handler relies on this to map back. Before navigating, an analytics event is sent
 * only for entries that getScreenName maps to a name.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.model.Preparation;

public class PreparationListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preparation_list);

		List<String> preparationList = new ArrayList<String>();
		// The list order must stay the same as values() order, because onItemClick indexes
		// values() by row position.
		for (int i = 0; i < Preparation.values().length; i++) {
			Preparation activityEnum = Preparation.values()[i];
			preparationList.add(getResources().getString(activityEnum.getTitleId()));
		}

	    // Each row uses the row_disclosure layout, with the title placed in its row_text view.
	    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.row_disclosure, R.id.row_text, preparationList);
	    
	    ListView list = (ListView) findViewById(R.id.select_preparation_list_view);
	    list.setAdapter(adapter);
	    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
				Preparation enumValue = Preparation.values()[position];
				// googleAnalytics
				//画面名が設定されている場合のみ送信する
				String screenName = getScreenName(enumValue);
				// An empty name, returned for any constant not listed in getScreenName, means no
				// analytics event is sent.
				if(!screenName.equals("")) {
					// The event uses the learning-material category, the country name loaded from
					// settings, and the per-entry screen name.
					PreparationListActivity.this.sendEventGoogleAnalytics(getString(R.string.ga_learning_material), PreparationListActivity.this.settings.loadCountryEn(), screenName);
				}
				// The target screen and its extras both come from the enum constant;
				// getIntentExtra receives this activity as its context.
				switchActivity(enumValue.getActivityClass(), enumValue.getIntentExtra(PreparationListActivity.this));
			}
	    });
	}

	/**
	 * 取得する画面名を設定する
	 */
	private String getScreenName(Preparation value){
		String ret;
		// The listed constants each map to an analytics screen-name string. A constant added to
		// Preparation without a case here falls to default and is still shown and opened, but it
		// is not reported.
		switch(value) {
			case Introduction:
				ret = getString(R.string.ga_before_disaster);
				break;
			case AboutSeismicIntensity:
				ret = getString(R.string.ga_about_intensity);
				break;
			case AboutNankaiTroughEarthquake:
				ret = getString(R.string.ga_about_nankai_Earthquake);
				break;
			case AboutHokkaidoSanrikuEarthquake:
				ret = getString(R.string.ga_about_hokkaido_sanriku_Earthquake);
				break;
			case AboutTsunamiWarnings:
				ret = getString(R.string.ga_about_tsunami);
				break;
			case AboutCivilProtection:
				ret = getString(R.string.ga_about_civil_protection);
				break;
			case AboutWeatherWarnings:
				ret = getString(R.string.ga_about_weather_warnings);
				break;
			case AboutVolcanicWarnings:
				ret = getString(R.string.ga_about_volcanic_warning);
				break;
			case HeatIllness:
				ret = getString(R.string.ga_about_heat_illness);
				break;
			case HeatIndex:
				ret = getString(R.string.ga_about_wbgt);
				break;
			case AboutFirstAid:
				ret = getString(R.string.ga_first_aid);
				break;
			case EvacuationSite:
				ret = getString(R.string.ga_evacuation_area_signs);
				break;
			default:
				ret = "";
				break;
		}
		return ret;
	}
}
