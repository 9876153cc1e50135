/*
 * Final registration step, where the user picks a role. The family button puts dmtype 5 into the
 * bundle and submits; the patient button hands the bundle to another route instead. Submitting
 * first sends a signed register request built from the bundle and then uploads the profile.
 * Third-party sign-ins, and retries after a successful registration, upload only the profile. One
 * shared requestCallback handles the upload result: it stores the UserInfo, opens the main screen
 * if needed and sends a broadcast. A UI-thread handler closes the loading dialog. For third-party
 * sign-ins, onCreate also downloads the stored icon in the background and uploads it as the head
 * photo.
 */
package com.mirelor.user.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.mirelor.R;

import app.util.CommonUtils;
import app.util.FileUploader;
import app.util.StringUtils;
import app.util.ToastUtil;

import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.common.ui.activities.BaseBaseActivity;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.main.ui.MainActivity;
import com.mirelor.main.ui.guard.GuardActivity;
import com.mirelor.main.ui.guard.GuardInstalledActivity;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.db.bean.UserInfo;
import com.umeng.analytics.MobclickAgent;

import app.router.ModuleRouter;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import app.prefs.AppSettings;

import app.database.UserDbManager;

import app.api2.RegisterHelper;
import app.api2.ApiUrls;

import app.net.ResultCallback;
import app.net.RequestHelper;
import app.net.RequestClientProvider;

import app.log.LogUtils;

import app.analytics.SyncClient;

import app.monitor.ReminderDao;

import app.activityrouter.ActivityRouter;

import app.photopicker.PhotoBitmapUtils;

/**
 * The registered flag and requestTime live for the whole activity, so repeated clicks after a
 * failure reuse them instead of starting over.
 */
public class UserSelectIdentity extends BaseBaseActivity implements View.OnClickListener {


    /**
     * 标识成员
     */
    public static final int SELECTED_PATIENT = 0;
    /**
     * updateIdentitySelection checks only for SELECTED_PATIENT; any other value styles the family
     * button as selected.
     */
    public static final int SELECTED_FAMILY = 1;


    //形象筒按钮域
    private TextView familyButton;
    private TextView patientButton;
    private TextView familyText;
    private TextView patientText;
    private LoadingDialog progressDialog;
    private Activity activity;
    private Bundle extras;
    /**
     * Built once in initCallback and passed to every RegisterHelper.uploadInfo call in this
     * screen.
     */
    private ResultCallback<JSONObject> requestCallback;
    /**
     * Becomes true once the register request succeeds, so later submits only upload the profile
     * instead of registering again.
     */
    private boolean registered = false;
    /**
     * 视图层更新处理定义
     */
    private Handler dismissHandler;

    /**
     * Epoch seconds of the first register attempt, with 0 meaning unset. It is set once, so
     * retries send the same requestId and therefore the same sign.
     */
    private long requestTime = 0;
    /**
     * Used to delay the broadcast after the main screen is launched.
     */
    private Handler handler = new Handler();
    /**
     * 上传头像的文件操作
     */
    private AppContext appContext;
    /**
     * Written by DownloadIconTask with the compressed copy of the downloaded icon.
     */
    private File cutPhotoFile;

    /**
     * Loads the active user's stored UserInfo by sn, or creates one holding only that sn, then
     * overwrites seven profile fields from the bundle. Missing keys read as 0, which is the Bundle
     * default. extras must not be null. Nothing is saved here; the upload callback stores the
     * result with addUserInfo.
     */
    public static UserInfo getUploadInfo(Context context,Bundle extras){
        AppContext app = (AppContext)context.getApplicationContext();
        UserDbManager userDbManager = UserDbManager.getInstance(context);
        UserInfo info = userDbManager.getUserInfoBySn(app.getActiveUser().getSn());

        if(info == null) {
            info = new UserInfo();
            info.setSn(app.getActiveUser().getSn());
        }

        info.setBirth(extras.getLong("birth"));
        info.setDiagnosis(extras.getLong("diagnosis"));
        info.setDmType(extras.getInt("dmtype"));
        info.setGender(extras.getInt("gender"));
        info.setHeight(extras.getInt("height"));
        info.setWeight(extras.getInt("weight"));
        info.setTreat(extras.getInt("treat"));

        return info;
    }

