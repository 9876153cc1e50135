/*
 * Runs a registration screen with an animated three-step guide: tapping each choice slides it away
 * and reveals the next step, and the last step shows two ways to finish. The manual way first
 * registers the account with a signed, MD5-hashed request built from the intent extras, then
 * stores and activates the returned user, closes earlier registration and login screens and
 * uploads the profile fields. The upload callback stores a UserInfo record, then opens the main
 * module or just finishes. The infoUploaded and requestTime fields carry state across retries, and
 * two main-thread Handlers sequence the guide and close the loading dialog.
 */
package com.mirelor.user.main;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import app.util.StringUtils;
import app.util.ToastUtil;
import app.util.CommonUtils;

import com.ant.liao.GifView;
import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.common.ui.activities.BaseBaseActivity;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.main.ui.guard.GuardActivity;
import com.mirelor.main.ui.guard.GuardInstalledActivity;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.db.bean.UserInfo;
import com.umeng.analytics.MobclickAgent;

import app.router.ModuleRouter;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.prefs.AppSettings;

import app.database.UserDbManager;

import app.api2.RegisterHelper;
import app.api2.ApiUrls;

import app.net.ResultCallback;
import app.net.RequestClientProvider;
import app.net.RequestHelper;

import app.monitor.ReminderDao;
import app.analytics.SyncClient;
import app.log.LogUtils;
import app.activityrouter.ActivityRouter;

/*******************************************************************************
 * 选择完善资料方式，手动或扫描血糖仪
 */
public class ENUserSelectIdentity extends BaseBaseActivity implements View.OnClickListener {
    private TextView firstOptionView;
    private TextView secondOptionView;
    private LoadingDialog loadingDialog;
    /**
     * Extras from the launching intent. They hold the registration and profile values, receive
     * dmtype before the manual submit, and are passed on unchanged when the other option is
     * chosen.
     */
    private Bundle registerArgs;
    /**
     * Holds this activity so the anonymous callbacks can reach it, since inside them "this" means
     * the callback.
     */
    private Activity activity;
    /**
     * Created once in onCreate and shared by the two upload calls in registerAccount and
     * submitRegistration, so both end in the same storage and navigation.
     */
    private ResultCallback<JSONObject> uploadCallback;
    private GifView gifStep1;
    private GifView gifStep2;
    private GifView gifStep3;
    private ImageView firstStepImage;
    private ImageView secondStepImage;
    private ImageView thirdStepImage;
    private TextView firstStepText;
    private TextView secondStepText;
    private TextView thirdStepText;
    private ImageView firstStepIcon;
    private ImageView secondStepIcon;
    private ImageView thirdStepIcon;
    private TextView firstChoiceText;
    private TextView secondChoiceText;
    private ScrollView scrollView;

