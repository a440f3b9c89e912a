/*
 * Turns a raw push text from the server into a push message object. It checks which known prefix
 * the text starts with, in a fixed order, and hands the rest of the text to the matching class.
 * Weather and early-warning texts are parsed further here. An unknown prefix, or an EEW text that
 * does not fit the expected form, gives null.
 */
package jp.co.telvonia.safetyTips.android.model;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PushParser {

    /**
     * Matches the whole EEW body, with group 1 the intensity reached, 2 the seconds until arrival,
     * 3 the date as yyyy/MM/dd HH:mm:ss, 4 the epicenter and 5 the maximum intensity.
     */
    private Pattern makeYurekuruRegexPattern() {
        String patternString = "";
        patternString += "^";
        patternString += "震度(.+)がおよそ";
        patternString += "([0-9]+)秒後（発生日時：([0-9]{4}/[0-9]{2}/[0-9]{2} [0-9]{2}:[0-9]{2}:[0-9]{2}) 震源地：(.+) 最大震度：(.+)）";
        patternString += "$";
        return Pattern.compile(patternString);
    }

    public IPushMessage parse(String serverMsg) {
        IPushMessage pushMessage = null;
        // indexOf(...) == 0 means the text starts with the tag.
        if (serverMsg.indexOf("[気象警報]") == 0) {
            serverMsg = serverMsg.replace("[気象警報]", "");
            // Once the tag is removed, the first bracket pair gives the area and the last pair
            // gives the alert level, so "[A]...[B]" yields A and B. Text with no ']' makes
            // substring throw StringIndexOutOfBoundsException.
            String areaName = serverMsg.substring(serverMsg.indexOf("[") + 1, serverMsg.indexOf("]"));
            String alertLevel = serverMsg.substring(serverMsg.lastIndexOf("[") + 1, serverMsg.lastIndexOf("]"));
            pushMessage = new WeatherPush(areaName, alertLevel);
        } else if (serverMsg.indexOf("[メッセージ]") == 0) {
            // The text keeps its leading tag.
            pushMessage = new MessagePush(serverMsg);
        } else if (serverMsg.indexOf("[EEW]") == 0) {
            // Skips the five characters of "[EEW]".
            String base = serverMsg.substring(5);
            Pattern pattern = makeYurekuruRegexPattern();
            Matcher matcher = pattern.matcher(base);

            // Text that does not match the pattern gives null.
            if (!matcher.find()) {
                return null;
            }
            String intensityAt = matcher.group(1);
            // Group 2 holds digits only, so parseInt throws only for a value too large for an int.
            int etaSec = Integer.parseInt(matcher.group(2));
            String date = matcher.group(3);
            String hypoLabel = matcher.group(4);
            String intLabel = matcher.group(5);
            pushMessage = new YurekuruPush(intensityAt, etaSec, date, hypoLabel, intLabel);
        } else if (serverMsg.indexOf("[噴火速報]") == 0) {
            // Skips the six characters of the eruption tag.
            serverMsg = serverMsg.substring(6);
            pushMessage = new EruptionPush(serverMsg);
        } else if (serverMsg.indexOf("HEAT_STROKE_CAUTION_FORMAT") == 0) {
            // The levels 0, 1 and 2 come from the keyword alone, and any text after the keyword is
            // ignored.
            pushMessage = new HeatstrokePush(0);
        } else if (serverMsg.indexOf("HEAT_STROKE_DANGER_FORMAT") == 0) {
            pushMessage = new HeatstrokePush(1);
        } else if (serverMsg.indexOf("SPECIAL_HEAT_STROKE_ALERT") == 0) {
            pushMessage = new HeatstrokePush(2);
        } else if (serverMsg.indexOf("[CIVIL_PROTECTION]") == 0) {
            // replace removes every occurrence of the tag, not only the leading one; the same
            // holds for the branches below.
            serverMsg = serverMsg.replace("[CIVIL_PROTECTION]", "");
            pushMessage = new CivilProtectionPush(serverMsg);
        } else if (serverMsg.indexOf("[EVACUATION_ORDER]") == 0) {
            serverMsg = serverMsg.replace("[EVACUATION_ORDER]", "");
            pushMessage = new EvacuationOrderPush(serverMsg);
        } else if (serverMsg.indexOf("[TYPHOON]") == 0) {
            serverMsg = serverMsg.replace("[TYPHOON]", "");
            pushMessage = new TyphoonPush(serverMsg);
        } else if (serverMsg.indexOf("[TSUNAMI]") == 0) {
            serverMsg = serverMsg.replace("[TSUNAMI]", "");
            pushMessage = new TsunamiPush(serverMsg);
        } else if (serverMsg.indexOf("[NOTICE]") == 0) {
            serverMsg = serverMsg.replace("[NOTICE]", "");
            pushMessage = new NoticePush(serverMsg);
        } else if (serverMsg.indexOf("NANKAI_TROUGH_EARTHQUAKE_EXTRA_INFORMATION_ALERT_FORMAT") == 0) {
            // As with heatstroke, the level comes from the keyword alone.
            pushMessage = new HugeEarthquakePush(0);
        } else if (serverMsg.indexOf("NANKAI_TROUGH_EARTHQUAKE_EXTRA_INFORMATION_ATTENTION_FORMAT") == 0) {
            pushMessage = new HugeEarthquakePush(1);
        } else if (serverMsg.indexOf("OFF_THE_COAST_OF_HOKKAIDO_AND_SANRIKU_SUBSEQUENT_EARTHQUAKE_ADVISORY_FORMAT") == 0) {
            pushMessage = new HugeEarthquakePush(2);
        }
        // Still null when no prefix matches.
        return pushMessage;
    }

}
