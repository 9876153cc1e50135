package app.network;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NfcV;
import android.os.Bundle;
import android.util.Log;

import app.analytics.SyncClient;
import app.api2.ApiUrls;
import app.cgm.CgmRouter;
import app.cgm.db.CgmDbManager;
import app.data.query.DrugTable;
import app.data.query.FoodTable;
import app.libre.GlucoseReading;
import app.libre.LibreDataParser;
import app.log.LogUtils;
import app.net.RequestClientProvider;
import app.net.ResultCallback;
import app.prefs.PreferenceStore;
import app.router2.ActivityLauncher;
import app.router2.AppModule;
import app.router2.RouteTarget;
import app.user2.UserHelper;
import app.util.ToastUtil;

import cloudsync.CloudDataSync;

import com.blankj.utilcode.util.SPUtils;
import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.cgm.db.bean.DNUCGMDataLogModel;
import com.mirelor.cgm.db.bean.DNUCGMDataModel;
import com.mirelor.cgm.db.bean.DNUCGMDataPackageModel;
import com.mirelor.cgm.main.views.DNUNFCScanPopupWindow;
import com.mirelor.cgm.nfc.CGMSensorState;
import com.mirelor.cgm.nfc.CgmSensorRecord;
import com.mirelor.cgm.nfc.LibreNfcUtils;
import com.mirelor.cgm.utils.DialogUtils;
import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.renbevex.db.bean.ModelDrug;
import com.mirelor.renbevex.db.bean.ModelFood;
import com.mirelor.user.db.bean.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * CGM 服务管理类
 *
 */
public class CgmModule extends AppModule {

    private static final String TAG = "CGMMod";
    private static CgmModule sSingleton;

    private NfcScanTask nfcTask;
    /**
     * 数据库版本号
     */
    private static final int DB_VER = 1;

    public static final int CODE_CGM = 31000;
    public static final int CODE_CGM_DATA = 31001;
    public static final int CODE_CGM_LOG_VIEW = 31002;

    public static final String kDNUCGMActiveTime = "cgm_active_time";
    private static final String first_active_open = "first_active_open";
    private static final String delay_active_open = "delay_active_open";

    public class NfcScanTask implements Runnable{

        Intent intent;

