/*
 * Collects the user's diabetes health profile (diabetes type, diagnosis year, treatment methods,
 * insulin scheme and, when the type value is 3, delivery type, last menstrual date and
 * pre-pregnancy weight) and forwards it to the next screen. onCreate loads the string arrays,
 * initViews binds the rows, grids and wheels, and initData fills them from the UserInfo stored for
 * the active user, so that order must hold. Every choice is written into the shared userInfo field
 * by onItemClick, getResult or the confirm buttons in onClick. setPanelExpanded keeps at most one
 * collapsible panel open. Submit checks the required fields, then hands the values to ModuleRouter
 * in a Bundle.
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
import com.mirelor.common.ui.SelectDateView;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.ImageWithText;
import com.mirelor.common.ui.views.WheelView;
import com.mirelor.common.ui.views.NumericWheelAdapter;
import com.mirelor.common.ui.views.WheelAdapter;
import com.mirelor.message.db.bean.TreatMethod;
import com.mirelor.user.db.bean.UserInfo;
import com.mirelor.user.db.bean.UserInsulinType;
import com.umeng.analytics.MobclickAgent;

import app.router.ModuleRouter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.database.UserDbManager;

/**
 * 描述:用户设置用户的身体状态,包括：
 * 1、糖尿病类型
 * 2、初次发病/诊断时间
 * 3、治疗方案
 * 4、糖尿病类型为妊娠糖尿病，还要填写分娩类型、最后一次月经日期、怀孕之前体重信息
 * Activity
 */
public class SetUserHealthStateActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        SelectDateView.OnResultListener, View.OnTouchListener, SelectDateView.OnDismissListener {
    private TextView headerText;

    /**
     * Set to this in onCreate and used as the Context for dialogs, adapters, TreatMethod lookups
     * and routing.
     */
    private Activity activity;

    private AppContext appContext;
    private UserDbManager userInfoManager;
    /**
     * Working copy that every selection handler edits and submit reads; it is loaded from the
     * database in initData, or created empty when the user has no stored record.
     */
    private UserInfo userInfo;

    /**
     * Assigned in initData and used for the analytics events, including the ones sent on back
     * navigation.
     */
    private Context activityContext;

    /**
     * Read from the "from_task" extra and passed on again at submit only when true.
     */
    private boolean fromTask;

    /**
     * Labels of the treatment grid; the last entry acts as an exclusive choice that onItemClick
     * scores as 10000 and that clears every other selection.
     */
    private String[] treatNames;
    /**
     * Labels of the diabetes type grid; a label is matched against dmTypeKeys to get the stored
     * type number.
     */
    private String[] dmTypeNames;
    private String[] gdmTypeNames;
    /**
     * Position i in this array corresponds to stored diabetes type i + 1, so a stored type of 0
     * means nothing is chosen yet.
     */
    private String[] dmTypeKeys;

    /**
     * Insulin grid labels; a grid position is turned into a stored id through
     * UserInsulinType.getUserInsulinTypeByIndex.
     */
    private String[] insulinNames;

    //子选项列表的布局
    private LinearLayout diagnosisPanel, weightPanel,datePanel;
    private LinearLayout gdmPanel;
    private GridView treatGrid, dmTypeGrid, insulinGrid, gdmTypeGrid;
    private WheelView yearWheel, weightIntWheel, weightDecimalWheel;
    private ScrollView scrollContainer;
    private float defaultWeight = 0;
    private ImageView iconView;
    private Button submitButton;

    private ImageWithText dmTypeItem, diagnosisItem, treatItem, insulinItem, gdmTypeItem, gdmDateItem,gdmWeightItem;

    /**
     * The only panel that starts open; onCreate calls setPanelExpanded with this value so the type
     * grid is visible first.
     */
    private boolean dmTypeExpanded = true;
    private boolean diagnosisExpanded = false;
    private boolean treatExpanded = false;
    private boolean insulinExpanded = false;
    //妊娠---分娩类型列表展示状态
    private boolean gdmTypeExpanded = false;
    //妊娠---月经日期列表展示状态
    private boolean gdmDateExpanded = false;
    //妊娠---体重日期列表展示状态
    private boolean gdmWeightExpanded = false;
    //疾病类型index
    private final int dmTypeIndex = 0;
    //诊断index
    private final int diagnosisIndex = 1;
    //治疗方案index
    private final int treatIndex = 2;
    //胰岛素注射方案
    private final int insulinIndex = 3;
    //gdm
    //分娩类型展示状态
    private final int gdmTypeIndex = 4;
    //gdm
    //月经日期列表Index
    private final int gdmDateIndex = 5;
    //gdm
    //体重日期列表Index
    private final int gdmWeightIndex = 6;

    //妊娠糖尿病
    private SelectDateView dateSelector;
    //治疗方案数值
    private int treatValue = 0;
    //诊断时间
    private int diagnosisYear = 0;

    /**
     * Starts as the incoming intent extras, or an empty Bundle when there are none, so values from
     * earlier steps travel on together with the ones added at submit.
     */
    private Bundle resultExtras;

    /**
     * Used only in initData to split the stored treatment description on commas and re-check the
     * matching grid cells.
     */
    private StringBuilder treatText = new StringBuilder();
    //所有治疗方案对应的keys
    private List<String> treatSelections = new ArrayList<>();

