package com.mirelor.data.test;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util.AdviceHelper;
import app.util.CommonUtils;
import app.util.DateUtils;
import app.util.JumpActivityUtils;
import app.util.RewardDialog;
import app.util.StringUtils;
import app.util.ToastUtil;

import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.ui.GeneralWebview;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.DataResultSuggestViewWithLike;
import com.mirelor.common.ui.views.ObservableScrollView;
import com.mirelor.common.ui.views.TimePointPopup;
import com.mirelor.common.ui.views.ToastUtils2;
import com.mirelor.common.ui.views.WheelColumn;
import com.mirelor.common.ui.views.WheelPickerDialog;
import com.mirelor.data.common.DataCommon;
import com.mirelor.data.db.bean.AdNotice;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.data.test.views.DataResultTipView;
import com.mirelor.data.views.DNUUADataValueView;
import com.mirelor.data.views.DataValueView;
import com.mirelor.device.DeviceService;
import com.mirelor.renbevex.db.model.FoodType;
import com.mirelor.renbevex.db.model.TimePoint;
import com.mirelor.general.RecordFragment;
import com.mirelor.general.card.db.CardTaskBean;
import com.mirelor.third.share.ShareHelper;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.db.bean.UserInfo;
import com.umeng.analytics.MobclickAgent;

import app.adapter2.CardTaskAdapter;
import app.api2.ApiUrls;
import app.analytics.SyncClient;
import app.data.DataUrls;
import app.data.GiftPopup;
import app.data.query.DataQueryHelper;
import app.database.UserDbManager;
import app.feedback.SuggestFeedbackDialog;
import app.net.RequestClientProvider;
import app.net.ResultCallback;
import app.prefs.AppSettings;
import app.reminder3.ReminderUtils;
import app.router.ModuleRouter;
import app.timepoint.TimePointHelper;

import com.mirelor.tools.ApiEndpoints;

import app.navigation.ActivityNavigator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 功能：用户手动添加数据成功
 */
public class UserAddDataResultActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ObservableScrollView.ScrollViewListener {

    /**
     * Bundle key under which the launching screen puts the ModelData record as a Parcelable;
     * getModelDataFromIntent reads the record back with this same key.
     */
    public static final String UESR_ADD_DATA = "uesr_add_data"; // 数据
    private static final String TAG = "UserAddDataResult";

    TextView dateText;
    TextView typeText;
    /**
     * Rebuilt on each tap of the time-point label in initView, with a new selection listener each
     * time.
     */
    TimePointPopup timePointDialog;
    /**
     * Glucose value view; bindDataValue makes either this or uaValueView visible and hides the
     * other.
     */
    DataValueView valueView;
    DNUUADataValueView uaValueView;
    ModelDataSettings settings;
    DataResultSuggestViewWithLike suggestView;
    GeneralWebview suggestWebView;
    GeneralWebview tipWebView;
    RelativeLayout shareMaskLayout;
    private WheelPickerDialog timePickerDialog;
    /**
     * Hour and minute wheel columns, built fresh by setReminder each time the time picker is
     * opened.
     */
    private List<WheelColumn> timePoints;
    /**
     * String form of RecordFragment.REMINER_PERIODS[4], captured when a reminder task is tapped so
     * the old later reminder can be found and removed from reminderList.
     */
    private String reminderPeriodText;
    /**
     * Entries of appSettings.getAllReminder() split on commas; its size decides which cancel path
     * onItemClick takes.
     */
    private List<String> reminderList;
    private ListView taskListView;
    /**
     * Null until showTaskList builds it from the advice reply; onTimeSet, setReminder and the
     * reminder branch of onItemClick use it, and in this class they are reached only from a tap on
     * a task in the list it backs.
     */
    private CardTaskAdapter cardTaskAdapter;
    /**
     * Seconds since the epoch, set at the end of onCreate; onDestroy reports the difference as the
     * stay time.
     */
    private long startTime;// 操作开始时间
    /**
     * True while the scroll position is below 100; onScrollChanged uses it to send the c377008
     * event once per crossing past that line.
     */
    private boolean scrollViewIsShow = true;
    // 基础数据
    private User user;
    private AppContext appContext;
    private AppSettings appSettings;
    /**
     * The active user's sn, read once in onCreate and reused for time-point lookups and sync
     * events.
     */
    private String uasn;
    /**
     * Starts at Time_Dawn, is replaced in onCreate by the user's current point and then by the
     * record's own point, and afterwards changes only through the time-point popup.
     */
    private TimePoint timePoint = TimePoint.Time_Dawn;
    private ModelData modelData;
    private ObservableScrollView scrollView;
    /**
     * Reused for the modify_data_point broadcast; refreshAfterTimePointChange clears it first, so
     * each broadcast carries one point id.
     */
    private ArrayList<String> dataList = new ArrayList<>();
    /**
     * Replaced by showTaskList; onItemClick indexes into it after taking away the list's header
     * count, so it must stay in step with the adapter built from it.
     */
    private ArrayList<CardTaskBean> cardTaskList = new ArrayList<>();
    /**
     * Range settings for the record's time point, refreshed before each use in local advice or an
     * advice request.
     */
    private float[] setArray;

    /**
     * 意见反馈使用的id
     */
    private String feedbackId;

    /**
     * 反馈结果，用于提交
     * 0 未进行选择
     * 1 建议不错
     * 2 有待提高
     */
    private int feedbackResult;

    /**
     * 建议反馈标签
     */
    LinearLayout goodLayout;
    LinearLayout badLayout;
    ImageView goodImg;
    ImageView badImg;
    /**
     * 反馈指定常量
     * 0 未设置
     * 1 好
     * 2 差
     */
    private static final int SUGGEST_NO_SELECTED = 0;
    private static final int SUGGEST_GOOD = 1;
    private static final int SUGGEST_NOT_GOOD = 2;

    /**
     * 优惠提示栏
     */
    private RelativeLayout suggestPriceLayout;
    private ImageView priceIcon;
    private TextView priceTitle;
    /**
     * Set on the first loadSaleMessage call made with a network, so the sale request runs at most
     * once per screen; nothing in this class sets it back to false.
     */
    private boolean isShowSale;

    /**
     * 关注公众号提示
     */
    DataResultTipView resultTipView;

    // 建议反馈内容
    private String rateFeedback;

    //加入改善计划
    private LinearLayout planTipLayout;
    /**
     * Plan banner views, found at the end of initView; requestPlanTip fills title, description,
     * image and the enter button when the server asks for the banner.
     */
    private ImageView planTipImage;
    private TextView planTipTitle;
    private TextView planTipSubtitle;
    private TextView planTipDescView;
    private ImageView planTipEnterButton;

