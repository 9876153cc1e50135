/*
 * Single-choice screen for the diabetes type. It marks the option passed in by the caller and
 * returns the chosen type as a 1-based index into R.array.user_dtype, under TYPE. optionIds,
 * checkIds and labelIds are parallel arrays: index i refers to the same on-screen row in each.
 * Tapping any option returns to the caller at once, and so does going back.
 */
package com.mirelor.user.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseBaseActivity;

/**
 * 用户糖尿病类型选择
 */
public class UserDTypeActivity extends BaseBaseActivity implements View.OnClickListener{
	
	public static final String TYPE = "dtype";
	
	private String[] typeNames;
	
	private int[] optionIds = {
			R.id.user_dtype_tya_option,
			R.id.user_dtype_tyb_option,
			R.id.user_dtype_ty_lada_option,
			R.id.user_dtype_tyo_option,
			R.id.user_dtype_tye_option,
			R.id.user_dtype_tyt_option };
	
	private int[] checkIds = {
			R.id.user_dtype_tya_check,
			R.id.user_dtype_tyb_check,
			R.id.user_dtype_ty_lada_check,
			R.id.user_dtype_tyo_check,
			R.id.user_dtype_tye_check,
			R.id.user_dtype_tyt_check };
	private int[] labelIds = {
			R.id.textView9,
			R.id.textView10,
			R.id.textView11,
			R.id.textView12,
			R.id.textView13,
			R.id.textView14};
	private LinearLayout[] optionLayouts = new LinearLayout[optionIds.length];
	private ImageView[] checkViews = new ImageView[checkIds.length];
	
	/**
	 * 1-based type index received from the caller; -1 when none was given.
	 */
	private int selectedIndex = -1;
	
	/**
	 * Tapping the checked row unchecks it. Tapping any other row hides every check and then shows
	 * this one, so at most one is visible.
	 */
	private void toggleCheck(int position){
		ImageView target = checkViews[position];
		if(target.getVisibility() == View.VISIBLE){
			target.setVisibility(View.GONE);
		}else{
			for (int i = 0; i < checkIds.length; i++) {
				checkViews[i].setVisibility(View.GONE);
			}
			target.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Matches by displayed text, so on-screen row order may differ from the order of typeNames.
	 */
	private int indexOfLabel(String label){
		for (int i = 0; i < labelIds.length; i++) {
			TextView view = (TextView) findViewById(labelIds[i]);
			if(view.getText().toString().equals(label)){
				return i;
			}
		}
		return -1;
	}
	private int indexOfType(String label){
		for (int i = 0; i < typeNames.length; i++) {
			if(typeNames[i].equals(label)){
				return i;
			}
		}
		return -1;
	}
	
	private void bindClickListeners(){
		for (int i = 0; i < optionLayouts.length; i++) {
			optionLayouts[i].setOnClickListener(this);
		}
	}
	
	private void bindViews(){
		for (int i = 0; i < optionIds.length; i++) {
			optionLayouts[i] = (LinearLayout) findViewById(optionIds[i]);
		}
		for (int i = 0; i < checkIds.length; i++) {
			checkViews[i] = (ImageView) findViewById(checkIds[i]);
		}
	}
	
	private void turnParentActivity(){
		
		Bundle bun = new Bundle();
		
		int dtype = -1;
		// Uses the first visible check. The label text is looked up in typeNames and then shifted
		// to 1-based. If nothing is checked the result is -1; if the label is not found in
		// typeNames it is 0.
		for(int i = 0; i < checkIds.length; i++){
			
			if(checkViews[i].getVisibility() == View.VISIBLE){
				TextView view = (TextView) findViewById(labelIds[i]);
				dtype = indexOfType(view.getText().toString());
				dtype++;
				break;
			}
		}
		bun.putInt(TYPE, dtype);
		
		// Returns the caller's own intent with the extra added, so any extras the caller sent go
		// back with it.
		Intent intent = getIntent();
		intent.putExtras(bun);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	
	@Override
	public void onBackClick() {
		turnParentActivity();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.user_dtype_tya_option:
			toggleCheck(0);
			break;
		case R.id.user_dtype_tyb_option:
			toggleCheck(1);
			break;
		case R.id.user_dtype_ty_lada_option:
			toggleCheck(2);
			break;
		case R.id.user_dtype_tyo_option:
			toggleCheck(3);
			break;
		case R.id.user_dtype_tye_option:
			toggleCheck(4);
			break;
		case R.id.user_dtype_tyt_option:
			toggleCheck(5);
			break;
		case R.id.user_dtype_tyc_option:
			toggleCheck(6);
			break;
		default:
			break;
		}
		
		// Every tap, including one that unchecks, sends the result and closes the screen.
		turnParentActivity();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_dtype_choice);
		setTitle(getString(R.string.user_info_diabetic_type_tips));
		
		typeNames = getResources().getStringArray(R.array.user_dtype);
		
		if(getIntent() != null){
			selectedIndex = getIntent().getIntExtra("type", -1);
		}
		
		bindViews();
		bindClickListeners();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// For example, an incoming type of 2 looks up typeNames[1], finds the row whose label
		// shows that text, and reveals its check.
		if(selectedIndex > 0){
			int index = indexOfLabel(typeNames[selectedIndex-1]);
			if(index > -1){
				checkViews[index].setVisibility(View.VISIBLE);
			}
		}
	}
	
}
