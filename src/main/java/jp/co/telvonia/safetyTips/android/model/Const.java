package jp.co.telvonia.safetyTips.android.model;

/**
 * This class defines constant values.
 */
public class Const {

	/**
	 * Heat stroke index levels. The values are not consecutive, and 2 has no constant here.
	 */
	public static class HeatStroke {
		/** 熱中症 指数レベル：なし */
		public static final int STATUS_NONE = 0;
		/** 熱中症 指数レベル：注意 */
		public static final int STATUS_HEAT_STROKE_ALERT = 1;
		/** 熱中症 指数レベル：特別警戒 */
		public static final int STATUS_SPECIAL_HEAT_STROKE_ALERT = 3;
		/** 熱中症 指数レベル：期限切れ */
		public static final int STATUS_OUT_OF_TIME = 9;

	}

}
