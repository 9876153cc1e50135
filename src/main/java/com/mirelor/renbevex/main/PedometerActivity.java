/*
 * Runs a sport-recording screen on an AMap map, and shows elapsed time, steps, calories, distance
 * and pace. onCreate starts and binds RecordSportService and registers a receiver for
 * REFRESH_ACTION broadcasts. Each broadcast overwrites the counters, redraws the views and adds a
 * blue track segment for any location it carries. The pause button toggles `recording` and stores
 * it per active user in AppSettings, with a comma-joined snapshot of the counters that
 * restoreRecordState reloads on the next launch; the flag is also passed to the service binder
 * through setSuspend. The finish button stops the service and clears the stored flag; if any steps
 * were counted, it saves a UserSteps row and sends a sync event.
 */
package com.mirelor.renbevex.main;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.mirelor.R;
import com.mirelor.app.AppContext;
import app.analytics.SyncClient;
import app.prefs.AppSettings;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.renbevex.db.StepDatabase;
import com.mirelor.renbevex.db.bean.UserSteps;
import com.mirelor.renbevex.main.utilClass.CalorieCalculator;
import com.mirelor.renbevex.main.utilClass.RecordSportService;
import com.mirelor.user.db.bean.User;

import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;

/**
 * <p>
 * 记录运动界面
 * </p>
 *
 */
public class PedometerActivity extends BaseActivity implements View.OnClickListener,LocationSource {

    /**
     * Log tag for location traces and save errors.
     */
    private static final String TAG = PedometerActivity.class.getSimpleName();
    private MapView mapView;
    private AMap map;
    /**
     * Map-supplied listener, set in activate and cleared in deactivate; handleLocation forwards a
     * fix to it only while it is non-null.
     */
    private LocationSource.OnLocationChangedListener locationListener;
    private UiSettings uiSettings;
    /**
     * 总用时和距离
     */
    private TextView totalTimeView, totalDistanceView;
    /**
     * 卡路里和配速
     */
    private TextView calorieView, minutesPerKmView;
    /**
     * 计步数
     */
    private TextView totalStepsView;
    private Button pauseButton;
    /**
     * The action the receiver registered in onCreate filters on; its extras are read as "time",
     * "totalStepsCount", "aLocation" and "distCount".
     */
    public static final String REFRESH_ACTION = "com.mirelor.renbevex.pedometer.refresh";
    /**
     * 刷新广播
     */
    private RefreshReceiver refreshReceiver;
    /**
     * 服务Intent
     */
    private Intent serviceIntent;
    /**
     * 服务Binder
     */
    private RecordSportService.LocalBinder recordService;
    /**
     * Its onServiceConnected stores the binder in recordService and pushes the current flag to it.
     */
    private RecordServiceConnection serviceConnection;
    /**
     * 秒,分,时
     */
    private int seconds = 0, minutes = 0, hours = 0;
    /**
     * 总步数
     */
    private int totalSteps = 0;

    // 总里程，单位公里
    private double totalDistance = 0;

    /**
     * 上次的经纬度
     */
    private LatLng last;
    /**
     * Set in initViews when the screen is created, so a reopened screen gets a new start time even
     * when counters are restored; finishRecord saves it in Unix seconds.
     */
    private Date startDate;
    /**
     * 格式化时长
     */
    private String formatDuration(int duration) {
        // Splits a second count into minutes and leftover seconds without zero padding, e.g. 125
        // gives "2'5''".
        StringBuilder top = new StringBuilder();
        int m = duration / 60;
        int s = duration % 60;
        top.append(m).append("'").append(s).append("''");
        return top.toString();
    }

    /**
     * 暂停记录
     */
    private boolean recording = false;

