package jp.co.telvonia.safetyTips.android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Arrays;
import java.util.List;

/**
 * Each getter wraps its array with Arrays.asList. The list is fixed-size and writes through to the
 * array, and a null array throws NullPointerException.
 */
@JsonIgnoreProperties(ignoreUnknown=true) public class HeatillnessData {
	private String[] caution;
	private String[] danger;
	private String[] full_alert;
	private String[] warning;
	
	public HeatillnessData() {}
	
	public List<String> getDanger() {
		List<String> d = Arrays.asList(danger);
		return d;
	}
	public void setDanger(String[] danger) {
		this.danger = danger;
	}
	public List<String> getFull_alert() {
		List<String> fa = Arrays.asList(full_alert);
		return fa;
	}
	public void setFull_alert(String[] full_alert) {
		this.full_alert = full_alert;
	}
	public List<String> getWarning() {
		List<String> w = Arrays.asList(warning);
		return w;
	}
	public void setWarning(String[] warning) {
		this.warning = warning;
	}
	public List<String> getCaution() {
		List<String> c = Arrays.asList(caution);
		return c;
	}
	public void setCaution(String[] caution) {
		this.caution = caution;
	}
}
