/*
 * Keeps a user's glucose records, with their food, drug and sport entries, in a local module
 * database and keeps them in step with a server. Sync work arrives as event ids in onDoSync, sent
 * by the connectivity receiver, pushed messages and UI actions. Each event fans out to settings
 * sync, data-info sync, guess upload, paged download by time interval, or paged upload of modified
 * records. Records with local pictures are moved to a background thread that uploads the pictures
 * first and then the records; it shares the instance monitor with the synchronous upload path. The
 * class also creates and upgrades the schema, maps route codes to table names, and migrates an
 * older database.
 */
package app.datasync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import app.analytics.SyncClient;
import app.data.DataUrls;
import app.data.query.DataQueryHelper;
import app.database.UserDbManager;
import app.renbevex.db.DietPlanManager;
import app.glucose.BloodSugarTarget;
import app.log.LogUtils;
import app.navigation.ActivityNavigator;
import app.net.RequestClientProvider;
import app.prefs.AppSettings;
import app.router2.ActivityLauncher;
import app.router2.AppModule;
import app.router2.DownloadState;
import app.router2.RouteTarget;
import app.shealth.SHealthManager;
import app.user2.UserHelper;
import app.util.CommonUtils;
import app.util.FileUploader;
import app.util.IdGenerator;
import app.util.StringUtils;

import api.sync.DataSyncApi;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.app.AppException;
import com.mirelor.blelink.view.DietAndExerciseView;
import com.mirelor.blelink.view.InsulinView;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.common.module.ModFacadeView;
import com.mirelor.data.db.bean.BaseBean;
import com.mirelor.data.db.bean.DataFrom;
import com.mirelor.data.db.bean.DataInfo;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.db.bean.ModelDataExtra;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.data.db.bean.ModelGuess;
import com.mirelor.data.db.bean.ModelInterval;
import com.mirelor.data.facade.DataFacadeView;
import com.mirelor.data.facade.UADataFacadeView;
import com.mirelor.renbevex.db.bean.ModelDrug;
import com.mirelor.renbevex.db.bean.ModelFood;
import com.mirelor.renbevex.db.bean.ModelSport;
import com.mirelor.renbevex.db.model.DrugType;
import com.mirelor.renbevex.db.model.FoodType;
import com.mirelor.renbevex.db.model.FromType;
import com.mirelor.renbevex.db.model.TimePoint;
import com.mirelor.renbevex.db.model.ToType;
import com.mirelor.oldVersion.model.OldModelData;
import com.mirelor.user.db.bean.User;

import data.NutritionItem;
import data.UserSetting;

import db.migrate.OldDbReader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides the AppModule hooks for table naming, routing, sync events, pushed messages, schema
 * creation and migration, and receives UI actions through onActionReceive. The constructor is
 * private, so getInstance is the only way to obtain an instance.
 */
public class DataProvider extends AppModule implements UIBroadcastReceiver.OnActionReceiveListener {

    /**
     * Route codes run from 5000 to 5013, one per table or view. getDBTableName and getUriMatchers
     * both map each code to the same name, so a new code must be added to both.
     * CODE_DATA_INTERVAL's value, 5013, is also the sync event id that onDoSync handles as a
     * download.
     */
    public final static int CODE_DATA = 5000;
    public final static int CODE_DATA_EXTRA = 5001;
    public final static int CODE_DATA_DRUG = 5002;
    public final static int CODE_DATA_FOOD = 5003;
    public final static int CODE_DATA_SPORT = 5004;
    public final static int CODE_DATA_VIEW = 5005;
    public final static int CODE_DATA_DRUG_VIEW = CODE_DATA + 6;
    public final static int CODE_DATA_FOOD_VIEW = CODE_DATA + 7;
    public final static int CODE_DATA_SPORT_VIEW = CODE_DATA + 8;
    public final static int CODE_DATA_SETTINGS = CODE_DATA + 9;
    public final static int CODE_DATA_GUESS = CODE_DATA + 10;
    public final static int CODE_DATA_INFO = CODE_DATA + 11;
    public final static int CODE_DATA_INTERVAL = 5013;

    private final static String TAG = "DataProvider";

    /**
     * The last upgrade case records this value as the version reached. Raising it without adding a
     * matching upgrade step would let the upgrade report success while the new schema change never
     * runs.
     */
    private final static int DB_VER = 15;

    
    /**
     * Value of the payload's "action" field that onReceiveMessage treats as a pushed request to
     * sync.
     */
    public static final String ACTION_SYNC = "SYNC";

    /**
     * Query helper for this module's tables, fetched once in the constructor. Some methods fetch
     * DataQueryHelper.getInstance again into a local variable.
     */
    private final DataQueryHelper dataDao;

    /**
     * Created lazily by getInstance while holding the class lock.
     */
    private static DataProvider sSingleton = null;
    /**
     * Scratch state for the food entry being examined. It is written only inside blocks
     * synchronized on this instance, by uploadPendingPics and separatePending.
     */
    private ModelFood currentFood;
    private ArrayList<BaseBean> pendingDataList = new ArrayList<BaseBean>();
    /**
     * Food list of the record being examined, replaced for each record under the same lock as
     * currentFood.
     */
    private ArrayList<ModelDataBase> currentFoodList = new ArrayList<ModelDataBase>();

    /**
     * 从网络断开，到网络连接状态，发送同步数据包
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        // Runs on every connectivity change but returns at once while offline, so a disconnect
        // never starts a sync. It sends a full sync, event 1, only when there is an active user
        // with an sn and either queryModifiedData finds modified records or a download is still
        // flagged as running. Whether the link is mobile goes with the event.
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, " DataMod CONNECTIVITY_ACTION");
            
            boolean isNetConnected = CommonUtils.isNetworkConnected(context);
            
            if (!isNetConnected) {
                
                return;
            }
            User mActiveUser = ((AppContext) context.getApplicationContext()).getActiveUser();
            
            if (mActiveUser == null || mActiveUser.getSn() == null) {
                return;
            }
            
            if (dataDao.queryModifiedData(mActiveUser.getSn(), 1).size() > 0 || DownloadState.isDataDownLoading()) {
                boolean isMobileConnected = CommonUtils.isMobileConnected(context);
                SyncClient.sendSyncEvent(context, 1, mActiveUser.getSn(), isMobileConnected, false);
            }
        }
    };
    /**
     * Holds the records that separatePending set aside because they have user-created food or
     * local pictures. dataUpload passes a copy to an UploadThread and clears the field, and
     * separatePending clears it again at the start of each page.
     */
    ArrayList<ModelData> uploadFoodList = new ArrayList<ModelData>();
    
    
    /*
     * ====================================================================================================
     * Constructor
     * ====================================================================================================
     */

    private DataProvider(final Context context) {
        super(context, "data", DB_VER);
        this.dataDao = DataQueryHelper.getInstance(getContext());
        // This instance receives UI actions through onActionReceive. Both receivers are registered
        // on the context passed in, which getInstance always makes the application context, so
        // they are not tied to any activity.
        final UIBroadcastReceiver mUIReceiver = new UIBroadcastReceiver();
        mUIReceiver.setOnActionReceive(this);
        context.registerReceiver(mUIReceiver, UIBroadcastReceiver.getIntentFilter(context));
        
        IntentFilter connectionFilter = new IntentFilter();
        // The raw connectivity-change action string is used, so the receiver fires on connects and
        // disconnects alike; networkReceiver then checks the real state itself.
        connectionFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(this.networkReceiver, connectionFilter);
    }
    /*
     * ====================================================================================================
     * Database upgrade
     * ====================================================================================================
     */

    private void addFoodColumns(final SQLiteDatabase db) {
        // Upgrade step for case 5, also run on create: adds the food picture, unit, glycemic
        // index, remark and value columns.
        db.execSQL(ModelFood.addPicColumnSql());
        db.execSQL(ModelFood.addUnitColumnSql());
        db.execSQL(ModelFood.addGlycemicIndexColumnSql());
        db.execSQL(ModelFood.addRemarkColumnSql());
        db.execSQL(ModelFood.addValueColumnSql());
    }

    private void addMinDataTimeColumn(final SQLiteDatabase db) {
        // Upgrade step for case 6, also run on create.
        db.execSQL(DataInfo.addMinDataTimeColumnSql());
    }

    private void addSettingsColumns(final SQLiteDatabase db) {
        
        // Upgrade step for case 7, also run on create. The last two statements add columns to the
        // data table, which is why case 7 rebuilds the views right after.
        db.execSQL(ModelDataSettings.addHEColumnSql());
        db.execSQL(ModelDataSettings.addLEColumnSql());
        db.execSQL(ModelData.addOtherInfoSql());
        db.execSQL(ModelData.addDateFlagColumnSql());
    }

    private void addDataIndex(final SQLiteDatabase db) {
        // Upgrade step for case 8, also run on create.
        db.execSQL(ModelData.addIndexSql());
    }

    private void addStepsColumns(final SQLiteDatabase db) {
        // Upgrade step for case 9, also run on create: adds steps to data records and the walk
        // flag to sports.
        db.execSQL(ModelData.addStepsColumnSql());
        db.execSQL(ModelSport.addIsFromWalkColumns());
    }

