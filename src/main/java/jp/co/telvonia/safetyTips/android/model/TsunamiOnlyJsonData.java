/*
 * Turns a JSON document with a creation time and a quake list into per-quake tsunami region lists,
 * and merges those lists by level on request. parseTsunamiOnlyJson first reads every quake's ID
 * and info object. A second pass builds a TsunamiInfo from each info whose TUNAMI object has a
 * type other than 解除, filling whichever of the advisory, warning and majorwarning lists are
 * present. Any failure while parsing, including a null or malformed string, gives error data with
 * no regions rather than a partial result.
 */
package jp.co.telvonia.safetyTips.android.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TsunamiOnlyJsonData implements Serializable {

	/** 今回の情報生成時刻 */
	private String createdTime;   

	/** 各地域の津波情報を保持するクラスのリスト */
	private ArrayList<TsunamiInfo> tsunamiInfos;

	public TsunamiOnlyJsonData(String createdTime) {
		this.createdTime = createdTime;
		this.tsunamiInfos = new ArrayList<>();
	}

	/**
	 * Leaves the region list null, so addTsunamiInfo and getTsunamiWarningRegions throw on such an
	 * instance; it is useful only as a receiver for parseTsunamiOnlyJson, which returns a new
	 * object.
	 */
	public TsunamiOnlyJsonData(){}

	/**
	 * No created time and no regions, so getTsunamiWarningRegions gives empty lists.
	 */
	static TsunamiOnlyJsonData getErrorData() {
		return new TsunamiOnlyJsonData(null); // データ空の時を想定
	}

	public void addTsunamiInfo(TsunamiInfo tsunamiInfo) {
		this.tsunamiInfos.add(tsunamiInfo);
	}

	/**
	 * areaType 1 collects advisory regions, 2 collects warning regions and 3 collects major
	 * warning regions; any other value gives an empty list. Lists are appended in stored order and
	 * duplicates are kept, so a region named by two quakes appears twice. A TsunamiInfo without
	 * the requested list is skipped.
	 */
	public ArrayList<String> getTsunamiWarningRegions(int areaType) {
		ArrayList<String> targetTsunamiArea = new ArrayList<>();

		for (TsunamiInfo tsunamiInfo : this.tsunamiInfos) {
			switch (areaType) {
				case 1: // アドバイザリ
					if (tsunamiInfo.getAdvisoryList() != null)
						targetTsunamiArea.addAll(tsunamiInfo.getAdvisoryList());
					break;
				case 2: // 通常の津波警報地域
					if (tsunamiInfo.getWarningList() != null)
						targetTsunamiArea.addAll(tsunamiInfo.getWarningList());
					break;
				case 3: // 大津波警報地域
					if (tsunamiInfo.getMajorWarningList() != null)
						targetTsunamiArea.addAll(tsunamiInfo.getMajorWarningList());
					break;
			}
		}

		return targetTsunamiArea;
	}

	/**
	 * A null argument throws at isEmpty and is caught below, so it also gives error data.
	 */
	public TsunamiOnlyJsonData parseTsunamiOnlyJson(String tsunamiJsonString) {

		TsunamiOnlyJsonData tsunamiJsonData;

		try {
			// データがない場合
			if(tsunamiJsonString.isEmpty())
				return getErrorData();

			JSONObject data = new JSONObject(tsunamiJsonString);

			/**
			 * 情報生成時刻の取得
			 */
			String createdTime = data.getString("createdtime");
			tsunamiJsonData = new TsunamiOnlyJsonData(createdTime);

			/**
			 * 地震情報JSONの解析
			 */
			ArrayList<QuakeData> quakeDatas = new ArrayList<>();
			JSONObject quakeListItem;
			JSONObject quakeJson;
			// A missing quakelist, quake, ID or info key throws and discards everything parsed so
			// far.
			JSONArray quakeList = data.getJSONArray("quakelist");
			for (int i = 0 ; i < quakeList.length(); i++) {
				quakeListItem = quakeList.getJSONObject(i);
				quakeJson = quakeListItem.getJSONObject("quake");

				/*
				 * ひとつの地震に対応する情報を一つのオブジェクトにまとめる
				 */
				QuakeData quakeData = new QuakeData();

				// - 地震のID
				String quakeId = quakeJson.getString("ID");
				quakeData.setQuakeId(quakeId);

				// - info
				JSONObject info_json = quakeJson.getJSONObject("info");
				quakeData.setInfoObject(info_json);

				//ArrayListに追加
				quakeDatas.add(quakeData);
			}
			
			for(int i = 0; i < quakeDatas.size(); i++) {
			JSONObject infoJson = quakeDatas.get(i).getInfoObject();
			// A TUNAMI object without a type key also throws here and ends in error data.
			if (infoJson.has("TUNAMI") && !infoJson.getJSONObject("TUNAMI").getString("type").equals("解除")) {
				/**
				 * 津波情報JSONの解析
				 */
				// 取得したinfoObjectがTUNAMIを含むものなら
					// 　取得したinfoObjectから津波情報のオブジェクトを取り出し
					JSONObject tsunamiJson = infoJson.getJSONObject("TUNAMI");

					TsunamiInfo tsunamiInfo = new TsunamiInfo();

					/**
					 * アドバイザリ地域リスト
					 */
					if (tsunamiJson.has("advisory")) {
						JSONArray advisoryJsonArray = tsunamiJson.getJSONArray("advisory");
						ArrayList<String> advisoryList = new ArrayList<>();

						for (int arrayIndex = 0; arrayIndex < advisoryJsonArray.length(); arrayIndex++) {
							advisoryList.add(advisoryJsonArray.getString(arrayIndex));
						}
						tsunamiInfo.setAdvisoryList(advisoryList);
					}


					/**
					 * 津波地域リスト
					 */
					if (tsunamiJson.has("warning")) {
						JSONArray warningJsonArray = tsunamiJson.getJSONArray("warning");
						ArrayList<String> warningList = new ArrayList<>();
						for (int arrayIndex = 0; arrayIndex < warningJsonArray.length(); arrayIndex++) {
							warningList.add(warningJsonArray.getString(arrayIndex));
						}
						tsunamiInfo.setWarningList(warningList);
					}

					/**
					 * 大津波地域リスト
					 */
					if (tsunamiJson.has("majorwarning")) {
						JSONArray majorwarningJsonArray = tsunamiJson.getJSONArray("majorwarning");
						ArrayList<String> majorWarningList = new ArrayList<>();
						for (int arrayIndex = 0; arrayIndex < majorwarningJsonArray.length(); arrayIndex++) {
							majorWarningList.add(majorwarningJsonArray.getString(arrayIndex));
						}
						tsunamiInfo.setMajorWarningList(majorWarningList);
					}
					tsunamiJsonData.addTsunamiInfo(tsunamiInfo);

				}
			}

		} catch(Exception ex) {
			// Every exception lands here, so callers cannot tell malformed input from an empty
			// string.
			tsunamiJsonData = getErrorData();
		}

		return tsunamiJsonData;

	}
}
