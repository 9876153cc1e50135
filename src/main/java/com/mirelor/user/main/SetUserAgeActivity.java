/*
 * Lets a new user pick a birth year on a wheel, shows the resulting age and passes the year on to
 * the next setup step. onCreate sets the layout, initViews makes the wheel list the years from
 * 1900 to the current year, and initData then moves it to the stored birth year or to 1980. Each
 * wheel change goes through onChanged, which updates birthYear, the age label and the in-memory
 * UserInfo. The confirm button puts the year, converted by DateUtils, into the extras received
 * from the previous step and opens the screen registered as 2255.
 */
package com.mirelor.user.main;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.DateUtils;
import app.util.CommonUtils;
import app.router.ModuleRouter;
import app.database.UserDbManager;

import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.WheelView;
import com.mirelor.common.ui.views.NumericWheelAdapter;
import com.mirelor.common.ui.views.OnWheelChangedListener;
import com.mirelor.common.ui.views.OnWheelScrollListener;
import com.mirelor.user.db.bean.UserInfo;
import com.umeng.analytics.MobclickAgent;

import com.mirelor.R;

import java.util.Calendar;

/**
 * 新用户完善信息【第三步】-设置用户生日页面
 *
 */
public class SetUserAgeActivity extends BaseActivity implements OnWheelChangedListener, OnWheelScrollListener, View.OnClickListener {

    private WheelView wheelView;
    private TextView ageText;
    private UserInfo userInfo;
    private UserDbManager userDbManager;
    private Context context;
    private Button confirmButton;
    private Bundle extras;
    /**
     * Year shown when no birth date is stored; the wheel index is birthYear - 1900, so 1980 sits
     * at index 80.
     */
    private int birthYear = 1980;
    private IconTextView iconText;
    private ImageView ageIcon;
    private AppContext appContext;
    private boolean fromTask;


    private void initViews() {
        confirmButton = (Button) findViewById(R.id.confirmButton);
        confirmButton.setOnClickListener(this);
        findViewById(R.id.line1).setBackgroundResource(R.drawable.sel_set_user_bg);
        findViewById(R.id.line3).setBackgroundResource(R.drawable.sel_set_user_bg);
        iconText = (IconTextView) findViewById(R.id.tvIconAge);

        IconTextView arrow1 = (IconTextView) findViewById(R.id.arrowIconEar);
        arrow1.setText(R.string.fontello_right_arrow);
        IconTextView arrow2 = (IconTextView) findViewById(R.id.arrowIconEye);
        arrow2.setText(R.string.fontello_right_arrow);

        ageIcon = (ImageView) findViewById(R.id.ivAge);
        ageIcon.setImageResource(R.drawable.ic_circle_gray);

        ImageView strokeAge = (ImageView) findViewById(R.id.ivLine);
        strokeAge.setImageResource(R.drawable.ic_circle_gray);

        ImageView anchor = (ImageView) findViewById(R.id.ivIconAnchor);
        anchor.setImageResource(R.drawable.ic_circle_gray);

        ageText = (TextView) findViewById(R.id.tvAge);
        wheelView = (WheelView) findViewById(R.id.wvAge);

        wheelView.setVisibleItems(5);

        wheelView.setWheelItemHeight(R.dimen.year_item_height);
        wheelView.setItemsTextSize(R.dimen.wheel_item_text_size_normal);
        wheelView.setValueTextSize(R.dimen.wheel_item_text_size_normal);
        wheelView.setCenterDrawable(R.drawable.ic_wheel_center_circle);
        wheelView.setValueTextColor(getResources().getColor(R.color.color_555555));
        wheelView.setItemsTextColor(getResources().getColor(R.color.gray_999999));
        wheelView.setLabel("");
        // Years from 1900 to the current year; initData and onChanged depend on that 1900 start
        // for their index arithmetic.
        NumericWheelAdapter adapter = new NumericWheelAdapter(1900, Calendar.getInstance().get(Calendar.YEAR));
        wheelView.setAdapter(adapter);
        wheelView.addChangingListener(this);
    }

    private void initData() {
        setTitle(getString(R.string.set_user_title, "3/9"));

        context = this;
        extras = getIntent().getExtras();
        userDbManager = UserDbManager.getInstance(context);
        appContext = (AppContext) context.getApplicationContext();
        // Needs an active user. Its stored info supplies the starting year, and a fresh UserInfo
        // is used when none exists so onChanged has something to write to.
        userInfo = userDbManager.getUserInfoBySn(appContext.getActiveUser().getSn());
        if (userInfo != null) {
            if (userInfo.getBirth() != 0) {
                // The stored birth value is multiplied by 1000 before DateUtils.getYear reads it;
                // 0 means none is recorded and keeps the default.
                birthYear = DateUtils.getYear(userInfo.getBirth() * 1000);
            }
        } else {
            userInfo = new UserInfo();
        }
        wheelView.setCurrentItem(birthYear - 1900);
        // Age is the current year minus the selected year; with a current year of Y, a selection
        // of 1980 shows Y − 1980.
        String ds = Calendar.getInstance().get(Calendar.YEAR) - (wheelView.getCurrentItem() + 1900) + "";
        ageText.setText(ds);

        // from_task is read here so confirm can pass the flag on.
        Bundle extras = getIntent().getExtras();
        if (extras != null)
            fromTask = extras.getBoolean("from_task");
    }

    @Override
    public void onBackClick() {
        MobclickAgent.onEvent(context,"c33027");
        super.onBackClick();
    }

    @Override
    public void onBackPressed() {
        MobclickAgent.onEvent(context,"c33027");
        super.onBackPressed();
    }

    @Override
    public void onChanged(WheelView wheelView, int oldValue, int newValue) {
        String ds;
        // Reads the year from the wheel field rather than from newValue, turning the index back
        // into a year by adding 1900.
        birthYear = this.wheelView.getCurrentItem() + 1900;
        int age = Calendar.getInstance().get(Calendar.YEAR) - birthYear;
        // An age of 0 or less, i.e. the current year selected, shows 0 and puts the wheel on the
        // current year's index.
        if (age > 0) {
            ds = age + "";
            ageText.setText(ds);
        } else {
            ageText.setText("0");
            this.wheelView.setCurrentItem(Calendar.getInstance().get(Calendar.YEAR) - 1900);
        }
        // Only the in-memory UserInfo changes here; the value handed on is put into extras on
        // confirm.
        userInfo.setBirth(DateUtils.changeYearToMills(birthYear));
    }

    @Override
    public void onScrollingStarted(WheelView wheelView) {

    }

    @Override
    public void onScrollingFinished(WheelView wheelView) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirmButton:
                if (extras == null) {
                    extras = new Bundle();
                }
                // Worked out from birthYear, so the default or stored year is sent even if the
                // wheel was never moved.
                extras.putLong("birth", DateUtils.changeYearToMills(birthYear));
                if (fromTask) {
                    extras.putBoolean("from_task", true);
                }

                MobclickAgent.onEvent(context,"c33028");
                // The extras carry whatever the previous step passed, plus birth and, when set,
                // from_task.
                ModuleRouter.getInstance(context).showActivity(2255, extras);
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_user_age);
        // initViews must run before initData, which positions the wheel and fills the age label.
        initViews();
        initData();
        showClose(true);
    }

    @Override
    public void onFinishClick() {
        super.onFinishClick();
        // Closing from this step also ends the setup flow through CommonUtils.
        CommonUtils.finishSetActivity();
    }
}