    //----上传图片start------
    /**
     * 上传pic
     * @param fileName
     * @return
     */
    private String uploadPic(String fileName) {
        
        // Delegates to FileUploader with the application context. uploadPendingPics treats a null
        // result as no upload, and a result not starting with "http:" as a failure.
        return FileUploader.uploadPic(fileName, (AppContext)getContext());
    }

    /**
     * Uploads the local pictures of each pending record before the record itself is sent. Two
     * kinds of picture are uploaded: the picture of every user-created food entry, and every live
     * entry of the record's pics JSON array whose url does not start with "http:". Each returned
     * URL is written back and the record is flagged modified. A record whose upload returns a
     * non-http: path is removed from pendingData, so uploadDataList will not send it. Returns
     * false if any record failed or a pics string could not be parsed.
     */
    private boolean uploadPendingPics(ArrayList<ModelData> pendingData) {
        int uploadFailCount = 0;
        // Takes the instance monitor that also guards currentFood, currentFoodList and
        // uploadDataList. UploadThread already holds it when it calls here, and the monitor is
        // re-entrant, so entry is immediate.
        synchronized (this) {
            //1、上传photo
            //考虑到，同时会上传多条数据。需要分开上传每个数据的图片，上传失败就跳过

            for (Iterator<ModelData> iterator = pendingData.iterator(); iterator.hasNext();) {
                ModelData modData = iterator.next();
                currentFoodList = modData.getFoodList();

                if (currentFoodList.size() > 0) {

                    for (ModelDataBase basedata : currentFoodList) {
                        if (basedata instanceof ModelFood) {

                            currentFood = (ModelFood)basedata;

                            if (currentFood.getFromType() == FromType.User) {

                                if (!StringUtils.isNull(currentFood.getPic())) {

                                    // A returned path that does not start with "http:" counts as a
                                    // failure and drops the record from this batch. The break
                                    // leaves only the food loop, so the code below still runs for
                                    // this record.
                                    String picPath = uploadPic(currentFood.getPic());
                                    if (picPath != null && !picPath.startsWith("http:")) {
                                        uploadFailCount++;
                                        iterator.remove();
                                        break;
                                    }
                                    // If the upload returned nothing and the stored picture is
                                    // empty or not remote, the picture is cleared and the record
                                    // flagged, so it is sent without it. Example: pic "a.jpg" and
                                    // a null result give pic "".
                                    if (picPath == null && (TextUtils.isEmpty(currentFood.getPic()) || !currentFood.getPic().startsWith("http"))) {
                                        currentFood.setPic("");
                                        dataDao.updateDataModify(modData.getId(), true);
                                    }
                                    // A usable new URL that differs from the stored one replaces
                                    // it. The literal string "null" is rejected, as is an empty
                                    // string.
                                    if (!TextUtils.isEmpty(picPath) && !"null".equals(picPath) && !picPath.equals(currentFood.getPic())) {
                                        currentFood.setPic(picPath);
                                        dataDao.updateDataModify(modData.getId(), true);
                                    }
                                }
                            }
                        }

                    }
                }
                
                // uploadFailCount never goes back down. After the first failed record, the
                // pics-array step is skipped for that record and for every later one.
                if (uploadFailCount > 0) {
                    continue;
                }

                // pics is a JSON array of objects with an integer "deleted" (0 for live) and a
                // "url". The cast requires "deleted" to be stored as an integer.
                String pics = modData.getPics();
                
                if (StringUtils.isEmpty(pics)) {
                    continue;
                }
                try {
                    JSONArray picsArray = new JSONArray(pics);
                    for (int i = 0; i < picsArray.length(); i++) {
                        JSONObject picJSON = picsArray.getJSONObject(i);
                        Integer deleteObj = (Integer)picJSON.get("deleted");
                        if (deleteObj == 0) {
                            String url = (String)picJSON.get("url");

                            if (url != null && !url.startsWith("http:")) {

                                String picPath = uploadPic(url);
                                // The same failure rule as for food pictures applies: a non-http:
                                // result removes the record and stops scanning its array. A null
                                // result leaves that url unchanged.
                                if (picPath != null && !picPath.startsWith("http:")) {
                                    uploadFailCount++;
                                    iterator.remove();
                                    break;
                                }
                                if (picPath != null) {
                                    picJSON.put("url", picPath);
                                }
                            }
                        }
                    }
                    // The rewritten array is saved only if it differs from the stored string. In
                    // that case the record is marked modified in memory, flagged in the table, and
                    // written in full through updateData.
                    pics = picsArray.toString();
                    if (!TextUtils.isEmpty(pics) && !"null".equals(pics) && !pics.equals(modData.getPics())) {
                        modData.markModify();
                        modData.setPics(pics);
                        dataDao.updateDataModify(modData.getId(), true);
                        dataDao.updateData(modData, false);
                    }
                } catch (JSONException e) {
                    // A malformed pics string ends the whole pass with false, so later records are
                    // not processed.
                    LogUtils.printThrowable(e);
                    return false;
                }

                
            }

            return uploadFailCount > 0 ? false : true;
        }
        
    }
    /*
     * ====================================================================================================
     * Data download/upload
     * ====================================================================================================
     */

    private boolean dataDownload(final User user,final boolean manual, final boolean needForce) {
        // Downloads server records one sync interval at a time, and only on Wi-Fi unless needForce
        // is set. For each interval it asks the server how many records lie after startoffset,
        // then fetches them in pages of 300; a page that fails ends that interval's loop. The
        // interval's begin time and the time from queryDataTimeByData are then stored in the
        // user's DataInfo. The download flag is cleared on every exit; 65 with data_type 0 is sent
        // on success and 66 on each failure path.
        Log.i("chen", "dataDownload start");
        // 判断是否启用移动网络同步
        final boolean syncAllowed = CommonUtils.isWifi(getContext())
                        || needForce;

        if (syncAllowed) {
            Bundle b = new Bundle();
            b.putString("message", getContext().getResources().getString(
                    R.string.sync_download_data));
            // Code 13 carries a progress message. dataUpload, syncDataInfo and syncSettings send
            // the same code with their own strings.
            UIBroadcastReceiver.sendBroadcast(getContext(), 13, b);
            List<ModelInterval> list = getIntervals();
            for (ModelInterval interval : list) {
                boolean isEnd = false;
                long endTime = interval.getEndTime();
                long beginTime = interval.getStartTime();
                Log.d("xdyxdy", "dataDownload_sync: " + new Date(beginTime * 1000).toString() + " - " + new Date(endTime * 1000).toString());
                // startoffset comes from the local upid query for this interval. It is passed
                // unchanged to the count call and to every page call, while increase moves the
                // start of each page.
                long startoffset = dataDao.queryUpIdByData(user.getSn(), beginTime, endTime, true);
                try {
                    long count = DataSyncApi.getDataCount(getContext(), user.getAccessToken(), beginTime, endTime, startoffset);
                    int increase = 0;
                    int realSyn = 300;
                    // Paging example: a count of 650 with realSyn 300 requests pages at increase
                    // 0, 300 and 600, then stops at 900. A count of 0 requests no page but still
                    // updates DataInfo.
                    while (increase < count) {
                        boolean result = DataSyncApi.getDataOffset(getContext(), user.getAccessToken(), user.getSn(), beginTime, endTime, startoffset, increase, realSyn);
                        if(!result){
                            break;
                        }
                        increase += realSyn;
                    }

                    DataInfo dataInfo = dataDao.queryModelDataInfo(user.getSn());
                    if (dataInfo == null) {
                        dataInfo = new DataInfo();
                        dataInfo.setUid(user.getSn());
                    }
                    dataInfo.setLocalSyncStartTime(beginTime);
                    // isEnd is set to false for each interval and never changed, so this query
                    // always receives false, as spugDataDownload passes directly.
                    long time = dataDao.queryDataTimeByData(user.getSn(), beginTime, endTime, isEnd);
                    dataInfo.setSyncMinTime(time);
                    // The first-sync minimum is written only while it is still 0. syncMinTime is
                    // overwritten for each interval, so after the loop it holds the value from the
                    // last interval.
                    if (dataInfo.getFirstSyncMinTime() == 0) {
                        dataInfo.setFirstSyncMinTime(time);
                    }
                    dataDao.updateDataInfo(dataInfo);
                } catch (AppException e) {
                    LogUtils.printThrowable(e);
                    DownloadState.setDataDownLoading(false);
                    UIBroadcastReceiver.sendBroadcast(getContext(), 66, null);
                    return false;
                }
            }
            Log.i("chen", "dataDownload end");
            DownloadState.setDataDownLoading(false);
            Bundle bun = new Bundle();
            bun.putInt("data_type", 0);
            UIBroadcastReceiver.sendBroadcast(getContext(),
                    65, bun);
        } else {
            // Without Wi-Fi or needForce nothing is fetched, but the download flag is still
            // cleared and 66 sent.
            DownloadState.setDataDownLoading(false);
            UIBroadcastReceiver.sendBroadcast(getContext(),
                    66, null);
            return false;
        }

        return true;
    }

