/*
 * Shows the details of one blood-glucose card as a custom LinearLayout: it inflates its layout,
 * then fills the title, value labels, help buttons, styled HTML details and a task list from a
 * ModelCard and the active user's stored readings. The help buttons save the user's choice to the
 * card database, broadcast a refresh and post feedback to the server. A task tap is logged to
 * analytics, then either handled by JumpActivityUtils or handled here as a group link, a reward
 * dialog or a reminder. The reminder flow runs in order: onItemClick captures settings and the old
 * reminder, then setReminder either schedules a fixed number of minutes ahead or opens a time
 * picker whose result goes to onTimeSet. Both paths measure a period from the stored first-open
 * time and write it to settings and the shared RecordFragment.REMINER_PERIODS[4] slot.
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

import app.adapter2.CardTaskAdapter;
import app.data.DataUrls;
import app.data.query.DataQueryHelper;
import app.feedback.SuggestFeedbackDialog;
import app.net.RequestClientProvider;
import app.net.ResultCallback;
import app.prefs.AppSettings;
import app.reminder3.ReminderUtils;
import app.util.CommonUtils;
import app.util.DateUtils;
import app.util.JumpActivityUtils;
import app.util.RewardDialog;
import app.util.StringUtils;
import app.util.ToastUtil;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.common.ui.GeneralWebview;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.ToastUtils2;
import com.mirelor.common.ui.views.WheelColumn;
import com.mirelor.common.ui.views.WheelPickerDialog;
import com.mirelor.data.common.DataCommon;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.renbevex.db.model.TimePoint;
import com.mirelor.general.RecordFragment;
import com.mirelor.general.card.CardDetailsActivity;
import com.mirelor.general.card.db.CardTaskBean;
import com.mirelor.general.card.db.ModelCard;
import com.mirelor.general.card.db.CardDBManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡片详情：配对血糖
 */
