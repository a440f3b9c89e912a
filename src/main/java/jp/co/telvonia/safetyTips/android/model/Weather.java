/*
 * Turns raw weather values into display-ready forms: a Celsius string into a whole Fahrenheit
 * string, missing-value markers into the NODATA dash, and a numeric weather code into a drawable
 * resource ID. getTelopImageResource maps the code through a switch. When the caller asks for
 * night images and isNight() reports the current local hour as night, it then passes the result
 * through toNight to pick a night variant. No state is kept between calls, so each result depends
 * only on the arguments and, for images, the device clock.
 */
package jp.co.telvonia.safetyTips.android.model;

import java.util.Calendar;

import jp.co.telvonia.safetyTips.android.R;

/**
 * 現在の天気のモデル
 */
public class Weather {

    /**
     * Shared placeholder text: convertDegrees returns it when parsing fails, and changeNoData
     * returns it for each recognised missing-value marker.
     */
    public static final String NODATA = "-";

    /**
     * 摂氏の単位を華氏の単位変換
     *
     * @param temperature "度"や"℃"無しの気温を表す数値(摂氏の単位)
     * @return 華氏の単位
     */
    public String convertDegrees(String temperature) {
        // Starts as the placeholder, so any exception below, such as parseDouble rejecting null or
        // "-", leaves "-" as the result.
        String fahrenheitText = NODATA;
        try {
            // parseDouble accepts decimals and surrounding whitespace, so " 20 " and "20.0" both
            // work, but a unit suffix such as "20℃" throws.
            double fahrenheit = Double.parseDouble(temperature);
            fahrenheit = (fahrenheit * 1.8) + 32;
            // The int cast drops the fraction toward zero rather than rounding: "20.5" gives 68.9
            // and returns "68", "-20.5" gives -4.9 and returns "-4", and "25" gives exactly 77.0
            // and returns "77".
            fahrenheitText = String.valueOf((int) fahrenheit);
        } catch (Exception e) {
            // The failure is only printed; the caller gets the placeholder, not the exception.
            e.printStackTrace();
        }
        return fahrenheitText;
    }

    /**
     * 天気テロップコードから天気を表す気象画像識別番号を取得する.
     * 現在時刻による昼(5時から16時59分まで) および 夜(17時から翌4時59分まで) の切り替えも考慮する.
     *
     * @param telopCode 天気テロップコード
     * @param useNightImage 夜間用画像への切り替えを行うかどうか
     * @return 気象画像識別番号  該当しないコードの場合は-9000、数値でない場合は0を返す
     */
    public int getTelopImageResource(String telopCode, boolean useNightImage) {
        // Stays 0 if parseInt throws, so a non-numeric or null code yields 0, while a numeric code
        // missing from the switch yields -9000 from the default branch.
        int img = 0;
        try {
            // Several codes share one drawable: 216 and 215 both give s_215, 329 gives s_300 like
            // 300, and 407 gives s_405 like 405.
            switch (Integer.parseInt(telopCode)) {
                case 100:
                case 130:
                case 131:
                    img = R.drawable.s_100;
                    break;

                case 110:
                case 111:
                    img = R.drawable.s_110;
                    break;

                case 300:
                case 304:
                    img = R.drawable.s_300;
                    break;

                case 407:
                    img = R.drawable.s_405;
                    break;
                case 329:
                    img = R.drawable.s_300;
                    break;

                case 200:
                case 209:
                case 231:
                    img = R.drawable.s_200;
                    break;

                case 403:
                    img = R.drawable.s_403;
                    break;

                case 204:
                case 205:
                case 250:
                case 260:
                case 270:
                    img = R.drawable.s_204;
                    break;

                case 216:
                case 217:
                case 229:
                case 281:
                    img = R.drawable.s_215;
                    break;

                case 215:
                case 228:
                case 230:
                    img = R.drawable.s_215;
                    break;

                case 340:
                case 426:
                case 427:
                    img = R.drawable.s_400;
                    break;

                case 160:
                case 170:
                    img = R.drawable.s_104;
                    break;

                case 102:
                case 106:
                case 120:
                case 121:
                    img = R.drawable.s_102;
                    break;

                case 123:
                case 140:
                    img = R.drawable.s_108;
                    break;

                case 103:
                case 107:
                    img = R.drawable.s_103;
                    break;

                case 108:
                    img = R.drawable.s_108;
                    break;

                case 112:
                case 122:
                    img = R.drawable.s_112;
                    break;

                case 113:
                case 114:
                case 118:
                case 126:
                case 127:
                case 128:
                case 129:
                    img = R.drawable.s_113;
                    break;

                case 115:
                case 116:
                case 117:
                case 181:
                    img = R.drawable.s_115;
                    break;

                case 119:
                case 125:
                    img = R.drawable.s_119;
                    break;

                case 350:
                    img = R.drawable.s_350;
                    break;

                case 450:
                    img = R.drawable.s_450;
                    break;

                case 306:
                case 308:
                case 328:
                    img = R.drawable.s_306;
                    break;
                case 409:
                    img = R.drawable.s_409;
                    break;

                case 104:
                case 105:
                case 124:
                    img = R.drawable.s_104;
                    break;
                case 311:
                case 316:
                    img = R.drawable.s_311;
                    break;

                case 101:
                case 132:
                    img = R.drawable.s_101;
                    break;

                case 361:
                case 411:
                case 420:
                    img = R.drawable.s_411;
                    break;

                case 371:
                case 413:
                case 421:
                    img = R.drawable.s_413;
                    break;

                case 414:
                case 422:
                case 423:
                case 424:
                    img = R.drawable.s_414;
                    break;

                case 213:
                case 214:
                case 218:
                case 224:
                case 225:
                case 226:
                case 227:
                    img = R.drawable.s_213;
                    break;

                case 210:
                case 211:
                    img = R.drawable.s_210;
                    break;

                case 212:
                case 222:
                    img = R.drawable.s_212;
                    break;

                case 219:
                    img = R.drawable.s_219;
                    break;

                case 202:
                case 206:
                case 220:
                case 221:
                    img = R.drawable.s_202;
                    break;

                case 203:
                case 207:
                    img = R.drawable.s_203;
                    break;

                case 201:
                case 223:
                    img = R.drawable.s_201;
                    break;

                case 208:
                case 240:
                    img = R.drawable.s_208;
                    break;

                case 320:
                case 323:
                case 324:
                case 325:
                    img = R.drawable.s_311;
                    break;

                case 313:
                case 317:
                case 321:
                    img = R.drawable.s_313;
                    break;

                case 314:
                case 315:
                case 326:
                case 327:
                    img = R.drawable.s_314;
                    break;

                case 301:
                    img = R.drawable.s_301;
                    break;

                case 302:
                    img = R.drawable.s_302;
                    break;

                case 303:
                case 309:
                case 322:
                    img = R.drawable.s_303;
                    break;

                case 405:
                case 406:
                case 425:
                    img = R.drawable.s_405;
                    break;

                case 400:
                    img = R.drawable.s_400;
                    break;
                case 401:
                    img = R.drawable.s_401;
                    break;
                case 402:
                    img = R.drawable.s_402;
                    break;
                // toNight matches none of its drawables for -9000, so this value comes back
                // unchanged even at night.
                default:
                    img = -9000;
                    break;
            }

            // 夜間は夜用の画像に切り替える
            if (useNightImage) {
                // The clock is read only when the caller asks for night images. For example, code
                // 131 maps to s_100 and becomes s_100n at 20:00. Code 215 maps to s_215, which has
                // no night variant in toNight, so it stays s_215.
                if (isNight()) {
                    img = toNight(img);
                }
            }
        } catch (Exception e) {
            // The exception is only printed, and the method returns whatever img held when it was
            // thrown.
            e.printStackTrace();
        }
        return img;
    }

