/*
 * Shows a drop-shaped popup above a tapped chart point, with the point's formatted value and unit,
 * its month and day, and its time-point label. show() stores the point and anchor, fills the
 * WaterDrop and places the window. A tap on the drop passes the point's ModelData to the
 * registered listener and then dismisses. setCliclPointBlow changes the stored point, so it works
 * only after a show() that got past its null check.
 */
package com.mirelor.data.trend.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.ui.chart.ChartPoint;
import app.util.DateUtils;

import com.mirelor.R;
import com.mirelor.common.ui.views.WaterDrop;
import com.mirelor.data.common.DataCommon;
import com.mirelor.data.db.bean.ModelData;

public class DataBubblePopup extends PopupWindow {
	private WaterDrop waterDrop;
	private PopupClickListener clickListener;
	private ChartPoint pointData;
	private Context context;

	private View anchorView;

	public interface PopupClickListener {
		void onPopupViewClick(View view, Object object);
	}
	
	public DataBubblePopup(Context context) {
		super(LayoutInflater.from(context).inflate(
				R.layout.view_data_pop_layout, null),
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		this.context=context;
		// A non-null background, together with setOutsideTouchable, lets a touch outside the
		// window dismiss it.
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		setAnimationStyle(R.style.PopupWindowAnimation);
		waterDrop = (WaterDrop) getContentView().findViewById(
				R.id.waterdrop_view);
	}

	public void setCliclPointBlow(boolean blow){
		pointData.setBlow(blow);
	}
	
	public void setOnPopupViewClickListener(PopupClickListener listener) {
		this.clickListener = listener;
	}

	public void show(final View anchorView, float x, float y, boolean inversion,ChartPoint pointData) {
		final ModelData data = pointData.data;
		// A point without ModelData shows nothing and leaves the previous point and anchor in
		// place.
		if(data==null){
			return;
		}
		this.pointData=pointData;
		this.anchorView=anchorView;
		waterDrop.setBgColor(pointData.color);
		waterDrop.setInversion(inversion);
		
		// data type 1 is uric acid
		if (data.getDataType() == 1) {
			waterDrop.setValueStr(DataCommon.formatDataUAValueNoHL(context, data.getAccurateValue())
					+ DataCommon.getDataUAUnit(context).getName());
		} else {
			float showVal=data.getValue();
			// source 3 shows the accurate value
			if(data.getSource()==3){
				showVal=data.getAccurateValue();
			}
			waterDrop.setValueStr(DataCommon.formatDataValueNoHL(context,  showVal)
					+ DataCommon.getDataUnit(context).getName());
		}
		waterDrop.setContentStr(DateUtils.formatDate(data.getDataTime(),"MM月dd日")+"-"+data.getTimePoint().getResString(context));
		waterDrop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener != null) {
					clickListener.onPopupViewClick(v, data);
				}
				DataBubblePopup.this.dismiss();
			}
		});
		int yoff=(int) getContentView().getResources().getDimension(R.dimen.common_15dp);
		// Centres the drop on x: with x at 300 and a drop 120 wide, popX is 240.
		int popX = (int) (x - waterDrop.getWaterDropWidth()/2.0f);
		// showAsDropDown offsets from the anchor's bottom edge, so subtracting the anchor height
		// measures y from the anchor's top. The drop height and the 15dp gap then lift the drop's
		// bottom above the point.
		int popY =(int) (y - anchorView.getHeight() - waterDrop.getWaterDropHeight()) - yoff;
		showAsDropDown(anchorView, popX, popY);
	}
}
