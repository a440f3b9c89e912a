/*
 * Builds the list of earthquakes to display from parsed telegrams. Definite quakes are reduced to
 * one per run of identical IDs, and tsunami telegrams are merged into one TsunamiWarnings per
 * earthquake ID. When any warning is active, warnings are attached to matching definite quakes,
 * EEWs matching a still-unattached warning are added, and the result is sorted by ID descending. A
 * final filter keeps quakes with intensity 3 or above or with tsunami warnings. Attaching warnings
 * changes the Earthquake objects taken from ParsedTelegrams.
 */
package jp.co.telvonia.safetyTips.android.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EarthquakeSelector {

	/**
	 * 表示に使う地震リストを生成
	 *
	 * @param pt 地震報
	 * @return 地震リスト
	 */
	public List<Earthquake> makeList(ParsedTelegrams pt) {
		List<Earthquake> quakeList = oldFilter(pt.getDefiniteQuakeList());

		List<TsunamiWarnings> tsunamiWarningList = new TsunamiWarningsMaker().make(pt.getTsunamiTelegramList());

		// 津波警報がある場合、EEWとマッチングし、
		// 紐付く EEW があれば、それも表示対象に加える
		// 最大震度は抑制しない
		if( hasTsunamiWarnings(tsunamiWarningList) )
		{
			// マッチングし、津波警報を紐付け
			List<Earthquake> boundTsunamiQuakeList = bindTsunamiToQuakeList(quakeList, tsunamiWarningList);
			// 重複を除いた EEW を取得
			List<Earthquake> noBindTsunamiEewList = oldFilter(pt.getEewList());

			List<Earthquake> eewHaveTsunami = findEewsHaveTsunami(boundTsunamiQuakeList, noBindTsunamiEewList, tsunamiWarningList);

			// 各配列を合併
			quakeList = insertEarthquakes(boundTsunamiQuakeList, eewHaveTsunami);
		}

		// With no active warning, the deduplicated definite list reaches the filter in its
		// original order, unsorted.
		return showFilter(quakeList);
	}

	// 配列を走査し、IDが直前のものと同じものは削除
	private List<Earthquake> oldFilter(List<? extends Earthquake> earthQuakeList) {
		List<Earthquake> list = new ArrayList<Earthquake>();
	
		String lastId = null;

		// Only adjacent duplicates are dropped, and the first of each run is kept: IDs A, A, B, A
		// give A, B, A. lastId starts null, so the first item is kept.
		for ( Earthquake earthquake : earthQuakeList ) {
			if ( earthquake.getId().equals(lastId) == false ) {
				list.add(earthquake);
			}
			lastId = earthquake.getId();
		}

		return list;
	}

	private List<Earthquake> showFilter(List<? extends Earthquake> earthQuakeList) {
		List<Earthquake> list = new ArrayList<Earthquake>();

		for ( Earthquake earthquake : earthQuakeList ) {
			if ( toShow(earthquake) ) {
				list.add(earthquake);
			}
		}

		return list;
	}

	/**
	 * Shown when intensity is 3 or higher or a tsunami warning is attached; any other intensity
	 * falls to default and depends on the tsunami check.
	 */
	private boolean toShow(Earthquake earthquake) {
		SeismicIntensity intensity = earthquake.getMaxIntensity();

		boolean intensityToShow = false;

		switch ( intensity ) {
		case intensity3:
		case intensity4:
		case intensity5lower:
		case intensity5upper:
		case intensity6lower:
		case intensity6upper:
		case intensity7:
			intensityToShow = true;
			break;
		default:
			break;
		}

		boolean hasTsunami = earthquake.hasTsunamiWarnings();
		if ( intensityToShow == false && hasTsunami == false ) {
			return false;
		}

		return true;
	}

	/**
	 * Sets warnings on matching quakes in place and returns the same list object.
	 */
	private List<Earthquake> bindTsunamiToQuakeList(List<Earthquake> eqList, List<TsunamiWarnings> tsunami) {
		for ( Earthquake eq : eqList ) {
			for ( TsunamiWarnings tw : tsunami ) {
				if ( eq.getId().equals(tw.getId()) ) {
					eq.setTsunamiWarnings(tw);
				}
			}
		}

		return eqList;
	}

	/**
	 * Returns, in tsunamiList order, the warnings whose ID matches no quake in quakeList.
	 */
	private List<TsunamiWarnings> findNoBoundWarnings(List<Earthquake> quakeList,
		List<TsunamiWarnings> tsunamiList) {
		List<TsunamiWarnings> list = new ArrayList<TsunamiWarnings>();

		for( TsunamiWarnings warnings : tsunamiList ) {
			boolean bound = false;
			for( Earthquake quake : quakeList ) {
				if( quake.getId().equals(warnings.getId()) ) {
					bound = true;
					break;
				}
			}
			// not bound warnings
			if( bound == false ) {
				list.add(warnings);
			}
		}

		return list;
	}

	/**
	 * tsunamiが紐付くEEWを取得
	 * @param boundTsunamiQuakeList 津波が紐付いた確定地震
	 * @param noBindTsunamiEewList 津波が紐付いていない EEW
	 * @param tsunamiWarningList 津波情報
	 * @return 津波が紐付いた EEW
	 */
	private List<Earthquake> findEewsHaveTsunami(List<Earthquake> boundTsunamiQuakeList, List<Earthquake> noBindTsunamiEewList, List<TsunamiWarnings> tsunamiWarningList) {

		// Only warnings not already attached to a definite quake are offered to EEWs, so an EEW
		// sharing a bound warning's ID is not added.
		List<TsunamiWarnings> noBoundTsunamiList = findNoBoundWarnings(boundTsunamiQuakeList, tsunamiWarningList);
		List<Earthquake> eewHaveTsunami = new ArrayList<Earthquake>();

		// 未対応の津波情報がある
		if( noBoundTsunamiList.isEmpty() == false )
		{
			for ( Earthquake eq : noBindTsunamiEewList ) {
				// TsunamiWarnings を走査して同じ ID があるか調査
				// あれば eq に tsunamiWarnings を追加し eewHaveTsunami に追加
				for ( TsunamiWarnings tw : noBoundTsunamiList ) {
					if ( eq.getId().equals(tw.getId()) ) {
						eq.setTsunamiWarnings(tw);
						// TsunamiWarningsMaker creates one entry per ID, so each EEW is added at
						// most once.
						eewHaveTsunami.add(eq);
					}
				}
			}
		}

		return eewHaveTsunami;
	}

	private boolean hasTsunamiWarnings(List<TsunamiWarnings> list) {
		if( list == null || list.isEmpty() ) {
			return false;
		}

		for( TsunamiWarnings warnings : list ) {
			if( warnings.hasTsunamiWarnings() ) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Appends to and sorts quakeList itself, so the caller's list is changed and also returned.
	 */
	private List<Earthquake> insertEarthquakes(List<Earthquake> quakeList, List<Earthquake> eewList) {
		quakeList.addAll(eewList);

		Collections.sort(quakeList, new EarthquakeComparator());

		return quakeList;
	}

	private class EarthquakeComparator implements Comparator<Earthquake> {

		@Override
		public int compare(Earthquake lhs, Earthquake rhs) {
			// Reversed arguments put the highest ID first; IDs of equal 14-digit length compare as
			// strings the same way they would as numbers.
			return rhs.getId().compareTo(lhs.getId());
		}
	}

	/**
	 * TsunamiWarnings(複数 telegram のまとめ) を生成
	 *
	 */
	private class TsunamiWarningsMaker {

		/**
		 * A telegram may list several IDs. Each ID gets one TsunamiWarnings, found by linear
		 * search or newly created, and each kept telegram adds its regions under its own level.
		 */
		public List<TsunamiWarnings> make(List<TsunamiWarningTelegram> tsunamiTelegramList) {
			// This resolves to the inner class's oldFilter, which shadows the outer one.
			List<TsunamiWarningTelegram> recentTelegramList = oldFilter(tsunamiTelegramList);
			List<TsunamiWarnings> tsunamiList = new ArrayList<TsunamiWarnings>();
			for( TsunamiWarningTelegram telegram : recentTelegramList ) {
				for( String id : telegram.getIdList() ) {
					TsunamiWarnings warnings = findTsunamiWarning(tsunamiList, id);
					if( warnings == null ) {
						warnings = new TsunamiWarnings(id);
						tsunamiList.add(warnings);
					}
					warnings.addRegions(telegram.getRegionNameList(), telegram.getTsunamiWarningLevel());
				}
			}
			return tsunamiList;
		}

		// 同じIDが続く間は、最初の電文と同じ発表日時のものだけを残す
		private List<TsunamiWarningTelegram> oldFilter(List<TsunamiWarningTelegram> tsunamiList) {
			List<TsunamiWarningTelegram> list = new ArrayList<TsunamiWarningTelegram>();

			String lastId = null;
			String lastAnnounceDatetime = null;

			for ( TsunamiWarningTelegram tsunami : tsunamiList ) {
				// A new ID run resets the reference announce time. For example, telegrams for X
				// announced at T2, T2, T1 keep the first two, because T1 differs from the run's
				// first time.
				if ( tsunami.getIds().equals(lastId) == false ) {
					lastId = tsunami.getIds();
					lastAnnounceDatetime = tsunami.getAnnounceDateTime();
				}

				if ( tsunami.getAnnounceDateTime().equals(lastAnnounceDatetime) ) {
					list.add(tsunami);
				}
			}

			return list;
		}

		private TsunamiWarnings findTsunamiWarning(List<TsunamiWarnings> tsunamiWarningsList, String id) {
			for ( TsunamiWarnings warning : tsunamiWarningsList ) {
				if ( warning.getId().equals(id) ) {
					return warning;
				}
			}
			return null;
		}
	}
}
