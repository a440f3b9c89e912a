/*
 * Converts between text and dates with fixed slash patterns, taking either java.util.Date or
 * java.time values. A new SimpleDateFormat is made in each call because that class is not
 * thread-safe, and it uses the default locale and time zone.
 */
package jp.co.telvonia.safetyTips.android.util;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;

/**
 * 日付関係のユーティリティー
 */
public class DateUtil {

    /**
     * 文字列を日付に変換します
     *
     * @param s      文字列
     * @param format フォーマット
     * @return 日付
     */
    public static Date fromString(String s, String format) {
        // Returns null when parsing fails, including for a null s; an invalid pattern throws from
        // the SimpleDateFormat constructor, which is outside the try.
        Date d = null;
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            d = sdf.parse(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return d;
    }

    public static String yyyyMMddWithSlashesAndHHmm(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        return sdf.format(date);
    }

    public static String yyyyMMddWithSlashesAndHHmm(final LocalDateTime date) {
        return date.format(DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm"));
    }

    public static String MMddWithSlashes(final Date date) {
        final SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");
        return sdf.format(date);
    }

    public static String MMddWithSlashes(final LocalDate date) {
        return date.format(DateTimeFormatter.ofPattern("MM/dd"));
    }

}
