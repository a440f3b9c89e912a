/*
 * Supported display languages, each pairing a string resource for its name with a locale string
 * from Locale.toString, plus static helpers around the user's choice. The choice is stored through
 * Settings, and get reads it back, falling back to the device's system locale when nothing is
 * saved. createSelectedLangContext maps that string onto one supported locale and builds a Context
 * using it. The CommonWithiOS methods rewrite the two Chinese codes and the Indonesian code into
 * "zs", "zt" and "id".
 */
package jp.co.telvonia.safetyTips.android.model;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.ui.MyProgressDialog;

public enum Language {
    Japanese(R.string.japanese, Locale.JAPANESE.toString()),
    English(R.string.english, Locale.ENGLISH.toString()),
    Korean(R.string.korean, Locale.KOREAN.toString()),
    Chinese_simplified(R.string.chinese_simplified, Locale.SIMPLIFIED_CHINESE.toString()),
    Chinese_traditional(R.string.chinese_traditional, Locale.TRADITIONAL_CHINESE.toString()),
    Vietnamese(R.string.vietnamese, Locale.forLanguageTag("vi").toString()),
    Spanish(R.string.spanish, Locale.forLanguageTag("es").toString()),
    Portuguese(R.string.portuguese, Locale.forLanguageTag("pt").toString()),
    Thai(R.string.thai, Locale.forLanguageTag("th").toString()),
    Indonesian(R.string.indonesian, Locale.forLanguageTag("in").toString()),
    Tagalog(R.string.tagalog, Locale.forLanguageTag("tl").toString()),
    Nepali(R.string.nepali, Locale.forLanguageTag("ne").toString()),
    Khmer(R.string.khmer, Locale.forLanguageTag("km").toString()),
    Burmese(R.string.burmese, Locale.forLanguageTag("my").toString()),
    Mongolian(R.string.mongolian, Locale.forLanguageTag("mn").toString());

    /**
     * String resource id for the language's display name, not a language code.
     */
    private int languageName;
    /**
     * Locale string such as "ja" or "zh_CN", the value that get, save and
     * createSelectedLangContext compare against.
     */
    private String lang;

    Language(int languageName, String lang) {
        this.languageName = languageName;
        this.lang = lang;
    }

    public int getLanguageName() {
        return languageName;
    }

    public String getLang() {
        return lang;
    }

    /**
     * Works on this constant's own code: "zh_CN" becomes "zs", "zh_TW" becomes "zt", the code
     * built from "in" becomes "id", and every other code is returned unchanged.
     */
    public String getLangCommonwithiOS() {
        if (lang.equals(Locale.SIMPLIFIED_CHINESE.toString())) {
            return "zs";
        } else if (lang.equals(Locale.TRADITIONAL_CHINESE.toString())) {
            return "zt";
        } else if (lang.equals(Locale.forLanguageTag("in").toString())) {
            return "id";
        } else {
            return lang;
        }
    }

    /**
     * Linear search by locale string. An unmatched or null value returns the name of values()[1],
     * which is English in the current declaration order, so inserting a constant before English
     * changes the fallback.
     */
    public static int getLanguageNameForValue(String value) {
        for (Language l : Language.values()) {
            if (l.lang.equals(value)) return l.languageName;
        }
        return Language.values()[1].languageName;
    }

    /**
     * Returns the saved choice, or the system locale string such as "en_US" when none is saved, so
     * the result can carry a region or script that no constant holds.
     */
    public static String get(Context context) {
        Settings settings = new Settings(context);
        String locale = settings.loadLanguage();
        if (locale == null) {
            // fall back to the device's system locale
            Configuration config = Resources.getSystem().getConfiguration();
            locale = config.locale.toString();
        }
        return locale;
    }

    /**
     * Same lookup as get, then compares against the literals "zh_CN", "zh_TW" and "in" exactly, so
     * a code such as "zh_CN_#Hans" or "zh_HK" passes through unchanged.
     */
    public static String getCommonWithiOS(Context context) {
        Settings settings = new Settings(context);
        String locale = settings.loadLanguage();
        String resultForiOS = null;
        if (locale == null) {
            Configuration config = Resources.getSystem().getConfiguration();
            locale = config.locale.toString();
        }
        if (locale.equals("zh_CN")) {
            resultForiOS = "zs";
        } else if (locale.equals("zh_TW")) {
            resultForiOS = "zt";
        } else if (locale.equals("in")) {
            resultForiOS = "id";
        } else {
            resultForiOS = locale;
        }
        return resultForiOS;
    }

