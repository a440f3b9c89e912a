/*
 * Renders Warning rows grouped under category titles, with placeholder text for categories that
 * have nothing announced. getView shows a title only when a row's WARNING_TYPE differs from the
 * row before it, so callers must keep rows of one type next to each other. isEnabled defers to
 * Warning.isEnabled, so rows with nothing announced cannot be clicked.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.model.Settings;

class WarningListAdapter extends ArrayAdapter<Warning> {

    private ArrayList<Warning> items;
    private int resouceId;
    private Context mContext;

    public WarningListAdapter(Context context, int resourceId, List<Warning> objects) {
        super(context, resourceId, objects);
        // The cast requires callers to pass an ArrayList; any other List type throws
        // ClassCastException here.
        this.items = (ArrayList<Warning>) objects;
        this.resouceId = resourceId;
        mContext = context;
    }


    /**
     * Overrides ArrayAdapter so the ListView treats disabled warnings as unclickable.
     */
    public boolean isEnabled(int position) {
        return getItem(position).isEnabled();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflates a fresh view on every call rather than reusing one, so no row carries state
        // from another.
        View bakedView = inflater.inflate(resouceId, null);

        Settings settings = new Settings(mContext);
        Warning item = items.get(position);

        /*
        タイトル処理
        カテゴリが同じものは合わせて表示する。
        カテゴリが変わった時にのみタイトルを表示する
         */
        TextView titleView = (TextView) bakedView.findViewById(R.id.warning_title);
        // For example, with types EARTHQUAKE, EARTHQUAKE, WEATHER, titles appear at positions 0
        // and 2 and are hidden at 1.
        if ((position == 0) ||
                (item.getWarningType() != items.get(position - 1).getWarningType())) {
            titleView.setText(
                    getContext().getString(item.getWarningTitle()));
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        /*
         テキスト第１行を表示する。
         */
        TextView warningMessageView = (TextView) bakedView.findViewById(R.id.warning_text);
        TextView warningPointView = (TextView) bakedView.findViewById(R.id.warning_location);

        // Only weather rows show a location, looked up from Settings by the row's location index.
        if (item.getWarningType() == WARNING_TYPE.WEATHER) {
            warningPointView.setText(settings.loadPoint(item.getLocation()));
        }

        String message = item.getWarningMessage();

        // Same empty-or-not-announced test as Warning.isEnabled, so disabled rows get placeholder
        // text in the muted color.
        if(message.isEmpty() || message.equals(getContext().getString(R.string.huge_earthquake_advisory_not_announced)) ){
            switch (item.getWarningType()) {
                case NOTICE:
                    warningMessageView.setText(R.string.message_no_notices);
                    break;
                default:
                    // Non-notice rows keep the not-announced advisory text; other empty rows get
                    // the generic no-alarm message.
                    if(message.equals(getContext().getString(R.string.huge_earthquake_advisory_not_announced))){
                    warningMessageView.setText(R.string.huge_earthquake_advisory_not_announced);
                    }else {
                    warningMessageView.setText(R.string.message_alarm_is_not_announced);
                    }
                    break;
            }
            warningMessageView.setTextColor(Color.parseColor("#595757"));
        } else {
            warningMessageView.setText(message);
            warningMessageView.setTextColor(Color.parseColor("#CC5E71"));
        }

        /*
        ワーニングレベルのカラー定義
         */
        View warningColorView = bakedView.findViewById(R.id.warning_level_color);
        // Non-positive ids are skipped, so those rows keep the layout's default background.
        if (item.getWarningColorId() > 0) {
            warningColorView.setBackgroundColor(getContext().getResources().getColor(item.getWarningColorId()));
        }

        return bakedView;
    }
}
