/*
 * Screen for adding a meal. It hosts SelectFoodFragment, tracks the selected storage beans and
 * shows their total calories. On confirm it marks every selected bean as frequent and converts
 * food beans into ModelFood. If the intent carries "Data_Time", those foods are written straight
 * to the food table. Otherwise they go into a ModelData for the meal's time point, which may be
 * merged with an existing record and then inserted or updated. That path sends sync events and
 * returns the foods with result 23006. Selections arrive from the fragment through onDataChanged,
 * and from other screens through onActivityResult.
 */
package com.mirelor.data.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.CommonUtils;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.db.bean.StorageBean;
import com.mirelor.renbevex.db.bean.ModelFood;
import com.mirelor.renbevex.db.model.FoodType;
import com.mirelor.renbevex.db.model.FromType;
import com.mirelor.renbevex.db.model.TimePoint;

import app.cgm.db.CgmDbManager;

import java.util.ArrayList;

import app.data.query.FoodTable;
import app.data.query.DataQueryHelper;
import app.data.query.StorageDao;

import app.prefs.AppSettings;
import app.study.StudyRouter;
import app.analytics.SyncClient;

/**
 * 添加饮食
 */

public class SelectFoodActivity extends BaseActivity implements SelectFoodFragment.SearchListener {
    private ImageView foodTypeIcon;
    private TextView selectedCaloriesText;

    private SelectFoodFragment foodFragment;
    private TextView confirmButton;
    private FragmentManager fragmentManager;
    /**
     * Used only in initView to add the fragment.
     */
    private FragmentTransaction transaction;

    /**
     * Replaced wholesale by onDataChanged and the 23022 result. The 5012 result may create it or
     * append to it.
     */
    private ArrayList<StorageBean> selectedBeans;
    /**
     * Set only when the intent has extras. The type id defaults to 0.
     */
    private FoodType foodType;
    /**
     * Stays true unless mergeWithExisting finds an existing record. It chooses between insert and
     * update.
     */
    private boolean newRecord = true;

    private AppContext appContext;
    /**
     * Written by buildModelFoods. The value -1 selects the meal-record path on confirm.
     */
    private long dataTime;

    /**
     * dataTime is read before the empty check, so the confirm handler always sees the current
     * intent value, even with no foods.
     */
    private ArrayList<ModelFood> buildModelFoods() {
        ArrayList<ModelFood> modelFoods = new ArrayList<>();
        // -1 when the intent has no "Data_Time".
        dataTime = getIntent().getLongExtra("Data_Time", -1);
        if (selectedBeans.isEmpty()) {
            return modelFoods;
        }
        for (StorageBean bean : selectedBeans) {
            // Only beans of type 1 become ModelFood. Other beans still count toward the calorie
            // total but are not saved.
            if (bean.getType() != CommonUtils.parseStringtoInt("1")) {
                // 不是食物就跳过
                continue;
            }
            ModelFood food = new ModelFood();
            food.setDid(bean.getDid() + "");
            food.setName(bean.getName());
            food.setPic(bean.getImageurl());
            food.setUnit(bean.getUnit());
            food.setCaloric(CommonUtils.parseStringtoInt(bean.getCalories()));
            food.setValue(CommonUtils.parseStringtoFloat(bean.getValue()));
            food.setGlycemicIndex(bean.getGlycemicIndex());
            food.setRemark(bean.getRemark());
            // uid comes from the bean's fromuser. The Data_Time path overwrites it with the active
            // user's sn.
            food.setUid(bean.getFromuser());
            food.setDataTime(dataTime);
            // For network data the remark set just above is replaced by the standards text.
            if (bean.isNetData()) {
                food.setRemark(bean.getStandards());
            }
            // Beans whose storage class equals the local custom-food string are marked as user
            // foods, and all others as default.
            if (getResources().getString(R.string.local_custom_food_class)
                    .equals(bean.getStorageClass())) {
                //自定义食物
                food.setFromType(FromType.User);
            } else {
                //不是自定义食物
                food.setFromType(FromType.Default);
            }

            modelFoods.add(food);
        }
        return modelFoods;
    }

