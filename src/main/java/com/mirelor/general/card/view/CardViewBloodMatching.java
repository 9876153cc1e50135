/*
 * Shows one blood-glucose card in one of two modes, chosen by the card type. The first mode is a
 * paired-reading card: a main reading plus matched readings. The second is a 30-day low (800) or
 * high (900) summary with a count and an extreme value. The constructors inflate the layout and
 * cache its views in initView, which calls bindData only when a card was passed in. bindData
 * fetches the user's settings and the card's latest reading through DataQueryHelper, keyed by the
 * active user's serial, and writes text and status colours into the cached views.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.app.AppContext;
import com.mirelor.data.common.DataCommon;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.renbevex.db.model.TimePoint;
import com.mirelor.general.card.db.ModelCard;

import app.data.query.DataQueryHelper;
import app.util.DateUtils;

import com.mirelor.R;

/**
 * 血糖配对卡片类
 */
public class CardViewBloodMatching extends LinearLayout {
    private Context context;
    private ModelCard card;
    private TextView titleView;
    private TextView briefView;

    /**
     * Made visible by bindData when the card's matching list has exactly two entries.
     */
    private LinearLayout matchLayout;
    private LinearLayout secondLayout;
    private LinearLayout thirdLayout;
    /**
     * Three value/label pairs. main holds the card's latest reading, or the extreme value in
     * summary mode. dawn holds a matched reading, or the event count in summary mode. night holds
     * the previous evening's bedtime reading in the two-entry case.
     */
    private TextView nightValueView,dawnValueView,mainValueView,nightTimeView,dawnTimeView,mainTimeView;

    public CardViewBloodMatching(Context context, ModelCard card) {
        super(context);
        this.card = card;
        initView(context);
    }

