/*
 * Renders one statistics card per ModelStatistic: a ring chart of high, normal and low counts, a
 * two-column chart of maximum and minimum values and a four-column chart of averages by time of
 * day. Text lines show the average, the simulation rate and each category's percent and count. The
 * list starts empty and setList swaps it for another. setDataSettings supplies the settings object
 * passed to both column charts and to the value colour lookup. The ring view's counts are set
 * before its percents and counts are read back for the text lines.
 */
package app.adapters2;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.util.CommonUtils;

import com.mirelor.R;
import com.mirelor.data.Statistic.views.ColumnarView;
import com.mirelor.data.Statistic.views.RoundStatisticsView;
import com.mirelor.data.common.DataCommon;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.data.db.bean.ModelStatistic;
import com.mirelor.renbevex.db.model.TimePoint;

import java.util.ArrayList;

/**
 * 统计详情Adapter
 */
public class StatisticAdapter extends BaseAdapter {

	private LayoutInflater inflater;// 布局管理器
	private ArrayList<ModelStatistic> statistics;// 数据
	private ModelDataSettings dataSettings;// 数据表设置
	private Context context;

	/**
	 * 统计类型样式类
	 */
	static class StatisticViewHolder {
		// 环形饼状区
		RoundStatisticsView roundView;
		// 柱形图区
		ColumnarView fourColumnView;
		ColumnarView twoColumnView;

		TextView titleText;
		TextView percentText;
		TextView lowerText;
		TextView upperText;
		TextView labelText;
		/**
		 * Slot k is filled from textIds[k]; getView writes slots 0 and 2 to 8.
		 */
		TextView[] textViews = new TextView[9];
		int[] textIds = new int[] { R.id.info1, R.id.info1, R.id.info4, R.id.info2, R.id.info5, R.id.info3, R.id.info6,
				R.id.info7, R.id.info8 };
	}