    /**
     * 初始化界面
     */
    private void initView() {
        foodTypeIcon = findViewById(R.id.option_select_food_icon);
        selectedCaloriesText = findViewById(R.id.select_food_calories_detail);
        confirmButton = findViewById(R.id.menu_save_text);

        foodFragment = new SelectFoodFragment();
        foodFragment.setSearchClickedListener(this);

        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.food_fragment_container, foodFragment).commit();

        int selectTypeIcon;
        // Breakfast, lunch and supper have their own icons. Any other type falls back to the
        // breakfast icon.
        switch (foodType) {
            case FOOD_TYPE_BREAKFAST:
                selectTypeIcon = R.mipmap.add_cg_breakfast_icon;
                break;
            case FOOD_TYPE_LUNCH:
                selectTypeIcon = R.mipmap.add_cg_lunch_icon;
                break;
            case FOOD_TYPE_SUPPER:
                selectTypeIcon = R.mipmap.add_cg_supper_icon;
                break;
            default:
                selectTypeIcon = R.mipmap.add_cg_breakfast_icon;
        }

        foodTypeIcon.setImageResource(selectTypeIcon);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeated taps are dropped so the save cannot run twice.
                if (CommonUtils.isDoubleClick()) {
                    return;
                }
                // With nothing selected the screen closes without calling setResult, so the caller
                // gets the default cancelled result.
                if (selectedBeans == null || selectedBeans.isEmpty()) {
                    SelectFoodActivity.this.finish();
                    return;
                }
                Intent intent = new Intent();
                // Only the meal-record path returns this intent. The Data_Time path finishes
                // without calling setResult.
                intent.putParcelableArrayListExtra("storageBean", selectedBeans);
                // Runs for every selected bean, including non-food ones, before conversion.
                addFrequentFoods();
                final ArrayList<ModelFood> modelFoods = buildModelFoods();

                // When the intent carries a time, the foods are stored directly with that time and
                // no ModelData is built.
                if (dataTime != -1) {

                    for (ModelFood modelFood : modelFoods) {
                        modelFood.setUid(appContext.getActiveUser().getSn());
                    }
                    // Copied into a raw list to match the batch-insert parameter.
                    ArrayList beans = new ArrayList<>();
                    beans.addAll(modelFoods);
                    CgmDbManager.getInstance(SelectFoodActivity.this).addModelDataBaseArrWithTable(beans, FoodTable.AUTHORITY_URI);
                    finish();
                    return;
                }

                ModelData modelData = new ModelData();
                modelData.setUid(appContext.getActiveUser().getSn());
                modelData.getFoodList().addAll(modelFoods);
                modelData.markModify();
                // The time point is looked up through the food type's time-point id, and the data
                // time comes from the type id.
                modelData.setTimePoint(TimePoint.getTimePointById(
                        FoodType.getFoodTypeByTypeId(foodType.getTypeId()).getTimePointId()));
                modelData.setDataTime(
                        FoodType.getAddTime(foodType.getTypeId()));
                //合并数据
                modelData = mergeWithExisting(modelData);
                // Set after the merge so the merged result carries this food type.
                modelData.setFoodType(FoodType.getFoodTypeByTypeId(foodType.getTypeId()));

                long result;

                if (newRecord) {
                    //Record表中不存在相关的记录
                    result = DataQueryHelper.getInstance(SelectFoodActivity.this.getBaseContext())
                            .insertData(modelData, true);
                } else {
                    //Record表中存在相关的记录
                    result = DataQueryHelper.getInstance(SelectFoodActivity.this.getBaseContext())
                            .updateData(modelData, true);
                }

                // A positive insert or update result counts as success. Only then are the two sync
                // events and the UI broadcast sent, with their numeric codes as they stand.
                if (result > 0) {
                    SyncClient.sendSyncEvent(getBaseContext(),
                            31012, appContext.getActiveUser().getSn()
                            , true, true);
                    SyncClient.sendSyncEvent(getBaseContext(),
                            5012, appContext.getActiveUser().getSn(), true,
                            false);
                    UIBroadcastReceiver.sendBroadcast(getBaseContext(),
                            83, null);
                }

