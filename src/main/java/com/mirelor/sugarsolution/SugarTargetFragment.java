/*
 * Shows the recommended blood sugar targets for the active user's group and lets the user edit
 * their own target ranges plus one single value. On each resume, loadSettings reads the user and
 * stored settings and requests the target from the server; initData picks the recommended target;
 * refreshViews fills the labels and edit fields. Text watchers compare the fields with the strings
 * last written by refreshViews to turn the save button on or off. Saving validates every field,
 * writes only the changed values into dataSettings, persists them, refreshes and sends a sync
 * event. Broadcast actions reload settings or update the hint banner, which prompts for login or a
 * fuller profile.
 */
package com.mirelor.sugarsolution;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.util.StringUtils;
import app.util.ToastUtil;
import app.util.CommonUtils;
import app.util.JumpActivityUtils;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.data.common.DataCommon;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.renbevex.db.model.GlucoseUnit;
import com.mirelor.user.db.bean.User;
import com.umeng.analytics.MobclickAgent;

import app.glucose.BloodSugarTarget;

import app.renbevex.db.DietPlanManager;

import java.util.HashMap;

import app.data.query.DataQueryHelper;

import app.log.LogUtils;

import app.agreement.ThirdPartyLoginHelper;

import app.user2.UserHelper;

import app.activityrouter.ActivityRouter;

import app.prefs.AppSettings;

import api.sync.DataSyncApi;

import app.analytics.SyncClient;

/**
 * 血糖目标页面Fragment
 */
public class SugarTargetFragment extends DNUFragmentBase implements View.OnClickListener{

    private static final String TAG = "SugarTargetFragment";
    private View hintLayout;
    private TextView hintText;
    private TextView analogSugarText, emptyStomachRangeText, beforeMealRangeText,afterMealRangeText,beforeSleepRangeText,beforeDawnRangeText;
    private EditText diastaticEdit, lowBeforeMealEdit, lowAfterMealEdit, highAfterMealEdit, lowNightEdit, highNightEdit, lowDawnEdit, highDawnEdit,lowEmptyStomachEdit,highEmptyStomachEdit,highBeforeMealEdit;
    private TextView noticeText;
    private Button saveButton;
    private Context context;
    private LoadingDialog loadingDialog;
    /**
     * Recommended target for the user's group, set by initData and shown read-only in the range
     * labels; refreshViews needs it to be non-null.
     */
    private BloodSugarTarget sugarTarget;
    private AppContext appContext;
    /**
     * Stored settings for the active user, loaded in loadSettings and reloaded on action 109.
     * validateInputs writes user edits into it before saveTarget persists it.
     */
    private ModelDataSettings dataSettings;
    /**
     * Text last written into each edit field by refreshViews. isInputUnchanged compares the live
     * text with these strings, so they must be refreshed whenever the fields are reset.
     */
    private String diastaticText,lowEmptyStomachText,highEmptyStomachText,lowBeforeMealText,highBeforeMealText,lowAfterMealText,highAfterMealText,lowNightText,highNightText,lowDawnText,highDawnText;
    //当前血糖单位
    private GlucoseUnit glucoseUnit;
    public static int INDEX = 2;
    // 是否做了修改
    private Boolean changedFlag = false;
    // 当前登录用户
    private User user;
    // 文字监听器是否已绑定到当前界面
    private boolean watchersBound = false;



