/*
 * Owns the connection to the S Health data store and forwards glucose and step requests to an
 * SHealthDataAccess bound to it. init first initializes the SDK, saves a flag in app settings, and
 * only then connects. On connection a step-count observer is registered, and write permission for
 * blood glucose is checked and requested if missing. Step changes trigger a fresh read of today's
 * steps. disconnectSHealth removes the observer and closes the service only when the init flag is
 * set. The forwarding methods do nothing until connectSHealth has created the data access object.
 */
package app.shealth;

import android.content.Context;

import app.log.LogUtils;
import app.prefs.AppSettings;

import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult;
import com.samsung.android.sdk.healthdata.HealthDataObserver;
import com.samsung.android.sdk.healthdata.HealthDataService;
import com.samsung.android.sdk.healthdata.HealthDataStore;
import com.samsung.android.sdk.healthdata.HealthPermissionManager;
import com.samsung.android.sdk.healthdata.HealthResultHolder;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * S Health 数据管理器
 */
public class SHealthManager {

    /** 日志TAG */
	private static final String TAG = "SHealthSDK";
    private static SHealthManager mClient = null;
    private Context context;
    private HealthDataStore healthStore;
    private SHealthDataAccess dataAccess;
    private HealthConnectionErrorResult connectionResult;
    private Set<HealthPermissionManager.PermissionKey> permissionKeySet;

    /**
     * The constructor is public, so instances can exist apart from the shared one. The given
     * context is kept as passed, not converted to the application context.
     */
    public SHealthManager(Context context) {
        this.context = context;
    }

    public static SHealthManager getInstance(Context context) {
        synchronized (SHealthManager.class){
            if(mClient == null){
                mClient = new SHealthManager(context);
            }
        }
        return mClient;
    }

    private boolean initSdk() {
        HealthDataService healthDataService = new HealthDataService();
        try {
            healthDataService.initialize(context);
            // isshealthsdkinit is set only when initialize does not throw, and disconnectSHealth
            // checks it.
            AppSettings.getInstance(context).saveBooleanValue("isshealthsdkinit",true);
            LogUtils.d(TAG,"S Health 初始化完成！");
            return true;
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        }
        return false;
    }

    /**
     * 连接服务端口
     */
    public void connectSHealth() {
        // The data access object is built before connectService, and its constructor reads the
        // active user's plans, so an active user must exist at this point.
        healthStore = new HealthDataStore(this.context, connectionListener);
        dataAccess = new SHealthDataAccess(healthStore,context);
        healthStore.connectService();
    }

    /**
     * 断开连接
     */
    public void disconnectSHealth(){
        try {
            // With the init flag unset nothing is torn down. Any exception during teardown is
            // printed and ignored.
            if(AppSettings.getInstance(context).getBooleanValue("isshealthsdkinit")) {
                if (healthStore != null) {
                    HealthDataObserver.removeObserver(healthStore, stepObserver);
                    healthStore.disconnectService();
                    AppSettings.getInstance(context).saveBooleanValue("isshealthconnect",false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化连接
     */
    public void init(){
         if(initSdk()){
            connectSHealth();
         }
    }

    /**
     * 插入血糖数据
     * @param startTime
     * @param uid
     * @param value
     */
    public void insertGlucose(long startTime, long uid, Float value){
        if(dataAccess !=null )dataAccess.insertGlucose(startTime,uid,value);
    }

    /**
     * 获取一天的血糖数据
     * @param date
     */
    public void readDailyBloodGlocuse(long date){
        if(dataAccess !=null )dataAccess.readDailyBloodGlocuse(date);
    }

    /**
     * 获取今天的步行数据
     */
    public void readTodayStepCount(){
        if(dataAccess !=null)dataAccess.readTodayStepCount();
    }


    /**
     * 链接监听
     */
    private final HealthDataStore.ConnectionListener connectionListener = new HealthDataStore.ConnectionListener() {

        @Override
        public void onConnected() {
            LogUtils.d(TAG, "onConnected");
            // The key set is rebuilt on each connection and kept in a field because
            // requestPermissions reads it.
            permissionKeySet = new HashSet<HealthPermissionManager.PermissionKey>();
            AppSettings.getInstance(context).saveBooleanValue("isshealthconnect",true);
            // The observer is added before permissions are checked, so step changes are watched
            // even while the glucose permission is missing.
            HealthDataObserver.addObserver(healthStore, "com.samsung.health.step_count", stepObserver);
            permissionKeySet.add(new HealthPermissionManager.PermissionKey("com.samsung.health.blood_glucose", HealthPermissionManager.PermissionType.WRITE));
            HealthPermissionManager pmsManager = new HealthPermissionManager(healthStore);
            Map<HealthPermissionManager.PermissionKey, Boolean> resultMap = pmsManager.isPermissionAcquired(permissionKeySet);
            // Any key reported as not acquired triggers a request for the whole set.
            if (resultMap.containsValue(Boolean.FALSE)) {
                requestPermissions();
            }
        }

        @Override
        public void onConnectionFailed(HealthConnectionErrorResult error) {
            LogUtils.d(TAG, "onConnectionFailed：errorCode-> "+error.getErrorCode());
            showConnectionError(error);
        }

        @Override
        public void onDisconnected() {
            LogUtils.d(TAG, "onDisconnected");
        }
    };
    /**
     * 请求权限监听
     */
    private final HealthResultHolder.ResultListener<HealthPermissionManager.PermissionResult> permissionListener = new HealthResultHolder.ResultListener<HealthPermissionManager.PermissionResult>() {

        @Override
        public void onResult(HealthPermissionManager.PermissionResult result) {
            Map<HealthPermissionManager.PermissionKey, Boolean> resultMap = result.getResultMap();

            // Denied permissions are only logged; nothing is retried.
            if (resultMap.values().contains(Boolean.FALSE)){
                LogUtils.d(TAG, "onResult All permissions should be acquired");
              }
        }
    };
    /**
     * 步行监听
     */
    private final HealthDataObserver stepObserver = new HealthDataObserver(null) {
        @Override
        public void onChange(String dataTypeName) {
            LogUtils.d(TAG, "onChange");
            // Only a change of the step-count type triggers a re-read of today's steps, which ends
            // in broadcast 53.
            if (!"com.samsung.health.blood_glucose".equals(dataTypeName) && "com.samsung.health.step_count".equals(dataTypeName)) {
                dataAccess.readTodayStepCount();
            }
        }
    };

    private void showConnectionError(HealthConnectionErrorResult error) {
        connectionResult = error;
        String message = "Connection with S Health is not available";

        // Without a resolution the generic message is kept. With one, the error code picks a more
        // specific message, which is only logged.
        if (connectionResult.hasResolution()) {
            switch(error.getErrorCode()) {
                case 2:
                    message = "Please install S Health";
                    break;
                case 4:
                    message = "Please upgrade S Health";
                    break;
                case 6:
                    message = "Please enable S Health";
                    break;
                case 9:
                    message = "Please agree with S Health policy";
                    break;
                default:
                    message = "Please make S Health available";
                    break;
            }
        }
        LogUtils.d(TAG, message);
    }

    /**
     * If issuing the request throws, only a log line is written, and nothing asks again until the
     * next connection.
     */
    private void requestPermissions() {
        HealthPermissionManager permissionManager = new HealthPermissionManager(healthStore);

        try {
            HealthResultHolder<HealthPermissionManager.PermissionResult> result = permissionManager.requestPermissions(permissionKeySet);
            result.setResultListener(permissionListener);
        } catch (Exception e) {
            LogUtils.e(TAG, "Permission setting fails.");
        }
    }

}
