/*
 * Shows a bottom-anchored dialog where the user picks an amount and unit for a food, sport, drug
 * or insulin item held in a StorageBean, with a live calorie total. onCreate sizes the window,
 * binds views and listeners, then initData reads the entry type and bean. It fills parallel lists
 * of range standards and unit names, and buildValueOptions turns the standard at the shared index
 * into the ruler's options and the per-unit calorie rate. Ruler and unit-picker callbacks keep the
 * value, unit and calorie caption in step. Confirming writes unit, value and calories back into
 * the same bean and passes it to the registered OnChoiceListener.
 */
package com.mirelor.data.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.StringUtils;
import app.util.CommonUtils;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.views.CustomRatingBar;
import com.mirelor.common.ui.views.RoundCornerImageView;
import com.mirelor.data.db.bean.StorageBean;
import com.mirelor.data.db.bean.RangeLevel;
import com.mirelor.user.db.bean.UserInfo;
import com.google.gson.JsonSyntaxException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.data.query.StorageDao;

import app.database.UserDbManager;

import app.net.RequestClientProvider;

import app.study.SourceTypes;
import app.study.StudyRouter;

import app.photopicker.PhotoBitmapUtils;

import app.log.LogUtils;

import app.http.HttpConstants;

import app.json.GsonParser;

import com.google.gson.reflect.TypeToken;

/**
 * Implements the click handler itself so all four buttons share one onClick.
 */
public class StorageChoiceDialog2 extends Dialog implements View.OnClickListener {

    /**
     * Created in onCreate, so it is null until the dialog is first shown.
     */
    private GsonParser gson;
    /**
     * 控件
     **/
    private TextView close;//关闭
    private TextView ok;
    private TextView titleText;
    private TextView nameText;//名称
    private TextView typeText;
    private TextView more;
    private TextView save;//保存
    private TextView valueText;//数量
    private RoundCornerImageView img;
    private CustomRatingBar ratingBar;
    private RulerView rulerView;    //标尺控件
    private PickerView unitPic;   //单位拾取器
    private LinearLayout layoutShowWindow;
    private LinearLayout layoutRemoveDid;
    private Context context;


    /**
     * 变量
     **/
    private int calories;   //卡路里总数
    private String value;   //目标值
    /**
     * Ruler options as strings, rebuilt by buildValueOptions for the current unit; index 0 is the
     * minimum and the last entry the maximum.
     */
    private List<String> valueList;    //标尺值集合
    /**
     * Unit names in the same order as listRangeStandard, so one index selects both.
     */
    private List<String> unitList;             //值对应单位集合
    private StorageBean storageBean;
    /**
     * Compared with literals such as from_add_sport and with SourceTypes checks, and handed back
     * to the listener unchanged.
     */
    private String strType;    //执行的入口类型

    /**
     * initData overwrites this for food, sport, drug and insulin entries before setting the title,
     * so a value assigned earlier only survives for other entry types.
     */
    public int titleResId = R.string.amap_selected_item;   //Title名称ID

    /**
     * True when neither the range minimum nor the step contains a decimal point; options are then
     * whole numbers and a stored value such as 12.0 is cut to 12.
     */
    private boolean mIsInt = false;
    private String strUnit;         //正在使用的单位
    /**
     * Defaults to 0, so dialogs built without a position still pass initData's selectedPos >= 0
     * check.
     */
    private int selectedPos;        //选择的Item的pos
    private boolean isEdit;         //当前的对话框是否是编辑状态
    /**
     * Shared index into listRangeStandard and unitList; set by bindStorageInfo to the stored unit
     * and by the unit picker, read by buildValueOptions.
     */
    private int intIndex;                  //单位所在索引值

    /**
     * Only used to hide the more link; set for sport entries and for drug or insulin items without
     * a name.
     */
    private boolean isSportUnit;


    /**
     * Calories for one unit of the ruler value; updateCaloriesText multiplies it by the value.
     * Nothing assigns it for drug or insulin entries, so their total stays 0.
     */
    private float caloriesUnit;//单位卡路里

