/*
 * Turns a JSON string into a list of CivilProtection items. Entries whose announced_datetime does
 * not fit the expected pattern are dropped, and the rest are sorted newest first. A null input
 * gives an empty list. A missing key or a wrong type throws JSONException and ends the whole
 * parse, with no partial result.
 */
package jp.co.telvonia.safetyTips.android.model;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CivilProtectionParser {

	public List<CivilProtection> parse(String jsonString) throws JSONException {
		List<CivilProtection> cps = new ArrayList<>();
		if (jsonString == null) {
			return cps;
		}
		// Expects a top-level object with a "civil_protections" array. Each element needs id,
		// message, announced_datetime and a municipality_ids array of objects holding int id_0 to
		// id_3.
		JSONObject jobj = new JSONObject(jsonString);
		JSONArray ary = jobj.getJSONArray("civil_protections");
		for (int i = 0; i < ary.length(); i++){
			JSONObject obj = ary.getJSONObject(i);
			// Starts as an empty ArrayList so addMunicipality can append to it.
			List<CivilProtection.Municipality> municipalities = new ArrayList<>();
			CivilProtection cp = new CivilProtection(
				obj.getString("id"),
				obj.getString("message"),
				municipalities,
				obj.getString("announced_datetime")
			);
			JSONArray municipalityIds = obj.getJSONArray("municipality_ids");
			for (int j=0; j < municipalityIds.length(); j++) {
				JSONObject targetObj = municipalityIds.getJSONObject(j);
				cp.addMunicipality(
					targetObj.getInt("id_0"),
					targetObj.getInt("id_1"),
					targetObj.getInt("id_2"),
					targetObj.getInt("id_3")
				);
			}
			cps.add(cp);
		}
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");

		// 不正な日付のデータを除外
		List<CivilProtection> filteredCps  = new ArrayList<>();
		// Checks each time with the pattern getElapsedTime uses; a failing entry is printed and
		// skipped. This also ensures the parses in the sort below cannot throw.
		for (CivilProtection cp:cps) {
			try {
				LocalDateTime.parse(cp.getAnnouncedDatetime(), formatter);
				filteredCps.add(cp);
			} catch (DateTimeParseException e) {
				e.printStackTrace();
			}
		}

		// 新しい順にソート
		filteredCps  = filteredCps.stream()
				.sorted((o1, o2) -> LocalDateTime.parse(o2.getAnnouncedDatetime(), formatter).compareTo(LocalDateTime.parse(o1.getAnnouncedDatetime(), formatter)))
				.collect(Collectors.toList());

		return filteredCps;
	}
}
