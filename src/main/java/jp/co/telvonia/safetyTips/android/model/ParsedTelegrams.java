/*
 * Collects telegrams into one list and hands them back split by type. Each typed getter filters on
 * getType, casts to the matching class and sorts the result by that class's natural order into a
 * new list. getTelegramList returns the stored list itself, so changes made through it affect
 * later filtering.
 */
package jp.co.telvonia.safetyTips.android.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ParsedTelegrams {

    private List<ITelegram> telegramList = new ArrayList<>();

    public List<ITelegram> getTelegramList() {
        return telegramList;
    }

    public void putTelegram(ITelegram telegram) {
        // null is dropped rather than stored.
        if (telegram != null) {
            telegramList.add(telegram);
        }
    }

    public void addTelegrams(ParsedTelegrams telegrams) {
        // Appends all of the other collection's telegrams and leaves the other object's list
        // unchanged.
        telegramList.addAll(telegrams.getTelegramList());
    }

    public List<Eew> getEewList() {
        List<Eew> eews = new ArrayList<>();
        for (ITelegram telegram : telegramList) {
            // The cast relies on every telegram whose type is eew being an Eew; the other two
            // getters make the same assumption for their types.
            if (telegram.getType() == EarthquakeTelegramType.eew) {
                eews.add((Eew) telegram);
            }
        }
        Collections.sort(eews);
        return eews;
    }

    public List<DefiniteEarthquake> getDefiniteQuakeList() {
        List<DefiniteEarthquake> quakes = new ArrayList<>();
        for (ITelegram telegram : telegramList) {
            if (telegram.getType() == EarthquakeTelegramType.definite_earthquake) {
                quakes.add((DefiniteEarthquake) telegram);
            }
        }
        Collections.sort(quakes);
        return quakes;
    }

    public List<TsunamiWarningTelegram> getTsunamiTelegramList() {
        List<TsunamiWarningTelegram> tsunamis = new ArrayList<>();
        for (ITelegram telegram : telegramList) {
            if (telegram.getType() == EarthquakeTelegramType.tsunami_warning) {
                tsunamis.add((TsunamiWarningTelegram) telegram);
            }
        }
        Collections.sort(tsunamis);
        return tsunamis;
    }

}
