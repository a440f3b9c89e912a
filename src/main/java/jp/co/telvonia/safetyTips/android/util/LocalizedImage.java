/*
 * Chooses which drawable resource to show for the app's selected language. Each method reads the
 * language code once through Language.get and compares it with each Language constant's code in
 * turn. The first equal code picks its matching argument, and a code matching none keeps the
 * English resource. getResourceId covers five languages and getResourceIdAllLang fifteen.
 */
package jp.co.telvonia.safetyTips.android.util;

import android.content.Context;

import jp.co.telvonia.safetyTips.android.model.Language;

public class LocalizedImage {

    /**
     * Get the resource ID of the image for each language
     * @param context : Context
     * @param resourceEn : English image resource ID, also used for any other language
     * @return : Image resource ID of given language
     */
    public static int getResourceId(
            Context context,
            int resourceEn,
            int resourceJa,
            int resourceKo,
            int resourceCn,
            int resourceTw
    ) {
        // Starting with English makes it the result for any language not tested below.
        int res = resourceEn;
        String lang = Language.get(context);
        if (lang.equals(Language.English.getLang())) {
            res = resourceEn;
        } else if (lang.equals(Language.Japanese.getLang())) {
            res = resourceJa;
        } else if (lang.equals(Language.Korean.getLang())) {
            res = resourceKo;
        } else if (lang.equals(Language.Chinese_simplified.getLang())) {
            res = resourceCn;
        } else if (lang.equals(Language.Chinese_traditional.getLang())) {
            res = resourceTw;
        }
        return res;
    }

    /**
     * Same lookup as getResourceId over fifteen languages. Callers must pass arguments in the
     * order of the parameter names, since all are plain ints and a swap still compiles.
     */
    public static int getResourceIdAllLang(
            Context context,
            int resourceEn,
            int resourceJa,
            int resourceKo,
            int resourceCn,
            int resourceTw,
            int resourceVi,
            int resourceEs,
            int resourcePt,
            int resourceTh,
            int resourceId,
            int resourceTl,
            int resourceNe,
            int resourceKm,
            int resourceMy,
            int resourceMn
    ) {
        // Result when the selected language matches none of the fifteen codes.
        int res = resourceEn;
        String lang = Language.get(context);
        if (lang.equals(Language.English.getLang())) {
            res = resourceEn;
        } else if (lang.equals(Language.Japanese.getLang())) {
            res = resourceJa;
        } else if (lang.equals(Language.Korean.getLang())) {
            res = resourceKo;
        } else if (lang.equals(Language.Chinese_simplified.getLang())) {
            res = resourceCn;
        } else if (lang.equals(Language.Chinese_traditional.getLang())) {
            res = resourceTw;
        } else if (lang.equals(Language.Vietnamese.getLang())) {
            res = resourceVi;
        } else if (lang.equals(Language.Spanish.getLang())) {
            res = resourceEs;
        } else if (lang.equals(Language.Portuguese.getLang())) {
            res = resourcePt;
        } else if (lang.equals(Language.Thai.getLang())) {
            res = resourceTh;
        } else if (lang.equals(Language.Indonesian.getLang())) {
            res = resourceId;
        } else if (lang.equals(Language.Tagalog.getLang())) {
            res = resourceTl;
        } else if (lang.equals(Language.Nepali.getLang())) {
            res = resourceNe;
        } else if (lang.equals(Language.Khmer.getLang())) {
            res = resourceKm;
        } else if (lang.equals(Language.Burmese.getLang())) {
            res = resourceMy;
        } else if (lang.equals(Language.Mongolian.getLang())) {
            res = resourceMn;
        }
        return res;
    }

}
