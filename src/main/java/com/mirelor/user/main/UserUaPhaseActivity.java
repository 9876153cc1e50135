/*
 * Shows seven phase options as a single-choice list and closes as soon as any option is clicked.
 * The result TYPE is the 1-based position of the ticked label in the ua_phases array, or -1 when
 * nothing is ticked. The caller's earlier choice comes in as a 1-based "type" and is ticked again
 * on resume by matching its name against the row labels.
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

public class UserUaPhaseActivity extends BaseBaseActivity implements View.OnClickListener {

	/**
	 * 类型
	 */
	public static final String TYPE="dtype";

	/**
	 * Loaded in onCreate; both the result lookup and the restore in onResume index into it.
	 */
	private String[] phaseNames;
	/**
	 * 分期类型，所有ui布局及选中按钮layout
	 */
	private int[] layoutIds={R.id.user_tm_heypg,R.id.user_tm_yd,R.id.user_tm_zc,R.id.user_tm_ysly,
			R.id.user_tm_wzl,R.id.user_tm_jnys,R.id.user_tm_ckzc};

	/**
	 * 分期类型，所有ui布局及勾选按钮image
	 */
	private int[] iconIds={R.id.user_tm_heypg_iv,R.id.user_tm_fe_ivyd,R.id.user_tm_fe_ivzc,R.id.user_tm_fe_ivysly,
			R.id.user_tm_fe_ivwzl,R.id.user_tm_fe_ivjnys,R.id.user_tm_fe_ivckzc};

	/**
	 * Label views parallel by index with layoutIds and iconIds.
	 */
	private int[] textIds={R.id.text_ids,R.id.text_ids_2,R.id.text_ids_3,R.id.text_ids_4,
			R.id.text_ids_5,R.id.text_ids_6,R.id.text_ids_7};

	/**
	 * 各选项的布局
	 */
	private LinearLayout[] layouts=new LinearLayout[layoutIds.length];
	/**
	 * 各选项的图标
	 */
	private ImageView[] icons=new ImageView[iconIds.length];

	/**
	 * 1-based phase index from the caller; only values above zero are restored.
	 */
	private int selectedType = -1;

	/**
	 * 改变图标状态
	 * @param index 第几个图标
	 */
	private void selectOption(int index){
		// Clicking the ticked row unticks it, while clicking another row clears every icon first,
		// so at most one row is ever ticked.
		ImageView icon=icons[index];
		if(icon.getVisibility()==View.VISIBLE){
			icon.setVisibility(View.GONE);
		}else{
			for(int i=0;i<iconIds.length;i++){
                icons[i].setVisibility(View.GONE);
			}
			icon.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 获取此文字所在的下标
	 * @param name 类型文字描述
	 * @return 此文字对应的下标，没有相关文字描述时返回-1
	 */
	private int indexOfTextView(String name){
		// Exact text match; gives the row index for a phase name, used only when restoring.
		for(int i=0;i< textIds.length;i++){
			TextView tv=(TextView) findViewById(textIds[i]);
			if(tv.getText().toString().equals(name)){
				return i;
			}
		}
		return -1;
	}

	private int indexOfPhaseName(String name){
        for(int i=0;i<phaseNames.length;i++){
			if(phaseNames[i].equals(name)) return i;
		}

		return -1;
	}

	/**
     * 设置布局点击事件
     */
    private void setClickListeners(){
    	for(int i=0;i< layouts.length;i++){
    		layouts[i].setOnClickListener(this);
    	}
    }

	private void bindViews(){
        for(int i=0;i< layoutIds.length;i++){
			layouts[i]=(LinearLayout) findViewById(layoutIds[i]);
		}
        for(int i=0;i< iconIds.length;i++){
			icons[i]=(ImageView) findViewById(iconIds[i]);
		}
	}

	private void turnParentActivity(){
		Bundle b = new Bundle();
		// Stays -1 when nothing is ticked. A ticked label equal to phaseNames[2] gives 3, and a
		// label missing from the array gives -1 + 1 = 0.
		int numerator = -1;
        for (int i=0;i<iconIds.length;i++){
            if (icons[i].getVisibility()==View.VISIBLE){
                TextView tv=(TextView)findViewById(textIds[i]);
				String name = tv.getText().toString();
                numerator=indexOfPhaseName(name)+1;
				break;
            }
        }

		b.putInt(TYPE, numerator);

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
        switch (v.getId()) {
        case R.id.user_tm_heypg:
        	selectOption(0);
        	break;
        case R.id.user_tm_yd:
        	selectOption(1);
        	break;
        case R.id.user_tm_zc:
        	selectOption(2);
        	break;
        case R.id.user_tm_ysly:
        	selectOption(3);
        	break;
        case R.id.user_tm_wzl:
        	selectOption(4);
        	break;
        case R.id.user_tm_jnys:
        	selectOption(5);
        	break;
        case R.id.user_tm_ckzc:
        	selectOption(6);
        	break;

        default:
            break;
        }

        // Every click returns at once, including one that just unticked a row, which returns -1.
        turnParentActivity();
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_uaphase);
		setTitle(getString(R.string.ua_phase_title));

        phaseNames = getResources().getStringArray(R.array.ua_phases);

		if(getIntent()!=null){
			selectedType = getIntent().getIntExtra("type", -1);
		}

		bindViews();
		this.setClickListeners();
	}


    @Override
    protected void onResume() {
		super.onResume();

		// With selectedType 3 this looks up phaseNames[2] and ticks the row whose label matches
		// it. Nothing guards this, so it runs again on every resume.
		if(selectedType>0){
			String name = phaseNames[selectedType-1];
			int inx = indexOfTextView(name);
			if(inx>-1)
				icons[inx].setVisibility(View.VISIBLE);
		}
    }
}