    /**
     * 设置记录状态
     */
    private void restoreRecordState() {
        // The flag is stored under the active user's sn, so it survives closing the screen until
        // the finish button writes false.
        recording = AppSettings.getInstance(this).getRecordSportState(
                getActiveUserSn());
        // A true flag shows the continue string and a false one the pause string; saveRecordState
        // uses the same expression.
        pauseButton.setText(recording ? getResources().getString(R.string.pedometer_layout_pedometer_continue) : getResources().getString(R.string.pedometer_layout_pedometer_pause));
        // The saved snapshot is reloaded only when the flag is true; otherwise the counters stay
        // at zero until the first broadcast.
        if(recording) {
            getSpData();
            updateTime();
            updateSteps();
            updateDistance();
        }
    }

    /**
     * <b>方法作用：</b><br>
     * 更新坐标位置等信息
     * @param location 位置信息
     */
    private void handleLocation(Location location) {
        // The fix reaches the map's location dot only after the map has called activate.
        if (locationListener != null && location != null) {
            locationListener.onLocationChanged(location);
        }
        Log.i(TAG, "经度：" + location.getLongitude() + "，纬度："
                + location.getLatitude());

        // The first fix only seeds `last`; each later fix draws a blue geodesic segment from the
        // previous point, so the track grows by one segment per broadcast location.
        if (last == null) {
            last = new LatLng(location.getLatitude(), location.getLongitude());
        } else {
            // If drawing throws, the exception is dropped and `last` keeps the old point, so the
            // next segment starts from there.
            try {
                LatLng now = new LatLng(location.getLatitude(), location.getLongitude());
                map.addPolyline(new PolylineOptions().
                        add(last, now).
                        geodesic(true).color(Color.BLUE));
                last = now;
            } catch (Exception e) {
            }
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pedometer_layout_activity);
        mapView = (MapView) findViewById(R.id.pedometer_gaode_map);
        /**
         * 在activity执行onCreate时执行mapView.onCreate(savedInstanceState)，创建地图
         */
        mapView.onCreate(savedInstanceState);
        // Must run before restoreRecordState, which writes to pauseButton and the text views that
        // initViews looks up.
        initViews();
        setOnClickListeners();
        refreshReceiver = new RefreshReceiver();
        // Registered for the life of the activity and unregistered in onDestroy.
        this.registerReceiver(refreshReceiver, new IntentFilter(REFRESH_ACTION));
        serviceIntent = new Intent(this, RecordSportService.class);
        // Binding with flags 0 does not create the service, so this startService is what brings it
        // up; unbinding in onDestroy therefore leaves it running until the finish button stops it.
        this.startService(serviceIntent);
        serviceConnection = new RecordServiceConnection();
        bindService(serviceIntent, serviceConnection, 0);
        restoreRecordState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Clears the map listener so a late location is not forwarded to a destroyed map.
        deactivate();
        unregisterReceiver(refreshReceiver);
        unbindService(serviceConnection);
    }

