/*
 * Turns BLEController callbacks into stored records for the active user. One instance registers
 * itself as the controller's callback when it is built. loadDevice fills the injector configs and
 * the bound meter serial that later callbacks consult, so it must run before scanned devices can
 * be matched. Glucose records are picked around the binding time, checked against existing data by
 * time, and inserted. Injector records become drug entries that are inserted and then deleted from
 * the device by index. Each inserted record that gets a did is also saved as a sync-info row
 * linking it to its device.
 */
package com.mirelor.blelink;

import android.content.Context;
import android.support.annotation.Keep;
import android.util.Log;

import com.mirelor.app.AppContext;
import com.mirelor.blelink.db.bean.BleSyncDataInfo;
import com.mirelor.blelink.db.bean.GlucoseBindBean;
import com.mirelor.blelink.db.bean.BraradexConfigBean;
import com.mirelor.blelink.device.glucose.data.GlucoseRecord;
import com.mirelor.blelink.device.braradex.InjectorType;
import com.mirelor.blelink.utils.BLEController;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.data.db.bean.DataFrom;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.renbevex.db.bean.ModelDrug;
import com.mirelor.renbevex.db.model.DrugType;
import com.mirelor.renbevex.db.model.FoodType;
import com.mirelor.renbevex.db.model.FromType;
import com.mirelor.renbevex.db.model.TimePoint;
import com.mirelor.renbevex.db.model.ToType;
import com.mirelor.user.db.bean.User;

import app.renbevex.db.DietPlanManager;

import java.util.ArrayList;
import java.util.List;

import app.data.query.DataQueryHelper;

import app.ble.db.BleBeanDbManager;

import app.analytics.SyncClient;

import app.braradex.BraradexData;

@Keep
public class BleAutoSync implements BLEController.Ble_Auto_Sync_callBack {

    private static final String TAG = "BleAutoSync";

    /**
     * Volatile so the double-checked read in getSingleton sees a fully built instance.
     */
    private static volatile BleAutoSync singleton = null;
    BLEController bleController;
    Context context;
    AppContext appContext;

    private GlucoseRecord glucoseRecord;

    /**
     * Configs of the user last passed to loadDevice. It is null until then, or when that user was
     * null; while it is null, SyncFoundDevice connects nothing.
     */
    List<BraradexConfigBean> insulinks;
    /**
     * Casts the application context to AppContext, so the application object must be an AppContext
     * or the cast throws.
     */
    public BleAutoSync(Context c) {
        this.context = c;
        this.bleController = BLEController.getSingleton(context);
        this.appContext= (AppContext) context.getApplicationContext();
        init();
    }

    /**
     * 单例
     * @param c 上下文
     * @return 返回BleAutoSync单例
     */
    public static BleAutoSync getSingleton(Context c){
        // The Context from the first call builds the instance; later arguments are ignored.
        if (singleton == null) {
            synchronized (BLEController.class){
                if (singleton == null) {
                    singleton = new BleAutoSync(c);
                }
            }
        }
        return singleton ;
    }

    private void init(){
        //设备连接、数据同步相关回调
        bleController.setBle_auto_sync_callBack(this);
    }

    public final static String FarstUAJData = "glucoseListsyncDataisFarst";


    /**
     * 设备连接成功，若为当前用户绑定的血糖仪则从上次的序号之后读取记录
     * @param device 连接上的设备
     */
    @Keep
    @Override
    public void SynConnectedSuccess(BLEController.Device device) {
        // Only device type 2 triggers a read here; other types return at once.
        if(device.getDeviceType() != 2){
            return;
        }
        User user = appContext.getActiveUser();
        if (user == null) {
            return;
        }
        String sn = user.getSn();
        GlucoseBindBean glucoseBindBean = BleBeanDbManager.getInstance(context).getContourByUser(sn);
        if(glucoseBindBean!=null) {
            // Reads only when the connected serial equals the serial of the meter bound to the
            // active user.
            if(device.getSn().equals(glucoseBindBean.getSn())){
                int startSeq = DataQueryHelper.getInstance(context).getCourtourLastSeqNo(sn,glucoseBindBean.getSn());
                Log.d(TAG, "connectedSuccess: start seq:"+startSeq);
                // Resumes after the last stored sequence number; for example, a stored 41 requests
                // records from 42 onward.
                bleController.getGlucoseRecordBySn(startSeq + 1);
            }
        }
    }

