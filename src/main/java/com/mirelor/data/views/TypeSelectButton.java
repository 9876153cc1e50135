/*
 * A compound view that inflates a layout holding a single button and forwards click listener,
 * enabled state and label text to it.
 */
package com.mirelor.data.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.mirelor.R;

public class TypeSelectButton extends RelativeLayout{
	private Button button;
	public TypeSelectButton(Context context) {
		super(context);
		initView(context);
	}

	public TypeSelectButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TypeSelectButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	private void initView(Context context){
		// Inflating with this as root attaches the layout's views, so findViewById finds the
		// button below.
		LayoutInflater.from(context).inflate(R.layout.view_type_select, this);
		button = (Button) findViewById(R.id.btn_type_select);
	}
	
	public void setButtonOnClickListener(View.OnClickListener listener){
		button.setOnClickListener(listener);
	}
	
	public void setEnableClick(boolean bool){
		button.setEnabled(bool);
	}

    public void setType(String text){
        button.setText(text);
    }
}
