/*
 * Shows a body mass index result screen from height, weight and gender ints passed in the
 * launching intent's extras. onCreate reads the extras, computes bmi as weight * 10000 / (height *
 * height), then calls showBmiResult. showBmiResult picks one of four bands and fills the status
 * icon, the coloured value text and an advice string that quotes the gap to a gender-based
 * standard weight. Tapping the status icon opens a dialog of the band thresholds, and the setting
 * view forwards the same extras bundle to another routed screen.
 */
package com.mirelor.user.main;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.activityrouter.ActivityRouter;
import app.util.CommonUtils;

import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.IconTextView;
import com.umeng.analytics.MobclickAgent;

/**
 * BMI计算结果显示界面
 */
public class UserShowBMI extends BaseActivity {

    private IconTextView statusIcon;
    private TextView bmiValueText, adviceText;
    /**
     * Kept after onCreate so showBmiResult can read the gender key and onClick can forward the
     * whole bundle.
     */
    private Bundle extras;
    // 标准体重：身高 * 身高 * 22 / 10000 （男）、身高 * 身高 * 20 / 10000 （女）

    private int height, weight;
    /**
     * Derived once in onCreate; for height 170 and weight 65 it is 650000 / 28900, about 22.49,
     * which falls in the normal band.
     */
    private double bmi;
    private Context context;

    /**
     * 根据参数，显示BMI结果和建议
     */
    private void showBmiResult() {
        // Views are looked up here rather than in onCreate, so this method must run after
        // setContentView.
        statusIcon = (IconTextView) findViewById(R.id.user_bmi_status_contentIT);
        bmiValueText = (TextView) findViewById(R.id.user_bmi_status_contentTV);
        adviceText = (TextView) findViewById(R.id.advice);

        // 非中文环境下缩小状态文字
        if (CommonUtils.isNotChinese(this)) {
            statusIcon.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        }
        // 标准体重
        int standardW = Math.round((float) (height * height * 22.0 / 10000.0));
        // The standard weight is rounded through float; for height 170 the default is 28900 * 22 /
        // 10000 = 63.58, rounded to 64, and gender value 2 replaces it with 57.8, rounded to 58.
        if (extras.getInt("gender") == 2) {
            standardW = Math.round((float) (height * height * 20.0 / 10000.0));
        }
        // 体重过低
        if (bmi < 18.5) {
            statusIcon.setText(R.string.weight_thin);
            statusIcon.setIconBg(200, R.color.user_show_bmi_set_icon_bg);
            // append adds the coloured, rounded value after any text the layout already holds in
            // this view.
            bmiValueText.append(Html.fromHtml("<font color=#3bafda> " + CommonUtils.round((float) bmi)
                    + "</font>"));

            // The argument is the standard weight minus the current weight; for height 170 and
            // weight 50, bmi is about 17.3 and the gap is 64 - 50 = 14.
            String advice = getResources().getString(R.string.weight_thin_suggestion, (standardW - weight));
            adviceText.setText(advice);
            //  肥胖
        } else if (bmi >= 30) {
            statusIcon.setText(R.string.weight_fat);
            statusIcon.setIconBg(200, R.color.user_show_bmi_set_icon_bg_3);

            bmiValueText.append(Html.fromHtml("<font color=#e9573f> " + CommonUtils.round((float) bmi)

                    + "</font>"));

            // Here the argument is the excess over standard weight; height 170 and weight 90 give
            // bmi about 31.1 and an excess of 90 - 64 = 26.
            String advice = getResources().getString(R.string.weight_fat_suggestion, (weight - standardW));
            adviceText.setText(advice);
        }

        //  正常
        else if (bmi >= 18.5 && bmi < 25) {
            statusIcon.setText(R.string.weight_normal);
            statusIcon.setIconBg(200, R.color.user_show_bmi_set_icon_bg_2);

            bmiValueText.append(Html.fromHtml("<font color=#8cc152> " + CommonUtils.round((float) bmi)

                    + "</font>"));

            // The normal band shows a fixed suggestion with no weight figure.
            adviceText.setText(getResources().getString(R.string.weight_normal_suggestion));
        }

        //  偏胖
        else {

            statusIcon.setText(R.string.weight_overweight);
            statusIcon.setIconBg(200, R.color.user_show_bmi_set_icon_bg_4);

            bmiValueText.append(Html.fromHtml("<font color=#f6bb42> " + CommonUtils.round((float) bmi)

                    + "</font>"));

            // The overweight band uses the same excess as the obese branch; height 170 and weight
            // 75 give bmi about 25.95 and an excess of 11.
            String advice = getResources().getString(R.string.weight_overweight_suggestion, (weight - standardW));

            adviceText.setText(advice);
        }

    }