    /**
     * Standard chosen by intIndex; its bound's min, max and x strings give the first option, the
     * last option and the step.
     */
    private RangeLevel.RangeBound currentRangeBound;
    private List<RangeLevel> listRangeStandard;
    private RangeLevel currentRangeStandard;
    private float minValue;
    /**
     * Start value for the ruler when the bean is not yet selected; null there means start at the
     * first option.
     */
    private String strDefValue;
    /**
     * Last ruler value per unit name, saved when the user switches units so switching back
     * restores it.
     */
    private Map<String, String> mapValue;

    /**
     * 通过bean信息创建对象
     */
    public StorageChoiceDialog2(Context context, StorageBean bean, String strType) {
        this(context, R.style.AppStartTheme);
        this.storageBean = bean;
        // Kept in a field because setWindowSize, initData and the caption code read this field
        // rather than getContext().
        this.context = context;
        this.strType = strType;
    }

    public StorageChoiceDialog2(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * 通过bean信息和选中位置创建对象
     */
    public StorageChoiceDialog2(Context context, StorageBean bean, String strType, int selectedPos) {
        this(context, R.style.AppStartTheme);
        this.storageBean = bean;
        this.context = context;
        this.strType = strType;
        this.selectedPos = selectedPos;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_storage_choice2);

        gson = new GsonParser();
        // Order matters: views must exist before initData touches them, and the edit check runs
        // last because the sport branch of initData makes the value caption visible.
        setWindowSize();
        findViews();
        bindClickListeners();
        initData();

        if (isEdit) {
            valueText.setVisibility(View.GONE);
        }
    }

    /**
     * Same as the three-argument form plus edit mode; selectedPos stays 0.
     */
    public StorageChoiceDialog2(Context context, StorageBean bean, String strType, boolean isEdit) {
        this(context, bean, strType);
        this.isEdit = isEdit;
    }

    /**
     * 选择结果回调接口对象
     */
    private OnChoiceListener choiceListener;

    /**
     * Called on confirm with the updated bean and the unchanged entry type.
     */
    public interface OnChoiceListener {
        void onChoiceBean(StorageBean storageBean, String strColType);
    }

    public void setOnChoiceListener(OnChoiceListener choiceListener) {
        this.choiceListener = choiceListener;
    }

