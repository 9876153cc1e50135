package app.api;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.mirelor.app.AppContext;
import com.mirelor.app.AppException;
import com.mirelor.task.bean.ModelTask;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.db.bean.UserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import app.api2.ApiUrls;
import app.database.UserDbManager;
import app.log.LogUtils;
import app.net.RequestClientProvider;
import app.net.ResultCallback;
import app.network2.ApiClient;
import app.task2.TaskManager;
import app.util.StringUtils;

/**
 * The user's account calls to the back end that several screens share.
 */
public class UserService {

    /**
     * Whether the server has moved the user's old data over (state 1 or 4 of user/migrate-state), asked
     * the way UserLoginManager asks it, with the signed-in user's token. Blocks: call it off the main thread.
     */
    public static boolean isUserMigrate(Context context, String sn, String password) throws AppException {
        User user = ((AppContext) context.getApplicationContext()).getActiveUser();
        RequestParams params = new RequestParams();
        String ctime = String.valueOf(System.currentTimeMillis() / 1000);
        params.put("ctime", ctime);
        params.put("token", user.getAccessToken());
        params.put("csign", StringUtils.MD5(StringUtils.MD5(ctime + user.getAccessToken()) + "YOUR_SIGN_SECRET"));
        JSONObject cdata = new JSONObject();
        try {
            cdata.put("sn", sn);
        } catch (JSONException e) {
            LogUtils.printThrowable(e);
        }
        params.put("cdata", cdata.toString());
        JSONObject json = ApiClient.getInstance(context).postJSONObject(ApiUrls.USER_MIGRATE_STATUS_URL, params);
        if (json.optInt("s") != -200) {
            return false;
        }
        JSONObject data = json.optJSONObject("d");
        int state = data == null ? 0 : data.optInt("state");
        return state == 1 || state == 4;
    }

    /**
     * Sends a crash report; true when the server took it. Blocks: call it off the main thread.
     */
    public static boolean reportBug(AppContext appContext, String title, String info) throws AppException {
        RequestParams params = new RequestParams();
        params.put("title", title);
        params.put("info", info);
        User user = appContext.getActiveUser();
        if (user != null) {
            params.put("token", user.getAccessToken());
        }
        return ApiClient.getInstance(appContext).postJSONObject(ApiUrls.ReportBug, params).optInt("s") == -200;
    }

    /**
     * Fetches the user's profile and keeps it in the user database.
     */
    public static void getUserInfoFromNet(final Context context, String token, final String sn) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        RequestClientProvider.getClient(context).requestJsonData(ApiUrls.getUserInfo, params, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                JSONObject data = response.optJSONObject("d");
                if (response.optInt("s") == -200 && data != null) {
                    UserDbManager.getInstance(context).addUserInfo(UserInfo.fromJSON(data, sn));
                }
            }

            @Override
            public void onError(String message) {
                LogUtils.e("UserService", message);
            }
        });
    }

    /**
     * Fetches the user's tasks and keeps them in the task table.
     */
    public static void getTaskList(final AppContext appContext, final String sn) {
        RequestClientProvider.getClient(appContext).requestJsonDataNew(ApiUrls.DOWNLOAD_TASK, null, true, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                JSONObject data = response.optJSONObject("d");
                JSONArray list = data == null ? null : data.optJSONArray("list");
                if (response.optInt("s") != -200 || list == null) {
                    return;
                }
                for (int i = 0; i < list.length(); i++) {
                    JSONObject item = list.optJSONObject(i);
                    if (item != null) {
                        ModelTask task = ModelTask.fromJSON(item);
                        task.setUid(sn);
                        TaskManager.getInstance(appContext).insertModelTask(task);
                    }
                }
            }

            @Override
            public void onError(String message) {
                LogUtils.e("UserService", message);
            }
        });
    }
}
