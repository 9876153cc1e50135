/*
 * Screen for recording medication: it lists the user's drug plans, and picking a plan or searching
 * for a drug turns the chosen entries into a ModelDrug list plus a matching StorageBean list. When
 * opened from DataOperationActivity, both lists go back to the caller under result 23006.
 * Otherwise saveRecords builds a ModelData, merges it with an existing data point if merging is
 * on, stores it, triggers sync, then closes this screen and opens another. The plan list is
 * reloaded in onResume and after plan edits returned under request 9002, and refreshPlanList
 * switches between the empty and populated layouts.
 */
package com.mirelor.data.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.util.CommonUtils;
import app.util.IdGenerator;
import app.util.StringUtils;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.data.common.DataAction;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.db.bean.StorageBean;
import com.mirelor.renbevex.db.bean.ModelDrug;
import com.mirelor.renbevex.db.model.DrugType;
import com.mirelor.renbevex.db.model.FromType;
import com.mirelor.renbevex.db.model.ToType;
import com.mirelor.message.db.bean.TreatMethod;
import com.mirelor.reminder.db.bean.ModelDrugPlan;
import com.mirelor.reminder.main.DrugPlanActivity;
import com.mirelor.task.act.ShowDrugSportActivity;
import com.mirelor.user.db.bean.UserInfo;
import com.umeng.analytics.MobclickAgent;

import app.router.ModuleRouter;

import java.util.ArrayList;
import java.util.Iterator;

import app.data.query.DataQueryHelper;
import app.data.query.StorageDao;

import app.reminder2.PlanListAdapter;

import app.timepoint.TimePointHelper;

import app.monitor.ReminderDao;

import app.database.UserDbManager;

import app.analytics.SyncClient;
import app.study.StudyRouter;
import app.drug.ui.DrugTimeDialog;
import app.prefs.AppSettings;

public class AddDrugPlanRecordActivity extends BaseActivity implements PlanListAdapter.PlanSelectListener {

	/**
	 * Set in onCreate when page_from names DataOperationActivity; decides whether chosen drugs are
	 * returned to the caller or saved here.
	 */
	boolean returnResultMode;
	@BindView(R.id.havePlanHolder)
	ScrollView havePlanHolder;
	@BindView(R.id.noPlanHolder)
	LinearLayout noPlanHolder;
	@BindView(R.id.closeTip)
	IconTextView closeTip;
	@BindView(R.id.tip)
	RelativeLayout tip;
	@BindView(R.id.reminderDrugPlanList)
	ListView reminderDrugPlanList;
	@BindView(R.id.addDrugPlanTemporary)
	LinearLayout addDrugPlanTemporary;
	private ReminderDao planManager;
	private AppContext appContext;

	private ModuleRouter activityRouter;

	private PlanListAdapter adapter;
	private ArrayList<ModelDrug> drugs;
	private ArrayList<StorageBean> storageBeans;
	/**
	 * Storage entries passed in by the caller. onPlanSelect filters them in place and turns them
	 * into drafts, and they are also forwarded to the temporary-drug search.
	 */
	private ArrayList<StorageBean> intentStorageBeans;
	private ModelDrug drugDraft;
	private String genericName;
	/**
	 * Used only when the launching intent has no extras; with extras it is overwritten by the
	 * "from" string, which may be null.
	 */
	private String fromSource = "from_drugs_detail";
	/**
	 * 进入该页面的TITLE，进行传递
	 */
	private String title;
	/**
	 * 用以区分从哪个界面进入
	 * 取值:DataOperationActivity
	 */
	private String pageFrom;

	private static final String TAG = "AddDrugPlanRecordActivi";

	/**
	 * Written by saveRecords and mergeWithExistingData: true means insert a new row, false means
	 * update the merged one. It must be set to true before each merge, because the merge only ever
	 * clears it.
	 */
	private boolean insertMode;

	private void refreshPlanList()
	{
		CommonUtils.setListViewHeightBasedOnChildren(reminderDrugPlanList);
		adapter.notifyDataSetChanged();
		// Queries the plans again rather than checking the adapter list, so the empty/populated
		// switch follows the database.
		ArrayList<ModelDrugPlan> plans = planManager.queryDrugPlan(appContext.getActiveUser().getSn(), false);
		if (plans == null || plans.size() == 0)
		{
			havePlanHolder.setVisibility(View.GONE);
			noPlanHolder.setVisibility(View.VISIBLE);
		}
		else
		{
			havePlanHolder.setVisibility(View.VISIBLE);
			noPlanHolder.setVisibility(View.GONE);

			showPlanManageIcon();
		}
	}