    /**
     * 弹窗的数据初始化
     */
    private void initData() {
        // Without a bean nothing is filled in and the title text is not set.
        if (null != storageBean) {
            // For an already selected database item, calories are refreshed from the stored row;
            // if the row is gone they are recomputed per 100 base units and the remove area and
            // more link are hidden.
            if (storageBean.isSelected() && storageBean.getDid() > 0 && selectedPos >= 0) {
                StorageBean dbBean = StorageDao.getInstance(context).queryStorageBeanBySDid(storageBean.getDid());
                if (null != dbBean) {
                    storageBean.setCalories(dbBean.getCalories());
                } else {
                    // calculateCalories looks the unit up through strUnit, so it must be set
                    // first.
                    strUnit = storageBean.getUnit();
                    storageBean.setCalories(calculateCalories(storageBean));
                    layoutRemoveDid.setVisibility(View.GONE);
                    more.setVisibility(View.GONE);
                }
            }

            valueList = new ArrayList<>();
            unitList = new ArrayList<>();
            value = storageBean.getValue();
            itemName = storageBean.getName();
            strUnit = storageBean.getUnit();
            listRangeStandard = new ArrayList<>();
            mapValue = new HashMap<>();

            if (SourceTypes.isFoodType(strType)) {
                try {
                    // Standards are a JSON array of RangeLevel; a parse error is logged and keeps
                    // the empty list, and a null result is replaced just below.
                    listRangeStandard = gson.fromJson(storageBean.getStandards(), new TypeToken<ArrayList<RangeLevel>>() {
                    }.getType());  //Json转List
                } catch (JsonSyntaxException ex) {
                    LogUtils.printThrowable(ex);
                }
                if (null == listRangeStandard) {
                    listRangeStandard = new ArrayList<>();
                }

                // Without standards, a single range from 1 to 500 with step 1 is used, giving
                // options 1, 2, ... 500.
                if (listRangeStandard.size() == 0) {
                    listRangeStandard.add(new RangeLevel(1, 1, new RangeLevel.RangeBound("1", "500", "1")));
                }
                // A food item with no unit starts from its sport time instead of its value.
                if (StringUtils.isNull(strUnit)) {
                    value = storageBean.getSportTime();
                }

                bindStorageInfo();
            } else {
                // Sport entries use minutes only, from 5 to 180 in steps of 5, and load the
                // current user to scale calories by weight.
                if ("from_add_sport".equals(strType)) {
                    isSportUnit = true;
                    appContext = (AppContext) context.getApplicationContext();
                    userInfoDao = UserDbManager.getInstance(context);
                    userInfo = userInfoDao.getUserInfoBySn(appContext.getCurrentUserSn());

                    titleResId = R.string.item_storage_exercise_add;
                    valueText.setVisibility(View.VISIBLE);
                    value = storageBean.getSportTime();
                    unitList.add(context.getResources().getString(R.string.unit_minute));
                    listRangeStandard.add(new RangeLevel(1, 1, new RangeLevel.RangeBound("5", "180", "5")));

                    // A custom sport stores a total, so it is divided by the stored minutes: 150
                    // calories over 30 minutes gives 5 per minute. A sport time of exactly "0"
                    // keeps the total.
                    if (storageBean.getDid() < 0) { //创建体育时,取得体育单位
                        if ("0".equals(storageBean.getSportTime())) {
                            caloriesUnit = CommonUtils.parseStringtoFloat(storageBean.getCalories());
                        } else {
                            caloriesUnit = (CommonUtils.parseStringtoFloat(storageBean.getCalories())
                                    / CommonUtils.parseStringtoFloat(storageBean.getSportTime()));
                        }
                    } else { //添加时选中的体育运动
                        // A library sport's rate is scaled by weight/60, so 5 per minute at weight
                        // 72 gives 6; without a positive weight the rate is used unchanged.
                        caloriesUnit = CommonUtils.parseStringtoFloat(storageBean.getCalories());
                        if (null != userInfo && userInfo.getWeight() > 0) {
                            caloriesUnit *= (userInfo.getWeight() / 60.0);    //按体重换算卡路里
                        }
                    }

                    if (!isEdit || StringUtils.isNull(storageBean.getSportTime())) { //如果不是编辑状态，默认值为30分种
                        strDefValue = String.valueOf(30);
                    } else {
                        strDefValue = storageBean.getSportTime();
                    }
                } else if ("from_add_drug".equals(strType)) {
                    // Drug and insulin share initDrugData; only the title and the single unit
                    // label differ.
                    titleResId = R.string.dialog_meal_type_drug;
                    unitList.add(context.getResources().getString(R.string.unit_particle));
                    initDrugData();
                } else if ("from_add_insulin".equals(strType)) {
                    titleResId = R.string.dialog_meal_type_insulin;
                    unitList.add(context.getResources().getString(R.string.item_title_insulin_unit));
                    initDrugData();
                }

                // Non-food entries hide the image area and rating and show the name in the type
                // caption, which initDrugData may have switched to the generic name.
                layoutShowWindow.setVisibility(View.GONE);
                ratingBar.setVisibility(View.GONE);
                typeText.setText(itemName);
            }

            // The more link opens details by did, so it is hidden for custom items (did < 0),
            // sport, edit mode and non-food entries.
            if (storageBean.getDid() < 0 || isSportUnit || isEdit || !SourceTypes.isFoodType(strType)) {
                more.setVisibility(View.GONE);
            }

            // Must run before the ruler is set up: it fills valueList and strUnit for the current
            // intIndex.
            buildValueOptions();
            if (storageBean.isSelected()) { //选中状态
                if (StringUtils.isNull(value)) { //如果获取的值为空，则赋默认值
                    if (SourceTypes.isFoodType(strType)) {
                        value = String.valueOf(50);
                    } else if ("from_add_sport".equals(strType)) {
                        value = String.valueOf(30);
                    } else {
                        value = valueList.get(0);
                    }
                } else {
                    // Whole-number ranges drop the fraction before parsing, e.g. 12.0 becomes 12.
                    if (mIsInt) {
                        value = value.split("\\.")[0]; //int 类型
                    }
                }

                // The step is the gap between the first two options, e.g. 1 and 2 give 1, so
                // valueList needs at least two entries.
                float step = Float.parseFloat(valueList.get(1)) - Float.parseFloat(valueList.get(0));
                rulerView.setValue(Float.parseFloat(value == null ? valueList.get(0) : value), Float.parseFloat(valueList
                        .get(0)), Float.parseFloat(valueList.get(valueList
                        .size() - 1)), step);

                unitPic.setData(unitList, strUnit);
                // Read back from the ruler so value matches what the ruler holds after setValue,
                // then the caption is refreshed.
                value = String.valueOf(rulerView.getmSelectorValue());
                updateCaloriesText();
            } else { //创建状态
                // New breakfast and lunch items start at 50. In this branch the ruler step is
                // fixed at 5 except for drug and insulin, which take it from the option list.
                if (context.getString(R.string.dialog_meal_type_breakfast).equals(storageBean.getStorageClass()) || context.getString(R.string.dialog_meal_type_lunch).equals(storageBean.getStorageClass())) {
                    strDefValue = String.valueOf(50);
                }
                float newStep = ("from_add_drug".equals(strType) || "from_add_insulin".equals(strType))
                        ? Float.parseFloat(valueList.get(1)) - Float.parseFloat(valueList.get(0)) : 5;
                // With no default the ruler starts at the first option, e.g. 1 for the fallback
                // food range.
                rulerView.setValue(Float.parseFloat(strDefValue == null ? valueList.get(0) : strDefValue),
                        Float.parseFloat(valueList.get(0)), Float.parseFloat(valueList.get(valueList.size() - 1)), newStep);
                unitPic.setData(unitList, strUnit);
                value = String.valueOf(rulerView.getmSelectorValue());
                updateCaloriesText();
            }

            // Saves the current value under the unit being left, rebuilds the options for the
            // chosen unit, then restores that unit's saved value or starts at its first option.
            unitPic.setOnSelectListener(new PickerView.OnSelectListener() {
                @Override
                public void onSelect(int position) {
                    intIndex = position;
                    // strUnit still names the old unit here; buildValueOptions switches it to the
                    // new one.
                    mapValue.put(strUnit, value);
                    buildValueOptions();
                    float istep;
                    if (StringUtils.isEmpty(mapValue.get(strUnit))) {  //如果获取的值为空，则赋默认值
                        if (context.getString(R.string.unit_pieces).equals(unitList.get(position))) {
                            strDefValue = String.valueOf(50);
                        } else {
                            strDefValue = valueList.get(0);
                        }
                        // The step again comes from the first two options of the new unit's list.
                        istep = Float.parseFloat(valueList.get(1)) - Float.parseFloat(valueList.get(0));
                        rulerView.setValue(Float.parseFloat(valueList.get(0)), Float.parseFloat(valueList.get(0)), Float.parseFloat(valueList
                                .get(valueList.size() - 1)), istep);
                    } else {
                        istep = Float.parseFloat(valueList.get(1)) - Float.parseFloat(valueList.get(0));
                        rulerView.setValue(Float.parseFloat(mapValue.get(strUnit)), Float.parseFloat(valueList.get(0)), Float
                                .parseFloat(valueList.get(valueList.size() - 1)), istep);
                    }
                    // Re-read the ruler and recompute the total, since buildValueOptions may have
                    // changed the per-unit rate for food items.
                    value = String.valueOf(rulerView.getmSelectorValue());
                    updateCaloriesText();
                }
            });

            rulerView.setOnValueChangeListener(new RulerView.OnValueChangeListener() {
                @Override
                public void onValueChange(float value) {
                    // Qualified to reach the field, because the parameter shadows it.
                    StorageChoiceDialog2.this.value = String.valueOf(value);
                    updateCaloriesText(); //更新卡路里的文字显示
                }
            });

            titleText.setText(context.getResources().getText(titleResId));
        }
    }

