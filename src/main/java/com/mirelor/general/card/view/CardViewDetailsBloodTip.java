/*
 * A LinearLayout that inflates one card layout and fills it from a ModelCard. The header icon,
 * title and subtitle come from the card's type and status, and the card's details HTML is loaded
 * into the web view. The yes/no buttons save a helpfulness state and send feedback. A task list is
 * parsed from the card's JSON and shown. A tapped task either opens a page through
 * JumpActivityUtils or falls back to local actions: joining a group by URI, a reward dialog, or
 * setting a reminder. A reminder is set either by a fixed minute offset in setReminder or by a
 * wheel picker that ends in onTimeSet; both store the period as an offset from the first-open time
 * and broadcast the change.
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
import com.mirelor.general.card.db.CardDBManager;
import com.mirelor.general.card.db.CardTaskBean;
import com.mirelor.general.card.db.ModelCard;
import com.umeng.analytics.MobclickAgent;

import com.mirelor.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import app.adapter2.CardTaskAdapter;
import app.data.DataUrls;
import app.data.query.DataQueryHelper;
import app.feedback.SuggestFeedbackDialog;
import app.net.RequestClientProvider;
import app.net.ResultCallback;
import app.prefs.AppSettings;
import app.reminder3.ReminderUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 血糖详情卡片
 */

