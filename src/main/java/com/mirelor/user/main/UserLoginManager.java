/*
 * Builds, signs and sends account login requests, either for the app's own accounts or for
 * third-party accounts, and hands each reply to a new LoginResponseHandler. Each public login
 * method stores the login type and a positional parameter array in fields, then calls
 * sendLoginRequest; the array's length and the login type decide which JSON fields go out.
 * LoginResponseHandler, DelayedUserSwitch and MigrationStatusTask read this instance's
 * package-private state: context, handler, userDb, listener and the keepThirdLogin, skipBindPrompt
 * and fromShop flags. The listener and flags must therefore be set before a login call, and they
 * carry over into later calls on the same instance.
 */
package com.mirelor.user.main;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import app.api2.ApiUrls;
import app.log.LogUtils;
import app.net.RequestClientProvider;
import app.network2.ApiClient;
import app.prefs.AppSettings;
import app.router.ModuleRouter;
import app.database.UserDbManager;
import app.agreement.RsaUtils;
import app.util.CommonUtils;
import app.util.StringUtils;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.app.AppException;
import com.mirelor.user.db.bean.LoginType;
import com.mirelor.user.db.bean.ThirdLoginInfoBean;
import com.mirelor.user.db.bean.User;
import com.loopj.android.http.RequestParams;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Title: UserLoginManager</p>
 * <p>Description: 通用的登录实现</p>
 */
public class UserLoginManager {
    private static final String TAG = "UserLoginManager";
    Context context;
    /**
     * Bound to the constructing thread's Looper, so the manager must be built on a thread that has
     * one; DelayedUserSwitch and every listener call from MigrationStatusTask run through it.
     */
    Handler handler = new Handler();
    LoginListener loginListener;
    /**
     * Source of the push client id and push platform name sent with each login.
     */
    private AppSettings pushService;
    /**
     * Read only for four-entry third-party logins; two loginThird overloads set it and the others
     * leave it unchanged.
     */
    private boolean useThirdHeadPic;
    LoginType loginType = LoginType.MIRELOR;
    /**
     * Payload of the latest request, either RSA-encrypted or raw JSON; it is also the input to the
     * signature.
     */
    private String postData;
    /**
     * Third-party login record linked to the user's sn after a successful reply; null skips that
     * step.
     */
    ThirdLoginInfoBean thirdLoginInfo;
    private String[] loginParams;
    UserDbManager userDb;
    /**
     * Read by DelayedUserSwitch; only the phone-code overload of loginThird sets it.
     */
    boolean keepThirdLogin = false;
    boolean skipBindPrompt = false;             // 是否忽略绑定提示
    /**
     * When true, a successful direct login also sends UI broadcast 106.
     */
    boolean fromShop = false;

    public UserLoginManager(Context context) {
        this.context = context;
        this.pushService = AppSettings.getInstance(context.getApplicationContext());
        this.userDb = UserDbManager.getInstance(this.context
                .getApplicationContext());
    }

