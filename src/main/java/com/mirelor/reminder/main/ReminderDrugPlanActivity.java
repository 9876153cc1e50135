/*
 * Edits an existing drug reminder plan or creates a new one, covering its time of day, repeat
 * days, on/off switch and list of drugs. With extras, the passed "drug_plan" is cloned and edited.
 * Without them, a new enabled plan is built for the active user at the current hour and minute,
 * with every repeat bit set. Each edit calls plan.markModify(), and save writes to ReminderDao
 * only when the plan reports a modification, first removing the drugs queued in deletedDrugs.
 * Drugs arrive from a picker started with request 23006 and are merged by name.
 */
package com.mirelor.reminder.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mirelor.R;

import app.util.DateUtils;
import app.util.CommonUtils;

import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.SlideSwitch;
import com.mirelor.common.ui.views.WheelColumn;
import com.mirelor.common.ui.views.WheelPickerDialog;
import com.mirelor.data.common.DataAction;
import com.mirelor.renbevex.db.bean.ModelDrug;
import com.mirelor.renbevex.db.model.ToType;
import com.mirelor.reminder.db.bean.ModelDrugPlan;
import com.mirelor.reminder.db.bean.ReminderType;
import com.mirelor.user.db.bean.User;
import com.umeng.analytics.MobclickAgent;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.prefs.AppSettings;

import app.reminder2.PlanDrugAdapter;

import app.monitor.ReminderDao;

import app.renbevex.db.RenbeVexRepository;

import app.quaterex.FoodRecord;

import app.analytics.SyncClient;

import app.study.StudyRouter;

import app.log.LogUtils;

import app.popup.MultipleSelectListener;

/**
 * Serves as listener for its own views, the drug adapter's delete and count callbacks, the switch,
 * the multiple-select callbacks and list long-clicks.
 */
public class ReminderDrugPlanActivity extends BaseActivity implements View.OnClickListener,PlanDrugAdapter.DrugDeleteListener,SlideSwitch.OnChangedListener,MultipleSelectListener,AdapterView.OnItemLongClickListener,PlanDrugAdapter.DrugCountListener{
	
	/**
	 * 时间选择框的显示项
	 */
	private WheelPickerDialog timePickerDialog;
	private List<WheelColumn> timePickerItems;
	/**
	 * 用于保存重复选项的id
	 */
	private int[] repeatIds = new int[]{R.id.reminder_repeat_one,R.id.reminder_repeat_two,R.id.reminder_repeat_three,R.id.reminder_repeat_four,R.id.reminder_repeat_saturday
			,R.id.reminder_repeat_friday,R.id.reminder_repeat_thursday,R.id.reminder_repeat_all};
	/**
	 * 用于保存重复选项的view
	 */
	private TextView[] dayViews = new TextView[repeatIds.length];
	

	/**
	 * 时间显示文本框
	 */
	private TextView timeText;

	/**
	 * 提醒开关
	 */
	private SlideSwitch enableSwitch;

	
	
	/**
	 * 保存按钮
	 */
	private TextView saveButton;
	/**
	 * 添加药物按钮
	 */
	private TextView addButton;
	/**
	 * 删除按钮
	 */
	private TextView deleteButton;
	/**
	 * 用药列表
	 */
	private ListView drugList;
	/**
	 * Reminder
	 */
	private ModelDrugPlan plan;
	/**
	 * 是否是新建
	 */
	private boolean isNew;
	/**
	 * AppContext
	 */
	private AppContext appContext;
	/**
	 * 数据库操作实例
	 */
	private ReminderDao dao;
	
	/**
	 * 食物同步数据库
	 */
	private RenbeVexRepository dataManager;
	
