/*
 * Compound view that inflates a type row (an ImageWithText) above a ListView of types. The owner
 * fills the row with setType, reaches the list through getTypeList to give it an adapter, and
 * wires click handlers for both the row and the list.
 */
package com.mirelor.data.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mirelor.R;
import com.mirelor.common.ui.views.ImageWithText;

public class AddDataTypeView extends LinearLayout {

	private Context context;
	private ImageWithText typeView;
	private ListView typeList;

	public AddDataTypeView(Context context) {
		// Both shorter constructors chain to the three-argument one, so initViews runs once for
		// each instance.
		this(context, null);
	}

	public AddDataTypeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AddDataTypeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	private void initViews() {
		LayoutInflater.from(context).inflate(R.layout.view_add_data_type, this);
		typeView = (ImageWithText) findViewById(R.id.data_value_iwt);
		typeList = (ListView) findViewById(R.id.data_tya_type_listview);
		// The collapse arrow is shown by default; isShowRightIcon(true) puts the same icon back
		// after it has been hidden.
		typeView.setRightIcon(0,
				R.drawable.arrow_collapse, 0);
	}

	public ListView getTypeList() {
		return typeList;
	}

	public void isShowRightIcon(boolean isShow) {
		if (isShow) {
			typeView.setRightIcon(0,
					R.drawable.arrow_collapse, 0);
		} else {
			typeView.hideRightIcon();
		}
	}

	public void setRightText(String text){
		typeView.setRightText(text);
	}
	
	/**
	 * Sets the row's left text, left icon and icon background in one call, passing each string to
	 * ImageWithText as given.
	 */
	public void setType(String typeName, String leftIcon, String framer) {
		typeView.setLeftText(typeName);
		typeView.setLeftIcon(leftIcon);
		typeView.setLeftIconBg(framer);
	}

	public void setTypeClick(View.OnClickListener l) {
		typeView.setOnClickListener(l);
	}

	public void setTypeItemClick(AdapterView.OnItemClickListener listener) {
		typeList.setOnItemClickListener(listener);
	}

}
