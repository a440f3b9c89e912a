/*
 * Contract for objects that produce a localized string and take a localized name.
 */
package jp.co.telvonia.safetyTips.android.model;

public interface Localizable {

    enum Language {
        English, Japanese,
    }

    String localize();
    void setLocalizedName(String name);
}
