/*
 * Groups one earthquake's tsunami forecast regions into three lists by severity. Each getter hands
 * back the stored list object itself, so a change made through a getter shows in the holder. A
 * list that was never set stays null, so readers must check for null and not just for an empty
 * list.
 */
package jp.co.telvonia.safetyTips.android.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一つの地震の津波予報区リスト。設定されていないリストはnull。
 */
public class TsunamiInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 津波注意報の地域 */
	private ArrayList<String> advisoryList;
	/** 津波警報の地域 */
	private ArrayList<String> warningList;
	/** 大津波警報の地域 */
	private ArrayList<String> majorWarningList;

	public List<String> getAdvisoryList() {
		return advisoryList;
	}

	/**
	 * The ArrayList type, unlike List, is Serializable, so these fields keep the holder
	 * serializable.
	 */
	public void setAdvisoryList(ArrayList<String> advisoryList) {
		this.advisoryList = advisoryList;
	}

	public List<String> getWarningList() {
		return warningList;
	}

	public void setWarningList(ArrayList<String> warningList) {
		this.warningList = warningList;
	}

	public List<String> getMajorWarningList() {
		return majorWarningList;
	}

	public void setMajorWarningList(ArrayList<String> majorWarningList) {
		this.majorWarningList = majorWarningList;
	}
}
