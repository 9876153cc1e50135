/*
 * Shows the outcome of a binding request passed in through the launching Intent. The boolean extra
 * "ApplyBind" selects a success or failure layout. The failure layout shows the "order_code" extra
 * as its message, and both outcomes log the same analytics event. onCreate inflates the layout
 * before initView looks up the views, and initData then fills them in. The single button closes
 * the screen.
 */
package com.mirelor.tools;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.blelink.main.LightTitleBaseActivity;
import com.mirelor.common.ui.views.IconTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 试验纸绑定结果界面
 */

public class ReimbursementResultActivity extends LightTitleBaseActivity {
    private Button confirmButton;
    private TextView resultText;
    private TextView hintText;
    private IconTextView statusIcon;

    /**
     * The order matters: the layout must be set before initView can find views, and initData
     * writes into the fields that initView assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_em_apply_result);
        setTitle("资格验证结果");
        initView();
        initData();
        bindBackButton();
    }

    private void initView()
    {
        confirmButton = findViewById(R.id.reimbursement_back);
        resultText = findViewById(R.id.reimbursement_result_text);
        hintText = findViewById(R.id.reimbursement_hint);
        statusIcon = findViewById(R.id.reimbursement_status_icon);
    }

    /**
     * The outcome depends only on "ApplyBind". If the extra is missing, the default false sends
     * the screen down the failure branch.
     */
    private void initData()
    {
        Intent intent = getIntent();
        if(intent != null)
        {
            Map<String,String> map = null;
            // This value is read for both outcomes but shown only on failure. If the extra is
            // absent it is null, and the result text is set to null.
            String message = intent.getStringExtra("order_code");
            if(intent.getBooleanExtra("ApplyBind",false))
            {
                map = new HashMap<String,String>();
                // Both branches send the same event id, so the "type" entry is the only thing that
                // tells success and failure apart in the analytics.
                map.put("type","绑定成功");
                //绑定成功次数统计
                MobclickAgent.onEvent(this, "C620000",map);
                resultText.setText("恭喜您，已获得 试纸报销资格");
                hintText.setText("加入成功");
                statusIcon.setText(R.string.iconfont_success);
                statusIcon.setTextColor(Color.parseColor("#73C04E"));
            }
            else
            {
                map = new HashMap<String,String>();
                map.put("type","绑定失败");
                //绑定失败次数统计
                MobclickAgent.onEvent(this, "C620000",map);
                resultText.setText(message);
                hintText.setText("请检查订单编号是否输入有误或确认订单是否已发货");
                statusIcon.setText(R.string.iconfont_warn);
                statusIcon.setTextColor(Color.parseColor("#FF7C1C"));
            }
        }
        else
        {
            // With no Intent there is nothing to show, so the screen closes right away.
            finish();
        }
    }

    private void bindBackButton() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
