/*
 * Shows a statistics card: a level icon and title from the card's level, its brief, the days since
 * registration and the test count. Everything is bound once in initView. The attribute-set
 * constructor inflates the views but returns before binding, since it has no card.
 */
package com.mirelor.general.card.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DateUtils;

import com.mirelor.general.card.db.ModelCard;
import com.mirelor.message.db.bean.LevelType;

import com.mirelor.R;

import java.util.Date;

/**
 * 血糖统计卡片类
 */
public class CardViewBloodStatistics extends LinearLayout {

    private ModelCard card;
    private ImageView levelIcon;
    private TextView titleView;
    private TextView briefView;
    private TextView daysView;
    private TextView testTimesView;


    public CardViewBloodStatistics(Context context, ModelCard card) {
        super(context);
        this.card = card;
        initView(context);
    }

    public CardViewBloodStatistics(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * 初始化View
     */
    private void initView(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.card_view_blood_statistics, this, true);
        levelIcon = (ImageView)view.findViewById(R.id.icon_view_4);
        titleView = (TextView)view.findViewById(R.id.tv_title);
        briefView = (TextView)view.findViewById(R.id.content_view_3);
        daysView = (TextView)view.findViewById(R.id.days_view);
        testTimesView = (TextView)view.findViewById(R.id.test_times_view);
        if (card == null) {
            return;
        }

        LevelType levelType = LevelType.getLevelTypeById(card.getLevel());
        levelIcon.setImageResource(levelType.getImgResId());
        titleView.setText(levelType.getResString(context));
        briefView.setText(card.getBrief());
        Date now = new Date();
        // reg_time is in seconds. Multiplying by 1000L converts it to milliseconds and keeps the
        // product in long arithmetic.
        Date regDate = new Date(card.getReg_time() * 1000L);
        // Days run from the start of the registration day to the end of today, truncated by
        // integer division. If the end value sits just before midnight, registering today gives 0
        // and registering yesterday gives 1.
        long days = (DateUtils.getSomeDayEndTime(now.getTime()) - DateUtils.getDateZero(regDate.getTime()).getTime())/1000/86400;
        daysView.setText(String.valueOf(days));
        testTimesView.setText(String.valueOf(card.getTest_times()));
    }
}
