/*
 * Mutable record of one earthquake: id, epicenter, occurrence time, maximum intensity, magnitude,
 * depth and tsunami warnings. Magnitude and depth are strings because they may hold text such as
 * "不明", which EarthquakeLocalizer replaces through the setters. For serialization to succeed,
 * Epicenter, SeismicIntensity and TsunamiWarnings must be Serializable too.
 */
package jp.co.telvonia.safetyTips.android.model;

import java.io.Serializable;

/**
 * This class expresses earthquake data.
 */
public class Earthquake implements Serializable {
    private String id;
    private Epicenter epicenter;
    private String occurrenceDateTime;
    private SeismicIntensity maxIntensity;
    private String magnitude;
    private String depth;
    /**
     * Never null after construction unless setTsunamiWarnings(null) is called, which would make
     * hasTsunamiWarnings throw.
     */
    private TsunamiWarnings tsunamiWarnings;

    public Earthquake(String id, Epicenter epicenter, String occurrenceDateTime, SeismicIntensity maxIntensity, String magnitude, String depth) {
        this.id = id;
        this.epicenter = epicenter;
        this.occurrenceDateTime = occurrenceDateTime;
        this.maxIntensity = maxIntensity;
        this.magnitude = magnitude;
        this.depth = depth;
        // Starts with a TsunamiWarnings keyed by the same id, so every earthquake has one to
        // query.
        this.tsunamiWarnings = new TsunamiWarnings(id);
    }

    public String getId() {
        return id;
    }

    public void setEpicenter(Epicenter epicenter) {
        this.epicenter = epicenter;
    }

    public Epicenter getEpicenter() {
        return epicenter;
    }

    public String getOccurrenceDateTime() {
        return occurrenceDateTime;
    }

    public void setMaxIntensity(SeismicIntensity maxIntensity) {
        this.maxIntensity = maxIntensity;
    }

    public SeismicIntensity getMaxIntensity() {
        return maxIntensity;
    }

    public void setMagnitude(String magnitude) {
        this.magnitude = magnitude;
    }

    public String getMagnitude() {
        return magnitude;
    }

    public void setDepth(String depth) {
        this.depth = depth;
    }

    public String getDepth() {
        return depth;
    }

    /**
     * The answer depends only on the held TsunamiWarnings.
     */
    public boolean hasTsunamiWarnings() {
        return this.tsunamiWarnings.hasTsunamiWarnings();
    }

    public void setTsunamiWarnings(TsunamiWarnings tsunamiWarnings) {
        this.tsunamiWarnings = tsunamiWarnings;
    }

    public TsunamiWarnings getTsunamiWarnings() {
        return this.tsunamiWarnings;
    }
}
