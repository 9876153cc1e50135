/*
 * A linear layout that inflates a title, a content text, an icon text and a calorie circle, and
 * passes strings and values straight to those children. Clicks on the circle go to a
 * FavLoadCallback built with this view. setOnCircleClickedListener stores a CircleClickListener in
 * a package-visible field.
 */
package com.mirelor.renbevex.main.Views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.common.ui.views.CalorieCircleView;
import com.mirelor.common.ui.views.IconTextView;

public class RenbeVexView extends LinearLayout {

	private TextView titleView;
	private TextView contentView;
	private IconTextView iconView;
	private CalorieCircleView circleView;
	CircleClickListener listener;
	
	/**
	 * Only a Context constructor exists, so the view can be built in code but not inflated from
	 * XML, which needs an AttributeSet constructor.
	 */
	public RenbeVexView(Context context) {
		super(context);
		
		LayoutInflater.from(context).inflate(R.layout.food_sport_view_layout,this);
		
		iconView = (IconTextView) findViewById(R.id.food_sport_icon_id);
		titleView = (TextView) findViewById(R.id.food_sport_title_id);
		contentView = (TextView) findViewById(R.id.food_sport_content_id);
		circleView = (CalorieCircleView) findViewById(R.id.food_sport_view_calorie_circle);
		
		circleView.setOnClickListener(new FavLoadCallback(this) );
	}

	public void setCircleBottomText(String text){
		circleView.setBottomText(text);
	}
	
	public void setCircleTopText(String text){
		circleView.setTopText(text);
	}
	
	/**
	 * Unlike the text setters, the circle setters do no null check, so the inflated layout must
	 * contain the circle view.
	 */
	public void setCircleValues(float[] values){
		circleView.setValues(values);
	}
	
	public void setContentView(String text){
		if(contentView != null){
			contentView.setText(text);
		}
	}
	
	public void setIconTextView(String text){
		if(iconView != null){
			iconView.setText(text);
		}
	}
	
	public void setOnCircleClickedListener(CircleClickListener listener){
		this.listener = listener;
	}
	
	public void setTitleView(String text){
		if(titleView != null){
			titleView.setText(text);
		}
	}
	
	public interface CircleClickListener{
		
		public void onCircleClicked();
	}
}