    /**
     * 检查输入数据，并把改动写入设置
     * @return 输入有误时返回 true
     */
    private boolean validateInputs() {

        // All format and range checks run before any value is written, so one bad field stops the
        // method and leaves dataSettings untouched. Checks stop at the first failure, which gets
        // focus and an error message.
        if (!checkSingleValue(diastaticEdit)) {
            return true;
        }
        if (!checkRangePair(lowEmptyStomachEdit, highEmptyStomachEdit)) {
            return true;
        }
        if (!checkRangePair(lowBeforeMealEdit, highBeforeMealEdit)) {
            return true;
        }
        if (!checkRangePair(lowAfterMealEdit, highAfterMealEdit)) {
            return true;
        }
        if (!checkRangePair(lowNightEdit, highNightEdit)) {
            return true;
        }
        if (!checkRangePair(lowDawnEdit, highDawnEdit)) {
            return true;
        }
        // The single value is stored as entered, without the unit divisor used for the ranges
        // below.
        float diastatic = 0;
        String sg = diastaticEdit.getText().toString();
        if (sg != null && !"".equals(sg.trim())){
            diastatic = Float.parseFloat(sg);
        }
        // The float tolerance means an unchanged value never sets the user-modify flag or marks
        // the settings modified. This matters because the parsed text may differ slightly from the
        // stored float.
        if (Math.abs(dataSettings.getDiastatic() - diastatic) > 0.0000001f){
            dataSettings.setDiastatic(diastatic);
            dataSettings.setUserModify(true);
            dataSettings.markModify();
        }

        // Range fields are divided by this before storage, so stored values share one scale
        // whatever unit is displayed. Example: 108 entered under GLUCOSE_UNIT_MG gives 108 / 18 =
        // 6 stored; 6.0 under any other unit is stored as 6.0.
        float unit = glucoseUnit == GlucoseUnit.GLUCOSE_UNIT_MG? 18 : 1;
        sg = lowBeforeMealEdit.getText().toString();
        float lowBeforeMeal = 0;
        if (sg != null && !"".equals(sg.trim())){
            lowBeforeMeal = Float.parseFloat(sg) / unit;
        }
        if (Math.abs(dataSettings.getLowBeforeMeal() - lowBeforeMeal) > 0.0000001f){
            dataSettings.setLowBeforeMeal(lowBeforeMeal);
            dataSettings.setUserModify(true);
            dataSettings.markModify();
        }
        sg = highBeforeMealEdit.getText().toString();
        float highBeforeMeal = 0;
        if (sg != null && !"".equals(sg.trim())){
            highBeforeMeal = Float.parseFloat(sg) / unit;
        }
        // Same change test as the other fields, with a tighter tolerance here.
        if (Math.abs(dataSettings.getHighBeforeMeal() - highBeforeMeal) > 0.00000001f){
            dataSettings.setHighBeforeMeal(highBeforeMeal);
            dataSettings.setUserModify(true);
            dataSettings.markModify();
        }
        sg = lowAfterMealEdit.getText().toString();
        float lowAfterMeal = 0;
        if (sg != null && !"".equals(sg.trim())){
            lowAfterMeal = Float.parseFloat(sg) / unit;
        }
        if (Math.abs(dataSettings.getLowAfterMeal() - lowAfterMeal) > 0.0000001f){
            dataSettings.setLowAfterMeal(lowAfterMeal);
            dataSettings.setUserModify(true);
            dataSettings.markModify();
        }
        sg = highAfterMealEdit.getText().toString();
        float highAfterMeal = 0;
        if (sg != null && !"".equals(sg.trim())){
            highAfterMeal = Float.parseFloat(sg) / unit;
        }
        if (Math.abs(dataSettings.getHighAfterMeal() - highAfterMeal) > 0.0000001f){
            dataSettings.setHighAfterMeal(highAfterMeal);
            dataSettings.setUserModify(true);
            dataSettings.markModify();
        }
        sg = lowNightEdit.getText().toString();
        float lowNight = 0;
        if (sg != null && !"".equals(sg.trim())){
            lowNight = Float.parseFloat(sg) / unit;
        }
        if (Math.abs(dataSettings.getLowNight() - lowNight) > 0.0000001f){
            dataSettings.setLowNight(lowNight);
            dataSettings.setUserModify(true);
            dataSettings.markModify();
        }
        sg = highNightEdit.getText().toString();
        float highNight = 0;
        if (sg != null && !"".equals(sg.trim())){
            highNight = Float.parseFloat(sg) / unit;
        }
        if (Math.abs(dataSettings.getHighNight() - highNight) > 0.0000001f){
            dataSettings.setHighNight(highNight);
            dataSettings.setUserModify(true);
            dataSettings.markModify();
        }
        sg = lowDawnEdit.getText().toString();
        float lowDawn = 0;
        if (sg != null && !"".equals(sg.trim())){
            lowDawn = Float.parseFloat(sg) / unit;
        }
        if (Math.abs(dataSettings.getLowDawn() - lowDawn) > 0.0000001f){
            dataSettings.setLowDawn(lowDawn);
            dataSettings.setUserModify(true);
            dataSettings.markModify();
        }
        sg = highDawnEdit.getText().toString();
        float highDawn = 0;
        if (sg != null && !"".equals(sg.trim())){
            highDawn = Float.parseFloat(sg) / unit;
        }
        if (Math.abs(dataSettings.getHighDawn() - highDawn) > 0.0000001f){
            dataSettings.setHighDawn(highDawn);
            dataSettings.setUserModify(true);
            dataSettings.markModify();
        }
        // The empty-stomach pair is written last but was validated second; write order does not
        // matter because every check has already passed.
        sg = lowEmptyStomachEdit.getText().toString();
        float lowEmptyStomach = 0;
        if (sg != null && !"".equals(sg.trim())){
            lowEmptyStomach = Float.parseFloat(sg) / unit;
        }
        if (Math.abs(dataSettings.getLowEmptyStomach() - lowEmptyStomach) > 0.0000001f){
            dataSettings.setLowEmptyStomach(lowEmptyStomach);
            dataSettings.setUserModify(true);
            dataSettings.markModify();
        }
        sg = highEmptyStomachEdit.getText().toString();
        float highEmptyStomach = 0;
        if (sg != null && !"".equals(sg.trim())){
            highEmptyStomach = Float.parseFloat(sg) / unit;
        }
        if (Math.abs(dataSettings.getHighEmptyStomach() - highEmptyStomach) > 0.0000001f){
            dataSettings.setHighEmptyStomach(highEmptyStomach);
            dataSettings.setUserModify(true);
            dataSettings.markModify();
        }

        // Returning false means "no error": saveTarget treats true as a reason to abort.
        return false;
    }