    /**
     * 胰岛链配置设置成功
     * @param device 胰岛链设备
     */
    @Keep
    @Override
    public void SyncConfigSuccess(BLEController.Device device) {
        User user = appContext.getActiveUser();
        if (user == null) {
            return;
        }
        // Resets the stored config sync time for this user and device once the controller reports
        // the config write as done.
        BleBeanDbManager.getInstance(context).resetBraradexConfigSyncTime(user.getSn(),device.getSn());
    }

    /**
     *同步胰岛链数据
     * @param wrapper 同步到数据的
     */
    @Keep
    @Override
    public void SyncDataSuccess(BLEController.InsuinkRecorderWrapper wrapper) {
        // Each record becomes one drug entry for the active user.
        Log.d(TAG, "syncDataSuccess: "+wrapper);
        User user = appContext.getActiveUser();
        if (user == null) {
            return;
        }
        String sn = user.getSn();
        BLEController.Device device = wrapper.getDevice();
        // Records from an injector with no stored config for this user are dropped and are not
        // deleted from the device.
        BraradexConfigBean config = BleBeanDbManager.getInstance(context).queryConfigByUidMac(sn,device.getSn());
        if(config == null){
            return;
        }
        List<BraradexData> list = wrapper.getRecorders();
        if(list!=null){
            int size = list.size();
            ArrayList<BleSyncDataInfo> bleSyncDataInfos = new ArrayList<>();
            // Holds the device indexes of the batch in list order for the later delete request;
            // each int index is cast to a byte, so only its low 8 bits are kept.
            byte[] indexes = new byte[size];
            int i=0;
            for (BraradexData ins: list) {
                ArrayList<ModelDataBase> drugList = new ArrayList<>();
                ModelData modelData = new ModelData();
                ModelDrug drug = new ModelDrug();
                drug.setUid(sn);
                Log.d(TAG, "syncDataSuccess: v "+ins.getValue()+", "+config.getMinValue()+","+ins.getValue()*config.getMinValue());
                // Dose is the device value times the configured step; for example, value 8 with
                // min value 0.5 gives 4.0.
                drug.setCount(ins.getValue()*config.getMinValue());
                // Glp_1 only when the config unit equals Glp_1's resource unit string; any other
                // unit, including null, gives Insulin.
                if(DrugType.Glp_1.getResUnitString(context).equals(config.getUnit())){
                    drug.setDrugType(DrugType.Glp_1);
                }else {
                    drug.setDrugType(DrugType.Insulin);
                }
                // A config drug type equal to the literal "自定义" marks the drug as user-sourced;
                // anything else, including null, counts as default.
                if("自定义".equals(config.getDrugType())){
                    drug.setFromType(FromType.User);
                }else {
                    drug.setFromType(FromType.Default);
                }
                drug.setName(config.getDrug());
                drug.setToType(ToType.To_Data);
                drug.setUuid(device.getSn());
                drug.setDeleted(false);
                drug.markModify();
                drugList.add(drug);
                // The time point comes from the user's diet plan at the record time.
                modelData.setTimePoint(DietPlanManager.getInstance(context).getTimePoint(sn,ins.getTime()));
                modelData.markModify();
                modelData.setDataTime(ins.getTime());
                modelData.setDrugList(drugList);
                modelData.setUid(sn);
                DataQueryHelper.getInstance(appContext).insertData(modelData,true);
                indexes[i]= (byte) ins.getIndex();
                // Only when insertData leaves a did on modelData does the record get a sync-info
                // row.
                if(modelData.getDid()!=null) {
                    BleSyncDataInfo bleSyncDataInfo = new BleSyncDataInfo();
                    bleSyncDataInfo.setUserSn(sn);
                    bleSyncDataInfo.setDid(modelData.getDid());
                    bleSyncDataInfo.setDeviceSn(device.getSn());
                    // Injector rows are tagged 0; glucose rows below use 1.
                    bleSyncDataInfo.setDeviceType(0);
                    bleSyncDataInfos.add(bleSyncDataInfo);
                }
                i++;
            }

            for (BleSyncDataInfo b: bleSyncDataInfos) {
                BleBeanDbManager.getInstance(context).saveUserSyncInfo(b);
            }
            // A non-empty batch only asks the device to delete those indexes. The empty-batch
            // branch is the one that ends the exchange, either by pushing config or by
            // disconnecting.
            if(size>0) {
                bleController.deleteDataByIndexes(device,indexes);
            }else{
                BleBeanDbManager.getInstance(context).setBleSyncTipTimeToday(appContext.getActiveUser().getSn(),0);
                UIBroadcastReceiver.sendBroadcast(context, 84,null);
                UIBroadcastReceiver.sendBroadcast(context, 139,null);
                // A positive config sync time pushes the stored step and max to the device: Half
                // when min value is exactly 0.5F, otherwise Whole, with max cast to a byte.
                if(config.getSyncConfigTime() > 0) {
                    //有需要同步的了，再同步最新的数据
                    bleController.setBraradexConfig(config.getMinValue() == 0.5F?InjectorType.Half:InjectorType.Whole, (byte) config.getMax());
                }else{
                    //短时间未修改的
                    bleController.disconnectDevice(device);
                }
            }
        }
    }