	/**
	 * Builds one ModelData for the active user at the given time, with the user's current time
	 * point and all the given drugs, then inserts or updates it depending on the merge result.
	 * Sync event 5012 and UI broadcast 84 fire only when the database call reports more than zero
	 * rows. Closing ShowDrugSportActivity and this screen, and opening route 12009, happen in
	 * either case.
	 */
	private void saveRecords(ArrayList<ModelDrug> drugs, long time) {
        ModelData data = new ModelData();
        data.setDataTime(time);
        data.setUid(appContext.getActiveUser().getSn());
        data.setTimePoint(TimePointHelper.getCurrentTimePoint(AddDrugPlanRecordActivity.this.getBaseContext(), appContext.getActiveUser().getSn()));
        data.getDrugList().addAll(drugs);

        // 标记更新
        data.markModify();

        // 合并数据
        insertMode = true;
        ModelData modelData = mergeWithExistingData(data);
        long insertNumber=0;
        if (insertMode) {
            // 保存数据
            insertNumber = DataQueryHelper.getInstance(AddDrugPlanRecordActivity.this.getBaseContext()).insertData(modelData, true);
        } else {
            // 保存数据
            insertNumber = DataQueryHelper.getInstance(AddDrugPlanRecordActivity.this.getBaseContext()).updateData(modelData, true);
        }

        if (insertNumber > 0) {
            // 告诉同步管理器去同步数据
            SyncClient.sendSyncEvent(AddDrugPlanRecordActivity.this.getBaseContext(), 5012, appContext.getActiveUser().getSn(), true, false);
            // 通知界面刷新
            UIBroadcastReceiver.sendBroadcast(AddDrugPlanRecordActivity.this.getBaseContext(), 84, null);

        }
        AppManager.getAppManager().finishActivity(ShowDrugSportActivity.class);
        finish();
        Bundle bundle = new Bundle();
        bundle.putString("from_task", "TASK");
        bundle.putString("from", "from_add_drug");
        bundle.putString("title",getString(R.string.drug_plan_title));
        bundle.putString("from_drug_show","from_drug_show");
        ModuleRouter.getInstance(appContext).showActivity(12009, bundle);
	}

	/**
	 * 返回true，代表是胰岛素用户
	 */
	private boolean isInsulinUser() {
		String activeUserSn = appContext.getActiveUser().getSn();
		UserInfo info = UserDbManager.getInstance(appContext).getUserInfoBySn(activeUserSn);
		if (info == null) {
			return false;
		}
		int t1 = info.getTreat();
		if (t1 > 0) {
			String treatString = TreatMethod.getTreatString(appContext, t1);
			// The match is a substring test on the treatment text, so any treatment whose text
			// contains the insulin label counts; a missing user, or a treat value of zero or
			// below, gives false.
			if (treatString.contains(getString(R.string.user_insulin_use))) {//胰岛素
				return true;
			}
		}
        return false;
    }

    /**
     * 设置数据点合并功能
     *
     * @param newData
     * @return
     */
    private ModelData mergeWithExistingData(ModelData newData) {
        // 判断本地是否已经做了合并设置
        boolean isMergeData = AppSettings.getInstance(appContext).getIsMergeData(appContext.getActiveUser().getSn());

        // With merging off, the new data is stored as its own record and insertMode stays true.
        if (!isMergeData) {
            return newData;
        }

        // 首先按照时间点来查询是否已经存在数据
        DataQueryHelper helper = DataQueryHelper.getInstance(appContext);
        // First looks for the latest data point with the same time point, time and type. If one is
        // found, it is merged with the new data (new data as first argument, flag false), and the
        // result is updated rather than inserted.
        ModelData findData = helper.getLatestDataByTimePointAndType(appContext.getActiveUser().getSn(), newData.getTimePoint(), newData.getDataTime(), newData.getDataType());
        ModelData result;

        // With nothing found there, it falls back to a record-only entry also matched by did, and
        // merges with the argument order and flag reversed (existing first, true). Only when both
        // lookups miss is the new data inserted unchanged.
        if (findData == null) {
            // 判断是否存在本次产生的数据，如果有则进行合并
            findData = helper.getDataOnlyRecordByPointAndType(appContext.getActiveUser().getSn(), newData.getTimePoint(), newData.getDataTime(), newData.getDid(), newData.getDataType());

            if(findData != null) {
                insertMode = false;
                // 合并数据
                result = helper.mergeRecordToData(findData, newData, true);
                result.markModify();
            } else {
                result = newData;
            }
        } else {
            insertMode = false;
            result = helper.mergeRecordToData(newData, findData, false);
            result.markModify();
        }
        return result;
    }