    /**
     * 检查单个值的输入
     */
    private boolean checkSingleValue(EditText checkValue) {
        // Accepts only non-empty text that parses to a number above zero. Text that fails to parse
        // is logged and left as 0, so it is rejected by the same test as 0 or a negative value.
        // Example: "abc" gives 0 and shows the error.
        String value = checkValue.getText().toString();

        // 非空检查
        if (StringUtils.isEmpty(value)) {
            checkValue.requestFocus();
            checkValue.setError(getString(R.string.hint_valueError));
            return false;
        }

        // 数学检查
        float checkV = 0;
        try {
            checkV = Float.valueOf(value);
        } catch (NumberFormatException e){
            LogUtils.printThrowable(e);
        }

        // Float.compare with 0 rejects both 0 and negatives. Example: "0.0" gives 0 and an error,
        // while "6.5" passes.
        if (Float.compare(checkV, 0) <= 0) {
            checkValue.requestFocus();
            checkValue.setError(getString(R.string.hint_valueError));
            return false;
        }

        return true;
    }


    // 检查一对值的输入（低值必须小于高值）
    private boolean checkRangePair(EditText lowEditText, EditText highEditText) {

        // Checks run in order: low empty, high empty, low value, high value, then ordering. The
        // first failure focuses that field and stops. Unparseable text is logged and checked as 0.
        String lowString = lowEditText.getText().toString();
        String highString = highEditText.getText().toString();

        // 非空检查
        if (StringUtils.isEmpty(lowString)) {
            lowEditText.requestFocus();
            lowEditText.setError(DataCommon.getValueErrorMessage(getContext()));
            return false;
        }
        if (StringUtils.isEmpty(highString)) {
            highEditText.requestFocus();
            highEditText.setError(DataCommon.getValueErrorMessage(getContext()));
            return false;
        }

        // 范围数学检查
        float lowValue = 0;
        try {
            lowValue = Float.valueOf(lowString);
        } catch (NumberFormatException e){
            LogUtils.printThrowable(e);
        }

        // Whether a value is in range is decided by DataCommon.validateValue for the current
        // context. This method only applies its result to the right field.
        if (!DataCommon.validateValue(getContext(), lowValue)) {
            lowEditText.requestFocus();
            lowEditText.setError(DataCommon.getValueErrorMessage(getContext()));
            return false;
        }
        float highValue = 0;
        try {
            highValue = Float.valueOf(highString);
        } catch (NumberFormatException e){
            LogUtils.printThrowable(e);
        }
        if (!DataCommon.validateValue(getContext(), highValue)) {
            highEditText.requestFocus();
            highEditText.setError(DataCommon.getValueErrorMessage(getContext()));
            return false;
        }
        // Equal bounds are rejected as well as reversed ones, and the error goes on the high
        // field. Example: low 5 and high 5 give compare 0, so the error appears.
        if (Float.compare(lowValue, highValue) >= 0) {
            highEditText.requestFocus();
            highEditText.setError(getString(R.string.hint_valueError1));
            return false;
        }

        return true;
    }