public class CardViewDetailsBloodTip extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Only the two-argument constructor sets this; the attribute-set constructor leaves it null,
     * and every click handler dereferences it.
     */
    private ModelCard card;// 卡片数据
    private WheelPickerDialog timePicker;
    private List<WheelColumn> pickerItems;
    private static final String TAG = "CardViewDetailsBloodTip";
    //控件
    private Context context;
    private ScrollView scrollView;
    private ImageView iconView;
    private TextView titleView;
    private TextView contentView;
    private GeneralWebview webView;
    private LinearLayout yesLayout;
    private LinearLayout noLayout;
    private ImageView yesIcon;
    private ImageView noIcon;
    //1表示有帮助，2表示没有帮助，0表示未点击
    private int helpState;
    private LinearLayout container;
    private RelativeLayout webContainer;
    private ListView listView;
    private CardTaskAdapter taskAdapter;
    /**
     * Set only once refreshContent attaches an adapter, so item clicks can only arrive after it is
     * filled; onItemClick indexes into it using the header offset.
     */
    private ArrayList<CardTaskBean> taskList;
    /**
     * 提醒时间
     */
    private String reminderTime;//String方式的时间格式
    /**
     * The comma-split of AppSettings.getAllReminder(), rebuilt on each reminder-task click and
     * passed to ReminderUtils.removeReminder.
     */
    private List<String> reminderList;
    /**
     * Assigned only in the reminder branch of onItemClick; setReminder and onTimeSet both read it,
     * so they must run after that branch.
     */
    private AppSettings reminderPrefs;

    /**
     * The card is stored before initViews because initViews calls refreshContent, which reads it.
     */
    public CardViewDetailsBloodTip(Context context, ModelCard card) {
        super(context);
        this.card = card;
        initViews(context);
    }

    public CardViewDetailsBloodTip(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * 刷新内容
     */
    private void refreshContent() {

        // Puts the card details in place of the "%@" placeholder in the styled HTML template; if
        // that result is empty, the raw details are loaded instead.
        String htmlString = CommonUtils.getHtmlWithStyle(context).replace("%@", card.getDetails());
        String builder = card.getDetails();
        if (!TextUtils.isEmpty(htmlString)) {
            builder = htmlString;
        }

        // Each listed type sets the header views and loads builder with a null base URL. An
        // unlisted type falls to default, which leaves both the header and the web view as
        // inflated.
        switch (card.getType()) {
            case 100: //登陆之后才有的卡片
                iconView.setImageResource(R.mipmap.cardview_ic_unlogin);
                titleView.setText("您还没有登录");
                contentView.setText("无法提供靠谱的控糖建议");
                webView.loadDataWithBaseURL(null, builder, "text/html", "UTF-8", null);
                break;

            case 200: //血糖数据太少
                iconView.setImageResource(R.mipmap.cardview_ic_no_data);
                titleView.setText("血糖数据太少啦!");
                contentView.setText("无法提供靠谱的控糖建议");
                webView.loadDataWithBaseURL(null, builder, "text/html", "UTF-8", null);
                break;

            case 300: //测量不足
                ArrayList<String> listLack = ModelCard.getRecentlyUnTestTip(context, card.getDiffDays());
                // Only a list of exactly three entries is used: a drawable id as a decimal string,
                // a title, then a subtitle. Any other list keeps the layout's header, but the HTML
                // is still loaded.
                if (listLack != null && listLack.size() == 3) {
                    iconView.setImageResource(Integer.parseInt(listLack.get(0)));
                    titleView.setText(listLack.get(1));
                    contentView.setText(listLack.get(2));
                }
                webView.loadDataWithBaseURL(null, builder, "text/html", "UTF-8", null);
                break;

            case 400: //血糖周报
                iconView.setImageResource(R.mipmap.cardview_ic_weekly);
                titleView.setText("血糖周报");
                contentView.setText(card.getUrl_text());
                webView.loadDataWithBaseURL(null, builder, "text/html", "UTF-8", null);
                break;

            case 500: //血糖月报
                iconView.setImageResource(R.mipmap.cardview_ic_monthly);
                titleView.setText("血糖月报");
                contentView.setText(card.getUrl_text());
                webView.loadDataWithBaseURL(null, builder, "text/html", "UTF-8", null);
                break;

            case 700: //达标好学生
                iconView.setImageResource(R.mipmap.cardview_ic_target);
                titleView.setText("糖护士达标好学生");
                if (TextUtils.isEmpty(card.getUrl_text())) {
                    contentView.setText("您的血糖已连续达标5次");
                } else {
                    contentView.setText(card.getUrl_text());
                }
                webView.loadDataWithBaseURL(null, builder, "text/html", "UTF-8", null);
                break;

            case 1600: //换季节提醒
                int status = card.getStatus();
                contentView.setText("季节变换，总有贴心提示");

                // The four checks are independent, and only statuses 72 to 75 change the icon and
                // title; any other status keeps the inflated ones with the fixed subtitle above.
                if (status == 72) {
                    iconView.setImageResource(R.mipmap.cardview_ic_spring);
                    titleView.setText("春季控糖建议");
                }
                if (status == 73) {
                    iconView.setImageResource(R.mipmap.cardview_ic_summer);
                    titleView.setText("夏季控糖建议");
                }
                if (status == 74) {
                    iconView.setImageResource(R.mipmap.cardview_ic_autumn);
                    titleView.setText("秋季控糖建议");
                }
                if (status == 75) {
                    iconView.setImageResource(R.mipmap.cardview_ic_winter);
                    titleView.setText("冬季控糖建议");
                }

                webView.loadDataWithBaseURL(null, builder, "text/html", "UTF-8", null);
                break;

            case 1400: //运动推荐
                iconView.setImageResource(R.mipmap.cardview_ic_exercise);
                titleView.setText("运动推荐");
                contentView.setText("运动怎么做？糖小护来支招");
                webView.loadDataWithBaseURL(null, builder, "text/html", "UTF-8", null);
                break;

            case 1300: //饮食推荐
                iconView.setImageResource(R.mipmap.cardview_ic_diet);
                titleView.setText("饮食推荐");
                contentView.setText("还愁怎么吃？糖小护告诉你");
                webView.loadDataWithBaseURL(null, builder, "text/html", "UTF-8", null);
                break;

            case 1500: //BMI评估
                float bmi = CommonUtils.getBmi(card.getUid(), context);
                status = card.getStatus();
                if (status == 68) {
                    iconView.setImageResource(R.mipmap.cardview_ic_thin);
                    // The float is turned into text by concatenation, so 22.5f becomes the string
                    // "22.5" passed to the card_bmi_tips format.
                    titleView.setText(context.getString(R.string.card_bmi_tips, bmi + ""));
                    contentView.setText("小于18.5，体重偏瘦");

                }
                if (status == 69) {
                    iconView.setImageResource(R.mipmap.cardview_ic_standard);
                    titleView.setText(context.getString(R.string.card_bmi_tips, bmi + ""));
                    contentView.setText("在18.5与23.9之间，体重正常");
                }
                if (status == 70) {
                    iconView.setImageResource(R.mipmap.cardview_ic_fat);
                    titleView.setText(context.getString(R.string.card_bmi_tips, bmi + ""));
                    contentView.setText("还差一步就成胖子");
                }
                if (status == 71) {
                    iconView.setImageResource(R.mipmap.cardview_ic_too_fat);
                    titleView.setText(context.getString(R.string.card_bmi_tips, bmi + ""));
                    contentView.setText("大于28，称不能承受之重");
                }

                webView.loadDataWithBaseURL(null, builder, "text/html", "UTF-8", null);
                break;

            default:
                break;
        }

        // has_help is stored as a string and parsed here. 0 styles both buttons as normal, 1
        // highlights yes, and any other number highlights no.
        helpState = Integer.valueOf(card.getHas_help());
        if (helpState == 0) {
            yesLayout.setBackgroundResource(R.drawable.card_button_bg_normal);
            noLayout.setBackgroundResource(R.drawable.card_button_bg_normal);
            yesIcon.setImageResource(R.mipmap.card_about_help_yes_normal);
            noIcon.setImageResource(R.mipmap.card_about_help_no_normal);

        } else if (helpState == 1) {
            yesLayout.setBackgroundResource(R.drawable.card_button_bg_focus_yes);
            noLayout.setBackgroundResource(R.drawable.card_button_bg_normal);
            yesIcon.setImageResource(R.mipmap.card_about_help_yes_focus);
            noIcon.setImageResource(R.mipmap.card_about_help_no_normal);

        } else {
            yesLayout.setBackgroundResource(R.drawable.card_button_bg_normal);
            noLayout.setBackgroundResource(R.drawable.card_button_bg_focus_no);
            yesIcon.setImageResource(R.mipmap.card_about_help_yes_normal);
            noIcon.setImageResource(R.mipmap.card_about_help_no_focus);
        }

        //刷新列表
        String task_list = card.getTask_list();
        try {
            JSONArray jsonArray = new JSONArray(task_list);
            if (jsonArray.length() == 0) {
                return;
            }
            taskList = CardTaskBean.getFromJsonArray(jsonArray);
            if (taskList == null) {
                return;
            }
            // The spacer is added as a header when there are two or more tasks, or one task whose
            // URL lacks "FEEDBACK". A single feedback task gets no spacer, so its position 0 maps
            // straight to index 0.
            if (taskList.size() > 1 || (taskList.size() == 1 && !taskList.get(0).getUrl().contains("FEEDBACK"))) {
                // addHeaderView runs before setAdapter, and refreshContent is only called once
                // from initViews, so at most one spacer is added.
                View emptyFooter = LayoutInflater.from(context).inflate(R.layout.card_tasklist_empty_footer, listView, false);
                listView.addHeaderView(emptyFooter);
            }
            taskAdapter = new CardTaskAdapter(context, taskList);
            listView.setAdapter(taskAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置提醒
     */
    private void setReminder(String path, String reminderTime, List<String> reminderList) {

        // The action text after the first colon is read as a minute count, so an action ending
        // ":30" gives 30. A value of 0 opens the time picker instead.
        int paramNum = Integer.valueOf(path.split(":")[1]);

        if (paramNum == 0) {

            Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY) + 2;
            if (hour >= 24) {
                hour = hour - 24;
            }
            int minute = calendar.get(Calendar.MINUTE);

            // 选择滚轮
            pickerItems = new ArrayList<WheelColumn>();

            // The "HH:mm" of the current time replaces the hour and minute taken above, so both
            // wheels open on the current clock time.
            String startTime = DateUtils.formatDate(System.currentTimeMillis(), "HH:mm");
            if (!StringUtils.isEmpty(startTime)) {
                String[] timeArray = startTime.split(":");
                hour = Integer.parseInt(timeArray[0]);
                minute = Integer.parseInt(timeArray[1]);
            }

            WheelColumn hourColumn = new WheelColumn(CommonUtils.getHourNum(),
                    hour, 1, context.getResources().getString(R.string.share_hour));
            pickerItems.add(hourColumn);

            WheelColumn minuteColumn = new WheelColumn(
                    CommonUtils.getMinuteNum(1), minute, 1, context
                    .getResources().getString(
                            com.mirelor.R.string.text_time_minute));
            pickerItems.add(minuteColumn);

            // The dialog needs the host to be a BaseActivity. Its result strings are read as hour
            // at index 0 and minute at index 1.
            timePicker = new WheelPickerDialog(
                    (BaseActivity) context, pickerItems, new WheelPickerDialog.ResultListener() {

                @Override
                public void getResult(List<String> result) {

                    // 移除老的提醒
                    if (reminderList != null && !StringUtils.isEmpty(reminderTime)) {
                        ReminderUtils.removeReminder(reminderList, reminderTime, reminderPrefs);
                    }

                    onTimeSet(
                            CommonUtils.parseStringtoInt(result.get(0)),
                            CommonUtils.parseStringtoInt(result.get(1)));
                }
            });
            timePicker.show();
            return;
        }

        // Stored reminder periods are offsets from this first-open time, so it is set once on
        // first use and kept afterward.
        if (reminderPrefs.getFirstOpenTime() == 0) {
            reminderPrefs.setFirstOpenTime(System.currentTimeMillis());
        }

        // 移除老的提醒
        if (reminderList != null && !StringUtils.isEmpty(reminderTime)) {
            ReminderUtils.removeReminder(reminderList, reminderTime, reminderPrefs);
        }

        // Turns on the adapter's reminder tip and redraws the list to show it.
        taskAdapter.setShowReminderTip(true);
        taskAdapter.notifyDataSetChanged();
        // The reminder fires paramNum minutes from now, as an offset from first open. For example,
        // if now is first open plus 5,000,000 ms and paramNum is 30, the period is 5,000,000 +
        // 1,800,000 = 6,800,000.
        long timePeriod = Calendar.getInstance().getTimeInMillis() + paramNum * 60000L;
        timePeriod -= reminderPrefs.getFirstOpenTime();

        // A value below 16 has 16 added, so 3 becomes 19; a value of 16 or more is left unchanged.
        if (reminderPrefs.getAfterMealReminder() < 16) {
            reminderPrefs.setAfterMealReminder(reminderPrefs.getAfterMealReminder() + 16);
        }
        ReminderUtils.setAllReminder(timePeriod, reminderPrefs);
        // Slot 4 of the static array is what onItemClick reads back as reminderTime. A nonzero
        // value there makes the next reminder tap ask for confirmation first.
        RecordFragment.REMINER_PERIODS[4] = timePeriod;
        reminderPrefs.setCustomReminderPeriod(timePeriod);
        // Adds the first-open time back to the offset so the stored text is the clock time of the
        // reminder.
        reminderPrefs.setCustomReminder(DateUtils.formatDate(timePeriod
                + reminderPrefs.getFirstOpenTime(), "HH:mm"));

        UIBroadcastReceiver.sendBroadcast(context, 64, null);
    }

    /**
     * 初始化布局
     *
     * @param context 上下文对象
     */
    private void initViews(Context context) {
        this.context = context;
        // With attachToRoot true, inflate returns this view itself, so the lookups below search
        // this card.
        View convertView = LayoutInflater.from(context).inflate(R.layout.card_blood_tip, this, true);

        //实例化布局视图
        scrollView = (ScrollView) convertView.findViewById(R.id.scrollView);
        iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
        titleView = (TextView) convertView.findViewById(R.id.tv_title);
        contentView = (TextView) convertView.findViewById(R.id.tv_content);
        container = (LinearLayout) convertView.findViewById(R.id.ll_container);
        webView = (GeneralWebview) convertView.findViewById(R.id.gv_general_webview);
        webContainer = (RelativeLayout) convertView.findViewById(R.id.card_bottom_container);

        yesLayout = (LinearLayout) convertView.findViewById(R.id.ll_btn_yes);
        noLayout = (LinearLayout) convertView.findViewById(R.id.ll_btn_no);
        yesIcon = (ImageView) convertView.findViewById(R.id.tv_yes);
        noIcon = (ImageView) convertView.findViewById(R.id.tv_no);
        yesLayout.setOnClickListener(this);
        noLayout.setOnClickListener(this);
        listView = (ListView) convertView.findViewById(R.id.lv_reminder_task);
        listView.setOnItemClickListener(this);

        //进行WebView操作
        listView.setOnScrollListener(new ScrollListener());
        // The bottom container and the task list are made visible only when the page reports full
        // progress.
        webView.setWebChromeClient(new ProgressWebChromeClient());
        // The attribute-set constructor has no card, so only the layout is inflated.
        if (card == null) {
            return;
        }
        refreshContent();
    }

    /**
     * 加入QQ群
     *
     * @param key - 分配的key
     * @return 返回true表示呼起手Q成功，返回false表示呼起失败
     */
    private boolean joinQqGroup(String key) {
        // Without a network it shows a toast and returns false without building an intent.
        if (!CommonUtils.isNetworkConnected(context)) {
            ToastUtils2.showToast(context, R.string.suggest_feedback_no_network,
                    Toast.LENGTH_SHORT);
            return false;
        }

        // The intent carries only a data URI, with the key added raw to the end of a fixed URI.
        // startActivity throws if nothing handles it, and that is reported as false.
        Intent intent = new Intent();
        intent.setData(Uri
                .parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
                        + key));
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns the inflated scroll view, which is set by either constructor.
     */
    public ScrollView getShare_scroll() {
        return scrollView;
    }

    @Override
    public void onClick(View v) {
        // Both buttons save has_help (1 or 2) to the database, send broadcast 111 and restyle the
        // buttons as refreshContent does. Yes submits feedback at once with empty text; no submits
        // only from the dialog's submit callback.
        switch (v.getId()) {
            case R.id.ll_btn_yes:
                card.setHas_help(String.valueOf(1));
                CardDBManager.getInstance(context).updateModelCard(card);
                UIBroadcastReceiver.sendBroadcast(context, 111, null);

                yesLayout.setBackgroundResource(R.drawable.card_button_bg_focus_yes);
                noLayout.setBackgroundResource(R.drawable.card_button_bg_normal);
                yesIcon.setImageResource(R.mipmap.card_about_help_yes_focus);
                noIcon.setImageResource(R.mipmap.card_about_help_no_normal);
                submitFeedback(1, "");
                break;

            case R.id.ll_btn_no:
                card.setHas_help(String.valueOf(2));
                CardDBManager.getInstance(context).updateModelCard(card);
                UIBroadcastReceiver.sendBroadcast(context, 111, null);

                yesLayout.setBackgroundResource(R.drawable.card_button_bg_normal);
                noLayout.setBackgroundResource(R.drawable.card_button_bg_focus_no);
                yesIcon.setImageResource(R.mipmap.card_about_help_yes_normal);
                noIcon.setImageResource(R.mipmap.card_about_help_no_focus);

                // The cast requires the host to be a CardDetailsActivity.
                final SuggestFeedbackDialog feedbackDialog = new SuggestFeedbackDialog((CardDetailsActivity) context, R.style.MyDialog);
                feedbackDialog.setOnSubmitClick(new SuggestFeedbackDialog.FeedbackSubmitListener() {
                    @Override
                    public void submit(String feedbackText) {
                        feedbackDialog.dismiss();
                        submitFeedback(2, feedbackText);
                        ToastUtil.ToastMessage(context,
                                context.getString(R.string.feedback_suc));
                    }
                });
                feedbackDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the helpfulness vote for this card's rid, tagged with the did of the active user's
     * latest record, or "-999" when there is no record. A null content is sent as an empty string,
     * and the server response is only logged.
     */
    private void submitFeedback(int type, String content) {
        String sn = ((AppContext) context.getApplicationContext()).getActiveUser().getSn();
        DataQueryHelper helper = DataQueryHelper.getInstance(context);
        ModelDataBase modelDataBase = helper.getLatestData(sn);
        String did = "-999";
        if (modelDataBase != null) {
            did = modelDataBase.getDid();
        }
        app.net.RequestClient requestClient = RequestClientProvider.getClient(context);
        HashMap<String, String> params = new HashMap<>();
        params.put("did", did);
        params.put("blood_advice_id", card.getRid());
        params.put("user_feedback", content == null ? "" : content);
        params.put("user_like", String.valueOf(type));

        requestClient.requestJsonDataNew(DataUrls.ADD_BLOOD_ADVICE_FEEDBACK, params, true, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String msg) {
                Log.e(TAG, "onError: " + msg);
            }

            @Override
            public void onSuccess(JSONObject response) {
                Log.e(TAG, "onSuccess: " + response.toString());

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Skips taps on the spacer header and on any position past the last task, for example a
        // footer row the adapter may add.
        if (position < listView.getHeaderViewsCount()
                || position - listView.getHeaderViewsCount() >= taskList.size()) {
            //点击头部，或适配器末尾没有任务的一行
            return;
        }

        // When refreshContent adds the spacer view with addHeaderView, list positions are ahead
        // of taskList indexes by the header count. For example, with one header, position 1 maps
        // to taskList.get(0).
        CardTaskBean taskBean = taskList.get(position - listView.getHeaderViewsCount()); //因为添加了头部视图产生的偏移量

        if (taskBean == null) {
            return;
        }

        //进行行为统计
        HashMap<String, String> params = new HashMap<>();
        String urlAction = JumpActivityUtils.getUrlAction(taskBean.getUrl());
        params.put("task", taskBean.getTitle());
        params.put("category", urlAction);
        MobclickAgent.onEvent(context, "c36020", params);

        //解析URL地址，跳转对应的页面
        String url = taskBean.getUrl();
        // Local actions run only when jumpActivity returns false. The three checks are separate
        // ifs, and the reminder check uses contains, so the action may carry a ":minutes" suffix.
        if (!JumpActivityUtils.jumpActivity(url, context)) {
            String action = JumpActivityUtils.getUrlAction(url);
            if (action.equals("ADD_QQ_GROUP")) {
                this.joinQqGroup("YOUR_QQ_GROUP_KEY");
            }
            if (action.equals("GET_PRIZE_BOX")) {
                RewardDialog.getInstance().showDialog((CardDetailsActivity) context, "",
                        "999", context.getString(R.string.share_getbox_hint), new RewardDialog.OpenBoxListener() {
                            @Override public void openBoxListener() {
                            }
                        });
            }
            if (action.contains("REMINDER_TIME_BLOOD")) {
                // Loads the reminder state that setReminder and onTimeSet rely on. Slot 4 of the
                // static array is turned into a string, so an unset slot reads as "0".
                reminderPrefs = AppSettings.getInstance(context);
                reminderTime = ""+RecordFragment.REMINER_PERIODS[4];
                String allReminder = reminderPrefs.getAllReminder();
                String[] split = allReminder.split(",");
                reminderList = new ArrayList<String>(Arrays.asList(split));
                // With an existing reminder, a two-button dialog is shown: the left button does
                // nothing and the right replaces the reminder. With none, the reminder is set at
                // once.
                if (!"0".equals(reminderTime)){
                    CommonUtils.showTwoButtonDialog((BaseActivity) context, context.getString(R.string.tip_remiinder), new CommonUtils.LeftButtonListener() {
                        @Override
                        public void onLeftButtonClick(View v) {
                        }
                    }, new CommonUtils.RightButtonListener() {
                        @Override
                        public void onRightButtonClick(View v) {
                            setReminder(action,reminderTime,reminderList);
                        }
                    });
                }else{
                    setReminder(action,reminderTime,reminderList);
                }
            }
        }
    }

    /**
     * Called from the picker callback in setReminder. It needs reminderPrefs and taskAdapter to be
     * set already.
     */
    public void onTimeSet(int hour, int minute) {
        if (reminderPrefs.getFirstOpenTime() == 0) {
            reminderPrefs.setFirstOpenTime(System.currentTimeMillis());
        }

        // 移除老的提醒
        if (reminderList != null && !StringUtils.isEmpty(reminderTime)) {
            ReminderUtils.removeReminder(reminderList, reminderTime, reminderPrefs);
        }

        taskAdapter.setShowReminderTip(true);
        taskAdapter.notifyDataSetChanged();

        long timePeriod = 0;
        Calendar c = Calendar.getInstance();
        int todayHour = c.get(Calendar.HOUR_OF_DAY);
        int todayMinute = c.get(Calendar.MINUTE);
        // A time later than now today is scheduled today, plus 1 second. An equal or earlier time
        // moves to tomorrow. For example, at 14:30, picking 15:00 gives today 15:00, while picking
        // 14:30 gives tomorrow 14:30. Seconds and milliseconds stay those of the current time.
        if (hour > todayHour || (hour == todayHour && minute > todayMinute)) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            timePeriod = calendar.getTimeInMillis() + 1000;
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            timePeriod = calendar.getTimeInMillis() + 24 * 60 * 60 * 1000;
        }

        // Turns the absolute time into an offset from first open, the same form setReminder
        // stores.
        timePeriod -= reminderPrefs.getFirstOpenTime();
        if (reminderPrefs.getAfterMealReminder() < 16) {
            reminderPrefs.setAfterMealReminder(reminderPrefs.getAfterMealReminder() + 16);
        }
        ReminderUtils.setAllReminder(timePeriod, reminderPrefs);

        ReminderUtils.setAllReminder(timePeriod, reminderPrefs);
        RecordFragment.REMINER_PERIODS[4] = timePeriod;
        reminderPrefs.setCustomReminderPeriod(timePeriod);
        // The stored text is built from the picked hour and minute, not from the computed period.
        reminderPrefs.setCustomReminder(DateUtils.getTimeStr(hour, minute));

        UIBroadcastReceiver.sendBroadcast(context, 64, null);
    }

    /**
     * ListView滚动的监听器
     */
    protected class ScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // A touch-driven scroll clears whatever view holds focus in the activity. This
            // requires the context to be an Activity.
            if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                Log.e(TAG, "onScrollStateChanged: " + scrollState);
                View focusView = ((Activity) context).getCurrentFocus();
                if (focusView != null) {
                    focusView.clearFocus();
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // Only logs the total item count; it changes no state.
            Log.e(TAG, "onScroll: " + totalItemCount);
        }
    }

    /**
     * 监听webview的进度
     */
    class ProgressWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Log.e(TAG, "onProgressChanged: " + newProgress);
            if (newProgress == 100) {
                webContainer.setVisibility(View.VISIBLE);
                listView.setVisibility(View.VISIBLE);
            }
        }
    }
}
