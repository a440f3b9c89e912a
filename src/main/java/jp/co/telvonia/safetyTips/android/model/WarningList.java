/*
 * Derives a warning level for earthquakes and eruptions from the time of the last matching push
 * saved in Settings, compared with a now supplied by the caller. Both return NO_WARNING once 12
 * hours have passed, and an eruption push inside that window always gives EMERGENCY_WARNING.
 */
package jp.co.telvonia.safetyTips.android.model;

import android.content.Context;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import jp.co.telvonia.safetyTips.android.R;

public class WarningList {
    public enum WarningLevel
    {
        NO_WARNING,
        ADVISORY,
        WARNING,
        EMERGENCY_WARNING
    }

    public static WarningLevel getEarthquakeWarning(Context context, Date now) {
        Settings settings = new Settings(context);
        Date eewDate = settings.loadPushDate(R.string.key_recieved_eew_push);
        // Elapsed milliseconds; 12 hours is 43,200,000 ms, so a push 11 hours ago still counts.
        long duration = now.getTime() - eewDate.getTime();

        if(duration < TimeUnit.HOURS.toMillis(12)) {
            SeismicIntensity maxIntensity = SeismicIntensity.specifySeismicIntensity(settings.loadIntensity());

            // Intensity 6 lower and above maps to EMERGENCY_WARNING, 5 lower and 5 upper to
            // WARNING, and everything else to NO_WARNING, including values with no case here;
            // ADVISORY is never returned.
            switch (maxIntensity) {
                case intensity7:
                case intensity6upper:
                case intensity6lower:
                    return WarningLevel.EMERGENCY_WARNING;
                case intensity5upper:
                case intensity5lower:
                    return WarningLevel.WARNING;
                case intensity4:
                case intensity3:
                default:
                    return WarningLevel.NO_WARNING;
            }
        } else {
            return WarningLevel.NO_WARNING;
        }
    }

    public static WarningLevel getVolcanicWarning(Context context, Date now) {
        Settings settings = new Settings(context);
        Date eruptionDate = settings.loadPushDate(R.string.key_recieved_eruption_push);

        if(now.getTime() - eruptionDate.getTime() < TimeUnit.HOURS.toMillis(12)) {
            return WarningLevel.EMERGENCY_WARNING;
        } else {
            return WarningLevel.NO_WARNING;
        }
    }
}
