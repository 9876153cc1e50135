/*
 * Collects the foods the user selects while searching and, on the done button, returns them to the
 * caller. When the screen was not opened from a data operation, it also records them for the
 * active user's meal in local storage. The selection lives in storageBeans, which is changed
 * through setRedNum, emptySelected and the 5012 activity result. A badge on the done button shows
 * how many foods are selected. Saving turns the selected beans into ModelFood items, wraps them in
 * a ModelData for the meal's food type and time point, and may merge that with an existing entry.
 * It then inserts or updates the entry according to needInsert, which only mergeWithExisting
 * changes.
 */
package com.mirelor.study.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import app.util.StringUtils;
import app.util.CommonUtils;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.BadgeView;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.db.bean.StorageBean;
import com.mirelor.data.main.FoodSearchFragment;
import com.mirelor.renbevex.db.bean.ModelFood;
import com.mirelor.renbevex.db.model.FoodType;
import com.mirelor.renbevex.db.model.FromType;
import com.mirelor.renbevex.db.model.TimePoint;

import java.util.ArrayList;

import app.data.query.DataQueryHelper;
import app.data.query.StorageDao;

import app.prefs.AppSettings;

import app.analytics.SyncClient;

/**
 *	食物查询activity，包括饮食记录页面调用
 */
public class FoodSearchActivity extends BaseActivity{
	
	private final static String TAG = "FoodSearchActivity";
	private ArrayList<StorageBean> storageBeans = new ArrayList<StorageBean>();
	
	/**
	 * Counts only selected beans whose storage class is the custom-food title.
	 */
	private int customFoodCount = 0;//自定义食物数量
	private BadgeView badgeView;
	
	private AppContext appContext;
	
	/** 摄入类型 **/
    private int foodType = 0;
    
	/** 是否来自数据中心的数据操作，如数据录入或编辑, 作用：在记录餐次时将不再插入数据到本地，而将选择的食物传回 */
    private boolean fromDataOperation = false;
    
