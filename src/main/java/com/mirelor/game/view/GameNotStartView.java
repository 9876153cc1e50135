/*
 * Builds the panel shown before a game starts, from a card list, a column count and a game-state
 * object. initView inflates the layout, fills a grid with the cards, shows the attendee count, and
 * spreads the integer part of the money total over six single-digit text views. When the state's
 * is_act value is above zero, the disable flag greys the digits and swaps the title icon, colours
 * and background. Tapping the right-hand area logs an analytics event and opens another screen
 * through ActivityRouter.
 */
package com.mirelor.game.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.R;

import com.mirelor.game.bean.GameCardBean;
import com.mirelor.game.bean.GameStateBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import app.ui.adapters.GameCardAdapter;

import app.activityrouter.ActivityRouter;

/**
 * Desc:  未开始游戏界面
 */
public class GameNotStartView extends LinearLayout {

    private Context context;

    private ArrayList<GameCardBean> cardList;
    private int columns;

    private GridView gridView;
    private LinearLayout clickLayout;
    private TextView attendNumText;
    private GameCardAdapter adapter;

    /**
     * The six digit views run from the lowest digit to the highest: index 0 receives the units
     * digit.
     */
    private int[] moneyIds = {R.id.game_number1,R.id.game_number2,R.id.game_number3,R.id.game_number4,R.id.game_number5,R.id.game_number6};
    private TextView[] moneyViews = new TextView[moneyIds.length];

    private TextView titleText;
    private ImageView iconView;
    private LinearLayout bgLayout;
    private TextView hintText;

    /**
     * Set only by the four-argument constructor, before initView reads it; the attribute
     * constructor leaves it false.
     */
    boolean disable = false;

    private GameStateBean state;

    public GameNotStartView(Context context, ArrayList<GameCardBean> cardList, int columns, GameStateBean state) {
        super(context);
        this.cardList = cardList;
        this.columns = columns;
        this.state = state;
        // State is dereferenced here before initView runs, so this constructor needs a non-null
        // state; the null checks inside initView only matter for the attribute constructor, where
        // state stays null.
        disable = (state.getIs_act()>0?true:false);
        initView(context);
    }

    private void initView(Context context){
        this.context = context;

        // Inflating with attachToRoot true puts the layout inside this LinearLayout, so the
        // returned view is this view and every findViewById below searches the inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.game_not_start_view,this,true);
        gridView = view.findViewById(R.id.gridView);
        gridView.setNumColumns(columns);

        adapter = new GameCardAdapter(context, columns);

        adapter.setList(cardList);
        gridView.setAdapter(adapter);

        clickLayout = view.findViewById(R.id.game_right_layout);
        clickLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context,"c36906");
                ActivityRouter.getInstance(context).showActivity(2263);
            }
        });

        attendNumText = view.findViewById(R.id.game_user_text);

        for(int i = 0; i< moneyIds.length; i++) {
            moneyViews[i] = view.findViewById(moneyIds[i]);
            // The colour is applied while each view is being looked up, so disabled digits are
            // greyed whether or not a money value is later written into them.
            if(disable) {
                moneyViews[i].setTextColor(context.getResources().getColor(R.color.color_button_hoar));
            }
        }

        if(state != null) {
            attendNumText.setText(String.valueOf(state.getAttend_num()));
        }
        String money_sum = state != null ? state.getMoney_sum() : null;

        if(!TextUtils.isEmpty(money_sum)) {
            // 只显示整数部分
            int dotIndex = money_sum.indexOf(".");
            String mMoney = dotIndex >= 0 ? money_sum.substring(0, dotIndex) : money_sum;
            // Walks the string from its last character to its first, so digit n from the right
            // lands in moneyViews[n]. With "1234.56", mMoney is "1234": views 0 to 3 get 4, 3, 2,
            // 1, and views 4 and 5 keep their layout text. The bound stops at six views, so a
            // seven-digit value drops its leading digit.
            for(int i = mMoney.length()-1; i >=0 && mMoney.length()-1-i < moneyViews.length; i--) {
                moneyViews[mMoney.length()-1-i].setText(String.valueOf(mMoney.charAt(i)));
            }
        }

        titleText = view.findViewById(R.id.game_title_text);
        iconView = view.findViewById(R.id.game_image);
        bgLayout = view.findViewById(R.id.game_title_bg_layout);
        hintText = view.findViewById(R.id.game_title_hint_text);

        // The title views are looked up just above, so this restyling has to come after those
        // lookups.
        if(disable) {
            iconView.setImageResource(R.drawable.game_goodluck_hoar_icon);
            titleText.setTextColor(context.getResources().getColor(R.color.content_text));
            bgLayout.setBackgroundResource(R.drawable.yellow_money_bg);
            hintText.setTextColor(context.getResources().getColor(R.color.color_app_text_hint));
        }
    }

    public GameNotStartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }
}
