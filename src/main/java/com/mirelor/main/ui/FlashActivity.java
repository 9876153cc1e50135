/*
 * Launch screen that waits for the privacy agreement and then decides where the app goes next. On
 * a first run it only shows the agreement dialog. Once the user has agreed, now or on an earlier
 * launch, onPrivacyAgreed starts the sync events, reports the agreement and, one second later,
 * runs initAll. Inside initAll, initUserData picks and shows a cached splash ad, refreshes the ad
 * list for later launches and, after an optional data migration, calls jumpToNext. All delays, the
 * skip countdown and the AD_FINISH navigation share delayHandler, and AD_FINISH is held back while
 * the activity is not resumed and replayed in onResume. View and push intents take their own route
 * and set handledIntent, which makes jumpToNext do nothing.
 */
package com.mirelor.main.ui;

import app.api2.ApiUrls;
import app.analytics.SyncClient;
import app.api.UserService;
import app.data.DataUrls;
import app.data.query.DataQueryHelper;
import app.database.UserDbManager;
import app.log.LogUtils;
import app.migrate.MigrationTask;
import app.navigation.ActivityRegistry;
import app.prefs.AppSettings;
import app.push5.PushDispatcher;
import app.task2.TaskManager;
import app.util.CommonUtils;
import app.util.JumpActivityUtils;
import app.util.StringUtils;
import app.util.ToastUtil;
import api.sync.DataSyncApi;
import cardgame.CardGameApi;
import db.migrate.OldDbHelper;
import app.http.HttpConstants;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.ui.FixedTextureVideoView;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.data.db.bean.DataInfo;
import com.mirelor.general.card.db.CardDBManager;
import com.mirelor.user.db.bean.User;
import com.mob.MobSDK;
import com.mob.OperationCallback;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import app.net.RequestClientProvider;
import app.net.ResultCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用启动页
 * Activity界面, 该类中主要处理的操作有:
 * 1). 用户第一次启动的时候弹出协议提示。
 * 2). 处理跳转逻辑。
 *
 */
public class FlashActivity extends FragmentActivity
{
    // 全局统一的标记信息
    private final static String TAG = "FlashActivity";
    // 启动图任务延时消息ID
    private static final int AD_FINISH = 0x30e;
    // 数据迁移检查的延时(毫秒)
    private static final int delayTime = 40;
    // 启动图数据的存储键
    public static final String START_UP = "START_UP";

    // 启动图的本地文件夹缓存地址
    public static final String IMG_DATA_PATH = "/dnures/splash/";

    // 启动图的资源类型 - 图片
    private static final String FLASH_TYPE_PIC = "1";
    // 启动图的资源类型 - 视频
    private static final String FLASH_TYPE_VIDEO = "2";

    private final String appKey = "YOUR_APP_KEY";

    // 权限申请的弹窗提示
    private boolean phonePermissionRationale = false;
    // 是否已经拒绝了权限申请
    private boolean phonePermissionDenied = false;
    // 状态
    private int state = 2;

    // 标识，用于标识Intent 是已经被处理过
    private boolean handledIntent;

    // 协议提示框
    private Dialog privacyDialog;

    // 当前的根布局视图
    private View contentView;

    // 延时Handler
    private Handler delayHandler;

