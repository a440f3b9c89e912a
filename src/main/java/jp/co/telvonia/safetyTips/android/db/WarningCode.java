package jp.co.telvonia.safetyTips.android.db;

import java.io.Serializable;

/**
 * Holder for one row of the WarningCode table, with the name in the current language. type is
 * "1" (advisory), "2" or "3", compared as text and parsed as an integer by the callers.
 */
public class WarningCode implements Serializable {

	/**
	 * シリアルバージョンUID
	 */
	private static final long serialVersionUID = 1L;

	/** 種別 **/
	private String type;

	/** 警報・注意報コード **/
	private String code;

	/** 警報・注意報名 **/
	private String name;

	public String getType() {
	    return this.type;
	}

	public void setType(String type) {
	    this.type = type;
	}

	public String getCode() {
	    return this.code;
	}

	public void setCode(String code) {
	    this.code = code;
	}

	public String getName() {
	    return this.name;
	}

	public void setName(String name) {
	    this.name = name;
	}
}
