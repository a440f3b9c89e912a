/*
 * A periodic WorkManager job, run every 15 minutes under a unique name, makes one attempt per run
 * to get a location fix and store the matching address. runJob, on a single-thread executor,
 * registers GPS and network listeners, each on its own HandlerThread, then starts a daemon Timer
 * that stops both after about 31 seconds. The first fix from either provider stores latitude and
 * longitude and starts an AsyncClient, then cancelGpsUpdate removes both listeners, quits their
 * threads and cancels the timer. AsyncClient resolves the coordinates to an address and compares
 * it with the address saved for setting type 6. Only if they differ does it save the point IDs and
 * call saveSettings, which writes each address field to preferences and sends the result. The
 * listener callbacks and cancelGpsUpdate share the instance monitor, and a null listener field
 * means that listener has been removed.
 */
package jp.co.telvonia.safetyTips.android.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.work.BackoffPolicy;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import jp.co.telvonia.safetyTips.android.R;
import jp.co.telvonia.safetyTips.android.model.LocationAddress;
import jp.co.telvonia.safetyTips.android.model.Settings;

/**
 * 位置経路送信サービスクラス
 * 有効時：15分毎に1回実行する
 */
@SuppressWarnings("deprecation")
public class LocationJobService extends ListenableWorker {
    /**
     * Serves as the log tag and as the unique work name in both scheduleJob and cancelJob, so
     * changing it would leave work enqueued under the old name out of reach of cancelJob.
     */
    private static final String TAG = "LocationJobService";

    /**
     * サービス実行間隔(min)
     */
    private final static int EXECUTION_INTERVAL_MIN = 15;

    /**
     * 都道府県
     */
    private static final int PREFECTURE = 0;
    /**
     * 市区町村
     */
    private static final int CITY = 1;

    /**
     * 最大取得試行時間(msec).
     */
    public static final long DEFAULT_TIMEOUT = 30 * 1000;
    /**
     * 取得試行間隔(msec)
     */
    public static final long DEFAULT_INTERVAL = 1000;
    /**
     * 取得試行遅延(msec).
     */
    public static final long DEFAULT_DELAY = 0;

    /**
     * The context WorkManager passes in, used for system services and for every Settings instance
     * except AsyncClient's.
     */
    private final Context mContext;
    /**
     * Wraps a single-thread executor so that submit returns the ListenableFuture that startWork
     * hands back to WorkManager.
     */
    private final ListeningExecutorService lExecService;
    /**
     * Set in getLocation and read later on the HandlerThreads and in cancelGpsUpdate, so it must
     * be assigned before any listener is registered.
     */
    private LocationManager manager = null;
    /**
     * Non-null from creation until cancelGpsUpdate removes it; callbacks and the registration
     * runnable test it to tell whether they are still wanted.
     */
    private LocationListener gpsLocationListener;
    private LocationListener networkLocationListener;
    /**
     * 各リスナのコールバックを受けるスレッド
     */
    private HandlerThread gpsThread;
    /**
     * Created only when the network provider is enabled; quit only together with its listener in
     * cancelGpsUpdate.
     */
    private HandlerThread networkThread;
    /**
     * タイマー.
     */
    private Timer locationTimer;
    /**
     * latitude 緯度
     */
    private double latitude = 0.0;
    /**
     * longitude 経度
     */
    private double longitude = 0.0;
    /**
     * presentAddressName 現在地
     */
    private String presentAddressName = null;
    /**
     * 現在地 areaCode
     */
    private int areaCode;
    /**
     * 現在地 areaAddress
     */
    private String[] areaAddress;

    /**
     * Milliseconds counted by the timer task, reset to 0 by startTimer and compared against
     * timeout on each tick.
     */
    long time;
    /**
     * 最大取得試行時間(msec).
     */
    long timeout = DEFAULT_TIMEOUT;
    /**
     * 取得試行間隔(msec)
     */
    long interval = DEFAULT_INTERVAL;

    /**
     * Delay before the first timer tick; with the default 0, the first tick runs as soon as the
     * timer is scheduled.
     */
    private long delay = DEFAULT_DELAY;

    /**
     * WorkManager's default factory builds workers through this two-argument constructor, so its
     * signature has to stay as is.
     */
    public LocationJobService(Context appContext, WorkerParameters params) {
        super(appContext, params);
        this.mContext = appContext;
        this.lExecService = MoreExecutors.listeningDecorator(Executors.newSingleThreadExecutor());
    }