    /**
     * 按当前单位换算每100单位的卡路里
     */
    private String calculateCalories(StorageBean bean) {
        // Result is calories per 100 base units: the amount is ratio times value, with ratio the r
        // of the standard whose unit id matches strUnit, or 1 if none. Example: value 2, ratio 50,
        // calories 300 gives amount 100 and result 300. An empty value returns the stored calories
        // as they are.
        String strCalories = bean.getCalories();
        if (TextUtils.isEmpty(bean.getValue())) {
            return strCalories;
        }
        int unitId = ENUnit.getUnitByName(strUnit).getId();
        List<RangeLevel> standards;
        try {
            standards = new GsonParser().fromJson(bean.getStandards(), new TypeToken<ArrayList<RangeLevel>>() {
            }.getType());
        } catch (JsonSyntaxException ex) {
            LogUtils.printThrowable(ex);
            standards = null;
        }
        float ratio = 1.0f;
        if (standards != null) {
            for (RangeLevel standard : standards) {
                if (unitId == standard.getU()) {
                    ratio = standard.getR();
                    break;
                }
            }
        }
        float amount;
        try {
            amount = ratio * Float.parseFloat(bean.getValue());
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
            amount = 100.0f;
        }
        float total = Float.parseFloat(strCalories);
        // Rounded half up to a whole number, e.g. value 150, ratio 1, calories 450 gives 300.
        return String.valueOf(new BigDecimal(100.0f / amount * total).setScale(0, BigDecimal.ROUND_HALF_UP));
    }