    /**
     * Uses the same interval paging as dataDownload, but for spug records: it reads
     * getSpugIntervals, calls the spug API and updates the spug DataInfo. It sends no progress
     * message and leaves the download flag alone. A failure returns false with no broadcast.
     * Success sends 65 with data_type 1, which lets listeners tell this download from the ordinary
     * one.
     */
    private boolean spugDataDownload(final User user, final boolean manual, final boolean needForce) {
        Log.i("chen", "dataDownload start");
        // 判断是否启用移动网络同步
        final boolean syncAllowed = CommonUtils.isWifi(getContext())
                        || needForce;

        if (!syncAllowed) {
            return false;
        }
        List<ModelInterval> list = getSpugIntervals();
        for (ModelInterval interval : list) {
            long endTime = interval.getEndTime();
            long beginTime = interval.getStartTime();
            Log.d("xdyxdy", "dataDownload_sync: " + new Date(beginTime * 1000).toString() + " - " + new Date(endTime * 1000).toString());
            long startoffset = dataDao.queryUpIdBySpugData(user.getSn(), beginTime, endTime, true);
            try {
                long count = DataSyncApi.getSpugDataCount(getContext(), user.getAccessToken(), null, beginTime, endTime, startoffset, false);
                int increase = 0;
                int realSyn = 300;
                while (increase < count) {
                    boolean result = DataSyncApi.getSpugDataOffset(getContext(), user.getAccessToken(), user.getSn(), beginTime, endTime, startoffset, increase, realSyn);
                    if (!result) {
                        break;
                    }
                    increase += realSyn;
                }

                DataInfo dataInfo = dataDao.querySpugModelDataInfo(user.getSn());
                if (dataInfo == null) {
                    dataInfo = new DataInfo();
                    dataInfo.setUid(user.getSn());
                    // A new spug DataInfo gets type 1, matching the type getSpugIntervals gives to
                    // spug intervals.
                    dataInfo.setType(1);
                }
                dataInfo.setLocalSyncStartTime(beginTime);
                long time = dataDao.querySpugDataTimeByData(user.getSn(), beginTime, endTime, false);
                dataInfo.setSyncMinTime(time);
                if (dataInfo.getFirstSyncMinTime() == 0) {
                    dataInfo.setFirstSyncMinTime(time);
                }
                dataDao.updateSpugDataInfo(dataInfo);
            } catch (AppException e) {
                return false;
            }
        }
        Log.i("chen", "dataDownload end");
        Bundle bun = new Bundle();
        bun.putInt("data_type", 1);
        UIBroadcastReceiver.sendBroadcast(getContext(), 65, bun);
        return true;
    }

    /**
     * Runs dataUpload and reports its result. A failed upload returns false with no broadcast
     * here; onDoSync then sends 43. On success, 36 is sent only when needForce is off, and 62 is
     * always sent.
     */
    private boolean dataSync(User user, boolean manual, boolean needForce) {

        boolean isOver = dataUpload(user, manual, needForce);

        if (!isOver) {
            return false;
        }
        if (!needForce) {
            UIBroadcastReceiver.sendBroadcast(getContext(),
                    36, null);
        }

        UIBroadcastReceiver.sendBroadcast(getContext(), 62,
                null);

        return true;
    }

    /**
     * Uploads every modified record of the user, ordinary and spug, one page at a time using the
     * counter count and a page size of 20. Records without local pictures go to uploadDataList on
     * this thread. Records with user-created food or local pictures go, as a copy, to an
     * UploadThread. The result is false if any page failed on this thread; the background uploads
     * never affect it.
     */
    private boolean dataUpload(User user,boolean manual, boolean needForce) {
        Log.i("chen", "dataUpload start");
        boolean result = true;

        Bundle b = new Bundle();
        b.putString("message", getContext().getResources().getString(
                R.string.sync_upload_data));
        UIBroadcastReceiver.sendBroadcast(getContext(), 13, b);
        ArrayList<ModelData> modifiedList = null;
        int modifiedCount = 0;
        int count = 0;
        int pageSize = 0;
        do {
            modifiedList = dataDao.queryModifiedData(user.getSn(), count, 20);
            // Spug records are read with the same counter and size and appended, so both kinds
            // pass through the same split and upload.
            ArrayList<ModelData> spugModifiedList = dataDao.queryModifiedSpugData(user.getSn(), count, 20);
            
            if (spugModifiedList != null) {
                modifiedList.addAll(spugModifiedList);
            }
            pageSize = modifiedList.size();
            
            // 不带本地图片的数据直接上传，带本地图片的数据交给上传线程先传图片再传数据
            ArrayList<ModelData> peddingSigList = separatePending(modifiedList);
            // separatePending returns the same list object after removing the picture-bearing
            // records, so peddingSigList and modifiedList are one list.
            if (peddingSigList != null && peddingSigList.size() > 0 ) {
                boolean isUpload = uploadDataList(peddingSigList, user);
                if (!isUpload) {
                    // modifiedCount counts failed pages, not failed records.
                    modifiedCount++;
                }
            }
            
            // uploadFoodList was just refilled by separatePending. The thread gets a clone because
            // the field is cleared right after this and again on the next page.
            ArrayList<ModelData> tempFoodList = uploadFoodList ;
            if (tempFoodList != null && tempFoodList.size()>0) {
                @SuppressWarnings("unchecked")
                ArrayList<ModelData> tempUploadData = (ArrayList<ModelData>)uploadFoodList.clone();
                new UploadThread(tempUploadData, user).start();
                uploadFoodList.clear();
            }
            // The loop condition uses the page size taken before separatePending and
            // uploadDataList removed entries from the list.
            count++;
        } while (modifiedList != null && pageSize > 0);

        
        result = (modifiedCount > 0 ? false : true);
        return result;
    }

