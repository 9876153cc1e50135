/*
 * Manages a module database named "food", version 1, in the app's module framework. It adds the
 * two step tables to content URI routing, and on worker code 5 it syncs storage and tip records
 * from the server. The sync reads the highest local version of each kind and asks the server how
 * many newer records exist. It then pages through each kind 50 at a time, and each page goes to
 * the matching bean's arrayFromJson. The two paging chains run side by side but share
 * requestClient, which the code-5 handler sets. Instances come only from getInstance, which keeps
 * one per process.
 */
package app.renbevex;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;

import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.module.ModFacadeView;
import com.mirelor.data.db.bean.StorageBean;
import com.mirelor.renbevex.db.bean.ModelStep;
import com.mirelor.renbevex.db.bean.UserSteps;
import com.mirelor.renbevex.main.Views.RenbeVexFacade;
import com.mirelor.study.bean.TipBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.data.query.StorageDao;

import app.study.db.TipsDao;

import org.json.JSONArray;
import org.json.JSONObject;

import app.router2.ActivityLauncher;
import app.router2.AppModule;
import app.router2.RouteTarget;

import app.net.RequestClient;
import app.net.RequestClientProvider;
import app.net.ResultCallback;

import app.log.LogUtils;

import update.api.UpdateUrls;

/**
 * 程序自动加载运动和食物的库
 */
public class RenbeVexModule extends AppModule {

    private static final String TAG = "RenbeVexMod";

    /**
     * Created under the class lock in getInstance. Later calls return it no matter which context
     * they pass.
     */
    private static RenbeVexModule sSingleton;

    private static final int DB_VER = 1;

    /**
     * getUriMatchers registers these route codes and getDBTableName maps them back. Both must use
     * the same values, or a matched URI will not resolve to its table.
     */
    private static final int CODE_STEPS = 13000;
    private static final int CODE_STEP_DAY = 13002;

    public static final Uri STEPS_URI = Uri.parse("content://com.mirelor/user_sport_steps");
    public static final Uri STEP_DAY_URI = Uri.parse("content://com.mirelor/step_table");

    private RequestClient requestClient;

    /**
     * The highest stored version of each kind, sent to the server. It stays 0 when no context or
     * DAO is available, which asks for everything after version 0.
     */
    private int storageVersion;
    private int tipsVersion;

    /**
     * Record counts reported by the server. Each one is the total a paging chain runs until.
     */
    private int storageCount;
    private int tipsCount;

    /**
     * Sent as the "pre" parameter and used to compute how many records the fetched pages already
     * cover.
     */
    private final int pageSize = 50;
    private final int initialOffset = 0;
    private final int initialPage = 1;

    /**
     * Page counters advanced in requestPage callbacks and reset to 1 whenever a sync starts.
     */
    private int storagePage;
    private int tipsPage;

    /**
     * The receiver is registered on the given context during construction, which getInstance
     * limits to once.
     */
    private RenbeVexModule(Context context){
        super(context, "food", DB_VER);

        //注册UI广播
        context.registerReceiver(new UIBroadcastReceiver(), UIBroadcastReceiver.getIntentFilter(context));
    }

    /**
     * Locking on the class means concurrent first calls still build only one instance, so the
     * receiver is not registered twice.
     */
    public static RenbeVexModule getInstance(Context appContext){
        synchronized (RenbeVexModule.class){
            if (sSingleton == null){
                sSingleton = new RenbeVexModule(appContext);
            }
        }
        return sSingleton;
    }

    @Override
    public ModFacadeView getFacadeView(Context context) {
        return new RenbeVexFacade(context);
    }

    @Override
    public ArrayList<RouteTarget> getUriMatchers() {
        // Keeps the base routes and appends both step tables.
        ArrayList<RouteTarget> list = super.getUriMatchers();
        list.add(new RouteTarget(UserSteps.TABLE, CODE_STEPS));
        list.add(new RouteTarget(ModelStep.TABLE, CODE_STEP_DAY));
        return list;
    }

    @Override
    public ActivityLauncher getRouter(Context activityContext) {
        return null;
    }

    @Override
    public boolean onDatabaseCreate(SQLiteDatabase db) {
        try {
            db.execSQL(UserSteps.getCreateSql());
            db.execSQL(ModelStep.getCreateSql());
            return true;
        } catch (SQLException e) {
            LogUtils.printThrowable(e);
            return false;
        }
    }

