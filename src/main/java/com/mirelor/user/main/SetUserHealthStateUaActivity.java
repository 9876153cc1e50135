/*
 * Runs one step of a profile-setup flow in which the user records gout details: stage, years since
 * diagnosis, treatment methods and oral drugs. Each detail sits in a collapsible section, and
 * setSectionChecked keeps at most one section open. onCreate loads the label arrays, initViews
 * binds the views and grid adapters, and initData loads the stored UserInfo for the active user
 * and restores earlier choices. Grid taps and the year wheel write straight into userInfo. The
 * next button validates those fields, copies them into the incoming extras, and then either saves,
 * uploads and routes on (stage 1) or forwards the extras to route 2285.
 */
package com.mirelor.user.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.util.StringUtils;
import app.util.DateUtils;
import app.util.CommonUtils;
import app.util.DialogUtils2;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.bean.SerializableMap;
import com.mirelor.common.ui.SelectDateView;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.ImageWithText;
import com.mirelor.common.ui.views.WheelView;
import com.mirelor.common.ui.views.NumericWheelAdapter;
import com.mirelor.common.ui.views.WheelAdapter;
import com.mirelor.message.db.bean.UaTreatMethod;
import com.mirelor.task.bean.ModelTask;
import com.mirelor.user.db.bean.UserInfo;
import com.mirelor.user.db.bean.UserUaDrugsType;
import com.umeng.analytics.MobclickAgent;

import app.router.ModuleRouter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.database.UserDbManager;

import app.task2.TaskManager;

import app.net.ResultCallback;
import app.net.RequestClientProvider;
import app.net.RequestHelper;
import app.api2.ApiUrls;
import app.log.LogUtils;

public class SetUserHealthStateUaActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		SelectDateView.OnResultListener, View.OnTouchListener, SelectDateView.OnDismissListener {
	/**
	 * Grid adapter over a string array; each cell is a CheckableLayout showing the string at its
	 * position, and the position doubles as the item id.
	 */
	public class StringArrayAdapter extends BaseAdapter {
		String [] m_i;
		public StringArrayAdapter(String [] i) {
			// The array is cloned, so later changes to the caller's array do not alter the grid
			// contents.
			m_i=i.clone();
		}
		public final int getCount() { return m_i.length; }
		public final Object getItem(int i) { return m_i[i]; }
		public final long getItemId(int i) { return i; }
		
