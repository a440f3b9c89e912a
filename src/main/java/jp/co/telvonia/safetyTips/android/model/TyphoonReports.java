/*
 * Serializable holder for a list of Typhoon reports, set and read whole; the setter stores the
 * given list itself.
 */
package jp.co.telvonia.safetyTips.android.model;

import java.io.Serializable;
import java.util.List;

public class TyphoonReports implements Serializable
{
    private List<Typhoon> reports;

    public List<Typhoon> getReports() {
        return reports;
    }
    public void setReports(List<Typhoon> reports) {
        this.reports = reports;
    }
	
}