    /**
     * 创建AsyncTask
     * 异步加载ICon
     */
    public class DownloadIconTask extends AsyncTask<String, Void, Bitmap> {
        /**
         * Returns null on a non-200 status or on any exception. The finally block shuts down the
         * connection manager, even when the catch returns early.
         */
        private Bitmap downloadBitmap(String url) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpGet request = new HttpGet(url);
            HttpResponse response;

            Bitmap b = null;
            try {
                response = httpclient.execute(request);
                if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
                    HttpEntity httpEntity = response.getEntity();
                    byte[] bts = EntityUtils.toByteArray(httpEntity);
                    // decodeByteArray returns null for bytes it cannot decode, and onPostExecute
                    // treats that the same as a failed download.
                    b = BitmapFactory.decodeByteArray(bts, 0,
                            bts.length);
                }

            } catch (Exception e) {
                return b;
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            return b;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // Runs on the UI thread; a null bitmap means no toast, no file and no upload.
            if(result!=null) {

                ToastUtil.ToastMessage(UserSelectIdentity.this, UserSelectIdentity.this.getString(R.string.first_update));

                // The file is named with the current milliseconds plus ".jpg", so each download
                // writes a new file. The save directory is created first if it does not exist.
                String filename = String.valueOf(System.currentTimeMillis());
                File cutPath = new File(AppSettings.SAVE_CUT_PHO_PATH);

                if (!cutPath.exists()) {
                    CommonUtils.printFileDirState(cutPath.mkdirs());
                }

                cutPhotoFile = new File(cutPath+File.separator+filename+".jpg");
                PhotoBitmapUtils.compressBmpToFile(result, cutPhotoFile, false);

                //准备开始上传裁剪图片
                String cutfilePath = cutPhotoFile.getAbsolutePath();
                // Uploads the compressed file to the head photo endpoint through FileUploader,
                // with no callback passed.
                uploadHeadPhoto(cutfilePath);

            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // params[0] is the icon URL that onCreate reads from AppSettings.
            return downloadBitmap(params[0]);
        }


    }

    /**
     * 初始化UI
     */
    private void initView(){
        //形象筒按钮初化定义
        familyButton = (TextView)findViewById(R.id.family_button);
        patientButton = (TextView)findViewById(R.id.patient_button);
        familyText = (TextView)findViewById(R.id.family_text);
        patientText = (TextView)findViewById(R.id.patient_text);
        familyButton.setOnClickListener(this);
        patientButton.setOnClickListener(this);
    }