    /**
     * 扫描到可连接的设备
     * @param device 扫描到的设备
     */
    @Keep
    @Override
    public void SyncFoundDevice(BLEController.Device device) {
        //只连接
        if(device.getDeviceType() == 2) {
            //查找是否为已配置的胰岛链
            if (insulinks != null) {
                // Connects to the first configured injector whose MAC equals the scanned one;
                // configs with a null MAC are skipped.
                for (BraradexConfigBean bean : insulinks) {
                    if (bean.getMacAddr() != null && bean.getMacAddr().equals(device.getMac())) {
                        bleController.connectDevice(device);
                        break;
                    }
                }
            }
        }

    }


    /**
     * Synchronized, so overlapping glucose callbacks on this instance run one at a time.
     */
    @Keep
    @Override
    public synchronized void SyncGlucoseDataSuccess(BLEController.GlucoseRecorderWrapper wrapper) {
        User user = appContext.getActiveUser();
        if (user == null) {
            return;
        }
        BLEController.Device mDevice = wrapper.getDevice();
        // A device without a serial cannot be matched to the binding, so the batch is dropped and
        // the device is not disconnected here.
        if(mDevice == null || mDevice.getSn() == null || mDevice.getSn().isEmpty()){
            return;
        }

        GlucoseBindBean glucoseBindBean = BleBeanDbManager.getInstance(context).getContourByUser(user.getSn());
        if(glucoseBindBean!=null&&mDevice.getSn().equals(glucoseBindBean.getSn()))
        {
            //同步数据
            ArrayList<BleSyncDataInfo> bleSyncDataInfos = new ArrayList<>();
            List<GlucoseRecord> glucoseRecords = wrapper.getRecorders();
            ArrayList<GlucoseRecord> list = new ArrayList<>();
            Log.d(TAG, "SyncGlucoseDataSuccess: "+glucoseRecords.size());
            GlucoseRecord oldRecord = null;
            // Keeps at most 10 records and stops at the first crossing of the binding time. A
            // leading run before that time keeps its latest 10; a run at or after it keeps its
            // first 10. For example, binding time 1000 with records at 900, 950 and 1100 keeps 900
            // and 950, then stops at 1100.
            for (GlucoseRecord record:glucoseRecords) {
                // The chained getTime calls give the value that setDataTime receives below; it is
                // divided by 1000 to compare in the same seconds unit that setSyncTime uses.
                long time = record.getTime().getTime().getTime()/1000;
                if (time < glucoseBindBean.getTime()) {
                    if(list.size()>0 && (oldRecord.getTime().getTime().getTime()/1000)>=glucoseBindBean.getTime())
                    {
                        break;
                    }
                    Log.d(TAG, "SyncGlucoseDataSuccess: "+time+"--k--"+record.getSequenceNumber());
                    // Sliding window: once 10 are held, the oldest is dropped for each newer
                    // record.
                    if(list.size()<10) {
                        list.add(record);
                    }else{
                        //只保留最近的10个
                        list.remove(0);
                        list.add(record);
                    }
                } else {
                    // The previous record was before the binding time, so the earlier run is what
                    // the list holds; stop there.
                    if(list.size()>0 && (oldRecord.getTime().getTime().getTime()/1000)< glucoseBindBean.getTime()) {
                        break;
                    }
                    list.add(record);
                    if(list.size()>=10)
                    {
                        //最多只存10个
                        break;
                    }
                }
                oldRecord = record;
            }

            for (GlucoseRecord record:list) {
                long time = record.getTime().getTime().getTime()/1000;
                // Looks up existing data for this user with source 6 at the same second. Matches
                // are skipped, so syncing the same readings again inserts nothing.
                ModelData mData = DataQueryHelper.getInstance(context).getUserDataBySourceAndTime(user.getSn(),6,time);
                if (mData == null) {
                    mData = new ModelData();
                    mData.getExtra().setDeviceSn(glucoseBindBean.getSn());
                    mData.getExtra().setDeviceVersion(1);
                    mData.getExtra().setAppVersion(1);
                    mData.setSource(6);
                    mData.setDataTime(record.getTime().getTime().getTime());
                    if(record.getUnit()==0) {
                        // Unit 0 values are multiplied by 100000 and divided by 18; for example,
                        // 0.0018 gives 10.0. Other units are multiplied by 1000; for example,
                        // 0.0055 gives 5.5.
                        mData.setValue(record.getGlucoseConcentration() * 100000f / MGtoMMol);
                    }else{
                        mData.setValue(record.getGlucoseConcentration() * 1000f);
                    }
                    mData.setUid(user.getSn());
                    mData.setDataFrom(DataFrom.DATA_FROM_DEVICE);
                    // Stays as the result when a meal context is present but matches none of the
                    // cases below.
                    TimePoint timePoint = TimePoint.Time_Breakfast_Before;
                    if(record.getContext()!=null && record.getContext().getMeal()!=null) {
                        // Pre- and post-meal contexts ask the diet plan for the matching before or
                        // after point. Casual and bedtime map to fixed points, and reserved falls
                        // back to the plain time lookup.
                        switch (record.getContext().getMeal()) {
                            case RESERVED:
                                timePoint = DietPlanManager.getInstance(context).getTimePoint(user.getSn(),record.getTime().getTime().getTime());
                                break;
                            case PREPRANDIAL:
                                timePoint = DietPlanManager.getInstance(context).getTimePointByMeal(user.getSn(),record.getTime().getTime().getTime(),true);
                                break;
                            case POSTPRANDIAL:
                                timePoint = DietPlanManager.getInstance(context).getTimePointByMeal(user.getSn(),record.getTime().getTime().getTime(),false);
                                break;
                            case CASUAL:
                                timePoint = TimePoint.Time_Random;
                                break;
                            case BEDTIME:
                                timePoint = TimePoint.Time_Night;
                                break;
                        }
                    }else{
                        timePoint = DietPlanManager.getInstance(context).getTimePoint(user.getSn(),record.getTime().getTime().getTime());
                    }
                    mData.setTimePoint(timePoint);

                    mData.setFoodType(FoodType.getFoodTypeByTypeId(timePoint.getFoodPoint()));
                    mData.markModify();
                    // Stored as "<sequence>-<meter serial>", so sequence 12 gives "12-" followed
                    // by the serial.
                    mData.setOtherInfo(record.getSequenceNumber() + "-" + glucoseBindBean.getSn());
                    Log.d(TAG, "syncGlucoseDataSuccess data: " + mData.jsonFormat());
                    DataQueryHelper.getInstance(context).insertData(mData, true);
                    if(mData.getDid()!=null) {
                        BleSyncDataInfo bleSyncDataInfo = new BleSyncDataInfo();
                        bleSyncDataInfo.setUserSn(user.getSn());
                        bleSyncDataInfo.setDid(mData.getDid());
                        bleSyncDataInfo.setDeviceSn(mDevice.getSn());
                        bleSyncDataInfo.setDeviceType(1);
                        bleSyncDataInfos.add(bleSyncDataInfo);
                    }
                }
            }
            for (BleSyncDataInfo b: bleSyncDataInfos) {
                BleBeanDbManager.getInstance(context).saveUserSyncInfo(b);
            }
            // Runs even when nothing was selected or inserted: the sync time becomes now in
            // seconds and the meter is disconnected.
            glucoseBindBean.setSyncTime(System.currentTimeMillis()/1000);
            BleBeanDbManager.getInstance(context).saveUserContour(user.getSn(),glucoseBindBean);
            bleController.disconnectDevice(mDevice);
            // Tip time, sync event 5012 and broadcast 142 depend on the raw batch size from the
            // device, not on how many records were inserted.
            if(glucoseRecords.size()>0) {
                BleBeanDbManager.getInstance(context).setBleSyncTipTimeToday(appContext.getActiveUser().getSn(),1);
                SyncClient.sendSyncEvent(context, 5012, appContext.getActiveUser().getSn(), true, false);
                UIBroadcastReceiver.sendBroadcast(context, 142,null);
            }

        }
    }


