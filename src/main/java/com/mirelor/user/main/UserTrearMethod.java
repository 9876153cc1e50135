/*
 * Lets the user tick one or more diabetes treatment methods and, when the fourth method is ticked,
 * one insulin type, then hands the choice back to the calling screen. onCreate binds the views and
 * reads the caller's earlier choice from the intent, and the first onResume ticks the matching
 * rows. After that, clicks only toggle the visibility of the tick icons, and those icons are the
 * only record of the selection. A back press, from the key or the title bar, calls
 * turnParentActivity, which turns the ticks into an encoded method number and an insulin type id,
 * sets RESULT_OK and finishes.
 */
package com.mirelor.user.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseBaseActivity;
import com.mirelor.message.db.bean.TreatMethod;
import com.mirelor.user.db.bean.UserInsulinType;

/**
 * 糖尿病治疗方式选择
 */
public class UserTrearMethod extends BaseBaseActivity implements View.OnClickListener {

	
	/**
	 * 糖尿病治疗方式
	 *
	 */
	public static final String METHOD="methods";
	
	
	/**
	 * 胰岛素种类
	 */
	public static final String TYPE="insulinType";
	
	/**
	 * Names from the insulin_types array, indexed by UserInsulinType.getIndex() when the earlier
	 * insulin choice is restored.
	 */
	private String[] insulinTypeNames;
	
	/**
	 * 糖尿病治疗方式，所有ui布局及选中按钮layout
	 */
	private int[] m_methodLayouts={R.id.user_tm_heypg,R.id.user_tm_yd,R.id.user_tm_zc,R.id.user_tm_ysly,R.id.user_tm_wzl};
	
	/**
	 * 糖尿病治疗方式，所有ui布局及勾选按钮image
	 */
	private int[] m_methodImages={R.id.user_tm_heypg_iv,R.id.user_tm_fe_ivyd,R.id.user_tm_fe_ivzc,R.id.user_tm_fe_ivysly,R.id.user_tm_fe_ivwzl};
	
	/**
	 * Label views for the five methods, in the same order as m_methodLayouts and m_methodImages,
	 * so one index means the same row in all three arrays.
	 */
	private int[] m_methodTxts={R.id.user_tm_heypg_tv,R.id.user_tm_yd_tv,R.id.user_tm_zc_tv,R.id.user_tm_ysly_tv,R.id.user_tm_wzl_tv};
	
	/**
	 * 糖尿病治疗方式，所有ui布局及选中按钮
	 */
	private LinearLayout[] methodLayouts=new LinearLayout[m_methodLayouts.length];
	
	/**
	 * 糖尿病治疗方式，所有ui布局及勾选按钮
	 */
	private ImageView[] methodImageIcons=new ImageView[m_methodImages.length];
	
	/**
	 * Trimmed label texts captured in bindViews, used in onResume to find which rows the restored
	 * treatment string mentions.
	 */
	private String[] methodTxtStrs=new String[m_methodTxts.length];
	
	/**
	 * The four insulin rows, parallel by index with the image and text id arrays below.
	 */
	private int[] m_insulinTypeLayouts={R.id.insulin_type_layout1,R.id.insulin_type_layout2,R.id.insulin_type_layout3,
												R.id.insulin_type_layout4};
	private int[] m_insulinTypeImagesIds={R.id.insulin_type_image1,R.id.insulin_type_image2,R.id.insulin_type_image3,
												R.id.insulin_type_image4};
	private int[] m_insulinTypeTxtsIds={R.id.insulin_type_txt1,R.id.insulin_type_txt2,R.id.insulin_type_txt3,
												R.id.insulin_type_txt4};
	/**
	 * Encoded method value from the caller, or -1 when none was passed; turnParentActivity
	 * replaces it only when at least one row is ticked.
	 */
	private int selectedMethod = -1;
	/**
	 * Insulin type id from the caller; only values above zero are restored.
	 */
	private int selectedInsulinType = -1;
	/**
	 * Makes onResume restore ticks only on the first resume, so later resumes don't re-tick rows
	 * the user has since cleared.
	 */
	private boolean checksRestored = false;
	
	private LinearLayout[] insulinTypeTxtLayouts=new LinearLayout[m_insulinTypeLayouts.length];
	private ImageView[] insulinTypeImageIcons=new ImageView[m_insulinTypeImagesIds.length];
	/**
	 * Insulin sub-panel, visible only while method index 3 (length - 2) is ticked.
	 */
	private LinearLayout insulinSubLayout;
	
