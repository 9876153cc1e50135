/*
 * Shows a bottom-anchored dialog where the user picks an amount and a unit for one StorageBean,
 * then reports the choice through OnChoiceListener. onCreate sizes the window, finds the views and
 * wires the clicks, then initData parses the bean's standards JSON into RangeLevel entries, fills
 * the unit list through bindData and builds the ruler's tick labels through updateRuler. The
 * picker and ruler listeners share the fields unit, value, selectedIndex and values, and each
 * change recomputes the calories text from caloriesPerUnit. Confirm or add copies unit, value and
 * calories back into the bean before the listener is called, and every click dismisses the dialog.
 */
package com.mirelor.data.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.CommonUtils;
import app.util.StringUtils;

import com.mirelor.R;
import com.mirelor.common.ui.views.CustomRatingBar;
import com.mirelor.common.ui.views.RoundCornerImageView;
import com.mirelor.data.db.bean.RangeLevel;
import com.mirelor.data.db.bean.StorageBean;
import com.google.gson.JsonSyntaxException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.data.DataUrls;
import app.data.query.StorageDao;
import app.log.LogUtils;
import app.net.RequestClientProvider;
import app.photopicker.PhotoBitmapUtils;
import app.study.SourceTypes;
import app.study.StudyRouter;
import com.google.gson.reflect.TypeToken;
import app.http.HttpConstants;
import app.json.GsonParser;

/**
 * 食物、运动、药器械选择对话框
 */
public class StorageChoiceDialog extends Dialog implements View.OnClickListener{

    /**
     * Read at the end of initData for the title, but bindData first resets it to this same
     * resource.
     */
    public int titleResId = R.string.string_front_eat_style;

    /**
     * When true, the detail button is hidden in initData and the calories view is hidden after
     * initData in onCreate.
     */
    private boolean hideCalories;
    /**
     * 保存点进详情页的食物
     */
    private StorageBean bean;
    private TextView cancelView;
    private TextView confirmView;
    private TextView titleView;
    private TextView nameView;
    private TextView caloriesView;
    private TextView detailView;
    private TextView addView;

    private RoundCornerImageView imageView;
    private CustomRatingBar ratingBar;
    private CustomRatingBar userRatingBar;


    private RulerView ruler;
    private PickerView picker;
    private LinearLayout contentLayout;

    private LinearLayout detailLayout;
    private LinearLayout extraLayout;

    /**
     * Tick labels for the ruler, rebuilt by updateRuler from the current standard's range; index 0
     * is the minimum and the tick spacing is taken as entry 1 minus entry 0.
     */
    private List<String> values;

    /**
     * Unit names in the same order as standards, so selectedIndex indexes both lists.
     */
    private List<String> units;

    private List<RangeLevel> standards;
    /**
     * 选择监听，确认选择
     */
    private OnChoiceListener choiceListener;
    private String type;

    /**
     * Rounded product of caloriesPerUnit and the current amount; written into the bean on confirm.
     */
    private int calories;
    private GsonParser gson;
    /**
     * Assigned only in updateRuler and only for food types, so for other types it keeps 0 and the
     * shown calories are 0.
     */
    private float caloriesPerUnit;
    /**
     * 当前选择的食物单位
     */
    private String unit;
    /**
     * Current amount as a string, kept in step with the ruler by its change listener.
     */
    private String value;
    private float minValue;
    private float step;
    private RangeLevel.RangeBound currentRange;
    private RangeLevel currentStandard;
    /**
     * Starts at 0; bindData moves it to the standard whose unit name equals the bean's unit, the
     * last one if several match.
     */
    private int selectedIndex;

    private Context context;
    /**
     * used to save the weight entered and re-select in the range
     */
    private Map<String, String> unitValues;
    /**
     * Starting ruler position for unselected items when set, otherwise the first tick is used.
     */
    private String defaultValue;
    /**
     * 是否只有整数值
     */
    private boolean integerOnly = false;

    /**
     * Defaults to 0, so the constructors without a mode still recalculate calories of selected
     * items.
     */
    private int mode;

    /**
     * Only the constructors that take a bean also set bean, context and type, which initData and
     * the listeners need.
     */
    public StorageChoiceDialog(Context context, int theme) {
        super(context, theme);
    }

