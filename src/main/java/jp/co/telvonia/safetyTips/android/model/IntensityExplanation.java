/*
 * Seven explanation entries, intensity 3 through 7, each pairing title and body string resources
 * with an image drawable. getIndexFromIntensity turns an intensity string into the position of the
 * matching entry, so callers can index a list built in declaration order.
 */
package jp.co.telvonia.safetyTips.android.model;

import jp.co.telvonia.safetyTips.android.R;

public enum IntensityExplanation {
    Intensity3(R.string.intensity_3, R.string.about_intensity_3, R.drawable.intensity3),
    Intensity4(R.string.intensity_4, R.string.about_intensity_4, R.drawable.intensity4),
    Intensity5l(R.string.intensity_5l, R.string.about_intensity_5l, R.drawable.intensity5l),
    Intensity5u(R.string.intensity_5u, R.string.about_intensity_5u, R.drawable.intensity5u),
    Intensity6l(R.string.intensity_6l, R.string.about_intensity_6l, R.drawable.intensity6l),
    Intensity6u(R.string.intensity_6u, R.string.about_intensity_6u, R.drawable.intensity6u),
    Intensity7(R.string.intensity_7, R.string.about_intensity_7, R.drawable.intensity7);

    /**
     * Resource ids set once by the constructor and only read afterwards.
     */
    private int titleId;
    private int textId;
    private int imageId;

    private IntensityExplanation(int titleId, int textId, int imageId) {
        this.titleId = titleId;
        this.textId = textId;
        this.imageId = imageId;
    }


    public int getTitleId() {
        return titleId;
    }
    public int getTextId() {
        return textId;
    }
    public int getImageId() {
        return imageId;
    }
    /**
     * Parses the string with SeismicIntensity.specifySeismicIntensity and returns the ordinal of
     * the matching entry, so the result is always 0 to 6; for example intensity5upper maps to
     * Intensity5u, ordinal 3. Reordering the constants changes these indices.
     */
    public static int getIndexFromIntensity(String intensity) {
        SeismicIntensity seismicIntensity = SeismicIntensity.specifySeismicIntensity(intensity);
        IntensityExplanation intensityExplanation = null;
        switch(seismicIntensity) {
            case intensity3:
                intensityExplanation = IntensityExplanation.Intensity3;
                break;
            case intensity4:
                intensityExplanation = IntensityExplanation.Intensity4;
                break;
            case intensity5lower:
                intensityExplanation = IntensityExplanation.Intensity5l;
                break;
            case intensity5upper:
                intensityExplanation = IntensityExplanation.Intensity5u;
                break;
            case intensity6lower:
                intensityExplanation = IntensityExplanation.Intensity6l;
                break;
            case intensity6upper:
                intensityExplanation = IntensityExplanation.Intensity6u;
                break;
            case intensity7:
                intensityExplanation = IntensityExplanation.Intensity7;
                break;
            // Any SeismicIntensity value not listed above falls back to Intensity3, giving index
            // 0, the same result as a real intensity 3.
            default:
                intensityExplanation = IntensityExplanation.Intensity3;
                break;
        }
        return intensityExplanation.ordinal();

    }
}