    /**
     * Splits one page of modified records. A record with a user-created food entry, or with a live
     * pics entry whose url does not start with "http:", is removed from modifiedList and added to
     * uploadFoodList. The other records stay, and the same list is returned. Each record's glucose
     * value is also pushed to the external health store through insertGlucose when the
     * isshealthconnect setting is on, unless the record came from that store.
     */
    private ArrayList<ModelData> separatePending(ArrayList<ModelData> modifiedList) {

        // Clearing here means uploadFoodList only ever holds the records set aside from the
        // current page.
        uploadFoodList.clear() ;
        
        // 一旦发现带自定义食物的数据，后续数据都不再检查图片
        boolean isLocalPicFood = false;
        for (Iterator<ModelData> iterator = modifiedList.iterator(); iterator.hasNext();) {

            ModelData modData = iterator.next();
            // This push happens before the split, so every record of the page reaches the store,
            // whether it is uploaded now or later by the thread.
            if (!DataFrom.DATA_FROM_SHEALTH.equals(modData.getDataFrom()) && AppSettings.getInstance(getContext()).getBooleanValue("isshealthconnect")) {
               SHealthManager.getInstance(getContext()).insertGlucose(modData.getDataTime(), 0, modData.getValue());
            }
            // The instance lock is needed because currentFood and currentFoodList are shared with
            // uploadPendingPics, which may be running on an UploadThread.
            synchronized (this) {
                currentFoodList = modData.getFoodList();

                for (ModelDataBase basedata : currentFoodList) {
                    if (basedata instanceof ModelFood) {

                        currentFood = (ModelFood)basedata;

                        if (currentFood.getFromType() == FromType.User) {
                            // The break ends the food scan right after the removal, so a record is
                            // moved only once however many user foods it has.
                            iterator.remove();
                            isLocalPicFood = true;
                            uploadFoodList.add(modData);
                            break;
                        }
                    }

                }
            }
            
            // Because the flag is never reset per record, later records of the page skip the
            // picture check. They stay in the direct-upload list unless they have a user-created
            // food of their own.
            if (isLocalPicFood) {
                continue;
            }
            //如果有饮食记录且有饮食图标，图标为本地图标
            String pics = modData.getPics();

            // A record is moved at its first live entry whose url does not start with "http:";
            // deleted entries are ignored. Example: [{deleted:1,url:a.jpg}] stays,
            // [{deleted:0,url:a.jpg}] moves.
            if (pics != null) {
                try {
                    JSONArray picsArray = new JSONArray(pics);
                    for (int i = 0; i < picsArray.length(); i++) {
                        JSONObject picJSON = picsArray.getJSONObject(i);
                        Integer deleteObj = (Integer)picJSON.get("deleted");
                        if (deleteObj == 0) {
                            String url = (String)picJSON.get("url");
                            if (url != null && !url.startsWith("http:")) {
                                iterator.remove();
                                uploadFoodList.add(modData);
                                break;
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A malformed pics string is logged, and the record stays in the direct-upload
                    // list.
                    LogUtils.printThrowable(e);
                }
            }
        }

        return modifiedList;
    }

    /**
     * 根据数据修改时间排序的分割的时间段
     * @return
     */
    private List<ModelInterval> getSpugIntervals() {
        // Returns the spug sync intervals of the active user, or null when there is none. On first
        // use it creates and stores a single interval of type 1 spanning the last three months up
        // to now, in epoch seconds. Otherwise it passes that same window to
        // CommonUtils.updateSpugInterval and re-reads the list from the table.
        User mActiveUser = ((AppContext)getContext()).getActiveUser();
        if (mActiveUser == null) {
            return null;
        }
        String uid = mActiveUser.getSn();
        DataQueryHelper queryHelper = DataQueryHelper.getInstance(getContext());
        List<ModelInterval> intervalList = queryHelper.getSpugIntervalList(uid);
        Calendar calendar = Calendar.getInstance();
        long currentTime = calendar.getTimeInMillis() / 1000;
        // Calendar is lenient, so the subtraction can roll into the previous year: a MONTH of 1
        // becomes -2, which resolves to index 10 of the year before. A day that does not exist in
        // the target month rolls forward into the next month.
        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 3);
        long startTime = calendar.getTimeInMillis() / 1000;

        if (intervalList.isEmpty()) {
            ModelInterval interval = new ModelInterval(uid, startTime, currentTime);
            interval.setType(1);
            intervalList.add(interval);
            queryHelper.inserTimeInterval(interval);
        } else {
            CommonUtils.updateSpugInterval(getContext(), uid, startTime, currentTime);
            intervalList = queryHelper.getSpugIntervalList(uid);
        }

        return intervalList;
    }
    /**
     * 根据数据修改时间排序的分割的时间段
     * @return
     */
    private List<ModelInterval> getIntervals() {
        // Ordinary counterpart of getSpugIntervals: it uses the same three-month window and
        // first-use insert. The new interval gets no type, and updates go through
        // CommonUtils.updateInterval.
        User mActiveUser = ((AppContext)getContext()).getActiveUser();
        if (mActiveUser == null) {
            return null;
        }
        String uid = mActiveUser.getSn();
        DataQueryHelper queryHelper = DataQueryHelper.getInstance(getContext());
        List<ModelInterval> intervalList = queryHelper.getIntervalList(uid);
        Calendar calendar = Calendar.getInstance();
        long currentTime = calendar.getTimeInMillis() / 1000;
        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 3);
        long startTime = calendar.getTimeInMillis() / 1000;

        if (intervalList.isEmpty()) {
            ModelInterval interval = new ModelInterval(uid, startTime, currentTime);
            intervalList.add(interval);
            queryHelper.inserTimeInterval(interval);
        } else {
            CommonUtils.updateInterval(getContext(), uid, startTime, currentTime);
            intervalList = queryHelper.getIntervalList(uid);
        }

        return intervalList;
    }



    /*
     * ====================================================================================================
     * Singleton implementation
     * ====================================================================================================
     */

    public static DataProvider getInstance(final Context context) {
        // The class lock means only one instance is created even when first calls race. Storing
        // the application context keeps the singleton and its receivers from holding on to the
        // caller's context.
        synchronized (DataProvider.class) {
            if (sSingleton == null) {
                sSingleton = new DataProvider(context.getApplicationContext());
            }
            return sSingleton;
        }

    }

    /**
     * Uploads every guess that queryGuessInfos returns for uid, one asynchronous request each. The
     * parameters are the guess and test values, the diet-plan time point for the guess time, the
     * time, the did and the record_id. Guesses with data_type 1 go to GUESS_URL_UA instead.
     * GuessUploadCallback then updates the stored guess from the reply.
     */
    private void syncGuesses(String uid, boolean manual, boolean needForce){
        DataQueryHelper dao = DataQueryHelper.getInstance(getContext());
        if (dao != null) {
            List<ModelGuess> guessList = dao.queryGuessInfos(uid);
            for (ModelGuess modelGuess : guessList) {
                HashMap<String, String> paramMap = new HashMap<String, String>();
                paramMap.put("guess", String.valueOf(modelGuess.getGuess_value()));
                paramMap.put("test", String.valueOf(modelGuess.getTest_value()));
                DietPlanManager manager = DietPlanManager.getInstance(getContext());
                // getTime is in seconds but the time-point lookup takes milliseconds. The 1000L
                // multiplier converts it and keeps the product in long range.
                TimePoint timePoint = manager.getTimePoint(uid, modelGuess.getTime() * 1000L);
                paramMap.put("point", String.valueOf(timePoint.getPointId()));
                paramMap.put("time", String.valueOf(modelGuess.getTime()));
                paramMap.put("did", String.valueOf(modelGuess.getDid()));
                paramMap.put("record_id", String.valueOf(modelGuess.getRecord_id()));
                String url = DataUrls.GUESS_URL;
                if(modelGuess.getData_type() == 1){
                    url = DataUrls.GUESS_URL_UA;
                }
                RequestClientProvider.getClient(getContext()).requestJsonDataNew(url, paramMap, true, new GuessUploadCallback(this,modelGuess,dao));
            }
        }
    }
    /*
     * ====================================================================================================
     * Broadcast receiver
     * ====================================================================================================
     */

    @Override
    public void onActionReceive(final int action, final Bundle bundle) {
        
        // Handles actions 17, 60 and 61. For a non-temporary user whose settings exist and were
        // not changed by hand, it resets them to the recommended target for the user's group,
        // saves them and sends event 5021, which onDoSync passes to syncSettings. Settings the
        // user edited are never overwritten here, and all other actions are ignored.
        User user = ((AppContext)getContext().getApplicationContext()).getActiveUser();

        switch (action) {

        case 17:
        case 60:
        case 61:
            if (user != null && !user.isTemp()) {
                ModelDataSettings setting = dataDao.querySettings(user.getSn());
                if (setting != null && !setting.isUserModify()) {
                    BloodSugarTarget target = BloodSugarTarget.getByGroup(UserHelper.getUserGroup(getContext(), user.getSn()));
                    setting.resetValuesFromRecommendValues(target);

                    dataDao.updateSettings(setting);

                    SyncClient.sendSyncEvent(getContext(), 5021, user.getSn(), true, false);
                }
            }
            break;

        default:
            break;
        }
    }

    /*
     * ====================================================================================================
     * Database lifecycle
     * ====================================================================================================
     */

    @Override
    public boolean onDatabaseUpgrade(final SQLiteDatabase db, final int oldVer, final int curVer) {
        
        // The cases have no break, so starting at the old version every later step runs in order
        // down to case 14, which records DB_VER as reached. Example: oldVer 12 runs
        // addGuessRecordIdColumn, upgrade13To14 and addGuessDataTypeColumn. An oldVer outside 1 to
        // 14 runs nothing and leaves _oldVer unchanged, so the check below throws unless it
        // already equals curVer.
        int _oldVer=oldVer;
        
        switch (oldVer) {
            case 1:
                addImgColumn(db);
            case 2:
                upgradeToVersion2(db);
            case 3:
                createIntervalTable(db);
            case 4:
                addSourceColumn(db);
            case 5:
                addFoodColumns(db);
            case 6:
                addMinDataTimeColumn(db);
            case 7:
                addSettingsColumns(db);
                // After addSettingsColumns adds columns to the data table, the data views are
                // dropped and rebuilt.
                refreshViews(db);
            case 8:
                addDataIndex(db);
            case 9:
                addStepsColumns(db);
            case 10:
                addWeightColumn(db);
            case 11:
                addSuggestAndGuessColumns(db);
            case 12:
                addGuessRecordIdColumn(db);
            case 13:
                upgrade13To14(db);
            case 14:
                addGuessDataTypeColumn(db);
                _oldVer = DB_VER;
                break;
            default:
                break;
        }
        
        // A path that does not reach curVer ends the upgrade with an exception rather than
        // returning false.
        if(_oldVer != curVer){
            throw new IllegalStateException("error upgrading the database to version " + curVer);
        }
        return true;
    }

    /**
     * Creates every table and view, then applies each upgrade step from addImgColumn to
     * addGuessDataTypeColumn in the same order as onDatabaseUpgrade, so a new database ends with
     * the same schema as an upgraded one. The interval table comes only from createIntervalTable
     * in that chain. An SQLException is logged and returns false, and statements that already ran
     * are not undone here.
     */
    @Override
    public boolean onDatabaseCreate(final SQLiteDatabase db) {
        try {
            db.execSQL(ModelData.getCreateSql());
            Log.d(TAG, "create data table sql ---> " + ModelData.getCreateSql());
            db.execSQL(ModelData.getCreateViewSql());
            Log.d(TAG, "create data view sql ---> " + ModelData.getCreateViewSql());
            db.execSQL(ModelDataExtra.getCreateSql());
            Log.d(TAG, "create extra table sql ---> " + ModelDataExtra.getCreateSql());
            db.execSQL(ModelDrug.getCreateSql());
            Log.d(TAG, "create drug table sql ---> " + ModelDrug.getCreateSql());
            db.execSQL(ModelDrug.getCreateViewSql());
            Log.d(TAG, "create drug view sql ---> " + ModelDrug.getCreateViewSql());
            db.execSQL(ModelFood.getCreateSql());
            Log.d(TAG, "create food table sql ---> " + ModelFood.getCreateSql());
            db.execSQL(ModelFood.getCreateViewSql());
            Log.d(TAG, "create food view sql ---> " + ModelFood.getCreateViewSql());
            db.execSQL(ModelSport.getCreateSql());
            Log.d(TAG, "create sport table sql ---> " + ModelSport.getCreateSql());
            db.execSQL(ModelSport.getCreateViewSql());
            Log.d(TAG, "create sport view sql ---> " + ModelSport.getCreateViewSql());
            db.execSQL(ModelDataSettings.getCreateSql());
            Log.d(TAG, "create settings table sql ---> " + ModelDataSettings.getCreateSql());
            db.execSQL(ModelGuess.getCreateSql());
            Log.d(TAG, "create guess table sql ---> " + ModelGuess.getCreateSql());
            db.execSQL(DataInfo.getCreateSql());
            Log.d(TAG, "create data info table sql ---> " + DataInfo.getCreateSql());

            addImgColumn(db);
            upgradeToVersion2(db);
            createIntervalTable(db);
            addSourceColumn(db);
            addFoodColumns(db);
            addMinDataTimeColumn(db);
            addSettingsColumns(db);
            addDataIndex(db);
            addStepsColumns(db);
            addWeightColumn(db);
            addSuggestAndGuessColumns(db);
            addGuessRecordIdColumn(db);
            upgrade13To14(db);
            addGuessDataTypeColumn(db);
            return true;
        } catch (SQLException e) {
            LogUtils.printThrowable(e);
            return false;
        }
    }

    @Override
    public String getDBTableName(final int code) {

        // Maps each route code to its table or view name and passes unknown codes to the parent.
        // It must stay in step with getUriMatchers.
        switch (code) {
            case CODE_DATA:
                return "data_table";
            case CODE_DATA_EXTRA:
                return "data_extra";
            case CODE_DATA_DRUG:
                return "drug_table";
            case CODE_DATA_FOOD:
                return "food_table";
            case CODE_DATA_SPORT:
                return "sport_table";
            case CODE_DATA_VIEW:
                return "data_view";
            case CODE_DATA_DRUG_VIEW:
                return "drug_view";
            case CODE_DATA_FOOD_VIEW:
                return "food_view";
            case CODE_DATA_SPORT_VIEW:
                return "sport_view";
            case CODE_DATA_SETTINGS:
                return "data_settings";
            case CODE_DATA_GUESS:
                return "guess_table";
            case CODE_DATA_INFO:
                return "data_info_table";
            case CODE_DATA_INTERVAL:
                return "interval_table";
            default:
                return super.getDBTableName(code);
        }

    }

    @Override
    public ModFacadeView getFacadeView(Context context) {
        // Builds a new facade view on each call; nothing is cached.
        return new DataFacadeView(context);
    }

    @Override
    public ActivityLauncher getRouter(Context context){
        
        return ActivityNavigator.getInstance(context);
    }
    
    /**
     * 获取血糖详细展示页面view
     */
    public ModFacadeView getUaFacadeView(Context context) {
        return new UADataFacadeView(context);
    }

    public ModFacadeView getDietAndExerciseView(Context context) {
        return new DietAndExerciseView(context);
    }

    public ModFacadeView getInsulinView(Context context) {
        return new InsulinView(context);
    }

    @Override
    public ArrayList<RouteTarget> getUriMatchers() {
        // Appends this module's name-to-code pairs to the parent's list. The names match
        // getDBTableName exactly, so routing by name and by code reach the same table.
        ArrayList<RouteTarget> matchers = super.getUriMatchers();
        matchers.add(new RouteTarget("data_table", CODE_DATA));
        matchers.add(new RouteTarget("data_extra", CODE_DATA_EXTRA));
        matchers.add(new RouteTarget("drug_table", CODE_DATA_DRUG));
        matchers.add(new RouteTarget("food_table", CODE_DATA_FOOD));
        matchers.add(new RouteTarget("sport_table", CODE_DATA_SPORT));
        matchers.add(new RouteTarget("data_view", CODE_DATA_VIEW));
        matchers.add(new RouteTarget("drug_view", CODE_DATA_DRUG_VIEW));
        matchers.add(new RouteTarget("food_view", CODE_DATA_FOOD_VIEW));
        matchers.add(new RouteTarget("sport_view", CODE_DATA_SPORT_VIEW));
        matchers.add(new RouteTarget("data_settings", CODE_DATA_SETTINGS));
        matchers.add(new RouteTarget("guess_table", CODE_DATA_GUESS));
        matchers.add(new RouteTarget("data_info_table", CODE_DATA_INFO));
        matchers.add(new RouteTarget("interval_table", CODE_DATA_INTERVAL));
        return matchers;
    }

    @Override
    public boolean onReceiveMessage(final Context context, final String action,
            final JSONObject data) {
        // Handles a pushed message. With no active user, or a temporary one, it returns true and
        // does not pass the message on. Otherwise, when the payload's action is SYNC and its sn
        // equals the active user's sn, it sends event 5011 (dataSync) and CODE_DATA_INTERVAL,
        // whose value 5013 makes onDoSync download. The message then goes to the parent.
        Log.d(TAG, "mod:" + action + ",json:" + data);

        AppContext appContext = (AppContext)getContext();
        User user = appContext.getActiveUser();

        if (user != null && !user.isTemp()) {

            if (ACTION_SYNC.equals(data.optString("action"))) {

                final String sn = data.optString("sn");

                if (!StringUtils.isEmpty(sn)) {

                    if (sn.equals(user.getSn())) {
                        Log.d(TAG, "start sync by push");

                        SyncClient.sendSyncEvent(getContext(), 5011, user.getSn(), true, false);

                        
                        SyncClient.sendSyncEvent(appContext, CODE_DATA_INTERVAL, appContext.getActiveUser().getSn(), true, true);
                        
                    }
                }
            }

            return super.onReceiveMessage(context, action, data);
        }

        return true;
    }

    @Override
    public boolean onDoSync(final int eventID, final String forUser, final boolean manual, final boolean needForce) {
        long startTime = System.currentTimeMillis();
        // Dispatches a sync event for the user named by forUser; an unknown user or event id
        // returns false. Event 1 runs the full chain: settings, then data info and guesses, then
        // spug data info, then the upload. The other listed ids each run one part and return true
        // whatever that part returned.
        Log.d(TAG, "onDoSync ---> " + eventID + "  userSn - " + forUser);
        User user = UserHelper.getUser(getContext(), forUser);
        if (user == null) {
            return false;
        }

        switch (eventID) {
            case 1:
                // A temporary user skips the settings step. For other users, a failed settings
                // sync ends event 1 before any data is touched.
                if (!user.isTemp() && !syncSettings(user, manual, needForce)) {
                    UIBroadcastReceiver.sendBroadcast(getContext(), 43, null);
                    Log.e("SYNC_EVENT_FAIL", "syncTargetUser");
                    return false;
                }
                if (!user.isTemp()) {
                    // A data-info failure only sends 43; guesses are still sent and the chain goes
                    // on. A temporary user goes straight to the upload.
                    if (!syncDataInfo(user, manual, needForce)) {
                        UIBroadcastReceiver.sendBroadcast(getContext(), 43, null);
                        Log.e("SYNC_EVENT_FAIL", "syncDataUserInfo");
                    }
                    syncGuesses(forUser, manual, needForce);
                }
                if (!user.isTemp() && !syncSpugDataInfo(user, manual, needForce)) {
                    UIBroadcastReceiver.sendBroadcast(getContext(), 43, null);
                    Log.e("SYNC_EVENT_FAIL", "syncDataUserInfo");
                }
                if (!dataSync(user, manual, needForce)) {
                    UIBroadcastReceiver.sendBroadcast(getContext(), 43, null);
                    Log.e("SYNC_EVENT_FAIL", "dataSync");
                    return false;
                }
                Log.v("111", "时间＝" + (System.currentTimeMillis() - startTime));
                Log.v("111", "onDoSync---DATA-OVER");
                return true;
            case 5001:
                if (!user.isTemp()) {
                    syncDataInfo(user, manual, needForce);
                }
                if (!user.isTemp()) {
                    syncSpugDataInfo(user, manual, needForce);
                }
                break;
            case 5011:
                dataSync(user, manual, needForce);
                break;
            case 5012:
                dataUpload(user, manual, needForce);
                break;
            case 5013:
                if (!user.isTemp()) {
                    dataDownload(user, manual, needForce);
                    spugDataDownload(user, manual, needForce);
                }
                break;
            case 5021:
                if (!user.isTemp()) {
                    syncSettings(user, manual, needForce);
                }
                break;
            case 5031:
                if (!user.isTemp()) {
                    syncGuesses(forUser, manual, needForce);
                }
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public boolean onDoWorker(final int eventID, final String forUser, final Bundle args) {
        
        // Does nothing of its own; worker events go straight to the parent.
        return super.onDoWorker(eventID, forUser, args);
    }

    @Override
    public boolean onMigrate(final SQLiteDatabase oldDB, final int version,
            final SQLiteDatabase newDB) {
        // Moves target settings and glucose data from the old database. For each stored setting it
        // resolves the owner's new uid, copies the settings into this module, and migrates that
        // user's records with onMigrateData. The first failed settings update or record migration
        // returns false and stops the loop. Old modify times are in milliseconds and are divided
        // by 1000 into seconds.
        Log.d(TAG, "-------------> 迁移目标值和血糖数据");

        /** Target settings */
        List<UserSetting> result = OldDbReader.getAllSettingsFromOldDb(oldDB);

        boolean success;
        for (UserSetting userSetting : result) {

            String uid = null;

            // A temporary old user maps to the current temporary user's sn. Any other old uid is
            // zero-padded to ten digits and hashed with StringUtils.MD5; for example, 12345
            // becomes "0000012345" before hashing.
            if (OldDbReader.isTempUserFromOldDb(userSetting.getUid(), oldDB)) {
                uid = UserDbManager.getInstance(getContext()).getTempUser().getSn();
            } else {
                String oldUid = String.format("%1$010d", userSetting.getUid());
                uid = StringUtils.MD5(oldUid);
            }

            if (uid == null) {
                continue;
            }

            // Fields are set right away without a null check, so querySettings must return an
            // object for the new uid.
            ModelDataSettings setting = dataDao.querySettings(uid);

            setting.setUid(uid);

            setting.setDiastatic(userSetting.getDiastaticValue());

            setting.setLowBeforeMeal(userSetting.getLow_before_meal());
            setting.setHighBeforeMeal(userSetting.getHigh_before_meal());
            setting.setLowAfterMeal(userSetting.getLow_after_meal());
            setting.setHighAfterMeal(userSetting.getHigh_after_meal());
            setting.setLowNight(userSetting.getLow_sleep());
            setting.setHighNight(userSetting.getHigh_sleep());
            setting.setLowDawn(userSetting.getLow_midNight());
            setting.setHighDawn(userSetting.getHigh_midNight());
            // Marking the settings user-modified keeps onActionReceive from replacing migrated
            // values with recommended targets.
            setting.setUserModify(true);
            setting.setModified(userSetting.isModified());
            setting.setModifyTime(userSetting.getModifyTime() / 1000);

            success = dataDao.updateSettings(setting) > 0;

            if (!success) {
                return false;
            }

            success = onMigrateData(userSetting.getUid(), uid, oldDB, newDB);

            if (!success) {
                return false;
            }
        }

        return true;
    }

    public boolean onMigrateData(final long oldUid, final String newUid,
            final SQLiteDatabase oldDB, final SQLiteDatabase newDB) {

        // Copies the old user's records in pages of 100, moving the offset by the rows read, until
        // a page comes back empty. Each old record becomes a ModelData under newUid, and its old
        // data type decides whether device details, drugs, sports or foods are attached. Each
        // record is inserted at once. The first failed insert returns false, and rows inserted
        // before it remain.
        int offset = 0;
        boolean dataExisted = false;
        do {
            // Example: 250 old rows are read as pages of 100, 100 and 50; the next read, at offset
            // 250, returns nothing and ends the loop.
            ArrayList<OldModelData> datas = OldDbReader.getAllDataFromOldDb(oldUid, 100, offset, oldDB);
            dataExisted = datas.size() > 0 ? true : false;

            ModelData modData;

            for (OldModelData oldData : datas) {
                modData = new ModelData();

                modData.setUid(newUid);
                modData.setValue(oldData.getValue());
                modData.setDataTime(oldData.getTestTime());
                modData.setTimePoint(TimePoint.getTimePointById(oldData.getValueType()));
                modData.setFeelOption(oldData.getFeel());
                modData.setRemarks(oldData.getRemarkStr());
                modData.setModifyTime(oldData.getModifyTime() / 1000);
                modData.setModified(oldData.isModified());
                modData.setDeleted(oldData.isDeleted());
                
                OldModelData.DataType type = OldModelData.DataType.getDataTypeById(oldData.getDataType());

                // Only device tests are tagged as coming from a device. Manual tests go through
                // the same extra-info branch but keep the default source.
                if (type == OldModelData.DataType.DATA_TYPE_TEST) {
                    modData.setDataFrom(DataFrom.DATA_FROM_DEVICE);
                }

                switch (type) {
                    case DATA_TYPE_TEST:
                    case DATA_TYPE_MANUAL_TEST:
                        ModelDataExtra extra = modData.getExtra();

                        extra.setDeviceSn(oldData.getDeviceSN());
                        // A non-null second device sn replaces the first.
                        if (oldData.getNdeviceSN() != null) {
                            extra.setDeviceSn(oldData.getNdeviceSN());
                        }
                        extra.setDeviceSwVersion(oldData.getDeviceSWVer());
                        extra.setDeviceTemp(oldData.getTemperature());
                        extra.setDeviceVoltage(oldData.getVoltage());
                        extra.setModified(oldData.isModified());
                        extra.setModifyTime(oldData.getModifyTime() / 1000);
                        extra.setDeleted(oldData.isDeleted());
                        
                        // Test records take getRemark, replacing the getRemarkStr value set above.
                        modData.setRemarks(oldData.getRemark());

                        break;

                    case DATA_TYPE_DRUG:
                        if (oldData.getDrugList() != null) {
                            for (NutritionItem oldDrug : oldData.getDrugList()) {

                                ModelDrug modDrug = new ModelDrug();
                                modDrug.setUid(newUid);
                                modDrug.setName(oldDrug.getName());

                                try {
                                    // An amount that does not parse is logged, and the drug keeps
                                    // the count it was created with.
                                    modDrug.setCount(Float.parseFloat(oldDrug.getAmount()));
                                } catch (NumberFormatException e) {
                                    LogUtils.printThrowable(e);
                                }

                                // Only a category equal to this literal maps to Hypoglycemic; any
                                // other category, including null, becomes Insulin.
                                if (oldDrug.getCategory() != null && "降糖药".equals(oldDrug.getCategory())) {
                                    modDrug.setDrugType(DrugType.Hypoglycemic);
                                } else {
                                    modDrug.setDrugType(DrugType.Insulin);
                                }

                                modDrug.setFromType(FromType.Default);
                                modDrug.setToType(ToType.To_Data);

                                modDrug.setModified(oldData.isModified());
                                modDrug.setModifyTime(oldData.getModifyTime() / 1000);
                                modDrug.setDeleted(oldData.isDeleted());

                                modData.getDrugList().add(modDrug);
                            }
                        }
                        break;

                    case DATA_TYPE_SPORT:
                        if (oldData.getSport() != null) {
                            // Old sport data is either a JSON array of {nm, am, cal} objects, each
                            // becoming a ModelSport with am as duration, or, when that array is
                            // null or empty, one entry built from getType and getTime.
                            if (oldData.getSport().getArray() != null && oldData.getSport().getArray().length() > 0) {
                                for (int i = 0; i < oldData.getSport().getArray().length(); i++) {

                                    JSONObject object = oldData.getSport().getArray().optJSONObject(i);
                                    if (object != null) {

                                        ModelSport modSport = new ModelSport();
                                        modSport.setUid(newUid);
                                        modSport.setModified(oldData.isModified());
                                        modSport.setModifyTime(oldData.getModifyTime() / 1000);
                                        modSport.setDeleted(oldData.isDeleted());
                                        modSport.setName(object.optString("nm"));
                                        modSport.setDuration(object.optInt("am"));
                                        modSport.setCaloric(object.optInt("cal"));
                                        // Rule shared by sports and foods: an amount without
                                        // calories is marked User, anything else Default. Example:
                                        // am 30 with cal 0 gives User; am 30 with cal 120 gives
                                        // Default.
                                        if (modSport.getDuration() != 0 && modSport.getCaloric() == 0) {
                                            modSport.setFromType(FromType.User);
                                        } else {
                                            modSport.setFromType(FromType.Default);
                                        }

                                        modData.getSportList().add(modSport);
                                    }
                                }
                            } else {
                                ModelSport modSport = new ModelSport();
                                modSport.setUid(newUid);
                                modSport.setModified(oldData.isModified());
                                modSport.setModifyTime(oldData.getModifyTime() / 1000);
                                modSport.setDeleted(oldData.isDeleted());
                                modSport.setName(oldData.getSport().getType());
                                modSport.setDuration(oldData.getSport().getTime());
                                // Calories are not set in this branch, so the result rests on the
                                // duration and on the caloric value a new ModelSport starts with.
                                if (modSport.getDuration() != 0 && modSport.getCaloric() == 0) {
                                    modSport.setFromType(FromType.User);
                                } else {
                                    modSport.setFromType(FromType.Default);
                                }
                                modData.getSportList().add(modSport);
                            }
                        }
                        break;

                    case DATA_TYPE_BREAKFAST:
                    case DATA_TYPE_LUNCH:
                    case DATA_TYPE_DINNER:
                    case DATA_TYPE_EXTRA:
                        if (oldData.getFood() != null) {
                            // Food data has the same shape as sport data: an array of {nm, am,
                            // cal} with am as weight, or one food built from getFoodList and
                            // getWeight.
                            if (oldData.getFood().getArray() != null && oldData.getFood().getArray().length() > 0) {
                                for (int i = 0; i < oldData.getFood().getArray().length(); i++) {
                                    JSONObject object = oldData.getFood().getArray().optJSONObject(i);
                                    if (object != null) {
                                        ModelFood modFood = new ModelFood();
                                        modFood.setUid(newUid);
                                        modFood.setModified(oldData.isModified());
                                        modFood.setModifyTime(oldData.getModifyTime() / 1000);
                                        modFood.setDeleted(oldData.isDeleted());
                                        modFood.setName(object.optString("nm"));
                                        modFood.setWeight(object.optInt("am"));
                                        modFood.setCaloric(object.optInt("cal"));
                                        if (modFood.getWeight() != 0 && modFood.getCaloric() == 0) {
                                            modFood.setFromType(FromType.User);
                                        } else {
                                            modFood.setFromType(FromType.Default);
                                        }

                                        modData.getFoodList().add(modFood);
                                    }
                                }
                            } else {
                                ModelFood modFood = new ModelFood();
                                modFood.setUid(newUid);
                                modFood.setModified(oldData.isModified());
                                modFood.setModifyTime(oldData.getModifyTime() / 1000);
                                modFood.setDeleted(oldData.isDeleted());
                                modFood.setName(oldData.getFood().getFoodList());

                                try {
                                    // A weight that does not parse is logged, and the food keeps
                                    // the weight it was created with.
                                    modFood.setWeight(Integer.parseInt(oldData.getFood().getWeight()));
                                } catch (NumberFormatException e) {
                                    LogUtils.printThrowable(e);
                                }
                                if (modFood.getWeight() != 0 && modFood.getCaloric() == 0) {
                                    modFood.setFromType(FromType.User);
                                } else {
                                    modFood.setFromType(FromType.Default);
                                }
                                modData.getFoodList().add(modFood);
                            }
                        }

                        // The meal type is the old type id's distance from the breakfast id, so
                        // breakfast gives 0.
                        modData.setFoodType(FoodType.getFoodTypeByTypeId(oldData.getDataType()
                                - OldModelData.DataType.DATA_TYPE_BREAKFAST.getId()));
                        break;
                        default:break;
                }

                // IdGenerator builds the did from the tag "D", the record time and the old server
                // id.
                modData.setDid(IdGenerator.newIdWithTag("D", modData.getDataTime(), oldData.getServid()));

                boolean success = dataDao.insertData(modData, false) > 0;

                if (!success) {
                    return false;
                }
            }

            // Moving by the rows actually read keeps the offset right even after a short last
            // page.
            offset += datas.size();

        } while (dataExisted);

        return true;
    }

    @Override
    public boolean onMigrateFinish() {
        return true;
    }

    private void addSuggestAndGuessColumns(final SQLiteDatabase db) {
        // Upgrade step for case 11, also run on create: adds the suggestion and guess-value
        // columns to the data table.
        db.execSQL(ModelData.addSuggestColumnSql());
        db.execSQL(ModelData.addGuessValueColumnSql());
    }

    private void addGuessRecordIdColumn(SQLiteDatabase db) {
        // Upgrade step for case 12, also run on create: adds the guess record id that syncGuesses
        // sends and GuessResponseCallback resets on error.
        db.execSQL(ModelGuess.addRecordIdColumnSql());
    }
    private void  addGuessDataTypeColumn(SQLiteDatabase db){
        // Last upgrade step, for case 14 and create: adds the guess data type that syncGuesses
        // uses to choose the URL.
        db.execSQL(ModelGuess.addDataTypeColumnSql());
    }

    /**
     * 增加图片字段
     *
     * @param db
     */
    private void addImgColumn(final SQLiteDatabase db) {
        // Upgrade step for case 1, also run on create.
        db.execSQL(ModelData.addImgColumnSql());
    }

    private void upgradeToVersion2(final SQLiteDatabase db) {
    }

    /**
     * add interval table
     *
     * @param db
     */
    private void createIntervalTable(final SQLiteDatabase db) {
        // Upgrade step for case 3, and the only place the interval table is created; getIntervals
        // and getSpugIntervals read it.
        db.execSQL(ModelInterval.getCreateSql());
        Log.d(TAG, "create interval table sql ---> " + ModelInterval.getCreateSql());
    }

    /**
     * add source to data column
     *
     * @param db
     */
    private void addSourceColumn(final SQLiteDatabase db) {
        // Upgrade step for case 4, also run on create.
        db.execSQL(ModelData.addSourceColumnSql());
    }

    private void addWeightColumn(final SQLiteDatabase db) {

        // Upgrade step for case 10, also run on create.
        db.execSQL(ModelData.addWeightColumnSql());
    }

    private void refreshViews(final SQLiteDatabase db) {

        // Drops and recreates the data views; called only from case 7 of the upgrade.
        db.execSQL(ModelData.getDeleteViewsSql());
        db.execSQL(ModelData.getCreateViewSql());
    }
    
    /**
     * Upgrade step for case 13, also run on create. It adds six columns across the drug, data,
     * interval and data-info tables, then rebuilds the data views once those columns exist. The
     * type columns on intervals and data info hold the 1 that getSpugIntervals and
     * spugDataDownload set for spug entries.
     */
    public void upgrade13To14(final SQLiteDatabase db) {
        
        //药笔的药品名称
        db.execSQL(ModelDrug.addDrugInsulinPenNameColumnSql());
        //药品的UUID
        db.execSQL(ModelDrug.addDrugUUIdColumnSql());
        //血糖数据的类型
        db.execSQL(ModelData.addDataTypeColumnSql());
        //血糖数据的样本类型
        db.execSQL(ModelData.addSampleTypeColumnSql());
        //同步时间段的类型
        db.execSQL(ModelInterval.addTypeColumnSql());
        //数据信息的类型
        db.execSQL(DataInfo.addTypeColumnSql());
        db.execSQL(ModelData.getDeleteViewsSql());
        db.execSQL(ModelData.getCreateViewSql());
    }

    /**
     * Background worker for the records separatePending set aside. It holds the instance monitor
     * while it uploads their pictures and then the records, so it never runs alongside another
     * UploadThread or a synchronous uploadDataList call. Its result is not reported back to
     * dataUpload.
     */
    class UploadThread extends Thread{
        private ArrayList<ModelData> dataList;
        private User targetUser;
        public UploadThread(ArrayList<ModelData> dataList,User targetUser){
            this.dataList=dataList;
            this.targetUser=targetUser;
        }
        @Override
        public void run() {
            synchronized (DataProvider.this) {
                uploadPendingPics(dataList);
                uploadDataList(dataList,targetUser);
            }
        }
    }


    private synchronized boolean uploadDataList(ArrayList<ModelData> modifiedList, User user){
        // Sends records to the server and acknowledges the ones it accepted. Records with data
        // type 1 are moved out of modifiedList into a separate spug upload, so the caller's list
        // loses them. A reply item counts when its nonzero _id matches a sent record and the
        // stored copy, re-read by uid and did, still has the sent modify time and a lower upid; it
        // is then marked unmodified. Other matched items count as failures, and the result is
        // false on any failure or API exception.
        boolean isUpload = true;
        if(modifiedList !=null && modifiedList.size()>0){
            ArrayList<String> ids = new ArrayList<String>();

            ArrayList<ModelData> modelUploadList = new ArrayList<>();
            for (int i=0;i<modifiedList.size();i++){
                ModelData data = modifiedList.get(i);
                if(data.getDataType() == 1){
                    modelUploadList.add(data);
                }
            }

            modifiedList.removeAll(modelUploadList);
            //统计成功与否的数据
            int uploadFailCount = 0;

            try {

                JSONObject json = DataSyncApi.uploadData(getContext(), user.getSn(), user.getAccessToken(), modifiedList);

                if (json != null) {

                    Log.d(TAG, "请求成功 --> " + json.toString());

                    String state = json.optString("state");
                    // An empty state counts as success, like "ok". Any other state skips the
                    // acknowledgement and the delayed broadcast.
                    if (TextUtils.isEmpty(state) || (state != null && state.equals("ok"))) {
                        JSONArray arrays = json.optJSONArray("data");
                        for (int i = 0; i < arrays.length(); i++) {

                            JSONObject object = arrays.optJSONObject(i);

                            if (object != null) {

                                long upId = object.optLong("upid");
                                long id = object.optLong("_id");
                                // Items without an _id, ids not among the sent records, and
                                // records no longer found locally are all skipped without counting
                                // as failures.
                                if (id == 0) {
                                    continue;
                                }

                                ModelData targetDeta = null;

                                for (int j = 0; j < modifiedList.size(); j++) {
                                    ModelData modData = modifiedList.get(j);
                                    if (modData.getId() == id) {
                                        targetDeta = modData;
                                        break;
                                    }
                                }

                                if (targetDeta == null) {
                                    continue;
                                }

                                // Re-reading by uid and did gives the row as it is now, not as it
                                // was when the page was queried.
                                ModelData modData = dataDao.queryData(targetDeta.getUid(), targetDeta.getDid());
                                if (modData != null) {

                                    // The modify-time check preserves an edit made during the
                                    // upload: that record stays modified and is sent again later.
                                    // Example: sent with modify time 100 but edited to 105
                                    // meanwhile, so it counts as a failure and keeps its flag.
                                    if (modData.getModifyTime() == targetDeta.getModifyTime() && upId > modData.getUpId()) {
                                        //赋值dataFlag的值
                                        targetDeta.setDataFlag(modData.getDataFlag());
                                        ids.add(targetDeta.getDid());
                                        dataDao.updateDataModify(targetDeta.getId(), false);

                                        // The flag is cleared first and then set back if any
                                        // picture url still does not start with http, so the
                                        // record is uploaded again once its pictures are.
                                        boolean allUploaded = allPicsUploaded(modData.getPics());
                                        if (!allUploaded) {
                                            dataDao.updateDataModify(targetDeta.getId(), true);
                                        }
                                        // Code 47 is sent once for each acknowledged record.
                                        UIBroadcastReceiver.sendBroadcast(getContext(), 47, null);
                                    } else {
                                        uploadFailCount++;
                                    }
                                }
                            }
                        }

                        // The main Looper is used, since a background thread such as
                        // UploadThread does not run a Looper of its own.
                        // Broadcasts the acknowledged dids as "uploadData" one second later.
                        final ArrayList<String> sentIds = new ArrayList<String>(ids);
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            public void run() {

                                Bundle b = new Bundle();
                                b.putStringArrayList("uploadData", sentIds);
                                UIBroadcastReceiver.sendBroadcast(getContext(), 58, b);
                                /* 请求成功后进行业务处理 */

                            };
                        }, 1000);

                    }

                } else {
                    // A null reply sends 59 but adds no failure, and the spug upload below still
                    // runs.
                    UIBroadcastReceiver.sendBroadcast(getContext(), 59, null);
                }

                if(modelUploadList.size()>0){
                    JSONObject jSpugObj = DataSyncApi.uploadSpugData(getContext(), user.getSn(), user.getAccessToken(), modelUploadList);

                    if (jSpugObj != null) {

                        Log.d(TAG, "请求成功 --> " + jSpugObj.toString());

                        String state = jSpugObj.optString("state");
                        if (TextUtils.isEmpty(state) || (state != null && state.equals("ok"))) {

                            JSONArray jSpugArrays = jSpugObj.optJSONArray("data");

                            // ids is reused for the spug acknowledgements, which is why the
                            // ordinary ones were first copied into sentIds.
                            ids.clear();

                            for (int i = 0; i < jSpugArrays.length(); i++) {

                                JSONObject object = jSpugArrays.optJSONObject(i);

                                if (object != null) {

                                    long upId = object.optLong("upid");
                                    long id = object.optLong("_id");

                                    if (id == 0) {
                                        continue;
                                    }

                                    ModelData targetDeta = null;

                                    for (int j = 0; j < modelUploadList.size(); j++) {
                                        ModelData modData = modelUploadList.get(j);
                                        if (modData.getId() == id) {
                                            targetDeta = modData;
                                            break;
                                        }
                                    }

                                    if (targetDeta == null) {
                                        continue;
                                    }

                                    ModelData modData = dataDao.queryData(targetDeta.getUid(), targetDeta.getDid());

                                    if (modData != null) {
                                        if (modData.getModifyTime() == targetDeta.getModifyTime() && upId > modData.getUpId()) {
                                            targetDeta.setDataFlag(modData.getDataFlag());
                                            ids.add(targetDeta.getDid());
                                            dataDao.updateDataModify(targetDeta.getId(), false);

                                            boolean allUploaded = allPicsUploaded(modData.getPics());
                                            if (!allUploaded) {
                                                dataDao.updateDataModify(targetDeta.getId(), true);
                                            }
                                            UIBroadcastReceiver.sendBroadcast(getContext(), 47, null);
                                        } else {
                                            uploadFailCount++;
                                        }
                                    }
                                }

                            }

                            // This runnable reads ids itself one second later, after the method
                            // has returned.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                public void run() {

                                    Bundle b = new Bundle();
                                    b.putStringArrayList("uploadData", ids);
                                    UIBroadcastReceiver.sendBroadcast(getContext(), 135, b);
                                    /* 请求成功后进行业务处理 */
                                };
                            }, 1000);

                        }

                    } else {
                        // 136 is the spug counterpart of 59.
                        UIBroadcastReceiver.sendBroadcast(getContext(), 136, null);
                    }
                }

                
                
                
            } catch (AppException e) {
                LogUtils.printThrowable(e);
                return false;
            }

