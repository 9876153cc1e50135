/*
 * The constructor shows its own Dialog holding a ListView of time points, rather than using the
 * popup window's content. The list is built around a reference point: the given currentPoint, or,
 * if that is Time_Random, a point resolved by TimePointHelper.getCurrentTimePoint, using the time
 * argument only when isSelect is true. It holds the previous point in a cycle of eight, the
 * reference point, the next point, and finally Time_Random. Tapping a row reports it to the
 * listener and dismisses both the dialog and the popup.
 */
package com.mirelor.common.ui.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mirelor.R;

import app.util.StringUtils;

import app.timepoint.TimePointHelper;

import com.mirelor.data.common.DataCommon;
import com.mirelor.renbevex.db.model.TimePoint;

import java.util.ArrayList;

/**
 * 时间点的菜单列表
 */
public class TimePointPopup extends PopupWindow implements AdapterView.OnItemClickListener{
	private TextView itemTextView;
	private ArrayList<TimePoint> timePoints = new ArrayList<TimePoint>();


	/**
	 * Always overwritten by the constructor argument.
	 */
	private TimePoint  currentPoint = TimePoint.Time_Breakfast_After;
	/**
	 * Stays Time_Random unless currentPoint is Time_Random, in which case the helper result
	 * replaces it.
	 */
	private TimePoint  resolvedPoint = TimePoint.Time_Random;
	private final TextView footerView;