    /**
     * 同步设备不通知的时候
     */
    @Keep
    @Override
    public void SyncGlucoseNotifyFailed(BLEController.Device device) {
        // Broadcasts action 145 only for device type 2.
        if(device.getDeviceType() == 2){
            UIBroadcastReceiver.sendBroadcast(context, 145,null);
        }
    }

    /**
     * Divisor for unit 0 readings; the division is done in float because the dividend is a float.
     */
    final int MGtoMMol = 18;

    /**
     * Returns the controller's glucose serial list, which loadDevice sets.
     */
    public List<String> getGlucoseSn(){
        return bleController.getSyncGlucoseSn();
    }

    public List<String> getBraradexSn(){
        return bleController.getSyncBraradexMac();
    }
    /**
     * Rebuilds both controller filter lists for the given user: injector MACs from its configs
     * (null MACs included) and at most one bound meter serial. A null user hands the controller
     * two empty lists.
     */
    @Keep
    public void loadDevice(User user){
        ArrayList<String> mList = new ArrayList<>();
        ArrayList<String> snList = new ArrayList<>();
        // Cleared first, so a null user or a null query result leaves no configs from a previous
        // user.
        insulinks = null;
        if(user!=null){
            List<BraradexConfigBean> list = BleBeanDbManager.getInstance(context).queryBeanListByUid(user.getSn());
            insulinks = list;
            if(list!=null) {
                for (BraradexConfigBean b : list) {
                    mList.add(b.getMacAddr());
                }
            }
            GlucoseBindBean glucoseBindBean = BleBeanDbManager.getInstance(context).getContourByUser(user.getSn());
            if(glucoseBindBean!=null){
                snList.add(glucoseBindBean.getSn());
            }

        }
        bleController.setSyncBraradexMac(mList);
        bleController.setSyncGlucoseSn(snList);
    }

}
