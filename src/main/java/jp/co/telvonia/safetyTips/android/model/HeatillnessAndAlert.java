/*
 * Pairs a location slot and heat-stroke level with the two day statuses, and maps those values to
 * string and color resource IDs for display. The level lookups take the level as an argument
 * rather than reading the field, so pass getLevel() to use the stored one.
 */
package jp.co.telvonia.safetyTips.android.model;

import jp.co.telvonia.safetyTips.android.R;

public class HeatillnessAndAlert {
	private String which;
	private int level;
	private int day1_status;
	private int day2_status;
	
	public HeatillnessAndAlert(String which, int level, int day1_status, int day2_status) {
		this.which = which;
		this.level = level;
		this.day1_status = day1_status;
		this.day2_status = day2_status;
	}
	
	public int getLocationLabelId() {
		// -1 is returned for any which outside 1 to 6, including a non-numeric or null string,
		// which makes parseInt throw NumberFormatException. Example: "3" gives
		// key_displayed_location_label3, "7" gives -1.
		int resId = -1;
		try {
			int codeNumber = Integer.parseInt(which);
			switch (codeNumber) {
			case 1:
				resId = R.string.key_displayed_location_label1;
				break;
			case 2:
				resId = R.string.key_displayed_location_label2;
				break;
			case 3:
				resId = R.string.key_displayed_location_label3;
				break;
			case 4:
				resId = R.string.key_displayed_location_label4;
				break;
			case 5:
				resId = R.string.key_displayed_location_label5;
				break;
			case 6:
				resId = R.string.key_displayed_location_label6;
				break;
			default:
				break;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return resId;
	}

	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public String getWhich() {
		return which;
	}
	public void setWhich(String which) {
		this.which = which;
	}
	
	public int getDay1_status() {
		return day1_status;
	}
	public int getDay2_status() {
		return day2_status;
	}
	
	public int getHeatStrokeLevelColorId(int level) {
		// Levels 1 to 4 get their own color; anything else, 0 or 5 included, falls back to
		// heatstroke_level_none.
		int resId = R.color.heatstroke_level_none;
		switch (level) {
		case 1:
			resId = R.color.heatstroke_level1;
			break;
		case 2:
			resId = R.color.heatstroke_level2;
			break;
		case 3:
			resId = R.color.heatstroke_level3;
			break;
		case 4:
			resId = R.color.heatstroke_level4;
			break;

		default:
			break;
		}
		return resId;
	}
	
	public int getHeatStrokeLevelFontColorId(int level) {
		// Levels 1 to 3 share one font color and 4 has its own; all others stay main_gray.
		int resId = R.color.main_gray;
		switch (level) {
		case 1:
		case 2:
		case 3:
			resId = R.color.heat_illness_level_font_color1;
			break;
		case 4:
			resId = R.color.heat_illness_level_font_color2;
			break;

		default:
			break;
		}
		return resId;
	}
	
	public int getHeatStrokeLevelNameId(int level) {
		// Same 1 to 4 mapping as the colors, with heatstroke_none for any other value.
		int resId = R.string.heatstroke_none;
		switch (level) {
		case 1:
			resId = R.string.heatstroke_level1;
			break;
		case 2:
			resId = R.string.heatstroke_level2;
			break;
		case 3:
			resId = R.string.heatstroke_level3;
			break;
		case 4:
			resId = R.string.heatstroke_level4;
			break;

		default:
			break;
		}
		return resId;
	}
}
