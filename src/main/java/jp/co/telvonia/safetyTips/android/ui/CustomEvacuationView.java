/*
 * Renders one Evacuations.Detail by inflating a layout into this LinearLayout and filling its text
 * views with the detail's area name, alert level, sort, issue-or-lift value and datetime. Alert
 * level and sort are compared by exact string equality with string resources. On a match the field
 * gets white text on a matching colour, and any other value keeps the layout's default styling.
 * The detail is read once at construction, so the view does not follow later changes to it.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.model.Evacuations;

public class CustomEvacuationView extends LinearLayout {

	/**
	 * Form for creating the view in code, passing no XML attributes to the three-argument
	 * constructor.
	 */
	public CustomEvacuationView(Context context,
                                Evacuations.Detail detailedEvacuation) {
		this(context, null, detailedEvacuation);
	}

	public CustomEvacuationView(Context context, AttributeSet attrs,
                                Evacuations.Detail detailedEvacuation) {
		super(context, attrs);

		init(detailedEvacuation);
	}

	private void init(Evacuations.Detail detailedEvacuation) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Attaching the inflated layout to this view makes its children reachable through
		// findViewById on this view straight away.
		inflater.inflate(R.layout.custom_detailed_evacuations, this);

		TextView areaName = (TextView) findViewById(R.id.evacuations_detail_area_name);
		areaName.setText(detailedEvacuation.getAreaName());
		TextView alertLevel = (TextView) findViewById(R.id.evacuations_detail_alert_level);
		alertLevel.setText(detailedEvacuation.getAlertLevel());
		// Example: if getAlertLevel() returns exactly the text of evacuations_alert_level4, the
		// second branch paints the label white on alert_level_color_4. A level equal to none of
		// the three resources is shown unstyled.
		if (detailedEvacuation.getAlertLevel().equals(getResources().getString(R.string.evacuations_alert_level3))) {
			((TextView) findViewById(R.id.evacuations_detail_alert_level)).setTextColor(Color.WHITE);
			((TextView) findViewById(R.id.evacuations_detail_alert_level)).setBackgroundColor(getResources().getColor(R.color.alert_level_color_3));
		} else if (detailedEvacuation.getAlertLevel().equals(getResources().getString(R.string.evacuations_alert_level4))) {
			((TextView) findViewById(R.id.evacuations_detail_alert_level)).setTextColor(Color.WHITE);
			((TextView) findViewById(R.id.evacuations_detail_alert_level)).setBackgroundColor(getResources().getColor(R.color.alert_level_color_4));
		} else if (detailedEvacuation.getAlertLevel().equals(getResources().getString(R.string.evacuations_alert_level5))) {
			((TextView) findViewById(R.id.evacuations_detail_alert_level)).setTextColor(Color.WHITE);
			((TextView) findViewById(R.id.evacuations_detail_alert_level)).setBackgroundColor(getResources().getColor(R.color.alert_level_color_5));
		}
		TextView sort = (TextView) findViewById(R.id.evacuations_detail_sort);
		sort.setText(detailedEvacuation.getSort());
		// Uses the same matching scheme as the alert level, mapping the elderly, instruction and
		// emergency sort strings to their own colours.
		if (detailedEvacuation.getSort().equals(getResources().getString(R.string.evacuations_sort_elderly))) {
			((TextView) findViewById(R.id.evacuations_detail_sort)).setTextColor(Color.WHITE);
			((TextView) findViewById(R.id.evacuations_detail_sort)).setBackgroundColor(getResources().getColor(R.color.sort_color_elderly));
		} else if (detailedEvacuation.getSort().equals(getResources().getString(R.string.evacuations_sort_instruction))) {
			((TextView) findViewById(R.id.evacuations_detail_sort)).setTextColor(Color.WHITE);
			((TextView) findViewById(R.id.evacuations_detail_sort)).setBackgroundColor(getResources().getColor(R.color.sort_color_instruction));
		} else if (detailedEvacuation.getSort().equals(getResources().getString(R.string.evacuations_sort_emergency))) {
			((TextView) findViewById(R.id.evacuations_detail_sort)).setTextColor(Color.WHITE);
			((TextView) findViewById(R.id.evacuations_detail_sort)).setBackgroundColor(getResources().getColor(R.color.sort_color_emergency));
		}
		TextView issueOrLift = (TextView) findViewById(R.id.evacuations_detail_issue_or_lift);
		issueOrLift.setText(detailedEvacuation.getIssueOrLift());
		TextView dateTime = (TextView) findViewById(R.id.evacuations_detail_date_time);
		dateTime.setText(detailedEvacuation.getDatetime());
	}

}