	/**
	 * 放大":"与"m"之间的数值并着色
	 */
	private SpannableString styleMinuteSpan(String date) {
		// Enlarges and colours the text from just after the first ':' up to the first 'm'. For
		// "Avg:6.5mmol/L", ':' is at 3 and 'm' at 7, so the span covers "6.5". The first ':' must
		// come before the first 'm', or setSpan throws.
		SpannableString spannableString = new SpannableString(date);
		AbsoluteSizeSpan constantSpan = new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(
				R.dimen.textsize_16));
		spannableString.setSpan(constantSpan, date.indexOf(":") + 1, date.indexOf("m"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.text_blue));
		spannableString.setSpan(colorSpan, date.indexOf(":") + 1, date.indexOf("m"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	/**
	 * 放大":"与"%"之间的数值并着色
	 */
	private SpannableString stylePercentSpan(String date) {
		// Same styling, but ending at the first '%': for "Rate:85%" the span covers indices 5 to
		// 7, that is "85".
		SpannableString spannableString = new SpannableString(date);
		AbsoluteSizeSpan constantSpan = new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(
				R.dimen.textsize_16));
		spannableString.setSpan(constantSpan, date.indexOf(":") + 1, date.indexOf("%"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.text_blue));
		spannableString.setSpan(colorSpan, date.indexOf(":") + 1, date.indexOf("%"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	/**
	 * 括号内的颜色为提示文字的颜色
	 */
	private SpannableString styleParenthesisSpan(String date) {
		SpannableString spannableString = new SpannableString(date);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.text_hint_gray));
		// Greys everything from the first '(' to the end; the string must contain '(' or the -1
		// start makes setSpan throw.
		spannableString.setSpan(colorSpan, date.indexOf("("), date.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	/**
	 * 统计详情界面Adapter
	 */
	public StatisticAdapter(Context context) {
		// Starts empty so getCount returns 0 until setList supplies data.
		statistics = new ArrayList<ModelStatistic>();
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void setDataSettings(ModelDataSettings dataSettings) {
		this.dataSettings = dataSettings;
	}

	public ArrayList<ModelStatistic> getList() {
		return statistics;
	}

	public void setList(ArrayList<ModelStatistic> list) {
		// Replaces the reference without copying; later changes to the passed list show in the
		// adapter.
		statistics = list;
	}

	@Override
	public int getCount() {
		return statistics.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		StatisticViewHolder holder = null;

		if (convertView == null) {
			holder = new StatisticViewHolder();
			rowView = inflater.inflate(R.layout.stat_statistic_detail_item, null);
			holder.roundView = (RoundStatisticsView) rowView.findViewById(R.id.roundView);
			holder.twoColumnView = (ColumnarView) rowView.findViewById(R.id.oneTwoColumnView);
			// Column styles are fixed once per created view, since every row uses the same chart
			// layout.
			holder.twoColumnView.setColumnarStyle(ColumnarView.ColumnarStyle.TWO);
			holder.fourColumnView = (ColumnarView) rowView.findViewById(R.id.oneFourColumnView);
			holder.fourColumnView.setColumnarStyle(ColumnarView.ColumnarStyle.FOUR);
			holder.titleText = (TextView) rowView.findViewById(R.id.stat_statistic_detail_info);
			holder.percentText = (TextView) rowView.findViewById(R.id.stat_statistic_detail_percent);
			holder.labelText = (TextView) rowView.findViewById(R.id.infoAmax);
			// Hidden once at creation; its text is still set on every bind.
			holder.percentText.setVisibility(View.INVISIBLE);

			for (int k = 0; k < holder.textViews.length; k++) {
				// Fills each text slot from the matching id in textIds.
				holder.textViews[k] = (TextView) rowView.findViewById(holder.textIds[k]);
			}
			holder.lowerText = (TextView) rowView.findViewById(R.id.info9);
			holder.upperText = (TextView) rowView.findViewById(R.id.info10);
			rowView.setTag(holder);
		} else {
			holder = (StatisticViewHolder) convertView.getTag();
		}

		ModelStatistic statistic = (ModelStatistic) statistics.get(position);
		holder.titleText.setText(context.getResources().getString(R.string.stats_avgtime_days,
				statistic.statisticTimeLength.getResString(context)));

		holder.percentText.setText(context.getResources().getString(R.string.stats_rete_normal, statistic.successRate + "%"));
		holder.roundView.setHighCount(statistic.highCount);
		// Normal is whatever is neither high nor low: 20 tests with 3 high and 2 low give 15
		// normal.
		holder.roundView.setNormalCount(statistic.testCount - statistic.highCount - statistic.lowCount);
		holder.roundView.setLowCount(statistic.lowCount);

		holder.twoColumnView.setDataSettings(dataSettings);
		// Two-column chart: slot 0 holds the maximum and slot 1 the minimum.
		holder.twoColumnView.setValue(statistic.maxValue, 0);
		holder.twoColumnView.setValue(statistic.minValue, 1);
		holder.fourColumnView.setDataSettings(dataSettings);
		// Four-column chart slots 0 to 3 hold the before-breakfast, before-meal, after-meal and
		// night averages in that order.
		holder.fourColumnView.setValue(statistic.breakfastBeforeAverageValue, 0);
		holder.fourColumnView.setValue(statistic.eatBeforeAverageValue, 1);
		holder.fourColumnView.setValue(statistic.eatAfterAverageValue, 2);
		holder.fourColumnView.setValue(statistic.nightAverageValue, 3);

		// One unit string feeds the average line and both range labels below.
		String unit = DataCommon.getDataUnit(context).getResString(context);
		float avaValue = statistic.averageValue;
		DataCommon.getValueColor(context, avaValue, TimePoint.Time_None, dataSettings);
		// The formatted text must keep a ':' before the unit's 'm' for styleMinuteSpan to find the
		// value.
		String avaFroValue = context.getString(R.string.stat_average_minute, DataCommon.formatDataValueNoHL(
				context, statistic.averageValue), unit);
		holder.textViews[0].setText(styleMinuteSpan(avaFroValue));// 平均示值

		String simulateString = context.getString(R.string.st_statistic_simulationRate,
				CommonUtils.round(statistic.simulate));
		holder.textViews[2].setText(stylePercentSpan(simulateString));// 仿真度
		String normalPercent = context.getResources().getString(R.string.st_statistic_percent,
				CommonUtils.round(holder.roundView.getNormalPercent()), "%");
		holder.textViews[3].setText(normalPercent);// 合格率百分比
		String normalCount = context.getResources().getString(R.string.st_statistic_count,
				holder.roundView.getNormalCount());
		holder.textViews[4].setText(normalCount);// 合格率次数

		String highPercent = context.getResources().getString(R.string.st_statistic_high_percent,
				CommonUtils.round(holder.roundView.getHighPercent()), "%");
		holder.textViews[5].setText(highPercent);// 高血糖次数百分比
		String highCount = context.getResources().getString(R.string.st_statistic_count,
				holder.roundView.getHighCount());
		holder.textViews[6].setText(highCount);// 高血糖次数

		String lowPercent = context.getResources().getString(R.string.st_statistic_low_percent,
				CommonUtils.round(holder.roundView.getLowPercent()), "%");
		holder.textViews[7].setText(lowPercent);// 低血糖次数百分比
		String lowCount = context.getResources().getString(R.string.st_statistic_count,
				holder.roundView.getLowCount());
		holder.textViews[8].setText(lowCount);// 低血糖次数
		// The range labels carry the unit, and the parenthesised part is greyed by
		// styleParenthesisSpan.
		SpannableString upper = styleParenthesisSpan(context.getString(R.string.stat_highBloodSugar, unit));
		holder.upperText.setText(upper);
		SpannableString lower = styleParenthesisSpan(context.getString(R.string.stat_average, unit));
		holder.lowerText.setText(lower);

		return rowView;
	}
}
