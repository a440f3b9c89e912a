package jp.co.telvonia.safetyTips.android.model;

public class Eew extends Earthquake implements Comparable<Eew>, ITelegram {
	private String seq;

	/**
	 * constructor
	 * @param id				ID of telegram
	 * @param epicenter			epicenter
	 * @param happenedAt		quake happend datetime
	 * @param intensity			max seismic intensity
	 * @param magnitude			magnitude
	 * @param depth				depth
	 * @param seq				sequence number
	 */
	public Eew(String id, Epicenter epicenter, String happenedAt, SeismicIntensity intensity, String magnitude, String depth, String seq) {
		super(id, epicenter, happenedAt, intensity, magnitude, depth);

		this.seq = seq;
	}

	/**
	 * "final" maps to Integer.MAX_VALUE, so it outranks any numbered seq. Digits beyond int range
	 * throw NumberFormatException.
	 */
	public int getSeqNum() {
		if( seq.equals("final") ) {
			return Integer.MAX_VALUE;
		} else {
			return Integer.parseInt(seq);
		}
	}

	/**
	 * Orders by ID descending, then seq descending, so the final report comes first. Both seq
	 * values are non-negative, so the subtraction cannot overflow.
	 */
	public int compareTo(Eew another) {
		int iRet = another.getId().compareTo(getId());
		if( iRet != 0 ) {
			return iRet;
		}

		return another.getSeqNum() - this.getSeqNum();
	}

	@Override
	public EarthquakeTelegramType getType() {
		return EarthquakeTelegramType.eew;
	}
}
