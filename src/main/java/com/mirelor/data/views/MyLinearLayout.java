/*
 * Stops the parent ScrollView from intercepting a touch that starts here once the EditText holds
 * at least as many lines as its height shows, and lifts that block on ACTION_UP. After a parent is
 * set, setEditeText must run before any touch arrives.
 */
package com.mirelor.data.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 当EditText内容行数达到其可见行数时，按下时阻止父ScrollView拦截触摸事件，抬起时恢复
 */
public class MyLinearLayout extends LinearLayout {
	private EditText editText;
	private ScrollView parentScrollView;
	private int lineLimit = 0;

	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyLinearLayout(Context context) {
		super(context);
	}
	
	public void setParentScrollview(ScrollView view) {
		parentScrollView = view;
	}
	
	private void setParentTouchIntercept(boolean isTouch) {
		parentScrollView.requestDisallowInterceptTouchEvent(!isTouch);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (parentScrollView == null) {
			return super.onInterceptTouchEvent(ev);
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if(editText.getLineCount() >= lineLimit){
				setParentTouchIntercept(false);
			}
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			setParentTouchIntercept(true);
		}

		return super.onInterceptTouchEvent(ev);
	}
	
	/**
	 * 设置代理的EditeText，并按其高度和行高计算可见行数
	 * @param editText
	 */
	public void setEditeText(EditText editText) {
		this.editText = editText;
		// Counts the whole lines that fit the pixel height, for example 300 / 60 = 5. A
		// wrap_content or match_parent height is negative and gives 0, so every press then blocks
		// the parent.
		lineLimit = ((LayoutParams) editText.getLayoutParams()).height
				/ editText.getLineHeight();
	}

}
