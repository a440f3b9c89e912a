/*
 * Reads the first notice from a notice API JSON response into an immutable label color, body and
 * optional URL. The body and URL are taken from the sub-object keyed by the app language. An empty
 * notice list and any JSONException both give null, so callers must treat null as no notice.
 */
package jp.co.telvonia.safetyTips.android.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Notice {

    public enum LabelColor {
        GRAY("gray"),
        RED("red"),
        PURPLE("purple");

        private final String key;

        LabelColor(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        public static LabelColor getLabelColor(String key) {
            for (LabelColor col : values()) {
                if (col.getKey().equals(key)) {
                    return col;
                }
            }
            // Unknown or missing keys fall back to GRAY, so a new color from the server does not
            // break parsing.
            return GRAY;
        }

    }

    private final LabelColor labelColor;
    private final String body;
    private final String url;

    public Notice(LabelColor labelColor, String body, String url) {
        this.labelColor = labelColor;
        this.body = body;
        this.url = url;
    }

    /**
     * 通知情報を取得する
     *
     * @param json notice api の応答
     * @param lang 言語
     * @return 通知
     */
    public static Notice of(String json, String lang) {
        try {
            // Maps Android language codes to the JSON keys, so "zh_CN" becomes "zhs" and "in"
            // becomes "id". lang must not be null, because a switch on a null String throws
            // NullPointerException.
            String convertedLang = convertLanguage(lang);

            JSONObject infoObject = new JSONObject(json);
            JSONArray noticeArray = infoObject.getJSONArray("notices");
            if (noticeArray.length() == 0) {
                return null;
            }

            // Only the first notice is used, and any later ones are ignored.
            JSONObject noticeObj = noticeArray.getJSONObject(0);
            LabelColor labelColor = LabelColor.getLabelColor(noticeObj.getString("label_color"));
            // A missing language object or body throws JSONException, which gives null.
            String body = noticeObj.getJSONObject(convertedLang).getString("body");
            String url = noticeObj.getJSONObject(convertedLang).optString("url");
            // optString gives "" for an absent url; that is turned into null, so getUrl has one
            // value that means no link.
            if (url.isEmpty()) {
                url = null;
            }

            return new Notice(labelColor, body, url);
        } catch (JSONException e) {
            return null;
        }
    }

    public LabelColor getLabelColor() {
        return labelColor;
    }

    public String getBody() {
        return body;
    }

    public String getUrl() {
        return url;
    }

    private static String convertLanguage(String language) {
        switch (language) {
            case "zh_CN":
                return "zhs";
            case "zh_TW":
                return "zht";
            case "in":
                return "id";
            default:
                return language;
        }
    }

}