    /*
    初始化控件
     */
    private void findViews() {
        // close is bound to dialog_ensure; its click only reaches the dismiss at the end of
        // onClick.
        close = (TextView) findViewById(R.id.dialog_ensure);
        ok = (TextView) findViewById(R.id.dialog_ok);
        titleText = (TextView) findViewById(R.id.dialog_title_text);

        nameText = (TextView) findViewById(R.id.dialog_storage_name);   //名称
        typeText = (TextView) findViewById(R.id.dialog_item_name2);
        more = (TextView) findViewById(R.id.dialog_show_more);   //查看更多
        save = (TextView) findViewById(R.id.dialog_storage_add);   //添加
        valueText = (TextView) findViewById(R.id.dialog_item_value2);  //显示数量
        img = (RoundCornerImageView) findViewById(R.id.dialog_storage_img);
        ratingBar = (CustomRatingBar) findViewById(R.id.dialog_rating);
        rulerView = (RulerView) findViewById(R.id.dialog_ruler);
        unitPic = (PickerView) findViewById(R.id.dialog_picker);
        unitPic.setmMaxTextSize(32);  //设置单位选择条最大字体
        layoutShowWindow = (LinearLayout) findViewById(R.id.dialog_layout);
        layoutRemoveDid = (LinearLayout) findViewById(R.id.dialog_remove_did);

        close.setVisibility(View.VISIBLE); //设置关闭按钮显示
    }

    /**
     * 查看更多处理
     */
    private void openDetail() {
        Bundle mBundle = new Bundle();
        // The item's did is the only argument the detail screen receives; onClick dismisses the
        // dialog right after.
        mBundle.putInt("did", storageBean.getDid());
        StudyRouter.getInstance(context).showActivity(23002, mBundle);
    }


    /**
     * 药物,胰岛素单独的初始化
     */
    private void initDrugData() {

        // Drug and insulin amounts run from 0.1 to 50 with step 0.1; buildValueOptions widens the
        // step above 1 and 10 for drug types.
        listRangeStandard.add(new RangeLevel(1, 1, new RangeLevel.RangeBound("0.1", "50", "0.1")));
        valueText.setVisibility(View.GONE);

        // An item without a name gets isSportUnit only so the more link is hidden.
        if (StringUtils.isEmpty(storageBean.getName())) {
            isSportUnit = true;
        }
        // The caption shows the generic name rather than the name.
        itemName = storageBean.getGeneralname();

        // Edit mode reuses a non-zero stored count; otherwise the ruler starts at 1.0.
        if (isEdit && storageBean.getDrugcount() != 0.0f) {
            strDefValue = String.valueOf(storageBean.getDrugcount());
        } else {
            strDefValue = String.valueOf(1.00);
        }
    }