    public CardViewBloodMatching(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * 绑定数据
     */
    private void bindData(){
        // These are the active user's threshold settings. Every value colour below comes from
        // DataCommon.getValueStatus checked against them, so a reading's colour depends on its
        // time point as well as its value.
        ModelDataSettings modelDataSettings = DataQueryHelper.getInstance(context).querySettings(((AppContext) context.getApplicationContext()).getActiveUser().getSn());

        ModelData modelData2;
        String did = card.getLatestDid();
        ModelData modelData = DataQueryHelper.getInstance(context).queryData(((AppContext) (context.getApplicationContext())).getActiveUser().getSn(),
                did);

        // A missing reading for the card's latest id means nothing is bound in either mode, not
        // even the brief or title, so the views keep their inflated defaults.
        if(modelData == null)
            return ;

        // 800、900 为低血糖、高血糖统计卡片，其余为配对血糖卡片
        if(this.card.getType() != 800 && this.card.getType() != 900){
            setBrief(card.getBrief());

            titleView.setText(DateUtils.formatDate(modelData.getDataTime(), "yyyy.MM.dd") + "配对血糖");
            // 置主要数据
            mainValueView.setTextColor(
                    context.getResources().getColor(
                            DataCommon
                                    .getValueStatus(
                                            modelData
                                                    .getValue(),
                                            modelData
                                                    .getTimePoint(),
                                            modelDataSettings)
                                    .getResId()));

            // Readings with source 3 are shown from getAccurateValue through formatDataValueTwo,
            // and all others format getValue. Every reading on this card repeats the same split,
            // while the colour is taken from getValue in each case.
            if(modelData.getSource() == 3){
                mainValueView.setText(DataCommon.formatDataValueTwo(
                        context, modelData
                                .getAccurateValue()));
            }else{
                mainValueView.setText(DataCommon.formatDataValue(
                        context, modelData.getValue()));
            }
            // The label is the time point's text followed by a space and the current unit text.
            mainTimeView.setText(modelData.getTimePoint().getResString(context) +
                    " " + DataCommon.getDataUnit(context).getResString(context));
            // getMatchingDid is a bracketed comma list: the brackets are stripped and the rest is
            // split, so "[a,b]" gives two entries and "[a]" gives one. Only lengths 1 and 2 are
            // handled, and any other count leaves the dawn and night views as inflated.
            String[] hours = card.getMatchingDid().replace("[","").replace("]","").split(",");

            if(hours.length==2)
            {
                matchLayout.setVisibility(VISIBLE);
                String userSn = ((AppContext) context.getApplicationContext()).getActiveUser().getSn();
                // With two entries the ids themselves are not looked up. The dawn reading is
                // queried by the Time_Dawn time point with this reading's time as the reference.
                // The night reading uses the same query with Time_Night, one day (86,400,000 ms)
                // earlier.
                ModelData dawnData = DataQueryHelper.getInstance(context).getLatestDataByTimePoint(userSn,TimePoint.Time_Dawn,modelData.getDataTime());
                // 查询前一天睡前的血糖
                ModelData nightData = DataQueryHelper.getInstance(context).getLatestDataByTimePoint(userSn,TimePoint.Time_Night,modelData.getDataTime()-86400000L);
                // Each matched reading is optional: a missing one leaves its own value and label
                // as inflated while the other is still filled.
                if(nightData != null){
                    nightValueView.setTextColor(
                            context.getResources().getColor(
                                    DataCommon.getValueStatus(
                                            nightData.getValue(),
                                            nightData.getTimePoint(),
                                            modelDataSettings)
                                            .getResId()));

                    if (nightData.getSource() == 3) {
                        nightValueView.setText(DataCommon
                                .formatDataValueTwo(context,
                                        nightData.getAccurateValue()));
                    } else {
                        nightValueView.setText(DataCommon
                                .formatDataValue(context,
                                        nightData.getValue()));
                    }

                    nightTimeView.setText(nightData.getTimePoint().getResString(context) +
                            " " + DataCommon.getDataUnit(context).getResString(context));
                }
                if(dawnData != null) {
                    dawnValueView.setTextColor(
                            context.getResources().getColor(
                                    DataCommon.getValueStatus(
                                            dawnData.getValue(),
                                            dawnData.getTimePoint(),
                                            modelDataSettings)
                                            .getResId()));

                    if (dawnData.getSource() == 3) {
                        dawnValueView.setText(DataCommon
                                .formatDataValueTwo(context,
                                        dawnData.getAccurateValue()));
                    } else {
                        dawnValueView.setText(DataCommon
                                .formatDataValue(context,
                                        dawnData.getValue()));
                    }

                    dawnTimeView.setText(dawnData.getTimePoint().getResString(context) +
                            " " + DataCommon.getDataUnit(context).getResString(context));
                }
            }
            if(hours.length==1)
            {
                // With one entry, that entry is treated as a data id and looked up directly. Its
                // reading fills the dawn slot, while the night slot and matchLayout are not
                // touched.
                modelData2 = DataQueryHelper.getInstance(context).queryData(
                        ((AppContext) context.getApplicationContext())
                                .getActiveUser().getSn(), hours[0]);
                if(modelData2 != null) {
                    dawnValueView.setTextColor(
                            context.getResources().getColor(
                                    DataCommon.getValueStatus(
                                            modelData2.getValue(),
                                            modelData2.getTimePoint(),
                                            modelDataSettings)
                                            .getResId()));

                    if (modelData2.getSource() == 3) {
                        dawnValueView.setText(DataCommon
                                .formatDataValueTwo(context,
                                        modelData2.getAccurateValue()));
                    } else {
                        dawnValueView.setText(DataCommon
                                .formatDataValue(context,
                                        modelData2.getValue()));
                    }

                    dawnTimeView.setText(modelData2.getTimePoint().getResString(context) +
                            " " + DataCommon.getDataUnit(context).getResString(context));
                }
            }
        }
        else {

            // Summary mode reuses the slots: dawn shows the count and main shows card.getValue.
            // That value goes through formatDataValue only, with no source check.
            setBrief(card.getBrief());

            dawnValueView.setText(card.getCount()+"");
            mainValueView.setText(DataCommon.formatDataValue(context, card.getValue()));

            // 800 does not use modelData here, yet it still needs a non-null reading because of
            // the early return above.
            if(this.card.getType() == 800) {
                dawnValueView.setTextColor(context.getResources().getColor(R.color.card_view_blood_matching_dawn_value_view_2));
                mainValueView.setTextColor(context.getResources().getColor(R.color.card_view_blood_matching_dawn_value_view_2));
                dawnTimeView.setText("低血糖次数");
                mainTimeView.setText("血糖最低值" + DataCommon.getDataUnit(context).getResString(context));
                titleView.setText("近30天低血糖");
            }

            if(this.card.getType() == 900) {
                dawnValueView.setTextColor(context.getResources().getColor(R.color.card_view_blood_matching_dawn_value_view));
                mainValueView.setTextColor(context.getResources().getColor(R.color.card_view_blood_matching_dawn_value_view));
                // For 900 the title names the reading's time point. The six meal points use the
                // time point's resource string, night and dawn use fixed wording, and any other
                // time point leaves the title as inflated.
                if (modelData.getTimePoint() == TimePoint.Time_Breakfast_Before ||
                        modelData.getTimePoint() == TimePoint.Time_Lunch_Before ||
                        modelData.getTimePoint() == TimePoint.Time_Supper_Before){
                    titleView.setText("近30天"+ modelData.getTimePoint().getResString(context) + "高血糖");
                }

                if (modelData.getTimePoint() == TimePoint.Time_Breakfast_After ||
                        modelData.getTimePoint() == TimePoint.Time_Lunch_After ||
                        modelData.getTimePoint() == TimePoint.Time_Supper_After){
                    titleView.setText("近30天"+ modelData.getTimePoint().getResString(context) + "高血糖");
                }

                if (modelData.getTimePoint() == TimePoint.Time_Night){
                    titleView.setText("近30天" + "睡前高血糖");
                }

                if (modelData.getTimePoint() == TimePoint.Time_Dawn){
                    titleView.setText("近30天" + "凌晨高血糖");
                }

                dawnTimeView.setText("高血糖次数");
                mainTimeView.setText("血糖最高值" + DataCommon.getDataUnit(context).getResString(context));
            }
        }
    }

    /**
     * 初始化View
     */
    private void initView(Context context){
        // Stored first because bindData reads this field rather than a parameter.
        this.context = context;
        // Inflated with attachToRoot true, so the returned view is this layout itself and the
        // lookups below search its new children.
        View view = LayoutInflater.from(context).inflate(R.layout.card_view_blood_matching, this, true);

        titleView = (TextView)view.findViewById(R.id.title_view_7);
        briefView = (TextView)view.findViewById(R.id.content_view_3);

        matchLayout = (LinearLayout)view.findViewById(R.id.match_layout);
        secondLayout = (LinearLayout)view.findViewById(R.id.second_layout);
        thirdLayout = (LinearLayout)view.findViewById(R.id.third_layout);

        nightValueView = (TextView)view.findViewById(R.id.night_value_view);
        dawnValueView = (TextView)view.findViewById(R.id.dawn_value_view);
        mainValueView = (TextView)view.findViewById(R.id.main_value_view);
        nightTimeView = (TextView)view.findViewById(R.id.night_time_view);
        dawnTimeView = (TextView)view.findViewById(R.id.dawn_time_view);
        mainTimeView = (TextView)view.findViewById(R.id.main_time_view);

        // Runs last so that every view field above is already set when bindData writes to it.
        // A view inflated from a layout has no card yet, so nothing is bound then.
        if (card != null) {
            bindData();
        }
    }

    /**
     * 动态设置文字内容
     */
    public void setBrief(String brief){
        // A null or empty brief leaves whatever text briefView already shows.
        if(TextUtils.isEmpty(brief)){
            return;
        }
        String title;
        // Long briefs are cut to their first 74 characters before the 5-character suffix is added.
        // For example, 100 characters become 74 + 5 = 79, while a 10-character brief becomes 15.
        if(brief.length()>=75){
            title = brief.substring(0, 74)+"...详情";
        }else{
            title = brief+"...详情";
        }
        SpannableString ss = new SpannableString(title);
        // The span covers only the last 5 characters, which are exactly the appended "...详情"
        // suffix, so only that tail takes the highlight colour.
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.set_user_control_state_activity_none_button)), title.length()-5, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        briefView.setText(ss);
    }
}
