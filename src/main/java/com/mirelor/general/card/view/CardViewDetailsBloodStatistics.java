/*
 * Shows the details of a blood-glucose advice card: a level icon and title, the brief text, the
 * days since registration, the test count, an HTML body in a web view, like and dislike buttons,
 * and a list of tasks parsed from JSON. The card-taking constructor inflates the layout, fills the
 * header and calls loadCardData, which loads the HTML, restores the like state and builds the task
 * adapter. Like and dislike clicks save the card, send a UI broadcast and post feedback to the
 * server. A task click opens a target screen or, for blood reminder actions, schedules a reminder
 * through setReminder and onTimeSet, which read the reminder fields that onItemClick fills first.
 */
package com.mirelor.general.card.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.util.CommonUtils;
import app.util.DateUtils;
import app.util.JumpActivityUtils;
import app.util.RewardDialog;
import app.util.StringUtils;
import app.util.ToastUtil;

import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.common.ui.GeneralWebview;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.ToastUtils2;
import com.mirelor.common.ui.views.WheelColumn;
import com.mirelor.common.ui.views.WheelPickerDialog;
import com.mirelor.general.RecordFragment;
import com.mirelor.general.card.CardDetailsActivity;
import com.mirelor.general.card.db.CardTaskBean;
import com.mirelor.general.card.db.ModelCard;
import com.mirelor.general.card.db.CardDBManager;
import com.mirelor.message.db.bean.LevelType;
import com.umeng.analytics.MobclickAgent;

import com.mirelor.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import app.data.DataUrls;
import app.data.query.DataQueryHelper;
import app.feedback.SuggestFeedbackDialog;
import app.adapter2.CardTaskAdapter;
import app.net.RequestClientProvider;
import app.net.ResultCallback;
import app.prefs.AppSettings;
import app.reminder3.ReminderUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 血糖情况
 *
 */
public class CardViewDetailsBloodStatistics extends LinearLayout implements AdapterView.OnItemClickListener, View.OnClickListener {

    private ModelCard card;   //卡片内容

    private Context context;
    private ScrollView shareScroll;

    private TextView testTimesView, daysView, briefView, titleView;
    private ImageView levelIcon;

    private GeneralWebview webView;
    private RelativeLayout webContainer; //webView容器
    private LinearLayout contentLayout;

    private LinearLayout likeLayout, dislikeLayout;
    private ImageView likeIcon, dislikeIcon;
    /**
     * Parsed from card.getHas_help(): 0 is neutral, 1 is liked, and any other value is shown as
     * disliked.
     */
    private int hasHelp;

    private ListView taskListView;           //留言任务
    private ArrayList<CardTaskBean> taskBeans;  //留言任务数据
    private CardTaskAdapter taskAdapter;
    private static final String TAG = "CardViewDetailsBloodSta";

    /**
     * Assigned in initViews before the null-card return, so both constructors set it.
     */
    public ScrollView getShare_scroll() {
        return shareScroll;
    }