	/**
	 * Created, filled and shown inside the constructor.
	 */
	private Dialog dialog;
	private ListView listView;
	private TimePointSelectListener onHideOrShowListener;
	/**
	 * 选择时间
	 * @param context	上下文
	 * @param currentPoint	当前记录的点位，据此筛选显示的点位
	 * @param source	当前记录的来源
	 * @param isSelect	为true时按time计算随机点位对应的时间段
	 * @param time		计算随机点位所用的时间
	 */
	public TimePointPopup(final Context context, TimePoint point, TimePoint currentPoint, String source, boolean isSelect, long time) {
		super(context);
		dialog = new Dialog(context, R.style.transparentFrameWindowStyle);
		dialog.setContentView(R.layout.v_listview_dialog);
		listView = (ListView) dialog.findViewById(R.id.listview);
		footerView = (TextView) dialog.findViewById(R.id.footer_desc);

		this.currentPoint = currentPoint; 

		// Indices 0–7 form a cycle in which 0 follows 7, and index 8, Time_Random, is always
		// appended last. For example, Time_Lunch_Before at index 2 gives Breakfast_After,
		// Lunch_Before, Lunch_After, Random, and Time_Dawn at index 7 gives Night, Dawn,
		// Breakfast_Before, Random.
		TimePoint[] arr=new TimePoint[]{ TimePoint.Time_Breakfast_Before, TimePoint.Time_Breakfast_After, 	TimePoint.Time_Lunch_Before,
				TimePoint.Time_Lunch_After,	TimePoint.Time_Supper_Before, TimePoint.Time_Supper_After, TimePoint.Time_Night,
				TimePoint.Time_Dawn,TimePoint.Time_Random};

		// Both branches build the list the same way; they differ only in whether the helper
		// receives the time argument.
		if (!isSelect) {

			for(int i=0; i<=8; i++){
				if(this.currentPoint != arr[8] && this.currentPoint==arr[i] && i != 0 && i !=7){
					timePoints.add(arr[i-1]);
					timePoints.add(this.currentPoint);
					timePoints.add(arr[i+1]);
					timePoints.add(arr[8]);
				}else if(this.currentPoint != arr[8] && this.currentPoint==arr[i] && i == 0){
					timePoints.add(arr[7]);
					timePoints.add(this.currentPoint);
					timePoints.add(arr[i+1]);
					timePoints.add(arr[8]);
				}
				else if(this.currentPoint != arr[8]&& this.currentPoint==arr[i] && i == 7){
					timePoints.add(arr[6]);
					timePoints.add(this.currentPoint);
					timePoints.add(arr[0]);
					timePoints.add(arr[8]);
				}
				else if(this.currentPoint == arr[8] && this.currentPoint == arr[8]){
					// The helper is called on every pass of the loop. If it returns Time_Random
					// itself, no branch matches and the list stays empty.
					this.resolvedPoint = TimePointHelper.getCurrentTimePoint(context,source);
					if(this.resolvedPoint == arr[i] && i > 0 && i < 7){
						timePoints.add(arr[i-1]);
						timePoints.add(this.resolvedPoint);
						timePoints.add(arr[i+1]);
						timePoints.add(arr[8]);
					}else if(this.resolvedPoint == arr[i] && i == 0){
						timePoints.add(arr[7]);
						timePoints.add(this.resolvedPoint);
						timePoints.add(arr[i+1]);
						timePoints.add(arr[8]);
					}
					else if(this.resolvedPoint == arr[i] && i == 7){
						timePoints.add(arr[6]);
						timePoints.add(this.resolvedPoint);
						timePoints.add(arr[0]);
						timePoints.add(arr[8]);
					}
				}
			}

		}else{
			//显示在随机上的时间
			for(int i=0; i<=8; i++){
				if(this.currentPoint != arr[8] && this.currentPoint==arr[i] && i != 0 && i !=7){
					timePoints.add(arr[i-1]);
					timePoints.add(this.currentPoint);
					timePoints.add(arr[i+1]);
					timePoints.add(arr[8]);
				}else if(this.currentPoint != arr[8] && this.currentPoint==arr[i] && i == 0){
					timePoints.add(arr[7]);
					timePoints.add(this.currentPoint);
					timePoints.add(arr[i+1]);
					timePoints.add(arr[8]);
				}
				else if(this.currentPoint != arr[8]&& this.currentPoint==arr[i] && i == 7){
					timePoints.add(arr[6]);
					timePoints.add(this.currentPoint);
					timePoints.add(arr[0]);
					timePoints.add(arr[8]);
				}
				else if(this.currentPoint == arr[8] && this.currentPoint == arr[8]){
					this.resolvedPoint = TimePointHelper.getCurrentTimePoint(context,source,time);
					if(this.resolvedPoint == arr[i] && i > 0 && i < 7){
						timePoints.add(arr[i-1]);
						timePoints.add(this.resolvedPoint);
						timePoints.add(arr[i+1]);
						timePoints.add(arr[8]);
					}else if(this.resolvedPoint == arr[i] && i == 0){
						timePoints.add(arr[7]);
						timePoints.add(this.resolvedPoint);
						timePoints.add(arr[i+1]);
						timePoints.add(arr[8]);
					}
					else if(this.resolvedPoint == arr[i] && i == 7){
						timePoints.add(arr[6]);
						timePoints.add(this.resolvedPoint);
						timePoints.add(arr[0]);
						timePoints.add(arr[8]);
					}
				}
			}


		}
		listView.setOnItemClickListener(this);
		listView.setAdapter(new BaseAdapter() {

			@Override
			public int getCount() {
				return timePoints.size();
			}

			@Override
			public Object getItem(int position) {
				return timePoints.get(position);
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Rows get rounded-top, plain or rounded-bottom backgrounds by position, so a
				// four-item list reads top, middle, middle, bottom.
				convertView = View.inflate(context, R.layout.list_item_timepoint, null);
				itemTextView = (TextView) convertView.findViewById(R.id.text);

				if (position == 0) {
					itemTextView.setBackgroundResource(R.drawable.list_item_bg_topped);
				} else if (position == timePoints.size() - 1) {
					itemTextView.setBackgroundResource(R.drawable.list_item_bg_bottomed);
				} else {
					itemTextView.setBackgroundResource(R.drawable.list_item_bg);
				}
				// The visible label comes from DataCommon.getTypeString for each point.
				itemTextView.setText(DataCommon.getTypeString(context, timePoints.get(position)));
				return convertView;
			}
		});
		dialog.show();

		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> av, View v, int position, long id) {
		// A position equal to the list size is ignored; any other row is reported and closes both
		// windows.
		if (position == timePoints.size()) {
			//footer
		} else {
			if(onHideOrShowListener!=null){
				onHideOrShowListener.onSelected(timePoints.get(position));
			}
			dialog.dismiss();
			this.dismiss();
		}
	}

	public void setFooterTip(String desc) {
		// Null or empty text leaves the footer as it is.
		if (!StringUtils.isEmpty(desc)) {
			footerView.setVisibility(View.VISIBLE);
			footerView.setText(desc);
		}
	}

	public interface TimePointSelectListener {
		void onSelected(TimePoint point);
	}

	/**
	 * The dialog is already visible when the constructor returns, so this must be set before the
	 * user taps a row.
	 */
	public void setSelectedListener(TimePointSelectListener listener) {
		this.onHideOrShowListener = listener;
	}

}
