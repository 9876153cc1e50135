/*
 * Lets the user pick male or female and moves on to the next registration step. The launching
 * Intent's extras are kept in extras. A click on either icon sets isFemale, refreshes the selected
 * state of both icons and labels, stores gender 1 for male or 2 for female, and routes to screen
 * 2235 with that Bundle. Male shows as selected at first because isFemale starts false.
 */
package com.mirelor.user.main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import app.util.CommonUtils;

import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseBaseActivity;
import com.umeng.analytics.MobclickAgent;

import app.activityrouter.ActivityRouter;

/**
 * 注册选择用户性别
 */
public class UserSelectGender extends BaseBaseActivity implements View.OnClickListener {

    private Context context;
    ImageButton maleButton;         //男
    ImageButton femaleButton;       //女
    private TextView maleText;
    private TextView femaleText;
    /**
     * Read by refreshGender: false selects the male icon and label, true selects the female ones.
     */
    private boolean isFemale;
    private Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View mainView = LayoutInflater.from(this).inflate(R.layout.user_select_gender, null);
        setContentView(mainView);
        setTitle(getResources().getString(R.string.user_userinfo));
        context = this;

        extras = getIntent().getExtras();
        bindViews();
        refreshGender();

        setbackOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getBaseContext(), "c197");
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /*
     * 绑定主页面的所有控件
     */
    private void bindViews() {
        maleButton = (ImageButton) findViewById(R.id.male_recipient_icon);
        femaleButton = (ImageButton) findViewById(R.id.female_recipient_icon);

        maleText = (TextView) findViewById(R.id.male_recipient_text);
        femaleText = (TextView) findViewById(R.id.female_recipient_text);
    }


    /**
     * Sets both pairs from the one flag, so after each call exactly one gender is shown as
     * selected.
     */
    private void refreshGender() {
        maleButton.setSelected(!isFemale);
        maleText.setSelected(!isFemale);
        femaleButton.setSelected(isFemale);
        femaleText.setSelected(isFemale);
    }

    @Override
    public void onClick(View v) {
        // A click flagged as a double click returns before any state change, logging or routing.
        if (CommonUtils.isDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.male_recipient_icon:
                isFemale = false;
                refreshGender();
                extras.putInt("gender", 1);
                break;
            case R.id.female_recipient_icon:
                isFemale = true;
                refreshGender();
                extras.putInt("gender", 2);
                break;
        }
        // Runs for any clicked view, not only the two icons. An id outside the switch leaves
        // gender unchanged in extras but still logs c198 and opens screen 2235.
        MobclickAgent.onEvent(getBaseContext(), "c198");
        ActivityRouter.getInstance(context).showActivity(2235, extras);
    }
}
