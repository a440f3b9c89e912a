/*
 * Adds an announcement time string to an earthquake and reports its telegram type as
 * definite_earthquake. compareTo orders by id descending and then by announcement time descending,
 * both by plain String comparison. A sorted list therefore puts the highest id first and, within
 * one id, the latest announcement first.
 */
package jp.co.telvonia.safetyTips.android.model;

/**
 * This class expresses a single "definite_earthquake" telegram.
 * It has an announce(broadcast) time other than the elements of earthquake.
 */
public class DefiniteEarthquake extends Earthquake implements Comparable<DefiniteEarthquake>, ITelegram {
    private String announceDateTime;

    public DefiniteEarthquake(String id,
                              Epicenter epicenter,
                              String occurrenceDateTime,
                              SeismicIntensity maxIntensity,
                              String magnitude,
                              String depth,
                              String announceDateTime
    ) {
        super(
                id,
                epicenter,
                occurrenceDateTime,
                maxIntensity,
                magnitude,
                depth
        );
        this.announceDateTime = announceDateTime;
    }

    public String getAnnounceDateTime() {
        return announceDateTime;
    }

    @Override
    public int compareTo(DefiniteEarthquake o) {
        // The operands are swapped to get descending order, so id "B" sorts before "A". A null id
        // throws NullPointerException.
        int idCompareResult = o.getId().compareTo(this.getId());
        if (idCompareResult != 0) {
            return idCompareResult;
        }
        // Plain string order matches time order only when every value uses the same fixed-width
        // format.
        return o.getAnnounceDateTime().compareTo(announceDateTime);
    }

    @Override
    public EarthquakeTelegramType getType() {
        return EarthquakeTelegramType.definite_earthquake;
    }

}