	/**
	 * Single choice: clicking the ticked row unticks it and leaves none ticked, while clicking
	 * another row clears every row first, so at most one insulin type is ever ticked.
	 */
	private void changeInsulinImageState(int index){
		ImageView icon=insulinTypeImageIcons[index];
		if(icon.getVisibility()==View.VISIBLE){
			icon.setVisibility(View.GONE);
		}else{
			
			for(int i=0;i<m_insulinTypeImagesIds.length;i++){
				insulinTypeImageIcons[i].setVisibility(View.GONE);
			}
			icon.setVisibility(View.VISIBLE);
			
		}
	}
	
	/**
	 * Methods 0 to 3 can be combined, but the last one (index 4) excludes all the others. For
	 * example, with rows 0 and 1 ticked, clicking row 4 clears both and ticks only row 4, and
	 * clicking row 2 after that unticks row 4. Ticking or unticking index 3 shows or hides the
	 * insulin sub-panel.
	 */
	private void changeImageState(int index){
		ImageView icon=methodImageIcons[index];
		if(icon.getVisibility()==View.VISIBLE){
			//取消勾选
			icon.setVisibility(View.GONE);
			if(index==m_methodImages.length-2){
				insulinSubLayout.setVisibility(View.GONE);
			}
		}else{
			//最后一项与其他选项互斥
			if(index==m_methodImages.length-1){
				//选中最后一项时清除所有勾选
				for(int i=0;i<m_methodImages.length;i++){
					methodImageIcons[i].setVisibility(View.GONE);
				}
			}else{
				methodImageIcons[m_methodImages.length-1].setVisibility(View.GONE);
			}
			icon.setVisibility(View.VISIBLE);
			if(index==m_methodImages.length-2){
				insulinSubLayout.setVisibility(View.VISIBLE);
			}
		}
		
		// Any click on the last row hides the sub-panel, because ticking that row has just cleared
		// the insulin method as well.
		if(index==m_methodLayouts.length-1)
			insulinSubLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Compares each insulin row's label, untrimmed, against the name and returns the row index, or
	 * -1 when no label matches.
	 */
	private int indexOfInsulinType(String name){
		for(int i=0;i<m_insulinTypeTxtsIds.length;i++){
			TextView tv=(TextView)findViewById(m_insulinTypeTxtsIds[i]);
			if(tv.getText().toString().equals(name)){
				return i;
			}
		}
		return -1;
	}
	
    /**
     * 设置布局点击事件
     */
    private void setClickListeners(){
    	for(int i=0;i<methodLayouts.length;i++){
    		methodLayouts[i].setOnClickListener(this);
    	}
    	for(int i=0;i<insulinTypeTxtLayouts.length;i++){
    		insulinTypeTxtLayouts[i].setOnClickListener(this);
    	}
    }
	
	/**
	 * Must run after setContentView. The label texts are read once here, so later changes to those
	 * labels are not seen.
	 */
	private void bindViews(){
		for(int i=0;i<m_methodLayouts.length;i++){
			methodLayouts[i]=(LinearLayout)findViewById(m_methodLayouts[i]);
		}
		for(int i=0;i<methodImageIcons.length;i++){
			methodImageIcons[i]=(ImageView)findViewById(m_methodImages[i]);
		}
		for(int i=0;i<m_methodTxts.length;i++){
			TextView tv=(TextView)findViewById(m_methodTxts[i]);
			methodTxtStrs[i]=tv.getText().toString().trim();
		}
		insulinSubLayout=(LinearLayout)findViewById(R.id.user_tm_ysly_ll);
		for(int i=0;i<m_insulinTypeLayouts.length;i++){
			insulinTypeTxtLayouts[i]=(LinearLayout)findViewById(m_insulinTypeLayouts[i]);
		}
		for(int i=0;i<m_insulinTypeImagesIds.length;i++){
			insulinTypeImageIcons[i]=(ImageView)findViewById(m_insulinTypeImagesIds[i]);
		}
	}
	
	private void turnParentActivity(){
		//整理目前选中的number
		int checkedNumbers=0;
		
		Bundle b = new Bundle();
		// When the last row is ticked the result is 10000 by itself; changeImageState makes sure
		// no other row can be ticked alongside it.
		int imgState=methodImageIcons[methodImageIcons.length-1].getVisibility();
		if(imgState==View.VISIBLE){
			checkedNumbers=10000;
		}else{
			
			// Otherwise each ticked row adds its own value. Rows 0 and 3 ticked give 4 + 0x40 =
			// 68.
			if(methodImageIcons[0].getVisibility()==View.VISIBLE)
				checkedNumbers+=4;
			if(methodImageIcons[1].getVisibility()==View.VISIBLE)
				checkedNumbers+=8;
			if(methodImageIcons[2].getVisibility()==View.VISIBLE)
				checkedNumbers+=0x20;
			if(methodImageIcons[3].getVisibility()==View.VISIBLE)
				checkedNumbers+=0x40;
		}
		// If nothing is ticked the sum stays 0 and the caller's original value, or -1, is returned
		// unchanged.
		if(checkedNumbers>0)
			selectedMethod = checkedNumbers;
		
		b.putInt( METHOD, selectedMethod);
		
		// Stays -1 when the insulin option is unchecked or no insulin row is checked.
		int typeId=-1;
		// The loop condition checks the insulin method on every pass, so no type is read while
		// that method is unticked. The first ticked row's label is turned into a type id through
		// UserInsulinType.
		for(int i=0;methodImageIcons[m_methodImages.length-2].getVisibility()==View.VISIBLE && i<insulinTypeImageIcons.length;i++){
			if(insulinTypeImageIcons[i].getVisibility()==View.VISIBLE){
				TextView tv=(TextView)findViewById(m_insulinTypeTxtsIds[i]);
				typeId=UserInsulinType.getInsulinTypeByName(getBaseContext(), tv.getText().toString()).getTypeId();
				break;
			}
		}
		
		b.putInt( TYPE, typeId);
		
		// Reuses the launching intent, so the extras it came with travel back alongside METHOD and
		// TYPE.
		Intent mIntent = getIntent();
		mIntent.putExtras(b);
		this.setResult(Activity.RESULT_OK, mIntent);
		
		this.finish();
	}
	
	

	@Override
	public void onBackClick() {
		turnParentActivity();
	}

	@Override
	public void onClick(View v) {
		// The index passed for each row id must match that row's position in the parallel id
		// arrays.
		switch (v.getId()) {
		case R.id.user_tm_heypg:
			changeImageState(0);
			break;
		case R.id.user_tm_yd:
			changeImageState(1);
			break;
		case R.id.user_tm_zc:
			changeImageState(2);
			break;
		case R.id.user_tm_ysly:
			changeImageState(3);
			break;
		case R.id.user_tm_wzl:
			changeImageState(4);
			break;
		case R.id.insulin_type_layout1:
			changeInsulinImageState(0);			
			break;
		case R.id.insulin_type_layout2:
			changeInsulinImageState(1);
			break;
		case R.id.insulin_type_layout3:
			changeInsulinImageState(2);
			break;
		case R.id.insulin_type_layout4:
			changeInsulinImageState(3);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_tm);
		setTitle(getString(R.string.user_tm_title));
		bindViews();
		this.setClickListeners();
		// Read here because onResume needs these names to map the restored type id back to a row.
		insulinTypeNames = getResources().getStringArray(R.array.insulin_types);
		if(getIntent()!=null){
			selectedMethod = getIntent().getIntExtra("method", -1);
			selectedInsulinType = getIntent().getIntExtra(TYPE, -1);
		}
	}

	
	@Override  
	public boolean onKeyDown( int keyCode, KeyEvent event )  
	{  
	   if ( keyCode == KeyEvent.KEYCODE_BACK )  
	   {  
		   // turnParentActivity already finishes the activity; returning false leaves the key
		   // event unconsumed.
		   turnParentActivity();
	   }  
	
	   return false;  
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(checksRestored)
			return;
		checksRestored = true;

		boolean isShowInsulin = false;
		// TreatMethod turns the encoded value into text, and every method whose label appears in
		// that text as a substring is ticked.
		if(selectedMethod>0){
			String methodStr = TreatMethod.getTreatString(this,selectedMethod);
			for(int x = 0; x < m_methodTxts.length; x++){
				if(methodStr.contains(methodTxtStrs[x])){
					methodImageIcons[x].setVisibility(View.VISIBLE);
				}
			}
			if(methodStr.contains("胰岛素"))
				isShowInsulin = true;
		}
		
		// The insulin row is restored only when a positive type id came in and the restored text
		// mentions insulin.
		if(selectedInsulinType > 0 && isShowInsulin){
			insulinSubLayout.setVisibility(View.VISIBLE);
			UserInsulinType uit = UserInsulinType.getUserInsulinTypeById(selectedInsulinType);
			// Goes from type id to name index to name to row index; when no label matches (-1), no
			// insulin row is ticked.
			int isendex = indexOfInsulinType(insulinTypeNames[uit.getIndex()]);
			if(isendex>-1)
				insulinTypeImageIcons[isendex].setVisibility(View.VISIBLE);
		}
	}
}
