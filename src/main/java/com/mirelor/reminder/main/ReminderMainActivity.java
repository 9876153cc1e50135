/*
 * Shows and edits a user's reminder schedule: a fixed set of monitor plans, each with a time and
 * two bit masks for repeat and enable, plus a list of drug plans. Every edit is written through
 * reminderDao, and then the adapters are refreshed. The chosen monitor method index and the switch
 * state are stored in AppSettings under the active user's sn. A time button sets pendingPlan and
 * opens timeDialog, and onTimeSet checks the new time against the neighbouring plans before saving
 * it. Drug plan editing and bulk monitor management run in screens opened through ModuleRouter
 * with request codes 9002 and 9001, and onActivityResult merges their results back.
 */
package com.mirelor.reminder.main;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import app.util.CommonUtils;
import app.util.ToastUtil;

import com.mirelor.R;

import app.analytics.SyncClient;
import app.monitor.ReminderDao;
import app.popup.MonitorSelectPopup;
import app.prefs.AppSettings;
import app.reminder2.DrugPlanAdapter;
import app.reminder2.MonitorPlanAdapter;
import app.router.ModuleRouter;

import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.SlideSwitch;
import com.mirelor.common.ui.views.TimePickerDialogNoStop;
import com.mirelor.data.common.DataAction;
import com.mirelor.renbevex.db.model.TimePoint;
import com.mirelor.general.ShowPopupWindow;
import com.mirelor.reminder.db.bean.IconAction;
import com.mirelor.reminder.db.bean.ModelDrugPlan;
import com.mirelor.reminder.db.bean.ModelMonitorPlan;
import com.mirelor.reminder.db.bean.MonitorMethod;
import com.mirelor.reminder.db.bean.ReminderType;
import com.mirelor.reminder.views.MonitorSelectButton;
import com.mirelor.user.db.bean.User;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Acts as the listener for its own clicks, list item taps, adapter state callbacks, the switch and
 * the time picker, so every callback below runs on this one instance.
 */
public class ReminderMainActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,MonitorPlanAdapter.MonitorStateListener,SlideSwitch.OnChangedListener,TimePickerDialog.OnTimeSetListener,DrugPlanAdapter.DrugPlanStateListener{
   

    private TextView 							manageButton;
    private MonitorSelectButton 				monitorSelectButton;
    /**
     * Index into monitorMethodNames and the id passed to MonitorMethod.getMethodById;
     * applyMonitorMethod stores it per user under the key "mpc" whenever it changes.
     */
    private int									monitorMethod;
    private ListView							monitorList;
    private MonitorPlanAdapter					monitorAdapter;
	private SlideSwitch							monitorSwitch;
    
    /**
     * Ordered to match the monitor plan list, so entry i shows the plan at list position i; the
     * click handler reads each view's tag as a 1-based position into the same list.
     */
    private int[]								monitorTimeViewIds = new int[]{
    		R.id.monitor_btn_before_breakfast, R.id.monitor_btn_after_breakfast,
    		R.id.monitor_btn_before_lunch, R.id.monitor_btn_after_lunch,
    		R.id.monitor_btn_before_dinner, R.id.monitor_btn_after_dinner,
    		R.id.monitor_btn_before_sleep,R.id.monitor_btn_dawn
    };
    private TextView[]							monitorTimeViews;
    
    /**
     * The first entry acts on every plan at once, and the others each act on the plan at the
     * 1-based position held in the view's plain tag. Each view also keeps its own IconAction under
     * a tag keyed by its id.
     */
    private int[] iconViewIds ={    		
			R.id.icon_360_left,R.id.icon1,R.id.icon2,R.id.icon3,R.id.icon4,
			R.id.icon5,R.id.icon6,R.id.icon7,R.id.icon_360_right
    };
    private TextView[]							iconViews;

    private TimePickerDialogNoStop 				timeDialog;
    /**
     * Set when a time button opens timeDialog and read by onTimeSet; it is cleared only after a
     * valid time is saved, so a rejected time leaves it in place.
     */
    private ModelMonitorPlan					pendingPlan;
    
    private DrugPlanAdapter						drugAdapter;
    private ListView							drugList;
    private TextView							addDrugButton;
    
	private MonitorSelectPopup 					monitorSelectPopup;
	private String[] 							monitorMethodNames;
	
	
	private ModuleRouter						activityRouter;
	private ReminderDao							reminderDao;
	private AppSettings							reminderPreferences;
	private AppContext							appContext;
	