    /**
     * BMI指数标准的对话框
     */
    private void showBmiStandardDialog() {
        // Uses the context field, which onCreate sets before any click can reach this method.
        final Dialog dialog = new Dialog(context, R.style.user_third_bound_phone_activity_dialog);
        View view = View.inflate(this, R.layout.user_show_bmi_2, null);

        IconTextView icWeak = (IconTextView) view.findViewById(R.id.weak);
        IconTextView icFine = (IconTextView) view.findViewById(R.id.fine);
        IconTextView icOverWeight = (IconTextView) view.findViewById(R.id.overWeight);
        IconTextView icStrong = (IconTextView) view.findViewById(R.id.strong);
        IconTextView icObesity1 = (IconTextView) view.findViewById(R.id.obesity_1);
        IconTextView icObesity2 = (IconTextView) view.findViewById(R.id.obesity_2);
        IconTextView icBmiFlag1 = (IconTextView) view.findViewById(R.id.bmi_flag1);
        IconTextView icBmiFlag2 = (IconTextView) view.findViewById(R.id.bmi_flag2);

        icWeak.setIconBg(50, 0, 0, 50, R.color.user_show_bmi_set_icon_bg);
        icFine.setIconBg(50, R.color.user_show_bmi_set_icon_bg);
        icOverWeight.setIconBg(0, 0, 0, 0, R.color.user_show_bmi_set_icon_bg_2);
        icStrong.setIconBg(50, R.color.user_show_bmi_set_icon_bg_2);
        icObesity1.setIconBg(0, 0, 0, 0, R.color.user_show_bmi_set_icon_bg_4);
        icObesity2.setIconBg(50, R.color.user_show_bmi_set_icon_bg_4);
        icBmiFlag1.setIconBg(0, 50, 50, 0, R.color.user_show_bmi_set_icon_bg_3);
        icBmiFlag2.setIconBg(50, R.color.user_show_bmi_set_icon_bg_3);

        // The comparison signs are formatted into the threshold strings for the lowest and highest
        // bands.
        icWeak.setText(this.getResources().getString(R.string.weight_thin_value, "<"));
        icBmiFlag1.setText(this.getResources().getString(R.string.weight_fat_value, ">"));

        dialog.setContentView(view);
        // dialog is final so the anonymous listener can dismiss this same instance.
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.user_show_bmi, null);
        setContentView(view);

        CommonUtils.setViewMargin(this, view);

        setTitle(getResources().getString(R.string.user_bmi));
        context = this;

        extras = getIntent().getExtras();
        // When there are no extras, height, weight and bmi keep their default of zero.
        if (extras != null) {
            height = extras.getInt("height");
            weight = extras.getInt("weight");
            bmi = weight * 10000.0 / (height * height);

        }
        // 设置结果页面和提示建议
        showBmiResult();

        //返回按钮点击事件
        setbackOnClick(new View.OnClickListener() {
            // The back action records an analytics event and then finishes this activity.
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(getBaseContext(), "c203");
                finish();
            }
        });
    }

    /**
     * 方法描述：点击事件
     * @param view 被触发的view.
     */
    public void onClick(View view) {
        // Dispatches by view id; any other id is ignored.
        int i = view.getId();
        if (i == R.id.setting) {
            MobclickAgent.onEvent(getBaseContext(), "c204");
            // Passes the bundle this screen received, unchanged, to the routed target.
            ActivityRouter.getInstance(this).showActivity(2238, extras);

        } else if (i == R.id.statusIcon) {
            showBmiStandardDialog();

        }
    }

}
