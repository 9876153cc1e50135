/*
 * Lets the user pick a birth year on a wheel and shows the resulting age beside it. setupWheel
 * fills the wheel with years from 1900 to the current year, where a year's index is the year minus
 * 1900. It starts the wheel at birthYear and prints the age, and onChanged keeps birthYear and the
 * label in step as the wheel moves. onClick adds the chosen year, converted to milliseconds, to
 * the launching Intent's extras and routes to screen 2236 with them.
 */
package com.mirelor.user.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.router.ModuleRouter;
import app.util.CommonUtils;
import app.util.DateUtils;

import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.NumericWheelAdapter;
import com.mirelor.common.ui.views.OnWheelChangedListener;
import com.mirelor.common.ui.views.OnWheelScrollListener;
import com.mirelor.common.ui.views.WheelView;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

/**
 * 注册/选择年龄
 */
public class UserSelectAge extends BaseActivity implements OnWheelChangedListener, OnWheelScrollListener {

    private WheelView ageWheel;
    private TextView ageLabel;
    /**
     * 出生年份，滚轮选择的值
     */
    private int birthYear = 1986;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View mainView = LayoutInflater.from(this).inflate(R.layout.user_select_age, null);
        setContentView(mainView);
        CommonUtils.setViewMargin(this, mainView);

        setTitle(getResources().getString(R.string.user_userinfo));
        setupWheel();

        setbackOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getBaseContext(), "c199");
                finish();
            }
        });
    }

    private void setupWheel() {
        ageLabel = (TextView) findViewById(R.id.date_day_result);
        ageWheel = (WheelView) findViewById(R.id.green_wheel_view);
        ageWheel.setVisibleItems(3);
        ageWheel.setWheelItemHeight(R.dimen.green_wheel_item_height);
        ageWheel.setItemsTextSize(R.dimen.green_wheel_text_size);
        ageWheel.setValueTextSize(R.dimen.green_wheel_text_size);
        ageWheel.setCenterDrawable(R.drawable.green_center);
        ageWheel.setValueTextColor(getResources().getColor(R.color.green_wheel_value));
        ageWheel.setItemsTextColor(getResources().getColor(R.color.green_wheel_items));
        ageWheel.setLabel("");
        // Entries run from 1900 up to the current year, so every later index lookup adds or
        // subtracts 1900.
        ageWheel.setAdapter(new NumericWheelAdapter(1900, Calendar.getInstance().get(Calendar.YEAR)));
        ageWheel.addChangingListener(this);
        // The default birthYear of 1986 maps to index 86. The label then shows the current year
        // minus 1986.
        ageWheel.setCurrentItem(birthYear - 1900);
        ageLabel.setText(Calendar.getInstance().get(Calendar.YEAR) - (ageWheel.getCurrentItem() + 1900) + "");
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Reads the wheel's own index rather than newValue, so birthYear follows whatever index
        // the wheel now holds.
        birthYear = ageWheel.getCurrentItem() + 1900;
        int ageInt = Calendar.getInstance().get(Calendar.YEAR) - birthYear;
        // Only picking the current year gives an age of 0 or less. The label then shows 0 and the
        // wheel is set to the current year's index.
        if (ageInt > 0)
            ageLabel.setText(ageInt + "");
        else {
            ageLabel.setText("0");
            ageWheel.setCurrentItem(Calendar.getInstance().get(Calendar.YEAR) - 1900);
        }
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
    }

    public void onClick(View v) {
        MobclickAgent.onEvent(getBaseContext(), "c200");
        Bundle b = getIntent().getExtras();
        // birthYear is the last year set by onChanged, or 1986 if the wheel never moved. DateUtils
        // converts it to milliseconds under the birth key.
        b.putLong("birth", DateUtils.changeYearToMills(birthYear));
        // Screen 2236 receives the launching Intent's own Bundle plus birth, so values put there
        // by earlier screens travel forward.
        ModuleRouter.getInstance(getApplicationContext()).showActivity(2236, b);
    }
}
