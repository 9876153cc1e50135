/*
 * Wraps the RongCloud IM SDK for the app. It initializes the SDK with the app key and swaps the
 * default extension modules for a custom one. It connects using a token cached per user sn in
 * AppSettings, fetching a new token from the server when none is stored. It also implements the
 * SDK's user-info, conversation-behavior, receive, connection-status and send hooks. connect and
 * fetchRongToken call each other, sharing rongTokenRetryCount (reset by markConnectResult), and
 * drive connectState through CHANGE, HAVE and RESULT while notifying the CallConnectListener. init
 * must run before connect, and connect registers the receive, send and status hooks through
 * setConnectSuccessListener only once a connection succeeds. Beyond connecting, it sends friend
 * and command messages, fans a message out to a stored sn list in group mode, mirrors public
 * services into the local friend table, and builds deduplicated connection error reports that are
 * uploaded or saved to internal storage.
 */
package app.chat3;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.View;

import app.util.CommonUtils;
import app.util.StringUtils;
import app.util.ToastUtil;

import app.chat.ChatExtensionModule;
import app.chat.RelationUrls;
import app.chat2.CallConnectListener;
import app.chat2.SendMessageCallback;
import app.chat2.SuccessCallback;
import app.chat2.TokenCallback;
import app.http.HttpConstants;
import app.log.LogUtils;
import app.net.RequestClientProvider;
import app.net.RequestHelper;
import app.net.ResultCallback;
import app.prefs.AppSettings;
import app.router.ServerMode;
import friend.db.FriendDao;
import urls.ApiUrls;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.messager.ConnectState;
import com.mirelor.common.ui.activities.BaseBaseActivity;
import com.mirelor.message.db.bean.FriendType;
import com.mirelor.message.db.bean.MessageType;
import com.mirelor.message.db.bean.ModelFriend;
import com.mirelor.message.main.MessageWebViewActivity;
import com.mirelor.user.db.bean.User;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.PublicServiceProfile;
import io.rong.imlib.model.PublicServiceProfileList;
import io.rong.imlib.model.UserInfo;
import io.rong.message.CommandNotificationMessage;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.PublicServiceMultiRichContentMessage;
import io.rong.message.PublicServiceRichContentMessage;
import io.rong.message.RichContentItem;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 融云 SDK 连接管理器
 <p/>
 * 该模块功能包含融云以下功能的设置： 1.连接 2.断开连接 3.获取 token 4.监听器实现 5.Fragment提供
 * 6.会话列表的移除 7.userInfor 的设定
 <p/>
 */