        @Override
        public void run() {
            AppContext appContext = (AppContext) CgmModule.this.getContext().getApplicationContext();

            String userSn = appContext.getActiveUser().getSn();
            Bundle retParam = null;
            // The intent must have been set through setIntent before run; it is the one from the
            // latest onNFCNewIntent call.
            Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            NfcV nfcV = NfcV.get(tag);
            // Switches on a static field of LibreNfcUtils, not on anything in the intent. Any
            // other value falls through to the dismiss at the end with a null param.
            switch (LibreNfcUtils.OperateEnum){
                case LibreNfcOperateEnum_ACTIVE:
                    if(LibreNfcUtils.startSensor(nfcV)){
                        //激活成功
                        PreferenceStore.newInstance(CgmModule.this.getContext()).setValue(kDNUCGMActiveTime,System.currentTimeMillis()/1000);
                    }else {
                        retParam = new Bundle();
                        retParam.putInt(DNUNFCScanPopupWindow.PARAM_KEY_STATE, DNUNFCScanPopupWindow.NFCScanState.NFCScanStateFAIL.code);
                        retParam.putString(DNUNFCScanPopupWindow.PARAM_KEY_TITLE,"激活失败");
                        retParam.putString(DNUNFCScanPopupWindow.PARAM_KEY_CONTENT,"请重新操作\n请在手机振动后停留一小段时间再将手机移开");
                    }
                    break;
                case LibreNfcOperateEnum_RESET:
                    try{
                        // Both a false result and a thrown exception show the same "重置失败" popup,
                        // but only a false result clears the stored active time.
                        if(LibreNfcUtils.resetMemory(nfcV)){
                            //重置成功
                            PreferenceStore.newInstance(CgmModule.this.getContext()).setValue(kDNUCGMActiveTime,System.currentTimeMillis()/1000);
                        }else {
                            //重置失败
                            PreferenceStore.newInstance(CgmModule.this.getContext()).removeValue(kDNUCGMActiveTime);
                            retParam = new Bundle();
                            retParam.putInt(DNUNFCScanPopupWindow.PARAM_KEY_STATE, DNUNFCScanPopupWindow.NFCScanState.NFCScanStateFAIL.code);
                            retParam.putString(DNUNFCScanPopupWindow.PARAM_KEY_TITLE, "重置失败");
                            retParam.putString(DNUNFCScanPopupWindow.PARAM_KEY_CONTENT, "请重新操作\n请在手机振动后停留一小段时间再将手机移开");
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        Log.d(TAG,"重置传感异常: " + e.getLocalizedMessage());
                        retParam = new Bundle();
                        retParam.putInt(DNUNFCScanPopupWindow.PARAM_KEY_STATE, DNUNFCScanPopupWindow.NFCScanState.NFCScanStateFAIL.code);
                        retParam.putString(DNUNFCScanPopupWindow.PARAM_KEY_TITLE, "重置失败");
                        retParam.putString(DNUNFCScanPopupWindow.PARAM_KEY_CONTENT, "请重新操作\n请在手机振动后停留一小段时间再将手机移开");
                    }
                    break;
                case LibreNfcOperateEnum_SCAN:
                    try{
                        byte[] data = LibreNfcUtils.readMemory(nfcV);

                        Log.d(TAG,"onNewIntent: 读取数据：" + LibreNfcUtils.bytesToHexStr(data));

                        long captureTime = System.currentTimeMillis()/1000;
                        CgmSensorRecord record = LibreDataParser.parseData(tag.getId(),data,captureTime);
                        if(record.sensorState == CGMSensorState.CGMSensorState_Starting || record.sensorState == CGMSensorState.CGMSensorState_Ready){
                            //传感器正在使用中
                            long activeTime = record.sensorStartTime;
                            // Overwrites any earlier activation time with the start time the
                            // sensor reports on every scan while it runs.
                            PreferenceStore.newInstance(CgmModule.this.getContext()).setValue(kDNUCGMActiveTime,activeTime);
                            // This return skips the dismiss at the end of run, so the popup is
                            // closed here instead. Nothing from this scan is saved, not even the
                            // raw package.
                            if(record.sensorState == CGMSensorState.CGMSensorState_Starting && captureTime < LibreNfcUtils.getCGMReadyTime(CgmModule.this.getContext())){
                                //传感器正在激活中
                                DNUNFCScanPopupWindow.getInstance(CgmModule.this.getContext()).dismissPopupWindowWithParam(null);
                                ToastUtil.ToastMessage(CgmModule.this.getContext(),"传感器正在激活中\n请耐心等待");
                                return;
                            }
                            //保存原始数据
                            DNUCGMDataPackageModel dataPackageModel = new DNUCGMDataPackageModel();
                            dataPackageModel.setUid(userSn);
                            dataPackageModel.packageData = data;
                            dataPackageModel.deviceSN = record.sensorSn;
                            dataPackageModel.cgmDeviceType = DNUCGMDataPackageModel.DNUCGMDeviceType.DNUCGMDeviceType_FreeStyle;
                            dataPackageModel.captureTime = captureTime;
                            dataPackageModel.startTime = record.sensorStartTime;
                            dataPackageModel.identifier = tag.getId();
                            CgmDbManager.getInstance(CgmModule.this.getContext()).addCGMPackageData(dataPackageModel);

                            //保存解析出来的数据
                            ArrayList<GlucoseReading> reversedData = new ArrayList<>(record.history.size() + record.trend.size());
                            // The loop below stops at the first reading older than the newest
                            // stored one, so this list must run from newest to oldest. Trend
                            // readings go first, then history without its first entry. History is
                            // added only when it holds more than 2 readings; with 32 history
                            // readings, 31 are added.
                            reversedData.addAll(record.trend);
                            if(record.history.size() > 2){
                                reversedData.addAll(record.history.subList(1, record.history.size()));
                            }
                            int validNum = 0;
                            ArrayList<DNUCGMDataModel> dataModels = new ArrayList<>(reversedData.size());

                            //已存在的最新一条数据
                            DNUCGMDataModel latestData = CgmDbManager.getInstance(CgmModule.this.getContext()).getLatestDataByUidAndTime(userSn,-1L);

                            for (GlucoseReading re :  reversedData) {
                                // Strict less-than, so a reading with the same time as the newest
                                // stored one is still added. When nothing is stored yet, every
                                // reading is considered.
                                if (latestData != null && re.time < latestData.dataTime) {
                                    break; //早于已存在的最新一条数据，停止添加
                                }
                                DNUCGMDataModel dataModel = new DNUCGMDataModel(CgmModule.this.getContext(),re,userSn);
                                // Readings below 1.1 are never saved.
                                if(dataModel.value < 1.1){
                                    //数据值小于1.1,无效数据
                                    if(validNum == 0 && (record.sensorState == CGMSensorState.CGMSensorState_Starting || record.sensorState == CGMSensorState.CGMSensorState_Ready)){
                                        //还没收到有效数据，且传感器在计时中
                                        DialogUtils.getSingleton().ShowActivityCgmRestart(CgmModule.this.getContext(),"无法获取葡萄糖读数，请在10分钟后再次尝试扫描",null);
                                        PreferenceStore.newInstance(CgmModule.this.getContext()).removeValue(kDNUCGMActiveTime);
                                        break;
                                    }
                                    continue;
                                }
                                validNum ++;
                                dataModel.rawdid = dataPackageModel.getDid();
                                dataModel.markModify();
                                dataModels.add(dataModel);
                            }
                            // Broadcast and upload sync happen only when at least one reading was
                            // saved. Code 31012 in onDoSync uploads without downloading.
                            if(dataModels.size() > 0){
                                CgmDbManager.getInstance(CgmModule.this.getContext()).addCGMDataArr(dataModels);
                                UIBroadcastReceiver.sendBroadcast(CgmModule.this.getContext(),150,null);

                                //同步
                                SyncClient.sendSyncEvent(CgmModule.this.getContext(), 31012, userSn, true, true);
                            }
                        }else if(record.sensorState == CGMSensorState.CGMSensorState_NotYetStarted){
                            //传感器未激活
                            PreferenceStore.newInstance(CgmModule.this.getContext()).removeValue(kDNUCGMActiveTime);
                            // Defaults to true while the flag has never been stored, so an
                            // unactivated sensor is started automatically. The result of
                            // startSensor is ignored and retParam stays null, so the popup closes
                            // without a failure state.
                            if (SPUtils.getInstance().getBoolean(first_active_open, true)) {
                                //自动激活
                                LibreNfcUtils.startSensor(nfcV);
                            }else {
                                retParam = new Bundle();
                                retParam.putInt(DNUNFCScanPopupWindow.PARAM_KEY_STATE, DNUNFCScanPopupWindow.NFCScanState.NFCScanStateFAIL.code);
                                retParam.putString(DNUNFCScanPopupWindow.PARAM_KEY_TITLE, "传感器未激活");
                                retParam.putString(DNUNFCScanPopupWindow.PARAM_KEY_CONTENT,"");
                            }
                        }else{
                            //传感器已过期或失效
                            PreferenceStore.newInstance(CgmModule.this.getContext()).removeValue(kDNUCGMActiveTime);
                            retParam = new Bundle();
                            retParam.putInt(DNUNFCScanPopupWindow.PARAM_KEY_STATE, DNUNFCScanPopupWindow.NFCScanState.NFCScanStateFAIL.code);
                            retParam.putString(DNUNFCScanPopupWindow.PARAM_KEY_TITLE, "传感器状态错误");
                            retParam.putString(DNUNFCScanPopupWindow.PARAM_KEY_CONTENT, "传感器已过期或失效\n请更换传感器");
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        Log.d(TAG,"解析数据异常: " + e.getLocalizedMessage());
                        retParam = new Bundle();
                        retParam.putInt(DNUNFCScanPopupWindow.PARAM_KEY_STATE, DNUNFCScanPopupWindow.NFCScanState.NFCScanStateFAIL.code);
                        retParam.putString(DNUNFCScanPopupWindow.PARAM_KEY_TITLE, "扫描失败");
                        retParam.putString(DNUNFCScanPopupWindow.PARAM_KEY_CONTENT, "请重新扫描\n请在手机振动后停留一小段时间再将手机移开");
                    }
                    break;
            }

            // A null retParam means success. Every failure branch fills state FAIL, a title and
            // content.
            DNUNFCScanPopupWindow.getInstance(CgmModule.this.getContext()).dismissPopupWindowWithParam(retParam);

        }

        public void setIntent(Intent intent){
            this.intent = intent;
        }
    }

    /**
     * Holds the application context, so the singleton does not keep an activity alive.
     */
    public static CgmModule getInstance(Context appContext){
        if(sSingleton == null) {
            sSingleton = new CgmModule(appContext.getApplicationContext());
        }
        return sSingleton;
    }

    private CgmModule(Context appContext){
        super(appContext,"cgm",DB_VER);
    }

    /**
     * One task object is reused for every scan; each scan replaces the intent it reads and runs it
     * on a new thread.
     */
    private NfcScanTask getNfcTask(){
        if(nfcTask == null){
            nfcTask = new NfcScanTask();
        }
        return nfcTask;
    }

    @Override
    public boolean onDatabaseCreate(SQLiteDatabase db) {
        // The first failing statement stops the rest and makes this return false.
        try {
            //cgm 原始数据
            db.execSQL(DNUCGMDataPackageModel.getCreateSql());
            //cgm 解析后数据
            db.execSQL(DNUCGMDataModel.getCreateSql());

            db.execSQL(ModelFood.addDataTimeColumnSql());
            db.execSQL(ModelFood.addUpidColumnSql());

            db.execSQL(ModelDrug.addDataTimeColumnSql());
            db.execSQL(ModelDrug.addUpidColumnSql());

            //cgm data view
            db.execSQL(DNUCGMDataLogModel.getCreateViewSql());

        }catch (Exception e){
            LogUtils.printThrowable(e);
            return false;
        }

        return true;
    }

    @Override
    public void onAfterAppInit(AppContext appContext) {
        super.onAfterAppInit(appContext);

        // 请求亚培激活参数控制
        requestActiveControl(appContext);
    }

    private void requestActiveControl(AppContext appContext){
        RequestClientProvider.getClient(appContext).requestJsonDataNew(ApiUrls.ABBOTT_ACTIVE_CONTROL, null, false, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String errMsg) {
                Log.e(TAG,"onError: " + errMsg);
            }

            @Override
            public void onSuccess(JSONObject resultJson) {
                // -200 is the success code checked throughout this class.
                if(resultJson.optInt("s") == -200){
                    JSONObject data = resultJson.optJSONObject("d");
                    if(data != null){
                        // Both stored flags take the server's delay_active_open value.
                        // first_active_open then decides in the scan whether an unactivated sensor
                        // is started automatically.
                        SPUtils.getInstance().put(first_active_open,data.optBoolean(delay_active_open));
                        SPUtils.getInstance().put(delay_active_open,data.optBoolean(delay_active_open));
                    }
                }
            }
        });
    }

