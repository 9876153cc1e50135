/*
 * Drives a tabbed picker that collects food, sport or drug entries into one shared selectedBeans
 * list and then saves or returns them. onCreate reads the intent extras and then calls initViews,
 * which fills three parallel lists (fragment class, tab title, "from" tag) and adds one tab per
 * index. The fragments change the selection through setRedNum and getStorageBeans, and each change
 * refreshes the bottom tips and badge. Confirming calls saveAndFinish, which turns the selection
 * into ModelFood, ModelSport or ModelDrug objects. In task mode it writes them to the database;
 * otherwise it hands them back as an activity result.
 */
package com.mirelor.study.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import app.util.StringUtils;
import app.util.CommonUtils;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.BadgeView;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.db.bean.StorageBean;
import com.mirelor.data.main.DrugRecordFragment;
import com.mirelor.data.main.FamiliarFoodFragment;
import com.mirelor.data.main.SportDrugFragment;
import com.mirelor.renbevex.db.bean.ModelDrug;
import com.mirelor.renbevex.db.bean.ModelFood;
import com.mirelor.renbevex.db.bean.ModelSport;
import com.mirelor.renbevex.db.model.DrugType;
import com.mirelor.renbevex.db.model.FoodType;
import com.mirelor.renbevex.db.model.FromType;
import com.mirelor.renbevex.db.model.ToType;
import com.mirelor.task.bean.ModelDrugLog;
import com.umeng.analytics.MobclickAgent;

import app.cgm.db.CgmDbManager;

import java.util.ArrayList;
import java.util.List;

import app.data.query.DataQueryHelper;
import app.data.query.DrugTable;
import app.data.query.StorageDao;

import app.study.SourceTypes;
import app.study.StudyRouter;

import app.prefs.AppSettings;

import app.analytics.SyncClient;

import app.timepoint.TimePointHelper;

/**
 * 类型选择分类，根据不同传入参数显示不同的标签页
 */
public class TabHostActivity extends BaseActivity implements OnClickListener {

    /**
     * A fragment registers this through setChangeListener. It receives change(true) when the right
     * icon leaves default mode, and change(false) when default mode is restored by the icon, the
     * back button or resetLayout.
     */
    public interface ChangeListener {
        void change(boolean isChange);
    }

    /**
     * Created only in initViews for the drug sources, so it stays null for food and sport.
     * buildModelsFromBeans fills it.
     */
    private ArrayList<ModelDrug> drugList;
    private LinearLayout recommendLayout;

    private FragmentTabHost tabHost; // 主容器
    private Context context;
    private AppContext appContext;
    private Button confirmButton; // 底部确定按钮
    /**
     * Replaced in onCreate by the "from" extra. The tab-change listener also overwrites it with
     * the tag of the selected tab, so the save path branches on the tag of the tab shown last.
     */
    private String fromSource = "from_drugs_detail";// 上个界面信息

    /**
     * Unit shown in the bottom tips. No initViews branch sets it for "from_drugs_detail", so it
     * stays null there.
     */
    private String unitLabel;
    /**
     * The selection shared with the fragments. It is created in onCreate before initViews, and
     * getStorageBeans hands out this same list.
     */
    private ArrayList<StorageBean> selectedBeans;
    /**
     * Beans passed in through the "storageBean" extra. They join selectedBeans only at save time,
     * and only when findDuplicate finds no match.
     */
    private ArrayList<StorageBean> initialBeans;
    private ArrayList<StorageBean> resultBeans;
    /**
     * Rebuilt by loadDrugsForLog and broadcast by showDrugTab.
     */
    private ArrayList<StorageBean> drugShowList;
    /**
     * 药物通用名
     */
    private String generalName;
    /**
     * 底部布局
     */
    private RelativeLayout bottomLayout;
    /**
     * 选择提示
     */
    private TextView selectTipsView;
    private BadgeView badgeView;
    /**
     * Kept in step with fromTags and tabTitles: index i of each list describes tab i. The title
     * also serves as the tab id.
     */
    private List<Class> fragmentClasses = new ArrayList<Class>();
    private List<String> fromTags = new ArrayList<String>();
    private List<String> tabTitles = new ArrayList<String>();

    /**
     * 是否默认模式
     */
    private boolean isDefaultMode = true;
    private ChangeListener changeListener;
    private String pageTitle = "药物";

    private ArrayList<ModelDrugLog> drugLogs;
    /**
     * Tab selected after the tabs are built. initViews and onActivityResult change it per source.
     */
    private int currentTabIndex = 0;

    /**
     * 自定义食物的个数
     */
    private int customFoodCount = 0;
    /**
     * Holds only the most recent model built; each one is also appended to foodList.
     */
    private ModelFood currentFood;//食物模型
    private ModelSport currentSport;
    private ArrayList<ModelFood> foodList;
    private ArrayList<ModelSport> sportList;
    /**
     * -1 means the intent carried no "Data_Time" extra.
     */
    private long dataTime=-1;//添加数据类型的数据时间
    private ModelDrug currentDrug;