    /**
     * 判断输入是否与当前设置一致
     */
    private boolean isInputUnchanged() {
        // Returns true only when all eleven fields match, as exact strings, the text refreshViews
        // last wrote. A reformatted but equal number such as "6" versus "6.0" counts as a change.
        // Before the first refreshViews the snapshots are null, so equals returns false and any
        // edit counts as a change.
        String lowBeforeMeal = lowBeforeMealEdit.getText().toString();
        String highBeforeMeal = highBeforeMealEdit.getText().toString();
        String lowAfterMeal = lowAfterMealEdit.getText().toString();
        String highAfterMeal = highAfterMealEdit.getText().toString();
        String lowEmptyStomach = lowEmptyStomachEdit.getText().toString();
        String highEmptyStomach = highEmptyStomachEdit.getText().toString();
        String lowDawn = lowDawnEdit.getText().toString();
        String highDawn = highDawnEdit.getText().toString();
        String lowNight = lowNightEdit.getText().toString();
        String highNight = highNightEdit.getText().toString();
        String diastatic = diastaticEdit.getText().toString();

        return lowBeforeMeal.equals(lowBeforeMealText) && highBeforeMeal.equals(highBeforeMealText) && lowAfterMeal.equals(lowAfterMealText) &&
                highAfterMeal.equals(highAfterMealText) && lowEmptyStomach.equals(lowEmptyStomachText) && highEmptyStomach.equals(highEmptyStomachText) &&
                lowDawn.equals(lowDawnText) && highDawn.equals(highDawnText) && lowNight.equals(lowNightText)
                && highNight.equals(highNightText) && diastatic.equals(diastaticText);

    }


    /**
     * 初始化数据
     */
    private void initData() {

        // Needs user to be set by loadSettings first; onResume calls this only when user is
        // non-null.
        sugarTarget = BloodSugarTarget.getByGroup(UserHelper.getUserGroup(context, user.getSn()));
    }

