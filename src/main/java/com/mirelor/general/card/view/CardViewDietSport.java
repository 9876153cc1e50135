/*
 * Builds a card that shows the user's level and count as an icon, title and width-scaled progress
 * bar. When the active user's stored info has a customized scheme, it also shows two rings: one
 * compares today's food calories with a suggested intake, and one compares today's sport calories
 * with 15% of that suggestion. Otherwise it shows a plan entry instead. refreshView rebuilds the
 * whole layout from the card and the database each time the window becomes visible. onClick sends
 * taps to activities through ModuleRouter, and some of those taps first need a network connection.
 */
package com.mirelor.general.card.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.data.query.DataQueryHelper;
import app.database.UserDbManager;
import app.router.ModuleRouter;
import app.util.CommonUtils;
import app.util.DateUtils;
import app.util.ToastUtil;

import com.mirelor.app.AppContext;
import com.mirelor.common.ui.views.CommonProgressNewView;
import com.mirelor.common.ui.views.ToastUtils2;
import com.mirelor.general.RecordFragment;
import com.mirelor.general.card.db.ModelCard;
import com.mirelor.message.db.bean.LevelType;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.db.bean.UserInfo;
import com.umeng.analytics.MobclickAgent;

import com.mirelor.R;

import java.util.Calendar;

public class CardViewDietSport extends LinearLayout implements View.OnClickListener{
    /**
     * Set by refreshView. onWindowVisibilityChanged only rebuilds once this is non-null.
     */
    private Context context ;
    private AppContext appContext ;
    private View rootView;
    /**
     * Stays null when the view is created through the AttributeSet constructor. refreshView then
     * only inflates and wires the views.
     */
    private ModelCard card;
    private LinearLayout planLayout;
    private RelativeLayout progressContainer;
    private ImageView levelIcon;
    private TextView titleText;
    private TextView countText;
    private ProgressBar statusProgress;
    private ProgressBar goalProgress;
    private CommonProgressNewView caloriesView;
    private CommonProgressNewView sportView;
    private LinearLayout intakeLayout;

    public CardViewDietSport(Context context, ModelCard card) {
        super(context);
        this.card = card;
        refreshView(context);
    }