    /**
     * WorkManager calls this on the main thread, and moving runJob onto the executor keeps the
     * main thread free; the future completes once setup returns, not when a fix arrives.
     */
    @Override
    public ListenableFuture<Result> startWork() {
        return lExecService.submit(this::runJob);
    }

    /**
     * The Result from getLocation is not used: the job reports success once setup is done, and
     * fixes arrive later on the HandlerThreads.
     */
    private Result runJob() {
        Log.d(TAG, "LocationJobService:runJob");

        getLocation();   // ジオロケーション取得Listener設置
        startTimer();    // タイマー開始

        // The executor ran only this setup, so its thread ends once it returns.
        lExecService.shutdown();
        return Result.success();
    }

    /**
     * REPLACE means a second call cancels and replaces any work already enqueued under TAG, rather
     * than adding a parallel job; the exponential backoff starts at 30 seconds and applies only
     * when a run asks to retry.
     */
    public static void scheduleJob(Context context) {
        PeriodicWorkRequest locationJobRequest =
                new PeriodicWorkRequest.Builder(LocationJobService.class, EXECUTION_INTERVAL_MIN,
                        TimeUnit.MINUTES)
                        .setBackoffCriteria(
                                BackoffPolicy.EXPONENTIAL,
                                30,
                                TimeUnit.SECONDS)
                        .build();

        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                TAG, ExistingPeriodicWorkPolicy.REPLACE, locationJobRequest);
    }

    /**
     * Cancels by the same unique name that scheduleJob enqueued under.
     */
    public static void cancelJob(Context context) {
        WorkManager.getInstance(context).cancelUniqueWork(TAG);
    }

    /**
     * 位置経路取得開始
     */
    private Result getLocation() {
        // Returns failure without registering anything when there is no LocationManager, neither
        // provider is enabled, or permission is missing; runJob still starts the timer in those
        // cases.
        Log.d(TAG, "LocationJobService:getLocation");
        manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            boolean isGpsEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetworkEnabled = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            // Starts true because permissions below API 23 are granted at install, so the runtime
            // check is needed only from that level up.
            boolean hasPermGps = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // 位置情報取得権限チェック
                hasPermGps = (ContextCompat.checkSelfPermission(mContext,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(mContext,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED)
                        // Below API 29 there is no background permission: the foreground one covers it.
                        && (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                        || ContextCompat.checkSelfPermission(mContext,
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                        == PackageManager.PERMISSION_GRANTED);
            }

            // Both providers may be enabled, and then both listeners are registered at the same
            // time; whichever delivers first wins.
            if ((isGpsEnabled || isNetworkEnabled) && hasPermGps) {
                // GPSが利用可能な場合
                if (isGpsEnabled) {
                    Log.d(TAG, "LocationJobService:GPS");
                    gpsLocationListener = new LocationListener() {
                        @Override
                        public void onLocationChanged(Location location) {
                            // The first fix from either provider stores the coordinates, starts
                            // the address lookup and then removes both listeners and the timer. A
                            // fix that arrives after that, from the other provider, is ignored.
                            synchronized (LocationJobService.this) {
                                if (gpsLocationListener == null) return;
                                latitude = location.getLatitude();
                                longitude = location.getLongitude();
                                // Each accepted fix starts a new AsyncTask: the address lookup
                                // runs in the background and onPostExecute runs on the main
                                // thread.
                                new AsyncClient(getApplicationContext()).execute();

                                // GPSリスナ停止
                                cancelGpsUpdate();
                            }
                        }

                        @Override
                        public void onProviderDisabled(String provider) {
                        }

                        @Override
                        public void onProviderEnabled(String provider) {
                        }

                        @Override
                        public void onStatusChanged(String provider, int status, Bundle extras) {
                        }
                    };

                    try {
                        // The worker thread has no Looper, so each provider gets its own
                        // HandlerThread. requestLocationUpdates then runs on that looper, and the
                        // callbacks are delivered there. cancelGpsUpdate quits it.
                        gpsThread = new HandlerThread("gpsThread");
                        // The thread must be started before getLooper, which returns null for a
                        // thread that is not alive.
                        gpsThread.start();
                        new Handler(gpsThread.getLooper())
                                .postDelayed(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                Log.d(TAG, "LocationJobService:run");
                                                // Skips registration if a fix from the network
                                                // provider has already run cancelGpsUpdate before
                                                // this runnable executes.
                                                if (gpsLocationListener != null) {
                                                    // Asks for updates at most every 2000 ms with no
                                                    // minimum distance; the callbacks arrive on this
                                                    // HandlerThread's looper.
                                                    manager.requestLocationUpdates(
                                                            LocationManager.GPS_PROVIDER,
                                                            2000, 0, gpsLocationListener
                                                    );
                                                }
                                            }
                                        }, 0);
                    } catch (Exception e) {
                        // Only the exception is logged: the network listener, if any, and the
                        // timer carry on.
                        Log.d(TAG, "LocationJobService: getLocationGPS.");
                    }
                }

                // NETWORKが利用可能な場合
                if (isNetworkEnabled) {
                    Log.d(TAG, "LocationJobService:Net");
                    networkLocationListener = new LocationListener() {
                        @Override
                        public void onLocationChanged(Location location) {
                            synchronized (LocationJobService.this) {
                                // Same guard as the GPS listener: once cancelGpsUpdate has nulled
                                // this field, a late fix is dropped.
                                if (networkLocationListener == null) return;
                                latitude = location.getLatitude();
                                longitude = location.getLongitude();
                                new AsyncClient(getApplicationContext()).execute();

                                // GPSリスナ停止
                                cancelGpsUpdate();
                            }
                        }

                        @Override
                        public void onProviderDisabled(String provider) {
                        }

                        @Override
                        public void onProviderEnabled(String provider) {
                        }

                        @Override
                        public void onStatusChanged(String provider, int status,
                                                    Bundle extras) {
                        }
                    };

                    try {
                        networkThread = new HandlerThread("networkThread");
                        networkThread.start();
                        new Handler(networkThread.getLooper())
                                .postDelayed(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                // Skips registration when a GPS fix has already
                                                // cancelled updates.
                                                if (networkLocationListener != null) {
                                                    manager.requestLocationUpdates(
                                                            LocationManager.NETWORK_PROVIDER,
                                                            2000, 0, networkLocationListener
                                                    );
                                                }
                                            }
                                        }, 0);

                    } catch (Exception e) {
                        Log.d(TAG, "LocationJobService: getLocationNETWORK.");
                    }
                }
            } else {
                // GPSが利用不可の場合
                return Result.failure();
            }
        } else {
            // locationManagerの取得に失敗
            return Result.failure();
        }

        // Reached once registration has been posted, before any fix is known.
        return Result.success();
    }

    /**
     * ジオロケーション取得リスナを停止する
     */
    private synchronized void cancelGpsUpdate(){
        // Synchronized on the same monitor as the listener callbacks, and reentrant, so calling it
        // from inside their synchronized blocks does not deadlock.
        if(locationTimer != null ){
            // タイマの停止
            locationTimer.cancel();
            // Cleared so that a second call, from the timer or the other listener, does nothing.
            locationTimer = null;
        }

        // 位置情報取得処理を停止
        if(manager != null){
            if (gpsLocationListener != null) {
                try {
                    manager.removeUpdates(gpsLocationListener);
                    // Nulling the field marks the listener as removed for the guards in its
                    // callback and its registration runnable.
                    gpsLocationListener = null;
                    // quitSafely lets messages already queued run before the looper stops.
                    gpsThread.quitSafely();
                    Log.d(TAG, "LocationJobService: cancelGpsUpdate: stopGPSListener");
                } catch (SecurityException e) {
                    Log.e(TAG, "LocationJobService:cancelGpsUpdate:GPS");
                }
            }

            if (networkLocationListener != null) {
                try {
                    manager.removeUpdates(networkLocationListener);
                    networkLocationListener = null;
                    networkThread.quitSafely();
                    Log.d(TAG, "LocationJobService: cancelGpsUpdate: stopNetWorkListener");
                } catch (SecurityException e) {
                    Log.e(TAG, "LocationJobService:cancelGpsUpdate:Network");
                }
            }
        }
    }

    /**
     * 状態監視用タイマ起動
     */
    private void startTimer() {
        // With interval 1000 and timeout 30000, time is 0 at the first tick and 30000 at the 31st;
        // the 32nd tick, about 31 seconds in, sees 31000 > 30000 and cancels updates.
        time = 0;
        // A daemon timer thread does not keep the process alive by itself.
        locationTimer = new Timer(true);

        final TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // 位置情報取得をタイムアウトする時
                if (time > timeout) {

                    // 位置情報取得停止
                    cancelGpsUpdate();
                } else {
                    time += interval;
                }
            }
        };

        // Fixed-rate scheduling spaces ticks by interval from the start time, so time tracks
        // elapsed time closely even when a tick runs late.
        locationTimer.scheduleAtFixedRate(task, delay, interval);
    }

    /**
     * An inner class, so doInBackground reads the outer latitude and longitude as they are when it
     * runs.
     */
    class AsyncClient extends AsyncTask<String, String, LocationAddress> {
        /**
         * Written in doInBackground and read in onPostExecute; it stays false if the lookup
         * throws.
         */
        boolean isLocationChanged = false;
        Context context;

        /**
         * コンストラクタ
         *
         * @param context context
         */
        public AsyncClient(Context context) {
            super();
            this.context = context;
        }

        /**
         * Returns the resolved address, or null if the lookup threw, and records whether it
         * differs from what is saved for setting type 6.
         */
        @Override
        protected LocationAddress doInBackground(final String... params) {
            LatitudeLongitudeUtil latLonUtil;
            LocationAddress locationAddress = null;
            // 住所情報を取得するヘルパークラス生成
            latLonUtil = new LatitudeLongitudeUtil(context);

            // サーバーから取得した住所で前回登録している緯度経度の住所が同じかチェック
            Settings settings = new Settings(context);

            try {
                // 住所情報取得
                locationAddress = latLonUtil.getLocationAddress(latitude, longitude);
                // 保存してるデータと違ったらリターンtrueに変更
                Log.d(TAG, locationAddress.getCity().toString());
                // True when no region is saved yet, or when the prefecture, city, town or region
                // ID differs; for example, a saved city that does not match the new city triggers
                // a save. The region null check comes first, so the final equals is never called
                // on a null region.
                if ((settings.loadAddressRegion(6) == null)
                        || (!settings.loadAddressPref(6).equals(locationAddress.getPref()
                                                                       .toString()))
                        || (!settings.loadAddressCity(6)
                                     .equals(locationAddress.getCity().toString()))
                        || (!settings.loadAddressTown(6)
                                     .equals(locationAddress.getTown().toString()))
                        || (!settings.loadAddressRegion(6)
                                     .equals(String.valueOf(locationAddress.getRegionId())))) {
                    isLocationChanged = true;
                }
            } catch (Exception e) {
                // Any failure, a missing address included, leaves isLocationChanged false, so
                // onPostExecute saves nothing for this fix.
                Log.e(TAG, "LocationJobService:isLocationChanged");
            }

            return locationAddress;
        }

        @Override
        protected void onPostExecute(LocationAddress locationAddress) {
            try {
                Settings settings = new Settings(context);
                // When the address is unchanged, nothing is written or sent.
                if (isLocationChanged) {
                    // 位置経路
                    // 更新時間
                    settings.savePointIds(
                            6,
                            context.getString(R.string.setting_method_gps),
                            locationAddress);

                    // 位置経路 Setting
                    saveSettings(6, locationAddress);
                }

            } catch (Exception e) {
                Log.e(TAG, "LocationJobService:onPostExecute");
                // A failure in savePointIds or saveSettings is only logged, so a partial save can
                // stand.
                e.printStackTrace();
            } finally {
                Log.d(TAG, "LocationJobService: finished.");
            }
        }
    }

    /**
     * 現在地の住所から、各プリファレンスへ設定保存.
     *
     * @param settingType 設定ID
     * @param address     住所
     */
    private void saveSettings(int settingType, LocationAddress address) {
        // For each field, Settings supplies a preference resource ID for the setting type; a
        // negative ID means that field has no preference for this type and is skipped.
        Log.d(TAG, "LocationJobService:saveSettings");
        Settings settings = new Settings(mContext);
        int resid = settings.getPreferenceId(settingType);

        if (resid >= 0) {
            //現在地の場合は確定住所として保存する
            String text = address.toString();
            // Parentheses are stripped from the display text before it is saved.
            text = settings.removeParens(text);
            settings.saveStringPref(text, resid);
        }

        resid = settings.getPrefId(settingType);
        if (resid >= 0) {
            settings.saveStringPref(String.valueOf(address.getPref().getId()), resid);
        }

        resid = settings.getCityId(settingType);
        if (resid >= 0) {
            settings.saveStringPref(String.valueOf(address.getCity().getId()), resid);
        }

        resid = settings.getTownId(settingType);
        if (resid >= 0) {
            settings.saveStringPref(String.valueOf(address.getTown().getId()), resid);
        }

        // 地域ID
        resid = settings.getRegionId(settingType);
        if (resid >= 0) {
            settings.saveStringPref(String.valueOf(address.getRegionId()), resid);
        }

        // 現在地を使うがOnの状態にする
        if (settingType == 6) {
            // Only setting type 6 sets the automatic-location flag.
            settings.saveStringPref("true", R.string.key_gps_auto);
        }

        // Called after all the preferences above have been written.
        settings.send(address, settingType, null);
    }
}