    /**
     * The string arrays must be loaded before initViews, because the adapters are built from them,
     * and initViews must run before initData, which writes into those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_user_health_state, null);
        setContentView(view);
        CommonUtils.setViewMargin(this, view);
        setTitle(getResources().getString(R.string.set_info_numberD, "5/9"));
        activity = this;

        dmTypeNames = getResources().getStringArray(R.array.treat_list);
        treatNames = getResources().getStringArray(R.array.treat_for_diabetes);
        // Copied into a list so that indexOf can turn a treatment label back into its grid
        // position.
        for (int j = 0; j < treatNames.length; j++) {
            treatSelections.add(treatNames[j]);
        }

        dmTypeKeys = getResources().getStringArray(R.array.dm_type_key);

        insulinNames = getResources().getStringArray(R.array.insulin_scheme_list);
        gdmTypeNames = getResources().getStringArray(R.array.gdm_delivery_type_list);

        initViews();
        initData();

        setPanelExpanded(dmTypeIndex, dmTypeExpanded);
        showClose(true);
    }

    private void initViews() {
        findViewById(R.id.state_container1).setBackgroundResource(R.drawable.list_bg_top_selector2);
        findViewById(R.id.line3).setBackgroundResource(R.drawable.list_bg_top_selector2);
        findViewById(R.id.diagnosis_container).setBackgroundResource(R.drawable.list_bg_top_selector2);
        findViewById(R.id.state_container5).setBackgroundResource(R.drawable.list_bg_top_selector2);
        headerText = (TextView) findViewById(R.id.tv_title_top);
        ((IconTextView) findViewById(R.id.left_button0)).setText(R.string.icon_arrow_up_small);
        ((IconTextView) findViewById(R.id.left_button00)).setText(R.string.icon_arrow_up_small);
        ((IconTextView) findViewById(R.id.left_button2)).setText(R.string.icon_arrow_up_small);
        ((IconTextView) findViewById(R.id.iv_gdmtype)).setText(R.string.icon_arrow_up_small);
        iconView = (ImageView) findViewById(R.id.iv_icon_action);
        iconView.setImageResource(R.drawable.icon_arrow_down);
        ((ImageView) findViewById(R.id.iv_icon_action0)).setImageResource(R.drawable.icon_arrow_down);
        ((ImageView) findViewById(R.id.iv_icon_action2)).setImageResource(R.drawable.icon_arrow_down);
        ((ImageView) findViewById(R.id.iv_icon_action3)).setImageResource(R.drawable.icon_arrow_down);
        ((ImageView) findViewById(R.id.iv_icon_action4)).setImageResource(R.drawable.icon_arrow_down);

        // The view ids do not follow the field names: the type row uses R.id.treat_item, the
        // treatment row uses R.id.insulin_item and the insulin row uses R.id.state_item5, and
        // onClick relies on exactly this pairing.
        dmTypeItem = (ImageWithText) findViewById(R.id.treat_item);
        diagnosisItem = (ImageWithText) findViewById(R.id.diagnosis_item);
        treatItem = (ImageWithText) findViewById(R.id.insulin_item);
        insulinItem = (ImageWithText) findViewById(R.id.state_item5);
        dmTypeItem.setLayoutType(6);
        diagnosisItem.setLayoutType(6);
        treatItem.setLayoutType(6);
        insulinItem.setLayoutType(6);

        diagnosisPanel = (LinearLayout) findViewById(R.id.year_panel);
        treatGrid = (GridView) findViewById(R.id.insulin_scheme_list);
        // Each grid gets its own TextItemAdapter, and all of them report to this Activity, whose
        // onItemClick tells them apart by the grid's id.
        TextItemAdapter treatAdapter = new TextItemAdapter(treatNames);
        treatGrid.setAdapter(treatAdapter);
        treatGrid.setOnItemClickListener(this);

        dmTypeGrid = (GridView) findViewById(R.id.diabetes_type_list);
        //向dmTypeGrid中关联适配器
        TextItemAdapter dmTypeAdapter = new TextItemAdapter(dmTypeNames);
        dmTypeGrid.setAdapter(dmTypeAdapter);
        dmTypeGrid.setOnItemClickListener(this);
        insulinGrid = (GridView) findViewById(R.id.insulin_list);
        TextItemAdapter insulinAdapter = new TextItemAdapter(insulinNames);
        insulinGrid.setAdapter(insulinAdapter);
        insulinGrid.setOnItemClickListener(this);

        yearWheel = (WheelView) findViewById(R.id.year_wheel);

        submitButton = (Button) findViewById(R.id.submit_button);

        // 跟gdm相关的布局
        gdmPanel = (LinearLayout) findViewById(R.id.pregnancy_panel);
        gdmTypeItem = (ImageWithText) findViewById(R.id.delivery_item);
        gdmDateItem = (ImageWithText) findViewById(R.id.menses_date_item);
        gdmWeightItem = (ImageWithText) findViewById(R.id.pregnancy_weight_item);
        gdmTypeItem.setLayoutType(6);
        gdmDateItem.setLayoutType(6);
        gdmWeightItem.setLayoutType(6);
        gdmTypeGrid = (GridView) findViewById(R.id.delivery_list);
        TextItemAdapter gdmTypeAdapter = new TextItemAdapter(gdmTypeNames);
        gdmTypeGrid.setAdapter(gdmTypeAdapter);
        gdmTypeGrid.setOnItemClickListener(this);
        datePanel = (LinearLayout) findViewById(R.id.date_panel);
        weightPanel = (LinearLayout) findViewById(R.id.weight_panel);
        // A picked date comes back through getResult, and dismissing the picker calls dismiss,
        // both of which close the date panel.
        dateSelector = (SelectDateView) findViewById(R.id.sdv_date_picker);
        dateSelector.setOnResultListener(this);
        dateSelector.setOnDisMissListener(this);
        weightIntWheel = (WheelView) findViewById(R.id.weight_wheel);
        weightDecimalWheel = (WheelView) findViewById(R.id.weight_decimal_wheel);
        weightIntWheel = (WheelView) findViewById(R.id.weight_wheel);
        weightDecimalWheel = (WheelView) findViewById(R.id.weight_decimal_wheel);
        weightIntWheel.setVisibleItems(3);
        weightDecimalWheel.setVisibleItems(3);

        //处理滚动代码冲突，此处的scrollContainer是当前Activity最外层的父控件scrollView
        scrollContainer = (ScrollView) findViewById(R.id.health_main_container);
        // Every wheel reports its touches to onTouch, so dragging a wheel does not scroll the
        // outer ScrollView.
        weightIntWheel.setOnTouchListener(this);
        weightDecimalWheel.setOnTouchListener(this);
        dateSelector.getMonthWheel().setOnTouchListener(this);
        dateSelector.getDayWheel().setOnTouchListener(this);
        dateSelector.getYearWheel().setOnTouchListener(this);
    }

    /**
     * Returns the 1-based type number for a label. For example, a match at array index 2 gives 3,
     * the value that shows the pregnancy panel. Returns -1 when nothing matches.
     */
    private int findDmTypeIndex(String itemString) {
        for (int i = 0; i < dmTypeKeys.length; i++) {
            if (dmTypeKeys[i].equals(itemString)) {
                return i + 1;
            }
        }
        return -1;
    }

