/*
 * Holds a quake ID together with its JSON information object. Both stay null until they are set,
 * and each setter stores the reference it is given.
 */
package jp.co.telvonia.safetyTips.android.model;

import org.json.JSONObject;

public class QuakeData {

    /**
     * 地震ID
     */
    private String quakeId;

    /**
     * 情報
     */
    private JSONObject infoObject;

    public String getQuakeId() {
        return quakeId;
    }

    public void setQuakeId(String quakeId) {
        this.quakeId = quakeId;
    }

    public JSONObject getInfoObject() {
        return infoObject;
    }

    public void setInfoObject(JSONObject infoObject) {
        this.infoObject = infoObject;
    }

}
