package com.mirelor.rankinglist.main;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util.CommonUtils;
import app.util.StringUtils;
import app.util.ToastUtil;

import com.bumptech.glide.Glide;
import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.lorremex.main.QuestionDetailActivity1;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.CircleHeadImageView;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.ImageWithText;
import com.mirelor.common.ui.views.ToastUtils2;
import com.mirelor.common.ui.views.UserCard;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.doctor.patients.DMessageAction;
import com.mirelor.message.MessageAction;
import com.mirelor.message.db.bean.FriendType;
import com.mirelor.message.db.bean.ModelFriend;
import com.mirelor.message.main.MessageConversationActivity;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.db.bean.UserInfo;

import com.mirelor.rankinglist.router.RankingActivityRouter;
import app.navigation.ActivityNavigator;
import app.chat.RelationUrls;
import app.chat2.ChatClientProvider;
import app.database.UserDbManager;
import app.friend.FriendRequestHandler;
import app.http.HttpConstants;
import app.log.LogUtils;
import app.net.RequestClientProvider;
import app.net.RequestHelper;
import app.net.ResultCallback;
import app.router.ModuleRouter;
import com.facebook.network.connectionclass.DeviceBandwidthSampler;
import friend.db.FriendDao;
import urls.ApiUrls;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RankingUser extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {

    private static final int USER_HAD_DELETE = 10;
    private UserCard userCard;
    private LinearLayout infoLayout;
    private LinearLayout buttonBar, doctorLayout, bottomLayout;
    private IconTextView actionButton, secondaryButton;
    private EditText remarkEdit;
    private TextView academicView, fieldView, introView;
    private IconTextView fieldArrow, introArrow, academicArrow;
    private LinearLayout fieldLayout, introLayout, academicLayout;
    private FriendDao friendDao;
    String friendUid;

    private ModelFriend friend;
    private boolean requesting = false;

    private LoadingDialog loadingDialog;
    private FriendRequestHandler requestTask;
    private String defaultName;
    private String source;
    private String fromPage;//数据来源
    private String fromWhere;
    private AppContext appCtx;
    /**
     * Default handler that only handles the collapse check; initHandler swaps it in onCreate.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                updateExpandVisibility();
            }
        }
    };
    private AppContext appContext;
    private boolean isFlag;

    private ImageWithText consultItem, sexItem, ageItem, heightItem, weightItem, activityItem, diseaseItem, recordItem;
    //医生数据，医院，科室，职称
    private ImageWithText hospitalItem, departmentItem, titleItem, remarkItem;
    private ImageWithText extraItemOne, extraItemTwo, extraItemThree, extraItemFour;
    private boolean fromLorreMex;
    private String picUrl;
    private boolean isMy;
    private final int initialMode = 2, defaultType = 0;

    /**
     * 初始化handler
     */
    private void initHandler() {
        // Replaces the field handler, which only handles message 0. Message ids: 0 re-checks the
        // collapsible texts; -1 shows msg.obj as text and closes this screen and the conversation;
        // USER_HAD_DELETE closes both; anything else is matched to a MessageAction id.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0://测量展开或收起状态
                        updateExpandVisibility();
                        break;
                    case -1:
                        ToastUtil.ToastMessage(RankingUser.this, (String) msg.obj);
                        AppManager.getAppManager().finishActivity(RankingUser.this);
                        AppManager.getAppManager().finishActivity(MessageConversationActivity.class);
                        break;
                    case USER_HAD_DELETE://用户不存在
                        ToastUtil.ToastMessage(RankingUser.this, R.string.delete_friend_success);
                        AppManager.getAppManager().finishActivity(RankingUser.this);
                        AppManager.getAppManager().finishActivity(MessageConversationActivity.class);
                        break;
                    default:
                        MessageAction action = MessageAction.getActionById(msg.what);
                        if (action == MessageAction.ACTION_REFUSE || action == MessageAction.ACTION_DELETE) {
                            // Refuse and delete results must carry the ModelFriend in msg.obj. It
                            // is broadcast with code 9 under "friend_key" so other screens can
                            // drop it.
                            ModelFriend f = (ModelFriend) msg.obj;
                            ChatClientProvider.getClient(RankingUser.this).removeConversation(f.getDid());
                            ToastUtil.ToastMessage(RankingUser.this, action == MessageAction.ACTION_DELETE ? R.string.delete_friend_success : R.string.relation_refuse);
                            Bundle mBundle = new Bundle();
                            mBundle.putParcelable("friend_key", f);
                            UIBroadcastReceiver.sendBroadcast(RankingUser.this, 9, mBundle);
                            AppManager.getAppManager().finishActivity(RankingUser.this);
                            AppManager.getAppManager().finishActivity(MessageConversationActivity.class);
                        } else if (action == MessageAction.ACTION_APPLY) {
                            ToastUtil.ToastMessage(appContext, R.string.relation_apply_tips);
                            friend.isDoctor();
                            loadingDialog.dismiss();
                            finish();
                        }
                        break;
                }
            }
        };
    }

    /**
     * Safe to call whether or not the dialog exists or is showing.
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    /**
     * 显示医生信息
     */
    private void showDoctorInfo() {
        hospitalItem.setRightText(friend.getHospital(this));
        departmentItem.setRightText(friend.getDepartment(this));
        titleItem.setRightText(friend.getTitle());
        // Three lines are enough for the later check: more than two lines means the text gets
        // collapsed to two and the expand arrow is shown.
        fieldView.setMaxLines(3);
        introView.setMaxLines(3);
        academicView.setMaxLines(3);
        fieldView.setText(friend.getField());
        introView.setText(friend.getIntroduction());
        academicView.setText(friend.getAcademic());
        fillEmptyHints();
        // Line counts are only known after a layout pass, so the collapse check is posted 50 ms
        // later instead of run here.
        handler.sendEmptyMessageDelayed(0, 50);
    }

    /**
     * 从网络请求好友信息详情
     *
     * @see #bindFriend(ModelFriend)
     */
    private void requestFriendDetail() {
        //如果正在请求数据，则拦截重复请求
        if (requesting)
            return;
        appContext = (AppContext) getApplicationContext();
        // Only warns; it does not return, so the request below is still sent.
        if (!CommonUtils.isNetworkConnected(appContext)) {
            dismissLoading();
            ToastUtil.ToastMessage(appContext, getString(R.string.network_unavailable));
        }
        // Nothing is requested without a signed-in user.
        User activeUser = appContext.getActiveUser();
        if (activeUser == null)
            return;
        HashMap<String, String> params = new HashMap<>();
        params.put("sn", friend.getDid());
        String url = ApiUrls.RANKING_USER;//加载用户，获取信息

        boolean updateBackground;
        // The first-page recommendation source uses its own endpoint and passes false as the
        // background-update flag.
        if (!TextUtils.isEmpty(source) && "firstPageRecommand".equals(source)) {
            url = ApiUrls.FIRSTPAGERECOMMANDFRIEND;
            updateBackground = false;
        } else {
            updateBackground = true;
        }
        // Sampling started here is stopped in both the error and success callbacks.
        DeviceBandwidthSampler.getInstance().startSampling();
        RequestClientProvider.getClient(appContext)
                .requestJsonDataNew(url, params, updateBackground, new ResultCallback<JSONObject>() {
                    @Override
                    public void onError(String message) {
                        requesting = false;
                        DeviceBandwidthSampler.getInstance().stopSampling();
                        dismissLoading();
                        if (appContext != null)
                            ToastUtil.ToastMessage(appContext, message);
                        RankingUser.this.finish();
                    }

                    @Override
                    public void onSuccess(JSONObject json) {
                        requesting = false;
                        DeviceBandwidthSampler.getInstance().stopSampling();
                        //请求完成对返回值的基本判断，通过再做处理
                        RequestHelper.requestComplete(json, new RequestHelper.RequestCallback() {
                            @Override
                            public void success(String datas) {
                                dismissLoading();
                                // An empty payload counts as a timeout: the user is told to retry
                                // and the screen closes.
                                if (TextUtils.isEmpty(datas)) {// 判断返回信息是否为空
                                    if (appContext != null)
                                        ToastUtil.ToastMessage(appContext, getString(R.string.timeout_try_again));
                                    finish();
                                } else {// 返回信息不为空则分析处理
                                    parseFriendJson(datas);
                                    //获取JSON数据中的图片
                                    try {
                                        JSONObject json = new JSONObject(datas);
                                        // picUrl stays null until details arrive, and the record
                                        // item treats null as "still loading". optString returns
                                        // "" rather than null for a missing key, so after a
                                        // successful load the record item always opens.
                                        picUrl = json.optString("pic");
                                        // Cached locally only when fromJSON produced a record.
                                        UserInfo ui = UserInfo.fromJSON(json, friend.getDid());
                                        if (ui != null) {
                                            UserDbManager.getInstance(getApplicationContext()).addUserInfo(ui);
                                        }
                                    } catch (JSONException e) {
                                        LogUtils.printThrowable(e);
                                    }
                                }
                            }

                            @Override
                            public void error(int code, String error) {
                                dismissLoading();
                                ToastUtil.ToastMessage(RankingUser.this, error);
                                RankingUser.this.finish();
                            }
                        });

                    }
                });

        // Set after the call is issued and cleared in both callbacks, so a second call while
        // waiting returns early.
        requesting = true;
    }

    /**
     * 处理返回的用户信息
     *
     * @param datas json string
     */
    private void parseFriendJson(String datas) {
        try {
            JSONObject json = new JSONObject(datas);
            friend.getDetailsValuesFromJson(json);
            // An empty name or the default placeholder name is replaced by the name from the
            // launching intent.
            if (TextUtils.isEmpty(friend.getName()) || getResources().getString(R.string.friend_default_name).equals(friend.getName())) {
                friend.setName(defaultName);
            }
            bindFriend(friend);
        } catch (JSONException e) {
            LogUtils.printThrowable(e);
        }

    }

    /**
     * 在主界面展示好友信息
     *
     * @param friend 当前显示的好友对象
     */
    private void bindFriend(ModelFriend friend) {

        loadingDialog.dismiss();

        /* 设置好友信息信息                 */
        String name = friend.getName();
        /* 显示用户名信息   */
        if (StringUtils.isEmpty(name) || getResources().getString(R.string.name_default).equals(name)) {
            name = defaultName;
        }
        userCard.setName(name);
        userCard.setSign(friend.getSignature());
        userCard.setLevel(friend.getLevel().getResString(this));
        userCard.setIcon(friend.getLevel().getIconString(this));
        setTitle(name, false);

        remarkItem.setVisibility(View.GONE);

        /* 设置好友测量信息，如：身高，血糖，体重     */
        if (friend.isDoctor()) {
            consultItem.setVisibility(View.GONE);

            userCard.showDoctorIdentify(true);
            userCard.setLevelViewVisiable(false);
            userCard.setVisibility(View.VISIBLE);
            showDoctorInfo();
            doctorLayout.setVisibility(View.VISIBLE);
        } else {
            sexItem.setRightText(friend.getSex().getResString(this));
            if (fromPage != null && "firstPageRecommand".equals(fromPage)) {
                /* 显示年龄信息,兼容亲友-》加好友界面的年龄显示     */
                if (friend.getAge() == 0) {
                    ageItem.setRightText(getString(R.string.friend_default_name));
                } else {
                    Calendar calendar = Calendar.getInstance();
                    // Here the age field holds a birth time in epoch seconds. Only calendar years
                    // are subtracted: born in December of year N and viewed in January of N+30
                    // shows 30.
                    calendar.setTimeInMillis(friend.getAge() * 1000);
                    Calendar calendarnow = Calendar.getInstance();
                    int age;
                    age = calendarnow.get(Calendar.YEAR) - calendar.get(Calendar.YEAR);
                    ageItem.setRightText(age + getString(R.string.age_unit));
                }
            } else {
                // Values below 200 are treated as an age in years. Larger values are a birth time
                // in epoch seconds, converted by year difference as above.
                if (friend.getAge() < 200) {
                    ageItem.setRightText(friend.getAgeString(this));
                } else {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(friend.getAge() * 1000);
                    Calendar calendarnow = Calendar.getInstance();
                    int age;
                    age = calendarnow.get(Calendar.YEAR) - calendar.get(Calendar.YEAR);
                    ageItem.setRightText(age + getString(R.string.age_unit));
                }
            }
            diseaseItem.setRightText(friend.getDiseaseType().getResString(this));

            if (friend.getFriendType() == FriendType.RECOMMANDFRIEND) {
                recordItem.setVisibility(View.GONE);
                heightItem.setRightText(friend.getHeightString(this));
                weightItem.setRightText(friend.getWeightString(this));
                activityItem.setRightText(friend.getActivity().getTitle(this));
            } else if (friend.getFriendType() == FriendType.STRANGER) {
                // Strangers from the first-page recommendation see height, activity and days of
                // use. The consult row becomes a plain, non-clickable label.
                if (!TextUtils.isEmpty(source) && "firstPageRecommand".equals(source)) {
                    weightItem.setVisibility(View.GONE);
                    recordItem.setVisibility(View.GONE);
                    consultItem.setLeftText("已使用示例应用" + friend.getDays() + "天");
                    consultItem.setClickable(false);
                    heightItem.setRightText(friend.getHeightString(this));
                    activityItem.setRightText(friend.getActivity().getTitle(this));
                    consultItem.setVisibility(View.VISIBLE);
                } else {
                    heightItem.setVisibility(View.GONE);
                    activityItem.setVisibility(View.GONE);
                    weightItem.setVisibility(View.GONE);
                    recordItem.setVisibility(View.GONE);
                }
            } else {
                // Existing relations make the consult and record rows open their detail screens.
                consultItem.setClickable(true);
                consultItem.setOnClickListener(this);
                consultItem.setRightTextVisible(View.GONE);
                consultItem.setRightIconVisible(View.VISIBLE);
                consultItem.setRightIcon(R.string.act_icon_next);
                heightItem.setRightText(friend.getHeightString(this));

                activityItem.setRightText(friend.getActivity().getTitle(this));
                weightItem.setRightText(friend.getWeightString(this));
                recordItem.setRightTextVisible(View.GONE);
                recordItem.setRightIconVisible(View.VISIBLE);
                recordItem.setRightIcon(R.string.act_icon_next);
                consultItem.setVisibility(View.VISIBLE);
            }

            userCard.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.VISIBLE);
        }

		/* 底部按钮处理     */
        actionButton.setTag(friend);
        secondaryButton.setTag(friend);

        // Button modes: strangers from the first-page recommendation and temp or signed-out users
        // get no bar; pending strangers 5, doctor strangers 3, other strangers 7; recommended
        // friends 4 or 3 for doctors; existing relations 2 from ask-doctor, else 1 for doctors and
        // 0 for others.
        if (friend.getFriendType() == FriendType.STRANGER) {
            if (!TextUtils.isEmpty(source) && "firstPageRecommand".equals(source)) {
                updateActionButtons(8);//隐藏底部

            } else {
                User activeUser = ((AppContext) getApplicationContext()).getActiveUser();
                if (activeUser == null || activeUser.isTemp()) {
                    updateActionButtons(8);//隐藏底部
                } else {
                    if (friend.isRequest()) {
                        updateActionButtons(5);//显示已申请状态
                    } else if (friend.isDoctor()) {
                        //医生陌生人
                        updateActionButtons(3);
                    } else {
                        //陌生人
                        updateActionButtons(7);
                    }
                }
            }
        } else if (friend.getFriendType() == FriendType.RECOMMANDFRIEND) {
            if (!friend.isDoctor())
                updateActionButtons(4);//显示底部两个按钮
            else {
                updateActionButtons(3);
            }
        } else {
            if (fromLorreMex)
                updateActionButtons(2);// 底部显示发起咨询
            else {
                if (friend.isDoctor()) {
                    //显示删除
                    updateActionButtons(1);
                } else {
                    //显示删除
                    updateActionButtons(0);
                }
            }

        }
    }

    /**
     * 更新底部按钮显示状态
     *
     * @param type <p>type = 0 好友</p>
     *             <p>type = 1 医生</p>
     *             <p>type = 2 咨询</p>
     *             <p>type = 3 医生陌生人</p>
     *             <p>type = 4 推薦好友</p>
     *             <p>type = 5 申请好友</p>
     *             <p>type = 7 陌生人</p>
     *             <p>type = 8 隐藏底部</p>
     */
    private void updateActionButtons(int type) {
        switch (type) {
            case 0:
                secondaryButton.setVisibility(View.GONE);
                actionButton.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.start_action_button_width), getResources().getDimensionPixelOffset(R.dimen.start_action_button_height)));
                actionButton.setIconBg(100, R.color.button_red);
                actionButton.setText(R.string.friend_delete_title);
                break;
            case 1:
                secondaryButton.setVisibility(View.GONE);
                actionButton.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.start_action_button_width), getResources().getDimensionPixelOffset(R.dimen.start_action_button_height)));
                actionButton.setIconBg(100, R.color.button_red);
                actionButton.setText(R.string.delete_doctor);
                break;
            case 2:
                secondaryButton.setVisibility(View.GONE);
                actionButton.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.start_action_button_width), getResources().getDimensionPixelOffset(R.dimen.start_action_button_height)));
                actionButton.setIconBg(100, R.color.button_blue);
                actionButton.setText(R.string.start_consult_button);
                break;
            case 3:
                secondaryButton.setVisibility(View.GONE);
                // Type 3 only changes the width of the current layout params and keeps their
                // height. The other single-button types replace the params with fixed width and
                // height.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) actionButton.getLayoutParams();
                params.width = getResources().getDimensionPixelOffset(R.dimen.start_action_button_width);
                actionButton.setLayoutParams(params);
                actionButton.setIconBg(100, R.color.button_red);
                actionButton.setText(R.string.delete_relate);
                break;
            case 4:
                // Types 4 and 5 leave the secondary button's visibility as it is, so both buttons
                // stay shown.
                actionButton.setText(R.string.action_accept);
                actionButton.setIconBg(100, R.color.button_blue);
                secondaryButton.setIconBg(100, R.color.button_gray_outer, R.color.button_gray);
                break;
            case 5:
                actionButton.setText(R.string.request_add);
                actionButton.setIconBg(100, R.color.button_blue);
                secondaryButton.setIconBg(100, R.color.button_gray_outer, R.color.button_gray);
                break;
            case 6:
                secondaryButton.setVisibility(View.GONE);
                actionButton.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.start_action_button_width), getResources().getDimensionPixelOffset(R.dimen.start_action_button_height)));
                actionButton.setIconBg(100, R.color.button_blue);
                actionButton.setText(R.string.relation_add_user);
                break;
            case 7:
                secondaryButton.setVisibility(View.GONE);
                actionButton.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.start_action_button_width), getResources().getDimensionPixelOffset(R.dimen.start_action_button_height)));
                actionButton.setIconBg(100, R.color.button_blue);
                actionButton.setText(R.string.start_consult_button_one);
                break;
            case 8:
                buttonBar.setVisibility(View.GONE);
                return;
        }
        buttonBar.setVisibility(View.VISIBLE);
    }

    /**
     * mysn is only sent with a signed-in user. Results are posted to the handler so the toast and
     * finish run on the looper the handler was created on.
     */
    public void addFriend(final String friendSn, final String extra) {
        HashMap<String, String> map = new HashMap<>();
        map.put("fusn", friendSn);

        if (appContext.getActiveUser() != null) {
            map.put("mysn", appContext.getActiveUser().getSn());
        }
        map.put("extra", extra);
        RequestClientProvider.getClient(appContext).requestJsonDataNew(RelationUrls.ADD_REQUEST, map, true, new ResultCallback<JSONObject>() {

            @Override
            public void onError(String message) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(getClass().getSimpleName(), "------发送好友请求消息失败回调监听");
                        ToastUtil.ToastMessage(RankingUser.this, R.string.request_friend_failure);
                    }
                });

            }

            @Override
            public void onSuccess(JSONObject json) {
                final String message = json.optString("m");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(getClass().getSimpleName(), "------发送好友请求消息成功回调监听");
                        ToastUtil.ToastMessage(RankingUser.this, message);
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Empty or whitespace-only doctor texts show the no-data text. This runs before the line-count
     * check, so placeholders are measured too.
     */
    private void fillEmptyHints() {
        setEmptyPlaceholder(fieldView);
        setEmptyPlaceholder(introView);
        setEmptyPlaceholder(academicView);
    }

    private void setEmptyPlaceholder(TextView textView) {
        String value = textView.getText().toString().trim();
        if (TextUtils.isEmpty(value)) {
            textView.setText(R.string.no_data);
        }
    }

    private void updateExpandVisibility() {
        updateExpandState(fieldView, fieldLayout);
        updateExpandState(introView, introLayout);
        updateExpandState(academicView, academicLayout);
    }

    /**
     * Text longer than two lines is clamped to two, its arrow row is shown and tapping the text
     * toggles it. Shorter text hides the row and loses its click listener, so tapping it does
     * nothing.
     */
    private void updateExpandState(TextView textView, LinearLayout layout) {
        int lineCount = textView.getLineCount();
        if (lineCount > 2) {
            textView.setMaxLines(2);
            layout.setVisibility(View.VISIBLE);
            textView.setOnClickListener(this);
        } else {
            layout.setVisibility(View.GONE);
            textView.setOnClickListener(null);
        }
    }

    /**
     * A max of exactly 2 marks the collapsed state. Expanding lifts the limit and turns the arrow
     * 180 degrees; any other value collapses back to two lines.
     */
    private void toggleExpand(TextView textView, IconTextView arrow) {
        int maxLines = textView.getMaxLines();
        if (maxLines == 2) {
            textView.setMaxLines(Integer.MAX_VALUE);
            arrow.setRotation(180);
        } else {
            textView.setMaxLines(2);
            arrow.setRotation(0);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        int id = v.getId();
        boolean localToggle = id == R.id.friend_field || id == R.id.friend_field_arrow
                || id == R.id.friend_introduction || id == R.id.friend_introduction_arrow
                || id == R.id.friend_academic || id == R.id.friend_academic_arrow;
        //判断网络，无网络则提醒用户重试，结束操作
        if (!localToggle && !CommonUtils.isNetworkConnected(appContext)) {
            ToastUtil.ToastMessage(appContext, getString(R.string.network_unavailable));
            return;
        }

        // Only the bottom buttons carry a tag; for other views model is null and is not used.
        ModelFriend model = (ModelFriend) v.getTag();
        switch (id) {
            case R.id.friend_bottom_button:
                // Coming from "king", the main button only toggles family: it adds when not family
                // and asks to delete otherwise, skipping the type logic.
                if (!StringUtils.isEmpty(fromWhere) && "king".equals(fromWhere)) {
                    if (!friend.isFamily()) {
                        addFamily();
                    } else {
                        confirmDeleteFriend(this, model);
                    }
                    return;
                }
                if (friend.getFriendType() == FriendType.STRANGER) {
                    if (friend.isRequest()) {
                        // Any earlier request task is cancelled so only one runs at a time.
                        if (requestTask != null) {
                            requestTask.cancel();
                        }
                        LoadingDialog loadingDialog = LoadingDialog.getInstance();
                        loadingDialog.show(this, getResources().getString(R.string.relation_text));
                        requestTask = new FriendRequestHandler(appContext, handler, loadingDialog);
                        // The apply result comes back on the handler as ACTION_APPLY, which shows
                        // a tip and closes the screen.
                        requestTask.execute(MessageAction.ACTION_APPLY.getActionName(), model.getDid());
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("friend_key", model);
                        RankingActivityRouter.getInstance(this).showActivity(9002, bundle);
                    }
                    break;
                }
                if (friend.getFriendType() == FriendType.RECOMMANDFRIEND) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("friend_key", model);
                    RankingActivityRouter.getInstance(this).showActivity(9002, bundle);
                } else {
                    if (fromLorreMex) {
                        startConsultConversation(model);
                    } else {
                        if (friend.getIspatient()) {
                            confirmDeletePatient(this, model);
                        } else {
                            confirmDeleteFriend(this, model);
                        }
                    }

                }
                break;
            case R.id.friend_bottom_button_secondary:
                if (requestTask != null) {
                    requestTask.cancel();
                }
                requestTask = new FriendRequestHandler(appContext, handler, null);
                // Recommended friends are refused through a separate call from other relations.
                if (friend.getFriendType() == FriendType.RECOMMANDFRIEND) {
                    requestTask.executeRefuseRecommand(MessageAction.ACTION_REFUSE.getActionName(), model.getDid());
                } else {
                    requestTask.execute(MessageAction.ACTION_REFUSE.getActionName(), model.getDid());
                }
                break;
            case R.id.friend_field:
            case R.id.friend_field_arrow:
                toggleExpand(fieldView, fieldArrow);
                break;
            case R.id.friend_introduction:
            case R.id.friend_introduction_arrow:
                toggleExpand(introView, introArrow);
                break;
            case R.id.friend_academic:
            case R.id.friend_academic_arrow:
                toggleExpand(academicView, academicArrow);
                break;
            case R.id.arm_diagram_item:

                if (picUrl == null) {
                    CommonUtils.showCustomToast(this, "数据加载中，请稍后查看");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("did", friend.getDid());
                ModuleRouter.getInstance(appContext).showActivity("user", 2231, bundle);
                break;
            case R.id.eat_and_sport_item:
                Bundle bundle2 = new Bundle();
                bundle2.putString("from", "friend_detail");
                bundle2.putString("name", friend.getName());
                bundle2.putString("did", friend.getDid());
                bundle2.putString("data_history_source", "glucose");
                ActivityNavigator.getInstance(appContext).showActivity(5013, bundle2);
                break;
        }
    }

    private void startConsultConversation(ModelFriend friend) {
        Intent intent = new Intent(this, MessageConversationActivity.class);
        Uri.Builder builder = Uri.parse("rong://com.mirelor").buildUpon();
        Uri uri = builder.appendPath("conversation")
                .appendPath("private")
                .appendQueryParameter("targetId", this.friend.getDid())
                .appendQueryParameter("title", friend.getName())
                .build();
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * 删除指定的亲友
     *
     * @param context 打开提示窗口的Context
     * @param friend  亲友对象
     */
    private void confirmDeleteFriend(Context context, final ModelFriend friend) {
        if (context == null) {
            return;
        }
        String tip = getResources().getString(R.string.delete_friend_dialog_notify, friend.getName());
        CommonUtils.showTwoButtonDialog(context, Html.fromHtml(tip), new CommonUtils.RightButtonListener() {
            @Override
            public void onRightButtonClick(View v) {
                final User user = ((AppContext) getApplicationContext()).getActiveUser();
                if (user == null) {
                    return;
                }
                if (user.isTemp()) {
                    ToastUtil.ToastMessage(RankingUser.this, getResources().getString(R.string.update_friend_user_is_temp));
                    return;
                }
                final List<ModelFriend> mFriends = FriendDao.getInstance(RankingUser.this).queryFriends(user.getSn());
                List<String> dids = new ArrayList<>();
                if (mFriends.size() > 0) {
                    for (ModelFriend mFriend : mFriends) {
                        String d = mFriend.getDid();
                        dids.add(d);
                    }
                    if (dids.contains(friend.getDid())) {
                        // Any showing dialog is dismissed before it is shown again with the wait
                        // text.
                        if (loadingDialog == null)
                            loadingDialog = LoadingDialog.getInstance();
                        else
                            loadingDialog.dismiss();
                        loadingDialog.show(RankingUser.this, getString(R.string.please_wait));
                        if (requestTask != null)
                            requestTask.cancel();
                        requestTask = new FriendRequestHandler(RankingUser.this, handler, null);
                        // Deletion outcome arrives on the handler as ACTION_DELETE, which removes
                        // the conversation, broadcasts and closes.
                        requestTask.execute(MessageAction.ACTION_DELETE.getActionName(), friend.getDid());
                    } else {
                        handler.sendEmptyMessage(USER_HAD_DELETE);
                    }
                } else {
                    handler.sendEmptyMessage(USER_HAD_DELETE);
                }
            }
        });
    }

    /**
     * 删除指定的患者
     *
     * @param context 打开提示窗口的Context
     * @param friend  亲友对象
     */
    private void confirmDeletePatient(Context context, final ModelFriend friend) {
        if (context == null) {
            return;
        }
        String tip = getResources().getString(R.string.delete_patient_dialog_notify, friend.getName());
        CommonUtils.showTwoButtonDialog(this, Html.fromHtml(tip), new CommonUtils.RightButtonListener() {
            @Override
            public void onRightButtonClick(View v) {
                if (friend == null) {
                    ToastUtil.ToastMessage(RankingUser.this, R.string.delete_user_notify);
                    AppManager.getAppManager().finishActivity(RankingUser.this);
                } else {
                    if (loadingDialog == null)
                        loadingDialog = LoadingDialog.getInstance();
                    else
                        loadingDialog.dismiss();
                    loadingDialog.show(RankingUser.this, getString(R.string.please_wait));
                    if (requestTask != null)
                        requestTask.cancel();
                    requestTask = new FriendRequestHandler(RankingUser.this, handler, null);
                    requestTask.execute(MessageAction.ACTION_DELETE.getActionName(), friend.getDid());
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking_user_list2);

        setTitle("");
        // The loading dialog shown here is dismissed in bindFriend or on any failure path.
        if (loadingDialog == null)
            loadingDialog = LoadingDialog.getInstance();
        else {
            loadingDialog.dismiss();
        }
        loadingDialog.show(this, getString(R.string.mirelor_application_loading));
        appContext = (AppContext) getApplicationContext();
        friendDao = FriendDao.getInstance(appContext);
        appCtx = (AppContext) getApplicationContext();
        userCard = (UserCard) findViewById(R.id.friend_card);

        infoLayout = (LinearLayout) findViewById(R.id.user_data);
        consultItem = (ImageWithText) findViewById(R.id.eat_and_sport_item);
        consultItem.setOnClickListener(this);

        sexItem = (ImageWithText) findViewById(R.id.friend_sex_item);
        ageItem = (ImageWithText) findViewById(R.id.friend_age_item);
        heightItem = (ImageWithText) findViewById(R.id.friend_height_item);
        weightItem = (ImageWithText) findViewById(R.id.friend_weight_item);
        activityItem = (ImageWithText) findViewById(R.id.friend_activity_item);
        diseaseItem = (ImageWithText) findViewById(R.id.friend_disease_item);
        recordItem = (ImageWithText) findViewById(R.id.arm_diagram_item);
        recordItem.setOnClickListener(this);

        doctorLayout = (LinearLayout) findViewById(R.id.doctor_record_info);
        buttonBar = (LinearLayout) findViewById(R.id.bottom_button_bar);
        remarkEdit = (EditText) findViewById(R.id.friend_remark_item);
        bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
        remarkEdit.setOnEditorActionListener(this);
        // The caret stays hidden until the field is touched.
        remarkEdit.setCursorVisible(false);
        remarkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 备注最多50个字符
                if (s.length() > 50) {
                    remarkEdit.setText(s.toString().substring(0, 50));
                    ToastUtils2.showToast(appContext, getString(R.string.toast_remarks_no), Toast.LENGTH_SHORT);
                    remarkEdit.setSelection(50);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        remarkEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                remarkEdit.setCursorVisible(true);
                // Returning false lets the field handle the touch normally.
                return false;
            }
        });
        hospitalItem = (ImageWithText) findViewById(R.id.friend_hospital_item);
        departmentItem = (ImageWithText) findViewById(R.id.friend_department_item);
        titleItem = (ImageWithText) findViewById(R.id.friend_title_item);

        fieldView = (TextView) findViewById(R.id.friend_field);
        introView = (TextView) findViewById(R.id.friend_introduction);
        academicView = (TextView) findViewById(R.id.friend_academic);
        fieldArrow = (IconTextView) findViewById(R.id.friend_field_arrow);
        introArrow = (IconTextView) findViewById(R.id.friend_introduction_arrow);
        academicArrow = (IconTextView) findViewById(R.id.friend_academic_arrow);
        fieldLayout = (LinearLayout) findViewById(R.id.friend_field_layout);
        introLayout = (LinearLayout) findViewById(R.id.friend_introduction_layout);
        academicLayout = (LinearLayout) findViewById(R.id.friend_academic_layout);
        fieldView.setOnClickListener(this);
        fieldArrow.setOnClickListener(this);
        introView.setOnClickListener(this);
        introArrow.setOnClickListener(this);
        academicView.setOnClickListener(this);
        academicArrow.setOnClickListener(this);
        remarkItem = (ImageWithText) findViewById(R.id.friend_remark_pencil);
        extraItemTwo = (ImageWithText) findViewById(R.id.friend_task_item_two);
        extraItemOne = (ImageWithText) findViewById(R.id.friend_task_item_one);
        extraItemFour = (ImageWithText) findViewById(R.id.friend_task_item_four);
        extraItemThree = (ImageWithText) findViewById(R.id.friend_task_item_three);

        actionButton = (IconTextView) findViewById(R.id.friend_bottom_button);
        secondaryButton = (IconTextView) findViewById(R.id.friend_bottom_button_secondary);

        actionButton.setOnClickListener(this);
        secondaryButton.setOnClickListener(this);

        // Must run before requestFriendDetail and before any FriendRequestHandler gets the
        // handler, so results reach the full message switch.
        initHandler();
        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras; "uid" identifies the profile to show.
        friendUid = bundle.getString("uid");
        source = bundle.getString(DMessageAction.ACTION_FROM.getActionName());
        fromPage = bundle.getString("from");
        defaultName = bundle.getString("name");
        // A source equal to the question detail tag switches the bottom button to starting a
        // consultation.
        fromLorreMex = QuestionDetailActivity1.TAG.equals(source);
        fromWhere = bundle.getString("fromWhere");
        isFlag = bundle.getBoolean("is");
        isMy = bundle.getBoolean("isMy");
        if (!StringUtils.isEmpty(defaultName)) {
            setTitle(defaultName, false);
        }

        // Requires a signed-in user. A profile missing locally becomes an empty model with only
        // the did set until details arrive.
        friend = friendDao.queryFriend(appContext.getActiveUser().getSn(), friendUid);
        if (friend == null) {
            friend = new ModelFriend();
        }
        friend.setDid(friendUid);
        // 从网络加载好友信息
        requestFriendDetail();
        CircleHeadImageView imageView = userCard.getImageView();
        // The avatar loads from the head URL of the uid on its own, independent of the details
        // request.
        Glide.with(this).load(HttpConstants.getBaseHeadUrl(friendUid)).apply(CommonUtils.getGlicdeOptions(R.drawable.default_head, R.drawable.default_head)).into(imageView);
    }

    /**
     * 添加为家主
     */
    private void addFamily() {
        Map<String, String> map = new HashMap<>();
        map.put("f_sn", friendUid);
        RequestClientProvider.getClient(this).requestJsonDataNew(RelationUrls.ADD_FAMILY, map, true, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String message) {
                ToastUtil.ToastMessage(RankingUser.this, message);
            }

            @Override
            public void onSuccess(JSONObject json) {
                // Only s == -200 counts as success. The local record is then marked as family with
                // extra cleared, and the screen closes even when no row was updated.
                if (json.optInt("s") == -200) {
                    friend.setIsFamily(true);
                    friend.setExtra(null);
                    boolean b = friendDao.updateFriend(friend) > 0;
                    if (b) {
                        // The toast is shown only when the local update changed at least one row.
                        ToastUtil.ToastMessage(RankingUser.this, "添加成功");
                    }
                    finish();
                } else {
                    ToastUtil.ToastMessage(RankingUser.this, "添加失败");
                }
            }
        });
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Returning false leaves the editor action to the default handling.
        return false;
    }
}