    /**
     * 模型化设置数据
     */
    private void buildModelsFromBeans(String from){

        // Marks the already-selected beans as frequent before the initial beans are appended, so
        // initial beans that were never selected are not marked.
        addFrequentBeans();
        if(initialBeans!=null) {
            for (StorageBean storageBean : initialBeans) {
                StorageBean dupStorage = findDuplicate(storageBean);
                if (dupStorage == null) {
                    selectedBeans.add(storageBean);
                }
            }
        }

        // A bean becomes a food only for food sources and type 1. It becomes a sport when the
        // argument is "from_add_sport" and the type is 2. It becomes a drug for drug sources and
        // type 3 or 4. When fromSource is a food type, the sport and drug branches are never
        // reached, whatever the bean's type.
        for(StorageBean bean:selectedBeans){
            String unit = bean.getValue();
            if(SourceTypes.isFoodType(fromSource)) {
                if (bean.getType() == CommonUtils.parseStringtoInt("1")) {
                    currentFood = new ModelFood();
                    currentFood.setDid(bean.getDid()+"");
                    currentFood.setName(bean.getName());
                    currentFood.setPic(bean.getImageurl());
                    currentFood.setUnit(bean.getUnit());
                    currentFood.setCaloric(CommonUtils.parseStringtoInt(bean.getCalories()));
                    currentFood.setValue(CommonUtils.parseStringtoFloat(unit));
                    currentFood.setGlycemicIndex(bean.getGlycemicIndex());
                    currentFood.setRemark(bean.getRemark());
                    currentFood.setUid(bean.getFromuser());
                    // The food's data time comes from the "Data_Time" extra, or -1 when there is
                    // none.
                    dataTime = getIntent().getLongExtra("Data_Time", -1);
                    if (dataTime != -1) {
                        currentFood.setDataTime(dataTime);
                    } else {
                        currentFood.setDataTime(-1);
                    }
                    // Beans in the custom-food storage class become user foods; all other foods
                    // are marked Default.
                    String typeString = getResources().getString(R.string.custom_food);
                    if(typeString.equals(bean.getStorageClass())){
                        currentFood.setFromType(FromType.User);
                    }else{
                        currentFood.setFromType(FromType.Default);
                    }
                    foodList.add(currentFood);
                }
            }else if("from_add_sport".equals(from) && bean.getType() == CommonUtils.parseStringtoInt("2")){
                currentSport = new ModelSport();
                currentSport.setDid(bean.getDid()+"");
                currentSport.setName(bean.getName());
                currentSport.setUid(bean.getFromuser());
                // The sport time string is parsed as a float and truncated, and an empty string
                // counts as 0. For example, "30.5" gives a duration of 30.
                currentSport.setDuration((int)Float.parseFloat(TextUtils.isEmpty(bean.getSportTime()) ? "0" : bean.getSportTime()));
                currentSport.setCaloric(CommonUtils.parseStringtoInt(bean.getCalories()));
                // A negative did marks an entry the user created; otherwise the model keeps its
                // default from-type.
                if(bean.getDid()<0){
                    currentSport.setFromType(FromType.User);
                }
                sportList.add(currentSport);
            }
            else if(SourceTypes.isDrugType(fromSource)
                    && (bean.getType()==CommonUtils.parseStringtoInt("3") || bean.getType() == CommonUtils.parseStringtoInt("4"))){
                currentDrug = new ModelDrug();
                currentDrug.setDid(bean.getDid()+"");
                currentDrug.setUid(bean.getFromuser());
                dataTime = getIntent().getLongExtra("Data_Time", -1);
                currentDrug.setDataTime(dataTime);
                generalName = bean.getGeneralname();
                currentDrug.setName(generalName);
                // Maps the storage class to a drug type. Oral or "Drugs" means hypoglycemic, the
                // gout class means UA, the Glp_1 resource text means Glp_1, and any other class
                // falls back to Insulin.
                if("口服药".equals(bean.getStorageClass()) || "Drugs".equals(bean.getStorageClass())){
                    currentDrug.setDrugType(DrugType.Hypoglycemic);
                }else if("痛风药品".equals(bean.getStorageClass())){
                    currentDrug.setDrugType(DrugType.UA);
                }else if(appContext.getString(DrugType.Glp_1.getResId()).equals(bean.getStorageClass())){
                    currentDrug.setDrugType(DrugType.Glp_1);
                }else{
                    currentDrug.setDrugType(DrugType.Insulin);
                }
                if(bean.getDid()<0){
                    currentDrug.setFromType(FromType.User);
                }

                currentDrug.setToType(ToType.To_Data);
                // The dose count comes from the bean's value string.
                currentDrug.setCount(CommonUtils.parseStringtoFloat(unit));
                drugList.add(currentDrug);
            }
        }
    }

    /**
     * Records each selected bean's did as frequently used in the storage DAO.
     */
    private void addFrequentBeans() {
        for (StorageBean storageBean : selectedBeans) {
            StorageDao.getInstance(appContext).addFrequent(storageBean.getDid());
        }
    }

