package jp.co.telvonia.safetyTips.android.util;

import java.util.Locale;

/**
 * 索引用の文字列比較
 */
public class StringMatcher {

    /**
     * True when value starts with keyword, ignoring case; e.g. ("Japan", "j") is true.
     */
    public static boolean match(String value, String keyword) {
        return value.toLowerCase(Locale.ENGLISH).startsWith(keyword.toLowerCase(Locale.ENGLISH));
    }
}