            isUpload = (uploadFailCount > 0 ? false : true);
        }
        
        
        return isUpload;
    }

    private boolean syncDataInfo(User user, boolean manual, boolean needForce) {

        // Needs a connection; otherwise it returns false. It fetches the server DataInfo. When the
        // local record exists and the server minTime is nonzero, it copies minTime and sets the
        // local sync start to now in seconds. It then fetches the minimum data time and copies it
        // if nonzero. A null fetch skips its part. Returns true unless an AppException is thrown.
        if (!CommonUtils.isNetworkConnected(getContext())) {
            return false;
        }

        Bundle b = new Bundle();
        b.putString("message", getContext().getString(R.string.sync_user_data));
        UIBroadcastReceiver.sendBroadcast(getContext(),
                13, b);
        try {
            DataInfo info = DataSyncApi.getDataInfo(getContext(),user.getSn(),user.getAccessToken());
            if(info!=null){
                info.setUid(user.getSn());
                // The local record is what gets saved; the fetched object only supplies values.
                DataQueryHelper dataDao = DataQueryHelper.getInstance(getContext());
                if (dataDao != null) {
                    DataInfo dataUserInfo = dataDao.queryModelDataInfo(user.getSn());
                    if (dataUserInfo != null) {
                        if(info.getMinTime()!=0){
                            dataUserInfo.setMinTime(info.getMinTime());
                            //同步UA信息
                            dataUserInfo.setLocalSyncStartTime(System.currentTimeMillis() / 1000);
                        }

                    }
                    dataDao.updateDataInfo(dataUserInfo);
                }
            }

            DataInfo mindataTime = DataSyncApi.getDataInfoMinTime(getContext(), user.getSn(), user.getAccessToken());
            if (mindataTime != null) {
                mindataTime.setUid(user.getSn());

                Log.i("nan", mindataTime.getMinDataTime() + "mod");
                DataQueryHelper dataDao = DataQueryHelper.getInstance(getContext());
                if (dataDao != null) {
                    DataInfo dataUserInfo = dataDao.queryModelDataInfo(user.getSn());
                    if (dataUserInfo != null) {
                        if(mindataTime.getMinDataTime() != 0 ){
                            dataUserInfo.setMinDataTime(mindataTime.getMinDataTime());
                        }
                    }
                    dataDao.updateDataInfoMInTime(dataUserInfo);
                }
            }
            return true;
        } catch (AppException e) {
            LogUtils.printThrowable(e);
        }
        return false;
    }

    private boolean syncSpugDataInfo(User user, boolean manual, boolean needForce) {
        // 判断网络是否连接
        if (!CommonUtils.isNetworkConnected(getContext())) {
            return false;
        }
        try {
            DataInfo info = DataSyncApi.getSpugDataInfo(getContext(), user.getSn(), user.getAccessToken());
            if (info != null) {
                info.setUid(user.getSn());
                DataQueryHelper dataDao = DataQueryHelper.getInstance(getContext());
                if (dataDao != null) {
                    DataInfo dataUserInfo = dataDao.querySpugModelDataInfo(user.getSn());
                    if (dataUserInfo != null) {
                        if (info.getMinTime() != 0) {
                            dataUserInfo.setMinTime(info.getMinTime());
                            //同步UA信息
                            dataUserInfo.setLocalSyncStartTime(System.currentTimeMillis() / 1000);
                        }

                    }
                    dataDao.updateSpugDataInfo(dataUserInfo);
                }
            }

            DataInfo mindataTime = DataSyncApi.getSpugDataInfoMinTime(getContext(), user.getSn(), user.getAccessToken());
            if (mindataTime != null) {
                mindataTime.setUid(user.getSn());

                Log.i("nan", mindataTime.getMinDataTime() + "mod");
                DataQueryHelper dataDao = DataQueryHelper.getInstance(getContext());
                if (dataDao != null) {
                    DataInfo dataUserInfo = dataDao.querySpugModelDataInfo(user.getSn());
                    if (dataUserInfo != null) {
                        if (mindataTime.getMinDataTime() != 0) {
                            dataUserInfo.setMinDataTime(mindataTime.getMinDataTime());
                        }
                    }
                    dataDao.updateSpugDataInfoMInTime(dataUserInfo);
                }
            }
            return true;
        } catch (AppException e) {
            LogUtils.printThrowable(e);
        }
        return false;
    }

    private boolean syncSettings(final User user, final boolean manual, final boolean needForce) {

        // 判断网络是否连接
        if (user == null || !CommonUtils.isNetworkConnected(getContext())) {
            return false;
        }
        DataQueryHelper dataDao = DataQueryHelper.getInstance(getContext());
        if (dataDao == null) {
            return false;
        }
        Bundle b = new Bundle();
        b.putString("message", getContext().getResources().getString(
                R.string.sync_recomment_target));
        UIBroadcastReceiver.sendBroadcast(getContext(), 13, b);
        ModelDataSettings oldSettings = dataDao.querySettings(user.getSn());

        try {
            // isModified is called directly on the result, so querySettings must return an object
            // here.
            if (oldSettings.isModified()) {
                JSONObject json = DataSyncApi.syncTarget(getContext(), user.getAccessToken(), oldSettings);

                if (json != null && json.optInt("s") == -200) {
                    oldSettings.setModified(false);
                    dataDao.updateSettings(oldSettings);
                    UIBroadcastReceiver.sendBroadcast(getContext(),
                            79, null);
                }
                return true;
            }
            Log.i("nan", "sys");
            // 开始同步目标值
            ModelDataSettings target = null;
            target = DataSyncApi.getUserTarget(getContext(), user.getAccessToken());

            if (target != null) {
                target.setUid(user.getSn());
                dataDao.updateSettings(target);
                oldSettings = target;
            } else {
                oldSettings.setModifyTime(System.currentTimeMillis() / 1000);
            }
            return true;
        } catch (AppException e) {
            LogUtils.printThrowable(e);
            return false;
        }

    }

    private boolean allPicsUploaded(String pics){

        // Returns true when pics is empty, the string "null", or a JSON array in which every url
        // starts with "http". A missing url reads as "" and counts as not uploaded. Example:
        // [{url:"http:a"},{url:"b.jpg"}] gives false at the second entry. A parse error is logged
        // and the value reached so far is returned, which is true if no entry was checked.
        if(TextUtils.isEmpty(pics) || "null".equals(pics)){
            return true;
        }

        boolean uploaded = true;
        try {
            JSONArray array = new JSONArray(pics);
            for (int i=0;i<array.length();i++){

                JSONObject object = array.getJSONObject(i);
                String url = object.optString("url");
                uploaded = url.startsWith("http");
                if(!uploaded){
                    break;
                }
            }
        } catch (JSONException e) {
            LogUtils.printThrowable(e);
        }

        return uploaded;
    }
}
