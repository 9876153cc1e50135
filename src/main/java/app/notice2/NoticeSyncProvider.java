/*
 * Keeps the per-user notice contact records in notice_table in step with the server, and moves old
 * reminder data into that table. One shared instance, built on the application context, registers
 * a connectivity receiver that raises a sync event with code 1 when the network is up and the
 * active user has modified records. onDoSync then routes codes to uploadContacts, downloadContacts
 * or syncContacts, which runs both in that order. Upload and download share the
 * notify_contacts_upid value stored per user in AppSettings: upload writes the id from the
 * server's reply, and download sends it and then replaces it with the reply's upid.
 */
package app.notice2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;

import app.util.CommonUtils;
import app.util.StringUtils;

import com.mirelor.app.AppContext;
import com.mirelor.app.AppException;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.renbevex.db.model.GlucoseUnit;
import com.mirelor.settings.db.bean.ModelSettingNotice;
import com.mirelor.settings.db.bean.NoticeType;
import com.mirelor.settings.db.bean.ServerUrls;
import com.mirelor.user.db.bean.User;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import app.log.LogUtils;
import app.analytics.SyncClient;
import app.navigation3.ActivityRouter;
import app.network2.ApiClient;
import app.net.RequestHelper;
import app.notice.NoticeManager;
import app.prefs.AppSettings;
import app.router2.ActivityLauncher;
import app.router2.AppModule;
import app.router2.RouteTarget;
import app.database.UserDbManager;
import data.SmsRemind;
import db.migrate.OldDbReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeSyncProvider extends AppModule {

    /**
     * CODE 测试通知设置同步
     */
    public static final int CODE_SETTING = 1000;
    /**
     * Codes 1001 to 1003 pick a table or a sync direction; onDoSync accepts code 1 and anything
     * from CODE_SETTING to 1999, but CODE_SETTING itself has no case and does nothing.
     */
    public static final int CODE_SETTING_NOTICE = 1001;
    public static final int CODE_SETTING_NOTICE_CONTACTS = 1002;
    public static final int CODE_SETTING_NOTICE_FRIEND = 1003;
    private static final String TAG = "NoticeSyncProvider";
    private static final int DB_VER = 1;
    private static NoticeSyncProvider sSingleton;
    private AppContext appContext;
    private AppSettings settingsDb;
    private NoticeManager noticeDb;
    /**
     * Registered once in the constructor and not unregistered in this class, so it lives as long
     * as the singleton; it skips the event when the device is offline or no user serial is known.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, " DataMod CONNECTIVITY_ACTION");
            if (!CommonUtils.isNetworkConnected(context)) {
                return;
            }

            User user = ((AppContext) context.getApplicationContext()).getActiveUser();
            if (user != null && user.getSn() != null) {
                // A sync event is sent only when the modified-data query returns at least one
                // record for this user; is3g tells the event whether the link is a mobile one.
                ArrayList<ModelSettingNotice> datas = NoticeManager.getInstance(context).queryModifiedData(user.getSn(), 1);
                if (datas.size() > 0) {
                    boolean is3g = CommonUtils.isMobileConnected(context);
                    SyncClient.sendSyncEvent(context, 1, user.getSn(), is3g, false);
                }
            }
        }
    };

    /**
     * Private so callers go through getInstance; getDBTableName and getUriMatchers below both tie
     * notice_table to CODE_SETTING_NOTICE and must stay matched.
     */
    private NoticeSyncProvider(Context context) {
        super(context, "settings", DB_VER);
        appContext = (AppContext) context.getApplicationContext();
        settingsDb = AppSettings.getInstance(context);
        noticeDb = NoticeManager.getInstance(context);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(connectivityReceiver, intentFilter);
    }

    public static NoticeSyncProvider getInstance(Context context) {
        // Built lazily on the first call with the application context, so the receiver is not tied
        // to any Activity; later calls ignore their context argument.
        if (sSingleton == null) {
            sSingleton = new NoticeSyncProvider(context.getApplicationContext());
        }
        return sSingleton;
    }

    @Override
    public String getDBTableName(int code) {
        switch (code) {
            case CODE_SETTING_NOTICE:
                return "notice_table";
        }
        return super.getDBTableName(code);
    }

    @Override
    public boolean onDatabaseCreate(SQLiteDatabase db) {
        // A failing CREATE statement is logged and the method returns false instead of throwing.
        try {
            db.execSQL(ModelSettingNotice.getCreateSql());
            return true;
        } catch (SQLException e) {
            LogUtils.printThrowable(e);
        }

        return false;
    }

    @Override
    public boolean onDatabaseUpgrade(SQLiteDatabase db, int version, int newVersion) {
        return super.onDatabaseUpgrade(db, version, newVersion);
    }

    @Override
    public ActivityLauncher getRouter(Context context) {
        return ActivityRouter.getInstance(context);
    }

    @Override
    public ArrayList<RouteTarget> getUriMatchers() {
        ArrayList<RouteTarget> node = super.getUriMatchers();

        node.add(new RouteTarget("notice_table", CODE_SETTING_NOTICE));

        return node;
    }

    @Override
    public boolean onDoSync(int code, String uid, boolean fromSystem, boolean is3G) {
        Log.d(TAG, "onDoSync thread:" + Thread.currentThread().getName());
        /*判断是否是当前模块的code*/
        if (code != 1 && (code < CODE_SETTING || code > 1999)) {
            // Any code other than 1 and outside 1000 to 1999 is left for other modules by
            // returning false at once.
            return false;
        }

        // Every path ends with false, so the sync outcome is not passed back; only code 1 reports
        // a failed run, by sending UI broadcast 43.
        switch (code) {
            case CODE_SETTING_NOTICE:
                syncContacts(uid, fromSystem, is3G);
                break;
            case CODE_SETTING_NOTICE_FRIEND:
                downloadContacts(uid, fromSystem, is3G);
                break;
            case CODE_SETTING_NOTICE_CONTACTS:
                uploadContacts(uid, fromSystem, is3G);
                break;
            case 1:
                boolean result = syncContacts(uid, fromSystem, is3G);
                if (!result) {
                    Log.i("settingMod", "测试通知同步失败");
                    UIBroadcastReceiver.sendBroadcast(getContext(), 43, null);
                    Log.e("SYNC_EVENT_FAIL", "noticeSync");
                }
                break;
        }


        return false;
    }

    /**
     * Worker requests are not handled here; each one is only logged and answered with false.
     */
    @Override
    public boolean onDoWorker(int code, String uid, Bundle data) {
        Log.d(TAG, "onDoWorker thread:" + Thread.currentThread().getName());
        return false;
    }

    @Override
    public boolean onMigrate(SQLiteDatabase db, int version, SQLiteDatabase oldDb) {
        Log.d(TAG, "-------------> 迁移血糖单位");
        // With no stored old unit, or one that is not an integer, the unit falls back to
        // GLUCOSE_UNIT_MOLE; otherwise the parsed id is looked up with getGlucoseUnitById.
        String oldUnit = settingsDb.getOldUnit();
        GlucoseUnit unit = GlucoseUnit.GLUCOSE_UNIT_MOLE;
        if (oldUnit != null) {
            try {
                unit = GlucoseUnit.getGlucoseUnitById(Integer.parseInt(oldUnit));
            } catch (NumberFormatException e) {
                LogUtils.printThrowable(e);
            }
        }

        settingsDb.setGlucoseUnit(unit.getId());

        Log.d(TAG, "-------------> 迁移测试通知");
        // Old reminders come grouped by old numeric user id; each group is written under the new
        // uid string worked out below.
        Map<Long, ArrayList<SmsRemind>> dataSrc = OldDbReader.getAllNoticeFromOldDb(db);
        Iterator<Map.Entry<Long, ArrayList<SmsRemind>>> iterator = dataSrc.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Long, ArrayList<SmsRemind>> entry = iterator.next();
            String uid = null;
            long old_uid = entry.getKey();
            boolean isTempUser = OldDbReader.isTempUserFromOldDb(old_uid, db);
            if (isTempUser) {
                UserDbManager userDb = UserDbManager.getInstance(getContext());
                uid = userDb.getTempUser().getSn();
            } else {
                // A regular user's uid is the MD5 of the old id padded with zeros to ten digits,
                // so old id 42 is hashed as the string 0000000042.
                uid = StringUtils.MD5(String.format("%1$010d", old_uid));
            }

            if (uid != null) {
                for (SmsRemind value : entry.getValue()) {
                    ModelSettingNotice bean = new ModelSettingNotice();

                    // The record id joins uid and phone, e.g. uid abc and phone 555 give abc-555,
                    // so two reminders of one user with the same phone get the same did.
                    String did = uid + "-" + value.getPhone();
                    bean.setUid(uid);
                    bean.setDid(did);
                    bean.setName(value.getName());
                    bean.setType(NoticeType.CONTACTS);
                    bean.setMobile(value.getPhone());
                    bean.setNotice(value.isNotifyEnable());
                    bean.setDeleted(value.isDeleted());
                    bean.setModified(value.isModified());
                    // The old modify time is divided by 1000 with integer truncation, so 1999
                    // becomes 1.
                    bean.setModifyTime(value.getModifyTime() / 1000);

                    boolean result = noticeDb.insertNotice(bean) > 0;
                    // The first insert that does not return a positive row id stops the whole
                    // migration with false; records written before it are not removed here.
                    if (!result) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    @Override
    public boolean onMigrateFinish() {
        return true;
    }


    /**
     * Because of &&, download runs only after upload returns true; upload also returns true when
     * nothing is modified, so a user with no changes still downloads.
     */
    private boolean syncContacts(String uid, boolean fromSystem, boolean is3G) {
        if (uploadContacts(uid, fromSystem, is3G) && downloadContacts(uid, fromSystem, is3G)) {
            return true;
        }
        return false;
    }

    private boolean uploadContacts(String uid, boolean fromSystem, boolean is3G) {
        User user = appContext.getActiveUser();
        // Temporary or missing users are not synced, and the caller gets false.
        if (user == null || user.isTemp()) {
            return false;
        }

        ArrayList<ModelSettingNotice> contacts = noticeDb.queryNotice(user.getSn());

        JSONArray data = new JSONArray();
        for (ModelSettingNotice contact : contacts) {
            if (contact.isModified()) {
                data.put(contact.jsonFormat());
            }
        }

        // With no modified record there is nothing to send, so no request is made and the result
        // counts as success.
        if (data.length() == 0) {
            return true;
        }

        ApiClient api = ApiClient.getInstance(getContext());
        try {
            RequestParams params = new RequestParams();
            params.put("token", user.getAccessToken());

            JSONObject jo = new JSONObject();
            try {
                jo.put("data", data);
            } catch (JSONException e) {
                LogUtils.printThrowable(e);
            }

            // The modified records travel as one string parameter, cdata, holding a JSON object
            // whose data field is the array, next to the user's token.
            params.put("cdata", jo.toString());

            JSONObject json = api.postJSONObject(ServerUrls.URL_CONTACTS_UPLOAD, params);
            Log.i("nan", json.toString() + "URL_CONTACTS_UPLOAD");
            Log.d(TAG, "上传测试通知 ---> " + json);

            // Modified flags are cleared only on s == -200. Any other reply returns false and
            // leaves the flags, so those records are sent again next time.
            if (json.has("s") && json.optInt("s") == -200) {
                for (ModelSettingNotice contact : contacts) {
                    if (contact.isModified()) {
                        contact.setModified(false);
                        noticeDb.updateNotice(contact);
                    }
                }

                // If the reply's d field is missing or not JSON, upid stays 0 and 0 is stored as
                // this user's notify_contacts_upid.
                long upid = 0;
                try {
                    JSONObject replyData = new JSONObject(json.optString("d"));
                    upid = replyData.optLong("upid");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                settingsDb.setNoticeUpId(user.getSn(), "notify_contacts_upid", upid);
            } else {
                return false;
            }
        } catch (AppException e) {
            // A request that throws AppException is logged and reported as false, leaving the
            // modified flags set.
            LogUtils.printThrowable(e);
            return false;
        }

        return true;
    }

    private boolean downloadContacts(String uid, boolean fromSystem, boolean is3G) {
        final User user = appContext.getActiveUser();
        if (user == null || user.isTemp()) {
            return false;
        }

        String column = "notify_contacts_upid";
        // The stored upid is sent to the server as a string inside cdata.
        long upId = settingsDb.getNoticeUpId(user.getSn(), column);
        // A one-element array lets the anonymous callback set a flag that this method reads after
        // requestComplete returns; only the error callback sets it.
        final boolean[] failed = {false};
        ApiClient api = ApiClient.getInstance(getContext());
        try {
            RequestParams params = new RequestParams();
            params.put("token", user.getAccessToken());

            JSONObject jo = new JSONObject();
            try {
                jo.put("upid", String.valueOf(upId));
            } catch (JSONException e) {
                LogUtils.printThrowable(e);
            }

            params.put("cdata", jo.toString());
            JSONObject json = api.postJSONObject(ServerUrls.URL_CONTACTS_DOWNLOAD, params);
            Log.i("nan", json.toString() + "URL_CONTACTS_DOWNLOAD");
            Log.d(TAG, "下载测试通知 --->" + "---------------------------" + " " + json);
            RequestHelper.requestComplete(json, new RequestHelper.RequestCallback() {
                @Override
                public void success(String result) {

                    try {
                        // Checked before any row is written: when the user has no local records
                        // yet, rows the server marks deleted = 1 are skipped rather than stored.
                        boolean isFirstDownload = noticeDb.queryNotice(user.getSn()).isEmpty();

                        JSONObject jo = new JSONObject(result);
                        long maxUpId = jo.optLong("upid");
                        // The new upid is saved before the rows are applied; a JSONException while
                        // reading rows is only logged, does not set failed, and the upid keeps its
                        // new value.
                        settingsDb.setNoticeUpId(user.getSn(), "notify_contacts_upid", maxUpId);

                        JSONArray get = jo.optJSONArray("get");
                        if (get != null) {
                            for (int j = 0; j < get.length(); j++) {
                                JSONObject value = get.optJSONObject(j);
                                int deleted = value.optInt("deleted");
                                if (deleted == 1 && isFirstDownload) {
                                    continue;
                                }

                                ModelSettingNotice localData = new ModelSettingNotice();
                                localData.setUid(user.getSn());
                                // The uid is set to the user's serial before the JSON values are
                                // read in, and each row is stored with its modified flag cleared
                                // so the next upload does not send it back.
                                localData.getValuesFromJson(value);
                                localData.setModified(false);

                                if (localData.getUid() != null) {
                                    // Since && binds tighter than ||, a row is kept when it is a
                                    // CONTACTS entry with a mobile number or a FRIEND entry with a
                                    // did; any other row is dropped.
                                    if (localData.getType() == NoticeType.CONTACTS &&
                                            localData.getMobile() != null || localData.getType() == NoticeType.FRIEND && localData.getDid() != null) {
                                        noticeDb.updateNotice(localData);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        LogUtils.printThrowable(e);
                    }
                }

                @Override
                public void error(int errorCode, String message) {
                    failed[0] = true;
                }
            });

        } catch (AppException e) {
            LogUtils.printThrowable(e);
            Log.d(TAG, "下载测试通知错误");
            return false;
        }

        // True unless the error callback ran or the request threw AppException.
        return !failed[0];
    }
}