    /**
     * which is a position in values(), matching a list shown in declaration order: 1 stores
     * English's "en", and a value outside 0 to 14 throws ArrayIndexOutOfBoundsException before
     * anything is stored.
     */
    public static String save(Context context, int which) {
        MyProgressDialog progressDialog = new MyProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.show();
        String locale = Language.values()[which].getLang();
        Settings settings = new Settings(context);
        settings.storeLanguage(context, locale);
        progressDialog.dismiss();
        return locale;
    }

    /**
     * Stores the given code as is, without checking it against the constants;
     * createSelectedLangContext later maps such codes onto a supported locale.
     */
    public static void save(Context context, String lang) {
        MyProgressDialog progressDialog = new MyProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.show();
        Settings settings = new Settings(context);
        settings.storeLanguage(context, lang);
        progressDialog.dismiss();
    }

    /**
     * Resolves the current choice through get, maps it to a supported Locale, makes that the
     * default and returns a new Context configured with it. Callers must use the returned Context
     * for the locale to apply to its resources.
     */
    public static Context createSelectedLangContext(Context context) {
        String currentLang = Language.get(context);

        Locale locale = null;
        Locale localePT = new Locale("pt", "PT");
        Locale localeES = new Locale("es", "ES");
        Locale localeVI = new Locale("vi", "VN");
        Locale localeTH = new Locale("th", "TH");
        Locale localeIN = new Locale("in", "ID");
        Locale localeTL = new Locale("tl", "PH");
        Locale localeFIL = new Locale("fil", "PH");
        Locale localeNE = new Locale("ne", "NP");
        Locale localeKM = new Locale("km", "KH");
        Locale localeMy = new Locale("my", "MM");
        Locale localeMN = new Locale("mn", "MN");

        // Each branch accepts the bare code and common region forms, for example "ko", "ko_KR" and
        // "ko_KP" all give Korean. Chinese also matches on the script suffix, so "zh_TW_#Hant"
        // gives traditional Chinese.
        if (currentLang.equals(Locale.JAPANESE.toString()) || currentLang.equals(Locale.JAPAN.toString())) {
            locale = Locale.JAPANESE;
        } else if (currentLang.equals(Locale.KOREAN.toString()) || currentLang.equals(Locale.KOREA.toString()) || currentLang.equals("ko_KP")) {
            locale = Locale.KOREAN;
        } else if (currentLang.equals(Locale.SIMPLIFIED_CHINESE.toString()) || currentLang.endsWith("#Hans")) {
            locale = Locale.SIMPLIFIED_CHINESE;
        } else if (currentLang.equals(Locale.TRADITIONAL_CHINESE.toString()) || currentLang.endsWith("#Hant")) {
            locale = Locale.TRADITIONAL_CHINESE;
        } else if(currentLang.equals(Language.Portuguese.getLang()) || currentLang.equals(localePT.toString())) {
            locale = Locale.forLanguageTag(Language.Portuguese.getLang());
        } else if(currentLang.equals(Language.Spanish.getLang()) || currentLang.equals(localeES.toString())) {
            locale = Locale.forLanguageTag(Language.Spanish.getLang());
        } else if(currentLang.equals(Language.Vietnamese.getLang()) || currentLang.equals(localeVI.toString())) {
            locale = Locale.forLanguageTag(Language.Vietnamese.getLang());
        } else if(currentLang.equals(Language.Thai.getLang()) || currentLang.equals(localeTH.toString())) {
            locale = Locale.forLanguageTag(Language.Thai.getLang());
        } else if(currentLang.equals(Language.Indonesian.getLang()) || currentLang.equals(localeIN.toString())) {
            locale = Locale.forLanguageTag(Language.Indonesian.getLang());
        } else if(currentLang.equals(Language.Tagalog.getLang()) || currentLang.equals(localeTL.toString()) || currentLang.equals(localeFIL.toString()) || currentLang.equals(localeFIL.getLanguage())) {
            locale = Locale.forLanguageTag(Language.Tagalog.getLang());
        } else if(currentLang.equals(Language.Nepali.getLang()) || currentLang.equals(localeNE.toString())) {
            locale = Locale.forLanguageTag(Language.Nepali.getLang());
        } else if(currentLang.equals(Language.Khmer.getLang()) || currentLang.equals(localeKM.toString())) {
            locale = Locale.forLanguageTag(Language.Khmer.getLang());
        } else if(currentLang.equals(Language.Burmese.getLang()) || currentLang.equals(localeMy.toString())) {
            locale = Locale.forLanguageTag(Language.Burmese.getLang());
        } else if(currentLang.equals(Language.Mongolian.getLang()) || currentLang.equals(localeMN.toString())) {
            locale = Locale.forLanguageTag(Language.Mongolian.getLang());
        } else {
            locale = Locale.ENGLISH;
        }

        // Changes the process-wide default locale, so code that formats with the default locale
        // follows the chosen language too.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

}