    /**
     * 刷新界面元素数据
     */
    private void refreshViews() {

        // The recommended labels come from sugarTarget, while the edit fields below come from the
        // user's stored dataSettings.
        analogSugarText.setText("< " + String.valueOf(sugarTarget.getAnalogSugar()) + "%");
        beforeMealRangeText.setText(formatRange(sugarTarget.getBeforeMealLow(), sugarTarget.getBeforeMealHigh()));
        afterMealRangeText.setText(formatRange(sugarTarget.getAfterMealLow(), sugarTarget.getAfterMealHigh()));
        beforeSleepRangeText.setText(formatRange(sugarTarget.getBeforeSleepLow(), sugarTarget.getBeforeSleepHigh()));
        beforeDawnRangeText.setText(formatRange(sugarTarget.getBeforeDawnLow(), sugarTarget.getBeforeDawnHigh()));
        emptyStomachRangeText.setText(formatRange(sugarTarget.getEmptyStomachLow(), sugarTarget.getEmptyStomachHigh()));
        // All snapshot strings are assigned before any setText. Watchers bound earlier fire during
        // each setText, and the last one then sees every field equal to its snapshot, which leaves
        // the save button disabled after a refresh.
        diastaticText = dataSettings.getDiastatic() + "";
        lowBeforeMealText = DataCommon.formatDataValueNoHL(getActivity(), dataSettings.getLowBeforeMeal());
        highBeforeMealText = DataCommon.formatDataValueNoHL(getActivity(), dataSettings.getHighBeforeMeal());
        lowAfterMealText = DataCommon.formatDataValueNoHL(getActivity(), dataSettings.getLowAfterMeal());
        highAfterMealText = DataCommon.formatDataValueNoHL(getActivity(), dataSettings.getHighAfterMeal());
        lowNightText = DataCommon.formatDataValueNoHL(getActivity(), dataSettings.getLowNight());
        highNightText = DataCommon.formatDataValueNoHL(getActivity(), dataSettings.getHighNight());
        lowDawnText = DataCommon.formatDataValueNoHL(getActivity(), dataSettings.getLowDawn());
        highDawnText = DataCommon.formatDataValueNoHL(getActivity(), dataSettings.getHighDawn());
        lowEmptyStomachText = DataCommon.formatDataValueNoHL(getActivity(), dataSettings.getLowEmptyStomach());
        highEmptyStomachText = DataCommon.formatDataValueNoHL(getActivity(), dataSettings.getHighEmptyStomach());
        // Once watchers are bound, each of these setText calls also fires that field's analytics
        // event.
        diastaticEdit.setText(diastaticText);
        lowBeforeMealEdit.setText(lowBeforeMealText);
        highBeforeMealEdit.setText(highBeforeMealText);
        lowAfterMealEdit.setText(lowAfterMealText);
        highAfterMealEdit.setText(highAfterMealText);
        lowNightEdit.setText(lowNightText);
        highNightEdit.setText(highNightText);
        lowDawnEdit.setText(lowDawnText);
        highDawnEdit.setText(highDawnText);
        lowEmptyStomachEdit.setText(lowEmptyStomachText);
        highEmptyStomachEdit.setText(highEmptyStomachText);

        setNoticeText();
        // Watchers are added only once per view hierarchy. Without this flag, every onResume would
        // add another set of listeners to the same fields. initViews clears the flag when new
        // views are inflated.
        if (!watchersBound) {
            bindTextWatchers();
            watchersBound = true;
        }

    }

    // 格式化显示区间
    private String formatRange(float low, float high) {

        // Formats both ends with the same DataCommon formatter as the edit fields, giving "low -
        // high".
        return DataCommon.formatDataValueNoHL(getActivity(), low) +
                " - " +
                DataCommon.formatDataValueNoHL(getActivity(), high);
    }

    /**
     * 加载血糖目标设置
     */
    private void loadSettings() {

        // The unit is read on every resume, so a unit change made elsewhere takes effect the next
        // time this page is shown.
        glucoseUnit = DataCommon.getDataUnit(context);
        user = appContext.getActiveUser();
        // With no active user, user and dataSettings keep their previous values, and onResume
        // skips initData and refreshViews.
        if (user != null) {
            dataSettings = DataQueryHelper.getInstance(appContext).querySettings(user.getSn());
            // Records for this user's serial number that the target page has been reached.
            AppSettings.getInstance(getActivity()).setIsSetTarget(user.getSn(), true); //标识已经设置了血糖目标
            String token = user.getAccessToken();

            //获取目标设置(新接口)
            DataSyncApi.getTargetNew(getActivity(), token, user.getSn());
        }
    }