    /**
     * 夜かどうかの判定を行います.
     *
     * @return {@code true} 17時から翌4時59分まで
     */
    private boolean isNight() {
        // Calendar.getInstance uses the default time zone, so night follows the device's local
        // clock.
        Calendar calendar = Calendar.getInstance();
        int ampm = calendar.get(Calendar.AM_PM);
        // HOUR is the 12-hour field from 0 to 11, so it is read together with AM_PM. 04:59 is AM
        // hour 4 and counts as night, and 05:00 is AM hour 5 and does not. 12:30 is PM hour 0 and
        // does not, 16:59 is PM hour 4 and does not, and 17:00 is PM hour 5 and does.
        int hour = calendar.get(Calendar.HOUR);
        return (ampm == Calendar.AM && hour < 5) ||
                (ampm == Calendar.PM && hour >= 5);
    }

    /**
     * 文字列がnull、空文字、"NODATA"または"-9999"の場合はデフォルトの文字列"-"に変換します.
     *
     * @param str 変換する文字列
     * @return 変換後の文字列
     */
    public String changeNoData(String str) {
        // The null test comes first, so the equals calls never run on null. The literals are
        // compared exactly, so " NODATA" with a space or "-9999.0" pass through unchanged.
        if (str == null || str.equals("") || str.equals("NODATA") || str.equals("-9999")) {
            return NODATA;
        } else {
            return str;
        }
    }

    /**
     * 引数に指定された天気の気象画像識別番号を、夜間用のものに変換する.
     *
     * @param day 気象画像識別番号(昼間)
     * @return 気象画像識別番号(夜間)
     */
    private int toNight(int day) {
        // Defaults to the input, so any drawable without a listed night variant, and the 0 and
        // -9000 error values, come back as given.
        int night = day;
        // Only these 17 daytime drawables have night variants; s_200, s_215 and s_300, for
        // example, are returned unchanged.
        if (day == R.drawable.s_100) {
            night = R.drawable.s_100n;
        } else if (day == R.drawable.s_101) {
            night = R.drawable.s_101n;
        } else if (day == R.drawable.s_102) {
            night = R.drawable.s_102n;
        } else if (day == R.drawable.s_103) {
            night = R.drawable.s_103n;
        } else if (day == R.drawable.s_104) {
            night = R.drawable.s_104n;
        } else if (day == R.drawable.s_108) {
            night = R.drawable.s_108n;
        } else if (day == R.drawable.s_110) {
            night = R.drawable.s_110n;
        } else if (day == R.drawable.s_112) {
            night = R.drawable.s_112n;
        } else if (day == R.drawable.s_113) {
            night = R.drawable.s_113n;
        } else if (day == R.drawable.s_115) {
            night = R.drawable.s_115n;
        } else if (day == R.drawable.s_119) {
            night = R.drawable.s_119n;
        } else if (day == R.drawable.s_201) {
            night = R.drawable.s_201n;
        } else if (day == R.drawable.s_210) {
            night = R.drawable.s_210n;
        } else if (day == R.drawable.s_301) {
            night = R.drawable.s_301n;
        } else if (day == R.drawable.s_311) {
            night = R.drawable.s_311n;
        } else if (day == R.drawable.s_401) {
            night = R.drawable.s_401n;
        } else if (day == R.drawable.s_411) {
            night = R.drawable.s_411n;
        }
        return night;
    }

}