    @Override
    protected void onPause() {
        super.onPause();
        /**
         * 在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
         */
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the location style, the location source and the zoom level 15
        // are reapplied each time.
        setupMyLocation();
        /**
         * 在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
         */
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 初始化组件
     */
    private void initViews(){
        startDate = new Date();
        // The map is fetched once; uiSettings is taken from it on the next line.
        if (map == null) {
            map = mapView.getMap();
        }
        uiSettings = map.getUiSettings();
        uiSettings.setScrollGesturesEnabled(true);
        totalTimeView = (TextView) this.findViewById(R.id.pedometer_total_time);
        totalDistanceView = (TextView) this.findViewById(R.id.pedometer_total_distance);
        calorieView = (TextView) this.findViewById(R.id.pedometer_calorie);
        minutesPerKmView = (TextView) this.findViewById(R.id.pedometer_minutes_per_km);
        totalStepsView = (TextView) this.findViewById(R.id.pedometer_total_steps);
        pauseButton = (Button) this.findViewById(R.id.pedometer_pause);
    }

    private void setOnClickListeners() {
        this.findViewById(R.id.pedometer_pause).setOnClickListener(this);
        this.findViewById(R.id.pedometer_finish_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.pedometer_pause:
                // Flips the flag, then saveRecordState persists it, updates the button text and
                // tells the service.
                recording = !recording;
                saveRecordState();
                break;
            case R.id.pedometer_finish_button:
                // The flag is stored as false, so the next launch skips the snapshot and starts
                // from zero.
                this.stopService(serviceIntent);
                AppSettings.getInstance(this).setRecordSportState(getActiveUserSn(), false);
                finishRecord();
                break;
        }
    }

    /**
     * 设置是否可定位
     */
    private void setupMyLocation() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));// 设置小蓝点的图标
        myLocationStyle.strokeColor(Color.BLUE);// 设置圆形的边框颜色
        myLocationStyle.strokeWidth(3.0f);// 设置圆形的边框粗细
        map.setMyLocationStyle(myLocationStyle);// 设置定位蓝点的Style
        map.setLocationSource(this);// 设置定位资源,返回用户位置
        map.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示,即个人位置
        map.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位,默认是false
        // Zoom level 15 is applied once, when the location layer is set up.
        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(15);
        map.moveCamera(cameraUpdate);
    }

    /**
     * 高德地图的激活
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // The map calls this after setLocationSource; later fixes from handleLocation go to this
        // listener.
        this.locationListener = listener;
    }

    /**
     * 关闭定位
     */
    @Override
    public void deactivate() {
        locationListener = null;
    }

    /**
     * 更新步数
     */
    private void updateSteps() {
        // From 10000 steps the count is shown in units of ten thousand with three decimals, e.g.
        // 25000 gives "2.500万"; Locale.US keeps the decimal point a dot.
        if(totalSteps >= 10000) {
            totalStepsView.setText(String.format(Locale.US, "%.3f", (float)totalSteps / 10000) + "万");
        }else {
            totalStepsView.setText(String.valueOf(totalSteps));
        }
        // The calorie text comes from the step count alone.
        calorieView.setText(CalorieCalculator.getCalorie(totalSteps));
    }

    /**
     * 更新距离
     */
    private void updateDistance(){
        // NumberFormat uses the device locale, so separators vary; the distance shows up to three
        // fraction digits.
        NumberFormat fomat = NumberFormat.getNumberInstance();
        fomat.setMaximumFractionDigits(3);
        // A zero distance skips the update, which also avoids dividing by zero. Pace is elapsed
        // seconds per kilometre, floored: 600 s over 2.0 km gives 300, shown as "5'0''".
        if(totalDistance != 0) {
            totalDistanceView.setText(String.valueOf(fomat.format(totalDistance)));
            minutesPerKmView.setText(String.valueOf(formatDuration((int) Math.floor(getElapsedSeconds() / totalDistance))));
        }
    }

    /**
     * 更新时间
     */
    private void updateTime(){
        // Values under 10 get a leading zero, e.g. 1 h 5 min 9 s shows "01:05:09".
        String s = seconds / 10 > 0 ? String.valueOf(seconds) : "0" + seconds;
        String m = minutes / 10 > 0 ? String.valueOf(minutes) : "0" + minutes;
        String h = hours / 10 > 0 ? String.valueOf(hours) : "0" + hours;
        StringBuilder sb = new StringBuilder(h);
        sb.append(":").append(m).append(":").append(s);
        totalTimeView.setText(sb.toString());
    }

    /**
     * 暂停/继续记录
     */
    private void saveRecordState() {
        // The snapshot order is seconds, minutes, hours, steps, distance; getSpData parses exactly
        // this order and needs all five fields.
        AppSettings.getInstance(this).setRecordSportState(getActiveUserSn(),recording);
        // 记录的数据为时间/步数/距离
        AppSettings.getInstance(this).setRecordSportData(
                getActiveUserSn(),seconds + "," + minutes + "," + hours + ","
                        + totalSteps + "," + totalDistance);
        pauseButton.setText(recording ? getResources().getString(R.string.pedometer_layout_pedometer_continue) : getResources().getString(R.string.pedometer_layout_pedometer_pause));
        // Before the service connects the binder is null; onServiceConnected then pushes the flag
        // itself.
        if (recordService != null) {
            recordService.setSuspend(recording);
        }
    }

    private void finishRecord(){
        // With no steps the screen closes without saving anything.
        if(totalSteps == 0) {
            finish();
            return;
        }else {
            UserSteps us = new UserSteps();
            us.setModified(true);
            us.setModifyTime(System.currentTimeMillis());
            us.setUserSn(((AppContext) getApplication()).getActiveUser().getSn());
            // 以米为单位
            us.setDistances(totalDistance * 1000);
            us.setStartTime(startDate.getTime() / 1000);
            Date endDate = new Date();
            us.setEndTime(endDate.getTime() / 1000);
            us.setSteps(totalSteps);
            // The used time comes from the counters, not from the difference between the start and
            // end timestamps.
            us.setUsedTime(getElapsedSeconds());
            StepDatabase db = StepDatabase.getInstance(getBaseContext());
            if (null != db) {
                // A result of zero or less counts as a failed save; only a successful save sends
                // the sync event with code 13001.
                if (db.saveUserSteps(us) <= 0) {
                    Log.e(TAG, "save steps error:" + us.toString());
                } else {
                    SyncClient.sendSyncEvent(getBaseContext(),
                            13001, us.getUserSn(), true,
                            false);
                }
            } else {
                Log.e(TAG, "save steps error, get db error :" + us.toString());
            }
            // The screen closes whether the save worked or not.
            finish();
        }
    }

    /**
     * 获取秒数
     */
    private int getElapsedSeconds() {
        // For example, 1 h 2 min 3 s gives 3723.
        return hours * 3600 + minutes * 60 + seconds;
    }

    private String getActiveUserSn() {
        // Returns null when there is no active user; callers pass that null on to AppSettings as
        // the key.
        User aUser = ((AppContext) getApplicationContext()).getActiveUser();
        return aUser != null ? aUser.getSn() : null;
    }

    /**
     * 更新界面
     *
     */
    class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && REFRESH_ACTION.equals(intent.getAction())) {
                Bundle bundle = intent.getExtras();
                // The extras bundle and the "time" array are used without null checks; the array
                // order is seconds, minutes, hours.
                int[] time = bundle.getIntArray("time");
                if (time.length == 3) {
                    seconds = time[0];
                    minutes = time[1];
                    hours = time[2];
                    updateTime();
                }
                // totalSteps is overwritten even with 0, but the step and calorie views refresh
                // only for a non-zero count.
                totalSteps = bundle.getInt("totalStepsCount");
                if(totalSteps != 0) {
                    updateSteps();
                }
                Location location = bundle.getParcelable("aLocation");
                if(location != null) {
                    handleLocation(location);
                }
                // A zero distance is ignored, so the previous total is kept.
                double distCount = bundle.getDouble("distCount");
                if(distCount != 0) {
                    totalDistance = distCount;
                    updateDistance();
                }
            }
        }
    }

    /**
     * 服务连接类
     *
     */
    class RecordServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast requires the bound service to return its LocalBinder, which holds only when
            // it runs in this process.
            recordService = (RecordSportService.LocalBinder) service;
            if (recordService != null) {
                // Pushes the flag chosen before the connection existed, e.g. the one restored in
                // onCreate.
                recordService.setSuspend(recording);
            }
        }

        /**
         * recordService is left as it was, so saveRecordState keeps calling it.
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }


    /**
     * 从SharedPreferences恢复记录的数据
     */
    public void getSpData() {
        // Reads the snapshot written by saveRecordState for the active user.
        String spData = AppSettings.getInstance(this).getRecordSportData(
                getActiveUserSn());
        if (!spData.isEmpty()) {
            // Only a string with exactly five comma-separated fields is loaded; any other count
            // leaves the counters unchanged.
            if (spData.split(",").length == 5) {
                String[] datas = spData.split(",");
                seconds = Integer.parseInt(datas[0]);
                minutes = Integer.parseInt(datas[1]);
                hours = Integer.parseInt(datas[2]);
                totalSteps = Integer.parseInt(datas[3]);
                totalDistance = Double.parseDouble(datas[4]);
            }
        }
    }
}
