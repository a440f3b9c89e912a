/*
 * Two request codes for fetching heat-stroke data, each carrying a display name that localize and
 * toString return and that setLocalizedName can replace.
 */
package jp.co.telvonia.safetyTips.android.model;

/**
 * 熱中症情報を取得する際のリクエスト情報列挙
 */
public enum HeatstrokeGetData implements Localizable {
	HeatstrokeGetData1("0", "0"),
	HeatstrokeGetData2("1", "1");

	private String code;

	private String localized;

	/**
	 * コンストラクタ
	 * 
	 * @param code
	 *            コード
	 * @param localized
	 */
	HeatstrokeGetData(String code, String localized) {
		this.code = code;
		this.localized = localized;
	}

	/** {@inheritDoc} */
	@Override
	public void setLocalizedName(String name) {
		// Enum constants are single shared instances, so the new name is seen everywhere that
		// constant is used.
		this.localized = name;
	}

	@Override
	public String localize() {
		return localized;
	}

	/** {@inheritDoc} */
	@Override
	public String toString() {
		return localize();
	}

	/**
	 * 先頭のEnumを返す(要素がなければnull)
	 * 
	 * @param pos
	 *            リクエスト情報
	 * @return Enum
	 */
	public static HeatstrokeGetData heatstrokeGetData(String pos) {
		// The result is always HeatstrokeGetData1, whatever pos holds; a null pos throws
		// NullPointerException at equals.
		HeatstrokeGetData result = null;
		HeatstrokeGetData[] poss = values();
		if (poss.length > 0) {
			result = poss[0];
			if (pos.equals(result.code)) {
				pos.replace("0", "0");
			} else {
				pos.replace("1", "1");
			}
		}
		return result;
	}
}
