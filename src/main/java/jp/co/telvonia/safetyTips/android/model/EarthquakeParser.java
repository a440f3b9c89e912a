/*
 * Turns JSON arrays of telegram records into a ParsedTelegrams collection. parse reads the "text"
 * field of each array element and passes it to parseTelegram. parseTelegram tries a fixed list of
 * regular expressions in order and dispatches on the bracketed header in group 1 to the EEW,
 * definite-earthquake or tsunami builder. The two-argument parse runs the earthquake feed and the
 * tsunami feed separately, then appends the tsunami result to the earthquake one. Malformed JSON,
 * or an element without "text", surfaces as JSONException.
 */
package jp.co.telvonia.safetyTips.android.model;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EarthquakeParser {

	/**
	 * Null input yields an empty ParsedTelegrams rather than an error.
	 */
	public ParsedTelegrams parse(String earthquakeJson) throws JSONException {
		ParsedTelegrams pt = new ParsedTelegrams();

		if( earthquakeJson == null ){
			return pt;
		}

		JSONArray jsonArray = new JSONArray(earthquakeJson);
		for(int i=0; i<jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			String text = jsonObject.getString("text");
			// Text that matches no pattern, or a cancelled definite quake, gives null here, and
			// that null is still handed to putTelegram.
			pt.putTelegram(parseTelegram(text));
		}

		return pt;
	}

	public ParsedTelegrams parse(String earthquakeJson, String tsunamiJson) throws JSONException {
		ParsedTelegrams pt = parse(earthquakeJson);
		ParsedTelegrams ptTsunami = parse(tsunamiJson);

		// Earthquake telegrams come first in pt and the tsunami ones are added after them; a null
		// tsunamiJson contributes an empty collection.
		pt.addTelegrams(ptTsunami);

		return pt;
	}

	/**
	 * The patterns are recompiled on every call, so each telegram text compiles all five. Order
	 * matters: for a JISHIN cancellation, the full JISHIN pattern fails because its form group
	 * allows only 発表 or 訂正, and the third pattern then matches with group 4 set to 取消.
	 */
	private List<Pattern> makeRegexPatterns(){
		List<Pattern> regexPatterns = new ArrayList<Pattern>();
		// EEW groups: 2 is the digits after ND, 3 is the sequence number or final, 4 is the
		// epicenter name, 5 and 6 are latitude and longitude, 7 is depth, 8 is occurrence time, 9
		// is magnitude and 10 is max intensity. parseEew reads them by these indexes.
		regexPatterns.add(Pattern.compile("(\\[EEW\\]) ID：ND([0-9]{14}) SEQ：(final|[0-9]+) 震源地：(.+) 緯度：(不明|-?[0-9]{1,3}\\.[0-9]) 経度：(不明|-?[0-9]{1,3}\\.[0-9]) 震源深さ：(不明|ごく浅い|[0-9]+km) 発生日時：([0-9]{4}/[0-9]{2}/[0-9]{2} [0-9]{2}:[0-9]{2}:[0-9]{2}) マグニチュード：(不明|[0-9]\\.[0-9]) 最大震度：(不明|１|２|３|４|５弱|５強|６弱|６強|７)"));
		// Definite-quake groups sit one index later than the EEW ones, because group 3 is the
		// announce time and group 4 is the form. The occurrence time in group 9 excludes the
		// trailing :00 seconds.
		regexPatterns.add(Pattern.compile("(\\[JISHIN\\]) iD：([0-9]{14}) 発表：([0-9]{4}/[0-9]{2}/[0-9]{2} [0-9]{2}:[0-9]{2}:[0-9]{2}) 形態：(発表|訂正) 震源地：(.+) 緯度：(不明|-?[0-9]{1,3}\\.[0-9]) 経度：(不明|-?[0-9]{1,3}\\.[0-9]) 深さ：(不明|ごく浅い|[0-9]+km) 発生：([0-9]{4}/[0-9]{2}/[0-9]{2} [0-9]{2}:[0-9]{2}):00 マグニチュード：(不明|[0-9]\\.[0-9]) 最大：(不明|１|２|３|４|５弱|５強|６弱|６強|７)"));
		regexPatterns.add(Pattern.compile("(\\[JISHIN\\]) iD：([0-9]{14}) 発表：([0-9]{4}/[0-9]{2}/[0-9]{2} [0-9]{2}:[0-9]{2}:[0-9]{2}) 形態：(取消)"));
		// Group 2 may hold several 14-digit IDs joined by 、. Group 6 is either the no-warning text
		// or a level prefix followed by region text.
		regexPatterns.add(Pattern.compile("(\\[TUNAMI\\]) ID：([0-9]{14}(?:、[0-9]{14})*) 発表：([0-9]{4}/[0-9]{2}/[0-9]{2} [0-9]{2}:[0-9]{2}:[0-9]{2}) 形態：(発表|訂正) SEQ：([0-9]+) (警報・注意報なし|大津波警報：.+|津波警報：.+|津波注意報：.+)"));
		regexPatterns.add(Pattern.compile("(\\[TUNAMI\\]) ID：([0-9]{14}(?:、[0-9]{14})*) 発表：([0-9]{4}/[0-9]{2}/[0-9]{2} [0-9]{2}:[0-9]{2}:[0-9]{2}) 形態：(取消)"));

		return regexPatterns;
	}

	private ITelegram parseTelegram(String text) {
		List<Pattern> regexPatterns = makeRegexPatterns();

		for (Pattern pattern : regexPatterns) {
			Matcher matcher = pattern.matcher(text);

			// find searches anywhere in the text, so extra characters before or after a telegram
			// do not prevent a match.
			if( matcher.find() == false ) {
				continue;
			}

			String telHead = matcher.group(1);

			if( telHead.equals("[EEW]") ) {
				return parseEew(matcher);
			} else if( telHead.equals("[JISHIN]") ) {
				return parseDefiniteEarthquake(matcher); // NonNull of DefiniteEarthquake or null
			} else if( telHead.equals("[TUNAMI]") ) {
				return parseTsunami(matcher);
			}

		}

		return null;
	}

	private Eew parseEew(Matcher matcher) {
		String id = matcher.group(2);
		String seq = matcher.group(3);
		String quakeSite = matcher.group(4);
		String latitude = matcher.group(5);
		String longitude = matcher.group(6);
		Epicenter site = new Epicenter(quakeSite, latitude, longitude);
		String depth = matcher.group(7);
		String happenedAt = matcher.group(8);
		String magnitude = matcher.group(9);
		SeismicIntensity intensity = SeismicIntensity.specifySeismicIntensity(matcher.group(10));

		return new Eew(id, site, happenedAt, intensity, magnitude, depth, seq);
	}

	private DefiniteEarthquake parseDefiniteEarthquake(Matcher matcher) {
		String id = matcher.group(2);
		String announceDatetime = matcher.group(3);
		String type = matcher.group(4);
		// Only the cancel pattern produces 取消 here, and it has no groups 5 onward, so the method
		// returns before reading them.
		if( type.equals("取消") ) {
			return null;
		}

		String quakeSite = matcher.group(5);
		String latitude = matcher.group(6);
		String longitude = matcher.group(7);
		Epicenter site = new Epicenter(quakeSite, latitude, longitude);
		String depth = matcher.group(8);
		String happenedAt = matcher.group(9);
		String magnitude = matcher.group(10);
		SeismicIntensity intensity = SeismicIntensity.specifySeismicIntensity(matcher.group(11));

		return new DefiniteEarthquake(id, site, happenedAt, intensity, magnitude, depth, announceDatetime);
	}

	private TsunamiWarningTelegram parseTsunami(Matcher matcher) {
		String id = matcher.group(2);
		String announceDatetime = matcher.group(3);
		// Cancellations keep seq and detailedLevel null and level NO_WARNINGS; groups 5 and 6
		// exist only in the non-cancel pattern.
		boolean isCancelTsunami = matcher.group(4).equals("取消");

		String seq = null;
		TsunamiWarningLevel level = TsunamiWarningLevel.NO_WARNINGS;
		String detailedLevel = null;

		if( isCancelTsunami == false ) {
			seq = matcher.group(5);
			detailedLevel = matcher.group(6);

			// For example, 津波警報：X sets level TSUNAMI_WARNING and leaves detailedLevel as X after
			// the substring below.
			if( detailedLevel.equals("警報・注意報なし") ) {
				detailedLevel = null;
			} else {

				// The three prefixes never overlap: 大津波警報 does not start with 津波警報, so a major
				// warning reaches the third branch.
				if( detailedLevel.startsWith("津波注意報")) {
					level = TsunamiWarningLevel.TSUNAMI_ADVISORY;
				} else if( detailedLevel.startsWith("津波警報") ) {
					level = TsunamiWarningLevel.TSUNAMI_WARNING;
				} else if( detailedLevel.startsWith("大津波警報") ) {
					level = TsunamiWarningLevel.MAJOR_TSUNAMI_WARNING;
				}

				// 「：」以降の地域部分を取り出す
				detailedLevel = detailedLevel.substring(detailedLevel.indexOf("：") + 1);
			}
		}

		return new TsunamiWarningTelegram(id, announceDatetime, seq, detailedLevel, level);
	}
}
