/*
 * Builds a map from volcanoid to a volcano name in the device language, out of a JSON array of
 * objects holding one name per language key. Each object must carry volcanoid and every language
 * key read for it, or getString throws JSONException; a null input gives an empty map.
 */
package jp.co.telvonia.safetyTips.android.model;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VolcanoInfoParser
{
	public HashMap<String, String> parse(String jsonString) throws JSONException
	{
		// Reads the device default locale, not Language.get as VolcanoParser does, so names follow
		// the system language.
		Locale locale = Locale.getDefault();
		String currentLang = locale.getLanguage();

        HashMap<String, String> volcanoNames = new HashMap<String, String>();

        if(jsonString == null)
        {
            return volcanoNames;
        }

		JSONArray jsonArray = new JSONArray(jsonString);

		for(int j = 0; j < jsonArray.length(); j++)
		{
			JSONObject jsonObject = jsonArray.getJSONObject(j);
			
			String volcanoName;

            if (currentLang.equals("en") || currentLang.equals("ja") || currentLang.equals("ko")) {
                volcanoName = jsonObject.getString(currentLang);
            } else if (currentLang.equals("zh")) {
                String countryCode = locale.getCountry();

                // Chinese uses traditional (hant) for HK, TW, MO and any unlisted region, and
                // simplified (hans) only for CN and SG.
                if (countryCode.equals("HK") || countryCode.equals("TW") || countryCode.equals("MO")) {
                    volcanoName = jsonObject.getString("hant");
                } else if (countryCode.equals("CN") || countryCode.equals("SG")) {
                    volcanoName = jsonObject.getString("hans");
                } else {
                    volcanoName = jsonObject.getString("hant"); //default hant
                }
            } else {
                volcanoName = jsonObject.getString("en");   // default en for all language
            }

			// Empty text, or "null" (what getString gives for a JSON null), falls back in order
			// en, ja, hans, hant, ko; e.g. zh-CN with empty hans ends with the en name.
			if(volcanoName.equals("null") || volcanoName.isEmpty() || volcanoName == null) {
				volcanoName = jsonObject.getString("en");
				if(volcanoName.equals("null") || volcanoName.isEmpty() || volcanoName == null) {
					volcanoName = jsonObject.getString("ja");
					if(volcanoName.equals("null") || volcanoName.isEmpty() || volcanoName == null) {
						volcanoName = jsonObject.getString("hans");
						if(volcanoName.equals("null") || volcanoName.isEmpty() || volcanoName == null) {
							volcanoName = jsonObject.getString("hant");
							if(volcanoName.equals("null") || volcanoName.isEmpty() || volcanoName == null) {
								volcanoName = jsonObject.getString("ko");
							}
						}
					}
				}
			}

            // A repeated volcanoid overwrites the earlier name.
            volcanoNames.put(jsonObject.getString("volcanoid"), volcanoName);
			
		}

        return volcanoNames;
    }
}
