/*
 * Lists the stay purposes, each with a numeric ID and a label string resource, and maps a stored
 * ID back to its value.
 */
package jp.co.telvonia.safetyTips.android.model;

import java.util.Arrays;
import java.util.Optional;

import jp.co.telvonia.safetyTips.android.R;

public enum PurposeOfStay {

    /**
     * NONE carries 0 instead of a string resource, so it has no label text.
     */
    NONE(0, 0),
    TRAVEL(1, R.string.tutorial_stay_purpose_travel),
    OTHER(-1, R.string.tutorial_stay_purpose_other),
    ;

    private final int id;
    private final int stringId;

    PurposeOfStay(int id, int stringId) {
        this.id = id;
        this.stringId = stringId;
    }

    public int getId() {
        return id;
    }

    public int getStringId() {
        return stringId;
    }

    /**
     * Returns empty for any ID other than 0, 1 or -1.
     */
    public static Optional<PurposeOfStay> fromId(int id) {
        return Arrays.stream(values())
                .filter(p -> p.getId() == id)
                .findFirst();
    }

}
