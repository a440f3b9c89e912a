/*
 * Jackson model of heat-illness lists in four tiers (caution, warning, danger, full_alert), stored
 * as string arrays. Each getter wraps its array with Arrays.asList, giving a fixed-size view: add
 * or remove throws UnsupportedOperationException, set writes through to the array, and a null
 * array makes the getter throw NullPointerException.
 */
package jp.co.telvonia.safetyTips.android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Arrays;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown=true) public class HeatillnessData {
	private String[] caution;
	private String[] danger;
	private String[] full_alert;
	private String[] warning;
	
	public HeatillnessData() {}
	
	public List<String> getDanger() {
		return Arrays.asList(danger);
	}
	public void setDanger(String[] danger) {
		this.danger = danger;
	}
	public List<String> getFull_alert() {
		return Arrays.asList(full_alert);
	}
	public void setFull_alert(String[] full_alert) {
		this.full_alert = full_alert;
	}
	public List<String> getWarning() {
		return Arrays.asList(warning);
	}
	public void setWarning(String[] warning) {
		this.warning = warning;
	}
	public List<String> getCaution() {
		return Arrays.asList(caution);
	}
	public void setCaution(String[] caution) {
		this.caution = caution;
	}
}
