/*
 * Shows saved locations with a heat-illness level and two days of alert status. onCreate sizes the
 * link labels by language, fills the date header from the current time, shows a non-cancelable
 * progress dialog and starts two HTTP requests, one for heat-illness levels and one for alerts.
 * Each callback stores its payload in the shared Parser and calls parse, which waits until both
 * payloads are present, so the list is built once, after the second response, whichever arrives
 * first. Parser decodes both payloads, builds one row per saved location and hands the rows to
 * HeatillnessListAdapter. Parser drops the progress dialog when it finishes, and showError drops
 * it when a request fails.
 */
package jp.co.telvonia.safetyTips.android.ui;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.model.Heatillness;
import jp.co.telvonia.safetyTips.android.model.HeatillnessAlert;
import jp.co.telvonia.safetyTips.android.model.HeatillnessAlertData;
import jp.co.telvonia.safetyTips.android.model.HeatillnessAndAlert;
import jp.co.telvonia.safetyTips.android.model.HeatillnessData;
import jp.co.telvonia.safetyTips.android.model.Language;
import jp.co.telvonia.safetyTips.android.model.Settings;
import jp.co.telvonia.safetyTips.android.ui.flowchart.FcHeatStrokeWarningAnnouncedActivity;
import jp.co.telvonia.safetyTips.android.util.AsyncHttpClient;
import jp.co.telvonia.safetyTips.android.util.DateUtil;
import jp.co.telvonia.safetyTips.android.util.IAsyncCommunicationCallback;

/**
 * ヒートストローク情報画面
 */
public class HeatStrokeListActivity extends BaseActivity {
    /**
     * Shared by both callbacks: each response fills one payload field, and the object as a whole
     * collects the pair.
     */
    Parser parser = new Parser();

    /**
     * Becomes true after the first request failure, so a second failure only dismisses the dialog
     * instead of opening another error dialog; the parse error path does not read or set it.
     */
    boolean isErrorShowed = false;

    /**
     * Receives the heat-illness level payload; the level payload and the alert payload are only
     * used together.
     */
    private IAsyncCommunicationCallback mCallback = new IAsyncCommunicationCallback() {
        @Override
        public void onLoad(String heatillnessPayload) {
            // Store first, then parse: parse returns at once while the alert payload is still
            // null, so the list is built only when this or the alert callback delivers the second
            // payload.
            parser.heatillnessPayload = heatillnessPayload;
            parser.parse();
        }

        @Override
        public void onError(Exception e) {
            // showError reads the flag before it is set here, so the first failure shows the error
            // dialog and later failures only dismiss the progress dialog.
            showError();
            isErrorShowed = true;
        }
    };

