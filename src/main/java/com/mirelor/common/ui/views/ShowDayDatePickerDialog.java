/*
 * A platform DatePickerDialog can optionally hide its day column. If setShowDay(false) was called
 * before onCreate, onCreate walks the window's view tree to find the DatePicker. It then reflects
 * over the declared fields of the picker, or from API 21 of its mDelegate object, and sets the
 * view stored in a field named mDaySpinner or mDayPicker to GONE. The dialog also keeps the soft
 * keyboard hidden when it opens.
 */
package com.mirelor.common.ui.views;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;

import java.lang.reflect.Field;

/**
 * 可隐藏日选择器的日期选择对话框
 */
public class ShowDayDatePickerDialog extends DatePickerDialog {
	/**
	 * The default true leaves all columns visible.
	 */
	private boolean showDay = true;
	
	public ShowDayDatePickerDialog(Context context, int theme,
			OnDateSetListener callBack, int year, int monthOfYear,
			int dayOfMonth) {
		super(context, theme, callBack, year, monthOfYear, dayOfMonth);
	}
	public ShowDayDatePickerDialog(Context context, OnDateSetListener callBack,
			int year, int monthOfYear, int dayOfMonth) {
		super(context, callBack, year, monthOfYear, dayOfMonth);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		if(!showDay){
			ViewGroup group = (ViewGroup)this.getWindow().getDecorView();
			DatePicker mDatePicker = findDatePicker(group);
			if(mDatePicker!=null){
				try {
					Object pickerOrDelegate = mDatePicker;
                    // 适应5.0
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Field delegateField = mDatePicker.getClass().getDeclaredField("mDelegate");
                        delegateField.setAccessible(true);
                        pickerOrDelegate = delegateField.get(mDatePicker);
                    }
					// getDeclaredFields lists only fields declared on that exact class, not on its
					// superclasses.
					Field[] dpFds = pickerOrDelegate.getClass().getDeclaredFields();
					for(Field field:dpFds){
						if("mDaySpinner".equals(field.getName())||"mDayPicker".equals(field.getName())){
							field.setAccessible(true);
							Object dayPicker = field.get(pickerOrDelegate);
							((View)dayPicker).setVisibility(View.GONE);
						}
					}
				} catch(Exception ex) {
					Log.d("ERROR", ex.getMessage());
				}
			}
		}
	}
	
	/**
	 * A depth-first search returns the first DatePicker found, or null if the tree contains none.
	 */
	private DatePicker findDatePicker(ViewGroup group) {  
        if (group != null) {  
            for (int i = 0, j = group.getChildCount(); i < j; i++) {  
                View child = group.getChildAt(i);  
                if (child instanceof DatePicker) {  
                    return (DatePicker) child;  
                } else if (child instanceof ViewGroup) {  
                    DatePicker result = findDatePicker((ViewGroup) child);  
                    if (result != null)  
                        return result;  
                }  
            }  
        }  
        return null;  
        
    } 
	
	 @Override  
	 protected void onStop() {  
	    // 有意不调用父类实现
	 }

	/**
	 * Takes effect only if called before onCreate runs.
	 */
	public void setShowDay(boolean showDay){
		this.showDay = showDay;
	}
}