    /**
     * Leaves card null, so initViews stops after finding the header views and sets no listeners or
     * content.
     */
    public CardViewDetailsBloodStatistics(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CardViewDetailsBloodStatistics(Context context, ModelCard card) {
        super(context);
        this.card = card;
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        // With attachToRoot true, the returned view is this layout itself, so every lookup below
        // searches this view's own children.
        View view = LayoutInflater.from(context).inflate(R.layout.card_view_details_blood_statistics, this, true);
        shareScroll = (ScrollView) view.findViewById(R.id.share_scroll);
        levelIcon = (ImageView) view.findViewById(R.id.icon);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        briefView = (TextView) view.findViewById(R.id.tv_time);
        daysView = (TextView) view.findViewById(R.id.tv_days);
        testTimesView = (TextView) view.findViewById(R.id.tv_testtimes);

        // The two-argument constructor sets card before calling initViews. The attribute-set
        // constructor has no card, so only the layout is inflated.
        if (card == null) {
            return;
        }
        LevelType levelType = LevelType.getLevelTypeById(card.getLevel());

        levelIcon.setImageResource(levelType.getImgResId());
        titleView.setText(levelType.getResString(context));
        briefView.setText(card.getBrief());

        Date date = new Date();
        // reg_time is in seconds; multiplying by 1000L gives milliseconds and does the math as
        // long, so large timestamps don't overflow int.
        Date regDate = new Date(card.getReg_time() * 1000L);

        long time1 = DateUtils.getSomeDayEndTime(date.getTime());
        long time2 = DateUtils.getDateZero(regDate.getTime()).getTime();
        // Integer division by seconds per day counts from midnight of the registration day to the
        // end of today: if that span is 47.9 hours, the result is 1.
        long days = (time1 - time2) / 1000 / (24 * 60 * 60);

        daysView.setText(String.valueOf(days));
        testTimesView.setText(String.valueOf(card.getTest_times()));
        contentLayout = (LinearLayout) view.findViewById(R.id.content_layout);
        webView = (GeneralWebview) view.findViewById(R.id.card_webview);    //HTML UI内容

        webContainer = (RelativeLayout) view.findViewById(R.id.web_container);  //webView容器

        likeLayout = (LinearLayout) view.findViewById(R.id.like_layout);    //有用
        dislikeLayout = (LinearLayout) view.findViewById(R.id.zan_layout);  //没用
        likeIcon = (ImageView) view.findViewById(R.id.like_icon);
        dislikeIcon = (ImageView) view.findViewById(R.id.zan_icon);

        likeLayout.setOnClickListener(this);
        dislikeLayout.setOnClickListener(this);

        taskListView = (ListView) view.findViewById(R.id.taskListView);     //留言任务
        taskListView.setOnItemClickListener(this);

        taskListView.setOnScrollListener(new ListScrollListener());
        webView.setWebChromeClient(new ProgressChromeClient());

        loadCardData();
    }

    /**
     * 加载卡片内容
     */
    private void loadCardData() {
        String content;    //UI内容
        // The "%@" placeholder in the styled HTML template is replaced by the card details; if the
        // result is empty, the raw details are used instead.
        content = CommonUtils.getHtmlWithStyle(context).replace("%@", card.getDetails());
        content = TextUtils.isEmpty(content) ? card.getDetails() : content;
        webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);

        // Integer.valueOf throws NumberFormatException when has_help is not a number.
        hasHelp = Integer.valueOf(card.getHas_help());
        if (hasHelp == 0)       //无效 默认的
        {
            likeLayout.setBackgroundResource(R.drawable.card_normal);
            dislikeLayout.setBackgroundResource(R.drawable.card_normal);
            likeIcon.setImageResource(R.mipmap.card_default_like);
            dislikeIcon.setImageResource(R.mipmap.card_default_dislike);

        } else if (hasHelp == 1)   // 有效
        {
            likeLayout.setBackgroundResource(R.drawable.card_green_checked);
            dislikeLayout.setBackgroundResource(R.drawable.card_normal);
            likeIcon.setImageResource(R.mipmap.card_checked_like);
            dislikeIcon.setImageResource(R.mipmap.card_default_dislike);
        } else        // 没效
        {
            likeLayout.setBackgroundResource(R.drawable.card_normal);
            dislikeLayout.setBackgroundResource(R.drawable.card_red_checked);
            likeIcon.setImageResource(R.mipmap.card_default_like);
            dislikeIcon.setImageResource(R.mipmap.card_check_dislike);
        }

        String taskStr = card.getTask_list(); //留言任务
        try {
            JSONArray jsonArray = new JSONArray(taskStr);
            // An empty array, or a malformed string caught below, leaves taskBeans and taskAdapter
            // null, so the list shows no task rows.
            if (jsonArray.length() == 0) {
                return;
            }
            taskBeans = CardTaskBean.getFromJsonArray(jsonArray);

            if (taskBeans == null) {
                return;
            }
            //防止只有一个留言任务意见反馈
            if(taskBeans.size() > 1 ||
              (taskBeans.size() == 1 && !taskBeans.get(0).getUrl().contains("FEEDBACK"))) {
                View headerView = LayoutInflater.from(context).inflate(R.layout.card_task_header, taskListView, false);
                taskListView.addHeaderView(headerView);
            }

            // The header is added before setAdapter, which older Android releases require for list
            // headers.
            taskAdapter = new CardTaskAdapter(context, taskBeans);
            taskListView.setAdapter(taskAdapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.like_layout:
                //有效
                card.setHas_help(String.valueOf(1));
                CardDBManager.getInstance(context).updateModelCard(card);
                UIBroadcastReceiver.sendBroadcast(context, 111, null);
                likeLayout.setBackgroundResource(R.drawable.card_green_checked);
                dislikeLayout.setBackgroundResource(R.drawable.card_normal);
                likeIcon.setImageResource(R.mipmap.card_checked_like);
                dislikeIcon.setImageResource(R.mipmap.card_default_dislike);
                submitFeedback(1, "");
                break;
            case R.id.zan_layout:
                //无效
                card.setHas_help(String.valueOf(2));
                CardDBManager.getInstance(context).updateModelCard(card);
                UIBroadcastReceiver.sendBroadcast(context, 111, null);
                likeLayout.setBackgroundResource(R.drawable.card_normal);
                dislikeLayout.setBackgroundResource(R.drawable.card_red_checked);
                likeIcon.setImageResource(R.mipmap.card_default_like);
                dislikeIcon.setImageResource(R.mipmap.card_check_dislike);
                // The context must be a CardDetailsActivity, or this cast throws
                // ClassCastException.
                final SuggestFeedbackDialog dialog = new SuggestFeedbackDialog((CardDetailsActivity) context, R.style.OneCodeDialog);
                dialog.setOnSubmitClick(new SuggestFeedbackDialog.FeedbackSubmitListener() {
                    @Override
                    public void submit(String feedback) {
                        dialog.dismiss();
                        submitFeedback(2, feedback);
                        ToastUtil.ToastMessage(context,context.getString(R.string.feedback_success_check));
                    }
                });
                dialog.show();
                break;
        }
    }


    /**
     * 留言任务点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions count header rows. With one header, tapping list position 1 gives pos 0, the
        // first task.
        int pos = position - taskListView.getHeaderViewsCount();
        if(pos < 0 || pos >= taskBeans.size()) {
            return;
        }

        // Header positions and the adapter's trailing row, which has no task, are skipped; the
        // rest are shifted by the header count, matching the header view added in loadCardData
        // when present.
        CardTaskBean ct = taskBeans.get(pos);
        if (ct == null)
            return;

        HashMap<String, String> event = new HashMap<>();

        // The analytics event c36020 records the task title and the action taken from its URL.
        String category = JumpActivityUtils.getUrlAction(ct.getUrl());
        event.put("task", ct.getTitle());
        event.put("category", category);
        MobclickAgent.onEvent(context, "c36020", event);

        String url = ct.getUrl();
        // jumpActivity returns true when it handled the URL; on false, the actions below are
        // tried.
        boolean mark = JumpActivityUtils.jumpActivity(url, context);

        if (!mark) {
            final String action = JumpActivityUtils.getUrlAction(url);
            switch (action) {
                case "ADD_QQ_GROUP":
                    joinQqGroup("YOUR_QQ_GROUP_KEY");
                    break;
                case "GET_PRIZE_BOX":
                    // The reward dialog's open-box callback does nothing here.
                    RewardDialog.getInstance().showDialog((CardDetailsActivity) context, "", "999", context.getString(R.string.jiangli_string), new RewardDialog.OpenBoxListener() {
                        @Override
                        public void openBoxListener() {

                        }
                    });
                    break;
            }
            // Uses contains, so an action with a suffix such as ":30" also matches; setReminder
            // reads that suffix.
            if (action.contains("REMINDER_TIME_BLOOD")){
                reminderSettings = AppSettings.getInstance(context);
                // The custom blood reminder period held in the static array, as text; "0" means
                // none has been set yet.
                reminderKey = RecordFragment.REMINER_PERIODS[4] + "";
                // The stored reminder ids are a comma-separated string and are split into a
                // mutable list so a reminder can be removed.
                String[] idsArr = reminderSettings.getAllReminder().split(",");
                reminderIds = new ArrayList<>(Arrays.asList(idsArr));
                // When a custom period already exists, the user confirms in a two-button dialog:
                // the left button does nothing and the right one replaces the reminder.
                if (!"0".equals(reminderKey)) {
                    CommonUtils.showTwoButtonDialog((BaseActivity) context, context.getString(R.string.msg_reminder_tip), new CommonUtils.LeftButtonListener() {
                        @Override
                        public void onLeftButtonClick(View view) {
                            return;
                        }
                    }, new CommonUtils.RightButtonListener() {
                        @Override
                        public void onRightButtonClick(View view) {
                            setReminder(action, reminderKey, reminderIds);
                        }
                    });
                } else {
                    setReminder(action, reminderKey, reminderIds);
                }
            }
        }

    }
    /**
     * These fields are filled in onItemClick and read by setReminder and onTimeSet.
     */
    private String reminderKey;
    private List<String> reminderIds;
    private AppSettings reminderSettings;//提醒项目设置
    private WheelPickerDialog timePicker;        //时间选择器
    private List<WheelColumn> timeItems;//时间选择项目

    /**
     * The action must hold an integer after its first colon: 0 opens a time picker, and any other
     * value schedules a reminder that many minutes from now.
     */
    private void setReminder(String url, String reminderKey, List<String> reminderIds) {

        int minute = Integer.valueOf(url.split(":")[1]);
        if (minute == 0) {//现在时间+2小时
            Calendar now = Calendar.getInstance();
            int hour = now.get(Calendar.HOUR_OF_DAY) + 2;
            hour = hour>= 24?hour -24:hour;
            minute = now.get(Calendar.MINUTE);

            timeItems = new ArrayList<>();

            // When the formatted current time is not empty, it replaces the two-hours-ahead
            // values, so the wheels start at the current HH:mm.
            String tagTime = DateUtils.formatDate(System.currentTimeMillis(), "HH:mm");

            if (!StringUtils.isEmpty(tagTime)) {
                String[] times = tagTime.split(":");
                hour = Integer.parseInt(times[0]);
                minute = Integer.parseInt(times[1]);
            }
            WheelColumn hours = new WheelColumn(CommonUtils.getHourNum(), hour, 1, context.getResources().getString(R.string.point));
            timeItems.add(hours);

            WheelColumn minutes5N = new WheelColumn(CommonUtils.getMinuteNum(1), minute, 1, context.getResources().getString(R.string.minute));
            timeItems.add(minutes5N);

            // On confirm, the old reminder is removed and the picked hour and minute are parsed
            // and passed to onTimeSet.
            timePicker = new WheelPickerDialog((BaseActivity) context, timeItems, new WheelPickerDialog.ResultListener() {
                @Override
                public void getResult(List<String> items) {
                    if (reminderIds != null && !StringUtils.isEmpty(reminderKey)) {
                        ReminderUtils.removeReminder(reminderIds, reminderKey, reminderSettings);
                    }
                    onTimeSet(CommonUtils.parseStringtoInt(items.get(0)), CommonUtils.parseStringtoInt(items.get(1)));
                }
            });
            timePicker.show();
        } else {
            //提醒设置
            if (reminderSettings.getFirstOpenTime() == 0) reminderSettings.setFirstOpenTime(System.currentTimeMillis());
            if (reminderIds != null && !StringUtils.isEmpty(reminderKey)) {
                ReminderUtils.removeReminder(reminderIds, reminderKey, reminderSettings);
            }
            // Makes the task adapter show its reminder tip and redraws the rows.
            taskAdapter.setShowReminderTip(true);
            taskAdapter.notifyDataSetChanged();

            // For a minute value of 30, alarmClock is now plus 1,800,000 ms, and triggerAtTime is
            // that instant minus the first open time.
            final long alarmClock = Calendar.getInstance().getTimeInMillis()+ minute * 60 * 1000L;
            final long triggerAtTime = alarmClock - reminderSettings.getFirstOpenTime();
            // A value below 0x10 is raised by 0x10: 3 becomes 19, while 16 or more stays the same.
            if (reminderSettings.getAfterMealReminder() < 0x00000010)
                reminderSettings.setAfterMealReminder(reminderSettings.getAfterMealReminder() + 0x00000010);
            ReminderUtils.setAllReminder(triggerAtTime, reminderSettings);
            // Storing the period in the static array makes the next reminder click see a nonzero
            // key and ask for confirmation.
            RecordFragment.REMINER_PERIODS[4] = triggerAtTime;
            reminderSettings.setCustomReminderPeriod(triggerAtTime);
            reminderSettings.setCustomReminder(DateUtils.formatDate(alarmClock, "HH:mm"));
            // Sends UI broadcast 64 after the settings are saved.
            UIBroadcastReceiver.sendBroadcast(context, 64, null);
        }
    }

    protected class ListScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            Log.e(TAG, "onScroll: " + totalItemCount);

        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                Log.e(TAG, "onScrollStateChanged: " + scrollState);
                // Assumes the context is an Activity. When a touch scroll starts, the focused view
                // loses focus.
                View currentFocuse = ((Activity) context).getCurrentFocus();
                if (currentFocuse != null) {
                    currentFocuse.clearFocus();
                }
            }
        }
    }

    /**
     * 打开QQ群聊界面
     *
     * @param key 加群号码
     */
    private boolean joinQqGroup(String key) {
        // 判断有无网络连接
        if (!CommonUtils.isNetworkConnected(context)) {
            // Without a network connection, a toast is shown and nothing is started.
            ToastUtils2.showToast(context, R.string.common_network_error, Toast.LENGTH_SHORT);
            return false;
        }

        Intent intent = new Intent();
        // The group key is appended to the end of a fixed URI that the handling app opens.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));

        // startActivity throws when no installed app handles the URI; the exception is caught and
        // false is returned.
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            return false;
        }
    }

    class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Log.e(TAG, "onProgressChanged: " + newProgress);
            // The web container and task list are shown only once loading reaches 100.
            if (newProgress == 100) {
                webContainer.setVisibility(View.VISIBLE);
                taskListView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void submitFeedback(int liking, String content) {
        // The did of the active user's latest data is sent; when there is no data, "-999" is sent
        // instead.
        String sn = ((AppContext) context.getApplicationContext()).getActiveUser().getSn();
        ModelDataBase data = DataQueryHelper.getInstance(context).getLatestData(sn);
        String did = "-999";
        if (data != null) {
            did = data.getDid();
        }
        HashMap<String, String> maps = new HashMap<>();
        maps.put("did", did);
        maps.put("blood_advice_id", card.getRid());
        maps.put("user_feedback", content == null ? "" : content);
        maps.put("user_like", String.valueOf(liking));

        // Both callbacks only log, because the buttons and the database were already updated
        // before this call.
        RequestClientProvider.getClient(context).requestJsonDataNew(DataUrls.ADD_BLOOD_ADVICE_FEEDBACK, maps, true, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String error) {
                Log.e(TAG, "onError: " + error);
            }

            @Override
            public void onSuccess(JSONObject data) {
                Log.e(TAG, "onSuccess: " + data.toString());
            }
        });
    }


    /**
     * Schedules the blood reminder for the given hour and minute: today if that time is still
     * ahead, tomorrow otherwise. The period is stored relative to the first open time, and it
     * relies on reminderSettings and taskAdapter already being set.
     */
    public void onTimeSet(int hour, int minute) {

        if (reminderSettings.getFirstOpenTime() == 0) reminderSettings.setFirstOpenTime(System.currentTimeMillis());
        if (reminderIds != null && !StringUtils.isEmpty(reminderKey)) {
            ReminderUtils.removeReminder(reminderIds, reminderKey, reminderSettings);
        }
        taskAdapter.setShowReminderTip(true);
        taskAdapter.notifyDataSetChanged();
        Calendar calendar = Calendar.getInstance();
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = calendar.get(Calendar.MINUTE);
        long triggerAtTime;

        // At 14:20, picking 14:21 schedules today plus 1000 ms, while picking 14:20 or 09:00
        // counts as passed and adds 24 hours, giving tomorrow.
        if (hour > currentHour || (hour == currentHour && minute > currentMinute)) {
            calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            triggerAtTime = calendar.getTimeInMillis() + 1000 - reminderSettings.getFirstOpenTime();
        } else {
            calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            triggerAtTime = calendar.getTimeInMillis() + 24 * 60 * 60 * 1000 - reminderSettings.getFirstOpenTime();
        }
        // Applies the same 0x10 adjustment as setReminder.
        if (reminderSettings.getAfterMealReminder() < 0x00000010)
            reminderSettings.setAfterMealReminder(reminderSettings.getAfterMealReminder() + 0x00000010);
        ReminderUtils.setAllReminder(triggerAtTime, reminderSettings);
        ReminderUtils.setAllReminder(triggerAtTime, reminderSettings);
        RecordFragment.REMINER_PERIODS[4] = triggerAtTime;
        reminderSettings.setCustomReminderPeriod(triggerAtTime);
        // The stored text is built from the picked hour and minute, not from the computed trigger.
        reminderSettings.setCustomReminder(DateUtils.getTimeStr(hour, minute));
        UIBroadcastReceiver.sendBroadcast(context, 64, null);
    }

}