    /**
     * 初始化界面元素
     */
    private void initViews(View v) {

        // Lookups must finish before loadSettings or refreshViews run, because both read these
        // fields; onCreateView calls this before the first onResume.
        hintLayout = v.findViewById( R.id.ear_show_hint);
        hintText = (TextView)v.findViewById(R.id.ear_hint_text);
        analogSugarText = (TextView) v.findViewById(R.id.analog_value_text);
        beforeMealRangeText = (TextView) v.findViewById(R.id.before_meal_range_text);
        afterMealRangeText = (TextView) v.findViewById(R.id.after_meal_range_text);
        beforeSleepRangeText = (TextView) v.findViewById(R.id.before_sleep_range_text);
        beforeDawnRangeText = (TextView) v.findViewById(R.id.before_dawn_range_text);
        emptyStomachRangeText = (TextView) v.findViewById(R.id.empty_stomach_range_text);
        noticeText = (TextView) v.findViewById(R.id.notice_text);
        lowBeforeMealEdit = (EditText) v.findViewById(R.id.low_before_meal_edit);
        highBeforeMealEdit = (EditText) v.findViewById(R.id.high_before_meal_edit);
        lowAfterMealEdit = (EditText) v.findViewById(R.id.low_after_meal_edit);
        highAfterMealEdit = (EditText) v.findViewById(R.id.high_after_meal_edit);
        lowNightEdit = (EditText) v.findViewById(R.id.low_night_edit);
        highNightEdit = (EditText) v.findViewById(R.id.high_night_edit);
        lowDawnEdit = (EditText) v.findViewById(R.id.low_dawn_edit);
        highDawnEdit = (EditText) v.findViewById(R.id.high_dawn_edit);
        lowEmptyStomachEdit = (EditText) v.findViewById(R.id.low_empty_stomach_edit);
        highEmptyStomachEdit = (EditText) v.findViewById(R.id.high_empty_stomach_edit);
        diastaticEdit = (EditText) v.findViewById(R.id.analog_sugar_edit);
        saveButton = (Button) v.findViewById(R.id.base_bar_right_btn);
        saveButton.setOnClickListener(this);
        // New views have no watchers yet, so the flag is reset, and save starts disabled until an
        // edit differs from the snapshot.
        watchersBound = false;
        setSaveEnabled(false);
        loadingDialog = LoadingDialog.getInstance();
    }

    private void setSaveEnabled(boolean enable) {

        // Watchers or other callers may run before the button is found; in that case nothing
        // happens.
        if (saveButton == null) return;

        // The button's enabled state, text colour and background are always set together, so it
        // cannot look enabled while being disabled.
        if (enable) {
            saveButton.setEnabled(true);
            saveButton.setTextColor(getResources().getColor(R.color.color_Off_White_cl));
            saveButton.setBackground(this.getResources().getDrawable(R.drawable.bar_button_bg));
        } else {
            saveButton.setEnabled(false);
            saveButton.setTextColor(getResources().getColor(R.color.green_d6d7d7));
            saveButton.setBackground(this.getResources().getDrawable(R.drawable.bar_button_disable_bg));
        }
    }