    /**
     * Builds the two weight wheels and seeds them from the stored pre-pregnancy weight, or from
     * 50.0 kg when there is none.
     */
    private void setupWeightWheels() {
        // Item i shows i + 10, so the 191 items cover 10 to 200; the weight confirm button adds
        // the same 10 back.
        WheelAdapter intAdapter = new WheelAdapter() {
            @Override
            public String getItem(int index) {
                return String.valueOf(index + 10);
            }

            @Override
            public int getItemsCount() {
                return 200 - 10 + 1;
            }

            @Override
            public int getMaximumLength() {
                return 3;
            }
        };
        // Ten items that show the tenths digit as ".0kg" through ".9kg".
        WheelAdapter decimalAdapter = new WheelAdapter() {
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
        weightDecimalWheel.setItemsTextSize(R.dimen.big_text_size);
        weightIntWheel.setItemsTextSize(R.dimen.big_text_size);

        weightDecimalWheel.setWheelItemHeight(R.dimen.wheel_view_item_height);
        weightIntWheel.setWheelItemHeight(R.dimen.wheel_view_item_height);

        weightIntWheel.setAdapter(intAdapter);
        weightDecimalWheel.setAdapter(decimalAdapter);

        // Seeds the wheels from the stored weight. For 58.5, the integer wheel is set to item 48
        // (58 - 10), endIndex is 585, and 585 - 580 gives decimal item 5.
        if (userInfo != null && userInfo.getGdmWeight() > 0) {
            float decimalInt = userInfo.getGdmWeight();
            float v = ((float) Math.round(decimalInt * 100)) / 100;
            weightIntWheel.setCurrentItem((int) userInfo.getGdmWeight() - 10);
            int endIndex = (int) (v * 10);
            int l = endIndex - (int)userInfo.getGdmWeight() * 10;
            weightDecimalWheel.setCurrentItem(l);
        } else {
            // No stored weight: item 40 shows 50 and the decimal wheel shows .0.
            weightIntWheel.setCurrentItem(50 - 10);
            weightDecimalWheel.setCurrentItem(0);
        }
    }

    /**
     * Configures the diagnosis wheel and positions it from the year count shown in the diagnosis
     * row. It must run after initData has set that row's text.
     */
    private void setupYearWheel() {
        yearWheel = (WheelView) findViewById(R.id.year_wheel);
        yearWheel.setOnTouchListener(this);
        yearWheel.setWheelItemHeight(R.dimen.wheel_view_big_item_height);
        yearWheel.setItemsTextSize(R.dimen.big_text_size);
        yearWheel.setValueTextSize(R.dimen.big_text_size);
        yearWheel.setVisibleItems(3);
        yearWheel.setCenterDrawable(R.drawable.wheel_val_holo2);
        yearWheel.setLabel("");
        yearWheel.setValueTextColor(getResources().getColor(R.color.white));
        yearWheel.setItemsTextColor(getResources().getColor(R.color.black));
        // Item index 0 is 1900 and the last item is the current year, which matches the + 1900
        // used by the year confirm button.
        yearWheel.setAdapter(new NumericWheelAdapter(1900, Calendar.getInstance().get(Calendar.YEAR), "%1$d年"));

        // Parses the leading number in front of the year character, e.g. "5年" gives 5.
        String tagString = diagnosisItem.getRightText();
        if (!StringUtils.isEmpty(tagString) && tagString.contains("年")) {
            diagnosisYear = Integer.parseInt(tagString.substring(0, tagString.indexOf("年")));
        }

        // Reverses the confirm button's count. With the current year Y and a count of 5, the item
        // is Y - 5 - 1899, which shows Y - 4, and confirming it again gives (Y - (Y - 4)) + 1 = 5.
        if (diagnosisYear > 0) {
            int nowYear = Calendar.getInstance().get(Calendar.YEAR);
            int selectYear = nowYear - diagnosisYear;
            yearWheel.setCurrentItem(selectYear - 1899);
        } else {
            // With no count, the wheel opens on item 114, which shows 2014.
            yearWheel.setCurrentItem(2014 - 1900);
        }
    }

    /**
     * Opens or closes the panel at panelIndex after first closing every other open panel through
     * recursive calls with expanded set to false. Those calls never target their own index, so the
     * recursion ends, and at most one expanded flag stays true. Each branch also shows the submit
     * button.
     */
    private void setPanelExpanded(int panelIndex, boolean expanded) {

        if (panelIndex != diagnosisIndex && diagnosisExpanded) {
            setPanelExpanded(diagnosisIndex, false);
        }

        if (panelIndex != treatIndex && treatExpanded) {
            setPanelExpanded(treatIndex, false);
        }
        if (panelIndex != dmTypeIndex && dmTypeExpanded) {
            setPanelExpanded(dmTypeIndex, false);
        }
        if (panelIndex != insulinIndex && insulinExpanded) {
            setPanelExpanded(insulinIndex, false);
        }
        if (panelIndex != gdmTypeIndex && gdmTypeExpanded) {
            setPanelExpanded(gdmTypeIndex, false);
        }
        if (panelIndex != gdmDateIndex && gdmDateExpanded) {
            setPanelExpanded(gdmDateIndex, false);
        }
        if (panelIndex != gdmWeightIndex && gdmWeightExpanded) {
            try {
                setPanelExpanded(gdmWeightIndex, false);
            } catch (Throwable throwable) {
                throw throwable;
            }
        }
        // Each case toggles the panel's visibility, switches the row's arrow icon between up and
        // down and records the new state in that panel's flag.
        switch (panelIndex) {
            case dmTypeIndex:          //糖尿病类型
                dmTypeGrid.setVisibility(expanded ? View.VISIBLE : View.GONE);
                diagnosisItem.setShowMode(expanded ? "top" : "none");
                dmTypeItem.setRightIcon(expanded ? R.string.icon_arrow_up : R.string.icon_arrow_down, 0, 0);
                dmTypeExpanded = expanded;
                submitButton.setVisibility(View.VISIBLE);
                break;

            case diagnosisIndex:          //诊断时间
                diagnosisPanel.setVisibility(expanded ? View.VISIBLE : View.GONE);
                diagnosisItem.setRightIcon(expanded ? R.string.icon_arrow_up : R.string.icon_arrow_down, 0, 0);
                diagnosisExpanded = expanded;

                // Re-syncs the year wheel from the row text every time this panel is toggled,
                // using the same arithmetic as setupYearWheel.
                String tagString = diagnosisItem.getRightText();
                if (!StringUtils.isEmpty(tagString) && tagString.contains("年")) {
                    diagnosisYear = Integer.parseInt(tagString.substring(0, tagString.indexOf("年")));
                }

                if (diagnosisYear > 0) {
                    int nowYear = Calendar.getInstance().get(Calendar.YEAR);
                    int selectYear = nowYear - diagnosisYear;
                    yearWheel.setCurrentItem(selectYear - 1899);
                } else {
                    yearWheel.setCurrentItem(2014 - 1900);
                }
                submitButton.setVisibility(View.VISIBLE);
                break;

            case treatIndex:      //治疗方案
                treatGrid.setVisibility(expanded ? View.VISIBLE : View.GONE);
                treatItem.setRightIcon(expanded ? R.string.icon_arrow_up : R.string.icon_arrow_down, 0, 0);
                treatExpanded = expanded;
                submitButton.setVisibility(View.VISIBLE);
                break;

            case insulinIndex:       //胰岛素注射方案
                insulinGrid.setVisibility(expanded ? View.VISIBLE : View.GONE);
                insulinItem.setRightIcon(expanded ? R.string.icon_arrow_up : R.string.icon_arrow_down, 0, 0);
                insulinExpanded = expanded;
                submitButton.setVisibility(View.VISIBLE);
                break;

            case gdmTypeIndex:       //gdm--分娩类型展示状态
                gdmTypeGrid.setVisibility(expanded ? View.VISIBLE : View.GONE);
                gdmTypeItem.setRightIcon(expanded ? R.string.icon_arrow_up : R.string.icon_arrow_down, 0, 0);
                gdmTypeExpanded = expanded;
                submitButton.setVisibility(View.VISIBLE);
                break;
            case gdmDateIndex:      //gdm--最后一次月经日期
                datePanel.setVisibility(expanded ? View.VISIBLE : View.GONE);
                gdmDateItem.setRightIcon(expanded ? R.string.icon_arrow_up : R.string.icon_arrow_down, 0, 0);
                gdmDateExpanded = expanded;
                submitButton.setVisibility(View.VISIBLE);
                break;
            case gdmWeightIndex:  //gdm--孕前体重，对应的就是未怀孕之前的体重，使用setupWeightWheels控件
                weightPanel.setVisibility(expanded ? View.VISIBLE : View.GONE);
                gdmWeightItem.setRightIcon(expanded ? R.string.icon_arrow_up : R.string.icon_arrow_down, 0, 0);
                gdmWeightExpanded = expanded;
                submitButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Loads the stored profile and mirrors it into the rows, grid checks and date picker, then
     * sets up the wheels, which read what was filled in here.
     */
    private void initData() {
        // Keeping the incoming extras lets submit add its values to the ones passed in.
        resultExtras = getIntent().getExtras();
        if (resultExtras == null) {
            resultExtras = new Bundle();
        }
        activityContext = this;

        userInfoManager = UserDbManager.getInstance(this);
        appContext = (AppContext) activityContext.getApplicationContext();
        // The profile is looked up by the active user's sn; a null result means this user has not
        // filled in this step yet.
        userInfo = userInfoManager.getUserInfoBySn(appContext.getActiveUser().getSn());
        //当前已经设置过  userInfo != null
        if (userInfo != null) {
            // treatValue keeps the running treatment total that onItemClick adds to and subtracts
            // from, so it must start from the stored value.
            int treat_type = userInfo.getTreat();
            treatValue = treat_type;
            if (treat_type > 0) {
                treatItem.setRightText(TreatMethod.getTreatString(activity, treat_type));
                treatText.append(TreatMethod.getTreatString(activity, treatValue));
                //获取多个选中项，变成一个String数组
                String[] strings = treatText.toString().split(",");
                // The description may list several comma-separated labels; each label found in
                // treatSelections re-checks its grid cell, and the injection label also reveals
                // the insulin row.
                for (int j = 0; j < strings.length; j++) {
                    if (treatSelections.indexOf(strings[j]) != -1) {
                        treatGrid.setItemChecked(treatSelections.indexOf(strings[j]), true);
                    }
                    if (strings[j].equals(getString(R.string.treat_inject))) {
                        insulinItem.setVisibility(View.VISIBLE);
                    }
                }
            } else {    //设置为请选择
                dmTypeItem.setRightText(getString(R.string.foot_tips));
            }
            // The diagnosis row shows the value from DateUtils.getYearLong followed by the year
            // character, and it falls back to the placeholder text when either the stored value or
            // that result is not positive.
            diagnosisYear = DateUtils.getYearLong(userInfo.getDiagnosis(), false);
            if (userInfo.getDiagnosis() >0 && diagnosisYear > 0) {
                diagnosisItem.setRightText(diagnosisYear + "年");
            } else {
                diagnosisItem.setRightText(getString(R.string.foot_tips));
            }

            // A non-zero stored type is turned back into a label through dmTypeKeys[dmType - 1],
            // and the matching name is checked and shown.
            int dmType = userInfo.getDmType();
            if (dmType != 0) {
                for (int index = 0; index < dmTypeNames.length; index++) {
                    if (dmTypeKeys[dmType - 1].equals(dmTypeNames[index])) {
                        dmTypeGrid.setItemChecked(index, true);
                        dmTypeItem.setRightText(dmTypeNames[index]);
                    }
                }

                // Type 3 reveals the pregnancy panel and fills its three rows, each with the
                // placeholder text when the stored value is unset.
                if (dmType == 3) {
                    gdmPanel.setVisibility(View.VISIBLE);
                    // 设置文字
                    if(userInfo.getGdmWeight() > 0f){
                        gdmWeightItem.setRightText(CommonUtils.formatFloat(userInfo.getGdmWeight()) + getString(R.string.weight_unit));
                    } else {
                        gdmWeightItem.setRightText(getString(R.string.foot_tips));
                    }
                    // The delivery type is stored as a grid position, so it indexes gdmTypeNames
                    // directly, and any value above -1 counts as set.
                    if (userInfo.getGdmType() > -1) {
                        gdmTypeItem.setRightText(gdmTypeNames[userInfo.getGdmType()]);
                        gdmTypeGrid.setItemChecked(userInfo.getGdmType(), true);
                    } else {
                        gdmTypeItem.setRightText(getString(R.string.foot_tips));
                    }
                    // The date is stored in seconds; it is multiplied by 1000 for formatting and
                    // passed unchanged to the date picker.
                    if(userInfo.getGdmDate() != 0){
                        gdmDateItem.setRightText(DateUtils.getDateStryyyyMMdd(userInfo.getGdmDate() * 1000));
                        dateSelector.setSelectValue(userInfo.getGdmDate());
                    }else {
                        gdmDateItem.setRightText(getString(R.string.foot_tips));
                        // Whenever no stored date applies, the picker opens on the current time,
                        // also converted to seconds.
                        dateSelector.setSelectValue(System.currentTimeMillis()/1000);
                    }
                }else{
                    dateSelector.setSelectValue(System.currentTimeMillis()/1000);
                }
            }else{
                dateSelector.setSelectValue(System.currentTimeMillis()/1000);
            }

            // Only a positive scheme id is looked up in UserInsulinType, which supplies both the
            // label resource and the grid position.
            int insulinScheme = userInfo.getInsulin_scheme();
            if (insulinScheme > 0) {
                insulinItem.setRightText(getString(UserInsulinType.getUserInsulinTypeById(insulinScheme).getTypeRes()));
                insulinGrid.setItemChecked(UserInsulinType.getUserInsulinTypeById(insulinScheme).getIndex(), true);
            } else {
                insulinItem.setRightText(getString(R.string.foot_tips));
            }

        } else {   //未设置过，从无到有
            // New profile: every field starts at its UserInfo default, and the rows show the
            // placeholder text so that submit validation can detect them.
            userInfo = new UserInfo();
            insulinItem.setRightText(getString(R.string.foot_tips));
            diagnosisItem.setRightText(getString(R.string.foot_tips));
            dmTypeItem.setRightText(getString(R.string.foot_tips));
            treatItem.setRightText(getString(R.string.foot_tips));
            dateSelector.setSelectValue(System.currentTimeMillis() /1000);
        }

        // Both setup calls read state prepared above: the year wheel reads the diagnosis row text
        // and the weight wheels read userInfo's weight.
        setupYearWheel();
        setupWeightWheels();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            fromTask = extras.getBoolean("from_task");
        }
    }

    /**
     * Called when the date picker is dismissed; it collapses the date panel and clears its
     * expanded flag.
     */
    @Override
    public void dismiss() {
        datePanel.setVisibility(View.GONE);
        setPanelExpanded(gdmDateIndex, false);
    }

    /**
     * Stores the picked date as seconds at local midnight, then moves the user on to the weight
     * panel.
     */
    @Override
    public void getResult(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        // The picker's month is 1-based and Calendar's is 0-based, so 3 becomes 2 for March.
        c.set(year, month - 1, day, 0, 0, 0);
        // getInstance keeps the current milliseconds, which set does not clear, and the integer
        // division by 1000 drops them.
        long timeMillis = c.getTimeInMillis() / 1000;
        String stringTime = DateUtils.getDateStryyyyMMdd(timeMillis * 1000);
        gdmDateItem.setRightText(stringTime);
        userInfo.setGdmDate(timeMillis);
        //最后一次月经日期框关闭
        datePanel.setVisibility(View.GONE);
        //提交按钮展示
        submitButton.setVisibility(View.VISIBLE);
        // The date panel is closed first, and then the weight panel is opened, so only one panel
        // ends up expanded.
        setPanelExpanded(gdmDateIndex, false);
        //最后一次月经日期这个框关闭以后，需要对孕前体重展开
        setPanelExpanded(gdmWeightIndex, true);
    }

    @Override
    public void onBackClick() {
        // Logs an analytics event before the normal back handling.
        MobclickAgent.onEvent(activityContext, "c33031");
        super.onBackClick();
    }

    @Override
    public void onBackPressed() {
        MobclickAgent.onEvent(activityContext, "c33031");
        super.onBackPressed();
    }

    /**
     * Dispatches on the clicked view's id. The row ids map to panels as paired in initViews, and
     * the submit and confirm buttons commit values.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.diagnosis_item: // 糖尿病诊断时间
                setPanelExpanded(diagnosisIndex, !diagnosisExpanded);
                break;
            case R.id.treat_item: // 糖尿病类型
                setPanelExpanded(dmTypeIndex, !dmTypeExpanded);
                break;
            case R.id.insulin_item: // 治疗方案
                setPanelExpanded(treatIndex, !treatExpanded);
                break;
            case R.id.state_item5: // 胰岛素注射方案
                setPanelExpanded(insulinIndex, !insulinExpanded);
                break;
            case R.id.delivery_item:
                // 分娩类型
                setPanelExpanded(gdmTypeIndex, !gdmTypeExpanded);
                break;
            case R.id.menses_date_item:
                // 最后一次月经日期
                setPanelExpanded(gdmDateIndex, !gdmDateExpanded);
                break;
            case R.id.pregnancy_weight_item:
                // 孕前体重
                setPanelExpanded(gdmWeightIndex, !gdmWeightExpanded);
                break;
            // The checks run in order: type, then the pregnancy fields for type 3, then the
            // diagnosis text, the treatment and, if needed, the insulin scheme. The first failing
            // check shows a tip and returns without routing.
            case R.id.submit_button: // 点击提交
                // 严格类型判断
                if (userInfo.getDmType() == 0) {
                    DialogUtils2.showDialogTips(activity, getString(R.string.dm_type_alert), new DialogUtils2.ConfirmListener() {
                        @Override
                        public void okListener() {
                        }
                    });
                    return;
                } else if (userInfo.getDmType() == 3) {
                    //gdm
                    if (userInfo.getGdmType() < 0) {
                        DialogUtils2.showDialogTips(activity, getString(R.string.add_delivery_type));
                        return;
                    } else if (userInfo.getGdmDate() <= 0l) {
                        DialogUtils2.showDialogTips(activity, getString(R.string.add_menses_date));
                        return;
                    } else if (userInfo.getGdmWeight() <= 0f) {
                        DialogUtils2.showDialogTips(activity, getString(R.string.add_pregnancy_weight));
                        return;
                    }
                }

                // The diagnosis is judged by the row text rather than by userInfo, so a row still
                // showing the placeholder text fails this check.
                if (StringUtils.isEmpty(diagnosisItem.getRightText()) || diagnosisItem.getRightText().equals(getString(R.string.foot_tips))) {
                    DialogUtils2.showDialogTips(activity, getString(R.string.diagnosis_alert), new DialogUtils2.ConfirmListener() {
                        @Override
                        public void okListener() {
                        }
                    });
                    return;
                }
                if (userInfo.getTreat() == 0) {
                    DialogUtils2.showDialogTips(activity, getString(R.string.treat_alert), new DialogUtils2.ConfirmListener() {
                        @Override
                        public void okListener() {
                        }
                    });
                    return;
                }

                // An insulin scheme is required only when the treatment row text contains the
                // insulin treatment label.
                if (treatItem.getRightText().contains(getString(R.string.insulin_treat)) && (userInfo.getInsulin_scheme() == 0)) {
                    DialogUtils2.showDialogTips(activity, getString(R.string.insulin_alert), new DialogUtils2.ConfirmListener() {
                        @Override
                        public void okListener() {
                        }
                    });
                    return;
                }

                // The keys written here are what the next screen receives, together with any
                // extras that came in.
                MobclickAgent.onEvent(activityContext, "c33032");
                resultExtras.putLong("diagnosis", userInfo.getDiagnosis());
                resultExtras.putInt("dmtype", userInfo.getDmType());
                resultExtras.putInt("treat", userInfo.getTreat());

                if (userInfo.getDmType() == 3) {
                    resultExtras.putInt("gdm_type", userInfo.getGdmType());
                    resultExtras.putLong("gdm_date", userInfo.getGdmDate());
                    resultExtras.putFloat("gdm_weight", userInfo.getGdmWeight());
                }

                // The scheme is forwarded as 0 unless the treatment text still mentions insulin
                // treatment, so a scheme left over from an earlier choice is not sent.
                int insulin_scheme = 0;
                if (treatItem.getRightText().contains(getString(R.string.insulin_treat))) {
                    insulin_scheme = userInfo.getInsulin_scheme();
                }
                resultExtras.putInt("insulin_scheme", insulin_scheme);

                if (fromTask) {
                    resultExtras.putBoolean("from_task", true);
                }

                // Hands the collected extras to the router under route id 2257.
                ModuleRouter.getInstance(activity).showActivity(2257, resultExtras);
                break;
            // Rebuilds the weight from the two wheels. Items 48 and 5 give "58" + "." + "5", which
            // is 58.5. The lowest possible pick is 10.0.
            case R.id.weight_confirm_button: //设置孕前体重
                // 获取输入的体重 整数和小数
                String weightInt = String.valueOf(weightIntWheel.getCurrentItem() + 10);
                String weightDecimal = String.valueOf(weightDecimalWheel.getCurrentItem());
                float weight = Float.valueOf(weightInt + "." + weightDecimal);
                if (weight > 0) {
                    // The weight is formatted and then parsed back, so the stored value equals the
                    // text shown in the row.
                    String fStr = CommonUtils.formatFloat(weight);
                    gdmWeightItem.setRightText(fStr + getResources().getString(R.string.weight_unit));
                    userInfo.setGdmWeight(Float.valueOf(fStr));
                }

                weightPanel.setVisibility(View.GONE);
                //提交按钮展示
                submitButton.setVisibility(View.VISIBLE);
                setPanelExpanded(gdmWeightIndex, false);
                break;

            case R.id.year_confirm_button:  //设置患病时间
                int year = Calendar.getInstance().get(Calendar.YEAR);
                // The wheel item plus 1900 gives the calendar year, the inverse of the wheel
                // adapter's range start.
                int y = yearWheel.getCurrentItem() + 1900;
                // The count includes both ends: picking the current year shows "1年", and picking
                // last year shows "2年".
                diagnosisItem.setRightText((year - y) + 1 + "年");
                // The diagnosis is stored as the value DateUtils.changeYearToMills returns for the
                // picked year. Closing this panel then opens the treatment panel as the next step.
                userInfo.setDiagnosis(DateUtils.changeYearToMills(y));
                setPanelExpanded(diagnosisIndex, false);
                //治疗方案
                setPanelExpanded(treatIndex, true);
                break;

            default:
                break;
        }
    }

    @Override
    public void onFinishClick() {
        super.onFinishClick();
        CommonUtils.finishSetActivity();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Dispatches by the id of the grid that was tapped.
        switch (parent.getId()) {
            case R.id.diabetes_type_list: // 糖尿病类型

                // Takes the label from the grid's checked position, maps it to a 1-based type
                // through findDmTypeIndex and stores it.
                String dmTypeString = (String) dmTypeGrid.getAdapter().getItem(dmTypeGrid.getCheckedItemPosition());
                userInfo.setDmType(findDmTypeIndex(dmTypeString));

                dmTypeItem.setRightText(dmTypeNames[position]);

                // Only type 3 shows the pregnancy panel; any other type hides it.
                if (userInfo.getDmType() == 3) {
                    gdmPanel.setVisibility(View.VISIBLE);
                } else {
                    gdmPanel.setVisibility(View.GONE);
                }
                break;

            case R.id.insulin_list: // 胰岛素方案
                insulinItem.setRightText(insulinNames[position]);
                // The grid position is turned into a UserInsulinType, and its id, not the
                // position, is what gets stored.
                UserInsulinType userInsulinType = UserInsulinType.getUserInsulinTypeByIndex(position);
                userInfo.setInsulin_scheme(userInsulinType.getTypeId());
                break;
            // Maintains treatValue as a sum of TreatMethod values, where the last option counts as
            // 10000 and excludes all the others.
            case R.id.insulin_scheme_list:
                // 治疗方案

                if (position == treatNames.length - 1) {
                    // 选中其他，不是其他的全部取消选中,可以多选
                    if (treatValue >= 10000) {
                        // Tapping the last option while it is selected removes its 10000, which
                        // returns the total to 0 because the others were cleared when it was
                        // chosen.
                        treatValue = treatValue - 10000;
                    } else {
                        // Choosing the last option replaces any total, e.g. 3 becomes 10000, and
                        // unchecks every other cell.
                        treatValue = 10000;
                        for (int j = 0; j < treatNames.length - 1; j++) {
                            treatGrid.setItemChecked(j, false);
                        }
                    }
                } else if (position != treatNames.length - 1) {
                    // 选中非其他的项目
                    if (treatValue >= 10000) {
                        // Choosing a normal option first drops the 10000 of the exclusive option
                        // and unchecks its cell.
                        treatValue = treatValue - 10000;
                    }
                    treatGrid.setItemChecked(treatNames.length - 1, false);

                    // 被选中的项目不是其他，一定不存在其它那一项
                    if (TreatMethod.getTreatString(activity, treatValue).contains(treatNames[position])) {
                        // Toggles the tapped option: if its label already appears in the current
                        // description, its value is subtracted, otherwise it is added, so tapping
                        // the same option twice returns to the earlier total.
                        treatValue = treatValue - TreatMethod.getTreatInt(activity, treatNames[position]);
                    } else {
                        treatValue = treatValue + TreatMethod.getTreatInt(activity, treatNames[position]);
                    }
                }

                // 设置方案文字，保存treat数值
                StringBuilder buffer = new StringBuilder();
                // The description is rebuilt from the total, and the total is stored in userInfo,
                // which submit checks to be non-zero.
                buffer.append(TreatMethod.getTreatString(activity, treatValue));
                userInfo.setTreat(treatValue);
                treatItem.setRightText(buffer.toString());

                // The insulin row is shown exactly when the description contains the injection
                // label.
                if (buffer.toString().contains(getString(R.string.treat_inject))) {
                    insulinItem.setVisibility(View.VISIBLE);
                } else {
                    insulinItem.setVisibility(View.GONE);
                }

                break;

            case R.id.delivery_list: // 分娩类型
                gdmTypeItem.setRightText(gdmTypeNames[position]);
                // The grid position itself is stored as the delivery type, which initData later
                // uses to index gdmTypeNames.
                userInfo.setGdmType(position);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // For every action except ACTION_UP, the outer ScrollView is told not to intercept, so
        // vertical drags turn the wheel instead of scrolling the page. ACTION_UP hands scrolling
        // back to it.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                scrollContainer.requestDisallowInterceptTouchEvent(false);
                break;
            default:
                // 不允许ScrollView截断点击事件，ScrollView及其子控件一旦开始点击事件，都不允许ScrollView截断点击事件
                scrollContainer.requestDisallowInterceptTouchEvent(true);
                break;
        }
        // Returning false leaves the event unconsumed, so the wheel still receives and handles it.
        return false;
    }

    /**
     * Supplies single-line text cells for the option grids, with a copy of the label array taken
     * in the constructor.
     */
    public class TextItemAdapter extends BaseAdapter {

        String[] items;

        public TextItemAdapter(String[] items) {
            this.items = items.clone();
        }

        @Override
        public final int getCount() {
            return items.length;
        }

        @Override
        public final Object getItem(int position) {
            return items[position];
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            CheckableLayout ch = null;
            // A recycled view is reused when it is a CheckableLayout; otherwise a new one is
            // created that fills the cell's width and wraps its height.
            if (convertView == null) {
                ch = new CheckableLayout(activity);
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ch.setLayoutParams(lp);
            } else if (convertView instanceof CheckableLayout) {
                ch = (CheckableLayout) convertView;
            }
            // Only the label is set here, and the check state is applied by the grid through
            // Checkable.
            if (ch == null) {
                return ch;
            } else {
                ch.setText(items[position]);
                return ch;
            }
        }
    }

    /**
     * A text cell that implements Checkable, so AbsListView can push the grid's check state into
     * it.
     */
    public static class CheckableLayout extends AppCompatTextView implements Checkable {

        public CheckableLayout(Context context) {
            super(context);
            this.setPadding(0, this.getResources().getDimensionPixelOffset(R.dimen.common_margin), 0,
                    this.getResources().getDimensionPixelOffset(R.dimen.common_margin));
            // Text size is given in pixels from a dimension resource, and a separate size is used
            // when CommonUtils.isNotChinese reports a non-Chinese context.
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimensionPixelSize(R.dimen.small_text_size));
            if(CommonUtils.isNotChinese(context)){
                this.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimensionPixelSize(R.dimen.small_text_size_en));
            }
            this.setTextColor(this.getResources().getColor(R.color.gray));
            this.setGravity(Gravity.CENTER);
        }

        /**
         * TextView has no check state of its own, so this field holds it for isChecked and toggle.
         */
        private boolean checked;

        @Override
        public boolean isChecked() {
            return this.checked;
        }

        @Override
        public void setChecked(boolean checked) {
            this.checked = checked;
            // A checked cell gets the selection background and bold text, and an unchecked cell
            // gets the common background and normal weight.
            this.setBackgroundResource(checked ? R.drawable.selection_bg_normal : R.drawable.common_bg_shape);
            if (this.checked) {
                setTypeface(Typeface.create(this.getText().toString(), Typeface.BOLD));
            } else {
                setTypeface(Typeface.create(this.getText().toString(), Typeface.NORMAL));
            }
        }

        @Override
        public void toggle() {
            setChecked(!checked);
        }
    }
}
