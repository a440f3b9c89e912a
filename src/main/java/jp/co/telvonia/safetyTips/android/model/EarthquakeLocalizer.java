/*
 * Rewrites earthquake data for the selected UI language. localize opens the app database once and
 * works through each earthquake. For each one it first rebuilds the tsunami warnings with
 * translated region names. Then it replaces the epicenter name, Japanese "unknown"/"very shallow"
 * values and five intensity names. The same earthquake objects are changed in place and returned
 * in a new list. mDb is open only during localize, and the private helpers depend on that.
 */
package jp.co.telvonia.safetyTips.android.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.util.DatabaseHelper;

/**
 * This class localizes earthquake info-data.
 */
public class EarthquakeLocalizer {
    /**
     * Japanese source names are looked up in these columns. The column to read comes from the
     * string resources EPI_CENTER_NAME and WARNING_REGION_NAME, so each locale's resources choose
     * it.
     */
    private static final String EPI_TABLE = "EpiCenter";
    private static final String EPI_COLUMN_NAME = "EpiCenterName";
    private static final String WARNING_TABLE = "WarningRegion";
    private static final String WARNING_COLUMN_NAME = "WarningRegionName";

    private Context mContext;
    private SQLiteDatabase mDb;
    private DatabaseHelper mHelper;

    public EarthquakeLocalizer(Context context) {
        this.mContext = context;
    }

    public List<Earthquake> localize(List<Earthquake> earthquakes) {
        List<Earthquake> localEarthquakes = new ArrayList<>();
        try {
            // Helper and database are kept in fields so the private methods can query them.
            // Because they are shared fields, a single instance should not run localize twice at
            // once.
            mHelper = new DatabaseHelper(mContext);
            mDb = mHelper.openDb();

            for (Earthquake earthquake : earthquakes) {
                // A new TsunamiWarnings object replaces the old one instead of being edited.
                if (earthquake.hasTsunamiWarnings()) {
                    earthquake.setTsunamiWarnings(localizeTsunami(earthquake.getTsunamiWarnings()));
                }

                // The same object comes back changed, so the caller's input list also sees the new
                // values.
                earthquake = localizeEarthquake(earthquake);

                localEarthquakes.add(earthquake);
            }
        } finally {
            mDb.close();
            mHelper.close();
        }
        return localEarthquakes;
    }

    private Earthquake localizeEarthquake(Earthquake earthquake) {
        earthquake.setEpicenter(localizeEpicenter(earthquake.getEpicenter()));

        final String UNKNOWN = mContext.getString(R.string.detail_unknown);
        final String QUITE_SHALLOW = mContext.getString(R.string.detail_depth_quite_shallow);
        final String INTENSITY_5_L = mContext.getString(R.string.intensity_detail_5l);
        final String INTENSITY_5_U = mContext.getString(R.string.intensity_detail_5u);
        final String INTENSITY_6_L = mContext.getString(R.string.intensity_detail_6l);
        final String INTENSITY_6_U = mContext.getString(R.string.intensity_detail_6u);

        // Only the exact Japanese strings are replaced; any other depth is kept. Depth and
        // magnitude must be non-null.
        if (earthquake.getDepth().equals("不明")) {
            earthquake.setDepth(UNKNOWN);
        } else if (earthquake.getDepth().equals("ごく浅い")) {
            earthquake.setDepth(QUITE_SHALLOW);
        }

        if (earthquake.getMagnitude().equals("不明")) {
            earthquake.setMagnitude(UNKNOWN);
        }

        // 震度5弱〜6強と不明のみローカライズされた名称を設定する
        if (earthquake.getMaxIntensity().name().equals("intensity5lower")) {
            earthquake.getMaxIntensity().setLocalizedName(INTENSITY_5_L);
        } else if (earthquake.getMaxIntensity().name().equals("intensity5upper")) {
            earthquake.getMaxIntensity().setLocalizedName(INTENSITY_5_U);
        } else if (earthquake.getMaxIntensity().name().equals("intensity6lower")) {
            earthquake.getMaxIntensity().setLocalizedName(INTENSITY_6_L);
        } else if (earthquake.getMaxIntensity().name().equals("intensity6upper")) {
            earthquake.getMaxIntensity().setLocalizedName(INTENSITY_6_U);
        } else if (earthquake.getMaxIntensity().name().equals("intensityUnknown")) {
            earthquake.getMaxIntensity().setLocalizedName(UNKNOWN);
        }

        return earthquake;
    }