	/**
	 * 用药列表的适配器
	 * 
	 */
	private PlanDrugAdapter drugAdapter;
	/**
	 * 需要删除的药物
	 */
	private ArrayList<ModelDrug> deletedDrugs = new ArrayList<ModelDrug>();
	/**
	 * 需要保存的药物
	 */
	private ArrayList<ModelDrug> pendingDrugs = new ArrayList<ModelDrug>();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reminder_add_drug_plan);
		appContext = (AppContext) getApplicationContext();
		dao = ReminderDao.getInstance(this);
		dataManager = RenbeVexRepository.getInstance(this);
		timeText = (TextView) findViewById(R.id.reminder_time_text);
		timeText.setOnClickListener(this);
		// Each day view's tag is its index, which is also its bit in plan.getRepeated(): indices
		// 0-6 are single days and index 7 is the select-all view.
		for(int i = 0;i<dayViews.length;i++){
			dayViews[i] = (TextView) findViewById(repeatIds[i]);
			dayViews[i].setOnClickListener(this);
			dayViews[i].setTag(i);
		}
		enableSwitch = (SlideSwitch)findViewById(R.id.reminder_enable_switch);
		enableSwitch.setOnChangedListener(this);
		addButton = (TextView) findViewById(R.id.reminder_drug_add_btn);
		addButton.setOnClickListener(this);
		drugList = (ListView) findViewById(R.id.reminder_drug_list);
		deleteButton = (TextView) findViewById(R.id.reminder_plan_delete);
		deleteButton.setOnClickListener(this);
		saveButton = (TextView) findViewById(R.id.reminder_plan_save);
		saveButton.setOnClickListener(this);
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			setTitle(getResources().getString(R.string.reminder_drug_plan_edit));
			plan = (ModelDrugPlan)bundle.getParcelable("drug_plan");
			try {
				// Edits go to the clone; if cloning throws, the parceled plan is used directly.
				plan = (ModelDrugPlan) plan.clone();
			} catch (CloneNotSupportedException e) {
				LogUtils.printThrowable(e);
			}
			
			for(int i=0;i<dayViews.length;i++){
				// A repeated value of 0x05, for example, selects views 0 and 2.
				boolean selected = (plan.getRepeated()>>i&1)>0;
				dayViews[i].setSelected(selected);
				if(selected)
					dayViews[i].setTextColor(Color.WHITE);
			}
		}else{
			setTitle(getResources().getString(R.string.reminder_drug_plan_new));
			plan = new ModelDrugPlan();
			plan.setUid(appContext.getActiveUser().getSn());
			Calendar calendar = Calendar.getInstance();
			plan.setHour(calendar.get(Calendar.HOUR_OF_DAY));
			plan.setMinute(calendar.get(Calendar.MINUTE));
			plan.setEnable(true);
			deleteButton.setVisibility(View.GONE);
			// A new plan has no delete button, so the save button is centred with 200-pixel side
			// margins.
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			param.gravity = Gravity.CENTER;
			param.setMargins(200, (int)getResources().getDimension(R.dimen.details_margin_30dp), 200, (int)getResources().getDimension(R.dimen.details_margin_30dp));
			saveButton.setLayoutParams(param);
			isNew = true;
			for(int i=0;i<dayViews.length;i++){
				dayViews[i].setSelected(true);
				dayViews[i].setTextColor(Color.WHITE);
			}

			// 新建时默认所有重复选项都选中
			plan.setRepeated(plan.getRepeated()|0xff);
		}
		timeText.setText(plan.timeStr());
		drugAdapter = new PlanDrugAdapter(this, plan.getDrugList());
		drugAdapter.setListener(this);
		drugList.setAdapter(drugAdapter);
		drugList.setOnItemLongClickListener(this);
		enableSwitch.setStatus(plan.isEnable());
		notifyDataSetChanged();
	}
	
	/**
	 * 当ListView的内容有变化时，自动更新列表高度
	 * 
	 */
	private void notifyDataSetChanged(){
		ViewGroup.LayoutParams layoutParams = drugList.getLayoutParams();
		// The list height is fixed to the row count times the item height, so it must be
		// recomputed after every add or remove. Three drugs give three item heights, and an empty
		// list gives 0.
		layoutParams.height = drugAdapter.getCount()*getResources().getDimensionPixelOffset(R.dimen.details_long_height);
		drugList.setLayoutParams(layoutParams);
		drugAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onClick(View v) {
		TextView tv = null;
		if(v instanceof TextView){
			tv = (TextView)v;
		}
		if(tv == timeText){
			if(timePickerDialog != null)
				timePickerDialog.dismiss();
			timePickerItems = new ArrayList<WheelColumn>();
			// Both wheels start at the plan's current hour and minute, and the chosen strings are
			// parsed back to ints for onTimeSet.
			WheelColumn hours = new WheelColumn(CommonUtils.getHourNum(),plan.getHour(),1,getString(R.string.reminder_unit_hour));
			timePickerItems.add(hours);
			WheelColumn minutes = new WheelColumn(CommonUtils.getMinuteNum(1),plan.getMinute(),1,getString(R.string.reminder_unit_minute));
			timePickerItems.add(minutes);
			timePickerDialog = new WheelPickerDialog(this,timePickerItems,new  WheelPickerDialog.ResultListener() {
				
				@Override
				public void getResult(List<String> valueList) {
					onTimeSet(CommonUtils.parseStringtoInt(valueList.get(0)),CommonUtils.parseStringtoInt(valueList.get(1)));
				}
			});
			timePickerDialog.show();
		}else if(tv == addButton){
			Bundle bundle = new Bundle();
			bundle.putString("from", "from_add_drug_all");
			bundle.putString("title", getString(R.string.reminder_plan_select_drug));
			// 23006 is used both as the request code here and as the case handled in
			// onActivityResult.
			StudyRouter.getInstance(this).showActivityForResult(this,23006,23006,bundle);
		}else if(tv == deleteButton){
			plan.markModify();
			// The plan is marked modified before deletion, and the deletion counts as successful
			// only when the DAO reports more than 0 rows.
			if(dao.deleteDrugPlan(plan)>0){
				Toast.makeText(this,R.string.reminder_data_delete_suc, Toast.LENGTH_SHORT).show();
				Intent data = new Intent();
				data.putExtra("data_action",DataAction.DATA_ACTION_DELETE.getActionId());
				data.putExtra("drug_plan", plan);
				setResult(0,data);
				finish();
				SyncClient.sendSyncEvent(this, 9022,appContext.getActiveUser().getSn(), true, false);
				SyncClient.sendWorkEvent(this,9031,appContext.getActiveUser().getSn(),null);
			}else{
				Toast.makeText(this,R.string.reminder_data_delete_failed, Toast.LENGTH_SHORT).show();
			}
		}
		else if(tv == saveButton){
			MobclickAgent.onEvent(this, "c155");
			// When the permission helper returns true, this tap's save is abandoned.
			if(CommonUtils.checkAndRequestPermission(this, 2)){
				return;
			}
			// A plan needs at least one drug before it can be saved.
			if(plan.getDrugList().size()>0){
				//首先判断是否有过修改
				boolean success = true;
				if(plan.isModified()){
					for(ModelDrug drug:deletedDrugs){
						dao.deleteDrug(drug);
					}
					// A plan with no repeat bits gets an absolute stamp. The characters at offsets
					// 11-15 (HH:mm) of the current date-time string are replaced by
					// plan.timeStr(), keeping today's date and the current seconds, and the parsed
					// time is stored in seconds. For a plan time of 08:30, the stamp is today at
					// 08:30 with the current seconds. On a parse failure the stamp is left as it
					// was.
					if(plan.getRepeated() == 0){
						// 用提醒时间替换当前时间中的时分，得到提醒的时间戳
						String now = DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
						String time = plan.timeStr();
						String date = now.replace(now.substring(11, 16), time);
						long stamp = 0;
						DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						try {
							Date d = sdf.parse(date);
							stamp = d.getTime();
							plan.setStamp(String.valueOf(stamp/1000));
						}catch(ParseException e){
							LogUtils.printThrowable(e);
						}
					}
					// New plans are inserted and existing ones updated; a row count of 0 or less
					// counts as a failure.
					if(isNew?(dao.insertDrugPlan(plan) > 0):(dao.updateDrugPlan(plan) > 0)){
						success = true;
					}else{
						success = false;
					}
				}
				if(success){
					Toast.makeText(this,R.string.reminder_data_save_suc, Toast.LENGTH_SHORT).show();
					Intent data = new Intent();
					if(isNew){
						data.putExtra("data_action",DataAction.DATA_ACTION_ADD.getActionId());
					}else{
						data.putExtra("data_action",DataAction.DATA_ACTION_MODIFY.getActionId());
					}
					data.putExtra("drug_plan", plan);
					setResult(0,data);
					finish();
					SyncClient.sendSyncEvent(this, 9022,appContext.getActiveUser().getSn(), true, false);
					saveReminderType(ReminderType.Drug.getTypeId());
					SyncClient.sendWorkEvent(this,9031,appContext.getActiveUser().getSn(),null);
				}else{
					Toast.makeText(this,R.string.reminder_data_save_failed, Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(this,R.string.reminder_plan_no_drug, Toast.LENGTH_SHORT).show();
			}
		}
		else{
			int position = Integer.parseInt(tv.getTag().toString());
			// The select-all view sets all eight views on or off together, and its bits are
			// handled below.
			if(position == 7){
				if(dayViews[7].isSelected()){
					for(int i=0;i<dayViews.length;i++){
						dayViews[i].setSelected(false);
						dayViews[i].setTextColor(Color.BLACK);
					}
				}else{
					for(int i=0;i<dayViews.length;i++){
						dayViews[i].setSelected(true);
						dayViews[i].setTextColor(Color.WHITE);
					}
				}
			}else{
				tv.setSelected(!tv.isSelected());
				if(tv.isSelected()){
					tv.setTextColor(Color.WHITE);
					// Only the seven single-day views are counted. When all seven are on, the
					// select-all view and the whole 0xff mask are switched on too.
					int selectedNum = 0;
					for(int i=0;i<dayViews.length-1;i++){
						if(dayViews[i].isSelected())
							selectedNum++;
					}
					if(selectedNum == 7){
						dayViews[7].setSelected(true);
						dayViews[7].setTextColor(Color.WHITE);
						plan.setRepeated((plan.getRepeated()|0xff));
					}
				}else{
					// Turning a single day off also clears the select-all view and bit 7 (mask
					// 0x7f).
					dayViews[7].setSelected(false);
					dayViews[7].setTextColor(Color.BLACK);
					plan.setRepeated((plan.getRepeated()&0x7f));
					tv.setTextColor(Color.BLACK);
				}
			}
			// The tapped view's own bit is then set or cleared to match its new state. Starting
			// from 0xff, deselecting index 2 gives 0x7f and then 0x7b, while deselecting
			// select-all clears the mask to 0.
			if(tv.isSelected()){
				if(position == 7){
					plan.setRepeated((plan.getRepeated()|0xff));
				}else{
					plan.setRepeated((plan.getRepeated()|(0x01 << position)));
				}
			}else{
				if(position == 7){
					plan.setRepeated((plan.getRepeated()&(0x00)));
				}else{
					plan.setRepeated((plan.getRepeated()&(~(0x01 << position))));
				}
			}
			plan.markModify();
		}
	}
	
	private void saveReminderType(int value){
		String sn = "";
		User activeUser;
		// Falls back to an empty sn when there is no context, no active user or no sn.
		if(appContext!=null&&(activeUser=((AppContext)appContext.getApplicationContext()).getActiveUser())!=null&&activeUser.getSn()!=null){
			sn = activeUser.getSn();
		}
		AppSettings.getInstance(appContext).setReminderType(sn,value);
	}
	
	@Override
	public void onChanged(SlideSwitch switch1, boolean checkState,boolean byUser) {
		// Changes with byUser false are ignored, and so is a state equal to the plan's current
		// one. Otherwise the stored reminder type is Drug's id when enabled and one less when
		// disabled.
		if(byUser){
			if(plan.isEnable() != checkState){
				plan.setEnable(checkState);
				plan.markModify();
				if(checkState){
					saveReminderType(ReminderType.Drug.getTypeId());
				}else{
					saveReminderType(ReminderType.Drug.getTypeId()-1);
				}
			}
		}
	}
	
	public void onTimeSet(int hourOfDay, int minute) {
		// Each part marks the plan modified only when its value actually changes, so confirming
		// the same time leaves save with nothing to write.
		if(plan.getHour() != hourOfDay){
			plan.setHour(hourOfDay);
			plan.markModify();
		}
		if(plan.getMinute() != minute){
			plan.setMinute(minute);
			plan.markModify();
		}
		timeText.setText(plan.timeStr());
	}
	
	@Override
	public void onBackClick() {
		// For an existing plan, the queued deletions are dropped on back, so drugs removed during
		// this visit are not deleted from the database.
		if(!isNew){
			deletedDrugs.clear();
		}
		super.onBackClick();
	}
	
	@Override
	public boolean isRepeat(FoodRecord record,int position) {
		// Finds the first drug with the record's name and reports a duplicate only when it sits at
		// a different position. For the list [A, B], record A at position 1 gives true and at
		// position 0 gives false.
		if(record != null){
			for(int i=0;i<plan.getDrugList().size();i++){
				String name = plan.getDrugList().get(i).getName();
				if(name.equals(record.getName())){
					return i != position;
				}
			}
		}
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(data == null)
			return;
		switch (requestCode) {
		case 23006:
			String from = data.getStringExtra("from");
			// Only results from these two sources are taken. Each drug is bound to plans, merged
			// by name, and followed by a list resize and markModify.
			if("from_add_insulin".equals(from)||"from_add_drug".equals(from)){
				ArrayList<ModelDrug> datas = data.getParcelableArrayListExtra("add_datas");
				for(ModelDrug drug:datas){
					drug.setToType(ToType.To_Plan);
					addOrUpdateDrug(drug);
					notifyDataSetChanged();
					plan.markModify();
				}
			}
			break;
		}
	}
	@Override
	public void onMultipleDataSelected(FoodRecord record,int position) {
		ModelDrug drug = (ModelDrug)record.getDataFromDefault();
		if(drug != null){
			drug.setToType(ToType.To_Plan);
			// A position inside the list replaces that entry in place; any other position, such as
			// -1, appends the drug.
			if(position>=0&&position<plan.getDrugList().size()){
				plan.getDrugList().remove(position);
				plan.getDrugList().add(position, drug);
				notifyDataSetChanged();
			}else{
				plan.getDrugList().add(drug);
				notifyDataSetChanged();
			}
			plan.markModify();
		}
	
	}
	
	private void addOrUpdateDrug(ModelDrug drug){
		ArrayList<ModelDrug> drugs = plan.getDrugList();
		boolean find = false;
		// Matching is by name: an existing entry keeps its place and only takes the new count, and
		// a drug with no match is appended.
		for(ModelDrug info:drugs){
			if(drug.getName().equals(info.getName())){
				info.setCount(drug.getCount());
				find = true;
				break;
			} 
		}
		if(!find){
			drugs.add(drug);
		}
	}
	
	@Override
	public void onDelete(Object data, int position) {
		ModelDrug drug = (ModelDrug)data;
		// Only drugs with a database id above 0 are queued for deletion at save; drugs not yet
		// saved are just dropped from the list.
		if(drug.getId()>0)
			deletedDrugs.add(drug);
		plan.getDrugList().remove(drug);
		plan.markModify();
		notifyDataSetChanged();
	}
	@Override
	public boolean onItemLongClick(final AdapterView<?> adapterView, View itemView, final int position,long id) {
		// The drug is removed only after the user confirms in the dialog, and returning true
		// consumes the long click.
		CommonUtils.showTwoButtonDialog(this,getString(R.string.sure_delete),new CommonUtils.RightButtonListener() {
			@Override
			public void onRightButtonClick(View v) {
				Object data = drugAdapter.getItem(position);
				onDelete(data,position);
				
			}
		});
		return true;
	}
	
	@Override
	public void onChangeCount(float count,int position) {
		// Sets the new count on the adapter's item at that position and marks the plan modified so
		// that save writes it.
		ModelDrug drug = (ModelDrug)drugAdapter.getItem(position);
		drug.setCount(count);
		plan.markModify();
	}
}
