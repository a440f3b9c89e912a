/*
 * Tags the three telegram kinds; Eew reports itself as eew through getType.
 */
package jp.co.telvonia.safetyTips.android.model;

public enum EarthquakeTelegramType {
	eew,
	definite_earthquake,
	tsunami_warning
}
