/*
 * Holds one broadcast from a local government: its id, message, announcement time string and
 * target areas, each a four-part numeric id. The constructor keeps the given list itself, and
 * addMunicipality appends to that same list. getElapsedTime turns the announcement time into whole
 * hours. getMunicipalityNameList turns the areas into display names through Settings and the app
 * database. Municipality is a non-static inner class, so each area holds its enclosing broadcast,
 * and both implement Serializable so they can be serialized together.
 */
package jp.co.telvonia.safetyTips.android.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.util.DatabaseHelper;

/**
 * 自治体からの配信
 */
public class CivilProtection implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 配信ID */
	private String id;
	/** メッセージ */
	private String message;
	/** 地域ID郡 */
	private List<Municipality> municipalityIds;
	/** 発行日時 */
	private String announcedDatetime;

	/**
	 * コンストラクタ
	 * @param id					配信ID
	 * @param message				メッセージ
	 * @param municipalityIds		地域ID郡
	 * @param announcedDatetime		発行日時
	 */
	public CivilProtection(String id, String message, List<Municipality> municipalityIds, String announcedDatetime)
	{
		this.id = id;
		this.message = message;
		this.municipalityIds = municipalityIds;
		this.announcedDatetime = announcedDatetime;
	}

	/** 配信ID取得 */
	public String getId() {
		return id;
	}

	/** 配信ID設定 */
	public void setId(String id) {
		this.id = id;
	}

	/** メッセージ取得 */
	public String getMessage() {
		return message;
	}

	/** メッセージ設定 */
	public void setMessage(String message) {
		this.message = message;
	}

	/** 地域ID名郡取得 */
	public List<Municipality> getMunicipality() {
		return municipalityIds;
	}

	/** 地域ID名郡設定 */
	public void setMunicipalityIds(List<Municipality> municipalityIds) {
		this.municipalityIds = municipalityIds;
	}

	/** 発行日時取得 */
	public String getAnnouncedDatetime() {
		return announcedDatetime;
	}

	/** 発行日時設定 */
	public void setAnnouncedDatetime(String announcedDatetime) {
		this.announcedDatetime = announcedDatetime;
	}

	/** 地域情報を追加 */
	public void addMunicipality(int col1, int col2, int col3, int col4) {
		// Appends to the list passed to the constructor; a null list there makes this throw
		// NullPointerException.
		municipalityIds.add(new Municipality(col1, col2, col3, col4));
	}

	/**
	 * 経過時間計算(時)
	 */
	public int getElapsedTime() throws ParseException {
        // 現在との差
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        // The text must match "yyyy/MM/dd HH:mm:ss" and is read in the device's default time zone;
        // otherwise a ParseException reaches the caller.
        Date before =sdf1.parse(this.announcedDatetime);
		Date now = new Date();
		long diff = now.getTime() - before.getTime();
		// Milliseconds to whole hours, truncated toward zero. For example, 5,400,000 ms (90
		// minutes) gives 1. A time in the future gives 0 or a negative value.
		return (int)(diff / 60 / 60 / 1000);
	}

	/**
	 * 地域名取得
	 * @return 地域名のリスト
	 */
	public List<String> getMunicipalityNameList(Context context) {
		// An empty area list yields an empty list.
		List<String> list = new ArrayList<>();
		for (Municipality municipality:municipalityIds) {
			// id0 == -1 means nationwide. It returns at once with only that label, dropping any
			// names gathered before it; the result from Arrays.asList is fixed-size.
			if (municipality.getId0() == -1) {
				// 全国
				return Arrays.asList(context.getString(R.string.civil_protection_all_municipality));
			} else {
				// A new Settings, DatabaseHelper and database handle are made for each area in the
				// loop.
				Settings s = new Settings(context);
				DatabaseHelper helper = new DatabaseHelper(context);
				List<String> ids = new ArrayList<>();
				// The ids go in order id0 to id3 as the address lookup arguments.
				ids.add(String.valueOf(municipality.id0));
				ids.add(String.valueOf(municipality.id1));
				ids.add(String.valueOf(municipality.id2));
				ids.add(String.valueOf(municipality.id3));
				SQLiteDatabase db = helper.openDb();
				list.add(s.getAddressName(db, ids.toArray(new String[ids.size()])));
			}
		}
		return list;
	}

	/**
	 * 配信対象地域（都道府県・自治体）
	 */
	public class Municipality implements Serializable{
		private static final long serialVersionUID = 1L;
		private int id0;
		private int id1;
		private int id2;
		private int id3;

		public Municipality(int col1, int col2, int col3, int col4) {
			this.id0 = col1;
			this.id1 = col2;
			this.id2 = col3;
			this.id3 = col4;
		}

		public int getId0() {
			return id0;
		}

		public void setId0(int id0) {
			this.id0 = id0;
		}

		public int getId1() {
			return id1;
		}

		public void setId1(int id1) {
			this.id1 = id1;
		}

		public int getId2() {
			return id2;
		}

		public void setId2(int id2) {
			this.id2 = id2;
		}

		public int getId3() {
			return id3;
		}

		public void setId3(int id3) {
			this.id3 = id3;
		}
	}
}