    @Override
    public String getDBTableName(int code) {
        // These codes and table names must match the ones registered in getUriMatchers.
        switch (code){
            case CODE_CGM:
                return "cgm_data_package";
            case CODE_CGM_DATA:
                return "cgm_data";
            case CODE_CGM_LOG_VIEW:
                return "cgm_data_log";
            default:
                return super.getDBTableName(code);
        }
    }

    @Override
    public ActivityLauncher getRouter(Context appContext) {
        return CgmRouter.getInstance(appContext);
    }

    @Override
    public ArrayList<RouteTarget> getUriMatchers() {
        ArrayList<RouteTarget> matchers = super.getUriMatchers();

        matchers.add(new RouteTarget("cgm_data_package",CODE_CGM));
        matchers.add(new RouteTarget("cgm_data",CODE_CGM_DATA));
        matchers.add(new RouteTarget("cgm_data_log",CODE_CGM_LOG_VIEW));

        return matchers;
    }

    @Override
    public boolean onDoSync(int moduleCode, String userSn, boolean receiverNeedCallback, boolean manualSync) {

        Log.d(TAG, "onDoSync ---> " + moduleCode + "  userSn - " + userSn);
        User user = UserHelper.getUser(getContext(),userSn);
        // Missing or temporary users are never synced.
        if (user == null || user.isTemp()){
            return false;
        }

        switch (moduleCode){
            // A full sync runs each upload before the matching download. For food and drug, a
            // download overwrites an existing row with its modified flag cleared, so local edits
            // not yet sent would otherwise be lost. Only this case returns true.
            case 1:
            case 31011:
                uploadCgmRawData(userSn,receiverNeedCallback,manualSync);
                uploadCgmData(userSn, receiverNeedCallback,manualSync);
                syncCgmData(userSn, receiverNeedCallback,manualSync);

                uploadFoodData(userSn, receiverNeedCallback,manualSync);
                syncFoodData(userSn, receiverNeedCallback,manualSync);

                uploadDrugData(userSn, receiverNeedCallback,manualSync);
                syncDrugData(userSn, receiverNeedCallback,manualSync);
                return true;
            // Upload only; the scan task sends this code after saving new readings.
            case 31012:
                uploadCgmRawData(userSn,receiverNeedCallback,manualSync);
                uploadCgmData(userSn, receiverNeedCallback,manualSync);
                uploadFoodData(userSn, receiverNeedCallback,manualSync);
                uploadDrugData(userSn, receiverNeedCallback,manualSync);

                break;
            // Download only.
            case 31013:
                syncCgmData(userSn, receiverNeedCallback,manualSync);
                syncFoodData(userSn, receiverNeedCallback,manualSync);
                syncDrugData(userSn, receiverNeedCallback,manualSync);

                break;
            default:
                break;
        }
        return false;
    }

