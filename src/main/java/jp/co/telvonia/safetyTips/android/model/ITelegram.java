/*
 * Contract for a telegram that reports its EarthquakeTelegramType.
 */
package jp.co.telvonia.safetyTips.android.model;

public interface ITelegram {

    EarthquakeTelegramType getType();
}