    @Override
    public String getDBTableName(int key) {
        // Unknown keys fall through to the base class mapping.
        switch (key) {
            case CODE_STEPS:
                return UserSteps.TABLE;
            case CODE_STEP_DAY:
                return ModelStep.TABLE;
        }
        return super.getDBTableName(key);
    }

    @Override
    public boolean onDoWorker(int code, String msg, Bundle bundle) {
        switch (code){
            // Only code 5 does any work, and the method returns false for every code.
            case 5:
                if (getContext() != null) {
                    StorageDao fm = StorageDao.getInstance(getContext());
                    if (fm != null) {
                        storageVersion = fm.getMaxVersion();
                    }

                    TipsDao tm = TipsDao.getInstance(getContext());
                    if (tm != null) {
                        tipsVersion = tm.getMaxVersion();
                    }
                }
                // The client is stored in a field because the requestPage callbacks reuse it, so
                // paging can only start after this line.
                requestClient = RequestClientProvider.getClient(getContext());
                Map<String, String> params = new HashMap<>();
                params.put("storage_version", storageVersion + "");
                params.put("tips_version", tipsVersion + "");
                requestClient.requestJsonDataNew(UpdateUrls.GET_FOOD_DRUG_VERSION, params, false, new ResultCallback<JSONObject>() {
                    @Override
                    public void onError(String msg) {

                    }

                    @Override
                    public void onSuccess(JSONObject result) {
                        // The expected reply is {"d": {"tips": n, "storage": m}}. optInt gives 0
                        // for a missing count, and a zero count skips that kind. A failed request
                        // goes to the empty onError, so nothing is paged.
                        if (result != null && result.has("d")) {
                            LogUtils.d(TAG, result.toString());
                            JSONObject dataJson = result.optJSONObject("d");
                            tipsCount = dataJson.optInt("tips");
                            storageCount = dataJson.optInt("storage");

                            //请求提示类数据
                            if (tipsCount > 0) {
                                // The counter is reset before the first request so the
                                // continuation test starts from page 1.
                                tipsPage = initialPage;
                                requestPage(tipsCount, tipsVersion, tipsPage, UpdateUrls.GET_TIPS_INFO, getContext(), 1);
                            }

                            //请求存储类数据
                            if (storageCount > 0) {
                                storagePage = initialPage;
                                requestPage(storageCount, storageVersion, storagePage, UpdateUrls.GET_STORAGE_INFO, getContext(), 0);
                            }
                        }
                    }
                });
                break;
        }
        return false;
    }

    // type: 0 存储类数据, 1 提示类数据；每页成功后继续请求下一页，直到取完 total 条
    private void requestPage(final int total, final int version, final int page, final String url, final Context context, final int type){
        // Each call sends the current page, the size 50 and the starting version. Recursive calls
        // keep the same version, so the server is paged through one fixed result set.
        Map<String, String> params = new HashMap<>();
        params.put("page",page+"");
        params.put("pre",pageSize+"");
        params.put("version",version+"");
        requestClient.requestJsonDataNew(url, params, false, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String msg) {

            }

            @Override
            public void onSuccess(JSONObject result) {
                // A missing or empty "d" array ends the chain, as does an error.
                if (result != null && result.has("d")){
                    JSONArray array = result.optJSONArray("d");
                    if (array != null && array.length() > 0){
                        switch (type){
                            case 0:
                                StorageBean.arrayFromJson(array, context);
                                // With total 120: page 1 succeeds and the counter becomes 2, and
                                // 50 < 120 requests page 2. The counter then becomes 3 and 100 <
                                // 120 requests page 3. It then becomes 4 and 150 ≥ 120 stops,
                                // after 3 pages.
                                storagePage++;
                                if ((storagePage - 1) * pageSize < total) {
                                    requestPage(total, version, storagePage, url, context, type);
                                }
                                break;
                            case 1:
                                TipBean.arrayFromJson(array, context);
                                tipsPage++;
                                // Tips follow the same rule using their own counter.
                                if ((tipsPage - 1) * pageSize < total){
                                    requestPage(total, version, tipsPage, url, context, type);
                                }
                                break;
                        }
                    }
                }
            }
        });
    }
}
