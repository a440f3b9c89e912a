/*
 * Ties each tsunami warning level to a drawable resource id and a color resource id. NO_WARNINGS
 * uses -1 for both, so callers must handle that level before loading either resource.
 */
package jp.co.telvonia.safetyTips.android.model;

import jp.co.telvonia.safetyTips.android.R;

public enum TsunamiWarningLevel {
    NO_WARNINGS(-1, -1),
    TSUNAMI_ADVISORY(R.drawable.icon_tsunami_advisory, R.color.tsunami_advisory),
    TSUNAMI_WARNING(R.drawable.icon_tsunami_warning, R.color.tsunami_warning),
    MAJOR_TSUNAMI_WARNING(R.drawable.icon_major_tsunami_warning, R.color.major_tsunami_warning);

    private int iconResId;
    private int colorResId;

    TsunamiWarningLevel(int iconResId, int colorResId) {
        this.iconResId = iconResId;
        this.colorResId = colorResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getColorResId() {
        return colorResId;
    }
}
