/*
 * Shows uric acid target ranges in the user's chosen unit, with a tappable link in the tips text.
 * The unit name comes from DataCommon.getDataUAUnit. The men's and women's lines both format the
 * same two stored values, 120 and 420, through DataCommon.formatDataUAValueNoHL, so they read in
 * that unit. The link is built by finding the click text inside the tips string and covering it
 * with underline, click and colour spans.
 */
package com.mirelor.garrivik;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import app.util.JumpActivityUtils;

import com.mirelor.R;

import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.data.common.DataCommon;
import com.mirelor.renbevex.db.model.UricAcidUnit;

public class GarriVikSettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_glar_link_setting);
        setTitle("尿酸目标");
        UricAcidUnit tempUnit = DataCommon.getDataUAUnit(this);
        TextView uaUnit = (TextView) findViewById(R.id.tv_ua_unit);
        uaUnit.setText(getResources().getString(R.string.ua_target_1, tempUnit.getName()));

        TextView uaForMenTarget = (TextView) findViewById(R.id.tv_ua_for_men_target);
        uaForMenTarget.setText(getResources().getString(R.string.ua_target_2,
                DataCommon.formatDataUAValueNoHL(this,120),
                DataCommon.formatDataUAValueNoHL(this,420)));

        TextView uaForWomenTarget = (TextView) findViewById(R.id.tv_ua_for_women_target);
        uaForWomenTarget.setText(getResources().getString(R.string.ua_target_2,
                DataCommon.formatDataUAValueNoHL(this,120),
                DataCommon.formatDataUAValueNoHL(this,420)));

        TextView tvTips = findViewById(R.id.tv_tips);
        String html = getResources().getString(R.string.ua_target_tips);
        String content = getResources().getString(R.string.ua_target_click);

        SpannableString spannableString = new SpannableString(html);
        // The click text must appear inside the tips string; if indexOf returns -1, setSpan gets a
        // negative start and throws.
        int start = html.indexOf(content);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        // All three spans cover the same range; EXCLUSIVE_EXCLUSIVE keeps text inserted at either
        // edge out of the span.
        spannableString.setSpan(underlineSpan, start, start + content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                JumpActivityUtils.jumpActivity("KL:24852", GarriVikSettingActivity.this);
            }
        };
        spannableString.setSpan(clickableSpan, start, start + content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#4a89dc"));
        spannableString.setSpan(colorSpan, start, start + content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvTips.setText(spannableString);
        // LinkMovementMethod routes taps on the text to the ClickableSpan; without it the link
        // would show but not respond.
        tvTips.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
