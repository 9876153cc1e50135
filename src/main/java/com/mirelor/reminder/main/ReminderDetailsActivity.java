/*
 * Lets the user pick one of six monitoring methods for the active user. On save, it applies the
 * pick to the passed-in monitor plans, stores it in preferences and returns it to the caller. A
 * pick is a 1-based position: each row's text and icon carry it as their tag, and index position-1
 * addresses the parallel text, tip, line and icon arrays. selectedMethod tracks the current pick
 * and savedMethod the value on entry, where 0 means nothing has been chosen yet and the first row
 * is shown as active. Each text view's R.id.item_tag holds "true" or "false" for whether that
 * row's tip is expanded.
 */
package com.mirelor.reminder.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirelor.R;

import app.util.CommonUtils;

import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.reminder.db.bean.ModelMonitorPlan;
import com.mirelor.reminder.db.bean.MonitorMethod;

import java.util.ArrayList;

import app.prefs.AppSettings;

import app.monitor.ReminderDao;

import app.analytics.SyncClient;

public class ReminderDetailsActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * The four id arrays are parallel: entry i of each belongs to the same row, so they must keep
	 * the same order and length.
	 */
	private final static int[] mText_ids={R.id.automatic,R.id.blood_3,R.id.blood_2,R.id.blood_1,R.id.blood_0,R.id.blood_00};
	private final static int[] mTtip_ids={R.id.automatic_tip,R.id.blood_3_tip,R.id.blood_2_tip,R.id.blood_1_tip,R.id.blood_0_tip,R.id.blood_00_tip};
	private final static int[] mLines_ids={R.id.automatic_line,R.id.blood_3_line,R.id.blood_2_line,R.id.blood_1_line,R.id.blood_0_line,R.id.blood_00_line};
	private final static int[] img_ids={R.id.iv_automatic,R.id.iv_blood3,R.id.iv_blood2,R.id.iv_blood1,R.id.iv_blood0,R.id.iv_blood00};
	private TextView[] tipViews=new TextView[mTtip_ids.length];
	private View[] lineViews=new View[mLines_ids.length];
	private ImageView[] iconViews=new ImageView[img_ids.length];
	private TextView[] textViews=new TextView[mText_ids.length];
	private AppSettings prefs;
	private AppContext appContext;
	private ReminderDao dao;
	private String[] details;
	private int selectedMethod;
	private int savedMethod;
	private ArrayList<ModelMonitorPlan> plans;
	private TextView saveView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reminder_details);
		appContext = (AppContext) getApplicationContext();
		prefs = AppSettings.getInstance(this);
		dao = ReminderDao.getInstance(this);
		Bundle bundle=getIntent().getExtras();
		// The "mpc" extra takes priority over the stored preference, and both fields start equal
		// so that save can tell whether the pick changed.
		if(bundle!=null&&bundle.containsKey("mpc")){
			selectedMethod=bundle.getInt("mpc");
			savedMethod=bundle.getInt("mpc");
		}else{
			selectedMethod=savedMethod=prefs.getMonitorMethod(appContext.getActiveUser().getSn(), "mpc");
		}
		if(bundle!=null){
			// Without a bundle, plans stays null and save skips the plan update loop.
			plans=bundle.getParcelableArrayList("monitor_plan");
		}
		String[] texts=getResources().getStringArray(R.array.monitor_method);
		for(int i=0;i<tipViews.length;i++){
			tipViews[i]=(TextView)findViewById(mTtip_ids[i]);
		}
		for(int i=0;i<lineViews.length;i++){
			lineViews[i]=findViewById(mLines_ids[i]);
		}
		for(int i=0;i<iconViews.length;i++){
			iconViews[i]=(ImageView)findViewById(img_ids[i]);
			iconViews[i].setOnClickListener(this);
			iconViews[i].setTag(i+1);
		}
		for(int i=0;i<textViews.length;i++){
			textViews[i]=(TextView)findViewById(mText_ids[i]);
			textViews[i].setOnClickListener(this);
			// Entry 0 of the monitor_method array is skipped, because row i shows entry i+1; the
			// array therefore needs at least seven entries.
			textViews[i].setText(texts[i+1]);
			textViews[i].setTag(i+1);
			if(selectedMethod-1==i){
				textViews[i].setTextColor(Color.parseColor("#4a89dc"));
			} else if(selectedMethod==0){
				textViews[0].setTextColor(Color.parseColor("#4a89dc"));
			}
		}
		
		details=getResources().getStringArray(R.array.monitor_detail);
		// Expands the tip of the chosen row, or of the first row when selectedMethod is 0, and
		// marks only that row as expanded. details is indexed like the rows, so method 3 shows
		// details[2].
		if(selectedMethod-1>=0){
			for(int i=0;i<textViews.length;i++){
				textViews[i].setTag(R.id.item_tag,"false");
			}
			tipViews[selectedMethod-1].setVisibility(View.VISIBLE);
			lineViews[selectedMethod-1].setVisibility(View.VISIBLE);
			tipViews[selectedMethod-1].setText(Html.fromHtml(details[selectedMethod-1]));
			textViews[selectedMethod-1].setTag(R.id.item_tag,"true");
			setIconActive(iconViews[selectedMethod-1]);
		}else{
			for(int i=0;i<textViews.length;i++){
				textViews[i].setTag(R.id.item_tag,"false");
			}
			tipViews[0].setVisibility(View.VISIBLE);
			lineViews[0].setVisibility(View.VISIBLE);
			tipViews[0].setText(Html.fromHtml(details[0]));
			textViews[0].setTag(R.id.item_tag,"true");
			setIconActive(iconViews[0]);
		}
		saveView=(TextView)findViewById(R.id.save);
		saveView.setOnClickListener(this);
	}
	private void setIconNormal(ImageView view){
		view.setBackgroundResource(0);
		view.setBackgroundResource(R.drawable.notselected);
	}
	private void setIconActive(ImageView view){
		view.setBackgroundResource(0);
		view.setBackgroundResource(R.drawable.selected);
	}
	@Override
	public void onClick(View v) {
		if(v==saveView){
			// Saves when the pick differs from the entry value, or when both are still 0, so a
			// user who saves without choosing still gets method 1 written. If both the entry value
			// and the pick are 2, nothing is stored and the screen just closes.
			if(selectedMethod!=savedMethod||(selectedMethod==0&&savedMethod==0)){
				if(selectedMethod==0){
					selectedMethod=1;
					savedMethod=1;
				}
				MonitorMethod method=MonitorMethod.getMethodById(selectedMethod);
				// Each plan is marked modified, rewritten with the chosen method and updated in
				// the database one at a time.
				for(int i=0;plans!=null&&i<plans.size();i++){
					ModelMonitorPlan plan=plans.get(i);
					plan.markModify();
					method.setMethod(plan);
					dao.updateMonitorPlan(plan);
				}
				prefs.setMonitorMethod(appContext.getActiveUser().getSn(), "mpc", selectedMethod);
				Intent data=new Intent();
				data.putExtra("mpc", selectedMethod);
				data.putExtra("monitor_plan", plans);
				// The result carries the pick under "mpc" and the plans list, which may be null,
				// under result code 0.
				setResult(0,data);
				SyncClient.sendSyncEvent(this, 9012,appContext.getActiveUser().getSn(), true, false);
			}
			// Closes the screen whether or not anything was saved.
			onBackClick();
		}else{
		int position=Integer.parseInt(v.getTag().toString());
		// Tapping the already chosen row only toggles its tip open or closed, and the icon follows
		// that expanded state. The selection itself does not change.
		if(position==selectedMethod){
			if(textViews[position-1].getTag(R.id.item_tag)!=null&&"true".equals(textViews[position-1].getTag(R.id.item_tag).toString())){
				tipViews[position-1].setVisibility(View.GONE);
				lineViews[position-1].setVisibility(View.GONE);
				textViews[position-1].setTag(R.id.item_tag,"false");
				selectedMethod=position;
				setIconNormal(iconViews[position-1]);
			}else{
			tipViews[position-1].setVisibility(View.VISIBLE);
			lineViews[position-1].setVisibility(View.VISIBLE);
			textViews[position-1].setTag(R.id.item_tag,"true");
			tipViews[position-1].setText(Html.fromHtml(details[position-1]));
			selectedMethod=position;
			setIconActive(iconViews[position-1]);
			}
		}else{
			// Tapping another row selects it: that row gets the highlight colour, an expanded tip
			// and the active icon. Every other row is collapsed, its icon reset and its text set
			// back to the normal colour.
			for(int i=0;i<textViews.length;i++){
				if(v==textViews[i]||v==iconViews[i]){
					textViews[i].setTextColor(Color.parseColor("#4a89dc"));
					lineViews[i].setVisibility(View.VISIBLE);
					tipViews[i].setVisibility(View.VISIBLE);
					setIconActive(iconViews[i]);
					tipViews[i].setText(Html.fromHtml(details[i]));
					selectedMethod=position;
					textViews[i].setTag(R.id.item_tag,"true");
				}else{
					setIconNormal(iconViews[i]);
					textViews[i].setTextColor(Color.parseColor("#434a54"));
					lineViews[i].setVisibility(View.GONE);
					tipViews[i].setVisibility(View.GONE);
					textViews[i].setTag(R.id.item_tag,"false");
				}
			}
		}
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// For non-Chinese locales every tip is stretched to full width with wrapping height.
		if(CommonUtils.isNotChinese(this)){
			for(int i=0;i<tipViews.length;i++){
				fillWidth(tipViews[i]);
			}
		}
	}


	/**
	 * 填充textView的长度
	 * 设置宽和高
	 * @param mTextView
	 */
	private void fillWidth(TextView mTextView){
		ViewGroup.LayoutParams lp = mTextView.getLayoutParams();
		lp.width=ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height=ViewGroup.LayoutParams.WRAP_CONTENT;
		mTextView.setLayoutParams(lp);
	}
}