    /**
     * Receives the alert payload; mirrors mCallback but fills the other Parser field.
     */
    private IAsyncCommunicationCallback mCallbackAlert = new IAsyncCommunicationCallback() {
        @Override
        public void onLoad(String payload) {
            parser.heatillnessAlertPayload = payload;
            parser.parse();
        }

        @Override
        public void onError(Exception e) {
            showError();
            isErrorShowed = true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heat_stroke_list);

        // Language code, compared below against each Language constant to pick the text size of
        // the three links.
        String lang = Language.get(this);

        final TextView ministryOfTheEnvironmentLinkText = (TextView) findViewById(R.id.MinistryOfTheEnvironmentLinkText);
        ministryOfTheEnvironmentLinkText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Pair<String, String> params = Pair.create("url", getString(R.string.url_ministry_of_the_environment));
                        switchActivity(WebViewActivity.class, params);
                    }
                }
        );

        final TextView aboutHeatStrokeWarnings = (TextView) findViewById(R.id.aboutHeatStrokeWarning);
        aboutHeatStrokeWarnings.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendEventGoogleAnalytics(getString(R.string.ga_heatstroke_warnings), settings.loadCountryEn(), getString(R.string.ga_about_heat_illness));
                        switchActivity(AboutHeatIllnessActivity.class);
                    }
                }
        );

        final TextView firstAidHeatIllness = (TextView) findViewById(R.id.heatIllnessFirstAid);
        firstAidHeatIllness.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendEventGoogleAnalytics(getString(R.string.ga_heatstroke_warnings), settings.loadCountryEn(), getString(R.string.ga_first_aid_heat_illness));
                        switchActivity(FaHeatstrokeActivity.class);
                    }
                }
        );

        final TextView flowchartHeatIllness = (TextView) findViewById(R.id.heatIllnessFlowchart);
        flowchartHeatIllness.setOnClickListener(
                v -> {
                    sendEventGoogleAnalytics(getString(R.string.ga_heatstroke_warnings), settings.loadCountryEn(), getString(R.string.ga_flowchart_heatstroke));
                    switchActivity(FcHeatStrokeWarningAnnouncedActivity.class);
                }
        );


        // Languages not listed in any branch fall through to size 18.
        if (lang.equals(Language.English.getLang()) || lang.equals(Language.Thai.getLang()) || lang.equals(Language.Tagalog.getLang())) {
            aboutHeatStrokeWarnings.setTextSize(15);
            firstAidHeatIllness.setTextSize(15);
            flowchartHeatIllness.setTextSize(15);
        } else if (lang.equals(Language.Vietnamese.getLang())
                || lang.equals(Language.Spanish.getLang())
                || lang.equals(Language.Portuguese.getLang())
                || lang.equals(Language.Nepali.getLang())
                || lang.equals(Language.Khmer.getLang())
                || lang.equals(Language.Burmese.getLang())) {
            aboutHeatStrokeWarnings.setTextSize(12);
            firstAidHeatIllness.setTextSize(12);
            flowchartHeatIllness.setTextSize(12);
        } else if (lang.equals(Language.Indonesian.getLang())
                || lang.equals(Language.Mongolian.getLang())) {
            aboutHeatStrokeWarnings.setTextSize(9);
            firstAidHeatIllness.setTextSize(9);
            flowchartHeatIllness.setTextSize(9);
        } else {
            aboutHeatStrokeWarnings.setTextSize(18);
            firstAidHeatIllness.setTextSize(18);
            flowchartHeatIllness.setTextSize(18);
        }

        // Initial header values only; parse overwrites them with the alert's announcement time
        // when the alert is fresh.
        LocalDateTime now = LocalDateTime.now();

        initDateLabels(
                now,
                findViewById(R.id.heatstroke_date_header_label_today),
                findViewById(R.id.heatstroke_date_header_label_day1),
                findViewById(R.id.heatstroke_date_header_label_day2)
        );

        // Non-cancelable, so the screen stays blocked until parse or showError dismisses it.
        progressDialog = new MyProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Two independent clients, one per callback; their responses may arrive in either order,
        // which Parser tolerates.
        AsyncHttpClient communication = new AsyncHttpClient(this, mCallback);
        AsyncHttpClient communicationAlert = new AsyncHttpClient(this, mCallbackAlert);
        communication.execute(getString(R.string.url_main_heatillness));
        communicationAlert.execute(getString(R.string.url_main_heatillness_alert));
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onStart()
     */
    @Override
    protected void onStart() {
        super.onStart();

        sendScreenGoogleAnalytics(getString(R.string.ga_heatstroke_warnings));
    }

    /**
     * 通信エラー時に呼び出すメソッドです。
     */
    private void showError() {
        // Both branches dismiss the progress dialog; only the first failure also opens the error
        // dialog.
        if (isErrorShowed) {
            progressDialog.dismiss();
        } else {
            progressDialog.dismiss();
            showErrorDialog(R.string.heatstroke_list_load_failed);
        }
    }

    private void initDateLabels(
            LocalDateTime publishedTime,
            TextView todayLabel,
            TextView day1Label,
            TextView day2Label
    ) {
        // Before 06:00 the first day column uses the previous calendar date: a time of 05:59 gives
        // yesterday, 06:00 gives today.
        LocalDate today = publishedTime.toLocalTime().isBefore(LocalTime.of(6, 0)) ? publishedTime.toLocalDate().minusDays(1) : publishedTime.toLocalDate();
        LocalDate tomorrow = today.plusDays(1);

        // The first label shows the full date and time wrapped in the language's "now" wording;
        // the day columns show only month and day.
        todayLabel.setText(buildTargetDateTime(DateUtil.yyyyMMddWithSlashesAndHHmm(publishedTime)));
        day1Label.setText(DateUtil.MMddWithSlashes(today));
        day2Label.setText(DateUtil.MMddWithSlashes(tomorrow));
    }

    /**
     * Joins the two payloads and builds the list rows; parse must be called after each payload is
     * stored.
     */
    private class Parser {
        String heatillnessPayload, heatillnessAlertPayload;

        public void parse() {

            // Either payload missing means the other request is still running (or failed), so
            // nothing is built yet.
            if (heatillnessPayload == null || heatillnessAlertPayload == null) return;

            Settings settings = new Settings(HeatStrokeListActivity.this);
            // Location ids are kept as strings and parsed to int below; a non-numeric id throws
            // into the outer catch and fails the whole list.
            List<String> locationList = settings.savedLocationList();

            ObjectMapper mapper = new ObjectMapper();
            // ANY field visibility lets Jackson fill the model fields directly, without getters or
            // setters.
            mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);

            try {
                ListView heatstrokeListView = findViewById(R.id.heatstroke_list_view);

                ArrayList<HeatillnessAndAlert> heatillnessAndAlertArrayList = new ArrayList<HeatillnessAndAlert>();

                Heatillness heatillness = mapper.readValue(heatillnessPayload, Heatillness.class);
                HeatillnessAlert heatillnessAlert = mapper.readValue(heatillnessAlertPayload, HeatillnessAlert.class);

                Calendar systemCalendar = Calendar.getInstance();
                systemCalendar.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
                // Midnight, in the device's default zone, of today's Tokyo calendar date;
                // determineHeatIllnessLevel parses its date the same way, so equal dates compare
                // equal.
                Date systemDate = new GregorianCalendar(systemCalendar.get(Calendar.YEAR), systemCalendar.get(Calendar.MONTH), systemCalendar.get(Calendar.DATE)).getTime();


                // Alertファイルの日付と現在時刻を整形
                String announcedAlertDatetimeStr = heatillnessAlert.getAnnouncedDatetime();
                // The announcement must match yyyy/MM/dd HH:mm:ss exactly; any other shape throws
                // and ends in the error dialog below.
                LocalDateTime announcedAlertLocalDateTime = LocalDateTime.parse(announcedAlertDatetimeStr, DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss"));
                // atZone only attaches the zone, so this is the same date written in the payload.
                LocalDate announcedAlertDate = announcedAlertLocalDateTime.atZone(ZoneId.of("Asia/Tokyo")).toLocalDate();
                LocalDate systemLocalDate = LocalDate.now(ZoneId.of("Asia/Tokyo"));

                // Alertファイルの日付と現在の日付の差分を計算
                long datediff = ChronoUnit.DAYS.between(announcedAlertDate, systemLocalDate);
                // Announced today gives 0 and yesterday gives 1, both fresh; two or more days ago
                // is stale; a future date gives a negative value and counts as fresh.
                boolean isAlertOutofDate = datediff >= 2;


                if (!isAlertOutofDate) { // 取得したAlertの内容が鮮度が高いものである場合に限り以下の処理を実行する
                    for (String location : locationList) {

                        String areaCode = settings.loadAreaCode(Integer.parseInt(location));

                        String controlPlaceNumber = settings.loadControlPlaceNumber(Integer.parseInt(location));

                        // Nonzero only when the level payload was announced on today's Tokyo date.
                        int level = determineHeatIllnessLevel(systemDate, heatillness, areaCode);

                        // Day1
                        int day1Status = heatillnessAlert.getStatus(controlPlaceNumber, areaCode, true, LocalTime.now());
                        // Day2
                        int day2Status = heatillnessAlert.getStatus(controlPlaceNumber, areaCode, false, LocalTime.now());

                        // One row per saved location, in saved order; the adapter may drop some
                        // later.
                        heatillnessAndAlertArrayList.add(new HeatillnessAndAlert(location, level, day1Status, day2Status));
                    }

                    // Alertの発表日時を表示する
                    TextView today = findViewById(R.id.heatstroke_date_header_label_today);
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    // The first 16 characters cut yyyy/MM/dd HH:mm:ss down to yyyy/MM/dd HH:mm, so
                    // the header drops the seconds; the parse above already guarantees the length.
                    Date d = simpleDateFormat.parse(heatillnessAlert.getAnnouncedDatetime().substring(0, 16));
                    today.setText(buildTargetDateTime(DateUtil.yyyyMMddWithSlashesAndHHmm(d)));

                    // With no alert entries, the day labels keep the dates set by initDateLabels.
                    if (heatillnessAlert.getHeatIllnessAlert().length > 0) {
                        TextView day1 = findViewById(R.id.heatstroke_date_header_label_day1);
                        TextView day2 = findViewById(R.id.heatstroke_date_header_label_day2);

                        // The day dates come from the first alert entry only; get() cannot fail
                        // because the length check above ensures an entry exists.
                        Date day1Date = DateUtil.fromString(
                                Arrays.stream(heatillnessAlert.getHeatIllnessAlert()).findFirst().map(HeatillnessAlertData::getDay1).get(),
                                "yyyy-MM-dd"
                        );
                        Date day2Date = DateUtil.fromString(
                                Arrays.stream(heatillnessAlert.getHeatIllnessAlert()).findFirst().map(HeatillnessAlertData::getDay2).get(),
                                "yyyy-MM-dd"
                        );

                        day1.setText(DateUtil.MMddWithSlashes(day1Date));
                        day2.setText(DateUtil.MMddWithSlashes(day2Date));
                    }

                    // 次回の発表予定時刻を設定
                    setScheduledAnnouncementTime(LocalDateTime.now());

                } else { // Alertファイルが古い場合は全地点をレベル0・ステータス0とする
                    // A stale alert still yields a row per location so the list is not empty, with
                    // level 0 and status 0 rendered as the lowest level and dashes.
                    for (String location : locationList) {
                        heatillnessAndAlertArrayList.add(new HeatillnessAndAlert(location, 0, 0, 0));
                    }
                }

                // The adapter drops rows whose location has no saved label.
                heatstrokeListView.setAdapter(new HeatillnessListAdapter(heatillnessAndAlertArrayList));
                progressDialog.dismiss();

            } catch (Exception e) {
                // Any decode, date or number failure lands here and shows the error dialog without
                // touching isErrorShowed.
                e.printStackTrace();
                progressDialog.dismiss();
                showErrorDialog(R.string.heatstroke_list_load_failed);
            }


        }
    }

    /**
     * Returns 0 to 4 for the area. The lists are checked from most to least severe, so an area in
     * several lists gets the highest level: danger 4, full_alert 3, warning 2, caution 1, none 0.
     * Levels from a payload announced on any other day count as 0.
     */
    private static int determineHeatIllnessLevel(Date today, Heatillness heatillness, String areaCode) throws ParseException {
        // The first 10 characters are the yyyy/MM/dd date; parsing gives midnight in the default
        // zone, matching how the caller builds today.
        Date announcedDate = new SimpleDateFormat("yyyy/MM/dd").parse(heatillness.getAnnounced_datetime().substring(0, 10));

        if (today.equals(announcedDate)) {
            HeatillnessData heatIllness = heatillness.getHeat_illness();
            if (heatIllness.getDanger().contains(areaCode)) {
                // if heat_illness.danger contains areaCode, the level is 4
                return 4;
            } else if (heatIllness.getFull_alert().contains(areaCode)) {
                // else if heatIllness has full_alert && areaCode is found, the level is 3
                return 3;
            } else if (heatIllness.getWarning().contains(areaCode)) {
                // else if heatIllness has warning && areaCode is found, the level is 2
                return 2;
            } else if (heatIllness.getCaution().contains(areaCode)) {
                // else if heatIllness has caution && areaCode is found, the level is 1
                return 1;
            } else {
                // none of these levels
                return 0;
            }
        } else {
            return 0;
        }
    }


    /**
     * Renders one non-clickable row per kept location with its label, point name, level badge and
     * two day status cells.
     */
    private class HeatillnessListAdapter extends BaseAdapter {
        private ArrayList<HeatillnessAndAlert> heatillnessAndAlertArrayList = new ArrayList<HeatillnessAndAlert>();

        private Settings settings = new Settings(HeatStrokeListActivity.this);

        /**
         * Copies the given rows into its own list, keeping only locations that have a saved label.
         */
        public HeatillnessListAdapter(ArrayList<HeatillnessAndAlert> heatillnessAndAlertArrayList) {
            super();
            // Keep only the entries whose location has a saved label.
            for (HeatillnessAndAlert heatillnessAndAlert : heatillnessAndAlertArrayList) {
                try {
                    // A non-numeric location id skips just that row instead of failing the list.
                    if (settings.loadLocationLabel(Integer.parseInt(heatillnessAndAlert.getWhich())) != null) {
                        this.heatillnessAndAlertArrayList.add(heatillnessAndAlert);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public int getCount() {
            return heatillnessAndAlertArrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return heatillnessAndAlertArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            // Rows are display-only: all positions report disabled, so taps do nothing.
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on each call and convertView is not reused, so every row
            // starts from the layout's default state.
            View view = getLayoutInflater().inflate(R.layout.row_heatstroke, null);
            TextView numView = (TextView) view.findViewById(R.id.heatstroke_list_location_num);
            TextView textView = (TextView) view.findViewById(R.id.heatstroke_list_location_name);
            TextView heatView = (TextView) view.findViewById(R.id.heatstroke);

            ImageView day1AlertImageView = (ImageView) view.findViewById(R.id.AlertImageDay1);
            ImageView day2AlertImageView = (ImageView) view.findViewById(R.id.AlertImageDay2);
            heatView.setPadding(15, 0, 15, 0);


            HeatillnessAndAlert item = (HeatillnessAndAlert) getItem(position);

            // The saved location index used to load the point name.
            int which = Integer.parseInt(item.getWhich());
            numView.setText(getString(item.getLocationLabelId()));
            textView.setText(settings.loadPoint(which));

            TextView textViewDay1 = view.findViewById(R.id.AlertImageDay1None);
            TextView textViewDay2 = view.findViewById(R.id.AlertImageDay2None);

            int day1Status = item.getDay1_status();
            updateAlertView(day1Status, day1AlertImageView, textViewDay1);
            int day2Status = item.getDay2_status();
            updateAlertView(day2Status, day2AlertImageView, textViewDay2);


            // Level name, background and text color all come from the item for the same level
            // value.
            try {
                int level = item.getLevel();
                heatView.setText(item.getHeatStrokeLevelNameId(level));
                heatView.setBackgroundResource(item.getHeatStrokeLevelColorId(level));
                heatView.setTextColor(HeatStrokeListActivity.this.getColor(item.getHeatStrokeLevelFontColorId(level)));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            return view;
        }

        /**
         * Status 1 shows the image the layout already holds; 3 swaps in the special alert image; 9
         * shows an asterisk; any other value, including 0, shows a dash. The image and text cells
         * are made visible in turn, one at a time.
         */
        private void updateAlertView(int status, ImageView imageView, TextView textView) {
            switch (status) {
                case 1: // hasAlert
                    imageView.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.INVISIBLE);
                    break;
                case 3: // hasSpecialAlert
                    imageView.setImageResource(R.drawable.special_heat_illness_alert);
                    imageView.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.INVISIBLE);
                    break;
                case 9:
                    imageView.setVisibility(View.INVISIBLE);
                    textView.setVisibility(View.VISIBLE);
                    textView.setText("＊");
                    break;
                default: // no alert calls
                    imageView.setVisibility(View.INVISIBLE);
                    textView.setVisibility(View.VISIBLE);
                    textView.setText("—");
                    break;
            }
        }
    }

    /**
     * English, Thai and Indonesian put the now text before the date and time, Vietnamese wraps it
     * in now_1 and now_2, and all other languages put the now text after it.
     */
    private String buildTargetDateTime(String dateTime) {
        String lang = Language.get(getApplicationContext());
        // Always replaced by one of the branches below.
        String targetTime = "";
        if (lang.equals(Language.English.getLang())) {
            targetTime = getString(R.string.now) + " " + dateTime;
        } else if (lang.equals(Language.Thai.getLang())) {
            targetTime = getString(R.string.now) + " " + dateTime;
        } else if (lang.equals(Language.Indonesian.getLang())) {
            targetTime = getString(R.string.now) + " " + dateTime;
        } else if (lang.equals(Language.Vietnamese.getLang())) {
            targetTime = getString(R.string.now_1) + " " + dateTime + " " + getString(R.string.now_2);
        } else {
            targetTime = dateTime + " " + getString(R.string.now);
        }
        return targetTime;
    }


    /**
     * Hours 0 to 13 announce 14, hours 14 to 16 announce 17, and from 17 on the text is hidden: a
     * call at 13:59 gives 14 and one at 16:30 gives 17.
     */
    public void setScheduledAnnouncementTime(LocalDateTime currentTime) {
        TextView scheduledAnnouncementTime = (TextView) findViewById(R.id.ScheduledAnnouncementText);
        int hour = currentTime.getHour();
        Integer scheduledTime;

        if (hour < 14) {
            scheduledTime = 14;
        } else if (hour < 17) {
            scheduledTime = 17;
        } else {
            scheduledAnnouncementTime.setVisibility(View.GONE);
            return;
        }

        // The hour is passed as a format argument to the localized template, and an asterisk mark
        // is put in front of it.
        String text = getString(R.string.heat_alert_scheduled, scheduledTime);
        scheduledAnnouncementTime.setText("＊ " + text);
    }

}