    /**
     * Order matters: the user, its sn and its range settings are read before initView because
     * initView hands the settings to valueView, and modelData is read before initView so the tip
     * view and the family-link check can use it. Without a record the activity finishes before
     * setupContent, so setupContent and the methods it starts run with a record in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_add_data);
        setNeedBroadcast(true);
        appContext = (AppContext) getApplicationContext();
        appSettings = AppSettings.getInstance(this);
        user = appContext.getActiveUser();
        uasn = user.getSn();
        // May be null; requestSugarAdvice and loadOfflineSuggest check it before reading ranges.
        settings = DataQueryHelper.getInstance(this).querySettings(
                user.getSn());
        timePoint = TimePointHelper.getCurrentTimePoint(this,uasn);
        setTitle(user.isTemp() ? getString(R.string.app_temp_name) : user.getName());
        modelData = getModelDataFromIntent();
        initView();

        if (modelData == null) {
            finish();
            return;
        }
        // The record's own point replaces the current one, so labels and colors describe when the
        // reading belongs, not when it is viewed.
        timePoint = modelData.getTimePoint();
        setupContent();
        startTime = System.currentTimeMillis() / 1000;
        // Started after initView has found the banner views, so the reply has views to fill.
        requestPlanTip();
    }

    /**
     * Returns null when the intent has no extras or nothing is stored under UESR_ADD_DATA;
     * onCreate treats null as a reason to finish.
     */
    private ModelData getModelDataFromIntent() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            return (ModelData) extras.getParcelable(UESR_ADD_DATA);
        }
        return null;
    }

    /**
     * Asks the server whether to show the plan-entry banner; errors are ignored, leaving the
     * banner as the layout defines it. Only a reply whose s equals -200 is read, and show_tip then
     * decides between filling and showing the banner or hiding it, each branch logging C620000
     * with its own type.
     */
    private void requestPlanTip() {
        RequestClientProvider.getClient(this)
                .requestJsonDataNew(ApiEndpoints.GET_TIP_ENTER_PLAN, null,
                        true, new ResultCallback<JSONObject>() {
                            @Override
                            public void onError(String message) {

                            }

                            @Override
                            public void onSuccess(JSONObject info) {
                                // The reply can arrive after the screen has been closed; returning
                                // here keeps the code from touching views or starting a Glide load
                                // on a dead activity.
                                if (!ActivityUtils.isActivityAlive(UserAddDataResultActivity.this))
                                    return;
                                int state = info.optInt("s");
                                if (state == -200) {
                                    JSONObject tipInfo = info.optJSONObject("d");
                                    boolean showTip = tipInfo.optBoolean("show_tip");

                                    if (showTip) {
                                        HashMap<String, String> umengMap = new HashMap<>();
                                        umengMap.put("type", "未加入计划显示引导");
                                        MobclickAgent.onEvent(UserAddDataResultActivity.this, "C620000", umengMap);
                                        planTipLayout.setVisibility(View.VISIBLE);

                                        // Title and description are each built by joining the text
                                        // field of every object in their array, e.g.
                                        // [{"text":"Join "},{"text":"now"}] becomes "Join now".
                                        JSONArray titleArr = tipInfo.optJSONArray("tip_title");
                                        StringBuilder title = new StringBuilder();
                                        for (int i = 0; i < titleArr.length(); i++) {
                                            JSONObject obj = titleArr.optJSONObject(i);
                                            title.append(obj.optString("text"));
                                        }
                                        planTipTitle.setText(title);

                                        JSONArray descArr = tipInfo.optJSONArray("tip_desc");
                                        StringBuilder desc = new StringBuilder();
                                        for (int i = 0; i < descArr.length(); i++) {
                                            JSONObject obj = descArr.optJSONObject(i);
                                            desc.append(obj.optString("text"));
                                        }

                                        planTipDescView.setText(desc.toString());
                                        String imageUrl = tipInfo.optString("image_url");
                                        Glide.with(UserAddDataResultActivity.this).load(imageUrl).into(planTipImage);
                                        // Read once here and captured by the click listener below,
                                        // which logs the tap and hands the action string to
                                        // JumpActivityUtils.
                                        String action = tipInfo.optString("action");

                                        planTipEnterButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                HashMap<String, String> umengMap = new HashMap<>();
                                                umengMap.put("type", "手输血糖结果页点击");
                                                MobclickAgent.onEvent(UserAddDataResultActivity.this, "C620000", umengMap);
                                                JumpActivityUtils.jumpActivity(action, UserAddDataResultActivity.this);
                                            }
                                        });
                                    } else {
                                        HashMap<String, String> umengMap = new HashMap<>();
                                        umengMap.put("type", "加入计划无需引导");
                                        MobclickAgent.onEvent(UserAddDataResultActivity.this, "C620000", umengMap);
                                        planTipLayout.setVisibility(View.GONE);
                                    }
                                }
                            }
                        });
    }

    /**
     * Stay time is whole seconds between the end of onCreate and destruction, e.g. a startTime of
     * 1000 and a clock of 1045 s give a duration of "45".
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        long stayTime = System.currentTimeMillis() / 1000 - startTime;
        HashMap<String, String> map = new HashMap<>();
        map.put("duration", String.valueOf(stayTime));
        MobclickAgent.onEvent(appContext, "c377009", map);
    }

    /**
     * Sets a later reminder for the picked hour and minute. The reminder is kept as prandia, the
     * milliseconds from the app's first-open time to the next time the clock reads hour:minute,
     * then written to ReminderUtils, RecordFragment.REMINER_PERIODS[4] and the settings, and
     * announced with broadcast 64.
     */
    public void onTimeSet(int hour, int minute) {
        // Reminder offsets are measured from this first-open time, so it is set to now the first
        // time a reminder is made.
        if (appSettings.getFirstOpenTime() == 0) {
            appSettings.setFirstOpenTime(System.currentTimeMillis());
        }

        // 取消旧的稍后提醒
        if (reminderList != null && !StringUtils.isEmpty(reminderPeriodText)) {
            // Runs only after onItemClick or setReminder has captured the old period text and the
            // reminder list.
            ReminderUtils.removeReminder(reminderList, reminderPeriodText, appSettings);
        }
        // 设置新的稍后提醒
        cardTaskAdapter.setShowReminderTip(true);
        // The adapter now shows the reminder tip, and onItemClick reads that flag on the next tap
        // to cancel instead of set.
        cardTaskAdapter.notifyDataSetChanged();
        // Only hour and minute are replaced in the Calendar copies below, so their seconds and
        // milliseconds come from the current time.
        Calendar cal = Calendar.getInstance();
        int nowHour = cal.get(Calendar.HOUR_OF_DAY);
        int nowMinute = cal.get(Calendar.MINUTE);
        long prandia = 0;
        // A time later today is used today with one extra second; the same minute or an earlier
        // time rolls to tomorrow. Example: at 14:30, picking 16:00 gives today's 16:00 plus 1000
        // ms, while 14:30 or 09:00 gives that time today plus 86,400,000 ms.
        if (hour > nowHour) {// 小时
            Calendar calInstance = Calendar.getInstance();
            calInstance.set(Calendar.HOUR_OF_DAY, hour);
            calInstance.set(Calendar.MINUTE, minute);
            prandia = calInstance.getTimeInMillis() + 1000 - appSettings.getFirstOpenTime();
        } else if (hour == nowHour) {
            if (minute > nowMinute) {
                Calendar calInstance = Calendar.getInstance();
                calInstance.set(Calendar.HOUR_OF_DAY, hour);
                calInstance.set(Calendar.MINUTE, minute);
                prandia = calInstance.getTimeInMillis() + 1000 - appSettings.getFirstOpenTime();
            } else {
                Calendar calInstance = Calendar.getInstance();
                calInstance.set(Calendar.HOUR_OF_DAY, hour);
                calInstance.set(Calendar.MINUTE, minute);
                prandia = calInstance.getTimeInMillis() + 24 * 60 * 60 * 1000 - appSettings.getFirstOpenTime();
            }
        } else {
            Calendar calInstance = Calendar.getInstance();
            calInstance.set(Calendar.HOUR_OF_DAY, hour);
            calInstance.set(Calendar.MINUTE, minute);
            prandia = calInstance.getTimeInMillis() + 24 * 60 * 60 * 1000 - appSettings.getFirstOpenTime();
        }
        // Adds 16 to the after-meal reminder value while it is below 16; the cancel branch of
        // onItemClick takes the 16 back off.
        if (appSettings.getAfterMealReminder() < 16) {
            appSettings.setAfterMealReminder(appSettings.getAfterMealReminder() + 16);
        }
        ReminderUtils.setAllReminder(prandia, appSettings);
        ReminderUtils.setAllReminder(prandia, appSettings);

        // Slot 4 of the shared static array, the custom period and its HH:mm text all hold the
        // same reminder, and onItemClick reads slot 4 back as reminderPeriodText to remove it.
        RecordFragment.REMINER_PERIODS[4] = prandia;
        appSettings.setCustomReminderPeriod(prandia);
        appSettings.setCustomReminder(DateUtils.getTimeStr(hour, minute));
        // 上报提醒时间设置
        UIBroadcastReceiver.sendBroadcast(this, 64,
                null);
    }

    /**
     * Tries to open a QQ group join link. Returns false with a toast when offline, false when
     * startActivity throws, for example when no installed app handles the scheme, and true once
     * the activity has been started.
     */
    private boolean openQqGroup(String key) {
        if (!CommonUtils.isNetworkConnected(this)) {
            ToastUtils2.showToast(this, R.string.data_common_net_error_and_retry, Toast.LENGTH_SHORT);
            return false;
        }
        Intent intent = new Intent();
        // The key is appended as given to a fixed, already URL-encoded prefix.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    //获取当前打开的modelData. 因为修改时间点可能导致数据库中已有数据变更
    private ModelData mergeWithStoredData(ModelData newData) {
        //从app设置中获取数据mergeData属性
        AppSettings settings = AppSettings.getInstance(appContext);
        // Merging is a per-user setting; when it is off the record is returned unchanged and the
        // caller simply stores it.
        boolean mergeData = settings.getIsMergeData(appContext.getActiveUser().getSn());
        if (!mergeData)
            return newData;

        // The lookups below use the record's point, data time and data type, and some also its
        // did, so a point change can make the record meet an entry already stored at the new
        // point.
        DataQueryHelper dataQueryHelper = DataQueryHelper.getInstance(appContext);
        User user = appContext.getActiveUser();

        //手输的结果value >0 显示的是血糖数据或者尿酸数据
        if (newData.getValue() > 0) {
            //普通数据
            //merge
            ModelData oldData = dataQueryHelper.getDataOnlyRecordByPointAndType(user.getSn(), newData.getTimePoint(),
                    newData.getDataTime(), newData.getDid(), newData.getDataType());
            // For a reading with a value, an entry found at the same point, time, did and type is
            // merged with the stored entry passed first and the new reading second, and the result
            // is marked with markModify.
            if (oldData != null) {
                newData = dataQueryHelper.mergeRecordToData(oldData, newData, true);
                newData.markModify();
            }
        } else {
            //只有记录
            //merge
            //获取该时间点最新的一条数据，
            ModelData oldData = dataQueryHelper.getLatestDataByTimePointAndType(user.getSn(), newData.getTimePoint(), newData.getDataTime(), newData.getDataType());
            // For a record without a value, the latest stored data at that point, time and type is
            // preferred, now with the new record passed first, and the method returns at once;
            // only when none exists does it fall back to the did-based lookup used for readings.
            if (oldData != null) {
                newData = dataQueryHelper.mergeRecordToData(newData, oldData, true);
                newData.markModify();
                return newData;
            }

            ModelData oldModelData = dataQueryHelper.getDataOnlyRecordByPointAndType(user.getSn(), newData.getTimePoint(),
                            newData.getDataTime(), newData.getDid(), newData.getDataType());
            if (oldModelData != null) {
                newData = dataQueryHelper.mergeRecordToData(oldModelData, newData, true);
                newData.markModify();
            }
        }
        return newData;
    }

    /**
     * Replaces the back arrow with a finish text button. Pressing it sends any pending feedback
     * choice first, then closes this screen and the TestActivity that AppManager tracks.
     */
    private void initLeftButton() {
        hiddenBack(true);
        setLeftText(getString(com.mirelor.R.string.finish), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //提交反馈
                submitFeedbackIfNeeded();

                finish();
                AppManager.getAppManager().finishActivity(TestActivity.class);
            }
        }, true);
    }

    /**
     * 优惠信息
     */
    LinearLayout priceLayout;

    /**
     * Requests sale information only with a network and only once, since isShowSale is set before
     * the request; offline calls leave the flag unset so a later call can still try.
     */
    private void loadSaleMessage() {
        if (CommonUtils.isNetworkConnected(this)) {
            if (!isShowSale) {
                resetSaleViews();
                isShowSale = true;
                //获取优惠信息
                new GiftPopup(UserAddDataResultActivity.this, priceTitle, priceIcon, priceLayout, false).requestSaleMessage("1");
            }
        }
    }

    private void resetSaleViews() {
        // The sale views are looked up on the first call; later calls only stop their running
        // animations.
        if (priceLayout == null) {
            priceLayout = (LinearLayout) findViewById(R.id.layout_data_result_price);
            priceIcon = (ImageView) findViewById(R.id.iv_data_result_price_icon);
            priceTitle = (TextView) findViewById(R.id.tv_data_result_price_title);
        } else {
            priceLayout.clearAnimation();
            priceIcon.clearAnimation();
            priceTitle.clearAnimation();
        }
    }

    /**
     * 设置所有内容
     */
    private void setupContent() {
        // Value binding comes first, then the two right-hand title icons and the finish button;
        // the offline advice is posted 400 ms later and does nothing when a network is present,
        // because online advice waits for the upload broadcast.
        bindDataValue();
        setupHistoryButton();
        setupShareButton();
        initLeftButton();
        getmHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadOfflineSuggest();
            }
        }, 400);


    }

    /**
     * Online, the share button shows a mask over the screen and hands the scroll view to
     * ShareHelper as the content to share; offline it only shows a toast.
     */
    private void setupShareButton() {
        setRightIcon(R.string.data_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isNetworkConnected(getBaseContext())) {
                    MobclickAgent.onEvent(UserAddDataResultActivity.this, "c37538");
                    shareMaskLayout.setVisibility(View.VISIBLE);

                    ShareHelper shareHelper = new ShareHelper(UserAddDataResultActivity.this, scrollView, new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // The mask is hidden 500 ms after the share popup is dismissed.
                            getmHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    shareMaskLayout.setVisibility(View.GONE);
                                }
                            }, 500);
                        }
                    });
                    shareHelper.setShareContent(scrollView, null, null, getString(R.string.share_app_icon_desc));
                } else {
                    ToastUtil.ToastMessage(getBaseContext(), getString(R.string.nonetwork));
                }
            }
        }, false);
    }

    /**
     * 设置历史按钮
     */
    private void setupHistoryButton() {
        // Closes this screen and opens history through ActivityNavigator code 5013, with source
        // "glucose", or "ua" plus spug true when the record's data type is 1.
        setRightIcon(R.string.data_history, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                MobclickAgent.onEvent(UserAddDataResultActivity.this, "c37539");
                Bundle bundle = new Bundle();
                String source = "glucose";
                // 尿酸数据时，历史记录按尿酸查看
                if (modelData.getDataType() == 1) {
                    bundle.putBoolean("spug", true);
                    source = "ua";
                }
                bundle.putString("data_history_source", source);
                ActivityNavigator.getInstance(UserAddDataResultActivity.this).showActivity(5013, bundle);
            }
        }, false);
    }

    /**
     * Builds the task list from the task_list JSON string in the advice reply. An empty string, an
     * empty array or a null parsed list returns before the adapter is touched, and a JSON error is
     * only printed, so the earlier list stays on screen.
     */
    private void showTaskList(String task_list) {
        if (TextUtils.isEmpty(task_list)) {
            return;
        }
        try {
            JSONArray taskArr = new JSONArray(task_list);
            if (taskArr.length() == 0) {
                return;
            }
            // cardTaskList is replaced here, before the header check, so onItemClick indexes the
            // new list.
            cardTaskList = CardTaskBean.getFromJsonArray(taskArr);
            if (cardTaskList == null) {
                return;
            }
            // A header is added when there is more than one task, or one task whose url has no
            // "FEEDBACK"; a lone FEEDBACK task gets no header. The header count check keeps a
            // second reply from adding another header.
            if (cardTaskList.size() > 1 || (cardTaskList.size() == 1 && !cardTaskList.get(0).getUrl().contains("FEEDBACK"))) {
                if (taskListView.getHeaderViewsCount() == 0) {
                    View header = LayoutInflater.from(this).inflate(R.layout.layout_data_app_feedback, taskListView, false);
                    taskListView.addHeaderView(header);
                }
            }
            // A new adapter is made on each call and holds the same list that onItemClick reads.
            cardTaskAdapter = new CardTaskAdapter(this, cardTaskList);
            cardTaskAdapter.setDataResult(true);
            taskListView.setAdapter(cardTaskAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定数据值显示
     *
     */
    private void bindDataValue() {
        // Uses the accurate value for display. Data type 1 shows the UA view with its unit; every
        // other type shows the glucose view. Both paths write the date as "yyyy年M月d日  HH:mm" and
        // the type label from the current timePoint.
        float value = modelData.getAccurateValue();

        if (modelData.getDataType() == 1) {
            valueView.setVisibility(View.GONE);
            uaValueView.setVisibility(View.VISIBLE);
            //尿酸
            uaValueView.setUnit(DataCommon.UA_UNIT(this));

            UserInfo info = UserDbManager.getInstance(this).getUserInfoBySn(appContext.getActiveUser().getSn());

            if (info != null)
                info.getGender();
            //设置范围
            uaValueView.setNormalRange(120.0f, 420.0f);

            // The value is drawn against the fixed 120 to 420 normal range set just above, not
            // against the user's range settings.
            uaValueView.setUaValue(value);
            //显示描述
            uaValueView.setUaTitleDescShow();


            dateText.setText(DateUtils.formatDate(modelData.getDataTime(), "yyyy年M月d日  HH:mm"));
            typeText.setText(DataCommon.getTypeString(this, timePoint));

        } else {
            valueView.setVisibility(View.VISIBLE);
            uaValueView.setVisibility(View.GONE);
            // Values that DeviceService marks low or high get fixed blue or red before the range
            // settings are consulted; any other value takes its color from DataCommon for the
            // current point and the user's settings.
            if (DeviceService.isHighValue(value) || DeviceService.isLowValue(value)) {
                if (DeviceService.isLowValue(value))
                    valueView.setValueColor(getResources().getColor(R.color.low_value_blue));
                else
                    valueView.setValueColor(getResources().getColor(R.color.high_value_red));
                dateText.setText(DateUtils.formatDate(modelData.getDataTime(), "yyyy年M月d日  HH:mm"));
                typeText.setText(DataCommon.getTypeString(this, timePoint));
            } else {
                int color = DataCommon.getValueColor(this, value,
                        timePoint, settings);
                valueView.setValueColor(color);
                dateText.setText(DateUtils.formatDate(modelData.getDataTime(),"yyyy年M月d日  HH:mm"));
                typeText.setText(DataCommon.getTypeString(this, timePoint));
            }
            // Value, unit and time point are set after the color, the same way for every glucose
            // branch.
            valueView.setValue(value);
            valueView.setUnit(DataCommon.getDataUnit(this));
            valueView.setTimePoint(timePoint);
        }
    }

    /**
     * 时间点跟换后的刷新
     */
    private void refreshAfterTimePointChange() {
        // Clears the feedback choice, since the advice shown is about to be replaced for the new
        // point.
        resetTabSelection();
        typeText.setText(DataCommon.getTypeString(this, timePoint));

        valueView.setTimePoint(timePoint);
        // The point and the food type derived from it are written to the record before the merge,
        // so the stored-data lookups use the new point.
        modelData.setTimePoint(timePoint);
        modelData.setFoodType(FoodType.getFoodTypeByTypeId(timePoint.getFoodPoint()));

        // Merged before saving so an entry already stored at the new point is combined with this
        // one; the merged record replaces modelData for everything that follows.
        modelData = mergeWithStoredData(modelData);
        // Saved with true here, while showSuggest saves with false after storing advice text.
        DataQueryHelper.getInstance(this.getBaseContext()).updateData(modelData, true);

        // Sync event 5012 is sent for the user after the save.
        SyncClient.sendSyncEvent(this, 5012, uasn, true,false);

        // 修改的时间点，广播给规则维护接收者，以便重新获取规则
        dataList.clear();
        // Broadcast 81 carries the new point id under modify_data_point, plus is_ua for data type
        // 1.
        dataList.add(String.valueOf(modelData.getTimePoint().getPointId()));
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("modify_data_point", dataList);
        if (modelData.getDataType() == 1) {
            bundle.putBoolean("is_ua", true);
        }
        UIBroadcastReceiver.sendBroadcast(this, 81, bundle);
        // Offline, local advice is rebuilt for the new point's range; online, no advice is
        // requested here.
        if (!CommonUtils.isNetworkConnected(this)) {//离线情况下
            setArray = settings.getSettingRangByTimePoint(timePoint);
            showLocalSuggest(modelData, setArray);
        }

        // The tip view is checked again with the updated record.
        resultTipView.check(this, modelData);
    }

    /**
     * 重置tab切换
     */
    private void resetTabSelection() {
        // Puts feedbackResult back to no choice, so submitFeedbackIfNeeded sends nothing until the
        // user chooses again, and draws both tabs unselected.
        feedbackResult = SUGGEST_NO_SELECTED;
        goodLayout.setBackgroundResource(R.drawable.style_boder_green_select_trans);
        badLayout.setBackgroundResource(R.drawable.style_boder_green_select_trans);
        goodImg.setImageResource(R.drawable.icon_feedback_good_n);
        badImg.setImageResource(R.drawable.icon_no_good_n);
    }

    /**
     * 加载小伴点评
     *
     */
    private void loadOfflineSuggest() {
        // 没有联网，则赋予本地建议
        if (CommonUtils.isNetworkConnected(this)) {
            return;
        }
        // Offline, shows advice built from the range for the record's own point; a missing
        // settings object or record shows nothing.
        if (settings != null && modelData != null) {
            // 设置默认点评
            setArray = settings.getSettingRangByTimePoint(modelData.getTimePoint());
            // 设置建议
            showLocalSuggest(modelData, setArray);
        }
    }

    /**
     * 展示本地建议
     *
     */
    private void showLocalSuggest(ModelData md, float[] setArr) {
        String suggest;
        // UA records get a fixed text asking to go online; glucose records get advice from
        // AdviceHelper using the stored value and the range array.
        if (md.getDataType() == 1) {
            suggest = "联网获取尿酸建议";
        } else {
            float bs = md.getValue();
            suggest = AdviceHelper.getBloodAdvice(appContext, md, setArr, bs);
        }
        showSuggest(suggest);
    }

    /**
     * Shows advice text in both web views and stores it. The sale bar is hidden when offline or
     * for a temporary user. Online pages use the styled template, offline pages the placeholder
     * template; "%@" in the template is replaced by the text, and when that result is empty the
     * raw text is loaded instead.
     */
    private void showSuggest(String content) {
        if (!CommonUtils.isNetworkConnected(this) || user.isTemp()) {
            suggestPriceLayout.setVisibility(View.GONE);
        } else {
            suggestPriceLayout.setVisibility(View.VISIBLE);
        }

        if (CommonUtils.isNetworkConnected(this)) {
            taskListView.setVisibility(View.VISIBLE);
            suggestWebView.loadDataWithBaseURL(null, TextUtils.isEmpty(CommonUtils.getHtmlWithStyle
                    (this).replace("%@", content)) ? content : CommonUtils.getHtmlWithStyle(this)
                    .replace("%@", content), "text/html", "UTF-8", null);
            tipWebView.loadDataWithBaseURL(null, TextUtils.isEmpty(CommonUtils.getHtmlWithStyle
                    (this).replace("%@", content)) ? content : CommonUtils.getHtmlWithStyle(this)
                    .replace("%@", content), "text/html", "UTF-8", null);
        } else {
            taskListView.setVisibility(View.GONE);
            suggestWebView.loadDataWithBaseURL(null, TextUtils.isEmpty(CommonUtils.getHtmlWithPlaceHolder
                    (this).replace("%@", content)) ? content : CommonUtils.getHtmlWithPlaceHolder(this)
                    .replace("%@", content), "text/html", "UTF-8", null);
            tipWebView.loadDataWithBaseURL(null, TextUtils.isEmpty(CommonUtils.getHtmlWithPlaceHolder
                    (this).replace("%@", content)) ? content : CommonUtils.getHtmlWithPlaceHolder(this)
                    .replace("%@", content), "text/html", "UTF-8", null);
        }
        //存储建议
        appSettings.setLastDataSuggest(modelData.getDid(), content);
        // The text is stored in the settings under the record's did and on the record, which is
        // then saved with false.
        modelData.setSuggest(content);
        showSuggestAnimation();
        DataQueryHelper.getInstance(this.getBaseContext()).updateData(modelData, false);


    }

    private void showSuggestAnimation() {
        suggestView.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.app_in_from_right);
        // fillAfter keeps the card where the slide-in animation ends.
        anim.setFillAfter(true);
        suggestView.startAnimation(anim);
    }

    /**
     * Set to false when an advice request starts and to true by the success path, the error path,
     * a parse failure or the 5-second timer; the timer reads it to decide whether local advice is
     * still needed.
     */
    private boolean isSuggestDone;
    /**
     * 获取血糖小帮手点评
     *
     */
    private void requestSugarAdvice() {
        // Requests online advice for the record. It returns when settings or the record is
        // missing, and offline it stops after refreshing setArray.
        Log.d(TAG, "取糖小护建议");

        if (settings == null || modelData == null){
            Log.d(TAG, "取糖小护建议-->settings或modelData为null提前退出");
            return;
        }

        setArray = settings.getSettingRangByTimePoint(modelData.getTimePoint());//范围设置

        if (CommonUtils.isNetworkConnected(this)) {// 联网
            Log.d(TAG, "联网取建议");
            //建议
            requestSuggest(modelData,modelData.getDataTime(),setArray,null);
        }
    }

    /**
     * Sends did, point id, value, device "1" and need_notice "1", to the UA advice url when the
     * data type is 1 and to the glucose url otherwise; a new map is built for these parameters.
     */
    private void requestSuggest(ModelData md,long dataTime,float[] setArr,Map<String, String> params){

        isSuggestDone = false;

        params = new HashMap<>();
        params.put("did", md.getDid());
        params.put("point", String.valueOf(md.getTimePoint().getPointId()));//点
        params.put("value", String.valueOf(md.getValue()));//值
        params.put("device", "1");
        params.put("need_notice", "1");
        String requestUrl = ApiUrls.GET_SUGGEST;
        if(md.getDataType()==1){
            requestUrl = ApiUrls.GET_SUGGEST_UA;
        }
        Log.d(TAG,"发起建议请求");
        //发起建议请求
        RequestClientProvider.getClient(this).requestJsonDataNew(requestUrl, params, true,
                new ResultCallback<JSONObject>() {

                    @Override
                    public void onError(String errString) {
                        // A network error shows local advice for the same record and range.
                        isSuggestDone = true;
                        showLocalSuggest(md, setArr);

                    }

                    @Override
                    public void onSuccess(JSONObject result) {
                        try {
                            Log.e(TAG, "onSuccess: " + result.toString());
                            int code = result.getInt("s");
                            // Only s equal to -200 is handled; any other status leaves
                            // isSuggestDone false, so the timer shows local advice after 5
                            // seconds.
                            if (code == -200) {// 请求
                                Log.d(TAG, "网络建议请求成功");
                                JSONObject object = result.getJSONObject("d");
                                String content = object.getString("result");
                                // getString throws when result or feedback_id is missing, which
                                // lands in the catch block and shows local advice instead.
                                feedbackId = object.getString("feedback_id");

                                showSuggest(content);

                                // optString gives an empty string when task_list is absent, and
                                // showTaskList then returns at once.
                                String task_list = object.optString("task_list");
                                showTaskList(task_list);
                                // 获取建议成功
                                isSuggestDone = true;

                                //广告通知
                                JSONArray adNotice = object.optJSONArray("ad_notice");
                                // Ad notices come from the optional ad_notice array; showAdNotice
                                // returns when it is missing.
                                showAdNotice(adNotice);
                            }
                        } catch (JSONException e) {
                            //失败后展示本地建议
                            isSuggestDone = true;
                            // Reached when s, d, result or feedback_id is missing or of the wrong
                            // type.
                            showLocalSuggest(md, setArr);
                            e.printStackTrace();
                        }
                    }
                });

        /**
         5秒内未获取到建议，展示本地建议
         */
        getmHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 5 seconds, local advice is shown only when no reply has been handled and
                // isShow() reports true. Example: a reply with s of -1 at one second leaves the
                // flag false, so the fallback runs at five seconds.
                if(!isSuggestDone && isShow()){
                    isSuggestDone = true;
                    showLocalSuggest(md, setArr);
                }
            }
        },5000);
    }

    /**
     * 提交建议反馈结果
     */
    private void submitBloodAdviceFeedback(final int result, String content) {
        // Sends the did, the advice id from the last successful advice reply, the user's text and
        // user_like 1 or 2; the reply is only logged.
        Map<String, String> params = new HashMap<>();
        params.put("did", modelData.getDid());
        params.put("blood_advice_id", feedbackId);
        // A null text, such as a not-good choice whose dialog was never submitted, goes out as an
        // empty string.
        params.put("user_feedback", content == null ? "" : content);
        params.put("user_like", String.valueOf(result));
        RequestClientProvider.getClient(appContext).requestJsonDataNew(DataUrls.ADD_BLOOD_ADVICE_FEEDBACK, params, true,
                new ResultCallback<JSONObject>() {

                    @Override
                    public void onError(String errString) {
                        Log.e(TAG, "onError: " + errString);
                    }

                    @Override
                    public void onSuccess(JSONObject result) {
                        Log.e(TAG, "onSuccess: " + result.toString());
                    }
                });
    }

    /**
     * 提交结果反馈
     */
    private void submitFeedbackIfNeeded() {
        // Good sends an empty text; not good sends whatever the feedback dialog stored in
        // rateFeedback; no choice sends nothing.
        if (feedbackResult == SUGGEST_GOOD) {
            submitBloodAdviceFeedback(SUGGEST_GOOD, "");
        } else if (feedbackResult == SUGGEST_NOT_GOOD) {
            submitBloodAdviceFeedback(SUGGEST_NOT_GOOD, rateFeedback);
        }
    }

    /**
     * Finds the views and wires listeners. valueView gets the range settings read earlier in
     * onCreate, and the plan banner views are found last so requestPlanTip can fill them.
     */
    private void initView() {
        scrollView = (ObservableScrollView) findViewById(R.id.test_result_scroolview);
        scrollView.setScrollViewListener(this);

        dateText = (TextView) findViewById(R.id.date);
        typeText = (TextView) findViewById(R.id.type);
        valueView = (DataValueView) findViewById(R.id.valueview);
        uaValueView = findViewById(R.id.valueview2);
        suggestView = (DataResultSuggestViewWithLike) findViewById(R.id.suggest);
        suggestWebView = suggestView.findViewById(R.id.suggest_text);
        tipWebView = suggestView.findViewById(R.id.tip_text);

        shareMaskLayout = findViewById(R.id.layout_data_result_share_mask);
        valueView.showNewCircle(true);
        valueView.setUserSettings(settings);
        valueView.setProgressViewWidth((int) CommonUtils.dip2px(this, 9));
        valueView.setProgressViewTrackWidth((int) CommonUtils.dip2px(this, 8));
        valueView.setProgressUseType("TYPR_DATA_RESULT");

        typeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getBaseContext(), "c216");//点击

                // Each tap builds a new popup from the displayed point and the user's current
                // point; picking the point already shown is ignored, any other point becomes
                // timePoint and triggers refreshAfterTimePointChange.
                timePointDialog = new TimePointPopup(UserAddDataResultActivity.this, timePoint, TimePointHelper.getCurrentTimePoint(UserAddDataResultActivity.this,uasn), uasn, false, 0L);
                timePointDialog.setSelectedListener(new TimePointPopup.TimePointSelectListener() {
                    @Override
                    public void onSelected(TimePoint newPoint) {
                        //相同时间点
                        if (timePoint == newPoint)
                            return;
                        timePoint = newPoint;
                        refreshAfterTimePointChange();
                    }
                });
            }
        });
        /**
         * 反馈结果标签初始化
         */
        goodLayout = (LinearLayout) findViewById(R.id.suggest_layout_good);
        badLayout = (LinearLayout) findViewById(R.id.suggest_layout_bad);
        goodImg = (ImageView) findViewById(R.id.suggest_img_good);
        badImg = (ImageView) findViewById(R.id.suggest_img_bad);
        // Both tabs go through onClick, which toggles feedbackResult.
        goodLayout.setOnClickListener(this);
        badLayout.setOnClickListener(this);

        /// start 优惠信息
        suggestPriceLayout = (RelativeLayout) findViewById(R.id.suggest_price_layout);
        /// end 优惠信息

        /// start 任务列表
        taskListView = (ListView) findViewById(R.id.lv_data_result);
        taskListView.setOnItemClickListener(this);
        // Clears focus when the user starts dragging the task list.
        taskListView.setOnScrollListener(new ListScrollListener());
        /// end 任务列表

        /// start 关注公众号和下载app

        resultTipView = findViewById(R.id.data_result_tip_view);
        // Without a record onCreate finishes the activity, so there is nothing to check.
        if (modelData != null) {
            resultTipView.check(this, modelData);

            // Needs the record's did, so it runs only when a record exists.
            checkFamilyLinkDialog();
        }

        /// end 关注公众号和下载app

        //加入计划引导
        planTipLayout = findViewById(R.id.layout_plan_tip);
        planTipTitle = findViewById(R.id.tv_plan_tip_title);
        planTipSubtitle = findViewById(R.id.tv_plan_tip_reach);
        planTipDescView = findViewById(R.id.tv_plan_tip_desc);
        planTipEnterButton = findViewById(R.id.iv_plan_tip_enter);
        planTipImage = findViewById(R.id.iv_plan_tip_image);
    }

    /**
     * Reacts to broadcasts 58 and 135, which start online advice and sale info for this record
     * once its did appears in the uploadData list. 58 is skipped for records of data type 1 and
     * 135 for data type 0; any other action is only logged.
     */
    @Override
    public void onActionReceive(int action, Bundle bundle) {
        super.onActionReceive(action, bundle);
        Log.d(TAG,"onActionReceive调用，action->" + action);

        if (action == 58 || action == 135) {

            if((action == 58 && modelData.getDataType() == 1)
                    || (action == 135 && modelData.getDataType() == 0)){
                Log.d(TAG,"action提前退出--->" + action);
                return;
            }
            // Online and for a non-temporary user, a hidden sale bar is shown again and the
            // feedback choice cleared.
            if (CommonUtils.isNetworkConnected(this)&&!user.isTemp()) {
                if (suggestPriceLayout.getVisibility() == View.GONE) {
                    suggestPriceLayout.setVisibility(View.VISIBLE);
                    resetTabSelection();
                }
            }


            // Cancels any pending request to the glucose advice url before looking at the upload
            // list.
            RequestClientProvider.getClient(getBaseContext())
                    .cancelRequest(ApiUrls.GET_SUGGEST);
            if (bundle == null) {
                Log.d(TAG,"bundle提前退出");
                return;
            }
            ArrayList<String> list = bundle
                    .getStringArrayList("uploadData");
            // A missing or empty uploadData list means there is nothing to match against this
            // record.
            if (list == null || list.size() == 0) { // 上传 did 为空
                Log.d(TAG,"dataList提前退出-->" + list);
                return;
            }
            Log.d(TAG,"dataList Size-->" + list.size());
            // Stops at the first did equal to the record's did. Example: ["a","b"] with did "b"
            // logs "a" and then requests advice and sale info for "b".
            for (int i = 0; i < list.size(); i++) {

                String did = list.get(i);
                if (did != null && did.equals(modelData.getDid())) {
                    //小伴建议
                    //优惠信息
                    requestSugarAdvice();
                    // loadSaleMessage runs at most once per screen because of isShowSale, even
                    // when several broadcasts match.
                    loadSaleMessage();
                    break;
                }
                Log.d(TAG,"did匹配-->" + did);
            }
        }else{
            Log.d(TAG,"action不匹配-->" + action);
        }
    }


    /**
     * Handles the two feedback tabs. Tapping the selected tab again clears the choice; tapping the
     * other selects it and restyles both. Each tap logs an event first.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.suggest_layout_good://建议描述
                MobclickAgent.onEvent(UserAddDataResultActivity.this,"c35015");
                if(feedbackResult == SUGGEST_GOOD){
                    resetTabSelection();
                    return;
                }
                feedbackResult = SUGGEST_GOOD;

                goodLayout.setBackgroundResource(R.drawable.card_feedback_useful);
                badLayout.setBackgroundResource(R.drawable.style_boder_green_select_trans);
                goodImg.setImageResource(R.drawable.icon_feedback_good_a70);
                badImg.setImageResource(R.drawable.icon_no_good_n);
                break;
            case R.id.suggest_layout_bad://点评描述
                MobclickAgent.onEvent(UserAddDataResultActivity.this,"c35016");
                if(feedbackResult == SUGGEST_NOT_GOOD){
                    resetTabSelection();
                    return;
                }
                feedbackResult = SUGGEST_NOT_GOOD;
                goodLayout.setBackgroundResource(R.drawable.style_boder_green_select_trans);
                badLayout.setBackgroundResource(R.drawable.card_feedback_unuseful);
                goodImg.setImageResource(R.drawable.icon_feedback_good_n);
                badImg.setImageResource(R.drawable.icon_no_good_a70);


                // Choosing not good also opens a text dialog; its submitted text is kept in
                // rateFeedback and sent when the finish button is pressed, not now.
                SuggestFeedbackDialog dialog = new SuggestFeedbackDialog(this, R.style.user_add_data_result_activity_suggest_feedback_dialog);
                dialog.setOnSubmitClick(new SuggestFeedbackDialog.FeedbackSubmitListener() {
                    @Override
                    public void submit(String text) {
                        dialog.dismiss();
                        rateFeedback = text;
                        ToastUtil.ToastMessage(appContext,getString(R.string.feedback_success));
                    }
                });
                dialog.show();

                break;
        }

    }

    /**
     * Logs c377008 the first time the scroll position reaches 100 and again only after it has gone
     * back below 100. Example: 50 to 120 logs, 130 does not, 80 rearms, 110 logs again.
     */
    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        if (y >= 100) {
            if (scrollViewIsShow) {
                MobclickAgent.onEvent(appContext, "c377008");
                scrollViewIsShow = false;
            }
        } else {
            if (!scrollViewIsShow) {
                scrollViewIsShow = true;
            }
        }
    }

    /**
     * Turns a list position into a task index by taking away the header count, e.g. with one
     * header a tap at position 3 opens task 2. The header row and positions past the end of
     * cardTaskList are ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int orig_position, long id) {
        //列表头的position为0，直接返回，不做处理
        if (orig_position == 0 && taskListView.getHeaderViewsCount() > 0) {
            return;
        }
        int position = orig_position - taskListView.getHeaderViewsCount();
        //超出任务列表范围，不做处理
        if (position >= cardTaskList.size()) {
            return;
        }
        CardTaskBean task = cardTaskList.get(position);
        if (task == null) {
            return;
        }

        HashMap<String, String> umengMap = new HashMap<>();
        String action = JumpActivityUtils.getUrlAction(task.getUrl());

        umengMap.put("task", task.getTitle());
        umengMap.put("category", action);
        // c36020 carries the task title and its url action.
        MobclickAgent.onEvent(appContext, "c36020", umengMap);

        //触发action，跳转到对应的界面
        String url = task.getUrl();
        // 跳转页面
        boolean flag = JumpActivityUtils.jumpActivity(url, this);
        // 跳转页面失败，执行本来的操作
        if (!flag) {
            // When JumpActivityUtils cannot open a screen for the url, a few actions are handled
            // here: exact matches for ADD_QQ_GROUP and GET_PRIZE_BOX, and any action containing
            // REMINDER_TIME_BLOOD.
            String urlAction = JumpActivityUtils.getUrlAction(url);
            if (urlAction.equals("ADD_QQ_GROUP")) {
                openQqGroup("_CfgnAG0ZmAY-dL1mZxuhAhTJxdudcSd");
            }
            if (urlAction.equals("GET_PRIZE_BOX")) {
                RewardDialog.getInstance().showDialog(this, "", "999", appContext.getString(R.string.good), new RewardDialog.OpenBoxListener() {
                    @Override
                    public void openBoxListener() {
                    }
                });
            }
            //稍后提醒
            if (urlAction.contains("REMINDER_TIME_BLOOD")) {
                appSettings = AppSettings.getInstance(this);
                // 取消现有的稍后提醒
                reminderPeriodText = RecordFragment.REMINER_PERIODS[4] + "";
                // The old period and the reminder list are captured on every reminder tap; both
                // the cancel path and setReminder use them to remove the previous reminder.
                String reminderText = appSettings.getAllReminder();
                String[] datefors = reminderText.split(",");
                reminderList = new ArrayList<>(Arrays.asList(datefors));
                // The adapter's reminder tip flag works as a toggle: shown means a reminder is set
                // and this tap cancels it, hidden means this tap sets one.
                if (cardTaskAdapter.getShowReminderTip()) {
                    // With a single reminder entry, the reminder info is reset and broadcast 64
                    // carries flag 1; with more, the 16 added when setting is taken back off the
                    // after-meal value and broadcast 64 carries no bundle. Both paths clear slot
                    // 4, the custom period and its text.
                    if (reminderList.size() == 1) {
                        ReminderUtils.removeReminder(reminderList, reminderPeriodText, appSettings);
                        ReminderUtils.resetReminderInfo(appSettings);
                        RecordFragment.REMINER_PERIODS[4] = 0;
                        appSettings.setCustomReminderPeriod(0);
                        appSettings.setCustomReminder("");

                        Bundle bundle = new Bundle();
                        bundle.putInt("flag", 1);
                        UIBroadcastReceiver.sendBroadcast(appContext, 64,
                                bundle);
                    } else {
                        ReminderUtils.removeReminder(reminderList, reminderPeriodText, appSettings);
                        RecordFragment.REMINER_PERIODS[4] = 0;
                        appSettings.setCustomReminderPeriod(0);
                        appSettings.setCustomReminder("");
                        appSettings.setAfterMealReminder(appSettings.getAfterMealReminder() - 16);
                        // 上报提醒时间设置
                        UIBroadcastReceiver.sendBroadcast(appContext, 64,
                                null);
                    }

                    // Hiding the tip rearms the toggle, so the next tap sets a reminder.
                    cardTaskAdapter.setShowReminderTip(false);
                    cardTaskAdapter.notifyDataSetChanged();
                } else {

                    // 设置稍后提醒
                    setReminder(urlAction, reminderPeriodText, reminderList);
                }
            }
        }
    }

    /**
     * The action's second colon-separated part is read as minutes, e.g. an action ending in ":30"
     * gives 30. Zero opens an hour and minute picker whose result goes to onTimeSet; any other
     * number sets the reminder that many minutes from now.
     */
    private void setReminder(String time, String reminderPeriodText, List<String> reminderList) {
        String reminderTime = time.split(":")[1];
        int reminderTimeInt = Integer.valueOf(reminderTime);
        if (reminderTimeInt == 0) {
            int nextHour;
            int nextTime;

            Calendar cal = Calendar.getInstance();
            // Two hours ahead, wrapped past midnight so 23 becomes 1; this default is replaced by
            // the current hour and minute whenever the formatted current time is not empty, so the
            // wheels then open at now.
            nextHour = cal.get(Calendar.HOUR_OF_DAY) + 2;
            if (nextHour >= 24) {
                nextHour = nextHour - 24;
            }
            nextTime = cal.get(Calendar.MINUTE);
            timePoints = new ArrayList<>();
            String nowTimeStr = DateUtils.formatDate(System.currentTimeMillis(), "HH:mm");
            String[] times;
            if (!StringUtils.isEmpty(nowTimeStr)) {
                times = nowTimeStr.split(":");
                nextHour = Integer.parseInt(times[0]);
                nextTime = Integer.parseInt(times[1]);
            }
            WheelColumn column1 = new WheelColumn(CommonUtils.getHourNum(), nextHour, 1, getResources()
                    .getString(R.string.hour));
            timePoints.add(column1);

            WheelColumn column2 = new WheelColumn(CommonUtils.getMinuteNum(1), nextTime, 1,
                    getResources().getString(R.string.minute));
            timePoints.add(column2);
            timePickerDialog = new WheelPickerDialog(UserAddDataResultActivity.this,
                    timePoints, new WheelPickerDialog.ResultListener() {
                @Override
                public void getResult(List<String> list) {
                    if (reminderList != null && !StringUtils.isEmpty(reminderPeriodText)) {
                        ReminderUtils.removeReminder(reminderList, reminderPeriodText, appSettings);
                    }
                    // The picked hour and minute strings are parsed and passed to onTimeSet, which
                    // works out the offset.
                    onTimeSet(CommonUtils.parseStringtoInt(list.get(0)),
                            CommonUtils.parseStringtoInt(list.get(1)));
                }
            });

            timePickerDialog.show();

        } else {

            // 首次设置时，以当前时间作为起始时间
            if (appSettings.getFirstOpenTime() == 0) {
                appSettings.setFirstOpenTime(System.currentTimeMillis());
            }

            // 设置稍后提醒
            if (reminderList != null && !StringUtils.isEmpty(reminderPeriodText)) {
                ReminderUtils.removeReminder(reminderList, reminderPeriodText, appSettings);
            }
            cardTaskAdapter.setShowReminderTip(true);
            cardTaskAdapter.notifyDataSetChanged();
            // Example: 30 minutes gives now plus 1,800,000 ms; the long literal keeps the product
            // in long arithmetic. The stored alarm time is that moment minus the first-open time.
            long nextTimeMillis = Calendar.getInstance().getTimeInMillis() + reminderTimeInt * 60000L;
            long alarmtime = nextTimeMillis - appSettings.getFirstOpenTime();
            // Same 16 step as in onTimeSet, taken back off by the cancel branch of onItemClick.
            if (appSettings.getAfterMealReminder() < 16) {
                appSettings.setAfterMealReminder(appSettings.getAfterMealReminder() + 16);
            }

            ReminderUtils.setAllReminder(alarmtime, appSettings);

            // Slot 4, the custom period and the HH:mm text of the target moment hold the new
            // reminder for the next cancel tap.
            RecordFragment.REMINER_PERIODS[4] = alarmtime;
            appSettings.setCustomReminderPeriod(alarmtime);
            appSettings.setCustomReminder(DateUtils.formatDate(nextTimeMillis, "HH:mm"));
            // 上报提醒时间设置
            UIBroadcastReceiver.sendBroadcast(this, 64,
                    null);
        }
    }

    /**
     * Logs c377007 with condition 1 when the array has entries and 0 when empty; nothing happens
     * while the screen is not shown or the array is null. Every entry is parsed but only the first
     * is shown, and a non-empty array hides the advice card's tag.
     */
    private void showAdNotice(JSONArray json) {
        if (!isShow() || json == null) {
            return;
        }
        HashMap<String, String> umengMap = new HashMap<>();
        if (json.length() > 0) {
            umengMap.put("condition", "1");
            suggestView.setTagVisible(false);
        } else {
            umengMap.put("condition", "0");
        }
        MobclickAgent.onEvent(this, "c377007", umengMap);
        if (json.length() == 0) {
          return;
        }
        List<AdNotice> adNoticeList = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            AdNotice notice = AdNotice.fromJson(json.optJSONObject(i));
            adNoticeList.add(notice);
        }
        if (adNoticeList.size() > 0) {
            suggestView.setAdNotice(adNoticeList.get(0));
        }
    }

    protected class ListScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Clears focus from whatever view holds it when the user starts dragging the list.
            if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                    == scrollState) {
                Log.e(TAG, "onScrollStateChanged: " + scrollState);
                // 清除当前焦点
                View currentFocus = getCurrentFocus();
                if (currentFocus != null) {
                    currentFocus.clearFocus();
                }

            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            Log.e(TAG, "onScroll: " + totalItemCount);

        }
    }

    /**
     * Asks the server whether to offer linking a family member for this record's did; errors are
     * ignored. A dialog is built only when s equals -200, d is present and its show flag is true.
     */
    private void checkFamilyLinkDialog() {
        Map<String, String> map = new HashMap<>();
        map.put("did", modelData.getDid());
        RequestClientProvider.getClient(this).
                requestJsonDataNew(ApiUrls.CHECK_SHOW_LINK_FAMILY, map, true,
                        new ResultCallback<JSONObject>() {

                            @Override
                            public void onError(String errString) {
                            }

                            @Override
                            public void onSuccess(JSONObject result) {
                                int code = result.optInt("s");
                                if (code == -200) {
                                    JSONObject info = result.optJSONObject("d");
                                    if (info == null) {
                                        return;
                                    }
                                    boolean isShow = info.optBoolean("show");
                                    if (!isShow) {
                                        return;
                                    }
                                    Dialog dialog = new Dialog(UserAddDataResultActivity.this, R.style.user_add_data_result_activity_dialog);
                                    dialog.setContentView(R.layout.dialog_data_result_family_link);
                                    // Tapping the description closes the dialog, logs c800001 and
                                    // opens route 12004 with the family-binding url.
                                    dialog.findViewById(R.id.tv_family_link_desc).setOnClickListener(
                                            (View view) -> {
                                                dialog.dismiss();
                                                MobclickAgent.onEvent(getBaseContext(), "c800001");
                                                Bundle bundle = new Bundle();
                                                bundle.putString("url", ApiUrls.BIND_FAMILY);
                                                ModuleRouter.getInstance(appContext).
                                                        showActivity(12004, bundle);
                                            }
                                    );
                                    // c800003 is logged before the liveness check, so it is sent
                                    // even when the activity has gone and the dialog is not shown.
                                    MobclickAgent.onEvent(getBaseContext(), "c800003");
                                    if (ActivityUtils.isActivityAlive(UserAddDataResultActivity.this)) {
                                        dialog.show();
                                    }
                                }
                            }
                        });
    }
}