    /**
     * Becomes true once registration has succeeded and the profile upload has started. After that,
     * submitRegistration skips registerAccount, so another tap only repeats the upload instead of
     * registering the same account again.
     */
    private boolean infoUploaded = false;
    /**
     * Seconds since the epoch, fixed on the first submit and kept for later retries. It becomes
     * requestId and is folded into the sign, so a repeated registration attempt sends the same id;
     * zero means it is not yet set.
     */
    private long requestTime = 0;
    /**
     * Closes the loading dialog when message 1 arrives and only if the dialog is showing. The
     * network callbacks reach it through dismissLoading.
     */
    private Handler dialogHandler = new Handler() {
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 1:
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Drives the guide. Message 1 ends step one and shows the second choice. Tapping that choice
     * sends 2, which shows step two and queues 3; message 3 ends step two and shows the first
     * choice. Tapping that sends 4, which shows step three and queues 5. Message 5 ends step three
     * and reveals both option views.
     */
    private Handler stepHandler = new Handler() {
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 1: {
                    gifStep1.setVisibility(View.GONE);
                    firstStepText.setVisibility(View.VISIBLE);
                    firstStepIcon.setVisibility(View.VISIBLE);
                    secondChoiceText.setVisibility(View.VISIBLE);
                    break;
                }
                case 2: {
                    secondStepImage.setVisibility(View.VISIBLE);
                    gifStep2.setVisibility(View.VISIBLE);

                    // Ends this step one second later, so the GIF plays before the finished text
                    // and check icon replace it.
                    Message message = stepHandler.obtainMessage();
                    message.what = 3;
                    stepHandler.sendMessageDelayed(message, 1000);

                    // Scrolls a fixed 500 pixels down so the newly shown step comes into view
                    // below the earlier ones.
                    scrollView.scrollBy(0, 500);
                    break;
                }
                case 3: {
                    gifStep2.setVisibility(View.GONE);
                    secondStepText.setVisibility(View.VISIBLE);
                    secondStepIcon.setVisibility(View.VISIBLE);
                    firstChoiceText.setVisibility(View.VISIBLE);
                    scrollView.scrollBy(0, 500);
                    break;
                }
                case 4: {
                    thirdStepImage.setVisibility(View.VISIBLE);
                    gifStep3.setVisibility(View.VISIBLE);

                    Message message = stepHandler.obtainMessage();
                    message.what = 5;
                    stepHandler.sendMessageDelayed(message, 1000);

                    scrollView.scrollBy(0, 500);
                    break;
                }
                case 5: {
                    gifStep3.setVisibility(View.GONE);
                    thirdStepText.setVisibility(View.VISIBLE);
                    thirdStepIcon.setVisibility(View.VISIBLE);
                    firstOptionView.setVisibility(View.VISIBLE);
                    secondOptionView.setVisibility(View.VISIBLE);
                    break;
                }
                default: {
                    break;
                }
            }
        }
    };

    /**
     * Posts the dismissal to dialogHandler instead of dismissing directly, so the dialog is closed
     * on the looper of the thread that created the activity, whichever thread the calling callback
     * runs on.
     */
    private void dismissLoading() {
        Message msg = this.dialogHandler.obtainMessage();
        msg.what = 1;

        this.dialogHandler.sendMessage(msg);
    }

    /***************************************************************************
     * 获取用户注册时上传的附加信息
     *
     * @param context 上下文
     * @return UserInfo
     */
    public static UserInfo getUploadInfo(Context context, Bundle args) {
        AppContext appContext = ((AppContext) context.getApplicationContext());
        UserInfo info = UserDbManager.getInstance(context).getUserInfoBySn(
                appContext.getActiveUser().getSn());
        if (info == null) {
            info = new UserInfo();
            info.setSn(appContext.getActiveUser().getSn());
        }
        info.setBirth(args.getLong("birth"));
        info.setDiagnosis(args.getLong("diagnosis"));
        info.setDmType(args.getInt("dmtype"));
        info.setGender(args.getInt("gender"));
        info.setHeight(args.getInt("height"));
        info.setWeight(args.getInt("weight"));
        info.setTreat(args.getInt("treat"));

        return info;
    }

    private void initView() {
        scrollView = findViewById(R.id.layout_scrollview_container);
        gifStep1 = findViewById(R.id.gif_step1);
        gifStep2 = findViewById(R.id.gif_step2);
        gifStep3 = findViewById(R.id.gif_step3);

        // All three GIF views load the same guide drawable; each is hidden again once its step
        // finishes.
        gifStep1.setGifImageType(GifView.GifImageType.SYNC_DECODER);
        gifStep1.setGifImage(R.drawable.guide);
        gifStep2.setGifImageType(GifView.GifImageType.SYNC_DECODER);
        gifStep2.setGifImage(R.drawable.guide);
        gifStep3.setGifImageType(GifView.GifImageType.SYNC_DECODER);
        gifStep3.setGifImage(R.drawable.guide);

        firstStepImage = findViewById(R.id.figure_step1);
        secondStepImage = findViewById(R.id.figure_step2);
        thirdStepImage = findViewById(R.id.figure_step3);

        firstStepText = findViewById(R.id.step1);
        secondStepText = findViewById(R.id.step2);
        thirdStepText = findViewById(R.id.step3);

        firstStepIcon = findViewById(R.id.hook_step1);
        secondStepIcon = findViewById(R.id.hook_step2);
        thirdStepIcon = findViewById(R.id.hook_step3);

        firstChoiceText = findViewById(R.id.choice_first);
        secondChoiceText = findViewById(R.id.choice_second);

        // Only the two choice texts are wired here; the option views get their listener in
        // onCreate.
        firstChoiceText.setOnClickListener(this);
        secondChoiceText.setOnClickListener(this);
    }


    /**
     * Moves the view 150 pixels right and translationY pixels vertically over 300 ms. It removes
     * the click listener at once, so a second tap on the same choice cannot queue its step message
     * again.
     */
    private void slideOutView(View view, float translationY) {

        ObjectAnimator animator =
                ObjectAnimator.ofPropertyValuesHolder(view,
                        PropertyValuesHolder.ofFloat("translationX", 0f, 150f),
                        PropertyValuesHolder.ofFloat("translationY", 0f, translationY));

        animator.setDuration(300);
        animator.start();
        view.setOnClickListener(null);
    }

    /**
     * Builds the register request. The password is the MD5 of the entered one and deviceId is the
     * MD5 of a generated UUID. Then sign = MD5(deviceId + MD5(name + password + mode + value) +
     * requestId). The whole cdata JSON is signed a second time with ctime in csign below.
     */
    private void registerAccount() {
        String registerName = registerArgs.getString("registerName");
        String password = StringUtils.MD5(registerArgs.getString("registerPass"));
        String requestId = String.valueOf(this.requestTime);

        String deviceId = StringUtils.genUUID(this);
        deviceId = StringUtils.MD5(deviceId);

        String mode;
        // The same phoneNumber extra is sent as value, and mode tells the server whether to treat
        // it as an email address or a mobile number.
        if (CommonUtils.isNotChinese(this)) {
            mode = "User_Email";
        } else {
            mode = "User_Mobile";
        }
        String value = registerArgs.getString("phoneNumber");
        String code = registerArgs.getString("phoneCode");

        String sign = deviceId + StringUtils.MD5(registerName + password + mode + value) + requestId;
        sign = StringUtils.MD5(sign);
        String source = CommonUtils.getChannel(activity);
        HashMap<String, String> reMap = new HashMap<>();
        // ctime is taken fresh on every call, unlike requestId, which stays fixed from the first
        // submit.
        String ctime = "" + System.currentTimeMillis() / 1000;
        reMap.put("ctime", ctime);
        JSONObject cDataJson = new JSONObject();
        try {
            cDataJson.put("code", code);
            cDataJson.put("mode", mode);
            cDataJson.put("value", value);
            cDataJson.put("user", registerName);
            cDataJson.put("pass", password);
            cDataJson.put("requestId", requestId);
            cDataJson.put("deviceId", deviceId);
            cDataJson.put("sign", sign);
            cDataJson.put("source", source);
            // Adds extra channel fields only for this source. Here checkValue = MD5(MD5(source +
            // uuid) + "leyu"), and the same uuid is also sent in clear.
            if ("leyu".equals(source)) {
                String uuid = StringUtils.genUUID(this);
                cDataJson.put("channel", source);
                cDataJson.put("uuid", uuid);
                cDataJson.put("ixinid", AppSettings.getInstance(activity).getPushClientId());
                String pwd = StringUtils.MD5(source + uuid);
                String checkValue = StringUtils.MD5(pwd + "leyu");
                cDataJson.put("checkValue", checkValue);
            }
        } catch (JSONException e) {
            LogUtils.printThrowable(e);
        }

        reMap.put("cdata", cDataJson.toString());

        // The digest is computed over the exact string placed in cdata, followed by ctime-first
        // ordering: csign = MD5(MD5(ctime + cdata) + fixed suffix).
        String cSign = StringUtils.MD5(ctime + cDataJson.toString());
        cSign = cSign + "YOUR_SIGN_KEY";
        cSign = StringUtils.MD5(cSign);
        reMap.put("csign", cSign);

        RequestClientProvider.getClient(this).requestJsonData(ApiUrls.register, reMap,
                new ResultCallback<JSONObject>() {
                    @Override
                    public void onError(String msg) {
                        // On a transport failure infoUploaded stays false, so the next tap runs
                        // registerAccount again with the same requestId.
                        dismissLoading();
                        ToastUtil.ToastMessage(getApplicationContext(), msg);
                    }

                    @Override
                    public void onSuccess(JSONObject msg) {
                        // requestComplete routes the response body to error(status, msg) or
                        // success(msg). The success path does not close the dialog; it stays up
                        // until uploadCallback dismisses it.
                        RequestHelper.requestComplete(msg, new RequestHelper.RequestCallback() {
                            @Override
                            public void error(int status, String msg) {
                                dismissLoading();
                                // Skips the toast when the message is empty or the literal text
                                // "null".
                                if (!TextUtils.isEmpty(msg) && !"null".equals(msg)) {
                                    ToastUtil.ToastMessage(getApplicationContext(), msg);
                                }
                            }

                            @Override
                            public void success(String msg) {
                                if (!TextUtils.isEmpty(msg) && !"null".equals(msg)) {

                                    try {
                                        // Parses the returned user and gives it the MD5 of the
                                        // entered password. It then inserts or updates the user by
                                        // sn and makes it the active user. This must happen before
                                        // uploadInfo, whose success path reads the active user's
                                        // sn in getUploadInfo.
                                        User user = User.fromJSON(new JSONObject(msg));
                                        user.setActived(true);
                                        user.setTemp(false);
                                        user.setPassword(StringUtils.MD5(registerArgs.getString("registerPass")));

                                        UserDbManager dbManager =
                                                UserDbManager.getInstance(activity);
                                        if (dbManager.queryUserBySn(user.getSn()) != null) {
                                            dbManager.updateUser(user);
                                        } else {
                                            dbManager.addUser(user);
                                        }
                                        dbManager.switchActivedUser(user.getSn(), false);

                                        //EN 此时再关闭界面
                                        try {
                                            AppManager.getAppManager().finishActivity(UserRegisterActivity.class);
                                            AppManager.getAppManager().finishActivity(UserCheckCodeActivity.class);
                                            AppManager.getAppManager().finishActivity(GuardActivity.class);
                                            AppManager.getAppManager().finishActivity(GuardInstalledActivity.class);
                                            AppManager.getAppManager().finishActivity(UserLoginByPhoneActivity.class);
                                        } catch (Exception e) {
                                            LogUtils.printThrowable(e);
                                        }
                                        RegisterHelper.uploadInfo(activity, registerArgs, uploadCallback);
                                        // Set as soon as the upload starts. If the upload then
                                        // fails, the next submit only repeats the upload.
                                        infoUploaded = true;

                                        //注册完成后启用默认监测计划
                                        ReminderDao.getInstance(getApplicationContext()).insertDefaultMonitorPlan(user.getSn());
                                        // Gives the new user the default monitor plan and turns on
                                        // its "mps" monitor setting before the sync events are
                                        // sent.
                                        AppSettings.getInstance(getApplicationContext()).setMonitorEnable(user.getSn(), "mps", true);

                                        SyncClient.sendSyncEvent(getApplicationContext(), 9012, user.getSn(), true, false);
                                        SyncClient.sendWorkEvent(getApplicationContext(), 9031, user.getSn(), null);
                                    } catch (JSONException e) {
                                        LogUtils.printThrowable(e);
                                    }
                                }
                            }
                        });
                    }
                });
    }

    /**
     * When offline it only shows a toast. Otherwise it shows the loading dialog, unless the dialog
     * is already up or the activity is finishing, and then either repeats the upload or registers.
     */
    private void submitRegistration() {
        if (CommonUtils.isNetworkConnected(activity)) {
            if (!loadingDialog.isShowing() && !isFinishing()) {
                loadingDialog.show(activity, getString(R.string.basic_information_submitting), false);
            }

            if (infoUploaded) {
                RegisterHelper.uploadInfo(activity, registerArgs, uploadCallback);
            } else {
                // Only the first attempt fixes requestTime; later attempts keep the same value.
                if (this.requestTime == 0) {
                    this.requestTime = System.currentTimeMillis() / 1000;
                }
                registerAccount();
            }
        } else {
            ToastUtil.ToastMessage(activity, getResources().getString(R.string.error_no_network));
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.option_hand: {
                MobclickAgent.onEvent(getBaseContext(), "c195");
                MobclickAgent.onEvent(getBaseContext(), "c207");
                // Writes the dmtype into registerArgs before submitting, so both the upload and
                // getUploadInfo read this value instead of any dmtype passed in.
                registerArgs.putInt("dmtype", 5);
                submitRegistration();
                break;
            }
            case R.id.option_synchronous: {
                MobclickAgent.onEvent(getBaseContext(), "c196");
                // Leaves registration to the routed screen, handing it the same registerArgs;
                // nothing is sent from here.
                ActivityRouter.getInstance(ENUserSelectIdentity.this).showActivity(2234, registerArgs);
                break;
            }
            case R.id.choice_first: {
                // The two choices slide up by different amounts, 210 dp and 325 dp converted to
                // pixels, because they sit at different heights.
                slideOutView(v, -CommonUtils.dip2px(this, 210));
                Message message = stepHandler.obtainMessage();
                message.what = 4;
                // The 500 ms delay is longer than the 300 ms slide, so the next step appears only
                // after the choice has moved out.
                stepHandler.sendMessageDelayed(message, 500);
                break;
            }
            case R.id.choice_second: {
                slideOutView(v, -CommonUtils.dip2px(this, 325));
                Message message = stepHandler.obtainMessage();
                message.what = 2;
                stepHandler.sendMessageDelayed(message, 500);
                break;
            }


            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.en_activity_user_select_identity);
        setTitle(getString(R.string.user_registration));
        loadingDialog = LoadingDialog.getInstance();
        firstOptionView = findViewById(R.id.option_hand);
        secondOptionView = findViewById(R.id.option_synchronous);
        firstOptionView.setOnClickListener(this);
        secondOptionView.setOnClickListener(this);
        if (getIntent() != null) {
            // These extras become registerArgs, which every later submit, upload and route reads.
            registerArgs = getIntent().getExtras();
        }

        activity = this;

        if (uploadCallback == null) {
            uploadCallback = new ResultCallback<JSONObject>() {

                @Override
                public void onError(String msg) {
                    dismissLoading();
                    ToastUtil.ToastMessage(activity, msg);
                }

                @Override
                public void onSuccess(JSONObject msg) {
                    // Closes the dialog first, whatever the outcome of the upload.
                    dismissLoading();
                    RequestHelper.requestComplete(msg, new RequestHelper.RequestCallback() {
                        @Override
                        public void error(int status, String msg) {
                            ToastUtil.ToastMessage(activity, msg);
                        }

                        @Override
                        public void success(String msg) {
                            try {
                                JSONObject json = new JSONObject(msg);
                                String code = json.optString("code");

                                // Builds the record for the now-active user, attaches the code
                                // returned by the server and saves it locally.
                                UserInfo info = ENUserSelectIdentity.getUploadInfo(activity, registerArgs);
                                info.setCode(code);
                                UserDbManager.getInstance(activity).addUserInfo(info);

                                // A non-empty registerName means the screen came from
                                // registration: it flags the login as coming from registration and
                                // opens the main module. Otherwise it only shows a completion
                                // toast, and both paths then broadcast and finish.
                                if (!StringUtils.isEmpty(registerArgs.getString("registerName"))) {
                                    ToastUtil.ToastMessage(activity, activity.getResources().getString(R.string.error_completed_information_next_time));
                                    AppSettings.getInstance(getApplicationContext()).setLoginFromRegister(true);
                                    ModuleRouter.getInstance(ENUserSelectIdentity.this).showActivity("main", 12000);
                                } else {
                                    ToastUtil.ToastMessage(activity, activity.getString(R.string.info_completed));
                                }
                                UIBroadcastReceiver.sendBroadcast(activity,
                                        2, null);
                                finish();
                            } catch (JSONException e) {
                                LogUtils.printThrowable(e);
                            }
                        }
                    });
                }
            };
        }

        initView();

        // Starts the guide half a second after the layout is set up; every later step is triggered
        // by a tap or a queued message.
        Message message = stepHandler.obtainMessage();
        message.what = 1;
        stepHandler.sendMessageDelayed(message, 500);

        // The back button logs an analytics event before closing the screen.
        this.setbackOnClick(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(getBaseContext(), "c194");
                ENUserSelectIdentity.this.finish();
            }
        });
    }
}
