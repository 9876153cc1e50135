/*
 * Decides after a measurement whether to show a single reminder card and which one, then fills its
 * title and description and wires two click targets. check() first hides the view. It then walks a
 * fixed priority of conditions, stopping at the first match: user state, the data's type, task
 * finish states from TaskManager, counts of stored data, per-user shown flags in AppSettings and
 * the status of the measured value. Each card puts an explanatory dialog on the action area and a
 * screen route on the whole view. If nothing matches, the view stays GONE.
 */
package com.mirelor.data.test.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.CommonUtils;
import app.util.DateUtils;

import com.mirelor.app.AppContext;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.data.common.DataCommon;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.renbevex.db.model.TimePoint;
import com.mirelor.task.bean.ModelTask;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.db.bean.UserInfo;

import app.activityrouter.ActivityRouter;
import app.data.query.DataQueryHelper;
import app.database.UserDbManager;
import app.prefs.AppSettings;
import app.router.ModuleRouter;
import app.task2.TaskManager;

import com.mirelor.R;

import java.util.Date;

/**
 *检测结果提醒，结合用户行为和本次测量结果提供活动提醒.
 */
public class DataResultTipView extends LinearLayout{
    private TextView titleView;
    private TextView descriptionView;
    /**
     * inflate with attachToRoot true returns the parent passed in, so rootView is this view
     * itself, and its click listener covers the whole card.
     */
    private View rootView;
    private LinearLayout actionLayout;
    private IconTextView iconView;
    private ImageView warningIcon;
    private View normalIconView;
    /**
     * context, appContext and user are replaced on each check call; the click listeners capture
     * the context passed to that call.
     */
    private Context context;
    private AppContext appContext;
    private User user;

    public DataResultTipView(Context context) {
        super(context);
        initViews(context);
    }