    private void refreshView(Context context) {
        this.context = context;
        appContext = (AppContext) context.getApplicationContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // inflate attaches to this view, so the old children must be removed first. Without this,
        // every visibility change would stack another copy of the layout.
        removeAllViews();
        rootView = inflater.inflate(R.layout.layout_card_base_intake_sport, this, true);
        progressContainer = (RelativeLayout)rootView.findViewById(R.id.rl_progress_item);
        intakeLayout = (LinearLayout)rootView.findViewById(R.id.ll_plan_intake_item);
        intakeLayout.setOnClickListener(this);
        planLayout = (LinearLayout)rootView.findViewById(R.id.ll_plan_item);
        planLayout.setOnClickListener(this);

        levelIcon = (ImageView) rootView.findViewById(R.id.iv_level);
        levelIcon.setOnClickListener(this);
        titleText = (TextView) rootView.findViewById(com.mirelor.R.id.tv_title);
        titleText.setOnClickListener(this);
        countText = (TextView) rootView.findViewById(R.id.tv_count);
        countText.setOnClickListener(this);
        statusProgress = (ProgressBar) rootView.findViewById(R.id.pb_delievy);
        statusProgress.setOnClickListener(this);
        goalProgress = (ProgressBar) rootView.findViewById(R.id.pb_delievy_level);
        goalProgress.setOnClickListener(this);

        caloriesView = (CommonProgressNewView)rootView.findViewById(R.id.cpnv_step);
        caloriesView.setOnClickListener(this);
        sportView = (CommonProgressNewView)rootView.findViewById(R.id.cpnv_hour);
        sportView.setOnClickListener(this);


        // With no card, the widgets keep their layout defaults and the calorie section is never
        // computed.
        if(card == null){
            return;
        }

        int levl = card.getLevel();
        // Any level above EIGHT's id is clamped to EIGHT, so every higher level shows the top icon
        // and title.
        LevelType level = LevelType.getLevelTypeById(levl > LevelType.EIGHT.getTypeId()?LevelType.EIGHT.getTypeId() : levl);
        levelIcon.setImageResource(level.getImgResId());
        titleText.setText(level.getResString(context));
        // The count is turned into a String; setText(int) would treat the number as a resource id.
        countText.setText(card.getCount()+"");
        int lengthWidth = (int) context.getResources().getDimension(R.dimen.card_content_width);
        int goalNumber = card.getStatus();
        int goalWidth = lengthWidth;
        // The bar width scales with count/status against the content width. For example, width
        // 300, count 5 and status 10 give 150. A count above the status makes the bar wider than
        // the content width, and a status of zero or below keeps the full width.
        if(goalNumber > 0){
            int number = card.getCount();
            goalWidth = (int)((((float)number/(float)goalNumber) * lengthWidth));
        }
        ViewGroup.LayoutParams layoutParams2 = this.statusProgress.getLayoutParams();
        layoutParams2.width = goalWidth;
        statusProgress.setLayoutParams(layoutParams2);
        // Only an exact zero status fills the bar to 100 of 100; a negative status gets full width
        // with its progress left as it is.
        if(goalNumber == 0){
            statusProgress.setMax(100);
            statusProgress.setProgress(100);
        }
        //dieta function show
        boolean plan = true;
        UserInfo userInfo = UserDbManager.getInstance(context).getUserInfoBySn(appContext.getActiveUser().getSn());
        // The rings appear only when customized_scheme is positive; a missing UserInfo counts as
        // no plan.
        if(userInfo != null && userInfo.getCustomized_scheme() > 0){
            plan = true;
        }else{
            plan = false;
        }

        if(plan){
            planLayout.setVisibility(View.GONE);
            progressContainer.setVisibility(View.VISIBLE);
            //每日摄入热量
            //获取建议摄入热量
            int suggest = Math.round(CommonUtils.getCaloricIntake(appContext.getActiveUser().getSn(),(AppContext) context.getApplicationContext()));
            //获取当天已摄入的热量
            long  startTime = DateUtils.getDateZero(System.currentTimeMillis()).getTime();
            // Food calories are summed over 24 hours (86400000 ms) starting at the day start given
            // by DateUtils.getDateZero.
            int food = Math.round(DataQueryHelper.getInstance(context).getFoodCalorie(appContext.getActiveUser().getSn(),startTime,
                    startTime + 86400000L,null));
            // Going over the suggestion recolours both the value and the outer circle of the
            // intake ring.
            if(food > suggest){
                caloriesView.setValueColor(context.getResources().getColor(R.color.red_puple_new));
                caloriesView.setOuterCircleColor(context.getResources().getColor(R.color.red_puple_new));
            }
            caloriesView.setBaseNumValue(String.valueOf(suggest));
            // The sign of the remainder picks the title and the value shows its magnitude. For
            // example, suggest 1800 and food 2000 give -200, so the "已超出" title and value 200.
            int count =  suggest - food;
            if(count > 0){
                caloriesView.setTitle("还可以摄入");
            }else if(count == 0){
                caloriesView.setTitle("完成");
            }else{
                caloriesView.setTitle("已超出");
            }
            caloriesView.setValue(String.valueOf(Math.abs(count)));
            // A zero suggestion gives 0 percent. Otherwise the ratio can go above 1 when intake
            // passes the suggestion.
            caloriesView.setCurrentPercent(suggest == 0 ?0: food/(float)(suggest));

            //每日运动热量
            int suggestCalorie = (int)(Math.round(CommonUtils.getCaloricIntake(appContext.getActiveUser().getSn(),(AppContext) context.getApplicationContext()) *0.15 ));
            //当天已经消耗的运动热量
            int consume = Math.round(DataQueryHelper.getInstance(context).getSportCalorie(appContext.getActiveUser().getSn(),
                    startTime, Calendar.getInstance().getTimeInMillis(),null));
            // The sport target is the intake suggestion times 0.15, rounded; for example 1800
            // gives 270. Consumption is counted from the day start to now.
            if(consume > suggestCalorie){
                sportView.setValueColor(context.getResources().getColor(R.color.orange_new));
                sportView.setOuterCircleColor(context.getResources().getColor(R.color.orange_new));
            }
            sportView.setBaseNumValue(String.valueOf(suggestCalorie));
            sportView.setValue(String.valueOf(consume));
            sportView.setCurrentPercent(consume/(float)(suggestCalorie));

        }else{
            // Without a plan, only the plan entry is shown and no calorie queries run.
            progressContainer.setVisibility(View.GONE);
            planLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A customized_scheme of exactly 0 picks route 2251; any other value picks 2265.
     */
    private void showPlanActivity(User user,UserInfo userInfo){
        if(userInfo.getCustomized_scheme() == 0){
            ModuleRouter.getInstance(context).showActivity(2251);
        }else{
            ModuleRouter.getInstance(context).showActivity(2265);
        }
    }


    /**
     * Each widget wired in refreshView lands here, grouped by id.
     */
    @Override
    public void onClick(View v) {
        Bundle bcio = null;
        switch (v.getId()){

            // Opening a plan needs a network connection; without one, a toast shows and nothing
            // opens.
            case R.id.ll_plan_item:
                if (!CommonUtils.isNetworkConnected(context)) {
                    ToastUtils2.showToast(context, R.string.no_network_toast, Toast.LENGTH_SHORT);
                    return;
                }
                User activeUser = appContext.getActiveUser();
                // When there is no active user, the tap does nothing.
                if(activeUser != null) {
                    UserInfo userInfo = UserDbManager.getInstance(context).getUserInfoBySn(activeUser.getSn());
                    // Temporary users and users with no stored info go to route 2251 with a bundle
                    // naming RecordFragment under TO_CONTROL_PLAN. Other users go through
                    // showPlanActivity.
                    if(userInfo == null || activeUser.isTemp()){
                        Bundle bundle = CommonUtils.generateBundle("TO_CONTROL_PLAN", RecordFragment.class.getName());
                        ModuleRouter.getInstance(context).showActivity(2251,bundle);
                    }else{
                        showPlanActivity(activeUser,userInfo);
                    }
                }
                break;
            // Tapping the intake ring logs an analytics event and opens route 5014 with no extras.
            case R.id.cpnv_step:
                MobclickAgent.onEvent(context,"c410037");
                bcio = null;
                ModuleRouter.getInstance(context).showActivity(5014,bcio);
                break;
            // Tapping the sport ring logs its own event and opens route 12009 with a from-marker
            // and a localized title.
            case R.id.cpnv_hour:
                MobclickAgent.onEvent(context,"c410038");

                Bundle mBundle = new Bundle();
                mBundle.putString("from", "from_add_sport");
                mBundle.putString("title", context.getString(R.string.record_motion_title_add));
                ModuleRouter.getInstance(appContext).showActivity(12009, mBundle);
                break;
            // The level icon, texts, bars and intake row all share one route, 2213, behind a
            // network check that uses a different toast helper than the plan item.
            case R.id.ll_plan_intake_item:
            case R.id.pb_delievy_level:
            case R.id.iv_level:
            case R.id.tv_title:
            case R.id.tv_count:
            case R.id.pb_delievy:
            case R.id.tv_go_card:
                if (!CommonUtils.isNetworkConnected(context)) {
                    ToastUtil.ToastMessage(context, R.string.error_network);
                    return;
                }
                ModuleRouter.getInstance(context).showActivity(2213, null);
                break;
        }
    }

    /**
     * Rebuilding on every return to visibility re-reads the database, so the calorie rings reflect
     * data recorded elsewhere meanwhile.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE && context != null){
            refreshView(context);
        }
    }

    /**
     * Inflation from XML supplies no card, so only the views and listeners are set up.
     */
    public CardViewDietSport(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        refreshView(context);
    }
}
