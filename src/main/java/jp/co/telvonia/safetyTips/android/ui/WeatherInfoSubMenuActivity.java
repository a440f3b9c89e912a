/*
 * Offers a two-entry menu that leads either to the weather warning list or to the typhoon list. A
 * tap logs an analytics event and switches to the screen for that entry; the order of menuItems
 * must match the switch cases.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import jp.co.telvonia.safetyTips.android.R;

public class WeatherInfoSubMenuActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_weather_or_typhoon);

        ListView menuList = (ListView) findViewById(R.id.weather_or_typhoon_list);

        // Index 0 is weather warnings and index 1 is typhoon information; onItemClick relies on
        // this order.
        String[] menuItems = {
                getString(R.string.title_weatherwarning_list),
                getString(R.string.typhoon_information),
        };

        ArrayAdapter<String> adaptar =
                new ArrayAdapter<String>(this, R.layout.row_disclosure, R.id.row_text, menuItems);
        menuList.setAdapter(adaptar);

        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Each case logs its own analytics label before switching, so reordering the menu
                // would misattribute events too.
                switch(position){
                    case 0:
                        sendEventGoogleAnalytics
                                ( getString(R.string.ga_weather_or_typhoon)
                                , settings.loadCountryEn()
                                , getString(R.string.ga_weather_warnings)
                                );
                        switchActivity(WeatherWarningListActivity.class);
                        break;
                    case 1:
                        sendEventGoogleAnalytics
                                ( getString(R.string.ga_weather_or_typhoon)
                                , settings.loadCountryEn()
                                , getString(R.string.ga_typhoon_list)
                                );
                        switchActivity(TyphoonListActivity.class);
                        break;
                    // The menu has only two entries, so other positions do nothing.
                    default:
                        break;
                }
            }
        });
    }
}
