package com.mirelor.common.ui.activities;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mirelor.data.db.bean.Goods;
import com.mirelor.data.db.bean.RewardIntegral;

/**
 * 积分奖励：本次获得的积分、积分总数，以及可以用积分兑换的商品（extra "obj" 为 RewardIntegral）。
 */
public class RewardActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        ScrollView root = new ScrollView(this);
        root.addView(content);
        setContentView(root);
        setTitle("积分奖励");

        RewardIntegral reward = (RewardIntegral) getIntent().getSerializableExtra("obj");
        if (reward == null) {
            return;
        }
        TextView gained = new TextView(this);
        gained.setTextSize(22);
        gained.setText("+" + reward.getNum() + " 积分");
        content.addView(gained);
        TextView total = new TextView(this);
        total.setText("积分总数：" + reward.getSum());
        content.addView(total);
        if (reward.getGoods_list() != null) {
            for (Goods goods : reward.getGoods_list()) {
                TextView item = new TextView(this);
                item.setPadding(0, padding / 2, 0, 0);
                item.setText(goods.getTitle() + "  " + goods.getScore() + " 积分");
                content.addView(item);
            }
        }
    }
}