    // 权限申请部分的数组
    String[] permissions = new String[]{"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    List<String> permissionList = new ArrayList<>();
    private final int permissionRequestCode = 100;
    // 标记，是否弹出权限申请弹窗提示
    private boolean needPermissionRetry;

    // 跳转指令，用于记录跳转逻辑
    private Intent startIntent;
    // 倒计时
    private final int maxCountdown = 4;
    // 权限
    private final String phonePermission = "android.permission.READ_PHONE_STATE";

    // 用于显示当前SKIP跳过
    private TextView skipTextView;
    // 当前加载的LOGO显示
    private ImageView logoImage;
    // 添加当前的跳过布局
    private LinearLayout skipLayout;
    // 添加当前的广告布局
    private TextView adTextView;
    // 广告容器
    private FrameLayout adContainer;
    // 当前倒计时
    private int countdown = maxCountdown;
    // 加载动画
    private LoadingDialog loadingDialog = LoadingDialog.getInstance();
    // 当前的视频广告
    private FixedTextureVideoView videoView;
    // 当前的引导数据
    private String splashData;

    boolean jumpFlag = false;


    /**
     * Each call to finish, from any of the navigation paths below, first writes a trace line
     * through CommonUtils.writeToSdForce.
     */
    @Override
    public void finish() {
        CommonUtils.writeToSdForce("FlashActivity->finish()");
        super.finish();
    }

    /**
     * 请求启动页图片
     */
    private void requestStartupPic() {
        // Asks the server for the current splash ad list so the next launch can show it; this
        // launch has already chosen its ad from the stored copy in pickSplashAd.
        HashMap<String, String> params = new HashMap<>();
        // cdata carries the screen height, width and density as strings, all read from the current
        // display metrics.
        JSONObject cdata = new JSONObject();
        try {
            cdata.put("dev_type", "android");
            cdata.put("height",
                    String.valueOf(getResources().getDisplayMetrics().heightPixels));
            cdata.put("width",
                    String.valueOf(getResources().getDisplayMetrics().widthPixels));
            cdata.put("density", String.valueOf(getResources().getDisplayMetrics().density));
        } catch (JSONException e) {
            LogUtils.printThrowable(e);
        }
        params.put("cdata", cdata.toString());
        // ctime is in whole seconds; csign is the MD5 of ctime followed by the exact cdata string,
        // so the signature and the sent cdata must come from the same toString output.
        String ctime = String.valueOf(System.currentTimeMillis() / 1000);
        params.put("ctime", ctime);
        params.put("csign", StringUtils.MD5(ctime + cdata.toString()));
        RequestClientProvider.getClient(this).requestJsonData(ApiUrls.GET_STARTUP_PIC, params, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // The ad array sits under key d. optJSONArray yields null when that key is
                    // missing or is not an array, and saveStartupPics treats null as an empty list
                    // and clears the stored data.
                    JSONArray jsonArray = response.optJSONArray("d");
                    saveStartupPics(jsonArray);
                } catch (JSONException e) {
                    // A JSONException from saveStartupPics, for example an entry without end_time
                    // or pic, stops its loop at that entry; the array itself was saved before the
                    // loop.
                    LogUtils.printThrowable(e);
                }
            }
            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * 接收来自url的启动
     */
    private boolean handleViewIntent(Intent intent){
        // Only ACTION_VIEW intents with a data URI are handled; anything else returns false, so
        // onCreate tries the push path next.
        if (intent != null && Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (uri != null) {
                String act = uri.getQueryParameter("act");
                // act must start with the literal URL: followed by HttpConstants.SERVER; for act =
                // URL: + SERVER + path the bundle url becomes SERVER + path. replace removes every
                // URL: occurrence, not only the prefix.
                if(act!=null && act.startsWith("URL:" + HttpConstants.SERVER)){
                    Bundle bundle = new Bundle();
                    bundle.putString("url", act.replace("URL:", ""));
                    Log.w(TAG, "bundle start= " + bundle.toString());
                    // Returning true makes onCreate set handledIntent and finish, so the later
                    // jumpToNext does nothing.
                    ActivityRegistry.getInstance(this).showActivity(12004, bundle);
                    return true;
                }
            }
        }

        return false;
    }

    //处理推送消息
    private boolean handlePushIntent(Intent intent){
        if (intent != null) {
            //获得消息体
            final String pushMessage = intent.getStringExtra("pushMessage");
            CommonUtils.writeToSdForce("收到推送消息：" + pushMessage);
            Log.d(TAG, "oncreate pushMessage:" + pushMessage);
            if (pushMessage != null) {
                //延迟200毫秒分发
                Runnable r=new Runnable() {
                    public void run() {
                        PushDispatcher.getInstance(FlashActivity.this).dispatch(pushMessage);
                    }
                };
                delayHandler.postDelayed(r,200);

                // True only when a message was found; onCreate then marks handledIntent and
                // finishes after one second, which is later than the 200 ms dispatch.
                return true;
            }
        }

        return false;
    }

    private void initUserData() {
        // Must run first: pickSplashAd shows a cached ad at once, and its non-null result later
        // makes jumpToNext wait for the ad countdown.
        splashData = pickSplashAd();
        // Fetches a fresh list for future launches; it does not change splashData for this one.
        requestStartupPic();
        // Kept so jumpToNext can forward the launch extras to the next screen.
        startIntent = getIntent();
        // After delayTime (40 ms) this either starts the migration task, which is handed
        // delayHandler, or goes straight to jumpToNext. The handler's case 2 and default branches
        // dismiss the loading dialog and also call jumpToNext.
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 判断是否需要进行旧数据迁移
                if (OldDbHelper.isNeedMigrate(FlashActivity.this)) {
                    new MigrationTask(FlashActivity.this, delayHandler).execute();
                } else {
                    jumpToNext();
                }
            }
        }, delayTime);

        User user = ((AppContext) getApplicationContext()).getActiveUser();
        AppSettings settings = AppSettings.getInstance(this);

        //判断是否为旧版本
        if(isOldVersion()) {
            if(user!=null){
                settings.saveBooleanValue(user.getSn()+"_CONTROL_PLAN",true);
                DataSyncApi.getUSerBookShelf(this, user.getSn());

                initUserTargets();
            }

            // The data-completion guide is flagged only when a version was stored and it is below
            // 9. A code of 0 counts as no record, so a fresh install skips it.
            if(hasVersionRecorded()){
                if(settings.getVersionCode()<9){
                    //弹出本地数据的完善界面
                    AppSettings.getInstance(this).setNeedShowDataGuide(true);
                }
            }
        }

        //获取新目标值
        DataSyncApi.getTargetNew2(this,user.getAccessToken(), user.getSn());
    }

    //初始化同步事件
    private void initSyncEvents() {
        // Sets the appContext field that initAll, pickSplashAd and the download code read.
        // onPrivacyAgreed calls this method before the delayed initAll, which keeps that order.
        appContext = (AppContext) this.getApplicationContext();
        UserDbManager.getInstance(this.getApplicationContext());
        User user = appContext.getActiveUser();
        // Two work events, 5 and 6, are sent three seconds later; the second carries the user's
        // sn, read from the active user at that moment.
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SyncClient.sendWorkEvent(FlashActivity.this, 5, null, null);
                SyncClient.sendWorkEvent(FlashActivity.this, 6, appContext.getActiveUser().getSn(), null);
            }
        }, 3000);

        // The game data and the sync upload apply only to non-temporary users.
        if(user!=null&&!user.isTemp()){
            fetchCurrentGame(false);

            // 上传记录信息
            SyncClient.sendSyncEvent(getBaseContext(), 1, user.getSn(), true, false);
        }

        // 记录当前用户的行为
        UserDbManager.getInstance(this)
                .insertUserBehavior("d1");
    }

    // 下载启动图资源到本地缓存
    private void downloadSplashImage(String photoUrl)
    {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        String fileName = null;
        try {

            // The cache file name is the URL's last path segment, so a URL ending in /ad/ab12.jpg
            // is saved as ab12.jpg under the cache path plus IMG_DATA_PATH. pickSplashAd and
            // saveStartupPics rebuild the same name to look the file up.
            fileName = CommonUtils.getCachepath(appContext)+IMG_DATA_PATH+photoUrl.substring(photoUrl.lastIndexOf("/") + 1);
            File dirFile = new File(CommonUtils.getCachepath(appContext)+IMG_DATA_PATH);
            if (!dirFile.exists()) {
                CommonUtils.printFileDirState(dirFile.mkdirs());
            }
            URL pictureUrl = new URL(photoUrl);
            HttpURLConnection httpConnection = (HttpURLConnection) pictureUrl.openConnection();
            httpConnection.setConnectTimeout(5000);
            httpConnection.setRequestMethod("GET");
            httpConnection.setDoInput(true);
            // Only a 200 response is written; any other status leaves no file, so a later launch
            // starts the download again.
            if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inputStream = httpConnection.getInputStream();
                outputStream = new FileOutputStream(fileName);
                // 下载文件
                byte[] buffer = new byte[1024];
                int length = 0;
                while ((length = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, length);
                }
                outputStream.flush();
            }
        } catch (Exception e) {
            // On any failure the possibly partial file is deleted, because whether the cached file
            // exists is all that decides if an ad is shown.
            LogUtils.printThrowable(e);
            if (fileName != null) {
                CommonUtils.printFileDirState(new File(fileName).delete());
            }
        } finally {
            // Each stream is closed in its own try, so a failure while closing one still lets the
            // other close.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException io) {
                    io.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ie) {
                    ie.printStackTrace();
                }
            }
        }
    }
    /**
     * Application context cast to AppContext. It is set in initSyncEvents and read by the ad,
     * card, task and download code, so it is null until that method has run.
     */
    private AppContext appContext;
    /**
     * Downloads one splash resource in the background; the URL is params[0].
     */
    private class SplashDownloadTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
            // Waits five seconds on the worker thread before downloading. execute uses AsyncTask's
            // default serial executor, so several queued ads download one after another, each
            // after its own wait.
            SystemClock.sleep(5000);
            String splashUrl = params[0];
            downloadSplashImage(splashUrl);
            return null;
        }

        @SuppressLint("LongLogTag")
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * 获取本地缓存看是否包含启动页图片数据字符串
     * @param key 数据标记
     * @return 本地的缓存数据
     */
    private String getGuardData(String key){
        // Reads the stored splash data string for key; under START_UP this is the JSON array
        // written through saveGuardData.
        AppSettings settings = AppSettings.getInstance(this);
        return settings.getGuardShowTypeData(key);
    }

    
    /**
     * 获取用户数据的最早时间
     */

    private void fetchUserDataInfo() {
        final User user = ((AppContext) getApplicationContext()).getActiveUser();
        // Temporary users have no server data, so nothing is requested.
        if(user.isTemp()){
            return;
        }
        final DataQueryHelper queryHelper = DataQueryHelper.getInstance(this);
        HashMap<String, String> params = new HashMap<>();
        String ctime = String.valueOf(System.currentTimeMillis() / 1000);
        params.put("ctime",ctime);
        params.put("token",user.getAccessToken());
        // The signature is a nested MD5: the MD5 of ctime plus token, with a fixed suffix
        // appended, is hashed again.
        String csign = StringUtils.MD5(StringUtils.MD5(ctime+user.getAccessToken())+"YOUR_SIGN_SALT");
        params.put("csign", csign);


        RequestClientProvider.getClient(this).requestJsonData(DataUrls.GET_USER_DATA_INFO_MINTIME, params, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                int status = response.optInt("s");
                // -200 is the status these callbacks treat as success.
                if (status == -200) {

                    String userinfo = response.optString("d");
                    
                    // An empty d, or the literal string null, means there is nothing to store.
                    if (!TextUtils.isEmpty(userinfo)&&!"null".equals(userinfo)) {
                        try {
                           
                            JSONObject c = new JSONObject(userinfo);
                            DataInfo info = new DataInfo();
                            info.dataFromJsonMinDataTime(c);
                            if(queryHelper!=null) {
                                DataInfo  dataInfo = queryHelper.queryModelDataInfo(user.getSn());
                                // The local minimum time is replaced only when a local record
                                // exists and the server value is non-zero, so a zero from the
                                // server keeps the local value. The record is then written back.
                                if(dataInfo!=null&&info.getMinDataTime()!=0){
                                    dataInfo.setMinDataTime(info.getMinDataTime());
                                }
                                queryHelper.updateDataInfo(dataInfo);

                            }
                            

                        } catch (JSONException e) {
                            LogUtils.printThrowable(e);
                        }
                    }

                }
            }

            @Override
            public void onError(String s) {

            }
        });

    }

    /**
     * 选择此页要显示的广告
     */
    private String pickSplashAd() {
        String startUpData = getGuardData(START_UP);
        // With nothing stored, null is returned and no ad is shown, which makes jumpToNext
        // navigate without waiting.
        if (TextUtils.isEmpty(startUpData)) {
            return null;
        }
        try {
            JSONArray filterArray = new JSONArray();
            JSONArray jsonArray = new JSONArray(startUpData);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject temp = (JSONObject) jsonArray.get(i);
                int id = temp.optInt("id");
                int frequency =  temp.optInt("frequency");
                long startTime = temp.optLong("start_time_stamp");
                long endTime = temp.optLong("end_time_stamp");
                String defaultUrl = temp.optString("pic");
                String alternativeUrl = temp.optString("video_url");
                String type = temp.optString("type");
                // For video entries (type 2) the cached file is named after video_url instead of
                // pic.
                if (FLASH_TYPE_VIDEO.equals(type)){
                    defaultUrl = alternativeUrl;
                }
                //如果没有达到广告最大显示次数
                if (AppSettings.getInstance(appContext).getFlashAdShowCount(id) != frequency || frequency == 0) {
                    //如果在广告期限内
                    long currentTime = System.currentTimeMillis() / 1000;
                    // The entries before this check passed only if their show count has not
                    // reached frequency, or frequency is 0 for no limit; with frequency 3, an ad
                    // is skipped once shown 3 times. Ads whose start time is still ahead are left
                    // out but keep their file.
                    if (currentTime >= startTime) {
                        // Times are in seconds. An expired entry, with now past end_time_stamp,
                        // has its cached file deleted and is not kept.
                        if (currentTime > endTime) {
                            CommonUtils.printFileDirState(new File(CommonUtils.getCachepath(appContext)+IMG_DATA_PATH + (defaultUrl.substring(
                                    defaultUrl.lastIndexOf("/") + 1))).delete());
                        } else{
                            filterArray.put(temp);
                        }
                    }
                }
            }
            if (filterArray.length() > 0) {
                // One of the remaining entries is chosen uniformly at random; with two entries,
                // index 0 or 1 is equally likely.
                int position = new Random().nextInt(filterArray.length());
                JSONObject selected = filterArray.optJSONObject(position);
                if (null != selected) {
                    String defaultUrl = selected.optString("pic");
                    String alternativeUrl = selected.optString("video_url");
                    String type = selected.optString("type");
                    String id = String.valueOf(selected.optInt("id"));
                    String action = selected.optString("action");
                    String title = selected.optString("title");
                    String imageOrSound = defaultUrl;
                    if (FLASH_TYPE_VIDEO.equals(type)){
                        imageOrSound = alternativeUrl;
                    }
                    // Same file-name rule as downloadSplashImage: the last URL segment under the
                    // cache directory.
                    String path = CommonUtils.getCachepath(appContext)+IMG_DATA_PATH + (imageOrSound.substring(imageOrSound.lastIndexOf("/") + 1));
                    Uri.parse(path);
                    File image = new File(path);
                    //广告文件存在
                    if (image.exists()) {
                        // The returned string joins url, id and action with double commas, for
                        // example url,,7,,action; jumpToNext only checks that it is non-null.
                        String adActionAlternative = imageOrSound + ",," + id + ",," + action;
                        // 显示广告
                        showSplashAd(path, id, action, title, type, imageOrSound);
                        return adActionAlternative;
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Builds the agreement text with three tappable titles, each underlined, coloured blue and
     * opening code 12004 with a page under HttpConstants.WEB_HOST.
     */
    private SpannableString buildPrivacyText(){
        SpannableString spannableString;
        String privacyText = "感谢您选择糖护士。\n";
        privacyText += "我们非常重视你的个人信息和隐私保护。";
        privacyText += "为了向你提供更好的服务我们需要获得个人信息等相关授权，";
        privacyText += "在你使用我们的产品前，请仔细阅读《糖护士用户协议》、《糖护士隐私政策》、《第三方SDK目录》的最新内容。";
        privacyText += "同意并接受全部条款后，开始使用我们的产品和服务。";
        spannableString = new SpannableString(privacyText);
        // The first title's range is hard-coded to 72..79, so editing the text before it requires
        // updating that range. The other two titles are found with indexOf starting at 72 and span
        // 7 and 8 characters, their lengths. If a title is missing, indexOf returns -1 and setSpan
        // throws.
        int startIndex1 = privacyText.indexOf("糖护士隐私政策", 72);
        int startIndex2 = privacyText.indexOf("第三方SDK目录", startIndex1);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        spannableString.setSpan(underlineSpan, 72, 79, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        UnderlineSpan underlineSpan1 = new UnderlineSpan();
        spannableString.setSpan(underlineSpan1, startIndex1, startIndex1+7 , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        UnderlineSpan underlineSpan2 = new UnderlineSpan();
        spannableString.setSpan(underlineSpan2, startIndex2, startIndex2+8 , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //用户协议点击事件
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(android.view.View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", HttpConstants.WEB_HOST + "service/user_agreement");
                    ActivityRegistry.getInstance(FlashActivity.this).showActivity(12004, bundle);

            }
        };
        // Clickable spans only receive taps because showPrivacyPolicyDialog sets
        // LinkMovementMethod on the text view.
        spannableString.setSpan(clickableSpan, 72, 79, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //隐私协议点击事件
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            public void onClick(android.view.View view) {
                Bundle bundle = new Bundle();
                bundle.putString("url", HttpConstants.WEB_HOST + "service/privacy_policy");
                ActivityRegistry.getInstance(FlashActivity.this).showActivity(12004, bundle);

            }
        };
        spannableString.setSpan(clickableSpan1,startIndex1, startIndex1+7 , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //第三方SDK目录点击事件
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            public void onClick(android.view.View view) {
                Bundle bundle = new Bundle();
                bundle.putString("url", HttpConstants.WEB_HOST + "service/privacy_policy_third_party");
                ActivityRegistry.getInstance(FlashActivity.this).showActivity(12004, bundle);

            }
        };
        spannableString.setSpan(clickableSpan2, startIndex2, startIndex2+8 , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //用户协议颜色
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#4a89dc"));
        spannableString.setSpan(colorSpan, 72, 79, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor("#4a89dc"));
        spannableString.setSpan(colorSpan1, startIndex1, startIndex1+7 , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#4a89dc"));
        spannableString.setSpan(colorSpan2, startIndex2, startIndex2+8 , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
    private void requestPhonePermission(){
        // Requests READ_PHONE_STATE through RxPermissions; requestEachCombined emits one combined
        // Permission result per request.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.setLogging(true);
        rxPermissions.requestEachCombined(phonePermission).subscribe(
            new Consumer<Permission>() {
                @Override
                public void accept(Permission permission) throws Exception {
                    // Both flags are reset and then set together whenever the permission is not
                    // currently granted. showPermissionTipDialog hides its tip only when both are
                    // false.
                    phonePermissionDenied = false;
                    phonePermissionRationale = false;
                    if (!CommonUtils.checkPermission(FlashActivity.this,phonePermission)) {
                        phonePermissionDenied = true;
                    }
                    if(phonePermissionDenied){
                        phonePermissionRationale = true;
                    }
                    // Granted: broadcast success and move on to the privacy dialog. Denied but
                    // still askable: the tip dialog, whose button asks again. Denied for good: the
                    // hint dialog, which leads to the app settings page.
                    if (permission.granted) {
                        // `permission.name` is granted !
                        sendPermissionSuccessBroadcast();
                        showPrivacyPolicyDialog();
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        // Denied permission without ask never again
                        showPermissionTipDialog();
                    } else {
                        // Denied permission with ask never again
                        // Need to go to the settings
                        showPrivacyHintDialog();
                    }

                    
                }
            }
        );
    }

    private boolean hasVersionRecorded(){
        AppSettings settings = AppSettings.getInstance(
                getBaseContext());
        // 0 means no version code has been stored.
        return settings.getVersionCode()!=0;
    }

    private boolean isOldVersion(){
        AppSettings settings = AppSettings.getInstance(
                getBaseContext());
        // Below 17 counts as old, so 0 (nothing stored) counts too; for example 16 is old and 17
        // is not.
        return 17 >settings.getVersionCode();
    }


    /**
     * Runs one second after onPrivacyAgreed. It relies on appContext being set by initSyncEvents,
     * because initTasks and initCards read its active user.
     */
    private void initAll(){
        initUserData();
        initTasks();
        initCards();
    }
    private void onPrivacyAgreed(){
        // initAll is only posted, so initSyncEvents on the next line runs first and sets
        // appContext before initAll reads it.
        delayHandler.postDelayed(()-> initAll(), 1000);
        initSyncEvents();

        // Reports the agreement to the server; both outcomes are only logged.
        RequestClientProvider.getClient(this).requestJsonDataEn(ApiUrls.USER_AGREEN_PR, null,true,new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                Log.d(TAG, "onSuccess: "+response.toString() );
                Log.d(TAG, "onSuccess: 成功");
            }
            @Override
            public void onError(String error) {
                Log.d(TAG, "onError: 失败");
            }
        });
    }
    private void initUserTargets() {

        // Repeats the old-version check, so only users below 17 get the setup time reset and the
        // server fetches.
        if (isOldVersion()) {//判断是否为旧版本
            AppContext appContext = (AppContext) getApplicationContext();
            AppSettings.getInstance(getApplication()).setSetupTime(System.currentTimeMillis());

            //判断是否为临时用户, 临时用户不需要同步数据
            User user = appContext.getActiveUser();

            if (user != null && !user.isTemp()) {
                //获取UserInfo数据
                fetchUserDataInfo();
                //获取目标值
                DataSyncApi.getTargetNew(this, user.getAccessToken(), user.getSn());
                //获取UserInfo数据
                UserService.getUserInfoFromNet(this, user.getAccessToken(), user.getSn());
            }
        }
    }
    /**
     * Decides the next screen once startup work is done; called from the migration check or from
     * the handler after the migration.
     */
    private void jumpToNext() {
        // A view or push intent has already routed the user, so no second navigation happens.
        if (handledIntent) {
            return;
        }
        Bundle bundle = null;
        if (startIntent != null) {
            bundle = startIntent.getExtras();
        }
        int nextCode;
        // Current-version users get code 12000 and old-version users 12001. When an ad was shown
        // to a current-version user, the code becomes 12003, which here means wait for the ad
        // instead of navigating now.
        if (!isOldVersion())
        {
            nextCode = 12000;
        } else {
            nextCode = 12001;
        }
        //如果有广告
        if (nextCode == 12000 && null != splashData) {
            nextCode = 12003;
        }
        if (nextCode==12003) {
            // The AD_FINISH message carries the launch extras; after 4000 ms it opens code 12000
            // unless the skip button or an ad tap removes it first. The countdown started
            // alongside shows 4 down to 0.
            Message message = delayHandler.obtainMessage();
            message.obj = bundle;
            message.what = AD_FINISH;
            Log.d( "TEST_DELAY", "开始跳转倒计时");
            //规定时间内如果用户不点击则自动跳转
            delayHandler.sendMessageDelayed(message, 4000);
            showSkipCountdown(bundle);
        } else {
            // Without an ad the next screen opens at once with a fade, and this screen finishes.
            ActivityRegistry.getInstance(this).showActivity(nextCode, bundle);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

            finish();
        }
    }
    private void initCards(){
        // Non-temporary users have their type-100 cards deleted before the card data is rebuilt
        // for their sn; temporary users get the not-logged-in cards.
        if(!appContext.getActiveUser().isTemp()){
            CardDBManager.getInstance(this).deleteModelCardByType(appContext.getActiveUser().getSn(), 100);
            CardDBManager.getInstance(this).initCardDatas(appContext.getActiveUser().getSn(), false);
        }else{
            CardDBManager.getInstance(this).getNotLoginCard();
        }
    }
    private void initTasks(){
        // Non-temporary users get the refresh tag reset to 0, model tasks inserted and the task
        // list fetched; temporary users get temporary tasks.
        if(!appContext.getActiveUser().isTemp()){
            AppSettings.getInstance(this).setRefreshTag(appContext.getActiveUser().getSn(), 0);
            TaskManager.getInstance(this).insertAllModelTask(appContext.getActiveUser().getSn());
            UserService.getTaskList(appContext, appContext.getActiveUser().getSn());
        }else{
            TaskManager.getInstance(this).insertTempTask(appContext.getActiveUser().getSn());
        }
    }

    private void fetchCurrentGame(boolean isGetCardSuccess) {
        // On status -200 the whole response is stored for the user's sn, and broadcast 118 goes
        // out three seconds later. The bundle has from=getcardsuccess only when isGetCardSuccess
        // is true; initSyncEvents passes false.
        RequestClientProvider.getClient(this).requestJsonDataNew(CardGameApi.GET_USER_CURRENT_GAME,null,true, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                int status = response.optInt("s");
                if (status == -200) {
                    AppSettings.getInstance(appContext).setGameCardData(response.toString(),appContext.getActiveUser().getSn());
                    final Bundle bundle = new Bundle();
                    if (isGetCardSuccess){
                        bundle.putString("from", "getcardsuccess");
                    }
                    delayHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            UIBroadcastReceiver.sendBroadcast(appContext, 118, bundle);
                        }
                    }, 1000*3);
                }
            }
            @Override
            public void onError(String error) {

            }
        });

    }
    private void saveStartupPics(JSONArray jsonArray) throws JSONException {
        // A null, empty, [null] or null-first array clears the stored list to an empty string, so
        // pickSplashAd shows nothing on the next launch.
        if (null == jsonArray || jsonArray.length() == 0 || jsonArray.get(0) == null || "null".equals(jsonArray.get(0))
                || "[null]".equals(jsonArray.toString())) {
            saveGuardData(START_UP, "");
            return;
        }
        // The whole array is saved before the loop, so a JSONException thrown mid-loop still
        // leaves the new list stored.
        saveGuardData(START_UP, jsonArray.toString());
        for (int i = 0; i < jsonArray.length(); i++) {
            // getString throws for a missing end_time or pic, which ends the loop at that entry
            // and skips the downloads after it.
            JSONObject temp = (JSONObject) jsonArray.get(i);
            //广告结束时间
            String endTimeString = temp.getString("end_time");
            //获取图片地址
            String defaultUrl = temp.getString("pic");
            String alternativeUrl = temp.optString("video_url");
            String type = temp.optString("type");

            if (FLASH_TYPE_VIDEO.equals(type)){
                defaultUrl = alternativeUrl;
            }
            //如果是视频 并且不是wifi 则不预先缓存
            if (FLASH_TYPE_VIDEO.equals(type) && !CommonUtils.isWifi(appContext)) {
                // Video files are pre-cached only on Wi-Fi. On other networks the entry stays
                // stored but undownloaded, so pickSplashAd cannot show it until a later Wi-Fi
                // launch fetches the file.
                continue;
            }
            // Only ads whose end_time, converted to seconds, is still ahead are downloaded, and
            // only when the file is missing; an existing file is never refreshed.
            if (System.currentTimeMillis() / 1000 < CommonUtils.string2Seconds(endTimeString)) {
                //如果本地缓存不存在
                File logoPic = new File(CommonUtils.getCachepath(appContext)+IMG_DATA_PATH+ (defaultUrl.substring(defaultUrl.lastIndexOf("/") + 1)));
                if (!logoPic.exists()) {
                    new SplashDownloadTask().execute(defaultUrl);
                }
            }
        }
    }
    /**
     * @param key  键
     * @param value  值
     * 保存导航页一些相关设置
     */
    private void saveGuardData(String key, String value){
        AppSettings settings = AppSettings.getInstance(this);
        settings.setGuardShowTypeData(key, value);
    }
    private void sendPermissionSuccessBroadcast(){
        Intent intent = new Intent();
        // Announces the granted phone-state permission with an implicit broadcast; listeners must
        // register for this exact action string.
        intent.setAction("READ_PHONE_STATE_PERMISSION_SUCCESS");
        sendBroadcast(intent);
    }


    /**
     * 开屏广告显示
     * @param path 广告图片
     * @param adId 广告ID，用于记录显示次数和统计
     */
    private void showSplashAd(final String path, final String adId, final String action, final String title, String type, final String alternativeUrl) {
        // An empty path means there is no ad, so nothing is logged or counted.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        //记录广告出现
        HashMap<String,String> map = new HashMap<String, String>();
        map.put("type","打开app");
        map.put("title",adId+"-"+title);
        // Each display is logged as analytics event c33076 with title id-title; taps later log
        // c33077 with the same map.
        MobclickAgent.onEvent(FlashActivity.this,"c33076",map);
        // Type 1 shows the decoded picture file and type 2 plays the video; any other type shows
        // neither but is still counted below.
        if (FLASH_TYPE_PIC.equals(type)) {
            // The ad label is set only when adTextView has already been assigned, as initView
            // does.
            if (null != adTextView) {
                //显示广告
                adTextView = (TextView)findViewById(R.id.ad);
                adTextView.setVisibility(View.VISIBLE);
                adTextView.setText("广告");
            }
            final ImageView imageView = ((ImageView) findViewById(R.id.cm));
            imageView.setVisibility(View.VISIBLE);

            //使rl也可见
            (findViewById(R.id.rl)).setVisibility(View.VISIBLE);
            Log.d( "TEST_DELAY", "显示广告");


            // decodeFile returns null for a file it cannot decode, which leaves the image empty.
            imageView.setImageBitmap(BitmapFactory.decodeFile(path));
            Log.d( "TEST_DELAY", "显示广告 -- ");

            final Button button = (Button)findViewById(R.id.jumpbutton);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a network the tap only shows a toast, and the countdown keeps
                    // running.
                    if (!CommonUtils.isNetworkConnected(FlashActivity.this)){
                        ToastUtil.ToastMessage(FlashActivity.this,getResources().getString(R.string.no_network));
                        return;
                    }
                    // Disabled before navigating, so a second tap cannot open the target twice.
                    button.setClickable(false);

                    //移除
                    delayHandler.removeMessages(AD_FINISH);
                    // The pending AD_FINISH and the countdown are both removed; otherwise the
                    // timer would open code 12000 a second time.
                    delayHandler.removeCallbacks(countdownRunnable);
                    //记录点击
                    HashMap<String,String> map = new HashMap<String, String>();
                    map.put("type","打开app");
                    map.put("title",adId+"-"+title);
                    MobclickAgent.onEvent(FlashActivity.this,"c33077",map);
                    // 跳转到下一个页面
                    Bundle bundle = null;
                    Intent intent = getIntent();
                    if (null != intent) {
                        bundle = intent.getExtras();
                    }
                    // Falls back to an empty bundle so the action can always be attached.
                    if (null == bundle) {
                        bundle = new Bundle();
                    }
                    // The ad's action is passed under key DynamicDisplayActivity to code 12000,
                    // and after finish it also goes to JumpActivityUtils, so both the main screen
                    // and the action's target are started.
                    bundle.putString("DynamicDisplayActivity",action);
                    ActivityRegistry.getInstance(FlashActivity.this).showActivity(12000, bundle);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    finish();
                    JumpActivityUtils.jumpActivity(action,FlashActivity.this);

                }
            });
            }
        if (FLASH_TYPE_VIDEO.equals(type)){
            //显示广告
            adTextView = (TextView)findViewById(R.id.ad);
            adTextView.setVisibility(View.VISIBLE);
            adTextView.setText("广告|已WIFI预加载");
            videoView = (FixedTextureVideoView) findViewById(R.id.videoview);
            videoView.setVisibility(View.VISIBLE);
            // Sizing and playback are posted so they run after layout, when getWidth and getHeight
            // return measured sizes rather than 0.
            videoView.post(new Runnable() {
                @Override
                public void run() {
                    videoView.setFixedSize(videoView.getWidth(), videoView.getHeight());
                    videoView.invalidate();
                    videoView.setVideoPath(path);
                    videoView.start();
                }
            });

            // Same steps as the picture button, triggered by any touch event; returning false
            // leaves the event to the view.
            videoView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (!CommonUtils.isNetworkConnected(FlashActivity.this)){
                        ToastUtil.ToastMessage(FlashActivity.this,getResources().getString(R.string.no_network));
                        return false;
                    }
                    videoView.setClickable(false);

                    //移除
                    delayHandler.removeMessages(AD_FINISH);
                    delayHandler.removeCallbacks(countdownRunnable);
                    //记录点击
                    HashMap<String,String> map = new HashMap<String, String>();
                    map.put("type","打开app");
                    map.put("title",adId+"-"+title);
                    MobclickAgent.onEvent(FlashActivity.this,"c33077",map);
                    // 跳转到下一个页面
                    Bundle bundle = null;
                    Intent intent = getIntent();
                    if (null != intent) {
                        bundle = intent.getExtras();
                    }
                    if (null == bundle) {
                        bundle = new Bundle();
                    }
                    bundle.putString("DynamicDisplayActivity",action);
                    ActivityRegistry.getInstance(FlashActivity.this).showActivity(12000, bundle);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    finish();
                    JumpActivityUtils.jumpActivity(action,FlashActivity.this);
                    return false;
                }
            });

        }

        //记录本地次数
        increaseAdShowCount(adId);
        //记录当前显示时间
        AppSettings settings = AppSettings.getInstance(this);
        // Counts the display and stores its time in seconds, overwriting the time onCreate stored.
        settings.setLatestFlashShowTime(System.currentTimeMillis()/1000);
    }
    private void showSkipCountdown(final Bundle bundle) {

        skipTextView = (TextView)findViewById(R.id.skip);
        skipTextView.setVisibility(View.VISIBLE);
        skipTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RotateAnimation rotateAnimation =
                        (RotateAnimation)AnimationUtils.loadAnimation(
                                FlashActivity.this,
                                R.anim.anim_rotate);

                // Skipping shows the loading layout with a spinning logo, hides the skip text,
                // cancels the countdown and the delayed AD_FINISH, and sends AD_FINISH at once
                // with the same bundle.
                skipLayout.setVisibility(View.VISIBLE);
                logoImage.startAnimation(rotateAnimation);
                skipTextView.setEnabled(false);
                skipTextView.setVisibility(View.GONE);
                delayHandler.removeCallbacks(countdownRunnable);
                delayHandler.removeMessages(AD_FINISH);
                Message message = delayHandler.obtainMessage();
                message.obj = bundle;
                message.what = AD_FINISH;
                delayHandler.sendMessage(message);
            }
        });
        
        Log.d( "TEST_DELAY", "开始SKIP显示倒计时");
        // Posted without delay, so the first tick shows the full countdown.
        delayHandler.post(countdownRunnable);
    }
    /**
     * 弹出权限提示框，显示权限无法申请的信息
     */
    private void showPrivacyHintDialog(){
        // Full-screen hint shown when the phone permission has been denied for good.
        final Dialog dialog = new Dialog(this, R.style.full_screen_dialog);
        contentView = LayoutInflater.from(this).inflate(R.layout.layout_set_phone_permission_step1, null, true);
        dialog.setContentView(contentView);
        TextView comfirmTextView = (TextView)contentView.findViewById(R.id.pmTip);
        comfirmTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // needPermissionRetry is set before leaving, so onResume requests the permission
                // again on return from the settings page.
                needPermissionRetry = true;
                openAppSettings();
            }
        });
        TextView title1 = (TextView)contentView.findViewById(R.id.title1);
        String title1Text = title1.getText().toString();
        SpannableString spannableString = new SpannableString(title1Text);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#434a54"));
        // The coloured ranges are fixed character offsets into the layout texts; title1, title2
        // and title3 must be at least 19, 8 and 15 characters long, or setSpan throws.
        spannableString.setSpan(foregroundColorSpan,1,5,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#434a54"));
        spannableString.setSpan(foregroundColorSpan2,6,10,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan3 = new ForegroundColorSpan(Color.parseColor("#434a54"));
        spannableString.setSpan(foregroundColorSpan3,13,19,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        title1.setText(spannableString);
        TextView title2 = (TextView)contentView.findViewById(R.id.title2);
        String title2Text = title2.getText().toString();
        SpannableString spannableString2 = new SpannableString(title2Text);
        ForegroundColorSpan foregroundColorSpan4 = new ForegroundColorSpan(Color.parseColor("#434a54"));
        spannableString2.setSpan(foregroundColorSpan4,2,8,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        title2.setText(spannableString2);
        TextView title3 = (TextView)contentView.findViewById(R.id.title3);
        String title3Text = title3.getText().toString();
        SpannableString spannableString3 = new SpannableString(title3Text);
        ForegroundColorSpan foregroundColorSpan5 = new ForegroundColorSpan(Color.parseColor("#434a54"));
        spannableString3.setSpan(foregroundColorSpan5,2,8,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan6 = new ForegroundColorSpan(Color.parseColor("#434a54"));
        spannableString3.setSpan(foregroundColorSpan6,10,15,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        title3.setText(spannableString3);

        // Not cancelable, so the back key cannot dismiss it; only its button closes it.
        dialog.setCancelable(false);
        dialog.show();
    }
    private void showPrivacyPolicyDialog() {
        // Returns when the dialog is already on screen, so the permission path and onCreate cannot
        // stack two copies.
        if (privacyDialog != null && privacyDialog.isShowing()) return;
        privacyDialog = new Dialog(this, R.style.drug_time_dialog_dialog);
        privacyDialog.setContentView(R.layout.layout_privacy_agreement);
        TextView privacyExit = privacyDialog.findViewById(R.id.privacyPoverty);
        TextView privacyYes = privacyDialog.findViewById(R.id.privacyYes);
        privacyExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    /*结束应用退出时杀死进程*/
                    AppManager.getAppManager().killSelf();
            }
        });
        privacyYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                privacyDialog.dismiss();
                AppContext context = (AppContext)getApplicationContext();
                AppSettings settings = AppSettings.getInstance(context);
                // The stored agreement makes onCreate skip this dialog on later launches.
                settings.setUserAgreePrivacyPolicy("",true);
                // The deferred application init runs only after agreement. The agreement is then
                // reported to MobSDK, and onPrivacyAgreed starts this screen's normal startup.
                context.onLaterInit();
                MobSDK.submitPolicyGrantResult(true, new OperationCallback<Void>() {
                    @Override
                    public void onComplete(Void aVoid) {
                        Log.d("FlashActivity", "隐私协议授权结果提交：成功");
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        Log.d("FlashActivity", "隐私协议授权结果提交：失败");
                    }
                });
                onPrivacyAgreed();
            }
        });
        TextView privacyView = privacyDialog.findViewById(R.id.privacyContent);
        privacyView.setText(buildPrivacyText());
        // LinkMovementMethod is what lets the ClickableSpan titles react to taps.
        privacyView.setMovementMethod(LinkMovementMethod.getInstance());
        privacyDialog.setCancelable(false);
        privacyDialog.show();
    }
    private void openAppSettings() {
        // Opens the system details page for this package, where the user can grant the permission
        // by hand.
        startActivityForResult(new Intent().setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.fromParts("package",getApplicationContext().getPackageName(), null)),
                1000);
    }
    
    /**
     * 记录广告显示次数
     * @param adId
     */
    private void increaseAdShowCount(String adId) {
        AppSettings settings = AppSettings.getInstance(appContext);
        // adId is a decimal string here because showSplashAd receives String.valueOf of an int;
        // the stored count rises by one, for example from 2 to 3.
        int guardShowTypeData = settings.getFlashAdShowCount(Integer.parseInt(adId));
        settings.setFlashAdShowCount(Integer.parseInt(adId), ++guardShowTypeData);
    }
    /**
     * Ticks every second while countdown is at least 0, writing the value through the
     * skip_countdown_text format. Starting at 4 it shows 4, 3, 2, 1 and 0 over four seconds; one
     * more run then drops countdown to -2 without reposting. Removing its callbacks stops it.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            //倒计时显示
            Log.d("TEST_DELAY", "timeCount - " + countdown);
            String skipCountdownText = getResources().getString(R.string.skip_countdown_text);
            if (countdown >= 0) {
                delayHandler.postDelayed(countdownRunnable, 1000);
                skipTextView.setText(String.format(Locale.US, skipCountdownText, countdown));
            }

            countdown--;
        }
    };
    /**
     * Caches the views used by the skip countdown and the ad label; only onCreate's normal launch
     * path calls it.
     */
    private void initView(){
        skipTextView = (TextView)findViewById(R.id.skip);
        logoImage = (ImageView)findViewById(R.id.logoLoading);
        skipLayout = (LinearLayout)findViewById(R.id.skipLayout);
        adTextView = (TextView)findViewById(R.id.ad);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flags hide the status bar while the splash is shown.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // A single handler serves every delay and message of this screen; the no-argument
        // constructor binds it to the main thread's looper, since onCreate runs there.
        delayHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Case 0 shows the loading dialog; case 1 does nothing.
                    case 0:
                        // 显示LOADING
                        if (null != loadingDialog) {
                            loadingDialog.show(FlashActivity.this, getString(R.string.loading_waiting), false);
                        }
                        break;
                    case 1:
                        break;
                    // Case 2 reports a failed migration with a toast and still continues to
                    // jumpToNext.
                    case 2:
                        if (null != loadingDialog && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        //版本数据迁移失败
                        Toast.makeText(FlashActivity.this, R.string.version_migration_failed, Toast.LENGTH_SHORT).show();
                        jumpToNext();
                        break;
                    case AD_FINISH:
                        // While the activity is not resumed, navigation is postponed: the bundle
                        // is kept and onResume resends the message, so the next screen is never
                        // opened from the background.
                        if (!resumed) {
                            adFinishPending = true;
                            adFinishBundle = (Bundle) msg.obj;
                            return;
                        }
                        Log.d( "TEST_DELAY", "跳转倒计时 - 时间到");
                        ActivityRegistry.getInstance(FlashActivity.this).showActivity(
                                12000, (Bundle) msg.obj);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        finish();
                        break;
                    // Any other what value dismisses the loading dialog and continues with
                    // jumpToNext.
                    default:
                        if (null != loadingDialog && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        jumpToNext();
                        break;
                }
            }
        };

        contentView = View.inflate(this, R.layout.look_flash, null);
        setContentView(contentView);
        // 记录当前的显示时间
        AppSettings settings = AppSettings.getInstance(this);
        // Stores the launch time in seconds; showSplashAd overwrites it when an ad is shown.
        settings.setLatestFlashShowTime(System.currentTimeMillis()/1000);
        adContainer = (FrameLayout)findViewById(R.id.fl);
        AppSettings appSettings = AppSettings.getInstance(this);
        //未同意隐私协议时弹出协议
        if(!appSettings.getUserAgreePrivacyPolicy("")) {
            showPrivacyPolicyDialog();
        }else {
            // With a stored agreement, startup begins before the intents are examined.
            // handledIntent, set below, still stops jumpToNext, which runs at the earliest about
            // one second later through initAll.
            onPrivacyAgreed();

            // A matching view intent has already been routed, so this screen closes right away.
            if(handleViewIntent(getIntent())){ //来自 url 的intent, 直接结束当前页面
                handledIntent = true;
                finish();
            } else {
                // Push intents keep the screen open for one second, so the 200 ms dispatch on
                // delayHandler runs before finish.
                if(handlePushIntent(getIntent())){
                    handledIntent = true;
                    //延迟 1秒后结束当前Activity
                    delayHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1000);
                }else {
                    if(isOldVersion()) {
                        //清除缓存中的数据
                        AppSettings.getInstance(this).setGuardShowTypeData("START_UP" + 0, "");
                        AppSettings.getInstance(this).setGuardShowTypeData("START_UP" + 1, "");
                    }
                    initView();

                    // No stored version means a first install, so the install time is recorded.
                    if(!hasVersionRecorded()) {
                        AppSettings.getInstance(this).setUserInstallTime(System.currentTimeMillis());
                    }
                }
            }
        }

    }
    @Override
    protected void onDestroy() {
        Log.d( "TEST_DELAY", "Flash - onDestroy");
        // Removes the countdown and any pending AD_FINISH, so neither runs against a destroyed
        // activity.
        delayHandler.removeCallbacks(countdownRunnable);
        delayHandler.removeMessages(AD_FINISH);

        super.onDestroy();
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        CommonUtils.writeToSdForce("FlashActivity->onNewIntent");

        // A reused instance only handles pushes; view intents and the normal startup flow are not
        // repeated.
        handlePushIntent(intent);
    }

    @Override
    protected void onPause() {
        Log.d( "TEST_DELAY", "Flash - onPause");

        super.onPause();

        // Cleared so an AD_FINISH arriving now is deferred until onResume.
        resumed=false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
          // Code 100 broadcasts success whatever grantResults hold; code 766 checks the first
          // result.
          switch (requestCode) {
              case 100:
                  if (100 == requestCode) {
                      sendPermissionSuccessBroadcast();
                  }
                  break;
              case 766:
                  // An empty result means the request was interrupted, so nothing is done.
                  if (grantResults.length == 0) {
                      return;
                  }
                  if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                      sendPermissionSuccessBroadcast();
                      AppSettings.getInstance(appContext).setUSER_PERMISSION(true);
                  } else {
                      Log.e("FlashActivity", "IMEI权限拒绝");
                      // On denial, an explanation toast is shown when the system still allows
                      // asking, and the request is sent again with the same code.
                      boolean flag = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE);
                      if (flag) {
                          ToastUtil.ToastMessage(this, R.string.explain_imei);
                      }
                      ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.READ_PHONE_STATE}, 766);
                  }
                  break;
              default:
                  super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    @Override
    protected void onResume() {
        Log.d( "TEST_DELAY", "Flash - onResume");

        super.onResume();
        resumed=true;
        // Replays an AD_FINISH that arrived while paused or stopped, with the bundle it carried.
        if (adFinishPending) {
            adFinishPending = false;
            delayHandler.sendMessage(delayHandler.obtainMessage(AD_FINISH, adFinishBundle));
        }
        // Set when the user was sent to the app settings; asking again here picks up a permission
        // granted there.
        if (needPermissionRetry) {
            needPermissionRetry = false;
            requestPhonePermission();
        }
    }

    @Override
    protected void onStop() {
        Log.d( "TEST_DELAY", "Flash - onStop");

        super.onStop();


        resumed = false;

        // The ad video stops playing once the screen is no longer visible.
        if (null != videoView) {
            videoView.stopPlayback();
        }
    }


    /**
     * True between onResume and the next onPause or onStop; AD_FINISH navigates only while this is
     * true.
     */
    private boolean resumed=false;
    /**
     * Set when AD_FINISH arrived while not resumed; onResume clears it and resends the message.
     */
    private boolean adFinishPending = false;
    /**
     * Launch extras carried by the deferred AD_FINISH message.
     */
    private Bundle adFinishBundle;
    /**
     * 当权限弹窗提示时，弹出该窗口
     */
    public void showPermissionTipDialog(){
        // Dialog for a denied but still askable permission. Its button asks again, looping through
        // requestPhonePermission until the permission is granted or denied for good.
        final Dialog dialog = new Dialog(this, R.style.full_screen_dialog);
        contentView = LayoutInflater.from(this).inflate(R.layout.activity_flash, null, true);
        dialog.setContentView(contentView);
        RelativeLayout relativeLayout = (RelativeLayout)contentView.findViewById(R.id.tip_layout);
        RelativeLayout loadingLayout = (RelativeLayout)contentView.findViewById(R.id.loading_layout);
        // Both flags are false only when the permission is currently granted, and only then is the
        // tip block hidden.
        if (!phonePermissionRationale && !phonePermissionDenied) {
            relativeLayout.setVisibility(View.GONE);
        }

        TextView pmTextView = (TextView)contentView.findViewById(R.id.pmTip);
        pmTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                requestPhonePermission();
            }
        });

        dialog.setCancelable(false);
        dialog.show();
    }
}
