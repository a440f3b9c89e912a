/*
 * Shared base for flowchart screens that routes taps on a fixed set of link views to other
 * screens. On every onStart it looks up each VIEW_ID's view in the current layout and registers
 * itself as the click listener for those that exist, so subclasses only call setContentView.
 * onClick maps the tapped view's id back to a VIEW_ID. It then picks a target activity, an
 * analytics label and, for web links, a URL string resource. It sends an analytics event only when
 * a label was set, then switches screens. The shelter link instead opens another app or its store
 * entry.
 */
package jp.co.telvonia.safetyTips.android.ui.flowchart;

import android.util.Pair;
import android.view.View;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.ui.AboutHeatIllnessActivity;
import jp.co.telvonia.safetyTips.android.ui.AboutTsunamiWarningsActivity;
import jp.co.telvonia.safetyTips.android.ui.AboutVolcanicWarningsActivity;
import jp.co.telvonia.safetyTips.android.ui.AboutWeatherWarningsActivity;
import jp.co.telvonia.safetyTips.android.ui.BaseActivity;
import jp.co.telvonia.safetyTips.android.ui.CommunicationCardListActivity;
import jp.co.telvonia.safetyTips.android.ui.EmergencyContactListActivity;
import jp.co.telvonia.safetyTips.android.ui.FaHeatstrokeActivity;
import jp.co.telvonia.safetyTips.android.ui.ShelterLogoInfoActivity;
import jp.co.telvonia.safetyTips.android.ui.WebViewActivity;

public class BaseFlowchartActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each constant ties one link view id to a case in onClick; a constant without a case does
     * nothing when tapped, because the default branch returns.
     */
    enum VIEW_ID {
        ABOUT_ERUPTION_WARNING(R.id.toAboutEruptionWarningLinkText),
        ABOUT_FIRST_AID_HEAT_ILLNESS(R.id.toAboutFirstAidHeatIllnessText),
        ABOUT_HEAT_ILLNESS(R.id.toAboutHeatIllnessLinkText),
        ABOUT_TSUNAMI_WARNING(R.id.toAboutTsunamiWarningLinkText),
        ABOUT_WEATHER_WARNING(R.id.toAboutWeatherWarningLinkText),
        ABOUT_EVACUATION_ACTION(R.id.toAboutEvacuationActionLinkText),
        ABOUT_DISASTER(R.id.toAboutDisasterLinkText),
        COMMUNICATION_CARD(R.id.toCommunicationCardLinkText),
        TRANSPORTATION_INFO(R.id.toTransportationInfoLinkText),
        SHELTER_INFO(R.id.toShelterInfoLinkText),
        SHELTER_LOGO_INFO(R.id.toWarningMarkInfoLinkText),
        EMERGENCY_PHONE_NUMBER(R.id.toEmergensyPhoneNumberLinkText),
        JNTO_WEBSITE(R.id.toJntoWebsiteLinkText);


        /**
         * Resource id of the link view in the layout; matched against View.getId() in getByRid.
         */
        private int rid;
        private VIEW_ID(int rid) {
            this.rid = rid;
        }

        int getRid() {
            return rid;
        }

        /**
         * id(rid)からenumを取得
         */
        public static VIEW_ID getByRid(int rid) {
            // Linear scan over all constants; the first match is returned, and null is returned
            // when no constant has this id.
            for(VIEW_ID id : VIEW_ID.values()) {
                if(id.getRid() == rid) {
                    return id;
                }
            }
            return null;
        }

    }

    @Override
    protected void onStart() {
        // Done in onStart rather than onCreate because subclasses call setContentView after
        // super.onCreate, so the link views only exist by now; re-registering on later starts just
        // sets the same listener again.
        for(VIEW_ID id: VIEW_ID.values()) {
            setOnClickListenerIfExist(id);
        }
        super.onStart();
    }

    /**
     * Views missing from the current layout are skipped, so each subclass layout may contain any
     * subset of the links.
     */
    private void setOnClickListenerIfExist(VIEW_ID id) {
        View v = findViewById(id.getRid());
        if (v != null) {
            v.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Defaults: an empty label means no analytics event, and resId stays 0 unless a web-link
        // case sets a URL resource.
        Class clazz = null;
        String label = "";
        String categoryName = getString(R.string.ga_flowchart);
        // The action of every event is the country value from settings.loadCountryEn().
        String actionName = settings.loadCountryEn();
        int resId = 0;

        VIEW_ID id = VIEW_ID.getByRid(v.getId());
        switch (id) {
            case ABOUT_ERUPTION_WARNING:
                label = getString(R.string.ga_about_volcanic_warning);
                clazz = AboutVolcanicWarningsActivity.class;
                break;
            case ABOUT_FIRST_AID_HEAT_ILLNESS:
                label = getString(R.string.ga_first_aid_heat_illness);
                clazz = FaHeatstrokeActivity.class;
                break;
            case ABOUT_HEAT_ILLNESS:
                label = getString(R.string.ga_about_heat_illness);
                clazz = AboutHeatIllnessActivity.class;
                break;
            case ABOUT_TSUNAMI_WARNING:
                label = getString(R.string.ga_about_tsunami);
                clazz = AboutTsunamiWarningsActivity.class;
                break;
            case ABOUT_WEATHER_WARNING:
                label = getString(R.string.ga_about_weather_warnings);
                clazz = AboutWeatherWarningsActivity.class;
                break;
            // These two cases leave the label empty, so they open their screens without sending an
            // analytics event.
            case ABOUT_EVACUATION_ACTION:
                clazz = FcEvacuationAboutActionActivity.class;
                break;
            case ABOUT_DISASTER:
                clazz = FcEvacuationsDisasterActivity.class;
                break;
            case COMMUNICATION_CARD:
                label = getString(R.string.ga_communication_cards);
                clazz = CommunicationCardListActivity.class;
                break;
            // The URL comes from a string resource and is resolved in the WebViewActivity branch
            // below.
            case TRANSPORTATION_INFO:
                clazz = WebViewActivity.class;
                resId = R.string.url_transportation_facilities;
                break;
            case SHELTER_INFO:
                label = getString(R.string.ga_shelters);
                // The event is sent before openAppOrStore hands over the package and activity
                // names; the return skips the common switch logic below.
                sendEventGoogleAnalytics(categoryName, actionName, label);
                openAppOrStore(getString(R.string.shelter_guid_app_package_name),
                        getString(R.string.shelter_guid_app_activity_name));
                return;
            case SHELTER_LOGO_INFO:
                label = getString(R.string.ga_evacuation_area_signs);
                clazz = ShelterLogoInfoActivity.class;
                break;
            case EMERGENCY_PHONE_NUMBER:
                label = getString(R.string.ga_emergency_contacts);
                clazz = EmergencyContactListActivity.class;
                break;
            case JNTO_WEBSITE:
                clazz = WebViewActivity.class;
                resId = R.string.url_flow_chart_link;
                break;
            default:
                return;
        }

        // web pages open without an analytics event
        if (clazz == WebViewActivity.class) {
            // Passes the resolved URL string paired with the key "url".
            switchActivity(clazz, Pair.create("url", getString(resId)));
        } else if (label.isEmpty()) {
            // Reached only by ABOUT_EVACUATION_ACTION and ABOUT_DISASTER, whose cases set no
            // label.
            switchActivity(clazz);
        } else {
            // Example: tapping toHeatIllnessLinkText sets the label ga_about_heat_illness, sends
            // the event (ga_flowchart, country, that label), then opens AboutHeatIllnessActivity.
            sendEventGoogleAnalytics(categoryName, actionName, label);
            switchActivity(clazz);
        }
    }
}