    private Epicenter localizeEpicenter(Epicenter epicenter) {
        String name = epicenter.getName();

        String egName = mContext.getString(R.string.EPI_CENTER_NAME);
        // The column name cannot be bound as a parameter, so it is built into the SQL text, while
        // the looked-up name is passed through ?.
        String sql = "SELECT " + egName + " FROM " + EPI_TABLE + " WHERE " + EPI_COLUMN_NAME + " == ?;";
        Cursor cursor = mDb.rawQuery(sql, new String[]{name});

        // The source name is the fallback and is overwritten only when a row is found.
        epicenter.setLocalizedName(name);
        if (cursor.moveToFirst()) {
            epicenter.setLocalizedName(cursor.getString(0));
        }
        cursor.close();

        final String UNKNOWN = mContext.getString(R.string.detail_unknown);
        // Latitude and longitude get the same "unknown" replacement as depth.
        if (epicenter.getLatitude().equals("不明")) {
            epicenter.setLatitude(UNKNOWN);
        }
        if (epicenter.getLongitude().equals("不明")) {
            epicenter.setLongitude(UNKNOWN);
        }

        return epicenter;
    }

    private TsunamiWarnings localizeTsunami(TsunamiWarnings warnings) {
        TsunamiWarnings localWarnings = new TsunamiWarnings(warnings.getId());
        List<String> names;

        // When Japanese is selected, region names are kept and no database lookup is done.
        String selectedLang = Language.get(mContext);
        String japaneseLang = Language.Japanese.getLang();

        // 最大警報レベル以下のすべてのレベルを処理する（フォールスルー）
        switch (warnings.getMaxWarningLevel()) {
            case MAJOR_TSUNAMI_WARNING:
                names = warnings.getMajorTsunamiWarningNameList();
                names = japaneseLang.equals(selectedLang) ? names : localizeTsunamiRegions(names);
                localWarnings.addRegions(names, TsunamiWarningLevel.MAJOR_TSUNAMI_WARNING);
            case TSUNAMI_WARNING:
                names = warnings.getTsunamiWarningNameList();
                names = japaneseLang.equals(selectedLang) ? names : localizeTsunamiRegions(names);
                localWarnings.addRegions(names, TsunamiWarningLevel.TSUNAMI_WARNING);
            case TSUNAMI_ADVISORY:
                names = warnings.getTsunamiAdvisoryNameList();
                names = japaneseLang.equals(selectedLang) ? names : localizeTsunamiRegions(names);
                localWarnings.addRegions(names, TsunamiWarningLevel.TSUNAMI_ADVISORY);
                break;
            default:
                break;
        }

        return localWarnings;
    }

    private List<String> localizeTsunamiRegions(List<String> regions) {
        List<String> localRegions = new ArrayList<>();

        for (String s : regions) {

            String wrName = mContext.getString(R.string.WARNING_REGION_NAME);
            String sql = "SELECT " + wrName + " FROM " + WARNING_TABLE + " WHERE " + WARNING_COLUMN_NAME + " == ?;";
            Cursor cursor = mDb.rawQuery(sql, new String[]{s});

            // Regions with no matching row are dropped, so three source regions with one unmatched
            // give a list of two.
            if (cursor.moveToFirst()) {
                localRegions.add(cursor.getString(0));
            }
            cursor.close();
        }

        return localRegions;
    }
}