    /**
     * <p>Title: getUmengChannel</p>
     * <p>Description: 获取友盟的渠道</p>
     * @return
     */
    private String getUmengChannel(){
        // Reads the channel entry from the app's manifest meta-data; String.valueOf turns an
        // absent entry into the text "null", and an empty string is returned only when the package
        // lookup fails.
        try {
            return String.valueOf(this.context.getPackageManager().getApplicationInfo(this.context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.get("UMENG_CHANNEL"));
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.printThrowable(e);
        }
        return "";
    }

    /**
     * Params layout: own account is [user, pass] or [user, pass, sn]; third party is [value, nick,
     * info], plus either a fourth entry or a fourth and fifth (mobile, code).
     */
    private void sendLoginRequest(String[] params) {
        HashMap<String, String> map = new HashMap<>();
        // Request time in whole seconds, e.g. 12345678 ms gives "12345"; it is sent as ctime and
        // also prefixed to the payload when signing.
        String ctime = String.valueOf(System.currentTimeMillis() / 1000);
        map.put("ctime", ctime);
        JSONObject object;
        String url = null;
        String uid = "";
        String nick = "";
        String auth = "";
        boolean bindPhone = false;
        object = new JSONObject();
        try {
            // 将推送ID 保存到服务器，以便推送消息，小米 和其他
            String pushClientId = this.pushService.getPushClientId();
            String pushPlatform = this.pushService.getPushPlatformName();
            CommonUtils.writeToSd("UserLoginManager - pushPlatform = " + pushPlatform + " , pushClientId = " + pushClientId);
            // The push id goes under a key chosen by platform name; an unrecognised or null name
            // uses the gtid key.
            if ("xiaomi".equals(pushPlatform)) {
                object.put("miid", pushClientId);
            } else if ("huawei".equals(pushPlatform)) {
                object.put("hwid", pushClientId);
            } else if("vivo".equals(pushPlatform)) {
                object.put("vivoid", pushClientId);
            } else if("oppo".equals(pushPlatform)) {
                object.put("oppoid", pushClientId);
            } else {
                object.put("gtid", pushClientId);
            }
            object.put("source", getUmengChannel());
            object.put("set", CommonUtils.getLoginSet(this.context));
            object.put("imei", StringUtils.getIMEI(this.context));
            // Own-account login sends the password as an MD5 hash, either the one given after the
            // MD5: prefix or one computed from plain text, so "MD5:abc" sends "abc".
            if (this.loginType == LoginType.MIRELOR) {
                url = ApiUrls.login;
                object.put("user", params[0]);
                if (params[1].startsWith("MD5:")) {
                    object.put("pass", params[1].substring(4));
                } else {
                    object.put("pass", StringUtils.MD5(params[1]));
                }
                if(params.length == 3){
                    object.put("sn", params[2]);
                }
            } else {
                // Third-party login leaves null entries out of the JSON, but uid, nick and auth
                // are still copied so the response handler can reuse them.
                object.put("class", this.loginType.getName());
                if (params[0] != null) {
                    object.put("value", params[0]);
                }
                uid = params[0];
                if (params[1] != null) {
                    object.put("nick", params[1]);
                }
                nick = params[1];
                if (params[2] != null) {
                    object.put("info", params[2]);
                }
                auth = params[2];

                // Five entries mark a phone-code login, which makes the handler's hasPhoneCode
                // true.
                if(params.length == 5){
                    // mobile, code
                    bindPhone = true;
                    if(params[3] != null){
                        object.put("mobile", params[3]);
                    }

                    if(params[4] != null){
                        object.put("code", params[4]);
                    }
                }
                // With four entries, the fourth value is sent as third_head_pic when
                // useThirdHeadPic is set, otherwise as sn.
                if(params.length == 4){
                    if(useThirdHeadPic){
                        object.put("third_head_pic", params[3]);
                    }else{
                        object.put("sn", params[3]);
                    }
                }
                url = ApiUrls.loginThirdV2;
            }
        } catch (JSONException e) {
            LogUtils.printThrowable(e);
        }
        try {
            // Own-account payloads are encrypted with the embedded RSA public key; third-party
            // payloads go as plain JSON text.
            if(url != ApiUrls.loginThirdV2){
                postData = RsaUtils.encryptByPublicKey(object.toString(),
                        "MIIEIjANBgkqhkiG9w0BAQEFAAOCBA8AMIIECgKCBAEAyN1+6MZ0jE3SkAJ6usbT\nyUYZRAOZPqeM1NJZZfitLG/ZV7AzJ6xGX8wnm1NRNAyajayQ66EuM374O20QUObB\n+LAfkUUIGKXMqYqyGSixSFy8SWhxu+qjwu3vdraezyTLPJ4oxsb924QajB5wxGVM\na6xV40ah4ZjwGTlQM01YTIznly5PImyK8t+OD0RxiJRKBDuCUb14Hhc3VRCkzMFV\npI1LmHYv4fAftkSzalTmCeCdWsXzxe5/pxVVamuzZpElOlUcqu/vJYYAjbnLQSUM\n7I+8TP9wTjElxitXzVRCL/KhEcS27470btqgMRVWyMhCITHsy5pOqchWwlbW2Po5\nC74BtNqR+XnPN2UnHo1YFyYp/Ky02KIKNVDy2XWO3EgAkVGtLa5m7lA0TP3P7QR/\nEaFSYxpQ3I6lvtAPtlxeMv3HLv4DgeP5BMYS4K1BL6a4h4IMa53o5JwbWSjvcrSE\nYwBDF865txNpmrmU8EpQ5Efz2IPz3fR6V4fB2fNthw6ngIzPQNCWqjTxh01MmFk+\nnB/jflWb9DhDa3fCQfGGSqfIJk9bM5pklXJ3FPaNfpo4t566rsjAADJ/HcUsuhL/\nW496ZK3aoOZj9qWS+SlJtcW2D0ZrqUIIpWyfftBnCYH5DOAd2h3GCVogq8AOxS0E\npYLJhYi92eWZA2hJJVFizMRjA8LvXqLRRo2HGz7dx/5mzRKx7Zw/9+OpMuDgD99a\nkxGH24EE6Y8g3uVeBb63J/3/RIxEK4PDxWNB6trALBlApuxR/X3balVNGaj8scrO\nzoyjl//2/jHDGTac3mn0qnZ+9BhyJmaOD2dfZkFE3rJU9vj/FYS3zLsJ851b/uZQ\nvuxf/f+Xqs2ELz36csvNNICXGxHx3KQYpi2xwEfg+jMFQkBx7AMtMQuv2YsUtVuv\n4DxtiWFifAxSbDFVM8QwniprzfUXLOldnO9c5OcD2O3+Onb4ePPfgDsE1NiwTy2X\nW5QigZU+E1taSZMFGD9bM+cosPCfZrAc3ueJ2dz/vGkOmIrw1KetmIxJHRZiwbbQ\nY7ZuIU9xSJA6Cq+/ddyceriaLEtknxR/tntsmKipR6g35N2O638ylmzRECiSqGx2\nODNWn/VED/1LeGs9jPOR+eiZIOP5MgL+4j70r6fDiksjQW8MXx2Sm4/dcV7lh7TV\nZE2lwKbVDNahw5m5jSe5FSLPS+hQ91riZyi7AzuxGcNn+GgpdN1JT1zfIUmJf5wd\nZCQF70sMYLy3VpRvgcUb0mTllnIan06K11Vl+Xwr66E2Y1DPwX9+lpInp9SPqD0w\naSwKJiiLL+SEj78+604m+8HYvOg/UABiP6OSKvCp6cUTXgktBWpxhq0FidSkYjAe\nKQIDAQAB");
            }else{
                postData = object.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // csign is MD5(MD5(ctime + payload) + a fixed secret), so the server can check the payload
        // and ctime together.
        map.put("cdata", postData);
        String csign = StringUtils.MD5(StringUtils.MD5(ctime + this.postData)
                + "YOUR_SIGN_SECRET");
        map.put("csign", csign);
        // The reply goes to a new LoginResponseHandler carrying the third-party identity, the
        // params and the phone-code flag.
        RequestClientProvider.getClient(context).requestJsonData(url,
                map,
                new LoginResponseHandler(this, uid, nick, auth, params, bindPhone));
    }

    /**
     * <p>Title: openThirdBindActivity</p>
     * <p>Description: 打开第三方账号绑定activity</p>
     * @param platform
     * @param uid
     * @param nick
     * @param token
     */
    final void openThirdBindActivity(String platform, String uid, String nick, String token) {
        // Passes the third-party identity to routed screen 2250 under the thirdUid, thirdName,
        // thirdPlat and thirdToken keys.
        Bundle b = new Bundle();
        b.putString("thirdUid", uid);
        b.putString("thirdName", nick);
        b.putString("thirdPlat", platform);
        b.putString("thirdToken", token);
        ModuleRouter.getInstance(context).showActivity(2250, b);
    }

    /**
     * 开始检测用户状态
     * @param user
     */
    final void startMigrationCheck(User user){
        // The poll runs on a background thread, and its outcome reaches the listener only through
        // handler posts.
        new MigrationStatusTask().execute(user);
    }

    /**
     * xml一般都是UTF-8或者GBK编码格式
     *
     * 通过查字符集来判断文件的编码形式
     * @param in
     * @return
     */
    public String getCode(InputStream in) {
        try {
            BufferedInputStream bin = new BufferedInputStream(in);
            // Combines the first two bytes big-endian, e.g. EF BB gives 0xEFBB; a stream shorter
            // than two bytes makes read() return -1, which yields a negative value that falls to
            // the default case.
            int p = (bin.read() << 8) + bin.read();
            String code;

            // Only the first two bytes are checked, so any input without one of these byte-order
            // marks is reported as GBK.
            switch (p) {
                case 0xefbb:
                    //utf-8
                    code = "UTF-8";
                    break;
                case 0xfffe:
                    //unicode
                    code = "Unicode";
                    break;
                case 0xfeff:
                    //utf-16big-endian
                    code = "UTF-16BE";
                    break;

                default:
                    //gbk
                    code = "GBK";
            }

            // The caller's stream is closed here and cannot be read again; null is returned only
            // on an IOException.
            in.close();
            return code;

        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * <p>Title: login</p>
     * <p>Description: 传入用户名和密码，登录sdk自己的账号</p>
     * @param name 用户名
     * @param pass 密码,明文的，如果是md5，加上前缀MD5:
     */
    public void login(LoginType type, String name, String pass) {
        // A pass starting with MD5: is treated as an already computed hash and sent without
        // rehashing.
        this.loginType = type;
        this.loginParams = new String[]{name, pass};
        sendLoginRequest(this.loginParams);
    }

    /**
     * <p>Title: loginThird</p>
     * <p>Description: 第三方登录</p>
     * @param type	第三方账号类型
     * @param value	openid
     * @param nick	昵称
     * @param info	key
     */
    public void loginThird(LoginType type, String value, String nick, String info){
        // Without a database instance nothing is sent and the listener is never called.
        if(UserDbManager.getInstance(this.context) != null){
            // Looks up any stored third-party record for this id so that a successful login can
            // link it to the user's sn.
            this.thirdLoginInfo = UserDbManager.getInstance(this.context).queryThirdLoginInfo(value);
            this.loginType = type;
            this.loginParams = new String[]{value, nick, info};
            sendLoginRequest(this.loginParams);
        }
    }

    public void setFromShop(boolean fromShop){
        this.fromShop = fromShop;
    }

    public void setLoginListener(LoginListener listener) {
        this.loginListener = listener;
    }

    /**
     * <p>Title:</p>
     * <p>Description: 用传入用户名登录</p>
     * @param type
     * @param sn
     * @param name
     * @param pass
     */
    public void login(LoginType type, String sn, String name, String pass){
        // The array order differs from the parameter order: sn goes last, so sendLoginRequest sees
        // three entries and adds it as sn.
        this.loginType = type;
        this.loginParams = new String[]{name, pass,sn};
        sendLoginRequest(this.loginParams);
    }

    /**
     * <p>Title:</p>
     * <p>Description: 用第三方登录，并绑定适配器的SN</p>
     * @param type
     * @param value
     * @param nick
     * @param info
     * @param sn
     */
    public void loginThird(LoginType type, String value, String nick,
                           String info,String sn){
        if(UserDbManager.getInstance(this.context) != null){
            this.thirdLoginInfo = UserDbManager.getInstance(this.context).queryThirdLoginInfo(value);
            this.loginType = type;
            this.useThirdHeadPic = true;
            this.loginParams = new String[]{value, nick, info,sn};
            sendLoginRequest(this.loginParams);
        }
    }

    /**
     * <p>Title: </p>
     * <p>Description: 第三方登录</p>
     * @param type	第三方账号类型
     * @param value	openid
     * @param nick	昵称
     * @param info	key
     * @param sn
     * @param skipBindPrompt 是否忽略绑定提示
     */
    public void loginThird(LoginType type, String value, String nick,
                           String info,String sn,boolean skipBindPrompt){
        if(UserDbManager.getInstance(this.context) != null){
            this.thirdLoginInfo = UserDbManager.getInstance(this.context).queryThirdLoginInfo(value);
            // skipBindPrompt stays set for later calls on this instance, since no other method
            // changes it.
            this.skipBindPrompt = skipBindPrompt;
            this.loginType = type;
            this.useThirdHeadPic = false;
            this.loginParams = new String[]{value, nick, info,sn};
            sendLoginRequest(this.loginParams);
        }
    }

    /**
     * <p>Title: </p>
     * <p>Description: 第三方登录</p>
     * @param type 第三方账号类型
     * @param value 登录时返回的唯一id
     * @param nick 用户的昵称
     * @param info 登录时返回的唯一token，该token可用于调用第三方的接口
     * @param phoneNum 手机号
     * @param phoneCode 手机验证码
     * @param keepThirdLogin 是否保持第三方登录
     */
    public void loginThird(LoginType type, String value, String nick,String info, String phoneNum,
                           String phoneCode, boolean keepThirdLogin){
        // Unlike the other loginThird overloads, this one neither queries nor replaces
        // thirdLoginInfo, so a record from an earlier call may still be linked on success.
        this.loginType = type;
        this.keepThirdLogin = keepThirdLogin;
        this.loginParams = new String[]{value, nick, info, phoneNum,phoneCode};
        sendLoginRequest(this.loginParams);
    }

    /**
     * <p>Title: loginThird</p>
     * <p>Description: 仅用第三方登录</p>
     * @param type
     * @param value
     * @param nick
     * @param info
     */
    public void loginThird(LoginType type, String value, String nick, String info, ThirdLoginInfoBean bean){
        // Uses the given record as it is instead of querying the database; the three-entry array
        // sends value, nick and info only.
        this.thirdLoginInfo = bean;
        this.loginType = type;
        this.loginParams = new String[]{value,nick,info};
        sendLoginRequest(this.loginParams);
    }

    /**
     * <p>Description: 登录回调接口</p>
     */
    public interface LoginListener {
        /**
         * <p>Title: onSuccess</p>
         * <p>Description: 登录成功</p>
         */
        void onSuccess();

        /**
         * <p>Title: onError</p>
         * <p>Description: 登录失败</p>
         */
        void onError();

        /**
         * <p>Title: onError</p>
         * <p>Description: 登录失败</p>
         * @param msg
         */
        void onError(String msg);

        /**
         * <p>Title: updateMessage</p>
         * <p>Description: 登录过程中的更新信息</p>
         * @param msg
         */
        void updateMessage(String msg);
    }


    /**
     * 用户状态迁移查询
     */
    private class MigrationStatusTask extends AsyncTask<User,Void,Boolean>{

        /**
         * Polls on the task's worker thread with up to 10 attempts, each after a 6-second sleep,
         * so a user whose state never reaches 1 or 4 waits about 60 seconds before the error.
         */
        @Override
        protected Boolean doInBackground(User... params) {
            final User user = params[0];
            // The listener is called only on the handler thread; updateMessage shows the queue
            // message before polling starts.
            if(loginListener != null){
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loginListener.updateMessage(context.getString(R.string.msg_migration_queue));
                    }
                });
            }
            //发起查询，共请求10次，每次间隔6秒钟。
            AppContext appContext = (AppContext)context.getApplicationContext();
            RequestParams param = new RequestParams();
            param.put("token",user.getAccessToken());
            boolean migrateStatus;
            boolean migrationDone = false;
            for(int i = 0;i<10;i++){
                try {
                    // An interrupt is only logged, and the loop goes on to the next request at
                    // once.
                    Thread.sleep(6000);
                } catch (InterruptedException e) {
                    LogUtils.printThrowable(e);
                }

                try {
                    migrateStatus = false;
                    RequestParams params1 = new RequestParams();
                    // Each attempt is signed afresh with csign = MD5(MD5(ctime + token) + fixed
                    // secret), and cdata carries the user's sn as JSON.
                    String curientTime = String.valueOf(System.currentTimeMillis() / 1000);
                    params1.put("ctime", curientTime);
                    params1.put("token", user.getAccessToken());
                    String signStr = StringUtils.MD5(curientTime + user.getAccessToken());
                    // csign
                    String csign = StringUtils.MD5(signStr + "YOUR_SIGN_SECRET");
                    params1.put("csign", csign);
                    JSONObject jo = new JSONObject();
                    try {
                        jo.put("sn", user.getSn());
                    } catch (JSONException e) {
                        LogUtils.printThrowable(e);
                    }
                    params1.put("cdata", jo.toString());
                    // postJSONObject blocks this worker thread; an AppException from it is logged
                    // and that attempt simply fails.
                    JSONObject jsonObject = ApiClient.getInstance(appContext).postJSONObject(ApiUrls.USER_MIGRATE_STATUS_URL, params1);
                    if(jsonObject != null){
                        // Only a -200 reply whose data state is 1 or 4 ends the loop; unparsable
                        // data leaves state at 0 and polling continues.
                        if (jsonObject.optInt("s") == -200) {
                            String dataString = jsonObject.optString("d");
                            int state = 0;
                            try {
                                JSONObject data = new JSONObject(dataString);
                                state = data.optInt("state");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            migrateStatus = false;
                            if(state == 1 || state == 4){
                                migrateStatus = true;
                            }
                            if(migrateStatus){
                                migrationDone = true;
                                break;
                            }
                        }
                    }
                } catch (AppException e) {
                    LogUtils.printThrowable(e);
                }
            }
            // With no listener, the result is dropped and the user is not switched active either.
            if(loginListener != null){
                final boolean success = migrationDone;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Success marks the user active and then calls onSuccess; failure reuses
                        // the queue message as the error text.
                        if(success){
                            UserDbManager userDbManager = UserDbManager.getInstance(context);
                            if(userDbManager != null){
                                userDbManager.switchActivedUser(user.getSn(), true);
                            }
                            loginListener.onSuccess();
                        }else{
                            loginListener.onError(context.getString(R.string.msg_migration_queue));
                        }
                    }
                });
            }
            return true;
        }
    }
}