    /**
     * 	记录的数据库操作方式是插入数据还是更新数据
     */
    private boolean needInsert = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.act_food_search);
		appContext = (AppContext) getApplicationContext();
		
		//设置需要广播接收器
		this.setNeedBroadcast(true);
		
		Bundle bundle = getIntent().getExtras();
		if(bundle != null) {
			foodType = bundle.getInt("food_type", 0);
			fromDataOperation = bundle.getBoolean("from_data_operation", false);
		}
		if(savedInstanceState == null) {
			addFoodFragment();
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The done button is rebuilt on each resume, and setSelectTips needs the badge it returns.
		initRightButton();
		
		setSelectTips();
	}

    /**
	 * 填加食物查询开始页面
	 */
	private void addFoodFragment(){
		FragmentManager fragManager = getSupportFragmentManager();
		Fragment fragment = new FoodSearchFragment();
		Bundle bundle = getIntent().getExtras();
		fragment.setArguments(bundle);
		FragmentTransaction ft = fragManager.beginTransaction();
		ft.add(R.id.content_frame, fragment, "content_fragment");
		ft.commit();
	}
	
	/**
	 * 获取自定义食物数量
	 */
	public int getCustomFoodCount() {
		return customFoodCount;
	}
	
	/**
	 * 设置选择食物按钮上的提示个数
	 */
	public void setSelectTips() {
		// The badge is null until initRightButton has run in onResume.
		if(badgeView == null)
			return;
		if(storageBeans == null || storageBeans.size() == 0 ){
			badgeView.setText(null);
		} else {
			badgeView.setText(String.valueOf(storageBeans.size()));
			badgeView.doAnim(this);
		}
	}

    /**
	 * 初始化右侧完成按钮，点击后保存所选食物并返回
	 */
	private void initRightButton() {
		// Clearing first keeps repeated resumes from adding extra icons.
		clearRightIcon();
		badgeView = setRightSmallerIconWithNumber(R.drawable.ic_action_done, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Quick repeated taps are ignored, so one tap cannot save the meal twice.
				if(CommonUtils.isDoubleClick()){
					return;
				}
				
				if(storageBeans!=null && !storageBeans.isEmpty()){
					Intent intent = new Intent();
					intent.putParcelableArrayListExtra("storageBean", storageBeans);
					addFrequentFoods();// 添加常用食物

					ArrayList<ModelFood> modelFoods = buildModelFoods();
					// When fromDataOperation is set, nothing is written locally, and the caller
					// only gets the foods through add_datas.
					if(fromDataOperation == false) {
						//1、组合数据
						ModelData addData = new ModelData();
						addData.setUid(appContext.getActiveUser().getSn());
						addData.getFoodList().addAll(modelFoods);
						addData.markModify();
						
						addData.setFoodType(FoodType.getFoodTypeByTypeId(foodType));
						// The time point comes from the time point id of the food type; the data
						// time also comes from the food type.
						addData.setTimePoint(TimePoint.getTimePointById(FoodType.getFoodTypeByTypeId(foodType).getTimePointId()));
						addData.setDataTime(FoodType.getAddTime(foodType));
						
						//2、合并数据
						addData = mergeWithExisting(addData);
						
						long result = 0;
						//3、数据存储
						if(needInsert==true){
							result = DataQueryHelper.getInstance(getBaseContext()).insertData(addData, true);
						}else{
							result = DataQueryHelper.getInstance(getBaseContext()).updateData(addData, true);
						}
						
						// The sync event and UI broadcast are sent only when the store reports a
						// positive result.
						if(result > 0) {
							SyncClient.sendSyncEvent(getBaseContext(), 5012, appContext.getActiveUser().getSn(), true, false);
						
							UIBroadcastReceiver.sendBroadcast(getBaseContext(), 83, null);
						}
						
						intent.putExtra("food_type", foodType);
					}
					intent.putParcelableArrayListExtra("add_datas", modelFoods);

					FoodSearchActivity.this.setResult(23006, intent);
				}
				// The screen closes even with no selection, and in that case no result is set.
				finish();
			}
		}, true);
	}
	
	/**
	 * 获取已经选择的食物
	 */
	public ArrayList<StorageBean> getStorageBeans() {
		return storageBeans;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data == null)
			return;
		// A position of -1 means the returned beans are new: they are marked selected, appended
		// and counted as custom foods. The broadcast below is sent for any non-null data, even for
		// other positions or an empty list.
		if(requestCode == 5012) {
			ArrayList<StorageBean> list = data.getParcelableArrayListExtra("storageBean");
			int position = data.getIntExtra("position", -1);
			if(list != null && list.size() > 0) {
				if(position == -1) {
					for(StorageBean bean : list) {
						bean.setIsSelected(true);
					}
					if(storageBeans.addAll(list)) {
						customFoodCount += list.size();
					}
				} 
				setSelectTips();
			}
			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList("storageBean", list);
			bundle.putInt("position", position);
			UIBroadcastReceiver.sendBroadcast(this, 56, bundle);
		}
	}
	
	public void emptySelected() {
		storageBeans.clear();
		customFoodCount = 0;
		setSelectTips();
	}

	/**
	 * Only beans in the custom storage class change customFoodCount, and only when the add or
	 * remove really changed the list. This method always returns true.
	 */
	public boolean setRedNum(StorageBean bean, String type, boolean needadd) {
		if(getResources().getString(R.string.study_custom_title).equals(bean.getStorageClass())) {//自定义
			if(needadd) {
				if(addOrUpdateBean(bean, true)) {
					customFoodCount++;
				}
			} else {
				if(storageBeans.remove(bean)) {
					customFoodCount--;
				}
			}
		} else {
			if(needadd) {
				addOrUpdateBean(bean, true);
			} else {
				storageBeans.remove(bean);
			}
		}
		setSelectTips();
		return true;
	}
	
	/**
	 * Returns true only when add is appended. With an empty selection the loop is skipped and add
	 * is simply appended. A custom bean returns during the first iteration: it is compared by
	 * image URL with the first selected bean, and then by list equality. A non-custom bean matches
	 * a bean with the same did by name, by general name, or by both, depending on which of add's
	 * names are empty. For example, add {name "rice", no general name, did 5} matches a selected
	 * "rice" with did 5, so only its record fields are copied.
	 */
	private boolean addOrUpdateBean(StorageBean add, boolean update) {
		for(StorageBean bean : storageBeans) {
			if(getString(R.string.study_custom_title).equals(add.getStorageClass())) {//自定义
				if(!StringUtils.isEmpty(add.getImageurl()) && add.getImageurl().equals(bean.getImageurl())) {
					if(update) {
						bean.setRemark(add.getRemark());
						bean.setName(add.getName());
						bean.setGlycemicIndex(add.getGlycemicIndex());
					}
					return false;
				} else {
					if(storageBeans.contains(add)) {
						int position = storageBeans.indexOf(add);
						storageBeans.remove(add);
						storageBeans.add(position, add);
						return false;
					} else {
						storageBeans.add(add);
						return true;
					}
				}
			} else {
				if(!StringUtils.isEmpty(add.getName()) && add.getName().equals(bean.getName()) && StringUtils.isEmpty(add.getGeneralname()) && bean.getDid() == add.getDid()) {
					copyRecordFields(update, add, bean);
					return false;
				}
				if(!StringUtils.isEmpty(add.getGeneralname()) && add.getGeneralname().equals(bean.getGeneralname()) && StringUtils.isEmpty(add.getName()) && bean.getDid() == add.getDid()) {
					copyRecordFields(update, add, bean);
					return false;
				}
				if(!StringUtils.isEmpty(add.getGeneralname()) && add.getGeneralname().equals(bean.getGeneralname()) && !StringUtils.isEmpty(add.getName()) && add.getName().equals(bean.getName()) && bean.getDid() == add.getDid()) {
					copyRecordFields(update, add, bean);
					return false;
				}
			}
		}
		storageBeans.add(add);
		return true;
	}

	/**
	 * The sport time, calories and value of the existing bean are overwritten only when update is
	 * true.
	 */
	private void copyRecordFields(boolean update, StorageBean add, StorageBean bean) {
		if(update) {
			bean.setSportTime(add.getSportTime());
			bean.setCalories(add.getCalories());
			bean.setValue(add.getValue());
		}
	}

	private ArrayList<ModelFood> buildModelFoods() {
		ArrayList<ModelFood> modelFoodList = new ArrayList<ModelFood>();
		if(storageBeans.isEmpty()){
			return modelFoodList;
		}
		ModelFood mf;
		for(StorageBean sb : storageBeans){
			// Only beans of the type parsed from "1" become ModelFood items; the others are still
			// saved as frequent foods.
			if(sb.getType() != CommonUtils.parseStringtoInt("1")){
				continue;
			}
			mf = new ModelFood();
			mf.setDid(sb.getDid()+"");
			mf.setName(sb.getName());
			mf.setPic(sb.getImageurl());
			mf.setUnit(sb.getUnit());
			// The calories and value strings are parsed into int and float.
			mf.setCaloric(CommonUtils.parseStringtoInt(sb.getCalories()));
			mf.setValue(CommonUtils.parseStringtoFloat(sb.getValue()));
			
			mf.setGlycemicIndex(sb.getGlycemicIndex());
			mf.setRemark(sb.getRemark());
			mf.setUid(sb.getFromuser());
			
			// For network data, the standards text replaces the remark set just above.
			if(sb.isNetData()) {
				mf.setRemark(sb.getStandards());
			}
			// Foods in the custom storage class are marked as user foods, and all others as
			// default foods.
			if(getResources().getString(R.string.study_custom_title).equals(sb.getStorageClass())) {
				mf.setFromType(FromType.User);
			} else {
				mf.setFromType(FromType.Default);
			}
			
			modelFoodList.add(mf);
		}
		return modelFoodList;
	}
	
	private void addFrequentFoods(){
		for(StorageBean sb : storageBeans){
			StorageDao.getInstance(appContext).addFrequent(sb.getDid());
		}
	}
	
	/**
	 * 如果数据中心传入的数据存在，则把搜索到的结果合并到传入的数据上；否则，把传入的结果合并到搜索到的结果，返回结果供调用方使用！
	 * 
	 * @param addData 源数据
	 */
	private ModelData mergeWithExisting(ModelData addData) {
		boolean isAutoMerge = AppSettings.getInstance(appContext).getIsMergeData(appContext.getActiveUser().getSn());
		
		// With auto-merge off, the new data is stored as it is and needInsert keeps its current
		// value.
		if(isAutoMerge == false) {
			return addData;
		}
		
		DataQueryHelper helper = DataQueryHelper.getInstance(appContext);
		// It first looks for the latest entry with the same time point, time and type, and only
		// then for an entry that has only a record matching the did.
		ModelData existData = helper.getLatestDataByTimePointAndType(appContext.getActiveUser().getSn(), addData.getTimePoint(), addData.getDataTime(), addData.getDataType());
		if(existData == null) {
			// 搜索是否有只有记录的那种情况
			existData = helper.getDataOnlyRecordByPointAndType(appContext.getActiveUser().getSn(), addData.getTimePoint(), addData.getDataTime(), addData.getDid(), addData.getDataType());
			
			if(existData != null) {/** 如果有只有记录没有数据的记录，应该更新数据*/
				this.needInsert = false;
				// Here the existing entry is passed first with the flag true; in the branch below
				// the new data comes first with the flag false.
				addData = helper.mergeRecordToData(existData, addData, true);
				// Marking the merged data as modified lets the later update write it.
				addData.markModify();
			}
		} else {
			/** 已有数据时，把新记录合并到已有数据上并更新*/
			this.needInsert = false;
			ModelData result =  helper.mergeRecordToData(addData, existData, false);
			result.markModify();
			addData = result;
		}
		return addData;
	}
}
