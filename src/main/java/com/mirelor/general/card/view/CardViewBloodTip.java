/*
 * Renders a tip card whose icon, title, content and brief are chosen by the card type in one
 * switch. initView inflates and caches the views, then calls bindData. bindData first hides the
 * tip layout and returns early when there is no card, so the attribute-set constructor only hides
 * that layout. Most cases pass the brief through setBrief, which adds a coloured suffix, while
 * types 300, 400 and 500 set briefView directly without it. A type with no case leaves every view
 * as inflated, apart from the hidden tip layout.
 */
package com.mirelor.general.card.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.CommonUtils;

import com.mirelor.general.card.db.ModelCard;

import com.mirelor.R;

import java.util.ArrayList;

/**
 * 血糖提示专用卡片类
 */
public class CardViewBloodTip extends LinearLayout {

    private ImageView iconView;
    private TextView titleView;
    private TextView contentView;
    private TextView briefView;
    private RelativeLayout tipLayout;

    private Context context;
    private ModelCard card;

    public CardViewBloodTip(Context context, ModelCard card) {
        super(context);
        this.card = card;
        initView(context);
    }

    public CardViewBloodTip(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * 将数据绑定到界面上
     */
    private void bindData(){
        // Hidden before the null check so every bind starts from the hidden state; among the
        // cases, only 100 shows it again.
        tipLayout.setVisibility(View.GONE);

        if (this.card == null) {
            return;
        }

        switch (this.card.getType()){
            // 非注册用户的状态
            case 100:
                tipLayout.setVisibility(VISIBLE);
                iconView.setImageResource(R.drawable.card_icon_not_login);
                titleView.setText("您还没有登录");
                contentView.setText("无法提供靠谱的控糖建议");
                setBrief(card.getBrief());
                break;
            // 还没有测量数据
            case 200:
                iconView.setImageResource(R.drawable.card_icon_less_data);
                titleView.setText("血糖数据太少啦!");
                contentView.setText("无法提供靠谱的控糖建议");
                setBrief(card.getBrief());
                break;
            // 近期未测血糖
            case 300:
                // tips is read as a three-item list: the icon resource id as a decimal string,
                // then the title, then the content. Any other size keeps the inflated icon and
                // texts but still sets the brief. A first item that is not numeric makes parseInt
                // throw NumberFormatException.
                ArrayList<String> tips = ModelCard.getRecentlyUnTestTip(context, card.getDiffDays());

                if(tips != null &&tips.size() == 3 ){
                    iconView.setImageResource(Integer.parseInt(tips.get(0)));
                    titleView.setText(tips.get(1));
                    contentView.setText(tips.get(2));
                }
                briefView.setText(card.getBrief());
                break;
            // 周报
            case 400:
                iconView.setImageResource(R.drawable.card_icon_week);
                titleView.setText("血糖周报");
                contentView.setText(card.getUrl_text());
                briefView.setText(card.getBrief());
                break;
            // 月报
            case 500:
                iconView.setImageResource(R.drawable.card_icon_month);
                titleView.setText("血糖月报");
                contentView.setText(card.getUrl_text());
                briefView.setText(card.getBrief());
                break;
            // 进入血糖达标学生阶段
            case 700:
                iconView.setImageResource(R.drawable.card_reward);
                titleView.setText("康宝达标好学生");
                // Falls back to fixed text when the card has no url_text.
                if (TextUtils.isEmpty(card.getUrl_text()))
                    contentView.setText("您的血糖已连续达标5次");
                else
                    contentView.setText(card.getUrl_text());
                setBrief(card.getBrief());
                break;
            // BMI 阶段
            case 1500:
                // The BMI value comes from CommonUtils for the card's uid, but the icon and
                // message are chosen by card status 68 to 71, not by this number. Any other status
                // sets only the brief.
                float bmi = CommonUtils.getBmi(card.getUid(),context);
                int bmiStatus = card.getStatus();
                setBrief(card.getBrief());
                if(bmiStatus == 68){
                    iconView.setImageResource(R.drawable.card_weight_1);
                    // The BMI float is turned into text by concatenation and passed as the format
                    // argument of card_bmi_value.
                    titleView.setText(context.getString(R.string.card_bmi_value , bmi + ""));
                    contentView.setText("小于18.5，体重偏瘦");
                }
                if(bmiStatus == 69){
                    iconView.setImageResource(R.drawable.card_weight_2);
                    titleView.setText(context.getString(R.string.card_bmi_value , bmi + ""));
                    contentView.setText("在18.5与23.9之间，体重正常");
                }
                if(bmiStatus == 70){
                    iconView.setImageResource(R.drawable.card_weight_3);
                    titleView.setText(context.getString(R.string.card_bmi_value , bmi + ""));
                    contentView.setText("还差一步就成胖子");
                }
                if(bmiStatus == 71){
                    iconView.setImageResource(R.drawable.card_weight_4);
                    titleView.setText(context.getString(R.string.card_bmi_value , bmi + ""));
                    contentView.setText("大于28，称不能承受之重");
                }
                break;
            // 营养推荐阶段
            case 1300:
                iconView.setImageResource(R.drawable.card_diet);
                titleView.setText("饮食推荐");
                contentView.setText("还愁怎么吃？小康宝告诉你");
                setBrief(card.getBrief());
                break;
            // 运动
            case 1400:
                iconView.setImageResource(R.drawable.card_sport);
                titleView.setText("运动推荐");
                contentView.setText("运动怎么做？小康宝来支招");
                setBrief(card.getBrief());
                break;
            // 季节提示
            case 1600:
                // Content and brief are set for every status. Status 72 to 75 picks the spring,
                // summer, autumn or winter icon and title, and any other status leaves those as
                // inflated.
                int cardStatus = card.getStatus();
                contentView.setText("季节变换，总有贴心提示");
                setBrief(card.getBrief());
                if(cardStatus == 72){
                    iconView.setImageResource(R.drawable.card_season_1);
                    titleView.setText("春季控糖建议");
                }
                if(cardStatus == 73){
                    iconView.setImageResource(R.drawable.card_season_2);
                    titleView.setText("夏季控糖建议");
                }
                if(cardStatus == 74){
                    iconView.setImageResource(R.drawable.card_season_3);
                    titleView.setText("秋季控糖建议");
                }
                if(cardStatus == 75){
                    iconView.setImageResource(R.drawable.card_season_4);
                    titleView.setText("冬季控糖建议");
                }
                break;
        }

    }

    /**
     * 初始化View
     */
    private void initView(Context context){
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.card_view_blood_tip, this, true);
        iconView = (ImageView)view.findViewById(R.id.icon_view_4);
        titleView = (TextView)view.findViewById(R.id.tv_title);
        contentView = (TextView)view.findViewById(R.id.content_view_3);
        briefView = (TextView)view.findViewById(R.id.brief_view);
        tipLayout = (RelativeLayout)view.findViewById(R.id.tip_layout_3);
        // Called in every case, because bindData handles the no-card case itself.
        bindData();
    }

    /**
     * 动态设置文字内容
     */
    public void setBrief(String brief){
        // A null or empty brief leaves briefView's current text in place.
        if(TextUtils.isEmpty(brief)){
            return;
        }
        String title;
        // A 75-character brief becomes 74 + 5 = 79 characters, and a 74-character brief keeps all
        // 74, giving the same total.
        if(brief.length()>=75){
            title = brief.substring(0,74)+"...详情";
        }else{
            title = brief+"...详情";
        }
        SpannableString ss = new SpannableString(title);
        // Colours only the five suffix characters at the end.
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.set_user_control_state_activity_none_button)), title.length()-5, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        briefView.setText(ss);
    }

}