	/**
	 * 设置开启指南弹框界面的显示
	 */
    private void showGuidePopup() {
        final LayoutInflater inflater = LayoutInflater.from(getBaseContext());
        View layout = inflater.inflate(R.layout.popup_window_layout_guide_config, null);
        // An alpha of 192 out of 255 lets the screen behind the guide show through.
        layout.getBackground().setAlpha(192);
        ShowPopupWindow pop = new ShowPopupWindow(manageButton, layout, null);
        if (!isFinishing()) {
            pop.showAtLocation(Gravity.CENTER, 0, 0);
        } 
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the monitor management screen: the returned list replaces the adapter's list
        // wholesale, and the method id falls back to the current one when "mpc" is absent.
        if (requestCode == 9001) {
            if (data != null) {
                int mpc = data.getIntExtra("mpc", monitorMethod);
                ArrayList<ModelMonitorPlan> plans = (ArrayList<ModelMonitorPlan>) data.getSerializableExtra("monitor_plan");
                monitorAdapter.setList(plans);
                applyMonitorMethod(mpc);
                monitorAdapter.notifyDataSetChanged();
            }
        } else if(requestCode == 9002) {
            if (data != null) {

                // A missing "data_action" extra maps to DATA_ACTION_NONE, which matches none of
                // the branches below, so the list is left unchanged but is still resized.
                DataAction action = DataAction.getDataActionById(data.getIntExtra("data_action", DataAction.DATA_ACTION_NONE.getActionId()));
                ModelDrugPlan plan  = data.getParcelableExtra("drug_plan");
                if(action == DataAction.DATA_ACTION_DELETE){
                	// remove and indexOf compare by the plan's equals, because the returned plan
                	// is unparceled from the Intent and is not the instance held in the list.
                	drugAdapter.getList().remove(plan);
                }else if(action == DataAction.DATA_ACTION_MODIFY){
                	
                	// A modified plan replaces the entry at the same position, so the order is
                	// kept; if no equal entry is found, the change is dropped.
                	int index = drugAdapter.getList().indexOf(plan);
                	if(index >= 0){
                		drugAdapter.getList().remove(index);
                		drugAdapter.getList().add(index, plan);
                	}
                	
                }else if(action == DataAction.DATA_ACTION_ADD){
                	drugAdapter.getList().add(plan);
                }
                resizeDrugList();
            }
        }
    }
    
    
    @Override
    public void onChanged(SlideSwitch view, boolean select,boolean sendSelf) {
		// Both the stored preference and the sync events are keyed by the active user's sn, so
		// with no active user the switch change is not saved.
		User user = appContext.getActiveUser();
		if(user != null){
			reminderPreferences.setMonitorEnable(user.getSn(),"mps", select);
			MobclickAgent.onEvent(this,"planswitch");
			// Sync and work events are sent only when the switch reports sendSelf; onPause sends
			// the same pair with the fourth flag false.
			if(sendSelf){
				SyncClient.sendSyncEvent(this,9012, user.getSn(), true,true); 
				SyncClient.sendWorkEvent(this,9031,user.getSn(),null);
			}
		}
	}

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.mnt_btn_add_drug:
            activityRouter.showActivityForResult("reminder", this, 9002, 9002, null);
            break;
        case R.id.monitor_btn_management:
            Bundle b = new Bundle();
            b.putInt("mpc", monitorMethod);
            b.putParcelableArrayList("monitor_plan", monitorAdapter.getList());
            activityRouter.showActivityForResult("reminder", this, 9001, 9001, b); 
            MobclickAgent.onEvent(this,"managedetail");
        	break;
		case R.id.monitor_btn_before_breakfast:
		case R.id.monitor_btn_after_breakfast:
		case R.id.monitor_btn_before_lunch:
		case R.id.monitor_btn_after_lunch:
		case R.id.monitor_btn_before_dinner:
		case R.id.monitor_btn_after_dinner:
		case R.id.monitor_btn_before_sleep:
		case R.id.monitor_btn_dawn:
			// Clicking a time button while the picker is open closes the picker instead of opening
			// a second one.
			if(this.timeDialog.isShowing()){
				timeDialog.dismiss();
			}else{
				// The view's tag holds a 1-based position, so tag "1" selects list entry 0; the
				// picker is then set to that plan's current time.
				int index = Integer.parseInt(view.getTag().toString()) - 1;
				pendingPlan = (ModelMonitorPlan) monitorAdapter.getList().get(index);
		        this.timeDialog.updateTime(pendingPlan.getHour(), pendingPlan.getMinute());
		        this.timeDialog.show();
			}
			break;
		case R.id.icon_360_left:
		case R.id.icon1:
		case R.id.icon2:
		case R.id.icon3:
		case R.id.icon4:
		case R.id.icon5:
		case R.id.icon6:
		case R.id.icon7:
		case R.id.icon_360_right:
			// Each icon flips between Icon_Clock and Icon_Normal on every click, starting from the
			// Icon_Normal set in onCreate.
			IconAction action = (IconAction) view.getTag(view.getId());
			action = action == IconAction.Icon_Clock ? IconAction.Icon_Normal : IconAction.Icon_Clock;
			view.setTag(view.getId(), action);
			if(view.getId() == R.id.icon_360_left){
				// The leftmost icon applies the same state to all plans: 0x7f sets bits 0 through
				// 6 of both masks, and 0 clears them.
				for(ModelMonitorPlan plan : monitorAdapter.getList()){
					switch (action) {
					case Icon_Clock:
						plan.setRepeated(0x7f);
						plan.setEnable(0x7f);
						break;
						
					default:
						plan.setRepeated(0);
						plan.setEnable(0);
						break;
					}
					plan.markModify();
					reminderDao.updateMonitorPlan(plan);
				}
			}else{
				// Every other icon changes only the plan at its 1-based tag position, using the
				// same masks as above.
				int index = Integer.parseInt(view.getTag().toString()) - 1;
				ModelMonitorPlan plan = (ModelMonitorPlan) monitorAdapter.getList().get(index);
				switch (action) {
				case Icon_Clock:
					plan.setRepeated(0x7f);
					plan.setEnable(0x7f);
					break;
					
				default:
					plan.setRepeated(0);
					plan.setEnable(0);
					break;
				}
				plan.markModify();
				reminderDao.updateMonitorPlan(plan);
			}
			// A direct mask edit resets the method to id 0, which updates the button label and the
			// stored preference if the id differs.
			applyMonitorMethod(0);
			monitorAdapter.notifyDataSetChanged();
			break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.ntr_activity_main);
        appContext = (AppContext)getApplicationContext();
        reminderPreferences = AppSettings.getInstance(this);
        reminderDao = ReminderDao.getInstance(this);
        
        activityRouter = ModuleRouter.getInstance(this);
        
        monitorMethodNames = getResources().getStringArray(R.array.monitor_method);

        manageButton = (TextView)findViewById(R.id.monitor_btn_management);
        manageButton.setOnClickListener(this);
        
        monitorSelectButton = (MonitorSelectButton)findViewById(R.id.monitor_btn_monitor_method);
        // An active user is required here. The stored index is shown only when it lies inside
        // monitorMethodNames, and only then is the dropdown listener attached.
        monitorMethod = reminderPreferences.getMonitorMethod(appContext.getActiveUser().getSn(),"mpc");
        if(monitorMethod < monitorMethodNames.length){
            monitorSelectButton.setType(monitorMethodNames[monitorMethod]);

        	monitorSelectButton.setButtonOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The popup is created on the first click and then reused; a selection made in
					// it goes to selectMonitorUpdate.
					if (monitorSelectPopup == null) {
		 				monitorSelectPopup = new MonitorSelectPopup(getBaseContext());
		 				monitorSelectPopup.setMonitorSelectListener(new MonitorSelectPopup.MonitorSelectListener() {
							
							@Override
							public void onMonitorSelect(int monitorId) {
								selectMonitorUpdate(monitorId);
							}
						});
		 			}
		 			// An open popup is dismissed before being shown again, anchored with the
		 			// current method index.
		 			if (monitorSelectPopup.isShowing()) {
		 				if (!isFinishing()) {
		 					monitorSelectPopup.dismiss();
		 				}
		 			}
		 			if (!isFinishing()) {
		 				monitorSelectPopup.showAsDropDown(monitorSelectButton, monitorMethod);
		 			}
		 			MobclickAgent.onEvent(ReminderMainActivity.this,"manageplan");
				}
			});
        }
        
        monitorSwitch = (SlideSwitch)findViewById(R.id.fra_monitor_select_management_switch);
        monitorSwitch.setOnChangedListener(this);
        boolean monitorEnable = reminderPreferences.getMonitorEnable(appContext.getActiveUser().getSn(),"mps");
        monitorSwitch.setStatus(monitorEnable);
        
        
        monitorAdapter = new MonitorPlanAdapter(this,reminderDao.queryMonitorPlan(appContext.getActiveUser().getSn()));
        monitorAdapter.setOnMonitorStateChangedListener(this);
        
        monitorList = (ListView)findViewById(R.id.fra_monitor_select_manager_plan);
        monitorList.setAdapter(monitorAdapter);
        monitorTimeViews = new TextView[monitorTimeViewIds.length];
        // Only buttons that have a matching plan are looked up and bound; with fewer plans than
        // ids, the remaining array entries stay null.
        for(int i = 0; i < monitorTimeViewIds.length ;i++){
        	if(i < monitorAdapter.getList().size()) {
            	ModelMonitorPlan plan = (ModelMonitorPlan)monitorAdapter.getList().get(i);
            	monitorTimeViews[i] = (TextView) findViewById(monitorTimeViewIds[i]);
            	monitorTimeViews[i].setOnClickListener(this);
            	monitorTimeViews[i].setText(plan.timeStr());
        	}
        }
        
        iconViews = new TextView[iconViewIds.length];
        for(int i = 0; i < iconViewIds.length ;i++){
        	iconViews[i] = (TextView) findViewById(iconViewIds[i]);
        	iconViews[i].setOnClickListener(this);
        	// The toggle state is stored under the view's own id as key, so it does not overwrite
        	// the plain tag that holds the plan position.
        	iconViews[i].setTag(iconViewIds[i], IconAction.Icon_Normal);
        }
        
        drugAdapter = new DrugPlanAdapter(this, reminderDao.queryDrugPlan(appContext.getActiveUser().getSn(), false),getResources().getStringArray(R.array.run_time));
        drugAdapter.setOnDrugPlanStateChangedListener(this);
        
        drugList = (ListView) findViewById(R.id.mnt_drug_list);
        drugList.setOnItemClickListener(this);
        drugList.setAdapter(drugAdapter);
        resizeDrugList();
        
        
        addDrugButton = (TextView) findViewById(R.id.mnt_btn_add_drug);
        addDrugButton.setOnClickListener(this);
        
        // The picker starts at 0:00 in 24-hour mode, and updateTime sets the real value before
        // each show. The positive button is wired to the dialog itself, and the negative button
        // has no listener.
        timeDialog = new TimePickerDialogNoStop(this, this, 0, 0, true);
        timeDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.complete_str), timeDialog);
        timeDialog.setButton(DialogInterface.BUTTON_NEGATIVE, (CharSequence)getResources().getString(R.string.cancel), (DialogInterface.OnClickListener) null); 
        
        // The flag is set before the popup appears, so later launches skip the guide; the
        // one-second delay runs through guideHandler.
        if (!AppSettings.getInstance(getBaseContext()).getSettingGuideFlag()) {
            AppSettings.getInstance(getBaseContext()).setSettingGuideFlag(true);
            // 延时显示
            guideHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    /**
     * Message 0 shows the guide popup; any other what value is ignored.
     */
    private Handler guideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                showGuidePopup();
                break;

            default:
                break;
            }
        }
        
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
        case R.id.mnt_drug_list:
            // Opens the drug plan screen with the tapped plan; its result comes back under request
            // code 9002 and is merged in onActivityResult.
            ModelDrugPlan p = (ModelDrugPlan) drugAdapter.getItem(position);
            Bundle bundle = new Bundle();
            bundle.putParcelable("drug_plan", p);
            activityRouter.showActivityForResult("reminder", this, 9002, 9002, bundle);
            break;
        default:
            break;
        }
    }
	
	@Override
	public void onMonitorStateChanged(ModelMonitorPlan reminder,int weekDay,IconAction action) {
		
		switch (action) {
		case Icon_Clock:
			// weekDay is a bit index in both masks. For weekDay 3, Icon_Clock ORs in 8, and any
			// other action clears bit 3 with & ~8.
			reminder.setRepeated(reminder.getRepeated() | (1 << weekDay));
			reminder.setEnable(reminder.getEnable() | (1 << weekDay));
			break;
		default:
			reminder.setRepeated(reminder.getRepeated() & ~(1 << weekDay));
			reminder.setEnable(reminder.getEnable() & ~(1 << weekDay));
			break;
		}
		
		reminder.markModify();
		reminderDao.updateMonitorPlan(reminder);
		
		// The search starts from DIY, so an edit made while a preset is active switches the method
		// to DIY. Presets are checked only when the method is already DIY, and if none matches it
		// stays DIY.
		MonitorMethod method = MonitorMethod.Monitor_Method_DIY;
		if(this.monitorMethod == method.getId()){
			// find a preset method whose schedule matches the edited plans
			for(int methodId = MonitorMethod.Monitor_Method_Seven.getId(); methodId <= MonitorMethod.Monitor_Method_Blood.getId(); methodId++){
				MonitorMethod m = MonitorMethod.getMethodById(methodId);
				boolean isMatch = true;
				for(ModelMonitorPlan p : monitorAdapter.getList()){
					// A fresh plan built from the same time point is filled by the preset, so the
					// comparison leaves the live plan untouched; one differing plan rules the
					// preset out.
					ModelMonitorPlan temp = new ModelMonitorPlan(p.getTimePoint());
					m.setMethod(temp);
					if(p.getRepeated() != temp.getRepeated() || p.getEnable() != temp.getEnable()){
						isMatch = false;
						break;
					}
				}
				if(isMatch){
					method = m;
					break;
				}
			}
		}
		applyMonitorMethod(method.getId());
		monitorAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onMonitorWeekdayClick(int weekDay,IconAction action) {
		
		// Applies the weekday bit to every plan at once; for example, clearing weekDay 0 removes
		// bit 1 from each plan's repeat and enable masks.
		for(ModelMonitorPlan plan : monitorAdapter.getList()){
			switch (action) {
			case Icon_Clock:
				plan.setRepeated(plan.getRepeated() | (1 << weekDay));
				plan.setEnable(plan.getEnable() | (1 << weekDay));
				break;
			default:
				plan.setRepeated(plan.getRepeated() & ~(1 << weekDay));
				plan.setEnable(plan.getEnable() & ~(1 << weekDay));
				break;
			}
			plan.markModify();
			reminderDao.updateMonitorPlan(plan);
		}
		applyMonitorMethod(0);
		monitorAdapter.notifyDataSetChanged();
	}
    
    @Override
    protected void onPause() {
        super.onPause();

        // Sends the same sync and work events as the switch handler, but with the fourth argument
        // false.
        User user = appContext.getActiveUser();
        if(user != null){
        	SyncClient.sendSyncEvent(this,9012, user.getSn(), true,false); 
			SyncClient.sendWorkEvent(this,9031,user.getSn(),null);
        }
    }

	@Override
	protected void onDestroy() {
		// A pending guide message means the popup never appeared, so the message is cancelled.
		// When the activity is being recreated rather than finished, the flag is also reset so the
		// guide is scheduled again.
		if (guideHandler.hasMessages(0)) {
			guideHandler.removeMessages(0);
			if (!isFinishing()) {
				AppSettings.getInstance(getBaseContext()).setSettingGuideFlag(false);
			}
		}
		super.onDestroy();
	}

	@Override
	public void onTimeSet(TimePicker view, int hour, int minute) {
		// Nothing happens when no plan is pending or when the time did not change.
		if(pendingPlan != null){
			if(pendingPlan.getHour() != hour || pendingPlan.getMinute() != minute){
				ModelMonitorPlan pre,next;
				// Neighbours are found by list position, where position pointId - 1 holds each
				// time point. Breakfast-before wraps to position 7 as its previous plan, dawn
				// wraps to position 0 as its next, and the others use pointId - 2 and pointId. The
				// list must hold at least 8 plans.
				if(pendingPlan.getTimePoint() == TimePoint.Time_Breakfast_Before){
					pre = (ModelMonitorPlan) monitorAdapter.getList().get(7);
					next = (ModelMonitorPlan) monitorAdapter.getList().get(1);
				}else if(pendingPlan.getTimePoint() == TimePoint.Time_Dawn) {
					pre = (ModelMonitorPlan) monitorAdapter.getList().get(6);
					next = (ModelMonitorPlan) monitorAdapter.getList().get(0);
				}else{
					pre = (ModelMonitorPlan) monitorAdapter.getList().get(pendingPlan.getTimePoint().getPointId() - 2);
					next = (ModelMonitorPlan) monitorAdapter.getList().get(pendingPlan.getTimePoint().getPointId());
				}
				String error1 = getResources().getString(R.string.plan_can_not_equal,pre.getTimePoint().getResString(this),next.getTimePoint().getResString(this));
				
				// the new time has to keep 30 minutes to the neighbouring plans
				int start = next.getHour() * 60 + next.getMinute() -30;
				int end = pre.getHour() * 60 + pre.getMinute() +30;
				int current = hour * 60 + minute ;
				String error2 = getResources().getString(R.string.plan_forbid_time_valid);
				boolean isError = false;
				// When start is above end, the allowed window lies inside one day: pre 7:00 and
				// next 9:00 give end 450 and start 510, so only 7:30 to 8:30 is accepted, and
				// error2 is shown otherwise. When start is at or below end, the window crosses
				// midnight: pre 22:00 and next 7:00 give start 390 and end 1350, so times after
				// 6:30 and before 22:30 are rejected with error1.
				if(start > end){
					isError = current < end || current > start;
					error1 = error2;
				}
				else{
					isError = current > start && current < end;
				}
				

				if(isError){
					ToastUtil.ToastMessage(this, error1);
					return;
				}else{
					if(pendingPlan.getHour() != hour){
						pendingPlan.setHour(hour);
					}
					if(pendingPlan.getMinute() != minute){
						pendingPlan.setMinute(minute);
					}
					// The button label is found at pointId - 1, matching the plan's list position.
					monitorTimeViews[pendingPlan.getTimePoint().getPointId() - 1].setText(pendingPlan.timeStr());
					pendingPlan.markModify();
					reminderDao.updateMonitorPlan(pendingPlan);
					// Clearing pendingPlan after the save means a later onTimeSet that follows no
					// button click is ignored.
					pendingPlan = null;
				}
			}
		}
	}
	
	/**
	 * Overwrites every plan's masks with the chosen preset and saves each plan, then records the
	 * method id. The button label is set again even when the id did not change.
	 */
	public void selectMonitorUpdate(int monitorId) {

		MonitorMethod method = MonitorMethod.getMethodById(monitorId);
		for(int i = 0 ; i < monitorAdapter.getList().size(); i++){
			ModelMonitorPlan plan = (ModelMonitorPlan)monitorAdapter.getList().get(i);
			method.setMethod(plan);
			plan.markModify();
			reminderDao.updateMonitorPlan(plan);
		}
		applyMonitorMethod(monitorId);
		monitorSelectButton.setType(monitorMethodNames[monitorMethod]); 
		monitorAdapter.notifyDataSetChanged();
		
	}
	
	private void applyMonitorMethod(int methodId){
		// The label and the stored "mpc" value change only when the id differs, but the switch is
		// turned on by every call.
		if(this.monitorMethod != methodId){
			this.monitorMethod = methodId;
	    	monitorSelectButton.setType(monitorMethodNames[monitorMethod]); 
			if(appContext.getActiveUser() != null){
				reminderPreferences.setMonitorMethod(appContext.getActiveUser().getSn(),"mpc", monitorMethod);
			}
		}
		monitorSwitch.setStatus(true);
	}
	
	private void saveReminderType(int type){
		
		// Falls back to an empty sn when there is no app context or no active user, so the type is
		// still saved under that key.
		String userSn = "";
		if(this.appContext!=null){
			User user = ((AppContext) this.appContext.getApplicationContext()).getActiveUser();
			if (user != null && user.getSn() != null) {
				userSn = user.getSn();
			}
		}
		
		AppSettings.getInstance(appContext).setReminderType(userSn, type);
	}
	@Override
	public boolean onDrugPlanStateChanged(int position, boolean state) {

		ModelDrugPlan plan = (ModelDrugPlan)drugAdapter.getList().get(position);
		boolean update = false;
		// The database and the reminder type change only when the state differs. Enabling saves
		// the Drug type id and disabling saves one less; the method returns true either way.
		if(plan.isEnable() != state){
			plan.setEnable(state);
			plan.markModify();
			update = reminderDao.updateDrugPlan(plan) > 0;
			if(update){
				if(state){
					saveReminderType(ReminderType.Drug.getTypeId());
				}else{
					saveReminderType(ReminderType.Drug.getTypeId()-1);
				}
			}
		}
		return true;
	}
	
	private void resizeDrugList(){
		// Gives the list a fixed height of row count times the dip2px value for 80; for example, 3
		// plans with a result of 160 give 480. This runs at startup and after every drug list
		// change in onActivityResult.
		final float scale = CommonUtils.dip2px(this, 80);
		ViewGroup.LayoutParams p = drugList.getLayoutParams();
		p.height = drugAdapter.getCount() * (int)scale;
		drugList.setLayoutParams(p);
		drugAdapter.notifyDataSetChanged();
	}
}