public class RongConnectionManager implements RongIM.UserInfoProvider,
        RongIM.ConversationBehaviorListener, RongIMClient.OnReceiveMessageListener,
        RongIMClient.ConnectionStatusListener, RongIM.OnSendMessageListener {

    /**
     * 标记 : 连接状态
     */
    private ConnectState connectState;

    private Context context;
    private AppContext appContext;

    /**
     * 持久层
     */
    private FriendDao friendDatabase;

    /**
     * 配置存储对象
     */
    private AppSettings userStorage;

    /**
     * 融云客户端的token
     */
    private String rongToken;

    /**
     * The Message.what value that ForwardingSendCallback uses to hand a send failure, wrapped in a
     * SendFailure, to the handler field.
     */
    private static final int SENDMESAGEERROR = 1;

    /**
     * 获取Rong token 的尝试 计数器
     */
    private int rongTokenRetryCount;

    /**
     * 融云连接状态的监听接口
     */
    private CallConnectListener connectStateListener;
    /**
     * 群发标记
     */
    private boolean groupMode;
    /**
     * 群发的用户sn集合
     **/
    private List<String> groupUserSnList;
    /**
     * 客服id
     **/
    private String serviceId;
    /**
     * 群发标记
     */
    private static final String GROUP_TAG = "dnu_group";
    /**
     * 群发时标记当前消息是否正在发送
     */
    private boolean groupSending;
    /**
     * 用户点击聊天头像的监听器
     */
    private RongCloudClient.UserHeadPhotoListener headPhotoListener;
    /**
     * Body of the last connection error report (without the general-information tail), kept so an
     * identical report is not uploaded or written again.
     */
    private String lastReport;
    /**
     * Used only as the sn passed to HttpConstants.getBaseHeadUrl when getUserInfo builds the
     * portrait for the customer-service id.
     */
    private static final String TANG_ID = "59263b1a8bb54f8090a842e858b2d29d";

    private static final String TAG = "chatdev";

    /**
     * 构建方法
     *
     * @param context 上下文
     */
    public RongConnectionManager(Context context) {

        // The application context is kept as well, cast to AppContext, because the active user is
        // read from it throughout.
        this.context = context;

        // 读取 RONG_CLOUD_SRV_ID 元数据
        serviceId = CommonUtils.getMetaValue(context, "RONG_CLOUD_SRV_ID");
        friendDatabase = FriendDao.getInstance(context);
        appContext = (AppContext) this.context.getApplicationContext();
        userStorage = AppSettings.getInstance(this.context);
    }

    /**
     * 关注“DMTalk”公众号
     */
    private void subscribeDMTalkService() {
        // Both outcomes end in setPublicServices, so the local friend table is refreshed even when
        // the subscription fails; only success also stores the fixed "DMTalk" entry.
        RongIMClient client = RongIMClient.getInstance();
        if (client != null) {
            client.subscribePublicService(Conversation.PublicServiceType.PUBLIC_SERVICE,
                    "DMTalk", new RongIMClient.OperationCallback() {

                        @Override
                        public void onSuccess() {

                            // 添加成功
                            LogUtils.d(TAG, "关注成功：  ");
                            saveServiceAsFriend(null);
                            setPublicServices();
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                            LogUtils.d(TAG, "添加公众号失败，错误码：" + errorCode.getMessage());
                            setPublicServices();
                        }
                    });

        }
    }

    /**
     * Returns one of three labels for the error report. WIFI gives "WIFI网络"; mobile gives "net网络"
     * only when the extra info lowercases to "cmnet" and "wap网络" otherwise, including when it is
     * empty; no active network or any other type gives "无网络".
     */
    private String getNetworkType(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mActiveNetInfo = connManager.getActiveNetworkInfo();
        if (mActiveNetInfo == null) {
            return "无网络";
        }
        int netType = mActiveNetInfo.getType();
        switch (netType) {
            case ConnectivityManager.TYPE_WIFI:
                return "WIFI网络";
            case ConnectivityManager.TYPE_MOBILE:
                if (!TextUtils.isEmpty(mActiveNetInfo.getExtraInfo())) {
                    if ("cmnet".equals(mActiveNetInfo.getExtraInfo()
                            .toLowerCase())) {
                        return "net网络";
                    } else {
                        return "wap网络";
                    }
                }
                return "wap网络";
            default:
                break;
        }
        return "无网络";
    }

    /**
     * 将公众号保存为系统好友
     */
    private void saveServiceAsFriend(PublicServiceProfile profile) {
        // With a null profile it writes the fixed "DMTalk" entry from string resources. With a
        // profile it copies the target id, name and introduction and also stores the portrait URI
        // under the target id, where getUserInfo reads it back for "DMTalk".
        ModelFriend saveData = new ModelFriend();

        if (appContext.getActiveUser() != null) {
            saveData.setUid(appContext.getActiveUser().getSn());
        }
        saveData.setFriendType(FriendType.SYSTEM);
        if (profile == null) {
            saveData.setDid("DMTalk");
            saveData.setName(context.getResources().getString(R.string.system_information));
            saveData.setExtra(context.getResources().getString(R.string.rong_server_string));
        } else {
            saveData.setDid(profile.getTargetId());
            saveData.setName(profile.getName());
            saveData.setExtra(profile.getIntroduction());
            //将头像 url 保存
            AppSettings.getInstance(context).setPortraitUri(profile.getTargetId(),
                    profile.getPortraitUri().toString());
        }

        friendDatabase.updateFriend(saveData);
    }

    /**
     * 标记融云连接出结果，并改变连接状态
     */
    private void markConnectResult() {
        // Called from every connect outcome (success, error, bad token) so the retry counter
        // starts from 0 for the next token fetch and listeners see a final state.
        rongTokenRetryCount = 0;
        connectState = ConnectState.RESULT;
        if (connectStateListener != null) {
            connectStateListener.onResult();
        }

    }

    /**
     * 创建错误报告
     *
     * @param errorTitle       错误标题
     * @param connectionStatus 报错返回的连接状态
     * @return 错误正文内容
     */
    private String buildErrorReport(String errorTitle,
                                    RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
        // The header holds the title, status fields, carrier, network type and the active user's
        // sn; the caller must ensure an active user exists, which onChanged checks before calling.
        StringBuilder report = new StringBuilder(errorTitle);
        report.append("\nRong_IMKit : 2.6.3");
        report.append("\nconnectionStatus" + " : " + connectionStatus.toString());
        report.append("\nconnectionStatus－message" + " : " + connectionStatus.getMessage());
        report.append("\nconnectionStatus－value" + " : " + connectionStatus.getValue());
        report.append("\n运营商" + " : " + getCarrierName(appContext));
        report.append("\n网络状态" + " : " + getNetworkType(appContext));
        report.append("\nUser_Sn : " + appContext.getActiveUser().getSn());
        // 相同的报告内容只出现一次，避免刷屏
        if (!TextUtils.isEmpty(lastReport) && lastReport.equals(report.toString())) {
            // 不再保存相同报告内容的 Bug
        } else {
            // 赋值给最近一次的报告内容
            lastReport = report.toString();

            // The general section carries a timestamp, so it is appended only after lastReport is
            // saved; otherwise no two reports would ever compare equal.
            report.append("\n\nGeneral information : ");
            report.append("\n========");
            report.append("\n" + buildAppInfo(appContext));

            // Uploads on a new thread when the network is connected; otherwise it writes the
            // report to a crash file so it is not lost.
            if (CommonUtils.isNetworkConnected(appContext)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        /** 发送崩溃信息log **/
                        ToastUtil.sendBug2(appContext, report.toString());
                    }
                }).start();
            } else {
                writeCrashReport(appContext, report.toString());
            }

        }
        // For a duplicate report this returns only the header part, without the
        // general-information section.
        return report.toString();
    }

    /**
     * Falls back to the name "temp" when there is no active user or the user has no name; the
     * Service line is "developer" in ServerMode develop mode and "release" otherwise.
     */
    private String buildAppInfo(Context context) {
        AppContext appContext = (AppContext) context.getApplicationContext();
        PackageInfo packageInfo = appContext.getPackageInfo();
        String name = "temp";
        User user = appContext.getActiveUser();
        if (user != null) {
            if(user.getName()!=null){
                name = user.getName();
            }

        }
        StringBuffer sb = new StringBuffer();
        sb.append("dattime: " + new Date() + "\n");
        sb.append("name: " + name + "\n");
        sb.append("appid: " + packageInfo.packageName + "\n");
        sb.append(getDeviceInfo());
        sb.append("Version: " + packageInfo.versionName + "("
                + packageInfo.versionCode + ")\n");
        sb.append("Service:" + (!ServerMode.isDevelopeMode() ? "release" : "developer"));
        return sb.toString();

    }

    /**
     * 生成添加好友的请求消息
     *
     * @param did   朋友的 did
     * @param reMsg 申请的验证内容
     * @return 请求消息
     */
    private io.rong.imlib.model.Message buildFriendRequestMessage(String did, String reMsg) {
        // The verification text is dropped (extra stays "") when it is empty or equals the default
        // R.string.i_am_sn text, so only a custom message is sent.
        ContactNotificationMessage requestNotificationMessage = null;
        User user;
        String extra = "";
        if (!StringUtils.isEmpty(reMsg) && !reMsg.equals(context.getResources().getString(R.string.i_am_sn))) {
            extra = reMsg.trim();
        }

        user = appContext.getActiveUser();

        if (user != null) {
            requestNotificationMessage = ContactNotificationMessage.obtain(
                    "Request", user.getSn(), did, extra);
            requestNotificationMessage.setExtra(user.getName());

        }

        // With no active user the content stays null and the returned message has no
        // ContactNotificationMessage.
        return io.rong.imlib.model.Message.obtain(did, Conversation.ConversationType.PRIVATE,
                requestNotificationMessage);
    }

    /**
     * 获取运营商名字
     *
     * @param context
     */
    private String getCarrierName(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String iNumeric = manager.getSubscriberId();
        if (TextUtils.isEmpty(iNumeric)) {
            return "未知";
        }
        System.out.println(iNumeric);
        // The subscriber id is matched by prefix against three groups, each mapping to one carrier
        // label; an id that matches none, or an empty id, gives "未知".
        String netWorkName = "未知";
        // 中国移动
        if (iNumeric.startsWith("46000") || iNumeric.startsWith("46002") || iNumeric.startsWith("46007")) {
            netWorkName = "中国移动";
        }
        // 中国联通
        else if (iNumeric.startsWith("46001") || iNumeric.startsWith("46006")) {
            netWorkName = "中国联通";
        }
        // 中国电信
        else if (iNumeric.startsWith("46003") || iNumeric.startsWith("46005")) {
            netWorkName = "中国电信";
        }
        return netWorkName;
    }

    /**
     * 创建当前设备的设备信息
     *
     * @return 设备相关的信息
     */
    private String getDeviceInfo() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(" android:").append(android.os.Build.VERSION.RELEASE);
        stringBuffer.append(" manufacturer:").append(android.os.Build.MANUFACTURER);
        stringBuffer.append(" model:").append(android.os.Build.MODEL);
        stringBuffer.append(" brand:").append(android.os.Build.BRAND);
        stringBuffer.append(" device:").append(android.os.Build.DEVICE);
        stringBuffer.append(" hardware:").append(android.os.Build.HARDWARE);
        stringBuffer.append(" display:").append(android.os.Build.DISPLAY);
        stringBuffer.append("\n");
        return stringBuffer.toString();
    }

    /**
     * 服务器端获取融云 需要的 token
     *
     * @param retryGetToken 获取成功后是否连接融云的标记
     * @param sn            用户的 sn
     * @param callback      回调
     */
    private void fetchRongToken(final boolean retryGetToken, final String sn,
                                final SuccessCallback callback) {

        // The request carries only user_sn. On success the token is stored under (sn,
        // "rong_token"), and when retryGetToken is true connect is called again, which now finds
        // that stored token.
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_sn", sn);

        RequestClientProvider.getClient(context).requestJsonDataNew(RelationUrls.GET_TOKEN, params, false, new ResultCallback<JSONObject>() {

            @Override
            public void onError(String message) {
                Log.d(TAG, "融云 token onError: " );
                LogUtils.d(TAG, "getRongToken onErrorResponse:" + message);
                // Network errors retry at most while the counter is below 5, so at most five extra
                // requests follow the first; after that the method gives up silently and the
                // counter stays at 5.
                if (rongTokenRetryCount < 5) {
                    rongTokenRetryCount++;
                    fetchRongToken(retryGetToken, sn, callback);
                }

            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // 当返回码为 成功时
                if (-200 == jsonObject.optInt("s")) {
                    try {

                        // Only a response whose "s" field equals -200 is read; any other code ends
                        // the attempt without retrying or calling back.
                        JSONObject dataObj = jsonObject.getJSONObject("d");
                        String rongToken = dataObj.optString("token");

                        LogUtils.d(TAG, "Get token Success");
                        // 当服务器将 token 作为一个空串返回时，重新获取
                        if (TextUtils.isEmpty(rongToken) ||"null".equals(rongToken)) {
                            // 当重复获取次数 < 5次时，重新获取
                            if (rongTokenRetryCount < 5) {
                                // An empty token or the literal string "null" counts as a failed
                                // fetch and shares the same five-retry budget as network errors.
                                rongTokenRetryCount++;
                                fetchRongToken(retryGetToken, sn, callback);
                            }
                        } else {
                            // 设定本地存储的 token
                            userStorage.setRongToken(sn, "rong_token", rongToken);

                            // With false (as after onTokenIncorrect) the new token is only stored,
                            // and the next connect picks it up.
                            if (retryGetToken) {
                                connect(sn, callback);
                            }
                        }
                    } catch (JSONException e) {
                        LogUtils.printThrowable(e);
                    }
                }
            }
        });
    }

    /**
     * 获取当前用户
     *
     * @return User
     */
    private User getActiveUser() {

        if (null != appContext) {
            return appContext.getActiveUser();
        }

        return null;
    }

    /**
     * 设置融云SDK的监听
     */
    private void setupRongListeners() {

        // 设置用户头像url获取的接口
        RongIM.setUserInfoProvider(this, true);
        // 设置用户会话操作监听，便于重写事件
        RongIM.setConversationBehaviorListener(this);

        // 逐个移除默认扩展模块，直到列表为空
        List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
        // Each pass unregisters one DefaultExtensionModule found in the list, or passes null when
        // none is found; the loop ends once the list reports size 0.
        do {
            unregisterDefaultModule(moduleList);
        } while (moduleList.size() != 0);
        // 注册自定义扩展模块
        RongExtensionManager.getInstance().registerExtensionModule(new ChatExtensionModule());
    }

    /**
     * 注销列表中的第一个默认扩展模块（没有时注销 null）
     *
     * @param moduleList 扩展模块列表
     */
    private void unregisterDefaultModule(List<IExtensionModule> moduleList) {
        // Only the first DefaultExtensionModule in iteration order is chosen per call; other
        // module types are left in place.
        Iterator<IExtensionModule> iterator = moduleList.iterator();
        IExtensionModule defaultModule = null;
        while (iterator.hasNext()) {
            IExtensionModule module = iterator.next();
            if (module instanceof DefaultExtensionModule) {
                defaultModule = module;
                break;
            }
        }
        RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
    }

    /**
     * 初始化融云（AppKey）并设置SDK的监听
     */
    public void init() {
        // RongIM.init must come first so that the providers and extension modules are registered
        // on an initialized SDK.
        initRongIM();
        setupRongListeners();
    }

    /**
     * 初始化连接融云得配置
     */
    private void initRongIM() {

        // 初始化，使用AppKey
        RongIM.init(context, AppSettings.getInstance(context).getRongCloudAppKey());
        LogUtils.d(TAG, "初始化融云完成 -- ");
    }

    /**
     * 从服务器获取用户信息，并刷新融云的用户信息缓存
     *
     * @param sn     用户的sn
     * @param isDoc 0代表不是，1代表是
     */
    private void fetchUserInfo(Context context, final String sn, int isDoc) {

        // Only the "name" field of the response is used; the portrait is built from the sn. The
        // result reaches the SDK through refreshUserInfoCache, since getUserInfo has already
        // returned null by then.
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("sn", sn);
        params.put("is_Doc", String.valueOf(isDoc));

        RequestClientProvider.getClient(context).requestJsonDataNew(ApiUrls.RANKING_USER,
                params, true, new ResultCallback<JSONObject>() {
                    @Override
                    public void onError(String message) {
                        LogUtils.i(TAG, message);
                    }

                    @Override
                    public void onSuccess(JSONObject response) {

                        RequestHelper.requestComplete(response, new RequestHelper.RequestCallback() {
                            @Override
                            public void success(String rows) {

                                try {
                                    JSONObject entry = new JSONObject(rows);

                                    String name = entry.optString("name");

                                    refreshUserInfoCache(new UserInfo(sn, name, Uri
                                            .parse(HttpConstants
                                                    .getBaseHeadUrl(sn))));

                                } catch (JSONException e) {
                                    LogUtils.printThrowable(e);
                                }

                            }

                            @Override
                            public void error(int errorCode, String message) {

                            }
                        });
                    }
                }
        );
    }

    /**
     * 写入崩溃报告到应用内部存储中
     *
     * @param report 崩溃报告的完整内容
     * @return 崩溃报告文件的文件名
     */
    private String writeCrashReport(Context context, String report) {
        BufferedWriter output = null;

        try {

            // The report file lives in the app's internal files directory, and the method returns
            // its name, or null when writing fails.
            Time now = new Time("GMT+8");
            now.setToNow();
            // Time.month is zero-based, so the middle two digits run 00 to 11; the fields are
            // packed as year, month and day into one decimal number.
            int date = now.year * 10000 + now.month * 100 + now.monthDay;
            // For example, 9:05:07 gives 9*10000 + 5*100 + 7 = 90507, so leading zeros of the hour
            // are lost in the file name.
            int time = now.hour * 10000 + now.minute * 100 + now.second;
            String report_file = "crash-" + date + "-" + time + ".cr";
            File file = new File(context.getFilesDir(), report_file);
            output = new BufferedWriter(new OutputStreamWriter(
                    new FileOutputStream(file), "UTF-8"));
            output.write(report);
            return report_file;
        } catch (Exception ex) {
            Log.e(TAG, "an error occured while writing report file...", ex);
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                LogUtils.printThrowable(e);
            }
        }
        return null;
    }

    /**
     * 连接融云
     *
     * @param sn 用户的 sn
     */
    public void connect(String sn) {
        // Connects with no completion callback.
        connect(sn, null);
    }

    /**
     * 根据 token 获取次数，连接融云、提示正在获取或重新获取 token
     *
     * @param callback token 状态回调
     */
    public void connectNoneAndTokenNone(TokenCallback callback) {
        User user = appContext.getActiveUser();
        if (user != null) {
            // The retry counter decides the outcome. At 0 it connects and reports getTokenNone.
            // From 1 to 4 a fetch is still retrying, so it reports getTokening. At 5 retries are
            // exhausted, so it restarts a fetch that reconnects on success and reports reGetToken.
            // No active user does nothing.
            int retryCount = rongTokenRetryCount;
            if (retryCount == 0) {
                connect(user.getSn());
                callback.getTokenNone();
            } else if (retryCount > 0 && retryCount < 5) {
                callback.getTokening();
            } else if (retryCount == 5) {
                fetchRongToken(true, user.getSn(), null);
                callback.reGetToken();
            }
        }
    }

    /**
     * 连接融云
     *
     * @param sn 用户的 sn
     * @param callback SuccessCallback
     */
    public void connect(final String sn, final SuccessCallback callback) {

        LogUtils.d(TAG, "connectRongCloud: sn :" + sn);
        // Any state other than NONE, including the initial unset state, is moved to CHANGE before
        // reconnecting.
        if (connectState != ConnectState.NONE) {
            connectState = ConnectState.CHANGE;
            if (connectStateListener != null) {
                connectStateListener.onChange();
            }
        }

        // sn is only the storage key, as fetchRongToken's call connect(sn, callback) shows. The
        // real token is read back from the (sn, "rong_token") pair that fetchRongToken writes.
        String token = userStorage.getRongToken(sn, "rong_token");
        // rongToken caches the last non-empty stored token; the connect call below uses the local
        // variable.
        if (!TextUtils.isEmpty(token)) {
            this.rongToken = token;
        }

        // A missing token or the literal "null" resets the retry budget and fetches a token;
        // fetchRongToken then calls back into this method once it has stored one.
        if (TextUtils.isEmpty(token) || "null".equals(token)) {
            LogUtils.e(TAG, "connectRongCloud: token error, get from server");
            this.rongTokenRetryCount = 0;
            fetchRongToken(true, sn, callback);
        } else {
            try {
                LogUtils.d(TAG, " 调用 connect 方法");
                // The callbacks arrive from the SDK later; each of them calls markConnectResult so
                // connectState ends at RESULT.
                RongIM.connect(token, new RongIMClient.ConnectCallback() {
                    @Override
                    public void onTokenIncorrect() {

                        LogUtils.e(TAG, "onTokenIncorrect");

                        //融云token失效，标记连接结果 并取消连接
                        markConnectResult();
                        // The stored token is cleared, and the refetch runs with retryGetToken
                        // false, so no automatic reconnect follows.
                        fetchRongToken(false, sn, callback);
                        userStorage.setRongToken(sn,"rong_token","");
                    }

                    @Override
                    public void onSuccess(String userId) {
                        LogUtils.e(TAG, "连接融云成功");
                        markConnectResult();
                        // 必须先连接成功，再设置监听
                        setConnectSuccessListener();
                        // 关注系统消息公众号
                        subscribeDMTalkService();

                        // The caller's callback runs only after the listeners are set and the
                        // subscription is requested; failures never invoke it.
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        // 存储连接的时间
                        AppSettings.getInstance(appContext).setConnectRongCloudTime(sn,
                                System.currentTimeMillis());

                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                        //融云连接失败，标记连接结果
                        markConnectResult();
                        LogUtils.e(TAG, "连接融云错误  " + errorCode);
                    }
                });

                // HAVE marks that a connect call is in flight and is set right after the connect
                // request, before its result is known.
                connectState = ConnectState.HAVE;

                if (connectStateListener != null) {
                    connectStateListener.onCalling();
                }

            } catch (Exception e) {
                LogUtils.printThrowable(e);
            }
        }
    }

    /**
     * 设定会话中 用户 头像点击的监听
     *
     * @param listener listerner 监听提供接口
     */
    public void setUserHeadPhotoListener(RongCloudClient.UserHeadPhotoListener listener) {
        headPhotoListener = listener;
    }

    /**
     * 延时 500ms 获取未读消息的总数
     */
    public void getTotalUnreadCount(final LoggingResultCallback callback) {

        final RongIMClient rongClient = RongIMClient.getInstance();
        if (rongClient != null) {
            // The SDK call is posted 500 ms later on the handler; nothing happens when no
            // RongIMClient instance exists.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rongClient.getTotalUnreadCount(callback);
                }
            }, 500);
        }

    }

    /**
     * 该方法目前不执行任何操作
     *
     * @param msg      消息内容
     * @param type     消息种类
     * @param callback 回调接口
     */
    public void sendMessage(String did, MessageType type, String msg,
                            SendMessageCallback callback) {
    }

    /**
     * 发送"是否通过添加好友"的命令消息
     *
     * @param isAgree  是否通过添加好友
     * @param did      目标用户 id
     * @param identify 命令消息的数据
     * @param callback 回调接口
     */
    public void handleFriendMessage(boolean isAgree, String did, String identify, SendMessageCallback callback) {

        // "apply" is sent when isAgree is true and "refuse" otherwise, with identify as the
        // command data, to a private conversation.
        CommandNotificationMessage commandMessage = isAgree ? CommandNotificationMessage.obtain("apply", identify)
                : CommandNotificationMessage.obtain("refuse", identify);

        sendMessage(io.rong.imlib.model.Message.obtain(did, Conversation.ConversationType.PRIVATE, commandMessage),
                callback);

    }

    /**
     * 添加好友
     *
     * @param did      对方的用户id
     * @param content  验证信息
     * @param callback SendMessageCallback
     */
    public void sendAddFriendMessage(String did, String content, final SendMessageCallback callback) {

        // Builds the contact request from the active user and sends it through the same
        // private-message path as command messages.
        io.rong.imlib.model.Message message = buildFriendRequestMessage(did, content);
        sendMessage(message, callback);
    }

    /**
     * 发送消息
     * 包括：添加好友请求，通过添加好友请求，拒绝添加好友请求
     *
     * @param message  Message
     * @param callback SendMessageCallback
     */

    public void sendMessage(io.rong.imlib.model.Message message, final SendMessageCallback callback) {
        // Every message is sent as PRIVATE to its target id with no push content or push data; the
        // result is routed through ForwardingSendCallback.
        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, message.getTargetId(), message.getContent(), null, null, new ForwardingSendCallback(callback, message), null);
    }

    /**
     * Keeps the original message so a result can be tied back to its target id.
     */
    private class ForwardingSendCallback extends RongIMClient.SendMessageCallback {
        private SendMessageCallback callback;
        private io.rong.imlib.model.Message message;

        public ForwardingSendCallback(SendMessageCallback callback, io.rong.imlib.model.Message message) {
            this.callback = callback;
            this.message = message;
        }

        @Override
        public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
            // When the caller supplied a callback, the private conversation with the target is
            // removed before notifying, on both error and success.
            if (callback != null) {
                removeMessage(message.getTargetId());
                callback.onSendMessageError();
            } else {
                // Without a callback, failures are posted to the handler with the target id and
                // error code, and successes are ignored.
                Message msg = handler.obtainMessage();
                msg.obj = new SendFailure(message.getTargetId(), errorCode);
                msg.what = SENDMESAGEERROR;
                handler.sendMessage(msg);
            }
        }

        @Override
        public void onSuccess(Integer integer) {
            if (callback != null) {
                removeMessage(message.getTargetId());
                callback.onSendMessageSuccess();
            }
        }
    }

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that constructs this manager.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SENDMESAGEERROR) {
                SendFailure failure = (SendFailure) msg.obj;
                RongIMClient.ErrorCode errorCode = failure.getErrorCode();
                if (errorCode == RongIMClient.ErrorCode.PARAMETER_ERROR) {
                } else {
                }

            }
        }
    };

    /**
     * Carries the target id and error code of a failed send from ForwardingSendCallback to the
     * handler.
     */
    private static class SendFailure {

        private String did;
        private RongIMClient.ErrorCode errorCode;

        public SendFailure(String did, RongIMClient.ErrorCode errorCode) {
            super();
            this.did = did;
            this.errorCode = errorCode;
        }

        public String getDid() {
            return did;
        }

        public RongIMClient.ErrorCode getErrorCode() {
            return errorCode;
        }

    }

    // 消息发送前的处理，群发时将消息逐个发送给其余用户
    @Override
    public io.rong.imlib.model.Message onSend(final io.rong.imlib.model.Message message) {
        // The SDK calls this before each send; the returned message is what gets sent, so the
        // original message is never blocked.
        String flg = message.getExtra();
        boolean groupSn = false;
        // 判断 extra 字段是否为群发标记
        if (flg != null && GROUP_TAG.equals(flg)) {
            // 还原
            message.setExtra(null);
            // A message carrying GROUP_TAG was produced by the fan-out below; clearing the tag and
            // setting groupSn prevents it from triggering another fan-out.
            groupSn = true;
        }
        // 群发模式下且不是群发生成的消息
        if (groupMode && !groupSn) {
            // The sn list is copied and its first entry dropped, for example [a, b, c] gives [b,
            // c]; the original message goes out unchanged and the copies go to the rest.
            synchronized (this) {
                // 取得 groupSnList
                List<String> snList = new ArrayList<String>(groupUserSnList);
                // 删除第一个用户
                snList.remove(0);
                final List<String> pending = snList;
                // 生成新的发送线程
                new Thread() {

                    // 发送消息
                    public void run() {
                        // 如果 groupSnList 为 null 则退出
                        if (pending == null) {
                            return;
                        }
                        // 循环 groupSnList
                        for (final String did : pending) {
                            // Each copy waits 500 ms, so with [b, c] the second copy goes out at
                            // least a second after the first.
                            SystemClock.sleep(500);
                            // The same content object is reused for every copy, and its user info
                            // is overwritten with the current target's info before each message is
                            // built.
                            MessageContent content = message.getContent();
                            // 设置目标用户的用户信息
                            content.setUserInfo(getUserInfo(did));
                            // 通过原信息生成新的信息
                            final io.rong.imlib.model.Message groupMessage = io.rong.imlib.model.Message.obtain(did,
                                    message.getConversationType(), content);
                            // 设置扩展数据
                            groupMessage.setObjectName(message.getObjectName());
                            groupMessage.setSentTime(message.getSentTime());
                            // The tag routes this copy through the non-fan-out branch when onSend
                            // sees it again.
                            groupMessage.setExtra(GROUP_TAG);
                            // 发送消息
                            groupSending = true;
                            RongIM.getInstance().sendMessage(groupMessage, null, null,
                                    new IRongCallback.ISendMessageCallback() {

                                        @Override
                                        public void onAttached(io.rong.imlib.model.Message attached) {
                                        }

                                        @Override
                                        public void onSuccess(io.rong.imlib.model.Message sent) {
                                            groupSending = false;
                                        }

                                        @Override
                                        public void onError(io.rong.imlib.model.Message failed,
                                                            RongIMClient.ErrorCode errorCode) {
                                            groupSending = false;
                                        }

                                    });

                            // 线程睡眠直到发送完成
                            while (groupSending) {
                                // Sends run one at a time: the loop polls every millisecond until
                                // the send callback clears groupSending.
                                SystemClock.sleep(1);
                            }

                        }

                    }
                }.start();
                // Called while holding this object's monitor, as notifyAll requires.
                notifyAll();
            }
        }
        return message;
    }


    /**
     * 设置群发flg
     *
     * @param flg
     */
    public void setGroupFlg(boolean flg) {
        // While true, every outgoing message that lacks GROUP_TAG is copied to the stored sn list
        // in onSend.
        groupMode = flg;

    }

    /**
     * 设置群发的用户 sn 列表
     *
     * @param snList 用户 sn 列表
     */
    public void sendGroupMessage(List<String> snList) {
        // Only stores the list; the copies are sent from onSend while group mode is on, and onSend
        // skips the list's first entry.
        groupUserSnList = snList;
    }


    /**
     * 設置 Activity 作用域中的 RONG 連接監聽器
     *
     * @param callListener 連接監聽器
     */
    public void setCallConnectListener(CallConnectListener callListener) {
        connectStateListener = callListener;
    }

    /**
     * 獲取當前 RONG 的連接狀態
     *
     * @return 連接狀態
     */
    public ConnectState getConnectState() {
        return connectState;
    }

    /**
     * 设置成功后的融云监控
     */
    public void setConnectSuccessListener() {
        // Registers this object as the receive, send and connection-status listener; connect calls
        // it only after a successful connection.
        RongIM.setOnReceiveMessageListener(this);
        RongIM.getInstance().setSendMessageListener(this);
        RongIM.setConnectionStatusListener(this);
    }

    /**
     * 更新用户信息
     *
     * @param userInfo 用户信息
     */
    public void refreshUserInfoCache(UserInfo userInfo) {
        RongIM.getInstance().refreshUserInfoCache(userInfo);
    }

    /**
     * 获取用户未读的信息的个数
     *
     * @return
     */
    public int getUnreadConut() {
        // Counts only PRIVATE conversations and returns 0 when no client instance exists.
        int count = 0;
        RongIMClient rongClient = RongIMClient.getInstance();
        if (rongClient != null) {
            count = rongClient.getUnreadCount(Conversation.ConversationType.PRIVATE);
        }

        return count;
    }

    /**
     * 获取群发的用户sn集合
     *
     * @return
     */
    public List<String> getGroupUserSn() {
        return groupUserSnList;
    }

    /**
     * 获取Rong token 的获取次数
     *
     * @return 获取token次数
     */
    public int getRetryGetRongTokenTimes() {
        return rongTokenRetryCount;
    }

    /**
     * 融云是否已初始化
     *
     * @return 是否当前用户通信客户端初始化
     */
    public boolean isInit() {

        return RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null;
    }

    /**
     * 用户的会话列表
     *
     * @return 会话列表是否为空或者为0
     */
    public boolean hasConversationList() {
        // Returns true when the client reports a null or empty conversation list, and false when
        // the list has entries or there is no client.
        RongIMClient client = RongIMClient.getInstance();
        if (client != null) {
            List<Conversation> conList = client.getConversationList();
            if (conList == null || conList.size() == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 设置公众号
     */
    public void setPublicServices() {

        // Each profile returned is written into the friend table through saveServiceAsFriend,
        // which also stores its portrait.
        RongIMClient client = RongIMClient.getInstance();
        if (client != null) {

            client.getPublicServiceList(new RongIMClient.ResultCallback<PublicServiceProfileList>() {

                @Override
                public void onSuccess(PublicServiceProfileList publicServiceProfileList) {

                    ArrayList<PublicServiceProfile> list = publicServiceProfileList
                            .getPublicServiceData();

                    for (int i = 0; i < list.size(); i++) {
                        saveServiceAsFriend(list.get(i));
                    }

                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    LogUtils.d(TAG,
                            "获取公众号信息失败： " + "errorcode:  "
                                    + errorCode.getMessage());

                }
            });
        }
    }

    /**
     * 获取融云的会话列表 Fragment
     */
    public Fragment getConversationFragment() {
        // Returns null until RongIM and its client exist, so init should run before the fragment
        // is requested.
        if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {
            ConversationListFragment fragment = new ConversationListFragment();

            // The query parameters tell the list which conversation types to show aggregated:
            // group and system are set to true, private, public-service and discussion to false.
            Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName)
                    .buildUpon()
                    .appendPath("conversationlist")
                    .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //设置私聊会话非聚合显示
                    .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "true")//设置群组会话聚合显示
                    .appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false")//公共服务号
                    .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")//设置讨论组会话非聚合显示
                    .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "true")
                    .build();                         //设置系统会话聚合显示

            fragment.setUri(uri);

            // The private conversation with id "-10000" is removed each time the fragment is
            // built.
            removeMessage("-10000");

            return fragment;

        }
        return null;
    }

    /**
     * 移除私聊会话
     *
     * @param did 会话的目标 id
     */
    public void removeMessage(String did) {
        // Removes only the PRIVATE conversation for this id; both outcomes of the call are
        // ignored.
        RongIMClient client = RongIMClient.getInstance();
        if (client != null) {
            client.removeConversation(Conversation.ConversationType.PRIVATE, did, new RongIMClient.ResultCallback<Boolean>() {

                @Override
                public void onSuccess(Boolean aBoolean) {

                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });

        }
    }

    /**
     * 登出融云
     */
    public void disconnect() {
        if (RongIM.getInstance() != null) {
            RongIM.getInstance().logout();
        }
    }

    /**
     * did获取名字
     */
    @Override
    public UserInfo getUserInfo(final String userId) {
        // Lookups run in order: the customer-service id, the fixed "DMTalk" id, the active user,
        // then the local friend table. Service and "DMTalk" answers do not need a logged-in user,
        // but the rest return null for a missing or temp user.
        if (!TextUtils.isEmpty(userId)) {
            if (serviceId.equals(userId)) {
                return new UserInfo(serviceId, context.getString(R.string.rong_connection_manager_user_info),
                        Uri.parse(HttpConstants.getBaseHeadUrl(TANG_ID)));
            }
            if ("DMTalk".equals(userId)) {
                return new UserInfo("DMTalk", context.getString(R.string.system_information), Uri.parse(userStorage.getPortraitUri("DMTalk")));

            }

            User user = getActiveUser();
            if (user == null || user.isTemp()) {
                return null;
            }
            if (userId.equals(user.getSn())) {
                return new UserInfo(user.getSn(), user.getName(), Uri.parse(HttpConstants
                        .getBaseHeadUrl(user.getSn())));

            }
            ModelFriend friend = friendDatabase.queryFriend(user.getSn(), userId);
            if (friend != null) {

                return new UserInfo(
                        friend.getDid(),
                        friend.getName(),
                        Uri.parse(HttpConstants.getBaseHeadUrl(friend.getDid())));
            } else {
                // Unknown ids return null now, while fetchUserInfo requests the name and later
                // pushes it into the SDK cache with refreshUserInfoCache.
                fetchUserInfo(context, userId, 0);
            }

        }
        return null;
    }

    /**
     * 开启客服会话
     *
     * @param activity 当前 Activity
     * @param title    会话标题
     */
    public void startCustomerServiceChat(BaseBaseActivity activity, String title) {
        // Opens the customer-service conversation using the serviceId read from manifest meta-data
        // in the constructor; exceptions are logged, not thrown.
        try {
            RongIM rongIM = RongIM.getInstance();
            if (null != rongIM) {
                rongIM.startCustomerServiceChat(activity, serviceId, title, null);
            }

        } catch (Exception e) {
            LogUtils.printThrowable(e);
        }
    }

    /**
     * 打印请求结果日志的回调
     */
    public class LoggingResultCallback<T> extends RongIMClient.ResultCallback<T> {

        /**
         * Both outcomes are logged at error level under a fixed tag, prefixed with the caller's
         * label; onSuccess calls toString on the result.
         */
        private static final String TAG = "ResultCallback";
        private String logTag;

        public LoggingResultCallback(String logTag) {
            this.logTag = logTag;
        }

        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {
            LogUtils.e(TAG, logTag + "-> errorCode :" + errorCode);
        }

        @Override
        public void onSuccess(T t) {
            LogUtils.e(TAG, logTag + "-> onSuccess :" + t.toString());
        }
    }

    /**************** 融云SDK 回调接口 ****************/

    /**
     * 接收消息的监听器
     */
    @Override
    public boolean onReceived(io.rong.imlib.model.Message message, int i) {

        // Command and contact notifications are skipped. Any other message for a logged-in,
        // non-temp user sends UI broadcast 20 and, because a message arrived, moves connectState
        // to RESULT if it is not already there.
        if (!(message.getContent() instanceof CommandNotificationMessage)
                && !(message.getContent() instanceof ContactNotificationMessage)) {
            User user = getActiveUser();
            if (user == null || user.isTemp()) {
                return false;
            }
            UIBroadcastReceiver.sendBroadcast(context, 20, null);
            if (connectState != ConnectState.RESULT) {
                connectState = ConnectState.RESULT;

                if (connectStateListener != null) {
                    connectStateListener.onResult();
                }
            }
        }
        // Every path returns false.
        return false;
    }

    /**
     * 融云用户头像点击的监听器
     */
    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType,
                                       UserInfo userInfo) {

        // 如果覆写了用户头像的点击的监听器，则返回监听结果，否则返回false
        if (headPhotoListener != null) {
            // The listener set through setUserHeadPhotoListener decides the click result; without
            // one the SDK gets false.
            return headPhotoListener.onUserHeadPhotoClick(conversationType, userInfo);
        }

        return false;
    }

    // RongIM长按用户头像的监听
    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType,
                                           UserInfo userInfo) {
        LogUtils.d(TAG, "onUserPortraitLongClick");
        return false;
    }

    // RongIM 点击消息的监听
    @Override
    public boolean onMessageClick(Context context, View view, io.rong.imlib.model.Message message) {

        String messageType = message.getObjectName();
        User user = appContext.getActiveUser();

        // A single rich-content message opens MessageWebViewActivity with its URL, titled with the
        // sender's friend name when it is in the local table, and returns true.
        if (message.getContent() instanceof PublicServiceRichContentMessage) {

            PublicServiceRichContentMessage richMessage = (PublicServiceRichContentMessage)
                    message.getContent();

            Intent intent = new Intent(context, MessageWebViewActivity.class);
            if (user != null) {
                ModelFriend friend = friendDatabase.queryFriend(user.getSn(),
                        message.getTargetId());
                if (friend != null) {
                    intent.putExtra("title", friend.getName());
                }
            }

            intent.putExtra("url", richMessage.getMessage().getUrl());
            context.startActivity(intent);
            return true;
        }

        if (message.getContent() instanceof PublicServiceMultiRichContentMessage) {

            PublicServiceMultiRichContentMessage richMessage = (PublicServiceMultiRichContentMessage)
                    message.getContent();
            Intent intent = new Intent(context, MessageWebViewActivity.class);
            if (user != null) {
                ModelFriend friend = friendDatabase.queryFriend(user.getSn(),
                        message.getTargetId());

                if (friend != null) {
                    intent.putExtra("title", friend.getName());
                }
            }

            // For multi-item rich content only the first item's URL is opened.
            List<RichContentItem> RichContentList = richMessage.getMessages();
            intent.putExtra("url", RichContentList.get(0).getUrl());
            context.startActivity(intent);
            return true;

        }

        MessageType.IMAGE_MESSAGE.getName().equals(messageType);

        // Other message types return false.
        return false;
    }

    @Override
    public boolean onMessageLinkClick(Context context, String s) {
        return false;
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, io.rong.imlib.model.Message message) {
        return false;
    }

    /**
     * 融云SDK 连接状态的监听器
     */
    @Override
    public void onChanged(final RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {

        Log.e("connectionStatus", connectionStatus.toString());

        String errorMsg = null;
        // Only NETWORK_UNAVAILABLE and DISCONNECTED produce a message; other statuses leave
        // errorMsg null and skip the report.
        switch (connectionStatus) {

            case NETWORK_UNAVAILABLE:
                errorMsg = "网络不可用";
                break;
            case DISCONNECTED:
                errorMsg = "断开连接";
                break;
        }

        // 根据当前用户的设置决定是否生成错误报告
        if (appContext.getActiveUser() != null
                && userStorage.getSendRongError(appContext.getActiveUser().getSn())) {

            LogUtils.e(TAG, "SendRongError");
            // 只有断开连接或网络不可用时才生成报告
            if (!TextUtils.isEmpty(errorMsg)) {
                // Reports are built only when the active user's SendRongError setting is on, and
                // buildErrorReport drops a repeat of the previous report.
                buildErrorReport(errorMsg, connectionStatus);
            }
        }
    }
}