    private void bindData() {
        titleResId = R.string.string_front_eat_style;
        contentLayout.setVisibility(View.VISIBLE);

        // A negative did marks a locally added item, which has no detail or extra sections.
        if(bean.getDid() < 0){
            detailLayout.setVisibility(View.GONE);
            extraLayout.setVisibility(View.GONE);
        }

        //load image
        String mImageUrl = bean.getImageurl();
        if (mImageUrl != null){
            if(!mImageUrl.startsWith(HttpConstants.HTTP) && !mImageUrl.startsWith("http://")){
                Bitmap mBitmap = PhotoBitmapUtils.revitionImageSize(mImageUrl);
                if (mBitmap != null){
                    imageView.setImageBitmap(mBitmap);
                }
                else
                {
                    imageView.setImageResource(R.drawable.food_default);
                }
            }
            else if(!bean.isNetData()){
                RequestClientProvider.getClient(context).loadImage(imageView, bean.getImageurl(), R.drawable.food_default,R.drawable.food_default);
            }
        }else {
            if(SourceTypes.isFoodType(type)){
                imageView.setImageResource(R.drawable.food_default);
            }
        }
        nameView.setText(bean.getName());

        ratingBar.setRating(bean.getStarnum());

        userRatingBar.setRating(bean.getUaStarnum());

        caloriesView.setVisibility(View.VISIBLE);

        // Maps each standard's unit id to its name; units is appended to, which works because
        // initData creates a fresh list before calling this.
        if (standards != null && standards.size() > 0){
            for (int i = 0; i < standards.size(); i++){
                String mUnitName = Unit.getUnitById(standards.get(i).getU()).getName();
                if(mUnitName.equals(unit)){
                    selectedIndex = i;
                }
                units.add(mUnitName);
            }
        }
    }

    /**
     * The chosen amount is written both as value and as sportTime, and the bean is marked selected
     * before the listener sees it.
     */
    private void confirmChoice() {
        bean.setUnit(unit);
        bean.setCalories(String.valueOf(calories));
        bean.setValue(value);
        bean.setSportTime(value);
        bean.setIsSelected(true);
        if(choiceListener != null){
            choiceListener.onChoiceBean(bean, type);
        }
    }

    /**
     * Turns the bean's calories, taken as a total for its stored amount, into calories per 100
     * base units, rounded half-up to a whole number. Example: calories "150", value "3", and the
     * standard for the current unit has ratio 50, so the amount is 150 and 100 / 150 * 150 gives
     * "100". An empty value returns calories unchanged.
     */
    private String calculateCalories(StorageBean bean) {
        String mCalories = bean.getCalories();

        if(TextUtils.isEmpty(bean.getValue())){
            return mCalories;
        }

        int mCurrentUnitId = ENUnit.getUnitByName(unit).getId();

        // Ratio stays 1 when the JSON fails to parse or no standard has the current unit id.
        float mRatio = 1.0f;
        List<RangeLevel> mStandardList = null;
        GsonParser mGsonParser = new GsonParser();
        try {
            mStandardList = mGsonParser.fromJson(bean.getStandards(), new TypeToken<ArrayList<RangeLevel>>(){}.getType());
        } catch (JsonSyntaxException e) {
            LogUtils.printThrowable(e);
        }

        if(mStandardList != null){
            for(RangeLevel mStandardLevel: mStandardList){
                if(mCurrentUnitId == mStandardLevel.getU()){
                    mRatio = mStandardLevel.getR();
                    break;
                }
            }
        }

        float mTotalCalorise = 0;
        try {
            mTotalCalorise = Float.parseFloat(bean.getValue()) * mRatio;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            // A non-numeric amount counts as 100, so the result then equals the stored calories.
            mTotalCalorise = 100;
        }
        float total = Float.parseFloat(mCalories);
        BigDecimal caloriesDb = new BigDecimal(100 / mTotalCalorise * total);
        return String.valueOf(caloriesDb.setScale(0,BigDecimal.ROUND_HALF_UP));
    }

