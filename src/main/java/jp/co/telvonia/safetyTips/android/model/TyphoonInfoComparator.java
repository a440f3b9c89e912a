package jp.co.telvonia.safetyTips.android.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Locale;

//sort list by datetime
public class TyphoonInfoComparator implements Comparator<TyphoonInfo> {

    @Override
    public int compare(TyphoonInfo o1, TyphoonInfo o2) {
        // create date format on which parsing is done
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.JAPAN);
        //translate dates
        try {
            // Equal times give 0, so they keep their order. Unparseable dates give -1 after the
            // trace is printed.
            return sdf.parse(o1.datetime).compareTo(sdf.parse(o2.datetime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return -1;
    }
}
