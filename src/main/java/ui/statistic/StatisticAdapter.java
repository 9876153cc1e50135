/*
 * Feeds a list view with statistic cards built from ModelStatistic entries: row 0 shows the 30-day
 * uric acid summary and row 1 the 30-day food purine load summary, each as a pie of high, normal
 * and low counts, a bar chart of maximum and minimum, and eight text values. getView inflates
 * item_statistic once per recycled view, caches its children in a ViewHolder kept in the view tag,
 * and rebinds them on every call. The list comes from setList and the thresholds from
 * setDataSettings, which the bar chart and the value colouring read at bind time.
 */
package ui.statistic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.util.CommonUtils;

import com.mirelor.R;
import com.mirelor.data.common.DataCommon;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.data.db.bean.ModelStatistic;
import com.mirelor.renbevex.db.model.TimePoint;
import com.mirelor.spug.data.Statistic.views.UAColumnarView;
import com.mirelor.spug.data.Statistic.views.UARoundStatisticsView;

import java.util.ArrayList;

/**
 * 统计数据的列表内容数据
 */
public class StatisticAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Starts empty so getCount is 0 before setList; it must not be null, since getCount calls size
     * on it.
     */
    private ArrayList<ModelStatistic> list = new ArrayList<ModelStatistic>();
    private ModelDataSettings dataSettings;

    public StatisticAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Returns null for every position; getView reads list directly instead.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public ArrayList<ModelStatistic> getList() {
        return list;
    }

    /**
     * Stores the caller's list itself, so later changes to it show on the next getCount/getView.
     */
    public void setList(ArrayList<ModelStatistic> list) {
        this.list = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_statistic,null);
            holder.roundView = (UARoundStatisticsView)convertView.findViewById(R.id.statistic_round_view);
            // Bar style TWO is applied right after this, only at inflation, so recycled views keep
            // it.
            holder.columnarView = (UAColumnarView)convertView.findViewById(R.id.statistic_columnar_view);

            //默认的柱状图显示
            holder.columnarView.setColumnarStyle(UAColumnarView.ColumnarStyle.TWO);

            //标题
            holder.titleView = (TextView)convertView.findViewById(R.id.statistic_title);
            // The subtitle is made INVISIBLE at creation; its text is still set on each bind, but
            // nothing here makes it visible.
            holder.subtitleView = (TextView)convertView.findViewById(R.id.statistic_subtitle);
            holder.footerView = (TextView)convertView.findViewById(R.id.statistic_footer);

            //默认隐藏副标题
            holder.subtitleView.setVisibility(View.INVISIBLE);

            //值
            for (int i = 0; i < holder.valueViews.length; i++) {
                // valueViews[i] is found by valueIds[i], so index 0 (the average) lands in
                // statistic_high_item, 2 (normal percent) in statistic_normal_item, 4 (high
                // percent) in statistic_low_item and 6 (low percent) in statistic_top_item.
                holder.valueViews[i] = (TextView)convertView.findViewById(holder.valueIds[i]);
            }

            // Storing the holder in the tag lets the else branch skip findViewById on reuse.
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        //数据源
        ModelStatistic data = list.get(position);
        // Only positions 0 and 1 bind data; any other position only gets its footer visibility set
        // below.
        if (position == 0){
            holder.titleView.setText("最近30天血尿酸统计数据");
            holder.subtitleView.setText(context.getResources().getString(R.string.ua_normal_rate,data.successRate + "%"));
            holder.roundView.setHighCount(data.highCount);
            // Normal is whatever is neither high nor low: testCount 30, highCount 5 and lowCount 3
            // give 22.
            holder.roundView.setNormalCount(data.testCount - data.highCount - data.lowCount);
            holder.roundView.setLowCount(data.lowCount);

            //柱状图
            holder.columnarView.setDataSettings(dataSettings);
            // Set on every bind because a recycled view may come from the other position, which
            // uses false.
            holder.columnarView.setNeedConversion(true);
            // Index 0 holds the maximum bar and index 1 the minimum.
            holder.columnarView.setValue(data.maxValue, 0);
            holder.columnarView.setValue(data.minValue,1);

            //值显示
            String mainValue = "平均尿酸值"+"·"+DataCommon.UA_UNIT(context);
            // The colour comes from the average checked against dataSettings with no time point
            // (Time_None).
            int color = DataCommon.getValueColor(context,data.averageValue, TimePoint.Time_None,dataSettings);
            holder.valueViews[0].setText(DataCommon.formatUaDataValue(context,data.averageValue));
            holder.valueViews[0].setTextColor(color);
            holder.valueViews[1].setText(mainValue);

            //正常百分比值
            String unit = context.getResources().getString(R.string.ua_unit);
            // The percentages are read back from the pie after its counts are set, so these lines
            // must follow the set*Count calls.
            String normalPercent = CommonUtils.round(holder.roundView.getNormalPercent())+"%";
            String normalValue = context.getResources().getString(R.string.ua_mmol_l,holder.roundView.getNormalCount())+unit;

            holder.valueViews[2].setText(normalPercent);
            holder.valueViews[3].setText(normalValue);

            //高百分比值
            String highPercent = CommonUtils.round(holder.roundView.getHighPercent())+"%";
            String highValue = context.getResources().getString(R.string.ua_mmol_l,holder.roundView.getHighCount())+unit;
            holder.valueViews[4].setText(highPercent);
            holder.valueViews[5].setText(highValue);

            //低百分比值
            String lowPercent = CommonUtils.round(holder.roundView.getLowPercent())+"%";
            String lowValue = context.getResources().getString(R.string.ua_mmol_l,holder.roundView.getLowCount())+unit;
            holder.valueViews[6].setText(lowPercent);
            holder.valueViews[7].setText(lowValue);
        }else if (position == 1){
            holder.titleView.setText("最近30天食物嘌呤负载统计数据");
            holder.subtitleView.setText(context.getResources().getString(R.string.ua_normal_rate,data.successRate + "%"));
            holder.roundView.setHighCount(data.highCount);
            holder.roundView.setNormalCount(data.testCount - data.highCount - data.lowCount);
            holder.roundView.setLowCount(data.lowCount);

            //柱状图
            holder.columnarView.setDataSettings(dataSettings);
            holder.columnarView.setNeedConversion(false);
            holder.columnarView.setValue(data.maxValue, 0);
            holder.columnarView.setValue(data.minValue,1);

            //值显示
            int color = DataCommon.getValueColor(context,data.averageValue, TimePoint.Time_None,dataSettings);
            // Purine load is shown as a whole number: 123.6 shows 124, and 0 or less shows --.
            holder.valueViews[0].setText(data.averageValue > 0 ? String.valueOf(Math.round(data.averageValue)) : "--");
            holder.valueViews[0].setTextColor(color);
            holder.valueViews[1].setText("平均每日嘌呤负载\n（嘌呤*重量）mg·g");

            //正常百分比值
            String unit = context.getResources().getString(R.string.ua_unit);
            String normalPercent = CommonUtils.round(holder.roundView.getNormalPercent())+"%";
            String normalValue = context.getResources().getString(R.string.ua_mmol_l,holder.roundView.getNormalCount())+unit;

            holder.valueViews[2].setText(normalPercent);
            holder.valueViews[3].setText(normalValue);

            //高百分比值
            String highPercent = CommonUtils.round(holder.roundView.getHighPercent())+"%";
            String highValue = context.getResources().getString(R.string.ua_mmol_l,holder.roundView.getHighCount())+unit;
            holder.valueViews[4].setText(highPercent);
            holder.valueViews[5].setText(highValue);

            //低百分比值
            String lowPercent = CommonUtils.round(holder.roundView.getLowPercent())+"%";
            String lowValue = context.getResources().getString(R.string.ua_mmol_l,holder.roundView.getLowCount())+unit;
            holder.valueViews[6].setText(lowPercent);
            holder.valueViews[7].setText(lowValue);
        }

        //显示底部提醒
        if (position == 0){
            // The footer is hidden on the uric acid row and shown on every other row; both cases
            // are set because views are recycled.
            holder.footerView.setVisibility(View.GONE);
        }else{
            holder.footerView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    static class ViewHolder{
        UARoundStatisticsView roundView;    //饼状图
        UAColumnarView columnarView;    //柱状图
        TextView titleView; //标题
        TextView subtitleView;  //副标题

        TextView footerView;    //底部提示


        /**
         * Eight slots filled in order from valueIds; the index order pairs each value with its
         * label.
         */
        TextView[] valueViews = new TextView[8];    //值显示

        int[] valueIds = {R.id.statistic_high_item, R.id.statistic_high_item_label,
                R.id.statistic_normal_item,R.id.statistic_normal_item_label,
                R.id.statistic_low_item,R.id.statistic_low_item_label,
                R.id.statistic_top_item,R.id.statistic_top_item_label};
    }

    /**
     * Read at bind time by the bar chart and getValueColor, so a change shows on the next getView
     * call.
     */
    public void setDataSettings(ModelDataSettings dataSettings) {
        this.dataSettings = dataSettings;
    }
}
