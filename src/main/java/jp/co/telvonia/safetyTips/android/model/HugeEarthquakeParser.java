/*
 * Turns JSON with a top-level hugeEarthquakeInfo array into HugeEarthquakeInfo objects, one per
 * element in order, narrowing each url object to one link for the default locale. Any missing
 * required key throws JSONException out of parse, so no partial list is returned.
 */
package jp.co.telvonia.safetyTips.android.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HugeEarthquakeParser {

	private Context context;

	public HugeEarthquakeParser(Context context) {
		this.context = context;
	}

	public List<HugeEarthquakeInfo> parse(String jsonString) throws JSONException {
		List<HugeEarthquakeInfo> hugeEarthquakeInfoList = new ArrayList<>();
		JSONObject jsonObject = new JSONObject(jsonString);
		JSONArray hugeEarthquakeInfoArray = jsonObject.getJSONArray("hugeEarthquakeInfo");

		for (int i = 0; i < hugeEarthquakeInfoArray.length(); i++) {
			JSONObject infoObject = hugeEarthquakeInfoArray.getJSONObject(i);

			String labelColor = infoObject.getString("label_color");
			String type = infoObject.getString("type");
			String eventId = infoObject.getString("eventId");
			String infoTitle = infoObject.getString("infoTitle");
			String body = infoObject.getString("body");
			String topicsBody = infoObject.getString("topicsBody");
			JSONObject urlObject = infoObject.getJSONObject("url");

			// 各言語のコードを取得
			String lang = Locale.getDefault().getLanguage();
			String country = Locale.getDefault().getCountry();
			// Chinese needs the country to pick a script: zh with CN becomes zh_CN and zh with TW
			// becomes zh_TW; other zh regions keep plain zh.
			if("zh".equals(lang)){
				if("CN".equals(country)){
					lang = "zh_CN";
				}else if("TW".equals(country)){
					lang = "zh_TW";
				}
			}

			//Localeを詳細言語(簡体字・繁体字)に換算する必要
			String langUrl = urlObject.optString(convertLanguage(lang), urlObject.getString("en"));


			String reportDateTime = infoObject.getString("reportDateTime");
			String endTime = infoObject.getString("endTime");

			HugeEarthquakeInfo hugeEarthquakeInfo = new HugeEarthquakeInfo(
					labelColor,
					type,
					eventId,
					infoTitle,
					body,
					topicsBody,
					langUrl,
					reportDateTime,
					endTime
			);

			hugeEarthquakeInfoList.add(hugeEarthquakeInfo);
		}

		return hugeEarthquakeInfoList;
	}

	/**
	 * Maps locale codes to the url object's keys: in becomes id, zh_CN becomes zhs, zh_TW becomes
	 * zht, and others pass through, e.g. ja stays ja. A missing key falls back to the en link,
	 * which is read even when unused, so an absent en throws.
	 */
	private static String convertLanguage(String lang) {
		switch (lang) {
			case "in":
				return "id";
			case "zh_CN":
				return "zhs";
			case "zh_TW":
				return "zht";
			default:
				return lang;
		}
	}

}