    /**
     * 根据登录状态和用户资料是否完整决定提示是否显示
     */
    private void updateHintVisibility() {
        // The banner is shown first and hidden only for a real user whose profile DietPlanManager
        // reports as complete. Each call replaces the click listener, so there is never a stale
        // action on the banner.
        hintLayout.setVisibility(View.VISIBLE);
        // No user or a temporary user gets the login prompt, and tapping starts
        // ThirdPartyLoginHelper.
        if(user == null || user.isTemp()){
            hintText.setText(R.string.debt_please_login);
            hintLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ThirdPartyLoginHelper.getInstance().onCreate(getContext());
                }
            });
        }else {
            //当前登陆是真实账号
            DietPlanManager dietPlanManager = DietPlanManager.getInstance(getActivity());
            boolean b = dietPlanManager.isEnoughUserInfo(user.getSn());
            if (b) {
                hintLayout.setVisibility(View.GONE);
                hintLayout.setOnClickListener(null);
            } else {
                hintText.setText(R.string.prompt_improve_information_drug_control);
                hintLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Route code 2206 is passed unchanged to ActivityRouter.
                        ActivityRouter.getInstance(getActivity()).showActivity(2206);

                    }
                });
            }
        }
    }

    private void setNoticeText() {

        String content = "";
        // The Chinese HTML text is used unless CommonUtils.isNotChinese reports otherwise. Its
        // anchors carry in-app links that MyURLSpan handles.
        if(!CommonUtils.isNotChinese(context)){
            content ="以下内容为智康IDSS™智能决策系统<br>为您专属定制，仅供参考，请遵医嘱<br>" +
                    "1.推荐值是根据年龄、糖尿病类型、并发症等情况而智能分析出的" +
                    "最适合您的个性化控糖目标，您可以通过右上角的<a href='dnurseapp://com.mirelor/openwith?act=USER_HEALTHG_INFO'>健康资料</a>，" +
                    "以获得准确的推荐值。您也可以点击蓝色数字修改您的控糖目标。" +
                    "<p>2.血糖控制目标应该个体化，要兼顾控糖的最大获益和存在的低血糖等风险问题。" +
                    "如出现频繁低血糖或无症状低血糖时，应放宽血糖的控制目标。" +
                    "<p>3.推荐阅读：<a href='dnurseapp://com.mirelor/openwith?act=KL:19125'>血糖目标到底应该控制到多少?</a>";

        } else {
            content ="1. The recommended Blood Glucose Target depends on your age, DM type, and complication." +
                    "<p>2. You can modify your target under the doctor's adivce.";
        }
        // Html.fromHtml returns a Spanned, and the cast relies on that object also being
        // Spannable.
        Spannable spannable = (Spannable)Html.fromHtml(content);

        noticeText.setText(spannable);
        // The URL spans are read from the parsed text before clearing. Each is then put back as a
        // MyURLSpan at the same start and end, so clicks and styling go through the inner class
        // instead of the default URLSpan.
        URLSpan[] urls = spannable.getSpans(0, spannable.length(), URLSpan.class);
        SpannableStringBuilder builder = new SpannableStringBuilder(spannable);
        // clearSpans removes every span on the copy, not only links, so only the MyURLSpan links
        // remain styled.
        builder.clearSpans();

        for(URLSpan url : urls){
            MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
            builder.setSpan(myURLSpan, spannable.getSpanStart(url), spannable.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        noticeText.setText(builder);
        // Without LinkMovementMethod, the spans would be drawn but taps would not reach
        // MyURLSpan.onClick.
        noticeText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    //私有内部类，处理超文本点击事件
    private class MyURLSpan extends URLSpan {

        String url;

        MyURLSpan(String url) {
            super(url);
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            // Clicks are dropped with a toast when offline, and ignored when CommonUtils marks
            // them as a double click.
            if (!CommonUtils.isNetworkConnected(context)) {
                ToastUtil.ToastMessage(context, getString(R.string.network_except));
                return;
            }
            if (CommonUtils.isDoubleClick()){
                return;
            }
            // Only URLs starting with "dnurseapp" go to JumpActivityUtils. Others do nothing,
            // because super.onClick is not called.
            if(url.startsWith("dnurseapp")){
                JumpActivityUtils.jumpActivity(url, context);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super sets the default link style first; then the underline is removed and the
            // colour is overridden.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(getResources().getColor(R.color.v5_0_1_blue_color));
        }
    }

    /**
     * 绑定文字变化监听器
     */
    private void bindTextWatchers() {

        // Each of the eleven watchers does the same two things in afterTextChanged: it sends
        // analytics event "c450009" with a "type" label naming its field, and recomputes whether
        // save is allowed. Only the label differs between them.
        lowBeforeMealEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                HashMap<String,String> map=new HashMap<>();
                map.put("type","餐前低");
                MobclickAgent.onEvent(appContext, "c450009",map);
                // Comparing every field, not just this one, keeps save enabled while any field
                // differs, even if this one was changed back.
                setSaveEnabled(!isInputUnchanged());
            }
        });
        highBeforeMealEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                HashMap<String,String> map=new HashMap<>();
                map.put("type","餐前高");
                MobclickAgent.onEvent(appContext, "c450009",map);
                setSaveEnabled(!isInputUnchanged());
            }
        });
        lowAfterMealEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                HashMap<String,String> map=new HashMap<>();
                map.put("type","餐后低");
                MobclickAgent.onEvent(appContext, "c450009",map);
                setSaveEnabled(!isInputUnchanged());
            }
        });
        highAfterMealEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                HashMap<String,String> map=new HashMap<>();
                map.put("type","餐后高");
                MobclickAgent.onEvent(appContext, "c450009",map);
                setSaveEnabled(!isInputUnchanged());
            }
        });
        lowNightEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                HashMap<String,String> map=new HashMap<>();
                map.put("type","睡前低");
                MobclickAgent.onEvent(appContext, "c450009",map);
                setSaveEnabled(!isInputUnchanged());
            }
        });
        highNightEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                HashMap<String,String> map=new HashMap<>();
                map.put("type","睡前高");
                MobclickAgent.onEvent(appContext, "c450009",map);
                setSaveEnabled(!isInputUnchanged());
            }
        });
        lowDawnEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                HashMap<String,String> map=new HashMap<>();
                map.put("type","凌晨低");
                MobclickAgent.onEvent(appContext, "c450009",map);
                setSaveEnabled(!isInputUnchanged());
            }
        });
        highDawnEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                HashMap<String,String> map=new HashMap<>();
                map.put("type","凌晨高");
                MobclickAgent.onEvent(appContext, "c450009",map);
                setSaveEnabled(!isInputUnchanged());
            }
        });
        lowEmptyStomachEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                HashMap<String,String> map=new HashMap<>();
                map.put("type","空腹低");
                MobclickAgent.onEvent(appContext, "c450009",map);
                setSaveEnabled(!isInputUnchanged());
            }
        });
        highEmptyStomachEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                HashMap<String,String> map=new HashMap<>();
                map.put("type","空腹高");
                MobclickAgent.onEvent(appContext, "c450009",map);
                setSaveEnabled(!isInputUnchanged());
            }
        });
        // The single-value field gets the same kind of watcher, labelled separately from the
        // ranges.
        diastaticEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //糖化埋点
                HashMap<String,String> map=new HashMap<>();
                map.put("type","糖化");
                MobclickAgent.onEvent(appContext, "c450009",map);
                setSaveEnabled(!isInputUnchanged());
            }
        });

    }

    /**
     * 保存血糖目标
     */
    private void saveTarget() {

        // No user or a temporary user cannot save; this check comes before validation, so such a
        // user never sees field errors.
        if (user == null || user.isTemp()) {
            ToastUtil.ToastMessage(context, getString(R.string.debt_login));
            return;
        }

        // validateInputs returns true on an error, and it has already set the focus and error
        // text. On success it has already written the changed values into dataSettings.
        if (validateInputs()) return;

        // updateSettings returning more than zero counts as saved.
        boolean ret = DataQueryHelper.getInstance(appContext).updateSettings(dataSettings) > 0;
        if (ret) {
            ToastUtil.ToastMessage(appContext, "保存成功");
            loadingDialog.dismiss();
            // Refreshing re-snapshots the fields from the saved settings, which makes
            // isInputUnchanged true again and disables save.
            refreshViews();
            AppSettings.getInstance(getActivity()).setTargetIsChange(true); //标识已经修改了目标
            // The sync event uses code 5021 and the settings' uid; the two booleans are passed
            // unchanged.
            SyncClient.sendSyncEvent(getActivity(), 5021, dataSettings.getUid(), true, false);
        } else {
            // 保存失败
            loadingDialog.dismiss();
        }
    }

    //监听广播
    @Override
    public void onActionReceive(int action,  Bundle data) {

        super.onActionReceive(action, data);
        // Action 2 only updates the banner. Action 109 reloads settings from the database, clears
        // their modified flag and refreshes the fields, which discards unsaved edits.
        if (action == 2) {
            updateHintVisibility();
        } else if (action == 109) {
            dataSettings = DataQueryHelper.getInstance(appContext).querySettings(appContext.getActiveUser().getSn());
            dataSettings.setModified(false);
            refreshViews();
            updateHintVisibility();
        }
    }

    @Override
    public void onClick(View v) {

        // Only the save button is registered with this listener, in initViews.
        if (v.getId() == R.id.base_bar_right_btn) {
            saveTarget();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The activity and application context are cached here for use by later lifecycle methods
        // and click handlers.
        context = getActivity();
        appContext = (AppContext) getActivity().getApplicationContext();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_sugar_target, null);
        setNeedBroadcast(true);
        // New views are built on each onCreateView, and initViews resets watchersBound so the next
        // refreshViews binds watchers to them.
        initViews(v);
        return v;
    }

    @Override
    public void onResume() {

        super.onResume();
        // loadSettings sets user and dataSettings, which initData and refreshViews both need; the
        // banner is updated even when there is no user.
        loadSettings();
        if (user != null) {
            initData();
            refreshViews();
        }
        updateHintVisibility();
    }
}