		/**
		 * A new cell is created when no view is offered to reuse, sized to fill the column width.
		 * The cell is built with the outer activity field, which onCreate assigns before initViews
		 * creates any adapter.
		 */
		public View getView(int i,View v,ViewGroup vg) {
			CheckableLayout pvi;
			if (v==null) {
				pvi=new CheckableLayout(activity);
				pvi.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,AbsListView.LayoutParams.WRAP_CONTENT));
			} else pvi = (v instanceof CheckableLayout) ? (CheckableLayout) v:null;
			if (pvi!=null)  pvi.setText(m_i[i]);
			return pvi;
		}
	}

	/**
	 * Text cell implementing Checkable, so a grid with a choice mode can mark selected items on
	 * the cell itself through setChecked.
	 */
	public static class CheckableLayout extends AppCompatTextView implements Checkable {
		private boolean checked ;
		public CheckableLayout(Context context) {
			super(context);
			// The same padding dimension is applied to top and bottom, with no horizontal padding.
			this.setPadding(0,this.getResources().getDimensionPixelOffset(R.dimen.user_health_state_checkable_padding),0,this.getResources().getDimensionPixelOffset(R.dimen.user_health_state_checkable_padding));
			this.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimensionPixelSize(R.dimen.user_health_state_checkable_text));
			// When CommonUtils reports a non-Chinese context, this second text size replaces the
			// one set just above.
			if (CommonUtils.isNotChinese(context)){
				this.setTextSize(TypedValue.COMPLEX_UNIT_PX,this.getResources().getDimensionPixelSize(R.dimen.user_state_checkable_text));
			}
			this.setTextColor(this.getResources().getColor(R.color.user_health_state_checkable_text));
			this.setGravity(Gravity.CENTER);
			
		}
		 

		/**
		 * A checked cell gets the checked background and bold style; an unchecked cell gets the
		 * unchecked background and normal style.
		 */
		public void setChecked(boolean c) {
			String changeColor;
			checked=c;
	    	this.setBackgroundResource ( c ? R.drawable.bg_diet_choice_damagechecked : R.drawable.bg_diet_choice_damageuncheck);
	    	if(checked){
	    		changeColor = this.getText().toString();
				this.setTypeface(Typeface.create(changeColor,Typeface.BOLD));
	    	}else{
	    		changeColor = this.getText().toString();
				this.setTypeface(Typeface.create(changeColor,Typeface.NORMAL));
	    	}
		}
	
		@Override
		public boolean isChecked() {
			return checked;
		}

		@Override
		public void toggle() { setChecked(!checked); }
	}
	private Activity activity;
	private Context context;
	/** 选项Id */
	private final int sectionIdNone = 0x00;
	private final int sectionIdYear = 0x01;
	private final int sectionIdTreat = 0x02;
	private final int sectionIdStage = 0x03;
	private final int sectionIdDrugs = 0x04;
	private final int sectionIdExtra = 0x05;
	private final int sectionIdPicker = 0x06;

	/** 持久化数据库 */
	private UserDbManager userDb;
	private AppContext appContext;
	private UserInfo userInfo;
	/** 获取上个界面Intent中的信息 */
	private Bundle extras;

	/**
	 * Only the stage flag starts true; onCreate then opens the stage section, which keeps exactly
	 * one flag set at start.
	 */
	private boolean stageExpanded = true; // 疾病分期
	private boolean yearExpanded = false; // 痛风年龄
	private boolean treatExpanded = false; // 治疗方式
	private boolean drugsExpanded = false; // 口服药物
	private boolean extraExpanded = false;
	private boolean pickerExpanded = false;
	private boolean dateSetExpanded = false;

	private TextView headerText;

	private ImageWithText stageRow; // 疾病分期
	private ImageWithText yearRow; // 痛风年龄
	private ImageWithText treatRow; // 治疗方式
	private ImageWithText drugsRow; // 口服药物
	private GridView treatGrid; // 治疗方式
	private GridView stageGrid; // 疾病分期
	private GridView drugsGrid; // 口服药物
	private LinearLayout yearLayout;
	private Button nextButton;
	/**
	 * Sum of treatment values from UaTreatMethod.getTreatInt. The last grid item stands alone as
	 * the value 10000 (see onItemClick).
	 */
	private int treatFlags = 0; // 保存采取的治疗方式
	/**
	 * Year count parsed from the year row text; it decides which wheel item is selected when the
	 * wheel opens.
	 */
	private int diagnosisYears = 0;
	private StringBuilder treatBuilder = new StringBuilder();
	/**
	 * List copy of treatLabels, so initData can find a grid position with indexOf.
	 */
	private List<String> treatList = new ArrayList<>();
	private ScrollView scrollView;

	private String[] stageLabels; //疾病分期
	private String[] treatLabels; //治疗方式
	private ImageView headerIcon;
	private boolean fromTask;
	/**
	 * Loaded from the same array as stageLabels, so a label's index in both is the same and
	 * findStageIndex returns that index plus one.
	 */
	private String[] stageKeys;
	private WheelView yearWheel;
	float unusedWeight = (float) 0.0;
	final int ageOffset = 10;
	final int maxHeight = 200;
	private String[] drugLabels;
	final int minValue = 0;
	final int maxDrugs = 9;
	final int maxDiagnosisYears = 50;
	final int minDrugs = 0;

	/**
	 * Must run after the label arrays are loaded in onCreate, because the adapters copy them. It
	 * must also run before initData, which writes into the rows and grids found here.
	 */
	private void initViews() {
		// 设置分割线颜色
		findViewById(R.id.line1).setBackgroundResource(R.drawable.user_state_line_purple);
		findViewById(R.id.line3).setBackgroundResource(R.drawable.user_state_line_purple);
		findViewById(R.id.line4).setBackgroundResource(R.drawable.user_state_line_purple);
		findViewById(R.id.line5).setBackgroundResource(R.drawable.user_state_line_purple);
		findViewById(R.id.line6).setBackgroundResource(R.drawable.user_state_line_purple);
		findViewById(R.id.line7).setBackgroundResource(R.drawable.user_state_line_purple);
		findViewById(R.id.line_temp1).setBackgroundResource(R.drawable.user_state_line_color);
		findViewById(R.id.line_temp2).setBackgroundResource(R.drawable.user_state_line_color);

		// 页面标题
		headerText = (TextView) findViewById(R.id.tv_health_header);
		// 右边图标
		((IconTextView) findViewById(R.id.tv_arrow1)).setText(R.string.font_arrow_down);
		((IconTextView) findViewById(R.id.tv_arrow2)).setText(R.string.font_arrow_down);
		((IconTextView) findViewById(R.id.tv_arrow4)).setText(R.string.font_arrow_down);
		((IconTextView) findViewById(R.id.tv_arrow5)).setText(R.string.font_arrow_down);
		((IconTextView) findViewById(R.id.tv_arrow6)).setText(R.string.font_arrow_down);
		((IconTextView) findViewById(R.id.tv_arrow7)).setText(R.string.font_arrow_down);
		((IconTextView) findViewById(R.id.tv_arrow8)).setText(R.string.font_arrow_down);
		((ImageView)findViewById(R.id.cb_1)).setImageResource(R.drawable.cb_item_selector_button);
		((ImageView)findViewById(R.id.cb_2)).setImageResource(R.drawable.cb_item_selector_button);
		((ImageView)findViewById(R.id.cb_3)).setImageResource(R.drawable.cb_item_selector_button);
		((ImageView)findViewById(R.id.cb_4)).setImageResource(R.drawable.cb_item_selector_button);
		((ImageView)findViewById(R.id.cb_5)).setImageResource(R.drawable.cb_item_selector_button);
		((ImageView)findViewById(R.id.cb_6)).setImageResource(R.drawable.cb_item_selector_button);
		((ImageView)findViewById(R.id.cb_7)).setImageResource(R.drawable.cb_item_selector_button);
		headerIcon = ((ImageView)findViewById(R.id.img_activity_left));
		headerIcon.setImageResource(R.drawable.cb_item_selector_button);
		
		
		//疾病分期
		//痛风年龄
		//治疗方式
		//口服药物
		stageRow = (ImageWithText) findViewById(R.id.select_showrightmode_check_sectionstage);
		yearRow = (ImageWithText) findViewById(R.id.select_showrightmode_check_sectionyeat);
		treatRow = (ImageWithText) findViewById(R.id.select_showrightmode_check_sectiontreat);
		drugsRow = (ImageWithText) findViewById(R.id.select_showrightmode_check_sectiondrugs);
		stageRow.setLayoutType(6);
		yearRow.setLayoutType(6);
		treatRow.setLayoutType(6);
		drugsRow.setLayoutType(6);
		
		//痛风年龄里的东西
		yearLayout = (LinearLayout) findViewById(R.id.uses_settings_contain_numberpicker);
		//治疗方式里的东西
		treatGrid = (GridView) findViewById(R.id.gv_year_treat);
		// All three grids report to this activity's onItemClick, which tells them apart by the
		// grid's view id.
		treatGrid.setAdapter(new StringArrayAdapter(treatLabels));
		treatGrid.setOnItemClickListener(this);
		
		//疾病分期里的东西
		stageGrid = (GridView) findViewById(R.id.gv_year_diabetes_care);
		stageGrid.setAdapter(new StringArrayAdapter(stageLabels));
		stageGrid.setOnItemClickListener(this);
		
		//口服药里的东西
		drugsGrid = (GridView) findViewById(R.id.gv_year_allergic);
		drugsGrid.setAdapter(new StringArrayAdapter(drugLabels));
		drugsGrid.setOnItemClickListener(this);
		
		yearWheel = (WheelView) findViewById(R.id.year_wheel_);
		nextButton = (Button) findViewById(R.id.btn_fragment_register_next);
		scrollView = (ScrollView) findViewById(R.id.user_state_set_scrollview);
	}
	
	/**
	 * Collects profile values from the incoming extras and from userInfo into a map, then routes
	 * to 2265. The map goes into the bundle only when fromTask is set; otherwise the bundle is
	 * empty. CommonUtils.finishSetActivity runs before routing.
	 */
	private void openNextActivity(){
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("name", userInfo.getRealName());
		hashMap.put("gender",extras.getInt("gender") + "");
		hashMap.put("birth",extras.getLong("birth") + "");
		hashMap.put("height",extras.getInt("height") + "");
		hashMap.put("weight",extras.getInt("weight") + "");
		hashMap.put("diabetes",extras.getInt("dmtype") + "");
		hashMap.put("diagnosis",extras.getLong("diagnosis") + "");
		hashMap.put("method",extras.getInt("treat") + "");
		hashMap.put("complication", extras.getString("complication"));
		hashMap.put("is_patient", extras.getInt("Identity") + "");
		hashMap.put("insulin_scheme", extras.getInt("insulin_scheme") + "");
		hashMap.put("blood_actuality",userInfo.getBlood_actuality()+"");
		hashMap.put("customized_create_time",userInfo.getSchemeCreateTime()+"");
		hashMap.put("gout_stage",userInfo.getUaPhase()+"");
		hashMap.put("gout_diagnosis",userInfo.getUaDiagnosis()+"");
		hashMap.put("gout_method",userInfo.getUaTreat()+"");
		hashMap.put("gout_oral_info",userInfo.getUaDrugs()+"");
		hashMap.put("gout_complication",userInfo.getUaComplication());
		//妊娠糖尿病信息提交
		int gdm_type = extras.getInt("gdm_type");
		long gdm_date = extras.getLong("gdm_date");
		float gdm_weight = extras.getFloat("gdm_weight");

		// A dmtype of 3 adds a gdm_info JSON string built from the gdm extras. If building the
		// JSON fails, buildGdmJson returns null and that null is stored.
		if (extras.getInt("dmtype") == 3) {
			String gdm_info = buildGdmJson(gdm_type,gdm_date,gdm_weight);
			hashMap.put("gdm_info", gdm_info);
		}

		CommonUtils.finishSetActivity();
		Bundle bundle = new Bundle();
		if(fromTask){
			SerializableMap map = new SerializableMap();
			map.setMap(hashMap);
			bundle.putSerializable("map", map);
			bundle.putBoolean("fromTask", true);
		}
		ModuleRouter.getInstance(context).showActivity(2265, bundle);
	}

	/**
	 * The next button checks fields in a fixed order and stops at the first failure with a tip
	 * dialog. The stage must be nonzero. For stage 1 nothing else is checked. Otherwise the year
	 * row must hold text other than "no", treatFlags must be nonzero, and if the treatment text
	 * names the taken-drug label, a drug must be chosen.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_fragment_register_next:
			if(userInfo.getUaPhase()==0){
				DialogUtils2.showDialogTips(activity,getString(R.string.user_set_gout_judgement_tip1), new DialogUtils2.ConfirmListener() {
					@Override
					public void okListener() {

					}
				});
				return;
			}
			if(userInfo.getUaPhase()==1){
			}else{
				if(StringUtils.isEmpty(yearRow.getRightText()) || yearRow.getRightText().equals(getString(R.string.no))) {
					DialogUtils2.showDialogTips(activity, getString(R.string.user_set_gout_judgement_tip2), new DialogUtils2.ConfirmListener() {
						@Override
						public void okListener() {

						}
					});
					return;
				}
				if(userInfo.getUaTreat() == 0){
					DialogUtils2.showDialogTips(activity,getString(R.string.user_set_gout_judgement_tip3), new DialogUtils2.ConfirmListener() {
						@Override
						public void okListener() {

						}
					});
					return;
				}
				if(treatRow.getRightText().contains(getString(R.string.have_taken_drug))){
					if(userInfo.getUaDrugs() == 0){
						DialogUtils2.showDialogTips(activity,getString(R.string.user_set_gout_judgement_tip4), new DialogUtils2.ConfirmListener() {
							@Override
							public void okListener() {

							}
						});
						return;
					}
				}
			}

			// 打开下一个页面
			MobclickAgent.onEvent(context,"c33032");
			// These extras keys are what saveUserProfile reads back, so they must be written
			// before it is called below.
			extras.putLong("gout_diagnosis",userInfo.getUaDiagnosis());
			extras.putInt("gout_stage",userInfo.getUaPhase());
			extras.putInt("gout_method",userInfo.getUaTreat());
			// Drugs are passed on only while the treatment text includes the taken-drug label. A
			// drug selection left over from before becomes 0 once that treatment is removed.
			int gout_oral_info = 0;
			if(treatRow.getRightText().contains(getString(R.string.have_taken_drug))){
				gout_oral_info = userInfo.getUaDrugs();
			}else{
				gout_oral_info = 0;
			}
			extras.putInt("gout_oral_info", gout_oral_info);
			if(fromTask){
				extras.putBoolean("from_task", true);
			}

			// Phase 1 has no gout complications, so "{}" is stored. The profile is saved here and
			// the flow jumps straight ahead. Other phases continue to route 2285 with the extras.
			if(userInfo.getUaPhase() == 1){
				userInfo.setUaComplication("{}");
				saveUserProfile();
				openNextActivity();
			}else{
				ModuleRouter.getInstance(activity).showActivity(2285, extras);
			}
			break;
		// Each header toggles its own section by passing the negation of that section's expanded
		// flag.
		case R.id.select_showrightmode_check_sectionyeat:
			setSectionChecked(1,!this.yearExpanded);
			break;
		case R.id.select_showrightmode_check_sectionstage:
			this.setSectionChecked(0,!this.stageExpanded);
			break;
		case R.id.select_showrightmode_check_sectiondrugs:
			this.setSectionChecked(3,!this.drugsExpanded);
			break;
		case R.id.select_showrightmode_check_sectiontreat:
			this.setSectionChecked(2,!this.treatExpanded);
			break;
		case R.id.choosetab3:
			this.setSectionChecked(4,!this.extraExpanded);
			break;
		case R.id.choosetab5:
			this.setSectionChecked(5, !pickerExpanded);
			break;
		case R.id.btnselectdate:
			this.setSectionChecked(6, !this.dateSetExpanded);
			break;
		// Wheel item i stands for year 1900 + i. The row shows the current year minus that year
		// plus one, so choosing the current year shows "1年". The diagnosis is stored as that year
		// in milliseconds. The year section then closes and the treatment section opens.
		case R.id.nextKeyBtn:
			int y = Calendar.getInstance().get(Calendar.YEAR);
			String ys = (y - (this.yearWheel.getCurrentItem()+1900) + 1) + "年";
			this.yearRow.setRightText(ys);
			userInfo.setUaDiagnosis(DateUtils.changeYearToMills(this.yearWheel.getCurrentItem()+1900));
			this.setSectionChecked(1,false);//选择年份
			this.setSectionChecked(2,true);//选择治疗方式
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(R.layout.uses_settings_gout, null);
		setContentView(view);
		CommonUtils.setViewMargin(this,view);

		// The title comes from a format string resource filled with "8/9".
		String testContent = getResources().getString(R.string.set_uses_comptype, "8/9");
		setTitle(testContent);
		activity = this;
		
		stageLabels = getResources().getStringArray(R.array.uses_settings_gout_stage_items);
		treatLabels = getResources().getStringArray(R.array.uses_hyperuricemia_treat_items);
		treatList.addAll(Arrays.asList(treatLabels));
		stageKeys = getResources().getStringArray(R.array.uses_settings_gout_stage_items);

		drugLabels = getResources().getStringArray(R.array.uses_ua_drugs_items);

		// Order matters: views first, then stored data into those views, then the stage section is
		// opened because stageExpanded starts true.
		initViews();
		initData();
		setSectionChecked(sectionIdNone,this.stageExpanded);
		showClose(true);
	}

	private void initData() {
		// A missing extras bundle is replaced by an empty one, so later getInt, getLong and
		// getFloat calls return 0 instead of failing.
		extras = getIntent().getExtras();
		if(extras == null){
			extras = new Bundle();
		}
		context = this;
		userDb = UserDbManager.getInstance(this);
		appContext = (AppContext) context.getApplicationContext();
		// The profile is looked up by the active user's sn. If none is found, a blank UserInfo is
		// used and every row shows "no".
		userInfo = userDb.getUserInfoBySn(appContext.getActiveUser().getSn());
		if (null != userInfo) {
			treatFlags=userInfo.getUaTreat();
			// The treatment string built from the flags is split on commas. Each part that matches
			// a label checks that grid cell, and the taken-drug label also reveals the drugs row.
			if (treatFlags>0) {
				this.treatRow.setRightText(UaTreatMethod.getTreatString(activity,treatFlags));
				treatBuilder.append(UaTreatMethod.getTreatString(activity,treatFlags));
				String[] method = treatBuilder.toString().split(",");
				for (int i = 0; i < method.length; i++) {
					if (treatList.indexOf(method[i]) != -1)
						treatGrid.setItemChecked(treatList.indexOf(method[i]), true);
					if(method[i].equals(getString(R.string.have_taken_drug))){
						drugsRow.setVisibility(View.VISIBLE);
					}
				}
			}else{
				treatRow.setRightText(getString(R.string.no));
			}
			// The diagnosis time is turned back into a year count for the row text. The text is
			// only filled when the year count is positive, otherwise "no" is shown.
			diagnosisYears = DateUtils.getYearLong(userInfo.getUaDiagnosis(), false);
			if(diagnosisYears > 0){
				yearRow.setRightText(diagnosisYears+"年");
			}else{
				yearRow.setRightText(getString(R.string.no));
			}

			// Because stageKeys and stageLabels are the same array, stage n checks grid cell n -
			// 1; stage 2, for example, checks cell 1. Stage 1 then hides the other sections.
			int stage = userInfo.getUaPhase();
			if(stage != 0){
				for(int i = 0 ; i < stageLabels.length ; ++i){
					if(stageKeys[stage - 1].equals(stageLabels[i])){
						stageGrid.setItemChecked(i,true);
						stageRow.setRightText(stageLabels[i]);
					}
				}
				setSectionsHidden(stage == 1 ? true : false);
			}
			int oral = userInfo.getUaDrugs();
			// oral is a bit mask. Each drug label whose type id shares a bit with it is checked,
			// so a mask holding two drugs' bits checks both cells.
			if(oral > 0){
				drugsRow.setRightText(UserUaDrugsType.getDrugsString(this, oral));
				for(int i = drugLabels.length - 1; i >= 0 ; --i){
					UserUaDrugsType u = UserUaDrugsType.getUserInsulinTypeByName(this,drugLabels[i]);
					if((u.getTypeId() & oral) > 0){
						drugsGrid.setItemChecked(i, true);
					}
				}
			}else{
				drugsRow.setRightText(getString(R.string.no));
			}
		}else{
			userInfo = new UserInfo();
			drugsRow.setRightText(getString(R.string.no));
			yearRow.setRightText(getString(R.string.no));
			stageRow.setRightText(getString(R.string.no));
			treatRow.setRightText(getString(R.string.no));
		}
		// Runs after the year row text is set above, because setupYearWheel parses that text.
		setupYearWheel();
		this.createWheelAdapters();
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			fromTask=bundle.getBoolean("from_task");
		}
	}
	
	/**
	 * The wheel lists years from 1900 up to the current year, so an item index is year minus 1900.
	 * With diagnosisYears = 1, the index is current year minus 1900, which is the current year.
	 * This is the inverse of the formula in onClick's nextKeyBtn case. Without a positive year
	 * count, a fixed item is selected.
	 */
	private void setupYearWheel() {
		yearWheel = (WheelView) this.findViewById(R.id.year_wheel_);
		yearWheel.setOnTouchListener(this);
		yearWheel.setWheelItemHeight(R.dimen.uses_wheel_item_height);
		
		yearWheel.setItemsTextSize(R.dimen.uses_wheelItemText);
		yearWheel.setValueTextSize(R.dimen.uses_wheelItemText);
		yearWheel.setVisibleItems(3);
		yearWheel.setCenterDrawable(R.drawable.wheel_v);
		yearWheel.setLabel("");

		yearWheel.setValueTextColor(getResources().getColor(R.color.main_blue_green));
		yearWheel.setItemsTextColor(getResources().getColor(R.color.color_input_hit));

		yearWheel.setAdapter(new NumericWheelAdapter(1900,Calendar.getInstance().get(Calendar.YEAR),"%1$d年"));
		
		String yrs = this.yearRow.getRightText();
		// Row text such as "3年" is parsed to 3. Text without "年", such as "no", leaves
		// diagnosisYears unchanged.
		if(!StringUtils.isEmpty(yrs)&&yrs.contains("年"))
		    diagnosisYears = Integer.parseInt(yrs.substring(0, yrs.indexOf("年")));
		if(diagnosisYears>0){
			// Calendar.get(1) reads Calendar.YEAR.
			yearWheel.setCurrentItem(Calendar.getInstance().get(1)-diagnosisYears-1899);
		}else{
			yearWheel.setCurrentItem(114);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_UP){
			scrollView.requestDisallowInterceptTouchEvent(false);
		}else{
			scrollView.requestDisallowInterceptTouchEvent(true);
		}
		return false;
	}

	@Override
	public void getResult(int year, int month, int day) {
	   Calendar cal = Calendar.getInstance();
	   cal.set(year, month-1, day, 0, 0, 0);
	   long gdmTime = cal.getTimeInMillis()/1000;
	   DateUtils.getDateStryyyyMMdd(gdmTime *1000);
	   userInfo.setGdmDate(gdmTime);
	   nextButton.setVisibility(View.VISIBLE);
	   this.setSectionChecked(5, false);
	   this.setSectionChecked(6, true);
	}
	
	/**
	 * Before applying c, any other expanded section is collapsed by a nested call with false. The
	 * nested calls assume at most one flag is true on entry, and this method keeps that true by
	 * collapsing before it expands. Every case also shows the next button.
	 */
	private void setSectionChecked(int section,boolean c) {
		if (section!=sectionIdYear&&yearExpanded)
			setSectionChecked(sectionIdYear,false);
		if (section!=sectionIdTreat&&treatExpanded)
			setSectionChecked(sectionIdTreat,false);
		if (section!=sectionIdNone&&stageExpanded)
			setSectionChecked(sectionIdNone,false);
		if (section!=sectionIdStage&&drugsExpanded)
			setSectionChecked(sectionIdStage,false);
		if (section!=sectionIdDrugs&&extraExpanded)
			setSectionChecked(sectionIdDrugs,false);
		if (section!=sectionIdExtra&&pickerExpanded)
			setSectionChecked(sectionIdExtra,false);
		if (section!=sectionIdPicker&&dateSetExpanded)
			setSectionChecked(sectionIdPicker,false);
		switch(section) {
			case sectionIdYear: // 痛风年龄
				yearLayout.setVisibility(c?View.VISIBLE:View.GONE);
				this.yearRow.setRightIcon(c?R.string.font_activity_arrow_up : R.string.font_activity_arrow_down, 0, 0);
				yearExpanded = c;
				String yrs = this.yearRow.getRightText();
				// Same parse and wheel positioning as setupYearWheel, so reopening the year
				// section selects the year matching the row text.
				if(!StringUtils.isEmpty(yrs)&&yrs.contains("年"))
				    diagnosisYears = Integer.parseInt(yrs.substring(0, yrs.indexOf("年")));
				if(diagnosisYears>0){
					yearWheel.setCurrentItem(Calendar.getInstance().get(1)-diagnosisYears-1899);
				}else{
					yearWheel.setCurrentItem(114);
				}
				nextButton.setVisibility(View.VISIBLE);
			    break;
			// Despite its name, this id opens the drugs grid and also switches the year row's show
			// mode.
			case  sectionIdStage: // 口服药物
				this.yearRow.setShowMode(c?"top":"none");
				this.drugsGrid.setVisibility(c?View.VISIBLE:View.GONE);

				this.drugsRow.setRightIcon(c?R.string.font_activity_arrow_up:R.string.font_activity_arrow_down, 0, 0);
				drugsExpanded = c;
				nextButton.setVisibility(View.VISIBLE);
				break;
			case sectionIdTreat: // 治疗方式
				this.treatGrid.setVisibility(c ? View.VISIBLE:View.GONE);
				this.treatRow.setRightIcon(c ? R.string.font_activity_arrow_up : R.string.font_activity_arrow_down, 0, 0);
				this.treatExpanded=c;
				nextButton.setVisibility(View.VISIBLE);
				break;
			// This id controls the stage grid.
			case sectionIdNone: // 疾病分期
				this.stageGrid.setVisibility(c ? View.VISIBLE:View.GONE);
				this.yearRow.setShowMode(c?"top":"none");
				this.stageRow.setRightIcon(c ? R.string.font_activity_arrow_up : R.string.font_activity_arrow_down, 0, 0);
				this.stageExpanded=c;
				nextButton.setVisibility(View.VISIBLE);
				break;
			// Ids 4 to 6 only track their flags and show the next button; no view is shown or
			// hidden for them.
			case sectionIdDrugs:
				extraExpanded = c;
				nextButton.setVisibility(View.VISIBLE);
			    break;
			case sectionIdExtra:
				pickerExpanded = c;
				nextButton.setVisibility(View.VISIBLE);
		        break;
			case sectionIdPicker:
				dateSetExpanded = c;
				nextButton.setVisibility(View.VISIBLE);
			    break;
		}
	}
	@Override
	public void onFinishClick() {
		super.onFinishClick();
		CommonUtils.finishSetActivity();
	}
	/**
	 * Posts the profile to ApiUrls.updataUserInfo. On success, the result message is parsed, its
	 * "code" is stored on info, info is saved to the local database again and broadcast 82 is
	 * sent. Request errors are ignored, and a JSON parse error is only logged.
	 */
	private void uploadUserInfo(final UserInfo info) {
		if(info==null) return;
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("name", info.getRealName());
		hashMap.put("gender", info.getGender()+ "");
		hashMap.put("birth", info.getBirth()+ "");
		hashMap.put("height", info.getHeight()+ "");
		hashMap.put("weight", info.getWeight() + "");
		hashMap.put("sports", info.getSport() + "");
		hashMap.put("diabetes", info.getDmType()+ "");
		hashMap.put("diagnosis", info.getDiagnosis()+ "");
		hashMap.put("complication", info.getComplication());
		hashMap.put("method", info.getTreat() + "");
		hashMap.put("hospital", info.getHospital());
		// The boolean patient flag is sent as "1" or "0".
		hashMap.put("is_patient", (info.is_patient() ? 1 : 0) + "");
		hashMap.put("insulin_scheme", info.getInsulin_scheme()+"");
		hashMap.put("blood_actuality",info.getBlood_actuality()+"");
		hashMap.put("customized_scheme",info.getCustomized_scheme()+"");
		hashMap.put("gout_stage", String.valueOf(info.getUaPhase()));
		hashMap.put("gout_diagnosis", String.valueOf(info.getUaDiagnosis()));
		hashMap.put("gout_method", String.valueOf(info.getUaTreat()));
		hashMap.put("gout_oral_info",String.valueOf(info.getUaDrugs()));
		hashMap.put("gout_complication",info.getUaComplication());
		//妊娠糖尿病信息提交
		int gdm_type = extras.getInt("gdm_type");
		long gdm_date = extras.getLong("gdm_date");
		float gdm_weight = extras.getFloat("gdm_weight");

		// Whether gdm_info is added depends on the profile's dm type, but its values come from the
		// incoming extras.
		if (info.getDmType() == 3) {
			String gdm_info = buildGdmJson(gdm_type,gdm_date,gdm_weight);
			hashMap.put("gdm_info", gdm_info);
		}

		RequestClientProvider.getClient(appContext).requestJsonDataNew(ApiUrls.updataUserInfo, hashMap, true, new ResultCallback<JSONObject>() {
			@Override
			public void onSuccess(JSONObject jsonData) {
				RequestHelper.requestComplete(jsonData, new RequestHelper.RequestCallback() {
					@Override
					public void success(String resultMessage) {
						try {
							JSONObject jObject = new JSONObject(resultMessage);
							String code = jObject.optString("code");
							info.setCode(code);
							UserDbManager.getInstance(appContext).addUserInfo(info);
							UIBroadcastReceiver.sendBroadcast(context, 82, null);
						} catch (JSONException e) {
							LogUtils.printThrowable(e);
						}
					}

					@Override
					public void error(int errorCode, String errorString) {

					}
				});
			}

			@Override
			public void onError(String errorString) {
			}
		});
	}
	@Override
	public void dismiss() {
		this.setSectionChecked(5,false);
	}

	/**
	 * All three values are stored as strings. null is returned only if a JSONException is thrown.
	 */
	private String buildGdmJson(int gdm_type, long gdm_date, float gdm_weight) {
		JSONObject gdm_info = new JSONObject();
		try {
			gdm_info.put("gdm_type",String.valueOf(gdm_type));
			gdm_info.put("gdm_weight",String.valueOf(gdm_weight));
			gdm_info.put("gdm_date",String.valueOf(gdm_date));
			return gdm_info.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Copies earlier-step values and the gout values that onClick put into extras onto userInfo.
	 * Missing keys become 0 or null. The profile is then saved locally, uploaded, and task type 1
	 * is marked finished.
	 */
	private void saveUserProfile() {
		//设置用户信息
		int gender = extras.getInt("gender");
		long birth = extras.getLong("birth");
		int height = extras.getInt("height");
		int weight = extras.getInt("weight");
		int type = extras.getInt("dmtype");
		long diagnosis = extras.getLong("diagnosis");
		int treat = extras.getInt("treat");
		String complication = extras.getString("complication");
		int is_patient = extras.getInt("Identity");
		int insulin_scheme = extras.getInt("insulin_scheme");
		if (type == 3) {
			int gdm_type = extras.getInt("gdm_type");
			long gdm_date = extras.getLong("gdm_date");
			float gdm_weight = extras.getFloat("gdm_weight");
			userInfo.setGdmDate(gdm_date);
			userInfo.setGdmType(gdm_type);
			userInfo.setGdmWeight(gdm_weight);
		}
		//痛风信息
		int gout_oral_info = extras.getInt("gout_oral_info");
		int gout_method = extras.getInt("gout_method");
		int gout_stage = extras.getInt("gout_stage");
		long gout_diagnosis = extras.getLong("gout_diagnosis");
		userInfo.setBirth(birth);
		userInfo.setHeight(height);
		userInfo.setWeight(weight);
		userInfo.setDmType(type);
		userInfo.setDiagnosis(diagnosis);
		userInfo.setTreat(treat);
		userInfo.setComplication(complication);
		userInfo.setIs_patient(is_patient > 0);
		userInfo.setGender(gender);
		userInfo.setSn(appContext.getActiveUser().getSn());
		// The scheme creation time, in seconds, is set only while customized_scheme is still 0.
		// Since the flag is then set to 1, later saves keep the first time.
		if(userInfo.getCustomized_scheme()==0){
			userInfo.setSchemeCreateTime(System.currentTimeMillis()/1000);
		}
		userInfo.setCustomized_scheme(1);
		userInfo.setInsulin_scheme(insulin_scheme);
		userInfo.setBlood_actuality(extras.getInt("blood_actuality"));

		userInfo.setUaPhase(gout_stage);
		userInfo.setUaDiagnosis(gout_diagnosis);
		userInfo.setUaDrugs(gout_oral_info);
		userInfo.setUaTreat(gout_method);

		userDb.addUserInfo(userInfo);
		uploadUserInfo(userInfo);

		// If the task's count is below 1, it is marked finished with count 1 and state 2, and
		// broadcast 82 is sent only when the update changed a row. A task already counted just
		// triggers the broadcast.
		ModelTask model = TaskManager.getInstance(this).queryModelTaskByType(appContext.getActiveUser().getSn(), 1, true);
		if(model != null){
			if(model.getCount()<1){
				model.setFinishCount(model.getFinishCount());
				model.setCount(1);
				model.setFinish(true);
				model.markModify();
				model.setFinishState(2);
				model.setFinishCount(1);
				long row = TaskManager.getInstance(this).updateModelTask(model);
				if(row > 0){
					UIBroadcastReceiver.sendBroadcast(context,82,null);
				}
			}else{
				UIBroadcastReceiver.sendBroadcast(context,82,null);
			}
		}
	}
	/**
	 * Returns the 1-based position of key in stageKeys, or -1 when it is absent; a key at index 0
	 * gives phase 1.
	 */
	private int findStageIndex(String key) {
		for(int i = 0 ; i < stageKeys.length ; ++i){
			if(stageKeys[i].equals(key)){
				return i + 1;
			}
		}
		return -1;
	}

	/**
	 * Hiding also hides the three sections' contents. Showing only restores the header rows; their
	 * contents stay as they were until setSectionChecked opens them.
	 */
	private void setSectionsHidden(boolean b) {
		int s = b ? View.GONE : View.VISIBLE;
		yearRow.setVisibility(s);
		treatRow.setVisibility(s);
		drugsRow.setVisibility(s);
		if(s == View.GONE){
			treatGrid.setVisibility(s);
			yearLayout.setVisibility(s);
			drugsGrid.setVisibility(s);
		}
	}

	private void createWheelAdapters() {
		new WheelAdapter() {
			@Override
			public String getItem(int index) {
				return String.valueOf(index+ageOffset);
			}

			@Override
			public int getItemsCount() {
				return 191;
			}

			@Override
			public int getMaximumLength() {
				return 3;
			}
		};
		new WheelAdapter() {
			@Override
			public String getItem(int index) {
				return "." + String.valueOf(index) + "kg";
			}

			@Override
			public int getItemsCount() {
				return 10;
			}

			@Override
			public int getMaximumLength() {
				return 3;
			}
		};

	}

	@Override
	public void onBackClick() {
		MobclickAgent.onEvent(context,"c33031");
		super.onBackClick();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()){
			case R.id.gv_year_treat:
				// The last label is an exclusive option worth 10000. Tapping it removes 10000 if
				// it is set; otherwise flags become exactly 10000 and all other cells are
				// unchecked. For example, flags 10000 and a tap on the first item gives 0 and then
				// that item's value.
				if (position == treatLabels.length - 1) {
					if (treatFlags >= 10000) {
						treatFlags -= 10000;
					}else{
						treatFlags = 10000;
						for (int i = 0; i < treatLabels.length - 1; i++) {
							treatGrid.setItemChecked(i, false);
						}
					}
				} else {
					if(treatFlags >= 10000){
						treatFlags -= 10000;
					}
					treatGrid.setItemChecked(treatLabels.length - 1, false);
					// A label counts as selected when the current treatment text contains it. A
					// tap subtracts its value if selected and adds it if not, so two taps return
					// the flags to where they started.
					if(UaTreatMethod.getTreatString(activity,treatFlags).contains(treatLabels[position])){
						treatFlags -= UaTreatMethod.getTreatInt(activity,treatLabels[position]);
					}else{
						treatFlags += UaTreatMethod.getTreatInt(activity,treatLabels[position]);
					}
				}
				StringBuilder treat = new StringBuilder();
				treat.append(UaTreatMethod.getTreatString(activity,treatFlags));

				userInfo.setUaTreat(treatFlags);
				treatRow.setRightText(treat.toString());
				// The drugs row appears only while the taken-drug label is part of the treatment
				// text.
				if(treat.toString().contains(getString(R.string.have_taken_drug))){
					drugsRow.setVisibility(View.VISIBLE);
				}else{
					drugsRow.setVisibility(View.GONE);
				}
				break;
			case R.id.gv_year_diabetes_care:
				// The phase comes from the grid's checked position rather than the tapped one, and
				// is turned into a 1-based index. Phase 1 hides the other sections.
				String stageString = (String)(stageGrid.getAdapter().getItem(stageGrid.getCheckedItemPosition()));
				int phase = findStageIndex(stageString);
				userInfo.setUaPhase(phase);
				stageRow.setRightText(stageLabels[position]);
				setSectionsHidden(phase == 1 ? true : false);
				break;
			case R.id.gv_year_allergic:
				UserUaDrugsType m = UserUaDrugsType.getInsulinTypeByName(getBaseContext(),drugLabels[position]);
				int uaDrugs = userInfo.getUaDrugs();
				// XOR flips this drug's bit: with uaDrugs 5 and type id 4 the result is 1, and a
				// second tap restores 5.
				uaDrugs = uaDrugs ^ m.getTypeId();
				drugsRow.setRightText(UserUaDrugsType.getDrugsString(appContext, uaDrugs));
				userInfo.setUaDrugs(uaDrugs);
				break;
		}
	}
	@Override
	public void onBackPressed() {
		MobclickAgent.onEvent(context,"c33031");
		super.onBackPressed();
	}
}