    private void initData() {
        if (bean == null){
            return;
        }

        // Fresh lists on each call, so repeated calls do not pile up units or saved values.
        values = new ArrayList<String>();
        units = new ArrayList<String>();
        value = bean.getValue();
        unit = bean.getUnit();
        standards = new ArrayList<RangeLevel>();
        unitValues = new HashMap<String, String>();

        try {
            standards = gson.fromJson(bean.getStandards(), new TypeToken<ArrayList<RangeLevel>>(){}.getType());
        } catch (JsonSyntaxException e1) {
            LogUtils.printThrowable(e1);
        }

        if (standards == null) {
            standards = new ArrayList<RangeLevel>();
        }
        // The fallback standard (unit id 1, ratio 1, range 1 to 500, step 1) guarantees at least
        // one unit and one standard, so units.get(selectedIndex) below cannot fail on an empty
        // list.
        if(standards.size() == 0){
            //没有规格数据时使用默认规格
            RangeLevel rangeLevel = new RangeLevel(1,1,new RangeLevel.RangeBound("1","500","1"));
            standards.add(rangeLevel);
        }

        // Items with no unit keep their amount in sportTime.
        if(StringUtils.isNull(unit)){
            value = bean.getSportTime();
        }

        bindData();

        if(bean.getDid() < 0 || this.hideCalories || !SourceTypes.isFoodType(type)){
            detailView.setVisibility(View.GONE);
        }

        // Must follow bindData, which fills units and picks selectedIndex.
        unit = units.get(selectedIndex);

        // Runs before updateRuler because caloriesPerUnit is derived from bean.getCalories();
        // stored calories from StorageDao win over recalculation, and a negative mode skips this
        // step.
        if(bean.isSelected() && bean.getDid() > 0 && mode >= 0){
            //选中状态的食物重新计算热量
            StorageBean mLocalBean = StorageDao.getInstance(context).queryStorageBeanBySDid(bean.getDid());
            if(mLocalBean != null){
                bean.setCalories(mLocalBean.getCalories());
            }else{
                bean.setCalories(calculateCalories(bean));
            }
        }

        updateRuler();

        if(bean.isSelected()){

            // Default amounts: 50 for food, 30 for the "from_add_sport" type, otherwise the first
            // tick.
            if(StringUtils.isNull(value)){
                if(SourceTypes.isFoodType(type)){
                    value = String.valueOf(50);
                }else if("from_add_sport".equals(type)){
                    value = String.valueOf(30);
                }else {
                    value = values.get(0);
                }
            }else{
                if(this.integerOnly){
                    // Drops the fractional part, e.g. "12.5" becomes "12".
                    String[] noDotValue = value.split("\\.");
                    value = noDotValue[0];
                }
            }

            // Tick spacing from the first two labels, e.g. "1" and "2" give 1.
            float mInterval = Float.parseFloat(values.get(1)) - Float.parseFloat(values.get(0));

            ruler.setValue(Float.parseFloat(value == null? values.get(0): value), Float.parseFloat(values.get(0)), Float.parseFloat(values.get(values.size()-1)), mInterval);

            picker.setData(units, unit);
            // The amount is read back from the ruler rather than reusing the requested number, so
            // the text and a later confirm match the ruler's position.
            value = String.valueOf(ruler.getmSelectorValue());
            updateCaloriesText();
        }else{
            // Unselected items of these two storage classes start at 50; others start at the first
            // tick.
            if(context.getString(R.string.string_relax).equals(bean.getStorageClass()) || context.getString(R.string.drug_list_type_liquid).equals(bean.getStorageClass())){
                defaultValue = String.valueOf(50);
            }

            float mInterval = Float.parseFloat(values.get(1)) - Float.parseFloat(values.get(0));

            ruler.setValue(Float.parseFloat(defaultValue == null? values.get(0): defaultValue), Float.parseFloat(values.get(0)), Float.parseFloat(values.get(values.size()-1)), mInterval);

            picker.setData(units, unit);
            value = String.valueOf(ruler.getmSelectorValue());
            updateCaloriesText();
        }


        // The current amount is saved under the old unit before updateRuler switches unit, so
        // going back to that unit restores it, e.g. 150 grams again after visiting another unit.
        picker.setOnSelectListener(new PickerView.OnSelectListener() {

            @Override
            public void onSelect(int index) {
                selectedIndex = index;

                unitValues.put(unit, value);

                updateRuler();

                // With no saved amount the ruler starts at the new range's minimum; defaultValue
                // is only used as the spacing when there are two or fewer ticks.
                if(StringUtils.isEmpty(unitValues.get(unit))){
                    if(context.getString(R.string.string_single_sheet).equals(units.get(index))){
                        defaultValue = String.valueOf(50);
                    }else{
                        defaultValue = String.valueOf(Float.parseFloat(values.get(1)) - Float.parseFloat(values.get(0)));
                    }

                    if(values != null && values.size() > 2){
                        float mInterval = Float.parseFloat(values.get(1)) - Float.parseFloat(values.get(0));
                        ruler.setValue(Float.parseFloat(values.get(0)), Float.parseFloat(values.get(0)), Float.parseFloat(values.get(values.size() - 1)), mInterval);
                    }else{
                        ruler.setValue(Float.parseFloat(values.get(0)), Float.parseFloat(values.get(0)), Float.parseFloat(values.get(values.size() - 1)), Float.parseFloat(defaultValue));
                    }

                }else{
                    float mInterval = Float.parseFloat(values.get(1)) - Float.parseFloat(values.get(0));

                    ruler.setValue(Float.parseFloat(unitValues.get(unit)), Float.parseFloat(values.get(0)), Float.parseFloat(values.get(values.size() - 1)), mInterval);
                }

                value = String.valueOf(ruler.getmSelectorValue());

                updateCaloriesText();
            }
        });

        // The parameter shadows the field, hence the qualified StorageChoiceDialog.this.value.
        ruler.setOnValueChangeListener(new RulerView.OnValueChangeListener() {

            @Override
            public void onValueChange(float value) {
                StorageChoiceDialog.this.value = String.valueOf(value);
                updateCaloriesText();
            }
        });

        titleView.setText(context.getResources().getText(titleResId));
    }

