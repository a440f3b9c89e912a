/*
 * Holds one parsed huge-earthquake record as plain strings, set once through the constructor, as
 * HugeEarthquakeParser does, and exposed only through getters. The url field already holds the
 * single link chosen for the device language, and times such as reportDateTime and endTime are
 * kept as received, without parsing.
 */
package jp.co.telvonia.safetyTips.android.model;

import java.io.Serializable;

public class HugeEarthquakeInfo implements Serializable {
	private String labelColor;
	private String type;
	private String eventId;
	private String infoTitle;
	private String body;
	private String topicsBody;
	private String url;
	private String reportDateTime;
	private String endTime;

	public HugeEarthquakeInfo(String labelColor, String type, String eventId, String infoTitle, String body, String topicsBody, String url, String reportDateTime, String endTime) {
		this.labelColor = labelColor;
		this.type = type;
		this.eventId = eventId;
		this.infoTitle = infoTitle;
		this.body = body;
		this.topicsBody = topicsBody;
		this.url = url;
		this.reportDateTime = reportDateTime;
		this.endTime = endTime;
	}

	public String getLabelColor() {
		return labelColor;
	}

	public String getType() {
		return type;
	}

	public String getEventId() {
		return eventId;
	}

	public String getInfoTitle() {
		return infoTitle;
	}

	public String getBody() {
		return body;
	}

	public String getTopicsBody() {
		return topicsBody;
	}

	public String getUrl() {
		return url;
	}

	public String getReportDateTime() {
		return reportDateTime;
	}

	public String getEndTime() {
		return endTime;
	}
}
