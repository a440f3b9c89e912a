/*
 * Turns a JSON array of volcano records into Volcano objects in array order, using the app
 * language from the Context given at construction to shorten abbreviations. A null input gives an
 * empty list; a missing key makes getString throw JSONException, and no partial list is returned.
 */
package jp.co.telvonia.safetyTips.android.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VolcanoParser
{
    Context mContext;

    public VolcanoParser(Context mContext)
    {
        this.mContext = mContext;
    }

    public List<Volcano> parse(String jsonString) throws JSONException
    {
    	List<Volcano> volcanoList = new ArrayList<Volcano>();

    	if(jsonString == null)
    	{
    		return volcanoList;
    	}

        JSONArray jsonArray = new JSONArray(jsonString);

        for(int j = 0; j < jsonArray.length(); j++)
        {
            JSONObject jsonObject = jsonArray.getJSONObject(j);

            String keyword = jsonObject.getString("keyword");
            String abbreviation = jsonObject.getString("abbreviation");

            // Read again for each entry, so the language used is whichever is set during parsing.
            String lang = Language.get(mContext);

            if (lang.equals(Language.English.getLang()) ||
                    lang.equals(Language.Vietnamese.getLang()) ||
                    lang.equals(Language.Spanish.getLang()) ||
                    lang.equals(Language.Portuguese.getLang()) ||
                    lang.equals(Language.Thai.getLang()) ||
                    lang.equals(Language.Indonesian.getLang()) ||
                    lang.equals(Language.Tagalog.getLang()) ||
                    lang.equals(Language.Nepali.getLang()) ||
                    lang.equals(Language.Khmer.getLang()) ||
                    lang.equals(Language.Burmese.getLang()) ||
                    lang.equals(Language.Mongolian.getLang())) {

                // For the listed languages the "a.k.a." marker is removed and the spaces trimmed,
                // e.g. "a.k.a. Foo" becomes "Foo"; other languages keep the abbreviation
                // unchanged.
                abbreviation = abbreviation.replace("a.k.a.", "").trim();
            }

            String volcano = jsonObject.getString("volcano");
            String datetime = jsonObject.getString("datetime");
            String latitude = jsonObject.getString("latitude");
            String volcanoid = jsonObject.getString("volcanoid");
            String longitude = jsonObject.getString("longitude");

            // Arguments follow Volcano's constructor order, with latitude, volcanoid and longitude
            // in that sequence.
            Volcano volcanoObj = new Volcano(abbreviation, keyword, volcano, datetime, latitude, volcanoid, longitude);
            volcanoList.add(volcanoObj);
        }

        return volcanoList;
    }
}