    /**
     * 设置弹窗宽度
     */
    private void setWindowSize() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is the display width minus 30dp, leaving a margin at both sides; the dp conversion
        // uses the context field.
        lp.width = (int) (((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay
                ().getWidth() - CommonUtils.dip2px(context, 30.0f)); // 宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(lp);
    }

    /**
     * Loaded only for sport entries, to scale calories by the user's weight.
     */
    private AppContext appContext;
    private UserDbManager userInfoDao;
    private UserInfo userInfo;

    /**
     * 点击事件绑定
     */
    private void bindClickListeners() {
        close.setOnClickListener(this);
        ok.setOnClickListener(this);
        more.setOnClickListener(this);
        save.setOnClickListener(this);
    }

    /**
     * Id 点击处理
     */
    @Override
    public void onClick(View v) {
        // The ok and add buttons both confirm; close and any other id only reach the dismiss
        // below.
        switch (v.getId()) {
            case R.id.dialog_ok:
            case R.id.dialog_storage_add:
                confirmChoice();
                break;
            case R.id.dialog_show_more:
                openDetail();
                break;
            default:
        }
        // Runs for every click, so confirming or opening details also closes the dialog.
        dismiss();
    }

    /**
     * 确定操作
     */
    private void confirmChoice() {

        // Writes into the caller's own bean. value is stored both as value and as sport time, so
        // every entry type gets its sport time overwritten; calories is the last total from
        // updateCaloriesText.
        storageBean.setUnit(strUnit);
        storageBean.setCalories(String.valueOf(calories));
        storageBean.setValue(value);
        storageBean.setSportTime(value); //仅仅为体育运动做处理
        storageBean.setIsSelected(true);

        if (null != choiceListener) {
            choiceListener.onChoiceBean(storageBean, strType);
        }
    }

    /**
     * 绑定储存信息
     */
    private void bindStorageInfo() {
        // Food entries always use the selected-item title.
        titleResId = R.string.amap_selected_item;
        layoutShowWindow.setVisibility(View.VISIBLE);
        if (storageBean.getDid() < 0) {
            layoutRemoveDid.setVisibility(View.GONE);
        }

        String strImageUrl = storageBean.getImageurl();
        if (!TextUtils.isEmpty(strImageUrl) && !"null".equals(strImageUrl)) {
            // Remote images load through the request client only when the bean is not net data;
            // otherwise the image view keeps its current content.
            if (strImageUrl.startsWith(HttpConstants.HTTP) || strImageUrl.startsWith("http://")) {
                if (!storageBean.isNetData()) {
                    RequestClientProvider.getClient(context).loadImage(img, storageBean.getImageurl(),
                            R.drawable.img_wufuwu, R.drawable.img_wufuwu);
                }
            } else {
                // Anything else is taken as a local path and decoded; a failed decode shows the
                // placeholder.
                if (null != PhotoBitmapUtils.revitionImageSize(strImageUrl)) {
                    img.setImageBitmap(PhotoBitmapUtils.revitionImageSize(strImageUrl));
                } else {
                    img.setImageResource(R.drawable.img_wufuwu);
                }
            }
        } else {
            if (SourceTypes.isFoodType(strType)) {
                img.setImageResource(R.drawable.img_wufuwu);
            }
        }
        nameText.setText(storageBean.getName());
        ratingBar.setRating(storageBean.getStarnum());
        valueText.setVisibility(View.VISIBLE);

        // Builds unitList in the same order as listRangeStandard so intIndex addresses both;
        // intIndex ends at the last standard whose unit name equals strUnit, or keeps its previous
        // value if none matches.
        if (null != listRangeStandard && listRangeStandard.size() > 0) {
            for (int i = 0; i < listRangeStandard.size(); i++) {
                String unit = Unit.getUnitById(listRangeStandard.get(i).getU()).getName();

                if (unit.equals(strUnit)) {
                    intIndex = i;
                }
                unitList.add(unit);
            }
        }
    }

    /**
     * 更新卡路里和计数的文字显示
     */
    private void updateCaloriesText() {

        // The total is the per-unit rate times the ruler value, rounded, e.g. 2 per gram at 50
        // gives 100. The caption combines calories, value and the unit label found by name.
        calories = Math.round(caloriesUnit * CommonUtils.parseStringtoFloat(value));  //根据单位的单位卡路里算总热量
        valueText.setText(context.getResources().getString(R.string.storage_item_cal_and_level, calories, value,
                context.getResources().getString(ENUnit.getUnitByName(strUnit).getResId())));

    }

    private String itemName;
    /**
     * Step read from the range bound; drug and lunch items replace it while the range is walked.
     */
    private float rBase;

    /**
     * 计算所需的值集合
     */
    private void buildValueOptions() {

        // intIndex must be valid for both lists; this is where strUnit follows the picker.
        currentRangeStandard = listRangeStandard.get(intIndex);
        strUnit = unitList.get(intIndex);
        currentRangeBound = currentRangeStandard.getS();

        minValue = CommonUtils.parseStringtoFloat(currentRangeBound.getMin());
        rBase = CommonUtils.parseStringtoFloat(currentRangeBound.getX());
        // Food rate: custom items (did < 0) divide the stored total by the stored value, while
        // library items take calories per 100 base units times the unit ratio, e.g. 200 calories
        // with r 1 gives 2 per unit.
        if (SourceTypes.isFoodType(strType)) {
            if (storageBean.getDid() < 0) {
                if (StringUtils.isNull(storageBean.getValue())) {//当数据库数据为空时，视为体育
                    // A sport time of zero keeps the total as the per-unit rate.
                    float sportTime = CommonUtils.parseStringtoFloat(storageBean.getSportTime());
                    caloriesUnit = (CommonUtils.parseStringtoFloat(storageBean.getCalories())
                            / (sportTime == 0 ? 1 : sportTime));
                } else {
                    caloriesUnit = (CommonUtils.parseStringtoFloat(storageBean.getCalories())
                            / CommonUtils.parseStringtoFloat(storageBean.getValue()));
                }
            } else {
                caloriesUnit = (currentRangeStandard.getR() * CommonUtils.parseStringtoFloat(storageBean.getCalories())) / 100;
            }
        }

        // Any decimal point in the step or minimum switches to decimal labels.
        if (currentRangeBound.getX().contains(".") || currentRangeBound.getMin().contains(".")) {

            mIsInt = false;
        } else {
            mIsInt = true;
        }

        valueList.clear();
        // Start one step below the minimum so the first pass lands on it; min 1 and step 1 give 1,
        // 2, ... 500 for the fallback range.
        minValue = minValue - rBase;
        // The loop stops once a value at or above max has been added, so the last option can pass
        // max when the step does not divide the range: min 5, max 12, step 5 gives 5, 10, 15.
        do {
            // Drug types keep the bound's step below 1, then step by 0.5 from 1 and by 1 from 10,
            // with one-decimal labels when not whole.
            if (SourceTypes.isDrugType(strType)) {
                if (minValue >= 1 && minValue < 10) {
                    rBase = 0.5f;
                } else if (minValue >= 10) {
                    rBase = 1f;
                }
                minValue += rBase;
                valueList.add(mIsInt ? String.valueOf((int) minValue) : String.format(Locale.US, "%.1f", minValue));

            } else if (context.getResources().getString(R.string.dialog_meal_type_lunch).equals(storageBean
                    .getStorageClass())) {
                // Lunch items step by 1 from 1 and by 5 from 15, so min 1 with step 1 gives 1 to
                // 15, then 20, 25 and on.
                if (minValue >= 1 && minValue < 15) {
                    rBase = 1f;
                } else if (minValue >= 15) {
                    rBase = 5f;
                }
                minValue += rBase;
                valueList.add(mIsInt ? String.valueOf((int) minValue) : String.format(Locale.US, "%.1f", minValue));
            } else {
                // Other items step evenly and use two-decimal labels when not whole.
                minValue += rBase;
                valueList.add(mIsInt ? String.valueOf((int) minValue) : String.format(Locale.US, "%.2f", minValue));
            }
        } while (minValue < CommonUtils.parseStringtoFloat(currentRangeBound.getMax()));
    }

}
