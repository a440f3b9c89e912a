/*
 * Entries for a links screen, each giving string resources for title, description and URL, an icon
 * drawable and the Activity class to open. The URL is read from resources through a Context at
 * call time, so it follows that Context's configuration, such as its locale.
 */
package jp.co.telvonia.safetyTips.android.model;

import android.app.Activity;
import android.content.Context;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.ui.EmbassyInfoActivity;
import jp.co.telvonia.safetyTips.android.ui.WebViewActivity;

public enum Link {
    NhkWorld(R.string.link_nhk, R.string.link_about_nhk, R.string.url_nhk, WebViewActivity.class, R.drawable.nhkworld),
    EmbassyInformation(R.string.link_embassy_list, R.string.link_about_embassy_list, R.string.url_embassy_list, EmbassyInfoActivity.class, R.drawable.embassy),
    JapanTravelerEmergencyInformation(R.string.link_jtei, R.string.link_about_jtei, R.string.url_jtei, WebViewActivity.class, R.drawable.koutsu),
    LiveJapan(R.string.link_livejapan, R.string.link_about_livejapan, R.string.url_livejapan, WebViewActivity.class, R.drawable.evacuations),
    Kokuminhogo(R.string.link_kokuminhogo, R.string.link_about_kokuminhogo, R.string.url_kokuminhogo, WebViewActivity.class, R.drawable.kokuminhogo),
    Wifi(R.string.link_wifi, R.string.link_about_wifi, R.string.url_wifi, WebViewActivity.class, R.drawable.wifi),
    JMA(R.string.link_jma, R.string.link_about_jma, R.string.url_jma, WebViewActivity.class, R.drawable.jma),
    JNTO(R.string.link_jnto, R.string.link_about_jnto, R.string.url_jnto, WebViewActivity.class, R.drawable.kankou),
    MLIT(R.string.link_mlit, R.string.link_about_mlit, R.string.url_mlit, WebViewActivity.class, R.drawable.mlit_road),
    JapanGov(R.string.link_japan_gov, R.string.link_about_japan_gov, R.string.url_japan_gov, WebViewActivity.class, R.drawable.japangov),
    VoiceTra(R.string.link_voicetra, R.string.link_about_voicetra, R.string.url_voicetra, null, R.drawable.communication),
    TheJapanTimes(R.string.link_the_japan_times, R.string.link_about_the_japan_times, R.string.url_the_japan_times, WebViewActivity.class, R.drawable.the_japan_times);

    /**
     * Resource ids for the row text and icon, fixed by the constructor.
     */
    private int titleId;
    private int noteId;
    /**
     * Resource id of the URL string, not the URL itself; read it through getUrl.
     */
    private int urlResId;
    private Class<? extends Activity> activityClass;
    private int iconId;

    private Link(int titleId, int noteId, int urlResId, Class<? extends Activity> activityClass, int iconId) {
        this.titleId = titleId;
        this.noteId = noteId;
        this.urlResId = urlResId;
        this.activityClass = activityClass;
        this.iconId = iconId;
    }


    public int getTitleId() {
        return titleId;
    }
    public int getNoteId() {
        return noteId;
    }


    /**
     * Resolves urlResId with context.getString on each call instead of caching it, so a Context
     * from Language.createSelectedLangContext yields that language's version of the URL resource.
     */
    public String getUrl(Context context){
        return context.getString(urlResId);
    }

    /**
     * May return null, as for VoiceTra. Every other entry returns WebViewActivity, except
     * EmbassyInformation, which returns EmbassyInfoActivity.
     */
    public Class<? extends Activity> getActivityClass() {
        return activityClass;
    }
    public int getIconId() {
        return iconId;
    }
}