                // Foods and type are returned whether or not the write succeeded.
                intent.putExtra("food_type", foodType.getTypeId());
                intent.putParcelableArrayListExtra("add_datas", modelFoods);
                setResult(23006, intent);
                SelectFoodActivity.this.finish();
            }
        });
    }

    /**
     * One addFrequent call per bean, so duplicate beans are recorded more than once.
     */
    private void addFrequentFoods() {
        for (StorageBean b :
                selectedBeans) {
            StorageDao.getInstance(appContext).addFrequent(b.getDid());
        }
    }

    /**
     * 合并数据
     *
     * @param resultData 最终数据
     * @return 合并后的结果
     */
    private ModelData mergeWithExisting(ModelData resultData) {
        // The merge setting is per user. When it is off, the data is returned unchanged and
        // newRecord stays true.
        boolean canMerge = AppSettings.getInstance(appContext).getIsMergeData(
                appContext.getActiveUser().getSn());
        if (!canMerge) {
            return resultData;
        }

        DataQueryHelper queryHelper = DataQueryHelper.getInstance(appContext);
        ModelData existsData = queryHelper
                .getLatestDataByTimePointAndType(appContext.getActiveUser().getSn(),
                        resultData.getTimePoint(), resultData.getDataTime(),
                        resultData.getDataType());

        // The two cases pass their arguments to mergeRecordToData in opposite order and with
        // opposite flags. Either match marks the save as an update.
        if (existsData != null) {
            //    合并类型一：当前时间点下存在数据
            newRecord = false;
            resultData = queryHelper.mergeRecordToData(resultData, existsData, false);
            resultData.markModify();
        } else {
            //类型二:检查Record表是否存在相关的数据
            ModelData configData = queryHelper
                    .getDataOnlyRecordByPointAndType(appContext.getActiveUser().getSn(),
                            resultData.getTimePoint(), resultData.getDataTime(), resultData.getDid(),
                            resultData.getDataType());
            if (configData != null) {
                newRecord = false;
                //合并数据到已有的resultData中，存在历史数据
                resultData = queryHelper.mergeRecordToData(configData, resultData, true);
                resultData.markModify();
            }
        }
        return resultData;
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data changes nothing, whatever the request code.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 5012:
                ArrayList<StorageBean> changedBeans =
                        data.getParcelableArrayListExtra("storageBean");
                int index = data.getIntExtra("position", -1);
                if (changedBeans != null && changedBeans.size() > 0) {
                    // Index -1 means new beans: they are marked selected and appended. For any
                    // other index the list is not changed here, but the fragment, the total and
                    // the list are still refreshed.
                    if (index == -1) {
                        // 添加
                        for (StorageBean b :
                                changedBeans) {
                            b.setIsSelected(true);
                        }
                        if (selectedBeans == null) {
                            selectedBeans = new ArrayList<>();
                        }
                        selectedBeans.addAll(changedBeans);
                    }
                    foodFragment.setSelectStorageBeans(selectedBeans);
                    onDataChanged(selectedBeans);
                    foodFragment.reloadListData();
                }
                break;
            case 23022:
                // The search screen returns the full selection, which replaces the current list.
                selectedBeans = data.getParcelableArrayListExtra("selected_food");

                foodFragment.setSelectStorageBeans(selectedBeans);
                onDataChanged(selectedBeans);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.add_food_activity);
        setTitle("添加饮食");

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            foodType = FoodType.getFoodTypeByTypeId(bundle.getInt("food_type", 0));
        }

        appContext = ((AppContext) getApplicationContext());

        initView();
    }

    /**
     * The list reference is kept, and the total adds up every bean's parsed calories. Example:
     * "120" and "80" show "已选200千卡".
     */
    @Override
    public void onDataChanged(ArrayList<StorageBean> storageBeen) {
        selectedBeans = storageBeen;
        int calories = 0;
        for (StorageBean b :
                selectedBeans) {
            calories += CommonUtils.parseStringtoInt(b.getCalories());
        }
        selectedCaloriesText.setText("已选" + calories + "千卡");
    }

    @Override
    public void onSearchClicked() {
        Bundle bundle = new Bundle();
        // The fragment's current selection is pulled in before launching. Request code 23022
        // matches the onActivityResult case that reads "selected_food" back.
        selectedBeans = foodFragment.getSelectStorageBeans();
        bundle.putParcelableArrayList("selected_food", selectedBeans);
        bundle.putInt("food_type", foodType.getTypeId());
        StudyRouter.getInstance(this).showActivityForResult(
                this, 23022, 23022,
                bundle);
    }
}