    private void findViews() {
        cancelView = (TextView) findViewById(R.id.cancel_view);
        confirmView = (TextView) findViewById(R.id.confirm_view);
        titleView = (TextView) findViewById(R.id.title_view);
        nameView = (TextView) findViewById(R.id.name_view);
        detailView = (TextView) findViewById(R.id.detail_btn);
        addView = (TextView) findViewById(R.id.add_btn);

        caloriesView = (TextView) findViewById(R.id.calories_view);
        imageView = (RoundCornerImageView) findViewById(R.id.storage_icon_view);
        ratingBar = (CustomRatingBar) findViewById(R.id.ratingbar_medicine);

        ruler = (RulerView) findViewById(R.id.ruler_view);
        picker = (PickerView) findViewById(R.id.picker_view);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);

        detailLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        userRatingBar = (CustomRatingBar) findViewById(R.id.user_ratingbar_medicine);
        extraLayout =  (LinearLayout) findViewById(R.id.ll_top);
        cancelView.setVisibility(View.VISIBLE);
    }

    /**
     * Ignored on a double click; net-data items also pass the whole bean and a detail URL built
     * from FOOD_DETAIL and the did.
     */
    private void showFoodDetail() {
        if(CommonUtils.isDoubleClick()) return;
        Bundle data = new Bundle();
        data.putInt("did", bean.getDid());
        data.putBoolean("is_net_food", bean.isNetData());
        if(bean.isNetData()){
            data.putParcelable("data", bean);
            data.putString("food_detail_url", DataUrls.FOOD_DETAIL+bean.getDid());
        }
        StudyRouter.getInstance(context).showActivity(23002, data);
    }

    /** 设置窗口布局 */
    private void setWindowLayout(){
        Window mWindow=getWindow();
        WindowManager.LayoutParams mLp=mWindow.getAttributes();
        WindowManager mWM=(WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        Display mDisplay=mWM.getDefaultDisplay();//用于更新窗口布局尺寸
        float dd = CommonUtils.dip2px(context, 30);
        mLp.width = (int) (mDisplay.getWidth()-dd);
        mLp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        mWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        mWindow.setAttributes(mLp);
    }

    private void bindClickListeners() {
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        detailView.setOnClickListener(this);
        addView.setOnClickListener(this);
    }

    /**
     * 更新热量信息, 不管是食物或者运动都需要显示当前热量
     */
    private void updateCaloriesText() {
        // Example: caloriesPerUnit 1.2 and value "150" give 180; the text shows calories, amount
        // and the unit's display string.
        calories = Math.round(caloriesPerUnit * CommonUtils.parseStringtoFloat(value));
        String mStrUnit = context.getResources().getString(ENUnit.getUnitByName(unit).getResId());
        caloriesView.setText(context.getResources().getString(R.string.format_calories_value, String.valueOf(calories), value,mStrUnit));
    }


    /**
     * Switches to the standard at selectedIndex, recomputes caloriesPerUnit for food and rebuilds
     * values from that standard's range.
     */
    private void updateRuler() {
        currentStandard =  standards.get(selectedIndex);
        unit = units.get(selectedIndex);
        currentRange = currentStandard.getS();
        minValue = CommonUtils.parseStringtoFloat(currentRange.getMin());
        step = CommonUtils.parseStringtoFloat(currentRange.getX());

        if(SourceTypes.isFoodType(type)){
            if(bean.getDid() < 0){
                //对于本地新加的食物热量是绝对热量而不是标准的要根据用户添加的值重新计算成标准热量
                if(StringUtils.isNull(bean.getValue())){
                    float sportTime = CommonUtils.parseStringtoFloat(bean.getSportTime());
                    // For local items calories are an absolute total, divided by the entered
                    // amount; a zero sportTime is replaced by 1 to avoid dividing by zero.
                    caloriesPerUnit = CommonUtils.parseStringtoFloat(bean.getCalories()) / (sportTime == 0 ? 1 : sportTime);
                }else{
                    caloriesPerUnit = CommonUtils.parseStringtoFloat(bean.getCalories()) / CommonUtils.parseStringtoFloat(bean.getValue());
                }
            }else{
                // For catalogue items calories are per 100 base units scaled by the unit's ratio,
                // e.g. "200" with ratio 1 gives 2 per unit.
                caloriesPerUnit = CommonUtils.parseStringtoFloat(bean.getCalories()) * currentStandard.getR() / 100;
            }
        }

        if(currentRange.getX().contains(".") || currentRange.getMin().contains(".")){
            integerOnly = false;
        }else{
            integerOnly = true;
        }
        values.clear();
        // Starting one step below the minimum makes the first added label equal the minimum. The
        // loop stops once a label reaches the maximum, so the last may exceed it: min 1, max 10,
        // step 4 gives 1, 5, 9, 13.
        minValue = minValue - step;
        while(true){
            // Drug types use steps of 0.5 from 1 up to 10 and 1 from 10 on; below 1 the range's
            // own step applies; labels have one decimal.
            if(SourceTypes.isDrugType(type)){
                if(minValue >= 1 && minValue < 10){
                    step = 0.5f;
                }else if(minValue >= 10){
                    step = 1f;
                }
                minValue = minValue + step;
                if(integerOnly){
                    values.add(String.valueOf((int)minValue));
                }else{
                    values.add(String.format(Locale.US, "%.1f", minValue));
                }
            }else if(context.getResources().getString(R.string.drug_list_type_liquid).equals(bean.getStorageClass())){
                if(minValue >= 1 && minValue < 15){
                    step = 1f;
                }else if(minValue >= 15){
                    step = 5f;
                }
                minValue = minValue + step;
                if(integerOnly){
                    values.add(String.valueOf((int)minValue));
                }else{
                    values.add(String.format(Locale.US, "%.1f", minValue));
                }
            }else{
                minValue = minValue + step;
                if(integerOnly){

                    values.add(String.valueOf((int)minValue));
                }else{
                    // Other types keep the range step and use two decimals.
                    values.add(String.format(Locale.US, "%.2f", minValue));
                }
            }

            if(minValue >= CommonUtils.parseStringtoFloat(currentRange.getMax())){
                break;
            }
        }
    }

    /**
     * Order matters: the layout must be set before findViews, views found before listeners and
     * data are bound, and hiding calories comes after initData because bindData makes the view
     * visible.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_choice_dialog);

        gson = new GsonParser();

        setWindowLayout();

        findViews();

        bindClickListeners();

        initData();

        if(this.hideCalories){
            caloriesView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        // Confirm and add both commit the choice; detail opens the detail screen; cancel and any
        // other click only fall through to dismiss.
        switch (v.getId()) {
            case R.id.detail_btn:
                showFoodDetail();
                break;
            case R.id.confirm_view:
            case R.id.add_btn:
                confirmChoice();
                break;
            default:
                break;
        }
        dismiss();
    }

    /**
     * 设置选中监听器
     */
    public void setOnChoiceListener(OnChoiceListener choiceListener) {
        this.choiceListener = choiceListener;
    }

    /**
     * Mode stays 0 here, so a selected item's calories are recalculated.
     */
    public StorageChoiceDialog(Context context, StorageBean mFood, String type) {
        this(context, R.style.dialog);
        this.bean = mFood;
        this.context = context;
        this.type = type;
    }

    /**
     * @param mode 为负数时不重新计算已选食物的热量
     */
    public StorageChoiceDialog(Context context, StorageBean mFood, String type, int mode) {
        this(context, R.style.dialog);
        this.bean = mFood;
        this.context = context;
        this.type = type;
        this.mode = mode;
    }

    /**
     * Adds hiding of the calories view and detail button to the three-argument constructor.
     */
    public StorageChoiceDialog(Context context, StorageBean mFood, String type, boolean hideCalories) {
        this(context, mFood, type);
        this.hideCalories = hideCalories;
    }

    public interface OnChoiceListener {
        /**
         * 成功选择后的回调
         */
        void onChoiceBean(StorageBean mFood, String type);
    }

}
