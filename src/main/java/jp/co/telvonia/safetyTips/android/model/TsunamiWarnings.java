/*
 * Collects region names for one id into three lists by warning level and reports the highest level
 * that has any region. addRegions appends to the list matching the level. getMaxWarningLevel
 * checks major warnings, then warnings, then advisories, so one major region outranks any number
 * of advisories.
 */
package jp.co.telvonia.safetyTips.android.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TsunamiWarnings implements Serializable {

    private String id;
    private List<String> tsunamiAdvisoryNameList = new ArrayList<>();
    private List<String> tsunamiWarningNameList = new ArrayList<>();
    private List<String> majorTsunamiWarningNameList = new ArrayList<>();

    public TsunamiWarnings(String id) {
        setId(id);
    }

    public TsunamiWarningLevel getMaxWarningLevel() {
        if (!this.majorTsunamiWarningNameList.isEmpty()) {
            return TsunamiWarningLevel.MAJOR_TSUNAMI_WARNING;
        }

        if (!this.tsunamiWarningNameList.isEmpty()) {
            return TsunamiWarningLevel.TSUNAMI_WARNING;
        }

        if (!this.tsunamiAdvisoryNameList.isEmpty()) {
            return TsunamiWarningLevel.TSUNAMI_ADVISORY;
        }

        return TsunamiWarningLevel.NO_WARNINGS;
    }

    public boolean hasTsunamiWarnings() {
        return getMaxWarningLevel() != TsunamiWarningLevel.NO_WARNINGS;
    }

    /**
     * NO_WARNINGS falls to the default branch and adds nothing; names are appended with duplicates
     * kept, and a null level throws at the switch.
     */
    public void addRegions(List<String> regionNameList, TsunamiWarningLevel level) {
        switch (level) {
            case MAJOR_TSUNAMI_WARNING:
                this.majorTsunamiWarningNameList.addAll(regionNameList);
                break;
            case TSUNAMI_WARNING:
                this.tsunamiWarningNameList.addAll(regionNameList);
                break;
            case TSUNAMI_ADVISORY:
                this.tsunamiAdvisoryNameList.addAll(regionNameList);
                break;
            default:
                break;
        }

    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }

    /**
     * The getters return the lists themselves, so changes made through them also change what
     * getMaxWarningLevel reports.
     */
    public List<String> getTsunamiAdvisoryNameList() {
        return tsunamiAdvisoryNameList;
    }

    public List<String> getTsunamiWarningNameList() {
        return tsunamiWarningNameList;
    }

    public List<String> getMajorTsunamiWarningNameList() {
        return majorTsunamiWarningNameList;
    }
}
