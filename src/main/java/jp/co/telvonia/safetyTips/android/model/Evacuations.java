/*
 * Gson-mapped model of an evacuation feed: a root list of Evacuation reports, each with nested
 * Detail rows and one MunicipalityId. The @SerializedName annotations bind snake_case JSON keys to
 * camelCase fields, while title, detail, sort, reason and datetime match by field name alone.
 * Every class is Serializable so a parsed tree can be passed whole, and because the nested classes
 * are inner (non-static) ones, serializing any of them also writes its enclosing instance.
 */
package jp.co.telvonia.safetyTips.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Evacuations implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Stays null until setEvacuation or deserialization fills it, so getEvacuation can return
	 * null.
	 */
	private List<Evacuation> evacuation;
	
	public Evacuations() {
		// no op
	}
	
	public List<Evacuation> getEvacuation() {
		return evacuation;
	}
	public void setEvacuation(List<Evacuation> evacuation) {
		this.evacuation = evacuation;
	}
	public class Evacuation implements Serializable {
		private static final long serialVersionUID = 1L;
		
		private String title;
		private List<Detail> detail;
		
		@SerializedName("document_id")
		private String documentId;
		
		@SerializedName("document_revision")
		private int documentRevision;
		
		@SerializedName("municipality_id")
		private MunicipalityId municipalityId;
		
		@SerializedName("report_datetime")
		private String reportDatetime;
		
		@SerializedName("disaster_name")
		private String disasterName;
		
		private String reason;
		
		@SerializedName("complementary_info")
		private String complementaryInfo;

		@SerializedName("organization_name")
		private String organizationName;

		public String getDocumentId() {
			return documentId;
		}
		public int getDocumentRevision() {
			return documentRevision;
		}
		public MunicipalityId getMunicipalityId() {
			return municipalityId;
		}
		public String getReportDatetime() {
			return reportDatetime;
		}
		public String getTitle() {
			return title;
		}
		
		public String getDisasterName() {
			return disasterName;
		}
		public String getReason() {
			return reason;
		}
		public String getComplementaryInfo() {
			return complementaryInfo;
		}

		public String getOrganizationName() {
			return organizationName;
		}
		
		public List<Detail> getDetail() {
			return detail;
		}
	}
	
	public class Detail implements Serializable {
		private static final long serialVersionUID = 1L;

		@SerializedName("alert_level")
		private String alertLevel;
		
		private String sort;
		
		@SerializedName("issue_or_lift")
		private String issueOrLift;
		
		private String datetime;
		
		@SerializedName("area_name")
		private String areaName;

		public String getAlertLevel() {
			return alertLevel;
		}

		public String getSort() {
			return sort;
		}

		public String getIssueOrLift() {
			return issueOrLift;
		}
		
		public String getDatetime() {
			return datetime;
		}
		public String getAreaName() {
			return areaName;
		}
	}
	
	public class MunicipalityId implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * The -1 initializers give each level a value distinct from 0 when none is assigned.
		 */
		@SerializedName("id_0")
		private int id0 = -1;
		@SerializedName("id_1")
		private int id1 = -1;
		@SerializedName("id_2")
		private int id2 = -1;
		@SerializedName("id_3")
		private int id3 = -1;
		
		public int getId0() {
			return id0;
		}
		public int getId1() {
			return id1;
		}
		public int getId2() {
			return id2;
		}
		public int getId3() {
			return id3;
		}
		
		/**
		 * Copies the four ids in the order id0, id1, id2, id3 into a new ArrayList, since
		 * Arrays.asList alone is fixed-size; callers may add or remove without touching the
		 * fields. Example: ids 13, 201, -1, -1 give [13, 201, -1, -1].
		 */
		public List<Integer> getMunicipalityIdList() {
			List<Integer> list = Arrays.asList(id0, id1, id2, id3);
			return new ArrayList<Integer>(list);
		}
	}
}