    public DataResultTipView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.view_data_result_tip, this, true);
        titleView = rootView.findViewById(R.id.title);
        descriptionView = rootView.findViewById(R.id.tv_description);
        actionLayout = rootView.findViewById(R.id.layout_action);
        iconView = rootView.findViewById(R.id.IconTextView_view_prompt);
        warningIcon = rootView.findViewById(R.id.iv_warning);
        normalIconView = rootView.findViewById(R.id.icon);
    }

    /**
     * 根据血糖数据和用户使用习惯提供不同的操作检测活动提醒
     */
    public void check(final Context context, final ModelData data){
        this.context = context;
        appContext = (AppContext) context.getApplicationContext();
        user = appContext.getActiveUser();
        // Hiding first ensures that a card left over from an earlier call does not stay visible
        // when no condition matches now.
        this.setVisibility(GONE);
        // getActiveUser must return non-null here, or this throws.
        if(user.isTemp()){
            this.setVisibility(GONE);
            return;
        }
        // If the user has no stored info, the method returns with the view still hidden.
        UserInfo userInfo = UserDbManager.getInstance(context).getUserInfoBySn(user.getSn());
        if(userInfo == null){
            return;
        }
        Date regDate = DateUtils.getDateZero(userInfo.getReg_time());
        // Data of type 1 is only ever offered the type-17 task card. No data count or shown flag
        // is checked, so that card appears on every such call while the task is unfinished.
        if(data.getDataType() == 1){
            warningIcon.setVisibility(GONE);
            normalIconView.setVisibility(VISIBLE);
            ModelTask bindPhoneTask = TaskManager.getInstance(appContext).queryModelTaskByType(user.getSn(),
                    17, false);
            // A missing task shows nothing; any finish state other than 1 counts as unfinished.
            if(bindPhoneTask != null && bindPhoneTask.getFinishState() != 1){
                this.setVisibility(VISIBLE);
                titleView.setText("绑定手机号，再也不担心数据丢失");
                descriptionView.setText("为什么要绑定手机号");
                actionLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommonUtils.showOneButtonDialog(context, "通过手机号登录账户，数据永久存储。绑定手机号后还可以提现钱包余额。");
                    }
                });
                rootView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ModuleRouter.getInstance(context).showActivity(
                                2210, null);
                    }
                });
                return;
            }
        }else{
            //完善用户引导任务
            ModelTask planTask = TaskManager.getInstance(appContext).queryModelTaskByType(user.getSn(),
                    1, false);
            // An unfinished type-1 task outranks every other card in this branch, and it is the
            // only card that uses the warning icon.
            if(planTask != null && planTask.getFinishState() != 1) {
                normalIconView.setVisibility(GONE);
                warningIcon.setVisibility(VISIBLE);
                this.setVisibility(VISIBLE);
                titleView.setText("获得我的控糖方案");
                descriptionView.setText("量身定制我的控糖计划");
                actionLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommonUtils.showOneButtonDialog(context, "根据控糖方案，生成每日控糖计划，可以更有效的控制血糖。");
                    }
                });
                rootView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ModuleRouter.getInstance(context).showActivity(2252, null);
                    }
                });
                return;
            }
            // These icon settings are made once and hold for every card below.
            warningIcon.setVisibility(GONE);
            normalIconView.setVisibility(VISIBLE);
            // The window runs from one day (86,400,000 ms) after regDate up to now, with both ends
            // in seconds. For example, a regDate of 1,000,000,000,000 ms gives a start of
            // 1,000,086,400 s.
            int dataSize = DataQueryHelper.getInstance(appContext).getDayFirstDataFromRegister(
                    user.getSn(), (regDate.getTime() + 86400000L) /1000L, System.currentTimeMillis() / 1000L);
            // Counts from 2 through 5 inclusive allow the task cards; any other count skips
            // straight to the diet check.
            if((dataSize >= 2 && dataSize <= 5)){
                AppSettings appSettings = AppSettings.getInstance(appContext);
                // This query takes millisecond bounds, while the count above used seconds. It is
                // true only when exactly one record exists since today's start.
                boolean isFirstData = DataQueryHelper.getInstance(appContext)
                        .getDataByDate(user.getSn(),  DateUtils.getTodayStartTime() , System.currentTimeMillis()).size() == 1;
                //如果是今天第一条数据，且绑定手机号任务未完成，显示绑定手机号引导
                ModelTask bindPhoneTask = TaskManager.getInstance(appContext).queryModelTaskByType(user.getSn(),
                        17, false);
                // Cards are tried in the order 17, 18, 16. The first whose task is unfinished and
                // whose shown flag is unset wins; the rest are not considered in this call.
                if(isFirstData && bindPhoneTask != null && bindPhoneTask.getFinishState() != 1
                        && !appSettings.getDataResultTipShow(user.getSn(), 17)){
                    this.setVisibility(VISIBLE);
                    // The flag is written as soon as the card is shown, before any click, and it
                    // is this flag that the condition above reads back for this sn and type.
                    appSettings.setDataResultTipShow(user.getSn(), 17);
                    titleView.setText("绑定手机号，再也不担心数据丢失");
                    descriptionView.setText("为什么要绑定手机号");
                    actionLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CommonUtils.showOneButtonDialog(context, "通过手机号登录账户，数据永久存储。绑定手机号后还可以提现钱包余额。");
                        }
                    });
                    rootView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ModuleRouter.getInstance(context).showActivity(
                                    2210, null);
                        }
                    });
                    return;
                }
                //如果是今天第一条数据，且服务号任务未完成，显示关注服务号引导
                ModelTask serviceTask = TaskManager.getInstance(appContext).queryModelTaskByType(user.getSn(),
                        18, false);
                if(isFirstData && serviceTask != null && serviceTask.getFinishState() != 1
                        && !appSettings.getDataResultTipShow(user.getSn(), 18)){
                    this.setVisibility(VISIBLE);
                    appSettings.setDataResultTipShow(user.getSn(), 18);
                    titleView.setText("想及时收到测血糖和用药提醒？关注官方服务号");
                    descriptionView.setText("为什么要关注服务号");
                    actionLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CommonUtils.showOneButtonDialog(context, "关注后，可在微信里收到用药提醒和测血糖提醒。生活再忙碌，也要关心身体哦！");
                        }
                    });
                    rootView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Unlike the other cards, this one routes through ActivityRouter with
                            // only the screen id.
                            ActivityRouter.getInstance(context).showActivity(2259);
                        }
                    });
                    return;
                }
                //如果是今天第一条数据，且绑定家人任务未完成，显示绑定家人引导
                ModelTask familyTask = TaskManager.getInstance(appContext).queryModelTaskByType(user.getSn(),
                        16, false);
                if(isFirstData && familyTask != null && familyTask.getFinishState() != 1
                        && !appSettings.getDataResultTipShow(user.getSn(), 16)){
                    this.setVisibility(VISIBLE);
                    appSettings.setDataResultTipShow(user.getSn(), 16);
                    titleView.setText("绑定家人，实时了解家人血糖，关心不止于表面");
                    descriptionView.setText("为什么要绑定家人");
                    actionLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CommonUtils.showOneButtonDialog(context, "绑定后，家人可看到自己血糖数据，您也可以看到家人的血糖数据。家人的关心是生活最好的调味品，祝身体健康、阖家幸福！");
                        }
                    });
                    rootView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ModuleRouter.getInstance(context).showActivity(
                                    2226, null);
                        }
                    });
                    return;
                }
            }
            //显示饮食记录引导
            TimePoint timePoint = data.getTimePoint();
            ModelDataSettings settings = DataQueryHelper.getInstance(appContext).querySettings(user.getSn());
            DataCommon.DataValueStatus status = DataCommon.getValueStatus(data.getValue(), timePoint, settings);
            // Only a High status at one of the three after-meal time points shows this card; every
            // other value leaves the view hidden.
            if(status == DataCommon.DataValueStatus.High && (timePoint == TimePoint.Time_Breakfast_After
                    || timePoint == TimePoint.Time_Lunch_After || timePoint == TimePoint.Time_Supper_After)){
                this.setVisibility(VISIBLE);
                // The time point's localized string is inserted into the title.
                titleView.setText(String.format("餐后血糖有点高哦！回想并记录一下%s吃什么了", timePoint.getResString(context)));
                descriptionView.setText("为什么要记录饮食");
                actionLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommonUtils.showOneButtonDialog(context, "饮食对餐后血糖的影响很大，记录饮食对分析血糖高、血糖波动大非常关键。");
                    }
                });
                rootView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ModuleRouter.getInstance(context).showActivity(
                                5014, null);
                    }
                });
                return;
            }
        }
    }
}