    public void onNFCNewIntent(Intent intent){
        AppContext appContext = (AppContext) getContext().getApplicationContext();
        // Guest users get neither the popup nor a scan.
        if(appContext.getActiveUser().isTemp()){
            //游客用户不显示
            return;
        }
        // The popup is shown before the thread starts; run closes it on every path through the
        // switch.
        DNUNFCScanPopupWindow.getInstance(getContext()).showPopupWindowWithParam(null);

        getNfcTask().setIntent(intent);
        new Thread(getNfcTask()).start();
    }


    /**
     * 从服务器分页下载饮食数据并保存到本地
     * @param userId 用户ID
     * @return 新增或更新的数据条数
     */
    private int syncFoodData(String userId, boolean uRefresh, boolean ignoreNeedSync) {
        // 获取MaxUpid
        int v = 1;
        // The version sent stays at the max upid read here for every page; only the page number
        // advances, starting at 1 with 100 rows per page.
        int maxUpid = CgmDbManager.getInstance(getContext()).getFoodDataMaxUpidByUid(userId);
        int syncCount = 0;
        boolean hasMore;
        do {
            // Reset each pass, so a null response, a non -200 status or a JSON error ends the
            // loop.
            hasMore = false;
            JSONObject jsonResponse = new JSONObject();
            try {
                jsonResponse.put("version",maxUpid);
                jsonResponse.put("page",v++);
                jsonResponse.put("size",100);
                jsonResponse = CloudDataSync.downloadFoodData(getContext(), jsonResponse);
                if (jsonResponse == null){
                    break;
                }

                if (jsonResponse.optInt("s") == -200){
                    hasMore = jsonResponse.optJSONObject("d").optBoolean("has_more");
                    JSONArray serverDBArr = jsonResponse.optJSONObject("d").optJSONArray("data_list");
                    // An empty page ends paging even if has_more was true.
                    if (serverDBArr == null || serverDBArr.length() == 0){
                        break;
                    }
                    ArrayList<ModelDataBase> addArr = new ArrayList<>();

                    for (int i = 0; i < serverDBArr.length(); i++) {
                        ModelFood modelFood = ModelFood.fromJson(serverDBArr.optJSONObject(i));
                        // The did comes straight from the JSON and is null when the key is
                        // missing.
                        modelFood.setDid(serverDBArr.optJSONObject(i).optString("did",null));

                        if(modelFood.getUid() == null){
                            modelFood.setUid(userId);
                        }
                        // Rows from the server are marked unmodified so the upload pass does not
                        // send them back.
                        modelFood.setModified(false);
                        // Rows already present are updated one by one; new ones are inserted
                        // together after the page is read.
                        if(CgmDbManager.getInstance(getContext()).getFoodDataByUidAndDid(modelFood.getUid(),modelFood.getDid()) != null){
                            //已存在
                            CgmDbManager.getInstance(getContext()).updateModelDataBaseWithTable(modelFood, FoodTable.AUTHORITY_URI);
                            syncCount ++;
                        }else {
                            addArr.add(modelFood);
                        }
                    }
                    //添加数据
                    if(addArr.size() > 0){
                        CgmDbManager.getInstance(getContext()).addModelDataBaseArrWithTable(addArr, FoodTable.AUTHORITY_URI);
                        syncCount += addArr.size();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } while (hasMore);
        return syncCount;
    }

    /**
     * 从服务器分页下载用药数据并保存到本地
     * @param userId 用户ID
     * @return 新增或更新的数据条数
     */
    private int syncDrugData(String userId, boolean uRefresh, boolean ignoreNeedSync) {
        // 获取MaxUpid
        int v = 1;
        // Same paging as syncFoodData: a fixed version, a page starting at 1, and 100 rows per
        // page.
        int maxUpid = CgmDbManager.getInstance(getContext()).getDrugDataMaxUpidByUid(userId);
        int syncCount = 0;
        boolean hasMore;
        do {
            hasMore = false;
            JSONObject jsonResponse = new JSONObject();
            try {
                jsonResponse.put("version",maxUpid);
                jsonResponse.put("page",v++);
                jsonResponse.put("size",100);
                jsonResponse = CloudDataSync.downloadDrugData(getContext(), jsonResponse);
                if (jsonResponse == null){
                    break;
                }

                if (jsonResponse.optInt("s") == -200){
                    hasMore = jsonResponse.optJSONObject("d").optBoolean("has_more");
                    JSONArray serverDBArr = jsonResponse.optJSONObject("d").optJSONArray("data_list");
                    if (serverDBArr == null || serverDBArr.length() == 0){
                        break;
                    }
                    ArrayList<ModelDataBase> addArr = new ArrayList<>();

                    for (int i = 0; i < serverDBArr.length(); i++) {
                        ModelDrug modelSport = ModelDrug.fromJson(serverDBArr.optJSONObject(i));
                        modelSport.setDid(serverDBArr.optJSONObject(i).optString("did",null));

                        if(modelSport.getUid() == null){
                            modelSport.setUid(userId);
                        }
                        // Downloaded drug rows are stored unmodified so they are not uploaded
                        // again.
                        modelSport.setModified(false);
                        if(CgmDbManager.getInstance(getContext()).getDrugDataByUidAndDid(modelSport.getUid(),modelSport.getDid()) != null){
                            //已存在
                            CgmDbManager.getInstance(getContext()).updateModelDataBaseWithTable(modelSport, DrugTable.AUTHORITY_URI);
                            syncCount ++;
                        }else {
                            addArr.add(modelSport);
                        }
                    }
                    //添加数据
                    if(addArr.size() > 0){
                        CgmDbManager.getInstance(getContext()).addModelDataBaseArrWithTable(addArr, DrugTable.AUTHORITY_URI);
                        syncCount += addArr.size();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } while (hasMore);
        return syncCount;
    }

    /**
     * 从服务器分页下载 CGM 数据并保存到本地
     * @param userId 用户ID
     * @return 新增或更新的数据条数
     */
    private int syncCgmData(String userId, boolean uRefresh, boolean ignoreNeedSync) {
        // 获取MaxUpid
        int v = 1;
        // Same paging as the other downloads.
        long maxUpid = CgmDbManager.getInstance(getContext()).getCGMDataMaxUpidByUid(userId);
        int syncCount = 0;
        boolean hasMore;
        do {
            hasMore = false;
            JSONObject jsonResponse = new JSONObject();
            try {
                jsonResponse.put("version",maxUpid);
                jsonResponse.put("page",v++);
                jsonResponse.put("size",100);
                jsonResponse = CloudDataSync.downloadCGMData(getContext(), jsonResponse);
                if (jsonResponse == null){
                    break;
                }

                if (jsonResponse.optInt("s") == -200){
                    hasMore = jsonResponse.optJSONObject("d").optBoolean("has_more");
                    // CGM pages use the key "list", where food and drug use "data_list". The
                    // modified flag is not touched here.
                    JSONArray serverDBArr = jsonResponse.optJSONObject("d").optJSONArray("list");
                    if (serverDBArr == null || serverDBArr.length() == 0){
                        break;
                    }
                    ArrayList<DNUCGMDataModel> addArr = new ArrayList<>();

                    for (int i = 0; i < serverDBArr.length(); i++) {
                        DNUCGMDataModel modelSport = DNUCGMDataModel.fromJson(serverDBArr.optJSONObject(i));
                        if(modelSport.getUid() == null){
                            modelSport.setUid(userId);
                        }
                        if(CgmDbManager.getInstance(getContext()).getCGMDataByUidAndDid(modelSport.getUid(),modelSport.getDid()) != null){
                            //已存在
                            CgmDbManager.getInstance(getContext()).updateCGMData(modelSport);
                            syncCount ++;
                        }else {
                            addArr.add(modelSport);
                        }
                    }
                    //添加数据
                    if(addArr.size() > 0){
                        CgmDbManager.getInstance(getContext()).addCGMDataArr(addArr);
                        syncCount += addArr.size();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } while (hasMore);
        return syncCount;
    }

    private int uploadFoodData(String userId, boolean receiverNeedCallback, boolean updateUI) {
        boolean hasMore;
        int uploadCount = 0;
        do {
            hasMore = false;
            int syncCount = 32;
            // Always page 1: rows accepted by the server lose their modified flag below and drop
            // out of this query, so the next pass sees the following rows.
            ArrayList<ModelFood> arr = CgmDbManager.getInstance(getContext()).getModifiedFoodDataArrByUidPageSize(userId, 1, syncCount);
            if (arr == null || arr.size() == 0) {
                break;
            }
            // A full page of 32 means more modified rows may remain.
            if (arr.size() >= syncCount) {
                hasMore = true;
            }
            JSONObject jsonResponse = CloudDataSync.uploadFoodData(getContext(), arr);
            if (jsonResponse == null) {
                break;
            }

            if (jsonResponse.optInt("s") == -200) {
                try {

                    JSONArray upidArr = jsonResponse.optJSONObject("d").optJSONArray("success_did_list");
                    String[] didArr = new String[upidArr.length()];
                    for (int i = 0; i < upidArr.length(); i++) {
                        String did = upidArr.getString(i);
                        didArr[i] = did;
                    }

                    // Rows whose did is in the success list get their modified flag cleared. The
                    // count grows by the list length only when at least one row changed.
                    if (CgmDbManager.getInstance(getContext()).cancelModelDataBaseModifiedTableWithDidArr("food_table",didArr) > 0) {
                        uploadCount += upidArr.length();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                break;
            }
        } while (hasMore);
        return uploadCount;
    }

    private int uploadDrugData(String userId, boolean receiverNeedCallback, boolean updateUI) {
        boolean hasMore;
        int uploadCount = 0;
        do {
            hasMore = false;
            int syncCount = 32;
            // Same paging as uploadFoodData, against drug_table.
            ArrayList<ModelDrug> arr = CgmDbManager.getInstance(getContext()).getModifiedDrugDataArrByUidPageSize(userId, 1, syncCount);
            if (arr == null || arr.size() == 0) {
                break;
            }
            if (arr.size() >= syncCount) {
                hasMore = true;
            }
            JSONObject jsonResponse = CloudDataSync.uploadDrugData(getContext(), arr);
            if (jsonResponse == null) {
                break;
            }

            if (jsonResponse.optInt("s") == -200) {
                try {
                    JSONArray upidArr = jsonResponse.optJSONObject("d").optJSONArray("success_did_list");
                    String[] didArr = new String[upidArr.length()];
                    for (int i = 0; i < upidArr.length(); i++) {
                        String did = upidArr.getString(i);
                        didArr[i] = did;
                    }

                    if (CgmDbManager.getInstance(getContext()).cancelModelDataBaseModifiedTableWithDidArr("drug_table",didArr) > 0) {
                        uploadCount += upidArr.length();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                break;
            }
        } while (hasMore);
        return uploadCount;
    }

    /**
     * 分页上传本地修改过的 CGM 数据
     * @param userId 用户ID
     * @return 上传成功的数据条数
     */
    private int uploadCgmData(String userId, boolean uRefresh, boolean ignoreNeedSync) {
        boolean hasMore;
        int uploadCount = 0;
        do {
            hasMore = false;
            int syncCount = 32;
            // Same page-1 paging as the other uploads.
            ArrayList<DNUCGMDataModel> arr = CgmDbManager.getInstance(getContext()).getModifiedCGMDataArrByUidWithPage(userId, 1, syncCount);
            if (arr == null || arr.size() == 0) {
                break;
            }
            if (arr.size() >= syncCount) {
                hasMore = true;
            }
            JSONObject jsonResponse = CloudDataSync.uploadCGMData(getContext(), arr);
            if (jsonResponse == null) {
                break;
            }

            if (jsonResponse.optInt("s") == -200) {
                try {

                    // CGM uploads return accepted dids under "data" rather than
                    // "success_did_list".
                    JSONArray upidArr = jsonResponse.optJSONObject("d").optJSONArray("data");
                    String[] didArr = new String[upidArr.length()];
                    for (int i = 0; i < upidArr.length(); i++) {
                        String did = upidArr.getString(i);
                        didArr[i] = did;
                    }

                    if (CgmDbManager.getInstance(getContext()).cancelModifiedByDidArr(didArr) > 0) {
                        uploadCount += upidArr.length();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                break;
            }
        } while (hasMore);
        return uploadCount;
    }

    private int uploadCgmRawData(String userId, boolean uRefresh, boolean ignoreNeedSync) {

        //同步原始数据
        ArrayList<DNUCGMDataPackageModel> packageModels = CgmDbManager.getInstance(getContext()).getModifiedPackageData(userId);
        if(packageModels == null || packageModels.size() == 0){
            return 0;
        }
        int synced = 0;
        // Sends one request per package. A failed package keeps its modified flag and is tried
        // again on the next sync.
        for (DNUCGMDataPackageModel model : packageModels) {
            JSONObject jsonObject = CloudDataSync.uploadCGMRawData(getContext(), model);
            if (jsonObject == null || jsonObject.optInt("s") != -200){
                continue;
            }else {
                //同步成功
                synced ++;
                model.setModified(false);
                // The modify time is stored in seconds.
                model.setModifyTime(System.currentTimeMillis()/1000);
                CgmDbManager.getInstance(getContext()).updateCGMPackageData(model);
            }
        }

        return synced;
    }
}