    /**
     * request回调
     */
    private void initCallback(){
        // The null check makes repeated calls keep the first instance.
        if(requestCallback == null){
            requestCallback = new ResultCallback<JSONObject>() {
                @Override
                public void onError(String errorMsg) {
                    // Both outcomes close the loading dialog. registerUser's success path leaves
                    // the dialog open on purpose so that this callback closes it.
                    dismissProgress();
                    ToastUtil.ToastMessage(activity, errorMsg);
                }

                @Override
                public void onSuccess(JSONObject response) {

                    dismissProgress();

                    RequestHelper.requestComplete(response, new RequestHelper.RequestCallback() {
                        @Override
                        public void success(String data) {
                            try {
                                JSONObject obj  = new JSONObject(data);
                                String code = obj.optString("code");
                                // Rebuilds the UserInfo from the current extras, attaches the code
                                // returned by the server and stores it locally.
                                UserInfo info = UserSelectIdentity.getUploadInfo(activity,extras);
                                info.setCode(code);
                                UserDbManager.getInstance(activity).addUserInfo(info);

                                //设置跳转标识，如果是注册则直接跳往主页面。
                                String registerName = null;
                                if(extras!=null) {
                                    registerName = extras.getString("registerName");
                                }

                                // Third-party sign-in sets the login-from-register flag with no
                                // toast. A non-empty registerName shows the success toast and sets
                                // the flag. Any other case shows the mail toast and leaves the
                                // flag unset.
                                if(extras!=null&&extras.getBoolean("isThird",false)){
                                    AppSettings.getInstance(getApplicationContext()).setLoginFromRegister(true);
                                }else if(!StringUtils.isEmpty(registerName)){
                                    ToastUtil.ToastMessage(activity,activity.getResources().getString(R.string.user_login_success));
                                    AppSettings.getInstance(getApplicationContext()).setLoginFromRegister(true);
                                } else {
                                    ToastUtil.ToastMessage(activity,activity.getString(R.string.user_registered_mail));
                                }

                                final Bundle data1 = new Bundle();
                                data1.putString("from", "register");
                                int delayTime = 0; //设置跳转标识，如果是注册则直接跳往主页面。
                                AppSettings.getInstance(UserSelectIdentity.this).setFrom("register");
                                // If MainActivity is not in the activity stack, it is launched and
                                // the broadcast waits 200 ms. Otherwise the broadcast is posted
                                // with no delay.
                                if(!AppManager.getAppManager().containsActivity(MainActivity.class)) {
                                    ModuleRouter.getInstance(activity).showActivity("main", 12000);
                                    delayTime=200;

                                }

                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        //execute the task
                                        UIBroadcastReceiver.sendBroadcast(activity, 2, data1);

                                    }
                                }, delayTime);
                                // This runs right away, before the delayed broadcast fires.
                                AppManager.getAppManager().finishLoginRegisterForget();

                            } catch (JSONException e) {
                                // A parse failure is only logged; the dialog was already dismissed
                                // above.
                                LogUtils.printThrowable(e);
                            }
                        }

                        @Override
                        public void error(int code, String msg) {
                            ToastUtil.ToastMessage(activity,msg);
                        }
                    });
                }
            };
        }
    }

    /**
     * 注册用户
     */
    private void registerUser(){

        //注册登录注册接口
        String user = extras.getString("registerName");
        // The password is sent as its MD5 hash, and the same hash is later stored on the saved
        // User.
        String pass = StringUtils.MD5(extras.getString("registerPass"));

        String requestid = String.valueOf(requestTime);
        String deviceid = StringUtils.MD5(StringUtils.genUUID(this));
        // Picks email or mobile mode from CommonUtils.isNotChinese; the value is sent as "mode"
        // and also feeds the sign.
        String realm = CommonUtils.isNotChinese(this)?"User_Email":"User_Mobile";
        String tempAccount = extras.getString("phoneNumber");
        String code = extras.getString("phoneCode");
        // Sign chain: _user hashes the user name, the hashed password, the realm and the phone
        // number together. The sign then hashes deviceid + _user + requestid. Changing any input
        // or its order changes the sign.
        String _user = StringUtils.MD5(user+pass+realm+tempAccount);
        String _sign = deviceid + _user + requestid;
        _sign = StringUtils.MD5(_sign);

        String source = CommonUtils.getChannel(activity);
        Map<String, String> params = new HashMap<>();
        // Whole seconds; this value is sent as ctime and also feeds csign.
        String ctime = String.valueOf(System.currentTimeMillis()/1000L);
        params.put("ctime", ctime);

        JSONObject data = new JSONObject();
        try {
            data.put("code", code);
            data.put("mode", realm);
            data.put("value", tempAccount);
            data.put("user", user);
            data.put("pass",pass);
            data.put("requestId", requestid);
            data.put("deviceId", deviceid);
            data.put("sign", _sign);
            data.put("source", source);
            // For this one channel source, the request also carries a fresh UUID, the push client
            // id and a check value that is a double MD5 of source plus that UUID.
            if("leyu".equals(source)) {
                String ixinid = StringUtils.genUUID(this);
                data.put("channel", source);
                data.put("uuid", ixinid);
                data.put("ixinid", AppSettings.getInstance(activity).getPushClientId());

                data.put("checkValue", StringUtils.MD5(StringUtils.MD5(source + ixinid) + "leyu"));
            }

        } catch (JSONException e) {
            // A failed put is only logged, and the partly filled object is still sent.
            LogUtils.printThrowable(e);
        }

        params.put("cdata", data.toString());
        // csign is the MD5 of (MD5 of ctime + the cdata JSON) joined with a fixed suffix. The JSON
        // string hashed here must be the same one put into params.
        String key = StringUtils.MD5(ctime+data.toString());
        params.put("csign", StringUtils.MD5(key+"CSIGN_SECRET_PLACEHOLDER"));

        //请求注册接口
        RequestClientProvider.getClient(this).requestJsonData(ApiUrls.register, params, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String errorMsg) {
                dismissProgress();
                ToastUtil.ToastMessage(getApplicationContext(), errorMsg);            }

            @Override
            public void onSuccess(JSONObject response) {

                RequestHelper.requestComplete(response,new RequestHelper.RequestCallback() {
                    @Override
                    public void success(String data) {

                        // An empty body or the literal "null" saves nothing and falls through to
                        // dismissProgress.
                        if ((!TextUtils.isEmpty(data)) && (!"null".equals(data))) {
                            try {
                                //注册成功，保存用户并切换为当前用户
                                User user = User.fromJSON(new JSONObject(data));
                                user.setActived(true);
                                user.setTemp(false);
                                user.setPassword(StringUtils.MD5(extras.getString("registerPass")));

                                UserDbManager db = UserDbManager.getInstance(activity);
                                // Updates the stored user when the sn already exists, otherwise
                                // adds it, then makes it the active user.
                                User localUser = db.queryUserBySn(user.getSn());
                                if (null != localUser) {
                                    db.updateUser(user);
                                } else {
                                    db.addUser(user);
                                }
                                db.switchActivedUser(user.getSn(), false);
                                try{
                                    // Closes the earlier login and registration screens; any
                                    // exception is logged and does not stop the steps below.
                                    AppManager.getAppManager().finishActivity(UserRegisterActivity.class);
                                    AppManager.getAppManager().finishActivity(UserCheckCodeActivity.class);
                                    AppManager.getAppManager().finishActivity(GuardActivity.class);
                                    AppManager.getAppManager().finishActivity(GuardInstalledActivity.class);
                                    AppManager.getAppManager().finishActivity(UserLoginByPhoneActivity.class);
                                } catch (Exception e){
                                    LogUtils.printThrowable(e);
                                }

                                // The dialog stays open here; requestCallback dismisses it when
                                // the profile upload finishes.
                                RegisterHelper.uploadInfo(activity, extras, requestCallback);
                                //注册成功后，再次提交时只上传用户信息
                                registered = true;
                                //创建默认测量计划
                                ReminderDao.getInstance(UserSelectIdentity.this.getApplicationContext()).insertDefaultMonitorPlan(user.getSn());
                                AppSettings.getInstance(UserSelectIdentity.this.getApplicationContext()).setMonitorEnable(user.getSn(),"mps", true);
                                //通知计划的同步
                                SyncClient.sendSyncEvent(UserSelectIdentity.this.getApplicationContext(),9012, user.getSn(),true,false);
                                SyncClient.sendWorkEvent(UserSelectIdentity.this.getApplicationContext(),9031, user.getSn(), null);
                                return;
                            } catch (JSONException e) {
                                LogUtils.printThrowable(e);
                            }
                        }
                        // Reached when the data is empty or JSON parsing fails.
                        dismissProgress();
                    }

                    @Override
                    public void error(int code, String msg) {
                        dismissProgress();
                        if ((!TextUtils.isEmpty(msg)) && (!"null".equals(msg))) {
                            ToastUtil.ToastMessage(getApplicationContext(), msg);
                        }
                    }
                });
            }
        });
    }

    /**
     * 提交注册
     */
    private void submitRegistration(){
        // With no network the screen shows a toast only; no request is sent and no state changes.
        if(CommonUtils.isNetworkConnected(activity)){

            //提交
            if(extras!=null&&extras.getBoolean("isThird",false)){
                //第三方登录的注册，直接上传用户信息
                RegisterHelper.uploadInfo(activity, extras, requestCallback);
            } else {
                //loading框未显示时才显示
                if(!progressDialog.isShowing()&&!isFinishing()) {
                    progressDialog.show(activity, getString(R.string.user_registration_submitting), false);
                }


                if(registered){
                    RegisterHelper.uploadInfo(activity,extras,requestCallback);
                } else {
                    // Only the first attempt sets requestTime, so later retries keep the same
                    // requestId.
                    if (requestTime == 0) {
                        requestTime = System.currentTimeMillis() / 1000;
                    }

                    registerUser();
                }
            }
        } else {

            ToastUtil.ToastMessage(activity,getResources().getString(R.string.err_network_exceptions));
        }
    }

    /**
     * 删除loading框
     */
    private void dismissProgress(){
        // Dismissal goes through a message to the handler created in onCreate. That handler is
        // bound to the UI thread's looper, so the dialog is always closed on the UI thread.
        Message msg = dismissHandler.obtainMessage();
        msg.what  =  1;
        dismissHandler.sendMessage(msg);
    }


    /**
     * 更新选择样式
     *
     * @param selectedItem 点击项
     */
    private void updateIdentitySelection(int selectedItem){
        if(selectedItem == SELECTED_PATIENT){
            patientButton.setBackgroundResource(R.drawable.identity_button_selected);
            familyButton.setBackgroundResource(R.drawable.identity_button_normal);
            patientText.setTextColor(getResources().getColor(R.color.main_title_text));
            familyText.setTextColor(getResources().getColor(R.color.main_title_text_gray));
        } else {
            patientButton.setBackgroundResource(R.drawable.identity_button_normal);
            familyButton.setBackgroundResource(R.drawable.identity_button_selected);
            patientText.setTextColor(getResources().getColor(R.color.main_title_text_gray));
            familyText.setTextColor(getResources().getColor(R.color.main_title_text));
        }
    }

    /**
     * 上传头像到服务器
     * @param path
     */
    private void uploadHeadPhoto(String path) {
        FileUploader.uploadFile(appContext, ApiUrls.uploadHeadPhoto, path, null);
    }

    @Override
    public void onClick(View view) {
        int id  = view.getId();
        // dmtype 5 is put into the shared bundle before submitting, so the profile built from
        // extras carries it.
        if(id == R.id.family_button) {
            updateIdentitySelection(SELECTED_FAMILY);
            MobclickAgent.onEvent(getBaseContext(), "c195");
            MobclickAgent.onEvent(getBaseContext(), "c207");
            extras.putInt("dmtype", 5);
            submitRegistration();

        } else if(id == R.id.patient_button) {
            updateIdentitySelection(SELECTED_PATIENT);
            MobclickAgent.onEvent(getBaseContext(), "c196");
            // The patient choice submits nothing here; the bundle, including the fields set by
            // earlier screens, is passed on to another route.
            ActivityRouter.getInstance(this).showActivity(2234, extras);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_select_identity);
        setTitle(getString(R.string.user_identity));
        progressDialog = LoadingDialog.getInstance();

        appContext = (AppContext)getApplicationContext();
        if(getIntent()!=null) {
            extras = getIntent().getExtras();
        }
        activity = this;

        initView();
        hiddenBack(true);
        //回调
        initCallback();
        //关闭loading框
        dismissHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {

                if(msg.what  == 1) {
                    if(progressDialog!=null&&progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                }
                super.handleMessage(msg);
            }
        };
        // Third-party sign-ins download the stored icon URL in the background and then upload it
        // as the head photo.
        if(extras!=null&&extras.getBoolean("isThird",false)) {
            DownloadIconTask task = new DownloadIconTask();
            task.execute(AppSettings.getInstance(this).getIcon());
        }

    }



    /**
     * 屏蔽系统自带返回键，按下无反应
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key returns false without calling super, so the default back handling never
        // runs; every other key goes through super.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