    /**
     * The tab shown is always index 1; the argument only chooses which drugLogs entry
     * loadDrugsForLog reads. The rebuilt list is then broadcast with code 102 under
     * "show_drug_list".
     */
    private void showDrugTab(int currentTabIndex) {
        this.currentTabIndex = 1;
        tabHost.setCurrentTab(1);//1表示第二个Tab（开始为0）
        loadDrugsForLog(currentTabIndex);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("show_drug_list", drugShowList);
        UIBroadcastReceiver.sendBroadcast(TabHostActivity.this, 102, bundle);
    }

    /**
     * For each drug in the chosen log, finds the first oral-medicine bean whose general name
     * equals the drug name. It marks that bean selected, sets its value to the drug count and adds
     * it to drugShowList. It adds the bean to selectedBeans unless a selected bean already has
     * that general name. If position is past the end of drugLogs, the list stays empty.
     */
    private void loadDrugsForLog(int position) {
        drugShowList = new ArrayList<StorageBean>();
        ArrayList<StorageBean> oralMedicineBeans = StorageDao.getInstance(TabHostActivity.this).getALLBeansByClass("口服药");


        if (drugLogs.size() > position) {
            ModelDrugLog log = drugLogs.get(position);
            for (int i = 0; i < log.getLogs().size(); i++) {
                ModelDrug model = log.getLogs().get(i);
                for (StorageBean storageBean : oralMedicineBeans) {
                    if (storageBean.getGeneralname().equals(model.getName())) {
                        storageBean.setIsSelected(true);
                        storageBean.setValue(model.getCount()+"");
                        drugShowList.add(storageBean);
                        boolean dupFlag = false;
                        for (StorageBean selectedBean : selectedBeans) {
                            if (selectedBean.getGeneralname().equals(model.getName())) {
                                dupFlag = true;
                                break;
                            }
                        }

                        if (dupFlag == false) {
                            selectedBeans.add(storageBean);
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * create tab indicator.
     */
    private View createTabIndicator(String label, int icon, boolean bottomHide) {
        // Inflates a fresh indicator for every tab. An icon id of 0 sets no top drawable.
        FrameLayout view = (FrameLayout) getLayoutInflater().inflate(R.layout.textview_tab, null);
        TextView textView = (TextView) view.findViewById(R.id.tab_title);

        textView.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        textView.setText(label);

        // initViews passes true when there is only one tab, which hides the tab strip's single
        // indicator.
        if (!bottomHide) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }


        return view;
    }

    /**
     * Must run after onCreate has set appContext, selectedBeans and fromSource, because each
     * branch picks its tabs and unit from fromSource. A source that matches no branch gets no
     * tabs.
     */
    private void initViews() {


        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        bottomLayout.setOnClickListener(this);

        confirmButton = (Button) findViewById(R.id.confirm_selected_button);

        selectTipsView = (TextView) findViewById(R.id.select_tips);

        tabHost = (FragmentTabHost) findViewById(R.id.tabhost);
        // Fragments for every tab are placed in the tv_container view.
        tabHost.setup(appContext, getSupportFragmentManager(), R.id.tv_container);
        tabHost.getTabWidget().setDividerDrawable(R.color.tabbar_divider_vertical);


        // Food gets a single tab tagged "from_add_familiar_food".
        if (fromSource.equals("from_add_food")) {
            foodList=new ArrayList<ModelFood>();
            unitLabel = getResources().getString(R.string.count);// 单位
            bottomLayout.setVisibility(View.VISIBLE);

            fragmentClasses.add(FamiliarFoodFragment.class);
            tabTitles.add(getResources().getString(R.string.more_food));
            fromTags.add("from_add_familiar_food");

        } else if (fromSource.equals("from_add_drug")) {

            unitLabel = getResources().getString(R.string.pills);
            drugList=new ArrayList<ModelDrug>();
            bottomLayout.setVisibility(View.VISIBLE);
            // Index 1 is the hypoglycemic tab in initDrugTabs, and "from_add_insulin" below starts
            // on tab 0.
            currentTabIndex = 1;
            initDrugTabs();
        } else if (fromSource.equals("from_add_insulin")) {
            unitLabel = getResources().getString(R.string.pills);
            drugList=new ArrayList<ModelDrug>();
            bottomLayout.setVisibility(View.VISIBLE);
            currentTabIndex = 0;
            initDrugTabs();
        } else if (fromSource.equals("from_add_sport")) {

            sportList=new ArrayList<ModelSport>();
            unitLabel = getResources().getString(R.string.time_unit);
            bottomLayout.setVisibility(View.VISIBLE);

            foodList=new ArrayList<ModelFood>();
            fragmentClasses.add(SportDrugFragment.class);
            tabTitles.add(getResources().getString(R.string.more_food));
            fromTags.add("from_add_sport");

        } else if (fromSource.equals("from_drugs_detail")) {
            // This source builds the drug tabs and the drug list but sets no unit label and leaves
            // the bottom bar as laid out; onResume skips the selection tips for it.
            drugList=new ArrayList<ModelDrug>();
            initDrugTabs();
        } else if (fromSource.equals("from_add_ua")) {
            unitLabel = getResources().getString(R.string.pills);
            drugList=new ArrayList<ModelDrug>();
            bottomLayout.setVisibility(View.VISIBLE);
            initUaTabs();
        } else if (fromSource.equals("from_add_drug_all")) {
            unitLabel = getResources().getString(R.string.pills);
            drugList=new ArrayList<ModelDrug>();
            bottomLayout.setVisibility(View.VISIBLE);
            currentTabIndex = 1;
            initAddDrugAllTabs();
        }

        // Only the first two tabs map back to a tag. Selecting the third or fourth tab leaves
        // fromSource at its previous value. TabHost also calls this on the selection it makes when
        // the first tab is added, so fromSource changes to a tab tag while initViews is still
        // running.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {
                if (tabId.equals(tabTitles.get(0))) {
                    fromSource = fromTags.get(0);
                } else if (tabId.equals(tabTitles.get(1))) {
                    fromSource = fromTags.get(1);
                }
            }
        });

        // Each fragment receives its own tag as the "from" argument. This lets several
        // SportDrugFragment tabs show different categories.
        for (int i = 0; i < fragmentClasses.size(); i++) {
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTitles.get(i)).setIndicator(
                    createTabIndicator(tabTitles.get(i), 0, fragmentClasses.size() == 1));
            Bundle args = new Bundle();
            args.putString("from", fromTags.get(i));
            tabHost.addTab(tabSpec, fragmentClasses.get(i), args);
        }
        tabHost.setCurrentTab(currentTabIndex);


        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndFinish();
            }
        });

        // Non-Chinese locales get a smaller 16sp tip text.
        if (CommonUtils.isNotChinese(this)) {
            selectTipsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
        selectTipsView.setText(getString(R.string.select_tips, unitLabel));
    }

    /**
     * When merging is turned off for the active user, the data is returned unchanged and isNewData
     * stays true. Otherwise the latest entry at the same time point is looked up, with type 1 for
     * UA and 0 for everything else. When one is found, the new records are merged into it and
     * isNewData becomes false. When none is found, a record-only entry with the same did is tried,
     * and failing that the input is returned as is.
     */
    private ModelData mergeWithExisting(ModelData data) {
        if (!AppSettings.getInstance(appContext).getIsMergeData(appContext.getActiveUser().getSn())) {
            return data;
        }
        DataQueryHelper dataQueryHelper = DataQueryHelper.getInstance(appContext);
        ModelData mergedData = null;
        if ("from_add_ua".equals(fromSource)) {
            mergedData = dataQueryHelper.getLatestDataByTimePointAndType(appContext.getActiveUser().getSn(), data.getTimePoint(), data.getDataTime(), 1);
        } else {
            mergedData = dataQueryHelper.getLatestDataByTimePointAndType(appContext.getActiveUser().getSn(), data.getTimePoint(), data.getDataTime(), 0);
        }
        //如果没有新数据，则根据添加的数据生成
        if (mergedData == null) {
            ModelData localData;
            if ("from_add_ua".equals(fromSource)) {
                localData = dataQueryHelper.getDataOnlyRecordByPointAndType(appContext.getActiveUser().getSn(), data.getTimePoint(), data.getDataTime(), data.getDid(), 1);
            } else {
                localData = dataQueryHelper.getDataOnlyRecordByPointAndType(appContext.getActiveUser().getSn(), data.getTimePoint(), data.getDataTime(), data.getDid(), 0);
            }


            if (localData != null) {
                isNewData = false;
                mergedData = dataQueryHelper.mergeRecordToData(localData, data, true);
                mergedData.markModify();
            } else {
                return data;
            }

        } else {
            isNewData = false;
            mergedData = dataQueryHelper.mergeRecordToData(data, mergedData, false);
            mergedData.markModify();
        }

        return mergedData;
    }

    /**
     * Read by saveAndFinish to choose between insertData and updateData; only mergeWithExisting
     * clears it.
     */
    private boolean isNewData = true;

    /**
     * Matches on name alone when the bean has no general name, on general name alone when it has
     * no name, or on both when it has both. A bean with neither field never matches. Returns the
     * first matching selected bean.
     */
    private StorageBean findDuplicate(StorageBean storageBean) {
        for (StorageBean existsBean : selectedBeans) {
            if (!StringUtils.isEmpty(storageBean.getName()) && storageBean.getName().equals(existsBean.getName()) && StringUtils.isEmpty(storageBean.getGeneralname())) {
                return existsBean;
            } else if (!StringUtils.isEmpty(storageBean.getGeneralname()) && storageBean.getGeneralname().equals(existsBean.getGeneralname()) && StringUtils.isEmpty(storageBean.getName())) {
                return existsBean;
            } else if (!StringUtils.isEmpty(storageBean.getGeneralname()) && storageBean.getGeneralname().equals(existsBean.getGeneralname()) && !StringUtils.isEmpty(storageBean.getName()) && storageBean.getName().equals(existsBean.getName())) {
                return existsBean;
            }
        }
        return null;
    }

    /**
     * 将数据添加或合并到selectedBeans，并返回是否为新增总数量
     * @param storageBean 数据实体
     * @param replaceMode 是否替换
     * @return 是新增数据总数++count
     */
    private boolean addOrMergeBean(StorageBean storageBean, boolean replaceMode) {
        // Custom foods are matched by image URL. On a match in replace mode, remark, name and
        // glycemic index are copied. On no match, an element already in the list is put back in
        // its own slot, and otherwise the bean is appended. Other beans match by the same name
        // rules as findDuplicate plus an equal did. An empty list skips the loop and appends.
        // Returns true only when the list grows.
        for (StorageBean existsBean : selectedBeans) {
            //自定义食物
            if (getString(R.string.custom_food).equals(storageBean.getStorageClass())) {

                if (!StringUtils.isEmpty(storageBean.getImageurl()) && storageBean.getImageurl().equals(existsBean.getImageurl())) {
                    if (replaceMode) {
                        existsBean.setRemark(storageBean.getRemark());
                        existsBean.setName(storageBean.getName());
                        existsBean.setGlycemicIndex(storageBean.getGlycemicIndex());
                    }
                    return false;//已经存在的数据是 不是新增数据++count
                } else {
                    if (selectedBeans.contains(storageBean)) {
                        // indexOf, remove and add at the same index swap the passed instance into
                        // the slot of the equal element, leaving the order unchanged.
                        int index = selectedBeans.indexOf(storageBean);
                        selectedBeans.remove(storageBean);
                        selectedBeans.add(index, storageBean);
                        return false;//位置变了 不是新增数据++count
                    } else {
                        selectedBeans.add(storageBean);
                        return true;
                    }
                }

            }
            //除了食物之外
            else {

                // Unlike findDuplicate, every rule here also needs the dids to be equal.
                if (!StringUtils.isEmpty(storageBean.getName()) && storageBean.getName().equals(existsBean.getName()) && StringUtils.isEmpty(storageBean.getGeneralname()) && existsBean.getDid() == storageBean.getDid()) {
                    mergeBeanFields(replaceMode, storageBean, existsBean);
                    return false;//已经存在的数据不是新增数据++count
                } else if (!StringUtils.isEmpty(storageBean.getGeneralname()) && storageBean.getGeneralname().equals(existsBean.getGeneralname()) && StringUtils.isEmpty(storageBean.getName()) && existsBean.getDid() == storageBean.getDid()) {
                    mergeBeanFields(replaceMode, storageBean, existsBean);
                    return false;//已经存在的数据不是新增数据++count
                } else if (!StringUtils.isEmpty(storageBean.getGeneralname()) && storageBean.getGeneralname().equals(existsBean.getGeneralname()) && !StringUtils.isEmpty(storageBean.getName()) && storageBean.getName().equals(existsBean.getName()) && existsBean.getDid() == storageBean.getDid()) {
                    mergeBeanFields(replaceMode, storageBean, existsBean);
                    return false;//已经存在的数据不是新增数据++count
                }
            }
        }

        //新增数据完全满足
            selectedBeans.add(storageBean);
            // Reached when no existing bean matched, including when the list was empty.
            return true;//数据是 新增数据
    }

    private void initAddDrugAllTabs() {
        // Three SportDrugFragment tabs are told apart only by their tags: insulin, hypoglycemic
        // and UA. The fourth tab shows drug history.
        fragmentClasses.add(SportDrugFragment.class);
        fragmentClasses.add(SportDrugFragment.class);
        fragmentClasses.add(SportDrugFragment.class);
        fragmentClasses.add(DrugRecordFragment.class);

        tabTitles.add(getResources().getString(R.string.IDD_NEWDRUG_INSULINS));
        tabTitles.add(getResources().getString(R.string.IDD_NEWDRUG_HYPOLGLYCEMICS));
        tabTitles.add(getResources().getString(R.string.CustomTitle_UAMedicine));
        tabTitles.add(getResources().getString(R.string.Drug_History));

        fromTags.add("from_add_insulin");
        fromTags.add("from_add_drug");
        fromTags.add("from_add_ua");
        fromTags.add("from_add_drug_record");
    }


    private void initDrugTabs() {

        // Insulin, hypoglycemic and history tabs, with the tag at each index matching the title at
        // the same index.
        fragmentClasses.add(SportDrugFragment.class);
        fragmentClasses.add(SportDrugFragment.class);
        fragmentClasses.add(DrugRecordFragment.class);

        tabTitles.add(getResources().getString(R.string.IDD_NEWDRUG_INSULINS));
        tabTitles.add(getResources().getString(R.string.IDD_NEWDRUG_HYPOLGLYCEMICS));
        tabTitles.add(getResources().getString(R.string.Drug_History));

        fromTags.add("from_add_insulin");
        fromTags.add("from_add_drug");

        fromTags.add("from_add_drug_record");
    }

    /**
     * 保存所选数据并关闭界面
     */
    private void saveAndFinish() {
        // The intent receives selectedBeans before buildModelsFromBeans runs.
        setRecommendLayoutInVisible();

        Intent intent = new Intent();

        intent.putParcelableArrayListExtra("storageBean", selectedBeans);
        buildModelsFromBeans(fromSource);

        // A "Data_Time" extra other than -1 also switches to task mode.
        if (!fromTask) {
            dataTime = getIntent().getLongExtra("Data_Time", -1);
            if (dataTime != -1) {
                fromTask = true;
            }
        }

        if (fromTask) {
            // With a data time, only drugList is written, and each model's uid is set to the
            // active user first. The activity then closes without setting a result.
            if (dataTime > -1) {
                if(drugList != null && drugList.size()!=0) {

                    for (ModelDrug model : drugList) {
                        model.setUid(appContext.getActiveUser().getSn());
                    }
                    ArrayList<ModelDataBase> modelDataBases = new ArrayList<ModelDataBase>();
                    modelDataBases.addAll(drugList);
                    CgmDbManager.getInstance(context).addModelDataBaseArrWithTable(modelDataBases, DrugTable.AUTHORITY_URI);
                }
                finish();
                return;
            } else {
                // Without a data time, one ModelData is built at the current time point, with the
                // meal type derived from that time point. It gets the list that matches the
                // source.
                ModelData data = new ModelData();
                data.setUid(appContext.getActiveUser().getSn());
                data.setTimePoint(TimePointHelper.getCurrentTimePoint(getBaseContext(),appContext.getActiveUser().getSn()));
                data.setFoodType(FoodType.getFoodTypeByTypeId(data.getTimePoint().getFoodPoint()));
                if(SourceTypes.isFoodType(fromSource)) {
                    data.getFoodList().addAll(foodList);
                }else if(SourceTypes.isDrugType(fromSource)){
                    data.getDrugList().addAll(drugList);
                }else if("from_add_sport".equals(fromSource)){
                    data.getSportList().addAll(sportList);
                }
                if ("from_add_ua".equals(fromSource)) {
                    // Type 1 matches the type mergeWithExisting queries for UA.
                    data.setDataType(1);
                }
                //如果要合并本地数据
                data.markModify();
                // Merging may swap in an existing entry, which changes isNewData before the
                // insert-or-update choice on the next line.
                data = mergeWithExisting(data);
                long id = isNewData ? DataQueryHelper.getInstance(getBaseContext()).insertData(data, true) :
                        DataQueryHelper.getInstance(getBaseContext()).updateData(data, true);

                // Sync events and the refresh broadcast are sent only when the write returned a
                // positive id.
                if (id > 0) {
                    SyncClient.sendSyncEvent(getBaseContext(), 31012, appContext.getActiveUser().getSn(), true, true);
                    SyncClient.sendSyncEvent(getBaseContext(), 5012, appContext.getActiveUser().getSn(), true, false);
                    if(SourceTypes.isFoodType(fromSource)){
                        UIBroadcastReceiver.sendBroadcast(getBaseContext(), 83, null);
                    }else if(SourceTypes.isDrugType(fromSource)){
                        UIBroadcastReceiver.sendBroadcast(getBaseContext(), 84, null);
                    }else if("from_add_sport".equals(fromSource)){
                        UIBroadcastReceiver.sendBroadcast(getBaseContext(), 85, null);
                    }

                }

            }
        } else {
            // Outside task mode, the models go back as "add_datas" with result code 23006, along
            // with the current fromSource.
            if(SourceTypes.isFoodType(fromSource)){
                MobclickAgent.onEvent(this,"c241");
                intent.putParcelableArrayListExtra("add_datas",foodList);
            }
            else if(SourceTypes.isDrugType(fromSource)){
                MobclickAgent.onEvent(this,"c245");
                intent.putParcelableArrayListExtra("add_datas",drugList);
            }
            else if("from_add_sport".equals(fromSource)){
                intent.putParcelableArrayListExtra("add_datas",sportList);
                MobclickAgent.onEvent(this,"c243");
            }
            intent.putExtra("from", fromSource);
            setResult(23006, intent);
        }
        finish();
    }


    /**
     * In default mode it shows a search icon that leaves default mode. Otherwise it shows a badge
     * icon that returns to default mode. Each click flips isDefaultMode and calls this method
     * again to redraw the icon. Only the badge icon shows the selection count.
     */
    private void updateRightIcon() {
        if (isDefaultMode) {
            setRightIcon(R.string.search_back, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(TabHostActivity.this, "c39");
                    isDefaultMode = false;
                    updateRightIcon();
                    if (changeListener != null) {
                        changeListener.change(true);
                    }
                }
            }, true);

        } else {
            badgeView = setRightSmallerIconWithNumber(R.drawable.food_result_btntipbutton_default, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    isDefaultMode = true;
                    updateRightIcon();
                    if (changeListener != null) {
                        changeListener.change(false);
                    }
                }
            }, true);
            if (selectedBeans != null && selectedBeans.size() > 0) {
                badgeView.setText(String.valueOf(selectedBeans.size()));
            }
        }
    }

    /**
     * UA has a single tab, so its indicator is hidden.
     */
    private void initUaTabs() {

        fragmentClasses.add(SportDrugFragment.class);

        tabTitles.add(getResources().getString(R.string.cgm_gcm_diabetes));

        fromTags.add("from_add_ua");
    }

    /**
     * 合并对象
     */
    private void mergeBeanFields(boolean replaceMode, StorageBean storageBean, StorageBean dupStorage) {
        //替换模式，更新字段
        if (replaceMode) {
            // Only replace mode copies sport time, calories and value onto the matched bean; the
            // match itself is kept either way.
            dupStorage.setSportTime(storageBean.getSportTime());
            dupStorage.setCalories(storageBean.getCalories());
            dupStorage.setValue(storageBean.getValue());
        }
    }
    /**
     * The drug-explanation link appears only for drug, insulin and UA. The search/badge icon
     * appears only for the three food sources.
     */
    private void refreshTitleBar() {
        setTitle(pageTitle);
        setTitleColor(getResources().getColor(R.color.view_text_title_color));
        boolean rightViewShown = "from_add_drug".equals(fromSource)
                || "from_add_food".equals(fromSource)
                || "from_add_familiar_food".equals(fromSource)
                || "from_add_custom_food".equals(fromSource)
                || "from_add_insulin".equals(fromSource)
                || "from_add_sport".equals(fromSource)
                || "from_add_ua".equals(fromSource);
        if (rightViewShown) {
            if (fromSource.equals("from_add_drug") || fromSource.equals("from_add_insulin") || fromSource.equals("from_add_ua")) {
                setRightText("药物说明",true, new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        StudyRouter.getInstance(TabHostActivity.this).showActivity(23004);//药物说明
                    }
                });
            }
        }

        if ("from_add_food".equals(fromSource)
                || "from_add_familiar_food".equals(fromSource)
                || "from_add_custom_food".equals(fromSource)) {
            updateRightIcon();
        }

    }

    public int getCustomFoodCount() {
        return customFoodCount;
    }

    public ArrayList<StorageBean> getStorageBeans() {
        return selectedBeans;
    }

    @Override
    protected void hidSoftToRun() {

    }

    /**
     * Handles only request code 5012. The local fromSource is the result's "from" extra and hides
     * the field. With position -1, the returned beans are marked selected and appended, and the
     * custom-food count grows by their number for food sources. Whenever the returned intent is
     * not null, the result is broadcast with code 56, even if its list is empty.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (intent == null) {
            return;
        }

        if (requestCode == 5012) {
            resultBeans = intent.getParcelableArrayListExtra("storageBean");
            String fromSource = intent.getStringExtra("from");
            int position = intent.getIntExtra("position", -1);
            if (resultBeans != null && resultBeans.size() > 0 && selectedBeans != null) {
                if (position == -1) {
                    for (StorageBean storageBean : resultBeans) {
                        storageBean.setIsSelected(true);
                    }
                    if (selectedBeans.addAll(resultBeans)) {
                        if (SourceTypes.isFoodType(this.fromSource)) {
                            customFoodCount += +resultBeans.size();
                        }
                    }
                }

                setSelectTips();
                // The food check uses the field; the drug checks use the result's own "from"
                // value.
                if(SourceTypes.isFoodType(this.fromSource)){
                    currentTabIndex = 1;
                }else if ("from_add_drug".equals(fromSource)){
                    currentTabIndex = 1;
                }else if ("from_add_insulin".equals(fromSource)){
                    currentTabIndex = 0;
                }

                tabHost.setCurrentTab(currentTabIndex);

            }
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("storageBean", resultBeans);
            bundle.putString("from", fromSource);
            bundle.putInt("position", position);

            UIBroadcastReceiver.sendBroadcast(TabHostActivity.this, 56, bundle);

        }
    }


    @Override
    public void onBackClick() {
        // While a fragment listens and the selection view is shown, back returns to default mode
        // instead of leaving.
        if (!isDefaultMode && changeListener != null) {
            resetLayout();
        } else {
            super.onBackClick();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both buttons hide the recommend layout after filling the drug tab; only the log
            // index passed differs.
            case R.id.one_click_fill:
                showDrugTab(0);
                MobclickAgent.onEvent(this, "c34201");
                if (recommendLayout != null && recommendLayout.isShown()) {
                    recommendLayout.setVisibility(View.GONE);
                }
                break;

            case R.id.one_click_recommend://一键推荐
                showDrugTab(1);
                MobclickAgent.onEvent(this, "c34201");

                if (recommendLayout != null && recommendLayout.isShown()) {
                    recommendLayout.setVisibility(View.GONE);
                }
                break;

            case R.id.bottom_layout:
                setRecommendLayoutInVisible();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // selectedBeans must exist before initViews, because the fragments and setSelectTips read
        // it.
        setContentView(LayoutInflater.from(this).inflate(R.layout.activity_tabhost, null));
        appContext = (AppContext) getApplicationContext();
        context=this;

        selectedBeans = new ArrayList<StorageBean>();
        setNeedBroadcast(true);
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            // Any missing extra leaves these fields null, and initViews then calls equals on
            // fromSource.
            fromSource = bundle.getString("from");
            pageTitle = bundle.getString("title");
            initialBeans = bundle.getParcelableArrayList("storageBean");
            customFoodCount = bundle.getInt("custom_food_count", 0);
            // Only the key's presence counts; its value is ignored.
            if(bundle.containsKey("from_task")) {
                fromTask = true;
            }
            if(bundle.containsKey("from_drug_show")) {
                fromDrugShow = bundle.getString("from_drug_show");
            }
        } else {
            fromSource = "from_drugs_detail";
            pageTitle = getResources().getString(R.string.drugs);
        }

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Same rule as onBackClick, applied to the hardware back key.
        if (keyCode == KeyEvent.KEYCODE_BACK && changeListener != null && !isDefaultMode) {
            resetLayout();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshTitleBar();
        // The tips are refreshed on every resume, so changes made while paused show up.
        if (!fromSource.equals("from_drugs_detail")) {
            if(selectedBeans!=null) {
                setSelectTips();
            }
        }

    }

    public void resetLayout() {
        // changeListener must be set; the callers in this class check it first.
        changeListener.change(false);
        isDefaultMode = true;
        updateRightIcon();
    }
    private String fromDrugShow = null;
    private boolean fromTask = false; // 是否从任务进入

    /**
     * 用历史用药记录替换已选数据并保存
     * @param modelData 历史数据
     */
    public void selectHistoryDrug(ModelData modelData) {
        if(selectedBeans != null) {
            selectedBeans.clear();
        }
        if(drugList!= null) {
            drugList.clear();
        }


        List<ModelDataBase> drugList = modelData.getDrugList();
        if(drugList != null) {
            for(ModelDataBase drug : drugList) {
                ModelDrug calDrug = (ModelDrug) drug;
                if( selectedBeans != null) {
                    StorageBean storageBean = new StorageBean();
                    storageBean = storageBean.getBean(appContext, calDrug);
                    this.selectedBeans.add(storageBean);
                }

            }
        }
        saveAndFinish();
    }

    public void setBottomVisible(int visible) {
        // Takes a View visibility constant.
        bottomLayout.setVisibility(visible);
    }

    public void setChangeListener(ChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public void setRecommendLayoutInVisible() {
        if (recommendLayout != null && recommendLayout.isShown()) {
            MobclickAgent.onEvent(context, "c34202");
            recommendLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 更新已选数据
     *
     * @param storageBean 变更的数据
     * @param from        变更来源
     * @param replaceMode 是否添加（否则移除）
     */
    public boolean setRedNum(StorageBean storageBean, String from, boolean replaceMode) {
        if (getResources().getString(R.string.custom_food).equals(storageBean.getStorageClass())) {
            if (replaceMode) {
                if (addOrMergeBean(storageBean, true)) {
                    customFoodCount++;
                }
            } else {
                if (selectedBeans.remove(storageBean)) {
                    customFoodCount--;
                }
            }
        } else {
            if (replaceMode) {
                addOrMergeBean(storageBean, true);
            } else {
                selectedBeans.remove(storageBean);
            }
        }
        setSelectTips();

        return true;

    }

    /**
     * Set select tips.
     */
    public void setSelectTips() {

        if (selectedBeans == null || selectedBeans.size() == 0) {
            confirmButton.setBackgroundColor(getResources().getColor(R.color.recommend_bottom_button_btn_cancel_background_color));
            selectTipsView.setTextColor(getResources().getColor(R.color.recommend_bottom_button_btn_cancel_background_color));
            confirmButton.setClickable(false);
            selectTipsView.setText(getString(R.string.select_tips, unitLabel));
            if (badgeView != null) {
                badgeView.setText(null);
            }
        } else {
            int counts = selectedBeans.size();

            //食物  药物
            confirmButton.setBackgroundColor(getResources().getColor(R.color.recommend_bottom_button_background_color));
            confirmButton.setClickable(true);
            selectTipsView.setTextColor(getResources().getColor(R.color.recommend_bottom_button_background_color));
            if (SourceTypes.isDrugType(fromSource)) {
                selectTipsView.setText(String.format(getResources().getString(R.string.recommend_select_drug_template),
                        counts, unitLabel));
                if (badgeView != null) {
                    badgeView.setText(String.valueOf(counts));
                    badgeView.doAnim(this);
                }
            } else {

                int calories = 0;
                for (StorageBean storageBean : selectedBeans) {
                    calories += CommonUtils.parseStringtoInt(storageBean.getCalories());
                }
                selectTipsView.setText(String.format(getResources().getString(R.string.recommend_select_tips_template),
                        counts, unitLabel, calories));
                if (badgeView != null) {
                    badgeView.setText(String.valueOf(counts));
                    badgeView.doAnim(this);
                }
            }
        }

    }

}
