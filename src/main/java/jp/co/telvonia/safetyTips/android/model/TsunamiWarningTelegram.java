/*
 * Models one tsunami forecast telegram with id text, announcement time, sequence number, coastal
 * region names and warning level. The constructor parses the sequence text and splits the region
 * text on "、", and getIdList splits the id text the same way.
 */
package jp.co.telvonia.safetyTips.android.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 津波予報を表す電文。
 */
public class TsunamiWarningTelegram implements Comparable<TsunamiWarningTelegram>, ITelegram {

    private String ids;
    // 発表時刻
    private String announceDateTime;
    // 電文のシーケンス番号
    private int seq;
    // 対象沿岸地域リスト
    private List<String> regionNameList;
    // 警報レベル
    private TsunamiWarningLevel level;

    public TsunamiWarningTelegram(String ids, String announceDateTime, String seqText, String regionNames, TsunamiWarningLevel level) {
        this.ids = ids;
        this.announceDateTime = announceDateTime;
        // A null sequence text becomes -1; text that is not an integer throws
        // NumberFormatException.
        this.seq = seqText == null ? -1 : Integer.parseInt(seqText);
        this.regionNameList = split(regionNames);
        this.level = level;
    }

    /**
     * Null gives an empty list, and "A、B" gives [A, B]; String.split drops trailing empty pieces,
     * but "" still gives one empty element.
     */
    private List<String> split(String str) {
        if (str == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(Arrays.asList(str.split("、")));
    }

    public String getIds() {
        return ids;
    }

    public List<String> getIdList() {
        return split(ids);
    }

    public String getAnnounceDateTime() {
        return announceDateTime;
    }

    public int getSeq() {
        return seq;
    }

    public List<String> getRegionNameList() {
        return regionNameList;
    }

    public TsunamiWarningLevel getTsunamiWarningLevel() {
        return this.level;
    }

    @Override
    public int compareTo(TsunamiWarningTelegram tsunamiWarningTelegram) {
        int diff;

        diff = tsunamiWarningTelegram.getIds().compareTo(ids);
        if (diff != 0) {
            return diff;
        }

        diff = tsunamiWarningTelegram.getAnnounceDateTime().compareTo(announceDateTime);
        if (diff != 0) {
            return diff;
        }

        return seq - tsunamiWarningTelegram.getSeq();
    }


    @Override
    public EarthquakeTelegramType getType() {
        return EarthquakeTelegramType.tsunami_warning;
    }
}
