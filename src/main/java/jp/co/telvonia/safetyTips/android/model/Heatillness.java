/*
 * Jackson root for a heat-illness bulletin: the announcement time as a raw string plus the
 * HeatillnessData level lists; unknown JSON keys are skipped rather than failing the parse.
 */
package jp.co.telvonia.safetyTips.android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true) public class Heatillness {
	private String announced_datetime;
	private HeatillnessData heat_illness;
	public Heatillness() {}
	
	public String getAnnounced_datetime() {
		return announced_datetime;
	}
	public void setAnnounced_datetime(String announced_datetime) {
		this.announced_datetime = announced_datetime;
	}
	
	public HeatillnessData getHeat_illness() {
		return heat_illness;
	}
	public void setHeat_illness(HeatillnessData heat_illness) {
		this.heat_illness = heat_illness;
	}
	
}