    /**
     * Returns the first entry in storageBeans that matches the given bean by name only (when it
     * has no generic name), by generic name only (when it has no name), or by both (when it has
     * both). A bean with neither name never matches. storageBeans must already be built.
     */
    private StorageBean findMatchingStorage(StorageBean storageBean) {
    	for(StorageBean newStorage : storageBeans) {
    		if(!StringUtils.isEmpty(storageBean.getName()) && storageBean.getName().equals(newStorage.getName())
    				&& StringUtils.isEmpty(storageBean.getGeneralname())) {
	    		return newStorage;
	    	} else if(!StringUtils.isEmpty(storageBean.getGeneralname()) && storageBean.getGeneralname().equals(newStorage.getGeneralname())
				&& StringUtils.isEmpty(storageBean.getName())) {
			return newStorage;
		} else if(!StringUtils.isEmpty(storageBean.getGeneralname()) && storageBean.getGeneralname().equals(newStorage.getGeneralname())
				&& !StringUtils.isEmpty(storageBean.getName()) && storageBean.getName().equals(newStorage.getName())) {
		return newStorage;
	}
    	}
    	
    	return  null;
    }
    
    /*
     * 显示右侧的设置图标
     */
    private void showPlanManageIcon() {
        // Created and installed again on every refresh that finds plans; the icon is labelled with
        // mine_device_manage.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddDrugPlanRecordActivity.this, DrugPlanActivity.class);
                startActivity(intent);

                // 判断是否打开弹窗权限
                CommonUtils.requestAlertWindowPermission(AddDrugPlanRecordActivity.this);
            }
        };
        setDrugPlanManageIcon(getString(R.string.mine_device_manage), clickListener, true);
    }
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	switch (requestCode) {
    	// Result from the reminder screen opened by planManage. The returned plan is removed,
    	// replaced at its index or appended, according to data_action; finding it relies on
    	// ModelDrugPlan equality.
    	case 9002:
    		if(data != null)
    		{
	    		DataAction action = DataAction.getDataActionById(data.getIntExtra("data_action", DataAction.DATA_ACTION_NONE.getActionId()));
				ModelDrugPlan drugPlan = (ModelDrugPlan) data.getParcelableExtra("drug_plan");
				drugPlan.markModify();
				if (action == DataAction.DATA_ACTION_DELETE) {
					adapter.getList().remove(drugPlan);
				} else if (action == DataAction.DATA_ACTION_MODIFY) {
					// A modified plan that is not in the list (index -1) is ignored.
					int index = adapter.getList().indexOf(drugPlan);
					if (index >= 0) {
						adapter.getList().remove(index);
						adapter.getList().add(index,drugPlan);
					}
				} else if (action == DataAction.DATA_ACTION_ADD) {
					adapter.getList().add(drugPlan);
				}
				refreshPlanList();
    		}
			break;
			// Result of the temporary-drug search, carrying the chosen drugs, the storage entries
			// and the "from" tag.
			case 23006:
				if (data == null) return;
				storageBeans = data.getParcelableArrayListExtra("storageBean");
				String from = data.getStringExtra("from");
				ArrayList<ModelDrug> drugList = data.getParcelableArrayListExtra("add_datas");

				if (returnResultMode) {//返回到DataOperationActivity，让其保存
					Intent intent = new Intent();
					intent.putParcelableArrayListExtra("add_datas", drugList);
					intent.putParcelableArrayListExtra("storageBean", storageBeans);
					intent.putExtra("from", from);
					setResult(23006, intent);
					finish();
				} else {//当前界面直接保存，并进行跳转
					// 保存用药记录的时候按照当前时间来处理
					long time = System.currentTimeMillis();
					AddDrugPlanRecordActivity.this.saveRecords(drugList, time);
				}
				break;
		}
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_drug_plan_record);
		// Binding must follow setContentView so the annotated fields find their views; all code
		// below uses them.
		ButterKnife.bind(this);
		setTitle("添加用药记录");
		Bundle extras = getIntent().getExtras();
		if(extras != null){
			fromSource = extras.getString("from");
			title = extras.getString("title");
			pageFrom = extras.getString("page_from");
			intentStorageBeans = extras.getParcelableArrayList("storageBean");
		}

        this.activityRouter = ModuleRouter.getInstance(this);
		this.planManager = ReminderDao.getInstance(this);
		this.appContext = (AppContext) this.getApplicationContext();

		// The adapter starts with a fresh query, and onResume replaces its list again.
		this.adapter = new PlanListAdapter(this, planManager.queryDrugPlan(appContext.getActiveUser().getSn(), false), getResources().getStringArray(R.array.day_of_week));
		this.adapter.setOnPlanSelect(this);

		this.reminderDrugPlanList.setAdapter(adapter);

		// appContext and planManager must be set before this call, because refreshPlanList uses
		// both.
		this.refreshPlanList();
		//获取当前进入这个界面的源，用以判断返回
		if(DataOperationActivity.class.getSimpleName().equals(pageFrom)){//来自DataOperationActivity，选择后需要返回结果
			tip.setVisibility(View.GONE);
			returnResultMode = true;
		}else{
			tip.setVisibility(View.VISIBLE);
		}
		havePlanHolder.smoothScrollTo(0, 20);
		MobclickAgent.onEvent(this, "c36205");
	}

	@Override
	public void onPlanSelect(ModelDrugPlan plan) {
		MobclickAgent.onEvent(this, "c36206");
		Intent intent = new Intent();
		// The plan's own drug list is reused: each entry gets id 0, ToType.To_Data and a new
		// "D"-tagged did. The surviving storage drafts are then appended to this same list, which
		// is what gets returned or saved.
		ArrayList<ModelDrug> drugs = plan.getDrugList();
		this.drugs = new ArrayList<ModelDrug>();
		for(int i = 0;i<drugs.size();i++){
			drugs.get(i).setId(0);
			drugs.get(i).setToType(ToType.To_Data);
			drugs.get(i).setDid(IdGenerator.newIdWithTag("D"));
		}

		//如果不是口服药 或者胰岛素 不显示
		if(intentStorageBeans != null){
			// Removes, in place, every caller entry whose class is not 口服药, 胰岛素 or Drugs, which
			// also shrinks what a later temporary search receives.
			Iterator<StorageBean> stIterator = intentStorageBeans.iterator();
			while (stIterator.hasNext()){
				StorageBean storageBean = stIterator.next();
				if(!"口服药".equals(storageBean.getStorageClass()) && !"胰岛素".equals(storageBean.getStorageClass()) && !"Drugs".equals(storageBean.getStorageClass())){
					stIterator.remove();
				}
			}
		}

		if(intentStorageBeans != null && intentStorageBeans.size() > 0){
			for(int i = 0 ; i < intentStorageBeans.size(); i++){
				StorageBean storageBean = intentStorageBeans.get(i);
				drugDraft = new ModelDrug();
				drugDraft.setDid("" + storageBean.getDid());
				drugDraft.setUid(storageBean.getFromuser());
				drugDraft.setName(genericName = storageBean.getGeneralname());
				// Each draft is named by the storage generic name. 口服药 and Drugs map to
				// Hypoglycemic, and anything else left after filtering maps to Insulin. A negative
				// storage did marks the drug as user-created.
				if("口服药".equals(storageBean.getStorageClass()) || "Drugs".equals(storageBean.getStorageClass())){
					drugDraft.setDrugType(DrugType.Hypoglycemic);
				}else{
					drugDraft.setDrugType(DrugType.Insulin);
				}
				if(storageBean.getDid() < 0) {
					drugDraft.setFromType(FromType.User);
				}
				drugDraft.setToType(ToType.To_Data);
				drugDraft.setCount(CommonUtils.parseStringtoFloat(storageBean.getValue()));
				this.drugs.add(drugDraft);
			}
		}

		/*
		 * 移除重复
		 */
		for(int i = 0; i < drugs.size(); i++) {
			// Any storage draft whose name equals a plan drug's name is dropped, so the plan drug
			// wins. For example, plan [A] with drafts [A, B] leaves drafts [B], and the final list
			// becomes [A, B].
			ModelDrug drug = drugs.get(i);
			Iterator<ModelDrug> iterator = this.drugs.iterator();

			while (iterator.hasNext()) {
				ModelDrug exists = iterator.next();
				if(!TextUtils.isEmpty(exists.getName()) && exists.getName().equals(drug.getName())) {
					iterator.remove();
				}
			}
		}

		drugs.addAll(this.drugs);

		storageBeans = new ArrayList<StorageBean>();
		for(int i = 0; i < drugs.size(); i++) {
			ModelDrug drug = drugs.get(i);
			// Each drug gets a storage entry looked up by generic name, with its value overwritten
			// by the count as text (count 2.0 gives "2.0"). An unknown name gets a new bean that
			// uses the drug name for both name fields.
			StorageBean storageBean = StorageDao.getInstance(this).queryStorageBeanByGeneralname(drug.getName());
			if (storageBean != null) {
				storageBean.setValue( "" + drug.getCount());
				storageBeans.add(storageBean);
			} else {
				StorageBean newStorageBean = new StorageBean();
				newStorageBean.setGeneralname(drug.getName());
				newStorageBean.setName(drug.getName());
				newStorageBean.setValue( "" + drug.getCount());
				storageBeans.add(newStorageBean);
			}
		}

		if(intentStorageBeans != null) {
			//补充传入的、尚未匹配到的数据
			for(StorageBean storageBean : intentStorageBeans) {
				// Caller entries with no match in the list just built are appended, so the final
				// storageBeans still contains them.
				StorageBean newStorage = findMatchingStorage(storageBean);
				if(newStorage == null) {
					storageBeans.add(storageBean);
				}	
			}
		}

		// In returning mode, both lists go back with fromSource under result 23006. Otherwise the
		// time dialog picks the record time, and saveRecords runs only when the user confirms.
		if(returnResultMode){
			intent.putParcelableArrayListExtra("add_datas",drugs);
			intent.putParcelableArrayListExtra("storageBean", storageBeans);
			intent.putExtra("from", fromSource);
			setResult(23006, intent);
			finish();
		}else{
			DrugTimeDialog.getInstance().showDialog(this, drugs, new DrugTimeDialog.OnAffirmListener() {
				@Override
				public void onAffirm(ArrayList<ModelDrug> drugData,long time) {
					AddDrugPlanRecordActivity.this.saveRecords(drugData, time);
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume, so plans edited in DrugPlanActivity, which is started without
		// a result, show up on return.
		this.adapter.setList(planManager.queryDrugPlan(appContext.getActiveUser().getSn(), false));
		refreshPlanList();
	}

	@OnClick({R.id.closeTip, R.id.addDrugPlanTemporary, R.id.planManage})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.closeTip:
				tip.setVisibility(View.GONE);
				break;
			case R.id.addDrugPlanTemporary:
				MobclickAgent.onEvent(AddDrugPlanRecordActivity.this, "c36207");
				//进入查询选择用药
				Bundle bundle = new Bundle();
				// Insulin users open the search with from_add_insulin, others with from_add_drug;
				// the choice comes back under request 23006.
				if(isInsulinUser()){//胰岛素用户
					bundle.putString("from", "from_add_insulin");
				}else{
					bundle.putString("from", "from_add_drug");
				}
				bundle.putString("title", title);
				bundle.putParcelableArrayList("storageBean",intentStorageBeans);
				StudyRouter.getInstance(AddDrugPlanRecordActivity.this).showActivityForResult(AddDrugPlanRecordActivity.this, 23006, 23006, bundle);
				break;
			case R.id.planManage:
				MobclickAgent.onEvent(this, "c154");
				//进入用药提醒设置
				this.activityRouter.showActivityForResult("reminder", this, 9002, 9002, null);
				break;
		}
	}
}