public class CardViewDetailsBloodMatching extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = "CardViewDetailsBloodMat";
    /**
     * Casts in the scroll listener, dialogs and reminder code need this to be an Activity, and for
     * some calls a BaseActivity or CardDetailsActivity; any other context makes those casts throw.
     */
    private Context context;
    /**
     * Built and shown by setReminder when the task's minute count is 0.
     */
    private WheelPickerDialog timePickerDialog;
    /**
     * Hour and minute wheel columns that setReminder builds for the picker dialog.
     */
    private List<WheelColumn> timePickerItems;
    /**
     * Saved reminders from AppSettings.getAllReminder split on commas; onItemClick fills it, and
     * it is passed to removeReminder before a new period is stored.
     */
    private List<String> reminderList;
    /**
     * Previous custom period as text, read from REMINER_PERIODS[4]; the value "0" skips the
     * confirmation dialog in onItemClick.
     */
    private String reminderTime;
    /**
     * Assigned only in the reminder branch of onItemClick, while setReminder and onTimeSet read
     * it, so those two depend on that branch having run first.
     */
    private AppSettings userSettings;

    /**
     * Attached to the task list in initView; it drops focus from whichever view of the hosting
     * activity holds it when the user starts dragging the list.
     */
    protected class ListScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            Log.e(TAG, "onScroll: " + totalItemCount);
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Only a touch scroll clears focus; flings and the idle state leave focus alone.
            if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                Log.e(TAG, "onScrollStateChanged: " + scrollState);
                // 滚动时清除当前焦点
                View focusView = ((Activity) context).getCurrentFocus();
                // getCurrentFocus returns null when no view has focus, hence the check.
                if (focusView != null) focusView.clearFocus();

            }
        }
    }

    /**
     * Makes the web container and task list visible when the page reports progress 100; lower
     * progress values are only logged.
     */
    class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Log.e(TAG, "onProgressChanged: " + newProgress);
            if (newProgress == 100) {
                webContainer.setVisibility(VISIBLE);
                taskList.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Card being displayed; it stays null with the XML constructor, so updateCardContent then
     * returns at once.
     */
    private ModelCard card;
    private RelativeLayout webContainer;
    private LinearLayout helpYesLayout, helpNoLayout;
    private ImageView helpYesIcon, helpNoIcon;
    private TextView titleText, lastNightLabel, matchingLabel, mainLabel,
            lastNightValue, matchingValue, mainValue;
    private LinearLayout matchingLayout, extraLayout, footerLayout, contentLayout;
    private GeneralWebview webView;
    private ListView taskList;
    private CardTaskAdapter adapter;
    /**
     * Tasks parsed from the card's task_list JSON; list positions map into it after subtracting
     * the header count.
     */
    private ArrayList<CardTaskBean> taskBeans;
    /**
     * Parsed has_help value: 0 means nothing chosen, 1 helpful, any other number not helpful,
     * matching the values onClick writes.
     */
    private int hasHelp;
    private ScrollView scrollView;

    /**
     * The card is assigned before initView because initView ends by calling updateCardContent,
     * which needs it.
     */
    public CardViewDetailsBloodMatching(Context context, ModelCard card) {
        super(context);
        this.card = card;
        initView(context);
    }

    /**
     * Constructor used for inflation from XML; no card is set, so only the bare layout is shown.
     */
    public CardViewDetailsBloodMatching(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * 初始化控件
     *
     * @param context
     */
    private void initView(Context context) {
        this.context = context;
        // Inflating with attachToRoot true adds the layout under this view, so the lookups below
        // find children of this view.
        View view = LayoutInflater.from(context).inflate(R.layout.card_lay_details_blood_matching, this, true);

        scrollView = (ScrollView) view.findViewById(R.id.content);

        titleText = (TextView) view.findViewById(R.id.details_blood_matching_title_text);
        matchingLayout = (LinearLayout) view.findViewById(R.id.details_blood_matching_baseline_layout);
        extraLayout = (LinearLayout) view.findViewById(R.id.details_blood_matching_extra_layout);
        footerLayout = (LinearLayout) view.findViewById(R.id.blood_matching_footer_layout);

        lastNightValue = (TextView) view.findViewById(R.id.details_blood_matching_night_value);
        matchingValue = (TextView) view.findViewById(R.id.details_blood_matching_before_breakfast_value);
        mainValue = (TextView) view.findViewById(R.id.details_blood_matching_after_breakfast_value);
        lastNightLabel = (TextView) view.findViewById(R.id.details_blood_matching_night_desc);
        matchingLabel = (TextView) view.findViewById(R.id.details_blood_matching_before_breakfast_desc);
        mainLabel = (TextView) view.findViewById(R.id.details_blood_matching_after_breakfast_desc);

        contentLayout = (LinearLayout) view.findViewById(R.id.ll_web_content);
        webView = (GeneralWebview) view.findViewById(R.id.details_blood_matching_webview);
        webContainer = (RelativeLayout) view.findViewById(R.id.fl_webview_container);

        helpYesLayout = (LinearLayout) view.findViewById(R.id.details_blood_matching_help_yes_layout);
        helpNoLayout = (LinearLayout) view.findViewById(R.id.details_blood_matching_help_no_layout);
        helpYesIcon = (ImageView) view.findViewById(R.id.details_blood_matching_help_yes_icon);
        helpNoIcon = (ImageView) view.findViewById(R.id.details_blood_matching_help_no_icon);
        // Both help layouts route to onClick, which tells them apart by view id.
        helpYesLayout.setOnClickListener(this);
        helpNoLayout.setOnClickListener(this);

        taskList = (ListView) view.findViewById(R.id.details_blood_matching_task_list);
        taskList.setOnItemClickListener(this);
        taskList.setOnScrollListener(new ListScrollListener());
        // 设置自定义的WebChromeClient
        webView.setWebChromeClient(new ProgressChromeClient());
        // Runs last because it writes into every view looked up above.
        updateCardContent();
    }

    /**
     * Fills every view from the card. It returns early when the card is null or its latest record
     * is missing, and then the help buttons and task list keep their layout defaults.
     */
    private void updateCardContent() {
        if (card == null) return;
        // Settings for the active user; getValueStatus uses them to pick each value's colour.
        ModelDataSettings settings = DataQueryHelper.getInstance(context).querySettings(((AppContext) context.getApplicationContext()).getActiveUser().getSn());
        String mainDid = card.getLatestDid();
        ModelData mainModel = DataQueryHelper.getInstance(context).queryData(((AppContext) context.getApplicationContext()).getActiveUser().getSn(), mainDid);
        // Returning here also skips the help-button styling and the task list further down.
        if (mainModel == null) return;

        // Types 800 and 900 show a count and an extreme value taken from the card itself; every
        // other type shows paired readings looked up in the database.
        if (card.getType() == 800
                || card.getType() == 900) {
            // The styled template has "%@" replaced by the card details; if that result is empty
            // the raw details are loaded instead. No base URL is given here.
            webView.loadDataWithBaseURL(null, (TextUtils.isEmpty(CommonUtils.getHtmlWithStyle(context).replace("%@", card.getDetails()))) ? card.getDetails() : CommonUtils.getHtmlWithStyle(context).replace("%@", card.getDetails()), "text/html", "UTF-8", null);
            matchingValue.setText("" + card.getCount());
            mainValue.setText(DataCommon.formatDataValue(context, card.getValue()));
            // Type 800 uses the low-value colour with low-glucose labels and title.
            if (card.getType() == 800) {
                matchingValue.setTextColor(context.getResources().getColor(R.color.data_value_low));
                mainValue.setTextColor(context.getResources().getColor(R.color.data_value_low));
                matchingLabel.setText("低血糖次数");
                mainLabel.setText("血糖最低值" + DataCommon.getDataUnit(context).getResString(context));
                titleText.setText("近30天低血糖");
            }
            // Type 900 uses the high-value colour; before- and after-meal points build the title
            // from the time point's string, night and dawn use fixed titles, and other points keep
            // the layout title.
            if (card.getType() == 900) {
                matchingValue.setTextColor(context.getResources().getColor(R.color.data_value_high));
                mainValue.setTextColor(context.getResources().getColor(R.color.data_value_high));
                if (mainModel.getTimePoint() == TimePoint.Time_Breakfast_Before
                        || mainModel.getTimePoint() == TimePoint.Time_Lunch_Before
                        || mainModel.getTimePoint() == TimePoint.Time_Supper_Before) {
                    titleText.setText("近30天" + mainModel.getTimePoint().getResString(context) + "高血糖");
                }
                if (mainModel.getTimePoint() == TimePoint.Time_Breakfast_After
                        || mainModel.getTimePoint() == TimePoint.Time_Lunch_After
                        || mainModel.getTimePoint() == TimePoint.Time_Supper_After) {
                    titleText.setText("近30天" + mainModel.getTimePoint().getResString(context) + "高血糖");
                }
                if (mainModel.getTimePoint() == TimePoint.Time_Night) {
                    titleText.setText("近30天睡前高血糖");
                }
                if (mainModel.getTimePoint() == TimePoint.Time_Dawn) {
                    titleText.setText("近30天凌晨高血糖");
                }
                matchingLabel.setText("高血糖次数");
                mainLabel.setText("血糖最高值" + DataCommon.getDataUnit(context).getResString(context));
            }
        } else {
            // Other types pass SAVE_HTML_CSS plus "/" as base URL, so relative references in the
            // styled HTML resolve under that location.
            webView.loadDataWithBaseURL(AppSettings.SAVE_HTML_CSS + "/", (TextUtils.isEmpty(CommonUtils.getHtmlWithStyle(context).replace("%@", card.getDetails()))) ? card.getDetails() : CommonUtils.getHtmlWithStyle(context).replace("%@", card.getDetails()), "text/html", "UTF-8", null);
            titleText.setText(DateUtils.formatDate(mainModel.getDataTime(), "yyyy.MM.dd") + "配对血糖");
            // The colour comes from getValueStatus for the reading's value and time point under
            // the user's settings.
            mainValue.setTextColor(context.getResources().getColor(DataCommon.getValueStatus(mainModel.getValue(), mainModel.getTimePoint(), settings).getResId()));
            // Readings whose source is 3 show getAccurateValue through formatDataValueTwo; all
            // others show getValue through formatDataValue. The same rule repeats for each reading
            // below.
            if (mainModel.getSource() == 3) {
                mainValue.setText(DataCommon.formatDataValueTwo(context, mainModel.getAccurateValue()));
            } else {
                mainValue.setText(DataCommon.formatDataValue(context, mainModel.getValue()));
            }
            mainLabel.setText(mainModel.getTimePoint().getResString(context) + " " + DataCommon.getDataUnit(context).getResString(context));

            // The matching ids are held as bracketed text: "[12,34]" loses its brackets to become
            // "12,34" and splits to two ids. Two ids and one id select different displays; any
            // other count leaves the matching views as laid out.
            String didRaw = card.getMatchingDid();
            String[] dataIds = didRaw.replace("[", "").replace("]", "").split(",");
            if (dataIds.length == 2) {
                // The matching row is made visible only in the two-id case.
                matchingLayout.setVisibility(VISIBLE);

                String uid = ((AppContext) context.getApplicationContext()).getActiveUser().getSn();
                // In the two-id case the ids are not read; the latest dawn reading up to the main
                // reading's time is used instead.
                ModelData modelBaseMorning = DataQueryHelper.getInstance(context).getLatestDataByTimePoint(uid, TimePoint.Time_Dawn, mainModel.getDataTime());
                // 前一天的睡前血糖
                ModelData lastNightTp = DataQueryHelper.getInstance(context).getLatestDataByTimePoint(uid, TimePoint.Time_Night, mainModel.getDataTime() - 1000 * 60 * 1440);
                // The offset 1000 * 60 * 1440 is 86,400,000 ms, one day, and fits in int. Each of
                // the two lookups may return null on its own, and a missing reading leaves its
                // views unchanged.
                if (lastNightTp != null) {
                    lastNightValue.setTextColor(context.getResources().getColor(DataCommon.getValueStatus(lastNightTp.getValue(), lastNightTp.getTimePoint(), settings).getResId()));
                    if (lastNightTp.getSource() == 3) {
                        lastNightValue.setText(DataCommon.formatDataValueTwo(context, lastNightTp.getAccurateValue()));
                    } else {
                        lastNightValue.setText(DataCommon.formatDataValue(context, lastNightTp.getValue()));
                    }
                    lastNightLabel.setText(lastNightTp.getTimePoint().getResString(context) + " " + DataCommon.getDataUnit(context).getResString(context));
                }

                if (modelBaseMorning != null) {
                    matchingValue.setTextColor(context.getResources().getColor(DataCommon.getValueStatus(modelBaseMorning.getValue(), modelBaseMorning.getTimePoint(), settings).getResId()));
                    if (modelBaseMorning.getSource() == 3) {
                        matchingValue.setText(DataCommon.formatDataValueTwo(context, modelBaseMorning.getAccurateValue()));
                    } else {
                        matchingValue.setText(DataCommon.formatDataValue(context, modelBaseMorning.getValue()));
                    }

                    matchingLabel.setText(modelBaseMorning.getTimePoint().getResString(context) + " " + DataCommon.getDataUnit(context).getResString(context));
                }
            }
            // With one id, that record is fetched directly by its did and shown in the matching
            // slot.
            if (dataIds.length == 1) {
                ModelData modelPairingData = DataQueryHelper.getInstance(context).queryData(((AppContext) context.getApplicationContext()).getActiveUser().getSn(), dataIds[0]);
                if (modelPairingData != null) {
                    matchingValue.setTextColor(context.getResources().getColor(DataCommon.getValueStatus(modelPairingData.getValue(), modelPairingData.getTimePoint(), settings).getResId()));
                    if (modelPairingData.getSource() == 3) {
                        matchingValue.setText(DataCommon.formatDataValueTwo(context, modelPairingData.getAccurateValue()));
                    } else {
                        matchingValue.setText(DataCommon.formatDataValue(context, modelPairingData.getValue()));
                    }

                    matchingLabel.setText(modelPairingData.getTimePoint().getResString(context) + " " + DataCommon.getDataUnit(context).getResString(context));
                }
            }

        }

        // 根据是否有帮助的状态设置按钮样式
        hasHelp = Integer.valueOf(card.getHas_help());
        // has_help must be numeric text, since Integer.valueOf above throws NumberFormatException
        // otherwise. The three drawable sets here are the same ones onClick applies.
        if (hasHelp == 0) {
            helpYesLayout.setBackgroundResource(R.drawable.blood_detail_help_card_bg_normal);
            helpNoLayout.setBackgroundResource(R.drawable.blood_detail_help_card_bg_normal);
            helpYesIcon.setImageResource(R.drawable.blood_detail_help_yes_default);
            helpNoIcon.setImageResource(R.drawable.blood_detail_help_no_default);
        } else if (hasHelp == 1) {
            helpYesLayout.setBackgroundResource(R.drawable.blood_detail_help_card_bg_work);
            helpNoLayout.setBackgroundResource(R.drawable.blood_detail_help_card_bg_normal);
            helpYesIcon.setImageResource(R.drawable.blood_detail_help_yes_check);
            helpNoIcon.setImageResource(R.drawable.blood_detail_help_no_default);
        } else {
            helpYesLayout.setBackgroundResource(R.drawable.blood_detail_help_card_bg_normal);
            helpNoLayout.setBackgroundResource(R.drawable.blood_detail_help_card_bg_no_work);
            helpYesIcon.setImageResource(R.drawable.blood_detail_help_yes_default);
            helpNoIcon.setImageResource(R.drawable.blood_detail_help_no_check);
        }

        // 解析卡片中的任务列表
        String dbText = card.getTask_list();
        // task_list must hold a JSON array; malformed text is caught below and leaves the list
        // without an adapter.
        try {
            JSONArray task_list = new JSONArray(dbText);
            // An empty array also returns without setting an adapter.
            if (task_list.length() == 0) return;
            taskBeans = CardTaskBean.getFromJsonArray(task_list);
            if (taskBeans == null) return;

            // 判断任务列表是否只有一条记录 且是否是反馈任务
            if ((taskBeans.size() > 1) || (taskBeans.size() == 1 && !taskBeans.get(0).getUrl().contains("FEEDBACK"))) {
                // 添加任务列表头部
                View header = LayoutInflater.from(context).inflate(R.layout.card_blood_item_details_task_header, taskList, false);
                // A header is added when there are several tasks, or one task whose URL lacks
                // "FEEDBACK"; a lone feedback task gets none. The header shifts list positions,
                // which onItemClick corrects for.
                taskList.addHeaderView(header);
            }

            // 设置任务列表适配器
            adapter = new CardTaskAdapter(context, taskBeans);
            // setReminder and onTimeSet later use this adapter to show the reminder tip.
            taskList.setAdapter(adapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Exposes the ScrollView found under R.id.content.
     */
    public ScrollView getShare_scroll() {
        return scrollView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.details_blood_matching_help_yes_layout:
                card.setHas_help(String.valueOf(1));
                CardDBManager.getInstance(context).updateModelCard(card);
                UIBroadcastReceiver.sendBroadcast(context, 111, null);    // 刷新卡片状态

                helpYesLayout.setBackgroundResource(R.drawable.blood_detail_help_card_bg_work);
                helpNoLayout.setBackgroundResource(R.drawable.blood_detail_help_card_bg_normal);
                helpYesIcon.setImageResource(R.drawable.blood_detail_help_yes_check);
                helpNoIcon.setImageResource(R.drawable.blood_detail_help_no_default);

                submitFeedback(1, "");
                break;
            case R.id.details_blood_matching_help_no_layout:
                card.setHas_help(String.valueOf(2));
                CardDBManager.getInstance(context).updateModelCard(card);
                UIBroadcastReceiver.sendBroadcast(context, 111, null);

                helpYesLayout.setBackgroundResource(R.drawable.blood_detail_help_card_bg_normal);
                helpNoLayout.setBackgroundResource(R.drawable.blood_detail_help_card_bg_no_work);
                helpYesIcon.setImageResource(R.drawable.blood_detail_help_yes_default);
                helpNoIcon.setImageResource(R.drawable.blood_detail_help_no_check);

                // The cast requires the hosting context to be a CardDetailsActivity.
                final SuggestFeedbackDialog feedbackDialog = new SuggestFeedbackDialog((CardDetailsActivity) context, R.style.SuggestDialog);
                feedbackDialog.setOnSubmitClick(new SuggestFeedbackDialog.FeedbackSubmitListener() {
                    @Override
                    public void submit(String msg) {
                        feedbackDialog.dismiss();
                        // The success toast is shown right away, whatever the server returns,
                        // because submitFeedback is asynchronous and its callbacks only log.
                        submitFeedback(2, msg);
                        ToastUtil.ToastMessage(context, context.getString(R.string.message_suggest_success));
                    }
                });
                feedbackDialog.show();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions below the header count are header rows, so list positions are ahead of
        // taskBeans indexes by the number of headers; the adapter's trailing row has no task.
        if (position < taskList.getHeaderViewsCount()
                || position - taskList.getHeaderViewsCount() >= taskBeans.size()) return; // headerView 点击事件

        // With one header, position 1 maps to taskBeans index 0, and position 0 is ignored above.
        CardTaskBean taskBean = taskBeans.get(position - taskList.getHeaderViewsCount());
        if (taskBean == null) {
            return;
        }

        // 友盟统计
        HashMap<String, String> map = new HashMap<>();
        // Logs an analytics event carrying the task title and the action parsed from its URL.
        String action = JumpActivityUtils.getUrlAction(taskBean.getUrl());
        map.put("task", taskBean.getTitle());
        map.put("category", action);
        MobclickAgent.onEvent(context, "c36020", map);

        String url = taskBean.getUrl();
        // jumpActivity returns true when it handled the URL itself; only when it returns false are
        // the local actions below checked, each by a separate test.
        if (!JumpActivityUtils.jumpActivity(url, context)) {
            final String urlAction = JumpActivityUtils.getUrlAction(url);

            if (urlAction.equals("ADD_QQ_GROUP")) {
                String keyForConnectGroup;

                keyForConnectGroup = "QQ_GROUP_KEY_PLACEHOLDER";

                openQqGroup(keyForConnectGroup);
            }

            if (urlAction.equals("GET_PRIZE_BOX")) {
                // Shows the reward dialog with an empty open-box callback.
                RewardDialog.getInstance().showDialog((CardDetailsActivity) context, "", "999", context.getString(R.string.promissorypaper_code), new RewardDialog.OpenBoxListener() {
                    @Override
                    public void openBoxListener() {

                    }
                });
            }

            // 设置提醒
            if (urlAction.contains("REMINDER_TIME_BLOOD")) {
                userSettings = AppSettings.getInstance(context);
                // Previous custom period, kept in slot 4 of the static array that RecordFragment
                // shares.
                reminderTime = "" + RecordFragment.REMINER_PERIODS[4];
                String oriListStr = userSettings.getAllReminder();
                String[] oriList = oriListStr.split(",");
                // Copied into an ArrayList because Arrays.asList returns a fixed-size list.
                reminderList = new ArrayList<>(Arrays.asList(oriList));
                // A nonzero earlier period asks for confirmation first: the left button does
                // nothing and the right button applies the reminder.
                if (!"0".equals(reminderTime)) {
                    CommonUtils.showTwoButtonDialog((BaseActivity) context, context.getString(R.string.reminder_setdialog_content),
                            new CommonUtils.LeftButtonListener() {
                                @Override
                                public void onLeftButtonClick(View v) {
                                }
                            }, new CommonUtils.RightButtonListener() {
                                @Override
                                public void onRightButtonClick(View v) {
                                    setReminder(urlAction, reminderTime, reminderList);

                                }
                            });
                } else {
                    setReminder(urlAction, reminderTime, reminderList);
                }
            }
        }
    }

    /**
     * The action must have the form NAME:minutes, for example "REMINDER_TIME_BLOOD:30" giving 30.
     * Without a colon the index throws ArrayIndexOutOfBoundsException, and a non-numeric part
     * throws NumberFormatException.
     */
    private void setReminder(String finalAction, String finalReminderPeriodValue, List<String> finalReminderList) {
        int setTime = Integer.valueOf(finalAction.split(":")[1]);
        if (setTime == 0) {
            Calendar calendar = Calendar.getInstance();
            // Default hour two hours ahead, wrapped past midnight: at 23 it becomes 25, then 1.
            int hour = calendar.get(Calendar.HOUR_OF_DAY) + 2;
            if (hour >= 24) {
                hour = hour - 24;
            }
            int minute = calendar.get(Calendar.MINUTE);

            timePickerItems = new ArrayList<>();
            String currentTimeString = DateUtils.formatDate(System.currentTimeMillis(), "HH:mm");
            // When the formatted clock time is non-empty it replaces these defaults, so the wheels
            // open at the current hour and minute.
            if (!StringUtils.isEmpty(currentTimeString)) {
                String[] split = currentTimeString.split(":");
                hour = Integer.parseInt(split[0]);
                minute = Integer.parseInt(split[1]);
            }
            WheelColumn wheelColumn1 = new WheelColumn(CommonUtils.getHourNum(), hour, 1, context.getResources().getString(R.string.hour));
            timePickerItems.add(wheelColumn1);
            WheelColumn wheelColumn2 = new WheelColumn(CommonUtils.getMinuteNum(1), minute, 1, context.getResources().getString(R.string.minutes));
            timePickerItems.add(wheelColumn2);

            timePickerDialog = new WheelPickerDialog((BaseActivity) context, timePickerItems, new WheelPickerDialog.ResultListener() {
                @Override
                public void getResult(List<String> list) {
                    // The old reminder is removed only once the picker returns a result; the
                    // chosen hour and minute then go to onTimeSet.
                    if (finalReminderList != null && !StringUtils.isEmpty(finalReminderPeriodValue)) {
                        ReminderUtils.removeReminder(finalReminderList, finalReminderPeriodValue, userSettings);
                    }
                    onTimeSet(CommonUtils.parseStringtoInt(list.get(0)), CommonUtils.parseStringtoInt(list.get(1)));
                }
            });

            timePickerDialog.show();

        } else { // 多少分钟后提醒
            // Periods are measured from the first-open time, so it is set to now if it was never
            // stored.
            if (userSettings.getFirstOpenTime() == 0) {
                userSettings.setFirstOpenTime(System.currentTimeMillis());
            }

            if (finalReminderList != null && !StringUtils.isEmpty(finalReminderPeriodValue)) {
                ReminderUtils.removeReminder(finalReminderList, finalReminderPeriodValue, userSettings);
            }

            // The adapter redraws with its reminder tip shown.
            adapter.setShowReminderTip(true);
            adapter.notifyDataSetChanged();


            // The 60L keeps the product in long: 30 minutes adds 1,800,000 ms to now.
            long recordTime = Calendar.getInstance().getTimeInMillis() + setTime * 60L * 1000;
            // Stored period is the absolute fire time minus the first-open time.
            long period = recordTime - userSettings.getFirstOpenTime();
            // Values below 16 are raised by 16, so 3 becomes 19; values of 16 or more stay
            // unchanged.
            if (userSettings.getAfterMealReminder() < 16) {
                userSettings.setAfterMealReminder(userSettings.getAfterMealReminder() + 16);
            }
            ReminderUtils.setAllReminder(period, userSettings);
            // The same period is written to the shared static slot and to settings, together with
            // the HH:mm text of the fire time, before broadcasting.
            RecordFragment.REMINER_PERIODS[4] = period;
            userSettings.setCustomReminderPeriod(period);
            userSettings.setCustomReminder(DateUtils.formatDate(recordTime, "HH:mm"));
            UIBroadcastReceiver.sendBroadcast(context, 64, null);
        }
    }

    // 底部任务列表Item被点击时返回的定时提醒时间
    public void onTimeSet(int hour, int minute) {

        // Needs userSettings, reminderList and reminderTime, which the reminder branch of
        // onItemClick sets before this runs.
        if (userSettings.getFirstOpenTime() == 0) {
            userSettings.setFirstOpenTime(System.currentTimeMillis());
        }

        if (reminderList != null && !StringUtils.isEmpty(reminderTime)) {
            ReminderUtils.removeReminder(reminderList, reminderTime, userSettings);
        }

        adapter.setShowReminderTip(true);
        adapter.notifyDataSetChanged();

        Calendar calendar = Calendar.getInstance();
        int h = calendar.get(Calendar.HOUR_OF_DAY);
        int m = calendar.get(Calendar.MINUTE);

        long periodNow;
        // A time strictly later than now fires today; the same minute or an earlier one moves to
        // tomorrow. At 14:30, choosing 15:00 fires today, while 14:30 or 09:00 fire tomorrow.
        if (hour > h || (hour == h && minute > m)) {
            calendar = Calendar.getInstance();
            // Calendar.set changes only the hour and minute, so seconds and milliseconds stay at
            // the current values.
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);

            // Adds one second on top of today's chosen time before taking away the first-open
            // time.
            periodNow = calendar.getTimeInMillis() + 1000 - userSettings.getFirstOpenTime();

        } else {
            calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);

            // 24 * 60 * 60 * 1000 is 86,400,000 ms, which moves the chosen time to the next day.
            periodNow = calendar.getTimeInMillis() + 24 * 60 * 60 * 1000 - userSettings.getFirstOpenTime();
        }
        if (userSettings.getAfterMealReminder() < 16) {
            userSettings.setAfterMealReminder(userSettings.getAfterMealReminder() + 16);
        }
        ReminderUtils.setAllReminder(periodNow, userSettings);
        ReminderUtils.setAllReminder(periodNow, userSettings);
        RecordFragment.REMINER_PERIODS[4] = periodNow;
        userSettings.setCustomReminderPeriod(periodNow);
        // The display text is built from the picked hour and minute rather than from the computed
        // period.
        userSettings.setCustomReminder(DateUtils.getTimeStr(hour, minute));
        UIBroadcastReceiver.sendBroadcast(context, 64, null);
    }

    /**
     * Returns false without leaving the app when offline; otherwise it opens the group link
     * through a custom-scheme Uri.
     */
    private boolean openQqGroup(String key) {
        // 未联网
        if (!CommonUtils.isNetworkConnected(context)) {
            ToastUtils2.showToast(context, R.string.network_not_available, 0);
            return false;
        }
        Intent intent = new Intent();
        // The key is appended to a percent-encoded URL carried inside the custom-scheme Uri.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            // startActivity throws ActivityNotFoundException when no installed app handles the
            // scheme; that and any other exception yield false.
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            // 无法打开手Q
            return false;
        }
    }

    /**
     * Posts the user's rating of this card's advice; helpful is 1 for yes and 2 for no, as onClick
     * passes.
     */
    private void submitFeedback(int helpful, String content) {
        String uid = ((AppContext) context.getApplicationContext()).getActiveUser().getSn();
        ModelDataBase lastBloodData = DataQueryHelper.getInstance(context).getLatestData(uid);
        // "-999" is sent as the did when the user has no stored reading.
        String did = "-999";
        if (lastBloodData != null) {
            did = lastBloodData.getDid();
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("did", did);
        params.put("blood_advice_id", card.getRid());
        // A null message is sent as an empty string.
        params.put("user_feedback", (content == null) ? "" : content);
        params.put("user_like", String.valueOf(helpful));

        // The request is asynchronous, and both callbacks only log, so the caller gets no result
        // back.
        RequestClientProvider.getClient(context).requestJsonDataNew(DataUrls.ADD_BLOOD_ADVICE_FEEDBACK, params,
                true, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String msg) {
                Log.e(TAG, "onError: " + msg);
            }

            @Override
            public void onSuccess(JSONObject json) {
                Log.e(TAG, "onSuccess: " + json.toString());
            }
        });
    }
}
