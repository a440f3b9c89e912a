/*
 * Case-insensitive multi-term search over string lists. Each overload lowercases the keyword with
 * the English locale, splits it on single spaces and keeps an entry only if its lowercased text
 * contains every term as a substring. The first overload returns the matching strings themselves;
 * the other two return the element at the same index of a parallel list, as strings or as integer
 * IDs. Results keep list order, and each entry is added at most once.
 */
package jp.co.telvonia.safetyTips.android.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * リストから文字列検索をするためのクラス.
 *
 */
public class SearchListUtil {

    /**
     * 引数listの中からkeywordの空白区切りの語をすべて含む文字列のListを返す.
     *
     * @param list    検索したい文字列のList
     * @param keyword 文字列検索キーワード
     * @return listのなかからkeywordを含む文字列を格納したリスト
     */
    public List<String> searchCharAgree(List<String> list, String keyword) {

        List<String> matches = new ArrayList<String>();

        // A null keyword or list element throws NullPointerException.
        String lKeyword = keyword.toLowerCase(Locale.ENGLISH);
        // Runs of spaces yield empty terms, and indexOf("") is 0, so empty terms match everything;
        // an empty keyword becomes one empty term and matches every entry. For example, "to ky"
        // matches "Tokyo".
        String[] kewordStrings = lKeyword.split(" ");
        int agreeStringNum = kewordStrings.length;
        int agreeStringCnt;

        for (String str : list) {
            // 小文字にして判定
            String lStr = str.toLowerCase(Locale.ENGLISH);
            for (agreeStringCnt = 0; agreeStringCnt < kewordStrings.length; agreeStringCnt++) {
                if (lStr.indexOf(kewordStrings[agreeStringCnt]) != -1) {
                    // An entry is added only when the last term has matched, and the loop breaks
                    // at the first missing term, so a partial match adds nothing.
                    if (agreeStringCnt == agreeStringNum - 1) {
                        matches.add(str);
                    }
                } else {
                    break;
                }
            }
        }

        return matches;
    }

    /**
     * 引数(list)の中からkeywordを含む文字列を探し、その文字列と同じ位置のlistvalueの文字列のListを返す.
     *
     * @param list      検索したい文字列の列
     * @param listvalue 検索したい文字列の列とは別の文字列の列
     * @param keyword   文字列検索キーワード
     * @return listvalueのなかからkeywordを含む位置の文字列を格納したリスト
     */
    public List<String> searchCharAgree(
            List<String> list, List<String> listvalue,
            String keyword
    ) {
        List<String> matches = new ArrayList<String>();

        String lKeyword = keyword.toLowerCase(Locale.ENGLISH);

        String[] kewordStrings = lKeyword.split(" ");
        int agreeStringNum = kewordStrings.length;
        int agreeStringCnt;

        // listvalue is indexed with the same i, so it must be at least as long as list.
        for (int i = 0; i < list.size(); i++) {
            // 小文字にして判定
            String str = list.get(i).toLowerCase(Locale.ENGLISH);

            for (agreeStringCnt = 0; agreeStringCnt < kewordStrings.length; agreeStringCnt++) {
                if (str.indexOf(kewordStrings[agreeStringCnt]) != -1) {
                    if (agreeStringCnt == agreeStringNum - 1) {
                        // Adds the parallel value rather than the searched text.
                        matches.add(listvalue.get(i));
                    }
                } else {
                    break;
                }
            }
        }

        return matches;
    }

    /**
     * 引数(list)の中からkeywordを含む文字列を探し、その文字列と同じ位置のlistvalueのIDのListを返す.
     *
     * @param list      検索したい文字列の列
     * @param listvalue 検索したい文字列の列に対応するIDの列
     * @param keyword   文字列検索キーワード
     * @return listvalueのなかからkeywordを含む位置のIDを格納したリスト
     */
    public List<Integer> searchLandmarkIdCharAgree(
            List<String> list, List<Integer> listvalue,
            String keyword
    ) {
        List<Integer> matches = new ArrayList<Integer>();

        String lKeyword = keyword.toLowerCase(Locale.ENGLISH);

        String[] kewordStrings = lKeyword.split(" ");
        int agreeStringNum = kewordStrings.length;
        int agreeStringCnt;

        // Same matching as the other overloads; listvalue must be at least as long as list.
        for (int i = 0; i < list.size(); i++) {
            // 小文字にして判定
            String str = list.get(i).toLowerCase(Locale.ENGLISH);

            for (agreeStringCnt = 0; agreeStringCnt < kewordStrings.length; agreeStringCnt++) {
                if (str.indexOf(kewordStrings[agreeStringCnt]) != -1) {
                    if (agreeStringCnt == agreeStringNum - 1) {
                        matches.add(listvalue.get(i));
                    }
                } else {
                    break;
                }
            }
        }

        return matches;
    }
}
